package com.alrovio.mobile.android.wlseries.login;

import android.content.Intent;
import android.os.Bundle;

import com.cyneno.android.tool.Log;

import com.alrovio.mobile.android.truelifelogin.OTPActivity;
import com.alrovio.mobile.android.truelifelogin.RegisterEmailActivity;
import com.alrovio.mobile.android.truelifelogin.RegisterMobileActivity;
import com.alrovio.mobile.android.truelifelogin.WebViewActivity;
import com.alrovio.mobile.android.truelifelogin.utils.LoginConfig;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.app.ProjectApplication;

import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.layout.data.LayoutPreference;

/**
 * The app's login: the sign-in library's screen, started with the extras it requires. Where the
 * library would open its next screen after signing in, this one hands the signed-in user back
 * instead: RESULT_OK with "data" = {"uid","access_token"}, also kept in LayoutPreference. Its
 * register buttons open the app's own registration (RegisterActivity by e-mail after the terms,
 * RegisterPhoneActivity by mobile), whose new member is handed back the same way, as is the one
 * that a web registration page stored.
 */
public class LoginActivity extends com.alrovio.mobile.android.truelifelogin.LoginActivity {
	/**
	 * These are request codes for the app's registration screens and the web page. Results with
	 * any other code go to the parent.
	 */
	private static final int REGISTER = 20;
	private static final int WEB_REGISTER = 21;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ProjectApplication app = ProjectApplication.getInstance();
		// These extras are put on the intent before super.onCreate, where the library reads them.
		getIntent().putExtra("app_name", app.getAppNameForAccessBlocking());
		getIntent().putExtra("app_version", app.getAppVersion());
		// Naming this class makes the library's after-sign-in screen this activity, which
		// startActivity catches.
		getIntent().putExtra("desc_classname", LoginActivity.class.getName());
		getIntent().putExtra("cache_name", getString(R.string.cache_name));
		super.onCreate(savedInstanceState);
	}

	@Override
	public void startActivity(Intent intent) {
		// An intent without a component gives "" and goes to the parent unchanged.
		String target = intent.getComponent() == null ? "" : intent.getComponent().getClassName();
		if (target.equals(LoginActivity.class.getName())) {
			signedIn();
		} else if (target.equals(RegisterEmailActivity.class.getName())) {
			startActivityForResult(new Intent(this, RegisterActivity.class), REGISTER);
		} else if (target.equals(OTPActivity.class.getName()) || target.equals(RegisterMobileActivity.class.getName())) {
			String msisdn = intent.getStringExtra("msisdn");
			// A missing msisdn is passed on as "not".
			startActivityForResult(new Intent(this, RegisterPhoneActivity.class).putExtra("msisdn", msisdn == null ? "not" : msisdn),
					REGISTER);
		} else if (target.equals(WebViewActivity.class.getName())) {
			// The web page is started for a result, so the member it stored can be handed back on
			// return.
			startActivityForResult(intent, WEB_REGISTER);
		} else {
			super.startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result counts only with a "data" extra. A malformed one is logged, and the activity
		// stays open.
		if (requestCode == REGISTER && resultCode == RESULT_OK && data != null && data.getStringExtra("data") != null) {
			try {
				JSONObject member = new JSONObject(data.getStringExtra("data"));
				LayoutPreference.setUserId(this, member.getString("uid"));
				LayoutPreference.setToken(this, member.getString("access_token"));
				setResult(RESULT_OK, new Intent().putExtra("data", member.toString()));
				finish();
			} catch (JSONException e) {
				Log.e("LoginActivity: no member in " + data.getStringExtra("data"), e);
			}
		} else if (requestCode == WEB_REGISTER && resultCode == RESULT_OK) {
			signedIn();
			// finish runs whether signedIn set RESULT_OK or RESULT_CANCELED.
			finish();
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void signedIn() {
		LoginConfig config = new LoginConfig(this, getString(R.string.cache_name), getString(R.string.fobject_login_config));
		try {
			String uid = config.getSSOID();
			String token = config.get("access_token");
			// The preferences are written before the JSON is built, so a JSON error leaves them
			// updated while RESULT_CANCELED is reported.
			LayoutPreference.setUserId(this, uid);
			LayoutPreference.setToken(this, token);
			setResult(RESULT_OK, new Intent().putExtra("data",
					new JSONObject().put("uid", uid).put("access_token", token).toString()));
		} catch (JSONException e) {
			setResult(RESULT_CANCELED);
		}
	}
}
