/*
 * Writes debug lines through android.util.Log only while the static switch is on; it starts on and
 * nothing here turns it off.
 */
package com.alrovio.mobile.android.composer.Util;

import android.util.Log;

/** The compose screen's log. */
public class LOG {
	private static boolean loggable = true;

	public static boolean isLoggable() {
		return loggable;
	}

	public static void d(String tag, String msg) {
		if (loggable) {
			Log.d(tag, String.valueOf(msg));
		}
	}
}
