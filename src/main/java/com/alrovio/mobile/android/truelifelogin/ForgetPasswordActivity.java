/*
 * Lets a user ask for a password reset by entering an e-mail or user name, then shows the outcome.
 * onCreate resolves the app and SSO settings from the launching intent's extras, falling back to
 * string resources, and registers the activity as the UserProfile listener. A tap on the forget
 * button builds a BeanForgetPassword and passes it to UserProfile.setForgetPassword while a
 * loading frame covers the screen. The answer arrives in onProfileSuccess or onProfileError, and
 * each posts its UI work through the shared handler. Among the replies, only a fully successful
 * one closes the screen.
 */
package com.alrovio.mobile.android.truelifelogin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alrovio.mobile.android.mylife.service.sso.UserProfile;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanForgetPassword;

import java.util.HashMap;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener, UserProfile.UserProfileListener {

    private Bundle extras = null;
    /**
     * Created in a field initializer, so it is tied to the looper of the thread that builds the
     * activity; the listener callbacks post through it so views are touched on that thread,
     * whichever thread delivers the answer.
     */
    Handler handler = new Handler();
    private AlertDialog.Builder builder = null;
    private EditText forgetpassword_edittext_email = null;
    private Button forgetpassword_button_forget = null;
    private LinearLayout forgetpassword_loadingframe = null;
    private UserProfile profile = null;
    private BeanForgetPassword model = null;
    private String APP_ID = "";
    private String APP_NAME = "";
    private String APP_DISPLAYNAME = "";
    private String SSO_SECRET = "";
    private String SSO_API_KEY = "";

    @Override
    public void onDestroy() {
        // An answer that comes after the screen is gone is dropped.
        profile.setOnListener(null);
        // Drops any dialog or toast still queued, so none runs against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        // Returning false leaves the key unconsumed; for Back, finish() has already been
        // requested, and other keys get no handling here.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.truelifeforgetpassword_activity);
        // Each optional setting below prefers the intent extra and otherwise uses the bundled
        // string resource; for example, with no sso_api_key extra, truelifelogin_sso_api_key is
        // sent.
        extras = this.getIntent().getExtras();
        APP_NAME = extras.getString("app_name");
        if (extras.containsKey("app_id")) {
            APP_ID = extras.getString("app_id");
        } else {
            APP_ID = getString(R.string.truelifelogin_app_id);
        }
        if (extras.containsKey("app_displayname")) {
            APP_DISPLAYNAME = extras.getString("app_displayname");
        } else {
            APP_DISPLAYNAME = APP_NAME;
        }
        if (extras.containsKey("sso_secret")) {
            SSO_SECRET = extras.getString("sso_secret");
        } else {
            SSO_SECRET = getString(R.string.truelifelogin_sso_secret);
        }
        if (extras.containsKey("sso_api_key")) {
            SSO_API_KEY = extras.getString("sso_api_key");
        } else {
            SSO_API_KEY = getString(R.string.truelifelogin_sso_api_key);
        }
        profile = new UserProfile(ForgetPasswordActivity.this);
        // Registered before init, so the listener is in place before the button can start a
        // request.
        profile.setOnListener(this);
        init();
    }

    private void init() {
        forgetpassword_edittext_email = (EditText) findViewById(R.id.truelifeforgetpassword_email_edittext_username);
        forgetpassword_button_forget = (Button) findViewById(R.id.truelifeforgetpassword_email_button_forget);
        forgetpassword_loadingframe = (LinearLayout) findViewById(R.id.truelifeforgetpassword_loadingframe);
        forgetpassword_button_forget.setOnClickListener(this);
        // Giving the loading frame a click listener makes it clickable, so it absorbs taps meant
        // for the views beneath; onClick ignores its id.
        forgetpassword_loadingframe.setOnClickListener(this);
    }

    @Override
    public void onProfileError(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                forgetpassword_loadingframe.setVisibility(View.GONE);
                Toast.makeText(ForgetPasswordActivity.this, String.valueOf(msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onProfileSuccess(HashMap<String, Object> data, String method) {
        // Two checks must pass: the outer rescode and then response.header.code. Rescode 200 with
        // header code 200 shows header.description and closes the screen on OK. Rescode 200 with
        // any other header code shows header.description in a dialog that only dismisses. Any
        // other rescode shows res_description as a toast.
        if (String.valueOf(data.get("rescode")).equalsIgnoreCase("200")) {
            // The nested maps are cast unchecked and are expected to be present whenever rescode
            // is 200.
            final HashMap<String, Object> response = (HashMap<String, Object>) data.get("response");
            final HashMap<String, Object> header = (HashMap<String, Object>) response.get("header");
            if (String.valueOf(header.get("code")).equalsIgnoreCase("200")) {
            	handler.post(new Runnable() {
					@Override
					public void run() {
						forgetpassword_loadingframe.setVisibility(View.GONE);
						showAlertAndExitDialog(String.valueOf(header.get("description")));
					}
				});
            } else {
            	handler.post(new Runnable() {
					@Override
					public void run() {
						forgetpassword_loadingframe.setVisibility(View.GONE);
						showAlertDialog(String.valueOf(header.get("description")));
					}
				});
            }
        } else {
        	handler.post(new Runnable() {
				@Override
				public void run() {
					forgetpassword_loadingframe.setVisibility(View.GONE);
					Toast.makeText(ForgetPasswordActivity.this, String.valueOf(data.get("res_description")), Toast.LENGTH_SHORT)
                    .show();
				}
			});
        }
    }

    private void showAlertDialog(String text) {
        builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher2);
        builder.setTitle(APP_DISPLAYNAME);
        builder.setMessage(text);
        builder.setPositiveButton(R.string.truelifelogin_button_ok, null);
        builder.show();
    }

    /**
     * Like showAlertDialog, but pressing OK finishes the activity and returns to the screen that
     * launched it.
     */
    private void showAlertAndExitDialog(String text) {
        builder = new AlertDialog.Builder(this);
        builder.setIcon(R.drawable.ic_launcher2);
        builder.setTitle(APP_DISPLAYNAME);
        builder.setMessage(text);
        builder.setPositiveButton(R.string.truelifelogin_button_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });
        builder.show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.truelifeforgetpassword_email_button_forget) {
            // Input is rejected only when it is empty or equals the text "null" in any letter
            // case; anything else is sent as typed, with no format check.
            if ((!String.valueOf(forgetpassword_edittext_email.getText()).equalsIgnoreCase(""))
                    && !String.valueOf(forgetpassword_edittext_email.getText()).equalsIgnoreCase("null")) {
                model = new BeanForgetPassword();
                model.setAPIKEY(SSO_API_KEY);
                model.setAPP_ID(APP_ID);
                model.setUSERNAME(java.net.URLEncoder.encode(String.valueOf(forgetpassword_edittext_email.getText())));
                model.setSECRET_KEY(SSO_SECRET);
                model.setFORMAT("json");
                // Shown before the request starts and hidden again by whichever callback answers.
                forgetpassword_loadingframe.setVisibility(View.VISIBLE);
                profile.setForgetPassword(model);
            } else {
                showAlertDialog(String.valueOf(getString(R.string.truelifelogin_error_msg_019)));
            }
        }

    }
}
