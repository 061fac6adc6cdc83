/*
 * Handles push events from the base push intent service. It records each incoming message and its
 * notification type, and supplies the notification's title, text and launch intent. On
 * registration or unregistration it reports the token through NetworkCommunication and notifies
 * the main tabs activity. getContentText returns whatever the last onMessage stored in the message
 * field.
 */
package com.alrovio.mobile.android.wlseries.push;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;

import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.push.PushIntentService;
import com.alrovio.mobile.android.wlseries.MainTabsActivity;
import com.alrovio.mobile.android.wlseries.SplashActivity;
import com.alrovio.mobile.android.wlseries.app.ProjectApplication;

import alrovio.ad.layout.data.LayoutPreference;

public abstract class WLIntentService extends PushIntentService {

	/**
	 * Text of the last message seen by onMessage; null before the first one.
	 */
	private String message;

	public WLIntentService() {
		super("");
	}

	@Override
	protected void onMessage(Intent intent) {
		Log.d("onMessageeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee = " + this);
		message = intent.getStringExtra("message");

		// Type "2" sets the notification flag and selects the push tab. A missing type or "1"
		// clears the flag, and any other value leaves the preference unchanged.
		String type = intent.getExtras().getString("type");
		if (type != null && type.equals("2")) {
			LayoutPreference.setNotiType(this, true);
			MainTabsActivity.setPushTab();
		} else if (type == null || type.equals("1")) {
			LayoutPreference.setNotiType(this, false);
		}

	}

	@Override
	protected String getContentTitle() {
		return getTickerText();
	}

	@Override
	protected String getContentText() {
		return message;
	}

	@Override
	protected void onError(Context context, String errorId) {

	}

	/**
	 * The token is posted with the selected account's name first, then the activity is told, then
	 * the GET registration runs with an empty user id. Both network calls run on this thread, and
	 * their results are ignored.
	 */
	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.d("onRegistered()");
		MainTabsActivity p = MainTabsActivity.getRef();
		Account account = p.getSelectedAccount();
		Log.d("onRegistered() sendRegistrationId");
		NetworkCommunication.sendRegistrationId(ProjectApplication.getInstance().getWLPushConfig(), account, context, registrationId);
		Log.d("onRegistered() p.onRegistered()");
		p.onRegistered();
		NetworkCommunication.registerSenderGet(ProjectApplication.getInstance().getWLPushConfig(), context, registrationId, "");
		Log.d("onRegistered() done");
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		MainTabsActivity p = MainTabsActivity.getRef();
		Account account = p.getSelectedAccount();
		// Unregistration posts the same form as registration, but with an empty register_id.
		NetworkCommunication.sendRegistrationId(ProjectApplication.getInstance().getWLPushConfig(), account, context, "");
		p.onUnregistered();
	}

	@Override
	protected Intent getNotificationIntent(Context context, Intent intent) {
		Intent notificationIntent = new Intent();

		// When the app is not running, the splash activity is launched and the raw "type" extra is
		// forwarded as push_type. Otherwise the main tabs activity is brought forward and the
		// activities above it are cleared.
		if (!ProjectApplication.isRunning()) {
			notificationIntent.setClass(context, SplashActivity.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

			String type = intent.getStringExtra("type");
			notificationIntent.putExtra("push_type", type);
		} else {
			notificationIntent.setClass(context, MainTabsActivity.class);
			notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		}

		// Added on both paths, so the launched activity always receives this flag.
		notificationIntent.putExtra("push_comming", true);

		return notificationIntent;
	}
}
