// Stand-in for the GCM client library (com.google.android.gcm), which no registry serves: called members only.
package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Registration with the push service. There is no push service here: register hands out an id at
 * once and delivers it the way the service would, as a REGISTRATION broadcast to the app's own
 * receiver; the id is kept until unregister.
 */
public final class GCMRegistrar {
	static final String PREFS = "com.google.android.gcm";
	static final String REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

	/**
	 * Checks nothing; the real one throws on devices without GCM support.
	 */
	public static void checkDevice(Context context) {
	}

	public static void checkManifest(Context context) {
	}

	public static String getRegistrationId(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		deliver(context, new Intent(REGISTRATION).putExtra("registration_id", "stub-" + UUID.randomUUID()));
	}

	public static void unregister(Context context) {
		deliver(context, new Intent(REGISTRATION).putExtra("unregistered", context.getPackageName()));
	}

	static void deliver(Context context, Intent intent) {
		context.sendBroadcast(intent.setPackage(context.getPackageName()).addCategory(context.getPackageName()));
	}
}
