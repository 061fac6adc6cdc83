package com.alrovio.mobile.android.truelifecommon.Util;

import android.util.Log;

/** The about and feedback dialogs' log. */
public class ViewLog {
	public static void d(String tag, String msg) {
		// String.valueOf logs a null message as the text "null" instead of passing null to Log.d.
		Log.d(tag, String.valueOf(msg));
	}
}
