/*
 * Wraps android.util.Log behind one static switch that starts off, so nothing is written until
 * setIsLoggable(true); a null message is logged as the text "null".
 */
package com.alrovio.mobile.android.access_blocking.util;

import android.util.Log;

/** The access gate's log, switched on and off by OutgoingCallReceiver. */
public class LOG {
	private static boolean loggable = false;

	public static void setIsLoggable(boolean on) {
		loggable = on;
	}

	public static void d(String tag, String msg) {
		if (loggable) {
			Log.d(tag, String.valueOf(msg));
		}
	}

	public static void e(String tag, String msg) {
		if (loggable) {
			Log.e(tag, String.valueOf(msg));
		}
	}

	public static void v(String tag, String msg) {
		if (loggable) {
			Log.v(tag, String.valueOf(msg));
		}
	}
}
