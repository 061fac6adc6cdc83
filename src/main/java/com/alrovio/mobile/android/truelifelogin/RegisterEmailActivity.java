/*
 * Collects a display name, username, password and confirmation from an email registration form,
 * checks them, and passes a BeanRegisterAll model to Register, which answers through the
 * RegisterListener callbacks. onCreate resolves app settings from the launching Intent's extras,
 * falling back to string resources. It then builds the path of a cached login config file and
 * attaches the listener before init binds the views. On a registerAll response whose outer and
 * header codes are both 200, profile fields are written to that file. After the user confirms a
 * dialog, the class named by desc_classname is started, and both this activity and
 * LoginActivity.activity are finished. Callback UI work is posted through handler.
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
import android.widget.Toast;

import com.alrovio.mobile.android.mylife.service.sso.Register;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanRegisterAll;
import com.alrovio.mobile.android.util.file.CacheObj;
import com.alrovio.mobile.android.util.file.UtilFileObject;

import java.util.HashMap;

public class RegisterEmailActivity extends Activity implements View.OnClickListener, Register.RegisterListener {
    private EditText trueregister_email_edittext_displayname = null;
    private EditText trueregister_email_edittext_username = null;
    private EditText trueregister_email_edittext_password = null;
    private EditText trueregister_email_edittext_comfirm_password = null;
    private Button trueregister_email_button_register = null;
    private LinearLayout trueregister_email_loadingframe = null;
    private Bundle extras = null;
    /**
     * Created while the activity is constructed, so it is bound to the main looper; every listener
     * callback routes its view changes through it.
     */
    Handler handler = new Handler();
    /**
     * Replaced by a fresh builder each time a dialog is shown.
     */
    private AlertDialog.Builder builder = null;
    private CacheObj cache = null;
    private String fObject_config_name = "";
    private String fObject_config_path = "";
    private UtilFileObject file = null;
    /**
     * Rebuilt from scratch on each successful registration before being written to file.
     */
    private HashMap<String, String> login_config = null;
    private Register register = null;
    private BeanRegisterAll model = null;
    private int RES_ICON = 0;
    private String APP_ID = "";
    private String APP_NAME = "";
    private String APP_DISPLAYNAME = "";
    private String SSO_SECRET = "";
    private String SSO_API_KEY = "";
    /**
     * Fully qualified class name of the activity opened after registration; read with no fallback.
     */
    private String NEXT_INTENT = "";
    private String CACHE_NAME = "";

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity; the method returns false for every key, so no key is
        // reported as handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return false;
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trueliferegister_email_activity);
        // The extras are dereferenced directly. app_name and desc_classname have no fallback, so a
        // missing key leaves the field null, as Bundle.getString does.
        this.extras = getIntent().getExtras();
        this.APP_NAME = this.extras.getString("app_name");
        this.NEXT_INTENT = this.extras.getString("desc_classname");
        // Each optional value is chosen by containsKey, so a key that is present wins over the
        // resource default even if it maps to null.
        if (this.extras.containsKey("app_id")) {
            this.APP_ID = this.extras.getString("app_id");
        } else {
            this.APP_ID = getString(R.string.truelifelogin_app_id);
        }
        if (this.extras.containsKey("app_displayname")) {
            this.APP_DISPLAYNAME = this.extras.getString("app_displayname");
        } else {
            // The display name falls back to APP_NAME rather than to a resource.
            this.APP_DISPLAYNAME = this.APP_NAME;
        }
        if (this.extras.containsKey("sso_secret")) {
            this.SSO_SECRET = this.extras.getString("sso_secret");
        } else {
            this.SSO_SECRET = getString(R.string.truelifelogin_sso_secret);
        }
        if (this.extras.containsKey("sso_api_key")) {
            this.SSO_API_KEY = this.extras.getString("sso_api_key");
        } else {
            this.SSO_API_KEY = getString(R.string.truelifelogin_sso_api_key);
        }
        if (this.extras.containsKey("res_icon")) {
            this.RES_ICON = this.extras.getInt("res_icon");
        } else {
            this.RES_ICON = R.drawable.ic_launcher;
        }
        if (this.extras.containsKey("cache_name")) {
            this.CACHE_NAME = this.extras.getString("cache_name");
        } else {
            this.CACHE_NAME = getString(R.string.truelifelogin_cache_name);
        }
        this.cache = new CacheObj(this, this.CACHE_NAME);
        this.fObject_config_name = getString(R.string.truelifelogin_fobject_login_file_config);
        // Gives <filesDir>/<cacheId>/cache/setting. The next line appends the configured file
        // name, so the file sits under the cache selected by CACHE_NAME.
        this.fObject_config_path = getFilesDir() + "/" + this.cache.getcacheId() + "/cache/setting";
        this.file = new UtilFileObject(this.fObject_config_path + "/" + this.fObject_config_name);
        // The listener is set here, before init makes the button clickable, so it is in place
        // before any request can start.
        this.register = new Register(this);
        this.register.setOnListener(this);
        init();
    }

    private void init() {
        this.trueregister_email_edittext_displayname = (EditText) findViewById(R.id.trueregister_email_edittext_displayname);
        this.trueregister_email_edittext_username = (EditText) findViewById(R.id.trueregister_email_edittext_username);
        this.trueregister_email_edittext_password = (EditText) findViewById(R.id.trueregister_email_edittext_password);
        this.trueregister_email_edittext_comfirm_password = (EditText) findViewById(R.id.trueregister_email_edittext_comfirm_password);
        this.trueregister_email_button_register = (Button) findViewById(R.id.trueregister_email_button_register);
        this.trueregister_email_loadingframe = (LinearLayout) findViewById(R.id.trueregister_email_loadingframe);
        this.trueregister_email_button_register.setOnClickListener(this);
        // The loading overlay gets the same listener. onClick ignores its id, so taps on the
        // overlay are consumed and do nothing.
        this.trueregister_email_loadingframe.setOnClickListener(this);
    }

    private void register() {
        // String.valueOf turns each Editable into a plain String for comparison and the model.
        String DISPLAYNAME = String.valueOf(this.trueregister_email_edittext_displayname.getText());
        String USERNAME = String.valueOf(this.trueregister_email_edittext_username.getText());
        String PASSWORD = String.valueOf(this.trueregister_email_edittext_password.getText());
        String CONFIRM_PASSWORD = String.valueOf(this.trueregister_email_edittext_comfirm_password.getText());
        // The display name is checked first, then the password match. Example: an empty display
        // name gives msg_013 whatever the passwords are. Display "A" with passwords "x" and "y"
        // gives msg_003. Username and password emptiness are not checked here, and two empty
        // passwords count as matching.
        if (DISPLAYNAME.length() > 0) {
            if (PASSWORD.equals(CONFIRM_PASSWORD)) {
                this.model = new BeanRegisterAll();
                this.model.setAPIKEY(this.SSO_API_KEY);
                this.model.setAPP_ID(this.APP_ID);
                this.model.setDISPLAY_NAME(DISPLAYNAME);
                // Format and language are fixed values, not taken from the extras.
                this.model.setFORMAT("json");
                this.model.setLANGUAGE("th");
                this.model.setPASSWORD(PASSWORD);
                this.model.setSECRET_KEY(this.SSO_SECRET);
                this.model.setUSERNAME(USERNAME);
                // The overlay is shown before the request. The callbacks hide it again, except
                // when rescode is 200 and the method is not registerAll; in that case nothing
                // changes it.
                this.trueregister_email_loadingframe.setVisibility(View.VISIBLE);
                this.register.registerAll(this.model);
                return;
            }
            showAlertDialog(getString(R.string.truelifelogin_error_msg_003));
            return;
        }
        showAlertDialog(getString(R.string.truelifelogin_error_msg_013));
    }

    private void openProfileSettingActivity() {
        Intent intent = new Intent();
        // Resolves NEXT_INTENT against this app's package context.
        intent.setClassName(this, this.NEXT_INTENT);
        startActivity(intent);
        finish();
        // Finishing the static LoginActivity reference as well means neither login screen stays on
        // the back stack.
        LoginActivity.activity.finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    private void showAlertAndExitDialog(String msg) {
        this.builder = new AlertDialog.Builder(this);
        this.builder.setIcon(this.RES_ICON);
        this.builder.setTitle(this.APP_DISPLAYNAME);
        this.builder.setMessage(msg);
        // Navigation happens only when OK is pressed. The profile is already saved before this
        // dialog appears.
        this.builder.setPositiveButton(R.string.truelifelogin_button_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                RegisterEmailActivity.this.openProfileSettingActivity();
            }
        });
        this.builder.show();
    }

    private void showAlertDialog(String msg) {
        this.builder = new AlertDialog.Builder(this);
        this.builder.setIcon(this.RES_ICON);
        this.builder.setTitle(this.APP_DISPLAYNAME);
        this.builder.setMessage(msg);
        // A null listener makes OK simply dismiss the dialog, leaving the form open for another
        // try.
        this.builder.setPositiveButton(R.string.truelifelogin_button_ok, null);
        this.builder.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.trueregister_email_button_register) {
            register();
        }
    }

    @Override
    public void onRegisterError(final String msg) {
        // Posting keeps the overlay and Toast calls on the handler's thread, whatever thread
        // Register calls from. String.valueOf shows a null msg as "null".
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                RegisterEmailActivity.this.trueregister_email_loadingframe.setVisibility(View.GONE);
                Toast.makeText(RegisterEmailActivity.this, String.valueOf(msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onRegisterSuccess(final HashMap<String, Object> data, String method) {
        // Compared as text, so an Integer 200 and the String "200" both pass.
        if (String.valueOf(data.get("rescode")).equalsIgnoreCase("200")) {
            if (method.equalsIgnoreCase("registerAll")) {
                // The response is expected as nested maps. The raw HashMap casts are unchecked, so
                // a different structure fails at the later get or cast.
                HashMap<String, Object> response = (HashMap) data.get("response");
                final HashMap<String, Object> header = (HashMap) response.get("header");
                // A header code of 200 means the account was created. The header description
                // becomes the dialog message in both branches.
                if (String.valueOf(header.get("code")).equalsIgnoreCase("200")) {
                    HashMap<String, Object> profile = (HashMap) response.get("profile");
                    this.login_config = new HashMap<>();
                    // String.valueOf stores an absent profile field as the text "null" rather than
                    // omitting the key.
                    this.login_config.put("email", String.valueOf(profile.get("email")));
                    this.login_config.put("userid", String.valueOf(profile.get("sso_id")));
                    // The username comes from the form field, not from the server profile.
                    this.login_config.put("username", String.valueOf(this.trueregister_email_edittext_username.getText()));
                    this.login_config.put("access_token", String.valueOf(profile.get("access_token")));
                    this.login_config.put("unix_expires", String.valueOf(profile.get("sso_expires")));
                    this.login_config.put("role_id", String.valueOf(profile.get("role_id")));
                    this.login_config.put("employee_id", String.valueOf(profile.get("employee_id")));
                    this.login_config.put("gender", String.valueOf(profile.get("gender")));
                    this.login_config.put("name", String.valueOf(profile.get("display_name")));
                    this.login_config.put("mobile", String.valueOf(profile.get("mobile")));
                    this.login_config.put("birthday", String.valueOf(profile.get("birthday")));
                    this.login_config.put("verify_status", String.valueOf(profile.get("verify_status")));
                    // The file is written on the callback's own thread, before the UI post, so the
                    // data exists before the user can reach the next activity.
                    this.file.write(this.login_config);
                    this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            RegisterEmailActivity.this.trueregister_email_loadingframe.setVisibility(View.GONE);
                            RegisterEmailActivity.this.showAlertAndExitDialog(String.valueOf(header.get("description")));
                        }
                    });
                    return;
                }
                // Any other header code shows its description in a plain dialog and keeps the user
                // on the form.
                this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        RegisterEmailActivity.this.trueregister_email_loadingframe.setVisibility(View.GONE);
                        RegisterEmailActivity.this.showAlertDialog(String.valueOf(header.get("description")));
                    }
                });
                return;
            }
            // With rescode 200 and a method other than registerAll, the method returns with no UI
            // change.
            return;
        }
        // A rescode other than 200 hides the overlay and shows res_description as a short Toast.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                RegisterEmailActivity.this.trueregister_email_loadingframe.setVisibility(View.GONE);
                Toast.makeText(RegisterEmailActivity.this, String.valueOf(data.get("res_description")), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
