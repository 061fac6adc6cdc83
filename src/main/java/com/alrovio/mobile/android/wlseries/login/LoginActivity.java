package com.alrovio.mobile.android.wlseries.login;

import android.content.Intent;
import android.os.Bundle;

import com.alrovio.mobile.android.truelifelogin.utils.LoginConfig;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.app.ProjectApplication;

import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.layout.data.LayoutPreference;

/**
 * The app's login: the sign-in library's screen, started with the extras it requires. Where the
 * library would open its next screen after signing in, this one hands the signed-in user back
 * instead: RESULT_OK with "data" = {"uid","access_token"}, also kept in LayoutPreference.
 */
public class LoginActivity extends com.alrovio.mobile.android.truelifelogin.LoginActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ProjectApplication app = ProjectApplication.getInstance();
		getIntent().putExtra("app_name", app.getAppNameForAccessBlocking());
		getIntent().putExtra("app_version", app.getAppVersion());
		getIntent().putExtra("desc_classname", LoginActivity.class.getName());
		getIntent().putExtra("cache_name", getString(R.string.cache_name));
		super.onCreate(savedInstanceState);
	}

	@Override
	public void startActivity(Intent intent) {
		if (intent.getComponent() != null && LoginActivity.class.getName().equals(intent.getComponent().getClassName())) {
			signedIn();
		} else {
			super.startActivity(intent);
		}
	}

	private void signedIn() {
		LoginConfig config = new LoginConfig(this, getString(R.string.cache_name), getString(R.string.fobject_login_config));
		try {
			String uid = config.getSSOID();
			String token = config.get("access_token");
			LayoutPreference.setUserId(this, uid);
			LayoutPreference.setToken(this, token);
			setResult(RESULT_OK, new Intent().putExtra("data",
					new JSONObject().put("uid", uid).put("access_token", token).toString()));
		} catch (JSONException e) {
			setResult(RESULT_CANCELED);
		}
	}
}
