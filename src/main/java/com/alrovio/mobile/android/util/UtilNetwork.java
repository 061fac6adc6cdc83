/*
 * A thin static facade that forwards both network queries to TrueAppUtility unchanged, so callers
 * depend on this class rather than on that utility.
 */
package com.alrovio.mobile.android.util;

import android.content.Context;

import com.alrovio.mobile.android.access_blocking.util.TrueAppUtility;

public class UtilNetwork {

	public static boolean chkNetworkConnect(Context context) {
		return TrueAppUtility.isNetworkAvailable(context);
	}

	/** "wifi", "3g", "edge", "gprs", ... or "not connect". */
	public static String getNetworkType(Context context) {
		return TrueAppUtility.checkNeyworkType(context);
	}
}
