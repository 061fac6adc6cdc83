package com.alrovio.mobile.android.wlseries.login;

import android.content.Intent;
import android.os.Bundle;

import com.alrovio.mobile.android.truelifelogin.OTPActivity;
import com.alrovio.mobile.android.truelifelogin.RegisterMobileActivity;
import com.alrovio.mobile.android.wlseries.app.ProjectApplication;

/**
 * The app's mobile-number check: the sign-in library's PIN screen, started with the extras it
 * requires. Where the library would go on to its own registration, this one hands the checked
 * number back: RESULT_OK with "msisdn".
 */
public class OtpActivity extends OTPActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Set on the launching intent before super.onCreate, so the library screen finds both
		// extras when it starts.
		getIntent().putExtra("app_name", ProjectApplication.getInstance().getAppNameForAccessBlocking());
		getIntent().putExtra("desc_classname", LoginActivity.class.getName());
		super.onCreate(savedInstanceState);
	}

	@Override
	public void startActivity(Intent intent) {
		// Only the library's own registration screen is intercepted: instead of opening it, the
		// checked number becomes this activity's result. Every other intent starts normally.
		if (intent.getComponent() != null
				&& RegisterMobileActivity.class.getName().equals(intent.getComponent().getClassName())) {
			setResult(RESULT_OK, new Intent().putExtra("msisdn", intent.getStringExtra("msisdn")));
		} else {
			super.startActivity(intent);
		}
	}
}
