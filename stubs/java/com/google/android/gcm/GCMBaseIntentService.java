// Stand-in for the GCM client library (com.google.android.gcm), which no registry serves: called members only.
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

/**
 * The app's push service: a registration result becomes onRegistered/onUnregistered/onError (the
 * id is kept for GCMRegistrar.getRegistrationId), a message becomes onMessage.
 */
public abstract class GCMBaseIntentService extends IntentService {

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService");
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (GCMRegistrar.REGISTRATION.equals(intent.getAction())) {
			String id = intent.getStringExtra("registration_id");
			String old = GCMRegistrar.getRegistrationId(this);
			if (id != null) {
				getSharedPreferences(GCMRegistrar.PREFS, MODE_PRIVATE).edit().putString("regId", id).commit();
				onRegistered(this, id);
			} else if (intent.getStringExtra("unregistered") != null) {
				getSharedPreferences(GCMRegistrar.PREFS, MODE_PRIVATE).edit().remove("regId").commit();
				onUnregistered(this, old);
			} else {
				onError(this, intent.getStringExtra("error"));
			}
		} else {
			// Every other action lands here, unlike the real service, which checks for RECEIVE.
			onMessage(this, intent);
		}
	}
}
