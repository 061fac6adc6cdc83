/*
 * Splash screen that fades in an image over 1.5 seconds, then checks for external storage and
 * hands off to the access blocking library with intents for MainTabsActivity and for coming back
 * here. A launch from a push notification skips the splash when the application is already
 * running. A small stat widget is loaded while the animation plays if there is a network
 * connection.
 */
package com.alrovio.mobile.android.wlseries;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.cyneno.android.tool.app.ToolAlertDialog;
import com.cyneno.android.tool.app.ToolProgressDialog;
import com.cyneno.android.tool.utils.FileUtil;
import com.cyneno.android.tool.utils.HttpUtils;
import com.alrovio.mobile.android.access_blocking.util.AccessBlocking;
import com.alrovio.mobile.android.wlseries.app.ProjectApplication;

public class SplashActivity extends Activity implements View.OnClickListener,
		Animation.AnimationListener {
	private ImageView imageView;
	private Animation fadeIn;
	private Animation fadeOut;
	private final int START_ANIMATION = 0;
	private ToolProgressDialog pDialog;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// push notification handle when backgroud mode and foreground mode
		final boolean pushComming = getIntent().getBooleanExtra(
				"push_comming", false);
		// When a push arrives and the app is already running, the main tabs are brought to the
		// front with CLEAR_TOP and the splash finishes without animating.
		if (pushComming) {
			ProjectApplication application = (ProjectApplication) getApplication();
			if (ProjectApplication.isRunning()) {
				Intent nextIntent = new Intent(this, MainTabsActivity.class);
				nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(nextIntent);
				finish();
				return;
			}
		}

		((ProjectApplication) getApplication()).runApp();

		setContentView(R.layout.splashscreen);

		imageView = (ImageView) findViewById(R.id.splashimage);
		fadeIn = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
		// Fill-after keeps the image at full opacity when the fade ends; the listener makes
		// onAnimationEnd drive the next step.
		fadeIn.setDuration(1500);
		fadeIn.setFillAfter(true);
		fadeIn.setAnimationListener(this);
		fadeOut = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
		fadeOut.setDuration(1500);
		fadeOut.setFillAfter(true);
		fadeOut.setAnimationListener(this);
		imageView.startAnimation(fadeIn);

		// for true hit
		if (HttpUtils.isHasNetworkConnection(this)) {
			TrueHit trueHit = (TrueHit) findViewById(R.id.trueHit);
			trueHit.load(ProjectApplication.getInstance().getAppId());
		}

	}

	// for access blocking lib
	private void checkAccessBlocking() {
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// final intent
		Intent nextIntent = new Intent(this, MainTabsActivity.class);
		nextIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The push type is passed on so the main tabs receive the type of notification that
		// started the app.
		nextIntent.putExtra("push_type",getIntent().getStringExtra("push_type"));

		// back intent
		Intent previousIntent = new Intent(this, SplashActivity.class);
		previousIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// get instance
		AccessBlocking accessBlocking = AccessBlocking.getInstance(this,
				nextIntent, previousIntent);

		// check with app name, version and device id
		accessBlocking.checking(ProjectApplication.getInstance().getAppNameForAccessBlocking(),
				ProjectApplication.getInstance().getAppVersion(),
				telephonyManager.getDeviceId(), "android");
	}
	
	private void finishSplash()
	{
		Intent intent = new Intent(this, MainTabsActivity.class);
		startActivity(intent);
		finish();
	}
	
	public void onClick(View v) {
		// The listener is cleared before cancel so the end callback does not start the storage and
		// access checks.
		if (!fadeIn.hasEnded()) {
			fadeIn.setAnimationListener(null);
			fadeIn.cancel();
		}
	}

	public void onAnimationEnd(Animation animation) {

		// Only the end of the fade-in moves on; with no external storage the user is told to
		// insert a card, and OK ends the process.
		if (animation.equals(fadeIn)) {
			if (FileUtil.isExternalPathExist()) {
				checkAccessBlocking();
			} else {
				ToolAlertDialog.show(this, "Please Insert SDCard!!", 0,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								finish();
								System.exit(0);
							}
						});
				return;
			}
		} else if (animation.equals(fadeOut)) {

		}
	}

	public void onAnimationRepeat(Animation animation) {

	}

	public void onAnimationStart(Animation animation) {

	}

	/**
	 * Any progress dialog is dismissed before finishing so it does not outlive the activity
	 * window.
	 */
	public void finish() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
		super.finish();
	}

}
