/*
 * Runs a single-sign-on login screen. It reads launch extras, falling back to resource defaults,
 * and checks a saved-session file in the app's files directory. From that file it either
 * revalidates the saved access token, goes straight to the destination activity, or shows the
 * login form. Start-up also registers for network location and sends one HTTP request whose JSON
 * reply sets the phone number that registration later uses, plus a clock offset. Login, token
 * validation and token renewal go through a Login object; results come back in onLoginSuccess or
 * onLoginError keyed by method name, and those callbacks post UI work to the handler. A second
 * file keeps the chosen label language, and onClick routes the form's buttons to native screens or
 * a web view.
 */
package com.alrovio.mobile.android.truelifelogin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.alrovio.mobile.android.callback.ResponseCallback;
import com.alrovio.mobile.android.mylife.service.sso.Login;
import com.alrovio.mobile.android.mylife.service.sso.json.SSOJSONParser;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanLoginAll;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanReAccessToken;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanValidateAccessToken;
import com.alrovio.mobile.android.truelifecommon.Views.AboutDialog;
import com.alrovio.mobile.android.util.UtilGenerator;
import com.alrovio.mobile.android.util.UtilNetwork;
import com.alrovio.mobile.android.util.file.CacheObj;
import com.alrovio.mobile.android.util.file.UtilFileObject;
import com.alrovio.mobile.android.util.http.UtilHttpConnection;

import java.net.URLEncoder;
import java.util.HashMap;

import org.json.JSONException;

/**
 * The activity is its own listener for view clicks, Login results, HTTP responses and location
 * updates, so every asynchronous result lands in a method of this class.
 */
@TargetApi(value=5)
public class LoginActivity extends Activity implements View.OnClickListener, Login.LoginListener, ResponseCallback, LocationListener  {
	
	/**
	 * Page names sent to the analytics tracker. Sign-in sends the first, and register,
	 * register-by-email and the last register button send the third; nothing in this class sends
	 * the logout name.
	 */
	public static final String analy_login = "myLife_Widget_App_Android_Free_LOG.In";
	public static final String analy_logout = "myLife_Widget_App_Android_Free_LOG.Out";
	public static final String analy_register = "myLife_Widget_App_Android_Free_Register";
	
	/**
	 * Set to the running instance at the end of init, even on the path where openHomeActivity has
	 * already finished it.
	 */
	public static LoginActivity activity=null;
	/**
	 * Stays null unless the launch extras carry an "analytic" value, so every tracking call is
	 * guarded by a null check.
	 */
	GoogleAnalyticsTracker tracker;
	
	// ========== Views =========== //
	private ImageView login_header_frame_logo = null;
	/**
	 * The label of this button names the language the user can switch to, not the one on screen.
	 * login and onClick read it to derive the request language.
	 */
	private Button truelifelogin_header_frame_button_switch_lan = null;
	
	// ========== Views =========== //
	private TextView truelifelogin_text_username = null;
	/**
	 * These form views are looked up only in initLoginView, so they stay null while the start-up
	 * token check runs. onLoginError and onClick rely on that.
	 */
	private TextView truelifelogin_text_password = null;
	private Button login_button_signin = null;
	private EditText login_edittext_username = null;
	private EditText login_edittext_password = null;
	private Button login_button_register = null;
	private Button login_button_register_email = null;
	private TextView login_button_forgetpassword = null;
	private Button truelifelogin_button_register_truecard = null;
	
	/**
	 * Overlay shown while a network call is pending. It is opaque at start-up and gets another
	 * background once the form is shown.
	 */
	private LinearLayout login_loadingframe = null;
	
	// ========== Setting Up Object ========== //
	private String UID = "";
	/**
	 * Local time minus server time in milliseconds, filled in from the time request's reply.
	 */
	private long DIV_TIME = 0L;
	/**
	 * Phone number from the time request, converted to local form, or empty when the server gives
	 * none. It picks the registration screen and extends the web registration URL.
	 */
	private String MSISDN = "";
	private Bundle extras = null;
	
	// ========== Handler Object ========== //
	Handler handler = new Handler();
	
	private AlertDialog.Builder builder = null;
	private CacheObj cache = null;
	private SSOJSONParser json = null;
	private UtilFileObject file = null;
	private UtilFileObject file_lan = null;
	
	/**
	 * The config file name comes from a string resource and the path from the cache id, both set
	 * in onCreate, so file and file_lan are usable only after onCreate.
	 */
	private String fObject_config_name = "";
	private String fObject_config_path = "";
	/**
	 * Holds the label-language marker that settingupLanguage reads and that both it and onClick
	 * write.
	 */
	private String fObject_config_lan = "language.dat";
	/**
	 * Saved session: string keys to string values, written after a successful login and read back
	 * in init. Missing profile fields are stored as the text "null".
	 */
	private HashMap<String, String> login_config = null;
	
	/**
	 * Connection key that tells rendercallback the reply belongs to the start-up time request.
	 */
	private final String API_KEY_GETMSISDN = "api_get_msisdn";
	
	/**
	 * Login, validation and renewal requests go through this object, and results return through
	 * the LoginListener methods below.
	 */
	private Login login = null;
	private BeanLoginAll model_loginall = null;
	private BeanReAccessToken model_reaccess_token = null;
	private BeanValidateAccessToken model_validate_access_token = null;
	
	/**
	 * THEME is the layout resource passed to setContentView; RES_ICON is used for dialog icons and
	 * RES_LOGO for the header image.
	 */
	private int THEME = 0;
	private int RES_ICON = 0;
	private int RES_LOGO = 0;
	
	private String APP_ID = "";
	private String APP_NAME = "";
	private String APP_DISPLAYNAME = "";
	private String APP_VERSION = "";
	private String SSO_SECRET = "";
	private String SSO_API_KEY = "";
	private String CACHE_NAME = "";
	private String NEXT_INTENT = "";
	private String REGISTER_NEXT_INTENT = "";
	/**
	 * True opens native registration and forgot-password activities; false opens a web view built
	 * from a register_api URL.
	 */
	private boolean REGISTER_isNATIVE = true;
	/**
	 * Kept as strings and refreshed by onLocationChanged. They fall back to fixed values when no
	 * last known location can be read.
	 */
	private String latitude = "";
	private String longitude = "";
	private Location location = null;
	private LocationManager lm = null;
	
	@Override
	public void onDestroy() { 
		// lm is set only if getSystemService succeeded in onCreate. Removing updates stops the
		// location manager from calling this finished activity.
		if(lm != null){
			lm.removeUpdates(this);
		}
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// Back finishes the screen. Returning false for every key leaves all other keys
		// unconsumed.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return false;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		
		// app_name, app_version and desc_classname are read without a containsKey check.
		// desc_classname is the activity class opened after login.
		extras = getIntent().getExtras();
		APP_NAME = extras.getString("app_name");
		APP_VERSION = extras.getString("app_version");
		NEXT_INTENT = extras.getString("desc_classname");

		// Set up Google Analytic
		String analytic = null;
		// Any failure reading the analytic extra leaves it null, which simply turns analytics off.
		try
		{
			analytic = extras.getString("analytic");
		} catch(Exception ex){}
		if(analytic != null){
			tracker = GoogleAnalyticsTracker.getInstance();
			tracker.startNewSession(analytic, LoginActivity.this);
		}
		
		// Each optional extra below overrides a resource default: app_id, secret, API key and
		// cache name come from strings, the icons from a launcher drawable, and the layout from
		// the default login layout.
		if(extras.containsKey("app_id")){
			APP_ID = extras.getString("app_id");
		}else{
			APP_ID = getString(R.string.truelifelogin_app_id);
		}
		
		if(extras.containsKey("app_displayname")){
			APP_DISPLAYNAME = extras.getString("app_displayname");
		}else{
			APP_DISPLAYNAME = APP_NAME;
		}
		
		if(extras.containsKey("sso_secret")){
			SSO_SECRET = extras.getString("sso_secret");
		}else{
			SSO_SECRET = getString(R.string.truelifelogin_sso_secret);
		}
		
		if(extras.containsKey("sso_api_key")){
			SSO_API_KEY = extras.getString("sso_api_key");
		}else{
			SSO_API_KEY = getString(R.string.truelifelogin_sso_api_key);
		}
		
		if(extras.containsKey("cache_name")){
			CACHE_NAME = extras.getString("cache_name");
		}else{
			CACHE_NAME = getString(R.string.truelifelogin_cache_name);
		}
		
		if(extras.containsKey("res_logo")){
			RES_LOGO = extras.getInt("res_logo");
		}else{
			RES_LOGO = R.drawable.ic_launcher2;
		}
		
		if(extras.containsKey("res_icon")){
			RES_ICON = extras.getInt("res_icon");
		}else{
			RES_ICON = R.drawable.ic_launcher2;
		}
		
		if(extras.containsKey("register_native")){
			REGISTER_isNATIVE = extras.getBoolean("register_native");
		}else{
			REGISTER_isNATIVE = true;
		}
		
		// Registration screens hand off to register_desc_classname when it is given, otherwise to
		// the same class as a normal login.
		if(extras.containsKey("register_desc_classname")){
			REGISTER_NEXT_INTENT = extras.getString("register_desc_classname");
		}else{
			REGISTER_NEXT_INTENT = extras.getString("desc_classname");
		}
		
		if(extras.containsKey("theme")){
			THEME = extras.getInt("theme");
		}else{
			THEME = R.layout.truelifelogin_activity;
		}
		
		// The no-title feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(THEME);
		
		// ========== Setting up object ========== //
		UID = UtilGenerator.getDeviceID(this);
		cache = new CacheObj(this, CACHE_NAME);
		fObject_config_name = this.getString(R.string.truelifelogin_fobject_login_file_config);
		// The settings path is per cache id, so apps launching this screen with different
		// cache_name extras keep separate saved sessions and language choices.
		fObject_config_path = getFilesDir() + "/"+cache.getcacheId()+"/cache/setting";
		UtilFileObject.chkDir(fObject_config_path);
		
		// ========== Object file ========== //
		file = new UtilFileObject(fObject_config_path + "/" + fObject_config_name);
		file_lan = new UtilFileObject(fObject_config_path + "/" + fObject_config_lan);
		
		// ========== Login Object ========== //
		login = new Login(this);
		login.setOnListener(this);
		
		try
		{
			// ========== Setting up latitude and longitude ========== //
			lm = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
			// Asks for network-provider updates at least 100 ms and 1 m apart. A null last-known
			// location makes getLatitude throw, and that exception, like any other in this block,
			// drops to the fixed fallback coordinates.
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 1, this);
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			latitude = String.valueOf(location.getLatitude());
			longitude = String.valueOf(location.getLongitude());
		}
		catch(Exception ex)
		{
			latitude = "13.727118";
			longitude = "100.540792";
		}
		
		// ========== Connect to API ========== //
		UtilHttpConnection.get(this, "http://widget.example/mtv/getTime.php?format=json"
																							, null, API_KEY_GETMSISDN
																							, null, 0, this, false, false);
		
		// ========== Initialize Views ========== //
		init();
	}
	
	/**
	 * Chooses the start path from the saved session and connectivity. With a token and a network,
	 * the token is revalidated. With a token but no network, the destination opens on the cached
	 * session. With no token and a network, the form is shown. With no token and no network, an
	 * alert closes the screen.
	 */
	private void init(){
		
		login_loadingframe = (LinearLayout) findViewById(R.id.truelifelogin_loadingframe);
		login_loadingframe.setBackgroundResource(R.drawable.black);
		// A click listener makes the overlay clickable, so while visible it swallows taps meant
		// for the form. onClick has no branch for its id.
		login_loadingframe.setOnClickListener(this);
		login_loadingframe.setVisibility(View.VISIBLE);
		
		// ========== Check if there is a login data in file object ========== //
		if(file.isFile()){
			
			login_config = (HashMap<String, String>) file.read();
			
			// String.valueOf turns a missing key into the text "null", the same text login stores
			// for an absent token, so both count as no session.
			if(!String.valueOf(login_config.get("access_token")).equalsIgnoreCase("null")){
				if(UtilNetwork.chkNetworkConnect(LoginActivity.this)){
					reValidateToken();
				}else{
					openHomeActivity();
				}
			}else{
				if(UtilNetwork.chkNetworkConnect(LoginActivity.this)){
					initLoginView();
				}else{
					showAlertAndExitDialog(this.getString(R.string.truelifelogin_error_msg_002));
				}
			}
			
		}else{
			if(UtilNetwork.chkNetworkConnect(LoginActivity.this)){
				initLoginView();
			}else{
				showAlertAndExitDialog(this.getString(R.string.truelifelogin_error_msg_002));
			}
		}
		
		activity = LoginActivity.this;
		
	}
	
	/**
	 * Can run more than once (after a failed validation or a start-up error). Each call looks up
	 * the same views again and replaces their listeners.
	 */
	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	private void initLoginView(){
		
		// Hides the start-up overlay and gives it the other background, used when it reappears
		// over the form during sign-in.
		login_loadingframe.setVisibility(View.GONE);
		login_loadingframe.setBackgroundResource(R.drawable.black_transparent_200);
		
		login_button_signin = (Button) findViewById(R.id.truelifelogin_button_signin);
		truelifelogin_header_frame_button_switch_lan = (Button) findViewById(R.id.truelifelogin_header_frame_button_switch_lan);
		truelifelogin_text_username  = (TextView) findViewById(R.id.truelifelogin_text_username);
		truelifelogin_text_password  = (TextView) findViewById(R.id.truelifelogin_text_password);
		login_edittext_username = (EditText) findViewById(R.id.truelifelogin_edittext_username);
		login_edittext_password = (EditText) findViewById(R.id.truelifelogin_edittext_password);
		login_button_register = (Button) findViewById(R.id.truelifelogin_button_register);
		login_button_register_email = (Button) findViewById(R.id.truelifelogin_button_register_email);
		login_button_forgetpassword = (TextView) findViewById(R.id.truelifelogin_button_forgetpassword);
		truelifelogin_button_register_truecard = (Button) findViewById(R.id.truelifelogin_button_register_truecard);
		
		// Must follow the findViewById calls above, because it sets text on those views.
		settingupLanguage();
		
		// The logo view is optional in a custom theme layout, hence the null check and swallowed
		// exception.
		try
		{
			login_header_frame_logo = (ImageView) findViewById(R.id.truelifelogin_header_frame_logo);
			if(login_header_frame_logo!=null){
				login_header_frame_logo.setImageResource(RES_LOGO);
			}
		}
		catch(Exception ex){}
		
		// Both fields map the keyboard's Send action to login and return true to consume it. Other
		// actions return false, so the keyboard handles them.
		login_edittext_username.setImeActionLabel("Send", EditorInfo.IME_ACTION_SEND);
		login_edittext_username.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
				boolean handler = false;
				if(actionId==EditorInfo.IME_ACTION_SEND){
					login();
					handler = true;
				}
				return handler;
			}
			
		});
		login_edittext_password.setImeActionLabel("Send", EditorInfo.IME_ACTION_SEND);
		login_edittext_password.setOnEditorActionListener(new TextView.OnEditorActionListener(){

			@Override
			public boolean onEditorAction(TextView v, int actionId,	KeyEvent event) {
				boolean handler = false;
				if(actionId==EditorInfo.IME_ACTION_SEND){
					login();
					handler = true;
				}
				return handler;
			}
			
		});
		
		login_button_signin.setOnClickListener(this);
		login_button_register.setOnClickListener(this);
		login_button_register_email.setOnClickListener(this);
		login_button_forgetpassword.setOnClickListener(this);
		truelifelogin_button_register_truecard.setOnClickListener(this);
		truelifelogin_header_frame_button_switch_lan.setOnClickListener(this);
		
	}
	
	/**
	 * The stored marker equal to switch_02 means the non-English set. Any other value, including
	 * "null" for a missing file, means English. Each branch writes back the marker that selects
	 * the same branch, so the choice survives restarts.
	 */
	private void settingupLanguage(){
		
		if(String.valueOf(file_lan.read()).equalsIgnoreCase(this.getString(R.string.truelifelogin_text_switch_02))){
			
			truelifelogin_text_username.setText(R.string.truelifelogin_text_01);
			truelifelogin_text_password.setText(R.string.truelifelogin_text_02);
			login_edittext_username.setHint(R.string.truelifelogin_text_03);
			login_edittext_password.setHint(R.string.truelifelogin_text_04);
			login_button_signin.setText(R.string.truelifelogin_text_05);
			login_button_forgetpassword.setText(R.string.truelifelogin_text_06);
			login_button_register_email.setText(R.string.truelifelogin_text_07);
			login_button_register.setText(R.string.truelifelogin_text_08);
			truelifelogin_button_register_truecard.setText(R.string.truelifelogin_text_09);
			truelifelogin_header_frame_button_switch_lan.setText(R.string.truelifelogin_text_switch_01);
			file_lan.write(this.getString(R.string.truelifelogin_text_switch_02));
			
		}else{
			
			truelifelogin_text_username.setText(R.string.truelifelogin_text_en_01);
			truelifelogin_text_password.setText(R.string.truelifelogin_text_en_02);
			login_edittext_username.setHint(R.string.truelifelogin_text_en_03);
			login_edittext_password.setHint(R.string.truelifelogin_text_en_04);
			login_button_signin.setText(R.string.truelifelogin_text_en_05);
			login_button_forgetpassword.setText(R.string.truelifelogin_text_en_06);
			login_button_register_email.setText(R.string.truelifelogin_text_en_07);
			login_button_register.setText(R.string.truelifelogin_text_en_08);
			truelifelogin_button_register_truecard.setText(R.string.truelifelogin_text_en_09);
			truelifelogin_header_frame_button_switch_lan.setText(R.string.truelifelogin_text_switch_02);
			file_lan.write(this.getString(R.string.truelifelogin_text_switch_01));
			
		}
		
	}
	
	/**
	 * Validates the form and sends loginAll. Fields are URL-encoded with the platform default
	 * charset before the emptiness checks; encoding keeps an empty string empty, so the checks
	 * still test the raw input.
	 */
	private void login() {
		
		String username = URLEncoder.encode(String.valueOf(login_edittext_username.getText()));
		String password = URLEncoder.encode(String.valueOf(login_edittext_password.getText()));
		
		// Branch order matters: both filled sends the request, both empty gives message 017, then
		// only username empty gives 015, and the last branch (only password empty) gives 016.
		if(username.length()>0 && password.length()>0){
			try
			{
				// ========== Send API login ========== //
				model_loginall = new BeanLoginAll();
				model_loginall.setAPIKEY(SSO_API_KEY);
				model_loginall.setAPP_ID(APP_ID);
				model_loginall.setDEVICE("android");
				model_loginall.setFORMAT("json");
				model_loginall.setPASSWORD(password);
				model_loginall.setSECRET_KEY(SSO_SECRET);
				model_loginall.setUSERNAME(username);
				
				// The label names the other language, so a label of "en" means the screen is in
				// the other set and "th" is sent; any other label sends "en".
				if(String.valueOf(truelifelogin_header_frame_button_switch_lan.getText()).toLowerCase().equalsIgnoreCase("en")){
					model_loginall.setLANGUAGE("th");
				}else{
					model_loginall.setLANGUAGE("en");
				}
				
				// The overlay is shown only after loginAll returns; an exception from it is
				// printed and leaves the form usable.
				login.loginAll(model_loginall);
				login_loadingframe.setVisibility(View.VISIBLE);
			}
			catch(Exception ex){ ex.printStackTrace(); }
		}else if(username.length()==0 && password.length()==0){

			// Error text follows the same rule: an "en" label picks the plain message id, and any
			// other label picks the _en variant.
			if(String.valueOf(truelifelogin_header_frame_button_switch_lan.getText()).toLowerCase().equalsIgnoreCase("en")){
				this.showAlertDialog(this.getString(R.string.truelifelogin_error_msg_017));
			}else{
				this.showAlertDialog(this.getString(R.string.truelifelogin_error_msg_017_en));
			}
			
		}else if(username.length()==0){
			
			if(String.valueOf(truelifelogin_header_frame_button_switch_lan.getText()).toLowerCase().equalsIgnoreCase("en")){
				this.showAlertDialog(this.getString(R.string.truelifelogin_error_msg_015));
			}else{
				this.showAlertDialog(this.getString(R.string.truelifelogin_error_msg_015_en));
			}
			
		}else{
			
			if(String.valueOf(truelifelogin_header_frame_button_switch_lan.getText()).toLowerCase().equalsIgnoreCase("en")){
				this.showAlertDialog(this.getString(R.string.truelifelogin_error_msg_016));
			}else{
				this.showAlertDialog(this.getString(R.string.truelifelogin_error_msg_016_en));
			}
			
		}
		
	}
	
	private void openHomeActivity(){
		
		Intent intent = new Intent();
		// The destination is chosen by class-name string in this app's package context, so
		// desc_classname must name an activity declared in the manifest.
		intent.setClassName(LoginActivity.this, NEXT_INTENT);
		startActivity(intent);
		
		// The transition is overridden right after finish so the fade applies to this switch.
		finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		
	}
	
	/**
	 * Sends the saved token, URL-encoded as UTF-8, for validation. The reply comes to
	 * onLoginSuccess as "validAccessToken", and a valid result chains into reAuthentication.
	 */
	private void reValidateToken(){
		
		try
		{
			model_validate_access_token = new BeanValidateAccessToken();
			model_validate_access_token.setACCESS_TOKEN(URLEncoder.encode(String.valueOf(login_config.get("access_token")),"UTF-8"));
			login.validateAccessToken(model_validate_access_token);
			login_loadingframe.setVisibility(View.VISIBLE);
		}
		catch(Exception ex){ ex.printStackTrace(); }
		
	}
	
	// ================================ ReAuthentication ================================ //
	private void reAuthentication(){
		
		try
		{
			// Asks for a renewed token from the saved one. The reply comes to onLoginSuccess as
			// "reAccessToken", where a non-"null" uid opens the destination.
			model_reaccess_token = new BeanReAccessToken();
			model_reaccess_token.setACCESS_TOKEN(URLEncoder.encode(String.valueOf(login_config.get("access_token")),"UTF-8"));
			login.reAccessToken(model_reaccess_token);
			login_loadingframe.setVisibility(View.VISIBLE);
		}
		catch(Exception ex){ ex.printStackTrace(); }
		
	}
	
	/**
	 * Used when this screen cannot continue. Pressing OK finishes the activity.
	 */
	private void showAlertAndExitDialog(String msg){
		builder = new AlertDialog.Builder(this);
		builder.setIcon(RES_ICON);
		builder.setTitle(APP_DISPLAYNAME);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.truelifelogin_button_ok, new DialogInterface.OnClickListener(){

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
			
		});
		builder.show();
	}
	
	private void showAlertDialog(String msg){
		builder = new AlertDialog.Builder(this);
		builder.setIcon(RES_ICON);
		builder.setTitle(APP_DISPLAYNAME);
		builder.setMessage(msg);
		// A null listener means OK only dismisses the dialog and the form stays.
		builder.setPositiveButton(R.string.truelifelogin_button_ok, null);
		builder.show();
	}
	
	@Override
	public void onLocationChanged(Location lm) {
		// The parameter shadows the lm field. The coordinates are overwritten on each update from
		// the provider requested in onCreate.
		latitude = String.valueOf(lm.getLatitude());
		longitude = String.valueOf(lm.getLongitude());
	}

	@Override
	public void onProviderDisabled(String provider) {	}

	@Override
	public void onProviderEnabled(String provider) {	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {	}

	@Override
	public void errorcallback(final String msg) {
		// Toasts must be shown on the UI thread; handler was built when the activity was created,
		// so posting to it runs there.
		handler.post(new Runnable(){
			@Override
			public void run() {
				Toast.makeText(LoginActivity.this, String.valueOf(msg), Toast.LENGTH_SHORT).show();
			}
		});
	}
	
	@Override
	public void rendercallback(final String data, String connection_key) {
		
		// Only the start-up time request uses this key; replies with any other key are ignored.
		if(connection_key.equalsIgnoreCase(API_KEY_GETMSISDN)){
			
			try
			{
				json = new SSOJSONParser(data);
				MSISDN = json.getStringValueFromNodeName("msisdn");
				// Offset example: server millisecond 1000000 and local time 1000500 give DIV_TIME
				// 500.
				DIV_TIME = Long.parseLong(json.getStringValueFromNodeName("millisecond"));
				DIV_TIME = UtilGenerator.getMilisec() - DIV_TIME;
				
				// Convert a "66" country-code number to the local "0" form
				if(!MSISDN.equalsIgnoreCase("") && MSISDN.length()>0 && MSISDN.substring(0, 2).equalsIgnoreCase("66")){
					// Example: "66123" becomes "0123". A value not starting with "66" is left as
					// is.
					MSISDN = "0" + MSISDN.substring(2, MSISDN.length());
				}
				// A literal "null" from the parser is stored as empty, so later checks see no
				// number.
				if(String.valueOf(MSISDN).equalsIgnoreCase("null")){
					MSISDN = "";
				}
				
			}
			catch(JSONException ex)
			{
				// A malformed reply ends the screen through the exit dialog, posted to the UI
				// thread.
				ex.printStackTrace();
				handler.post(new Runnable(){
					@Override
					public void run() {
						showAlertAndExitDialog(String.valueOf(ex.getMessage()));
					}
				});
			}
			catch(Exception ex){
				ex.printStackTrace();
				handler.post(new Runnable(){
					@Override
					public void run() {
						showAlertAndExitDialog(String.valueOf(ex.getMessage()));
					}
				});
			}
			
		}
		
	}

	@Override
	public void onLoginError(final String msg) {
		
		// Hides the overlay on the UI thread. If the error came during the start-up token check,
		// the form was never built; the null sign-in button shows this, and the form is built so
		// the user can log in by hand.
		handler.post(new Runnable(){
			@Override
			public void run() {
				login_loadingframe.setVisibility(View.GONE);
				if(login_button_signin == null){
					initLoginView();
				}
				Toast.makeText(LoginActivity.this, String.valueOf(msg), Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	@Override
	public void onLoginSuccess(final HashMap<String, Object> data, String method) {
		
		// rescode is the transport result. Only "200" goes on to the per-method handling; anything
		// else hides the overlay and toasts res_description.
		if(String.valueOf(data.get("rescode")).equalsIgnoreCase("200")){
			
			if(method.equalsIgnoreCase("loginAll")){
				
				final HashMap<String, Object> response = (HashMap<String, Object>) data.get("response");
				final HashMap<String, Object> header = (HashMap<String, Object>) response.get("header");
				
				// Success needs header code "200" and status "1". Otherwise the header's
				// description is shown and the form stays.
				if(String.valueOf(header.get("code")).equalsIgnoreCase("200") && String.valueOf(header.get("status")).equalsIgnoreCase("1")){
					
					HashMap<String, Object> profile = (HashMap<String, Object>) response.get("profile");
					
					// String.valueOf stores absent profile fields as "null". The username is taken
					// from the edit text unencoded, not from the encoded value that was sent.
					login_config = new HashMap<String, String>();
					login_config.put("email", String.valueOf(profile.get("email")));
					login_config.put("userid", String.valueOf(profile.get("sso_uid")));
					login_config.put("username", String.valueOf(login_edittext_username.getText()));
					login_config.put("access_token", String.valueOf(profile.get("sso_access_token")));
					login_config.put("unix_expires", String.valueOf(profile.get("sso_expires")));
					login_config.put("role_id", String.valueOf(profile.get("role_id")));
					login_config.put("employee_id", String.valueOf(profile.get("employee_id")));
					login_config.put("gender", String.valueOf(profile.get("gender")));
					login_config.put("name", String.valueOf(profile.get("name")));
					login_config.put("mobile", String.valueOf(profile.get("mobile")));
					login_config.put("birthday", String.valueOf(profile.get("birthday")));
					login_config.put("verify_status", String.valueOf(profile.get("verify_status")));
					
					// The session is written before navigating, so the next start finds
					// access_token and takes the revalidation path.
					file.write(login_config);
					
					handler.post(new Runnable(){
						@Override
						public void run() {
							openHomeActivity();
						}
					});
					
				}else{
					
					handler.post(new Runnable(){
						@Override
						public void run() {
							login_loadingframe.setVisibility(View.GONE);
							showAlertDialog(String.valueOf(header.get("description")));
						}
					});
					
				}
				
			}else if(method.equalsIgnoreCase("validAccessToken")){
				
				HashMap<String, Object> dataReturn = (HashMap<String, Object>) data.get("dataReturn");
				
				// Status "1" means the token is still accepted and moves on to renewal. Any other
				// status deletes the saved session so later starts show the form.
				if(String.valueOf(dataReturn.get("status")).equalsIgnoreCase("1")){
					
					reAuthentication();
					
				}else{
					
					file.delete();
					
					handler.post(new Runnable(){
						@Override
						public void run() {
							login_loadingframe.setVisibility(View.GONE);
							initLoginView();
						}
					});
					
				}
				
			}else if(method.equalsIgnoreCase("reAccessToken")){
				
				// Any real uid counts as renewed; a missing uid, which String.valueOf renders as
				// "null", drops the session.
				if(!String.valueOf(data.get("uid")).equalsIgnoreCase("null")){
					
					handler.post(new Runnable(){
						@Override
						public void run() {
							login_loadingframe.setVisibility(View.VISIBLE);
							openHomeActivity();
						}
					});
					
				}else{
					
					file.delete();
					
					handler.post(new Runnable(){
						@Override
						public void run() {
							login_loadingframe.setVisibility(View.GONE);
							initLoginView();
						}
					});
					
				}
				
			}
			
		}else{
			
			handler.post(new Runnable(){
				@Override
				public void run() {
					login_loadingframe.setVisibility(View.GONE);
					Toast.makeText(LoginActivity.this, String.valueOf(data.get("res_description")), Toast.LENGTH_SHORT).show();
				}
			});
			
		}
		
	}

	@Override
	public void onClick(View v) {
		
		// Web URLs get the language opposite the label, matching login. The try keeps the default
		// "en" when the switch button is still null, for example when the start-up overlay is
		// tapped before the form exists.
		String lang = "en";
		try
		{
			if(String.valueOf(truelifelogin_header_frame_button_switch_lan.getText()).toLowerCase().equalsIgnoreCase("en")){
				lang = "th";
			}else{
				lang = "en";
			}
		}
		catch(Exception ex){}
		
		// Start Login
		if(v.getId()==R.id.truelifelogin_button_signin){
			if(tracker != null) tracker.trackPageView(analy_login);
			login();
		}
		// Go to Register page
		else if(v.getId()==R.id.truelifelogin_button_register){
			if(tracker != null) tracker.trackPageView(analy_register);
			// With a known phone number, native registration goes to the mobile screen and passes
			// msisdn. Without one, it goes to the OTP screen.
			if(REGISTER_isNATIVE){
					
				if(!MSISDN.equalsIgnoreCase("") && !MSISDN.equalsIgnoreCase("null")){
					Intent intent = new Intent(LoginActivity.this, RegisterMobileActivity.class);
					intent.putExtra("msisdn", MSISDN);
					intent.putExtra("app_name", APP_NAME);
					intent.putExtra("app_displayname", APP_DISPLAYNAME);
					intent.putExtra("app_id", APP_ID);
					intent.putExtra("sso_secret", SSO_SECRET);
					intent.putExtra("sso_api_key", SSO_API_KEY);
					intent.putExtra("res_icon", RES_ICON);
					intent.putExtra("desc_classname", REGISTER_NEXT_INTENT);
					intent.putExtra("cache_name", CACHE_NAME);
					startActivity(intent);
				}else{
					Intent intent = new Intent(LoginActivity.this, OTPActivity.class);
					intent.putExtra("app_name", APP_NAME);
					intent.putExtra("app_displayname", APP_DISPLAYNAME);
					intent.putExtra("app_id", APP_ID);
					intent.putExtra("sso_secret", SSO_SECRET);
					intent.putExtra("sso_api_key", SSO_API_KEY);
					intent.putExtra("res_icon", RES_ICON);
					intent.putExtra("desc_classname", REGISTER_NEXT_INTENT);
					intent.putExtra("cache_name", CACHE_NAME);
					startActivity(intent);
				}
				
			}else{
				
				Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
				intent.putExtra("app_name", APP_NAME);
				intent.putExtra("app_displayname", APP_DISPLAYNAME);
				intent.putExtra("app_id", APP_ID);
				intent.putExtra("app_version", APP_VERSION);
				intent.putExtra("sso_secret", SSO_SECRET);
				intent.putExtra("sso_api_key", SSO_API_KEY);
				intent.putExtra("res_icon", RES_ICON);
				intent.putExtra("desc_classname", REGISTER_NEXT_INTENT);
				intent.putExtra("cache_name", CACHE_NAME);
				intent.putExtra("title", "register");
				if(!MSISDN.equalsIgnoreCase("") && !MSISDN.equalsIgnoreCase("null")){
					// Each web URL appends the language code directly to a resource string, so
					// that string must end where the language value belongs. The phone number is
					// added as true_id only when known.
					intent.putExtra("register_api", this.getString(R.string.truelifelogin_register_mobile_api)+lang+"&appid="+APP_ID+"&secretkey="+SSO_SECRET+"&true_id="+MSISDN);
				}else{
					intent.putExtra("register_api", this.getString(R.string.truelifelogin_register_mobile_api)+lang+"&appid="+APP_ID+"&secretkey="+SSO_SECRET);
				}
				startActivity(intent);
				
			}
			
		}
		// Go to Register by Email page
		else if(v.getId()==R.id.truelifelogin_button_register_email){
			if(tracker != null) tracker.trackPageView(analy_register);
			
			if(REGISTER_isNATIVE){
				
				Intent intent = new Intent(LoginActivity.this, RegisterEmailActivity.class);
				intent.putExtra("app_name", APP_NAME);
				intent.putExtra("app_displayname", APP_DISPLAYNAME);
				intent.putExtra("app_id", APP_ID);
				intent.putExtra("sso_secret", SSO_SECRET);
				intent.putExtra("sso_api_key", SSO_API_KEY);
				intent.putExtra("res_icon", RES_ICON);
				intent.putExtra("desc_classname", REGISTER_NEXT_INTENT);
				intent.putExtra("cache_name", CACHE_NAME);
				startActivity(intent);
				
			}else{
				
				Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
				intent.putExtra("app_name", APP_NAME);
				intent.putExtra("app_displayname", APP_DISPLAYNAME);
				intent.putExtra("app_id", APP_ID);
				intent.putExtra("app_version", APP_VERSION);
				intent.putExtra("sso_secret", SSO_SECRET);
				intent.putExtra("sso_api_key", SSO_API_KEY);
				intent.putExtra("res_icon", RES_ICON);
				intent.putExtra("desc_classname", REGISTER_NEXT_INTENT);
				intent.putExtra("cache_name", CACHE_NAME);
				intent.putExtra("title", "register");
				intent.putExtra("register_api", this.getString(R.string.truelifelogin_register_email_api)+lang+"&appid="+APP_ID+"&secretkey="+SSO_SECRET);
				startActivity(intent);
				
			}
			
		}
		// Go to Forget Password Page
		else if(v.getId()==R.id.truelifelogin_button_forgetpassword){
			
			// The native forgot-password screen gets fewer extras than the others: no res_icon or
			// desc_classname. This branch also sends no analytics page view.
			if(REGISTER_isNATIVE){
				
				Intent intent = new Intent(LoginActivity.this, ForgetPasswordActivity.class);
				intent.putExtra("app_name", APP_NAME);
				intent.putExtra("app_displayname", APP_DISPLAYNAME);
				intent.putExtra("app_id", APP_ID);
				intent.putExtra("sso_secret", SSO_SECRET);
				intent.putExtra("sso_api_key", SSO_API_KEY);
				intent.putExtra("cache_name", CACHE_NAME);
				startActivity(intent);
				
			}else{
				
				Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
				intent.putExtra("app_name", APP_NAME);
				intent.putExtra("app_displayname", APP_DISPLAYNAME);
				intent.putExtra("app_id", APP_ID);
				intent.putExtra("app_version", APP_VERSION);
				intent.putExtra("sso_secret", SSO_SECRET);
				intent.putExtra("sso_api_key", SSO_API_KEY);
				intent.putExtra("res_icon", RES_ICON);
				intent.putExtra("desc_classname", REGISTER_NEXT_INTENT);
				intent.putExtra("cache_name", CACHE_NAME);
				intent.putExtra("title", "password");
				intent.putExtra("register_api", this.getString(R.string.truelifelogin_forget_password)+lang+"&appid="+APP_ID+"&secretkey="+SSO_SECRET);
				startActivity(intent);
				
			}
			
		}
		// Go to Register by TrueCard
		else if(v.getId()==R.id.truelifelogin_button_register_truecard){
			if(tracker != null) tracker.trackPageView(analy_register);
			Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
			intent.putExtra("app_name", APP_NAME);
			intent.putExtra("app_displayname", APP_DISPLAYNAME);
			intent.putExtra("app_id", APP_ID);
			intent.putExtra("app_version", APP_VERSION);
			intent.putExtra("sso_secret", SSO_SECRET);
			intent.putExtra("sso_api_key", SSO_API_KEY);
			intent.putExtra("res_icon", RES_ICON);
			intent.putExtra("desc_classname", REGISTER_NEXT_INTENT);
			intent.putExtra("cache_name", CACHE_NAME);
			intent.putExtra("title", "register");
			intent.putExtra("register_api", this.getString(R.string.truelifelogin_register_truecard_api)+lang+"&appid="+APP_ID+"&secretkey="+SSO_SECRET);
			startActivity(intent);
			
		}
		// Language Switch
		else if(v.getId()==R.id.truelifelogin_header_frame_button_switch_lan){
			
			// If the label matches neither switch string, nothing changes. Each branch writes the
			// marker that settingupLanguage reads, so the switch persists across launches.
			if(String.valueOf(truelifelogin_header_frame_button_switch_lan.getText()).equalsIgnoreCase(this.getString(R.string.truelifelogin_text_switch_02))){
				
				truelifelogin_text_username.setText(R.string.truelifelogin_text_01);
				truelifelogin_text_password.setText(R.string.truelifelogin_text_02);
				login_edittext_username.setHint(R.string.truelifelogin_text_03);
				login_edittext_password.setHint(R.string.truelifelogin_text_04);
				login_button_signin.setText(R.string.truelifelogin_text_05);
				login_button_forgetpassword.setText(R.string.truelifelogin_text_06);
				login_button_register_email.setText(R.string.truelifelogin_text_07);
				login_button_register.setText(R.string.truelifelogin_text_08);
				truelifelogin_button_register_truecard.setText(R.string.truelifelogin_text_09);
				truelifelogin_header_frame_button_switch_lan.setText(R.string.truelifelogin_text_switch_01);
				file_lan.write(this.getString(R.string.truelifelogin_text_switch_02));
				
			}else if(String.valueOf(truelifelogin_header_frame_button_switch_lan.getText()).equalsIgnoreCase(this.getString(R.string.truelifelogin_text_switch_01))){
				
				truelifelogin_text_username.setText(R.string.truelifelogin_text_en_01);
				truelifelogin_text_password.setText(R.string.truelifelogin_text_en_02);
				login_edittext_username.setHint(R.string.truelifelogin_text_en_03);
				login_edittext_password.setHint(R.string.truelifelogin_text_en_04);
				login_button_signin.setText(R.string.truelifelogin_text_en_05);
				login_button_forgetpassword.setText(R.string.truelifelogin_text_en_06);
				login_button_register_email.setText(R.string.truelifelogin_text_en_07);
				login_button_register.setText(R.string.truelifelogin_text_en_08);
				truelifelogin_button_register_truecard.setText(R.string.truelifelogin_text_en_09);
				truelifelogin_header_frame_button_switch_lan.setText(R.string.truelifelogin_text_switch_02);
				file_lan.write(this.getString(R.string.truelifelogin_text_switch_01));
				
			}
			
		}
		
	}
	
	// Setup Menu 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menu_item, menu);
	    
	    // Relies on menu_item holding at least one item and renames the first to Info with the
	    // platform info icon.
	    menu.getItem(0).setTitle("Info").setIcon(android.R.drawable.ic_menu_info_details);
	    return true;
	}
	
	// About us dialog
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		try
		{
			// Every menu item opens the same About dialog. If lm is null or the lookup fails, the
			// exception is caught and a null location is passed.
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		catch(Exception ex)
		{
			location = null;
		}
		
		AboutDialog dialog = new AboutDialog(
				this
				, APP_NAME
				, ""
				, "LoginPage"
				, location
				, getString(R.string.build_number));
		dialog.show();
		
	    return true;
	}
}
