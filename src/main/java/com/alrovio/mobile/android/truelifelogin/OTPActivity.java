/*
 * Runs a two-step mobile-number check: the user enters a ten-digit number and requests a PIN, then
 * enters the received PIN to validate it. Each tap sends a request through UtilHttpConnection.get
 * with a connection key. The reply arrives in rendercallback, which parses it with SSOJSONParser
 * and branches on that key, or in errorcallback, which only shows its message. A successful PIN
 * request locks the number field and opens the PIN field. A successful validation starts
 * RegisterMobileActivity with the number and all app settings, then closes this screen. MSISDN is
 * shared state: the request tap sets it and the validate tap reuses it.
 */
package com.alrovio.mobile.android.truelifelogin;

import android.app.Activity;
import android.app.AlertDialog;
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

import com.alrovio.mobile.android.callback.ResponseCallback;
import com.alrovio.mobile.android.mylife.service.sso.api.SSOAPIs;
import com.alrovio.mobile.android.mylife.service.sso.json.SSOJSONParser;
import com.alrovio.mobile.android.util.UtilGenerator;
import com.alrovio.mobile.android.util.http.UtilHttpConnection;

import java.net.URLEncoder;

import org.json.JSONException;

public class OTPActivity extends Activity implements View.OnClickListener, ResponseCallback {

    private Bundle extras = null;

    // 1.1 views
    private EditText trueotp_edittext_username = null;
    private Button trueotp_button_request_pin = null;
    private EditText trueotp_edittext_password = null;
    private Button trueotp_button_validate_pin = null;
    private LinearLayout trueotp_loadingframe = null;
    private TextView trueotp_loadingframe_text = null;

    /**
     * Built with the activity, so posted runnables run on that thread's looper; the network
     * callbacks route their view changes through it.
     */
    Handler handler = new Handler();

    // 2.1 makes json object for parsing data
    private SSOJSONParser json = null;

    // dialog
    private AlertDialog.Builder builder = null;

    // 3.1 connection keys identifying each request's response
    private String API_KEY_GET_REQUEST_PIN = "api_request_pin";
    private String API_KEY_GET_VALIDATE_PIN = "api_validate_pin";

    private String UID = "";
    /**
     * Holds the number typed at the last request-PIN tap; the validate tap sends this stored
     * value, not what the field holds later.
     */
    private String MSISDN = "";
    private String APP_ID = "";
    private String APP_NAME = "";
    private String APP_DISPLAYNAME = "";
    private String SSO_SECRET = "";
    private String SSO_API_KEY = "";
    /**
     * Class name passed on unchanged to RegisterMobileActivity as desc_classname.
     */
    private String NEXT_INTENT = "";
    /**
     * Drawable id used for dialog icons; it defaults to ic_launcher and is forwarded to the next
     * screen.
     */
    private int RES_ICON = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.truelifeotp_activity);
        extras = this.getIntent().getExtras();
        UID = UtilGenerator.getDeviceID(this);
        APP_NAME = extras.getString("app_name");
        // desc_classname and app_name are read without a resource fallback, unlike the settings
        // below.
        NEXT_INTENT = extras.getString("desc_classname");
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
        if (extras.containsKey("res_icon")) {
            RES_ICON = extras.getInt("res_icon");
        } else {
            RES_ICON = R.drawable.ic_launcher;
        }
        init();
    }

    private void init() {
        trueotp_edittext_username = (EditText) findViewById(R.id.trueotp_edittext_username);
        trueotp_button_request_pin = (Button) findViewById(R.id.trueotp_button_request_pin);
        trueotp_edittext_password = (EditText) findViewById(R.id.trueotp_edittext_password);
        trueotp_button_validate_pin = (Button) findViewById(R.id.trueotp_button_validate_pin);
        trueotp_loadingframe = (LinearLayout) findViewById(R.id.trueotp_loadingframe);
        trueotp_loadingframe_text = (TextView) findViewById(R.id.trueotp_loadingframe_text);
        trueotp_button_request_pin.setOnClickListener(this);
        trueotp_button_validate_pin.setOnClickListener(this);
        // A clickable loading frame absorbs taps while a request runs, so the buttons beneath
        // cannot be pressed again; its id matches neither branch of onClick.
        trueotp_loadingframe.setOnClickListener(this);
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
    public void errorcallback(final String msg) {
        // Hides the loading frame and shows the text as a toast; no listener or field state
        // changes, so the user stays on the same step and can retry.
        handler.post(new Runnable() {
            @Override
            public void run() {
                trueotp_loadingframe.setVisibility(View.GONE);
                Toast.makeText(OTPActivity.this, String.valueOf(msg), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void rendercallback(String data, String connection_key) {
        try {
            json = new SSOJSONParser(data);
            // Only code 200 counts as success; any other code shows the reply's description in a
            // dialog and leaves the screen on its current step.
            if (json.getStringValueFromNodeName("code").equals("200")) {
                // The connection key is the one onClick passed to UtilHttpConnection.get, and it
                // tells the two requests' replies apart.
                if (connection_key.equalsIgnoreCase(API_KEY_GET_REQUEST_PIN)) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            trueotp_loadingframe.setVisibility(View.GONE);
                            // Once a PIN is sent, the number can no longer be edited and
                            // request-PIN taps are ignored, so MSISDN stays the number the PIN
                            // went to.
                            trueotp_edittext_username.setEnabled(false);
                            trueotp_edittext_password.setEnabled(true);
                            trueotp_button_request_pin.setOnClickListener(null);
                            // Reattached even though init already set it, so the validate button
                            // is listening once the PIN field opens.
                            trueotp_button_validate_pin.setOnClickListener(OTPActivity.this);
                            showAlertDialog(getString(R.string.truelifelogin_otp_text_04));
                        }
                    });
                } else if (connection_key.equalsIgnoreCase(API_KEY_GET_VALIDATE_PIN)) {

                    // Forwards every resolved setting, not just the number, so the next screen
                    // gets the same values; finish() then removes this screen from the back stack.
                    Intent intent = new Intent();
                    intent.setClass(this, RegisterMobileActivity.class);
                    intent.putExtra("msisdn", MSISDN);
                    intent.putExtra("app_name", APP_NAME);
                    intent.putExtra("app_displayname", APP_DISPLAYNAME);
                    intent.putExtra("app_id", APP_ID);
                    intent.putExtra("sso_secret", SSO_SECRET);
                    intent.putExtra("sso_api_key", SSO_API_KEY);
                    intent.putExtra("res_icon", RES_ICON);
                    intent.putExtra("desc_classname", NEXT_INTENT);
                    startActivity(intent);
                    finish();
                }
            } else {
                final String msg = json.getStringValueFromNodeName("description");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        trueotp_loadingframe.setVisibility(View.GONE);
                        showAlertDialog(String.valueOf(msg));
                    }
                });
            }

        } catch (final JSONException e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    trueotp_loadingframe.setVisibility(View.GONE);
                    showAlertDialog(String.valueOf(e.getMessage()));
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    trueotp_loadingframe.setVisibility(View.GONE);
                    showAlertDialog(String.valueOf(e.getMessage()));
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.trueotp_button_request_pin) {
            MSISDN = String.valueOf(trueotp_edittext_username.getText());
            // Accepted input is exactly ten characters that parse as a long. For example,
            // 0123456789 sends the request. 01234567ab has ten characters but fails parsing and
            // shows error 005. 12345 shows error 005, and an empty field shows error 014.
            if (String.valueOf(MSISDN).length() == 10) {
                try {
                    // Parsed only to check that the text forms a number; the result is discarded
                    // and the original string is sent, which keeps any leading zero.
                    Long.parseLong(MSISDN);
                    trueotp_loadingframe_text.setText(R.string.truelifelogin_loading_msg_03);
                    trueotp_loadingframe.setVisibility(View.VISIBLE);
                    // Sends the URL-encoded app name with fixed literal arguments; the reply comes
                    // back to rendercallback under API_KEY_GET_REQUEST_PIN.
                    UtilHttpConnection.get(this, SSOAPIs.getRequestPin_VERSION2("request_otp", URLEncoder.encode(APP_NAME),
                            "register", MSISDN, "android", "0", "json"), null, API_KEY_GET_REQUEST_PIN, null, 0, this,
                            false, false);
                } catch (Exception e) {
                    showAlertDialog(getString(R.string.truelifelogin_error_msg_005));
                }
            } else if (String.valueOf(MSISDN).length() == 0) {
                showAlertDialog(getString(R.string.truelifelogin_error_msg_014));
            } else {
                showAlertDialog(getString(R.string.truelifelogin_error_msg_005));
            }
        } else if (v.getId() == R.id.trueotp_button_validate_pin) {
            String pin = String.valueOf(trueotp_edittext_password.getText());
            // Any non-empty PIN is sent; its length and digits are left for the server to judge,
            // and a non-200 reply shows its description as a dialog.
            if (pin.length() > 0) {
                trueotp_loadingframe_text.setText(R.string.truelifelogin_loading_msg_04);
                trueotp_loadingframe.setVisibility(View.VISIBLE);
                UtilHttpConnection
                        .get(this, SSOAPIs.getValidatePin_VERSION2("validate_otp", URLEncoder.encode(APP_NAME), "register",
                                MSISDN, pin, "android", "json"), null, API_KEY_GET_VALIDATE_PIN, null, 0, this, false,
                                false);
            } else {
                showAlertDialog(getString(R.string.truelifelogin_error_msg_009));
            }
        }
    }
}
