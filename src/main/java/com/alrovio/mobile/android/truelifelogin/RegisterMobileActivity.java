/*
 * Registers a new account for the mobile number passed in the launching intent. The user types a
 * password twice, and the activity builds a BeanRegisterAll request and hands it to Register. It
 * then reacts to Register's listener callbacks. Settings come from intent extras, with string
 * resources used when a key is absent. On a successful registerAll reply, the returned profile is
 * saved as a string map to a file under the cache's setting directory. Confirming the dialog then
 * opens the activity named by desc_classname.
 */
package com.alrovio.mobile.android.truelifelogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alrovio.mobile.android.mylife.service.sso.Register;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanRegisterAll;
import com.alrovio.mobile.android.util.file.CacheObj;
import com.alrovio.mobile.android.util.file.UtilFileObject;

import java.util.HashMap;

public class RegisterMobileActivity extends Activity implements View.OnClickListener, Register.RegisterListener {
	/***UI Field***/
	private TextView register_textview_msisdn = null;
	private EditText register_edittext_password = null;
	private EditText register_edittext_comfirm_password = null;
	private Button register_button_register = null;
	/**
	 * Overlay made visible while a registration request is in flight and hidden again by the
	 * callback branches.
	 */
	private LinearLayout trueregister_loadingframe = null;
	/***Extras Field***/
	private Bundle extras = null;
	/***Application Field***/
	Handler handler = new Handler();
	private AlertDialog.Builder builder = null;
	/*** Object Field ***/
	private CacheObj cache = null;
	private String fObject_config_name = "";
	private String fObject_config_path = "";
	private UtilFileObject file = null;
	private HashMap<String, String> login_config = null;
	/*** SSO Field ***/
	private Register register = null;
	private BeanRegisterAll model = null;
	/***Extras Field***/
	private int RES_ICON = 0;
	private String MSISDN = "";
	private String APP_ID = "";
	private String APP_NAME = "";
	private String APP_DISPLAYNAME = "";
	private String SSO_SECRET = "";
	private String SSO_API_KEY = "";
	private String NEXT_INTENT = "";
	private String CACHE_NAME = "";
	/***Super Field***/
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, but false is returned for every key, so the event is always
		// reported as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
    		finish();
		}
		return false;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.trueliferegister_activity);
		// The launching intent must carry extras, or the calls below fail on null. A missing
		// msisdn becomes the text "null" through String.valueOf, and app_name and desc_classname
		// have no fallback.
		extras = getIntent().getExtras();
		MSISDN = String.valueOf(extras.getString("msisdn"));
		APP_NAME = extras.getString("app_name");
		NEXT_INTENT = extras.getString("desc_classname");
		if(extras.containsKey("app_id")){
			APP_ID = extras.getString("app_id");
		} else {
			APP_ID = getString(R.string.truelifelogin_app_id);
		}
		if(extras.containsKey("app_displayname")){
			APP_DISPLAYNAME = extras.getString("app_displayname");
		} else {
			APP_DISPLAYNAME = APP_NAME;
		}
		if(extras.containsKey("sso_secret")){
			SSO_SECRET = extras.getString("sso_secret");
		} else {
			SSO_SECRET = getString(R.string.truelifelogin_sso_secret);
		}
		if(extras.containsKey("sso_api_key")){
			SSO_API_KEY = extras.getString("sso_api_key");
		} else {
			SSO_API_KEY = getString(R.string.truelifelogin_sso_api_key);
		}
		
		if(extras.containsKey("res_icon")){
			RES_ICON = extras.getInt("res_icon");
		} else {
			RES_ICON = R.drawable.ic_launcher;
		}
		if(extras.containsKey("cache_name")){
			CACHE_NAME = extras.getString("cache_name");
		} else {
			CACHE_NAME = getString(R.string.truelifelogin_cache_name);
		}
		/**Cache*/
		cache = new CacheObj(this, CACHE_NAME);
		fObject_config_name = getString(R.string.truelifelogin_fobject_login_file_config);
		// The settings file ends up at <filesDir>/<cacheId>/cache/setting/<config name>.
		// UserData_Access builds the same directory layout to read a login map back.
		fObject_config_path = getFilesDir() + "/" + cache.getcacheId() + "/cache/setting";
		file = new UtilFileObject(fObject_config_path + "/" + fObject_config_name);
		/*** SSO Class ***/
		register = new Register(this);
		// Results of the request arrive through onRegisterSuccess and onRegisterError on this
		// activity.
		register.setOnListener(this);
		init();
	}
	private void init() {
		register_textview_msisdn 				= (TextView) 		findViewById(R.id.trueregister_textview_msisdn);
		register_edittext_password 				= (EditText) 		findViewById(R.id.trueregister_edittext_password);
		register_edittext_comfirm_password 		= (EditText) 		findViewById(R.id.trueregister_edittext_comfirm_password);
		register_button_register 				= (Button)			findViewById(R.id.trueregister_button_register);
		trueregister_loadingframe 				= (LinearLayout)	findViewById(R.id.trueregister_loadingframe);
		register_textview_msisdn.setText(String.valueOf(MSISDN));
		register_button_register.setOnClickListener(this);
		// Giving the overlay a click listener makes it consume taps. onClick ignores its id, so
		// touches on the form beneath do nothing while it is shown.
		trueregister_loadingframe.setOnClickListener(this);
	}
	/***Logic*/
	private void register() {
		// The username sent is the MSISDN shown on screen, not anything the user typed.
		String username = String.valueOf(register_textview_msisdn.getText());
		String password = String.valueOf(register_edittext_password.getText());
		String confirm_password = String.valueOf(register_edittext_comfirm_password.getText());
		// The request is sent only when both fields match exactly. For example, "abc" against
		// "abd" shows error 003 instead, and two empty fields still count as a match.
		if(password.equals(confirm_password)) {
			model = new BeanRegisterAll();
			model.setAPIKEY(SSO_API_KEY);
			model.setAPP_ID(APP_ID);
			model.setFORMAT("json");
			model.setLANGUAGE("th");
			model.setPASSWORD(password);
			model.setSECRET_KEY(SSO_SECRET);
			model.setUSERNAME(username);			
			// The overlay is shown before the call, so the form is blocked until a callback hides
			// it.
			trueregister_loadingframe.setVisibility(View.VISIBLE);
			register.registerAll(model);
		} else {
			showAlertDialog(String.valueOf(getString(R.string.truelifelogin_error_msg_003)));
		}
	}
	private void openProfileSettingActivity() {
		Intent intent = new Intent();
		// setClassName with a Context resolves desc_classname inside this app's package.
		intent.setClassName(RegisterMobileActivity.this, NEXT_INTENT);
		startActivity(intent);
		RegisterMobileActivity.this.finish();
		// Both this screen and the activity held in LoginActivity.activity are closed. The fade is
		// set afterwards so it applies to this switch.
		LoginActivity.activity.finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	/***UI*/
	private void showAlertAndExitDialog(String text) {
		builder = new AlertDialog.Builder(this);
		builder.setIcon(RES_ICON);
	  	builder.setTitle(APP_DISPLAYNAME);
	  	builder.setMessage(text);
	  	// On the success dialog, OK is the route onward to the next activity.
	  	builder.setPositiveButton(R.string.truelifelogin_button_ok, new DialogInterface.OnClickListener() {
	  		public void onClick(DialogInterface arg0, int arg1) {
	  			openProfileSettingActivity();
	  		}
	  	});
	  	builder.show();
	}
	private void showAlertDialog(String text) {
		builder = new AlertDialog.Builder(this);
		builder.setIcon(RES_ICON);
	  	builder.setTitle(APP_DISPLAYNAME);
	  	builder.setMessage(text);
	  	builder.setPositiveButton(R.string.truelifelogin_button_ok, null);
	  	builder.show();
	}
	@Override
	public void onRegisterError(final String msg) {
		// UI changes go through the handler so they run on the thread that created it.
		handler.post(new Runnable() {
			public void run() {
				trueregister_loadingframe.setVisibility(View.GONE);
				Toast.makeText(RegisterMobileActivity.this, String.valueOf(msg), Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Override
	public void onRegisterSuccess(final HashMap<String, Object> data, String method) {
		// Success needs two checks: the transport rescode and then the header code inside the
		// response. String.valueOf with equalsIgnoreCase accepts either a number 200 or the text
		// "200".
		if(String.valueOf(data.get("rescode")).equalsIgnoreCase("200")) {
			// Only replies tagged registerAll are acted on.
			if(method.equalsIgnoreCase("registerAll")) {
				final HashMap<String, Object> response = (HashMap<String, Object>) data.get("response");
				final HashMap<String, Object> header = (HashMap<String, Object>) response.get("header");
				if(String.valueOf(header.get("code")).equalsIgnoreCase("200")) {
					final HashMap<String, Object> profile = (HashMap<String, Object>) response.get("profile");
					login_config = new HashMap<String, String>();
					login_config.put("email", String.valueOf(profile.get("email")));
					login_config.put("userid", String.valueOf(profile.get("sso_id")));
					// The username is stored from the on-screen MSISDN. The other values come from
					// the profile, and a missing key is stored as "null".
					login_config.put("username", String.valueOf(register_textview_msisdn.getText()));
					login_config.put("access_token", String.valueOf(profile.get("access_token")));
					login_config.put("unix_expires", String.valueOf(profile.get("sso_expires")));
					login_config.put("role_id", String.valueOf(profile.get("role_id")));
					login_config.put("employee_id", String.valueOf(profile.get("employee_id")));
					login_config.put("gender", String.valueOf(profile.get("gender")));
					login_config.put("name", String.valueOf(profile.get("display_name")));
					login_config.put("mobile", String.valueOf(profile.get("mobile")));
					login_config.put("birthday", String.valueOf(profile.get("birthday")));
					login_config.put("verify_status", String.valueOf(profile.get("verify_status")));
					// The map is written before the success dialog is posted, so the file is in
					// place by the time OK opens the next activity.
					file.write(login_config);
					handler.post(new Runnable() {
						public void run() {
							trueregister_loadingframe.setVisibility(View.GONE);
							showAlertAndExitDialog(String.valueOf(header.get("description")));
						}
					});
				} else {
					handler.post(new Runnable() {
						public void run() {
							trueregister_loadingframe.setVisibility(View.GONE);
							// The server refused the registration, so its description is shown in
							// a dialog that only dismisses.
							showAlertDialog(String.valueOf(header.get("description")));
						}
					});
				}	
			}
		} else {
	  		handler.post(new Runnable() {
				public void run() {
					trueregister_loadingframe.setVisibility(View.GONE);
					// The transport-level failure text is res_description from the outer map.
					Toast.makeText(RegisterMobileActivity.this, String.valueOf(data.get("res_description")), Toast.LENGTH_SHORT).show();
				}
			});
		}
	}
	@Override
	public void onClick(View v) {
		// Clicks on the loading overlay also arrive here and are ignored.
		if(v.getId() == R.id.trueregister_button_register) {
			register();
		}
	}
}
