/*
 * Static helpers for a device id, the current time, a unique transaction id and date formatting.
 */
package com.alrovio.mobile.android.util;

import android.content.Context;
import android.provider.Settings;

import com.cyneno.android.tool.utils.DeviceUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class UtilGenerator {

	/** The IMEI, or the Android id where there is none. */
	public static String getDeviceID(Context context) {
		String id = DeviceUtils.getIMEI(context);
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id;
	}

	public static long getMilisec() {
		return System.currentTimeMillis();
	}

	/** A unique name, fit for a file. */
	public static String genTransactionId() {
		// Shaped as <millis>_<32 hex digits>: the millisecond prefix orders ids by time, and the
		// dashless UUID keeps ids made in the same millisecond apart.
		return System.currentTimeMillis() + "_" + UUID.randomUUID().toString().replace("-", "");
	}

	public static String millisec2Date(String pattern, long millisec) {
		// Locale.US keeps digits and month names in English whatever the device language. A new
		// formatter per call avoids sharing a SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(millisec));
	}
}
