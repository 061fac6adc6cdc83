package com.cyneno.android.tool.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class HttpUtils {

	public static boolean isHasNetworkConnection(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No connectivity service or no active network both count as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** A web address, as opposed to a file path or an asset name. */
	public static boolean isHttpConnection(String url) {
		return url != null && (url.startsWith("http://") || url.startsWith("https://"));
	}
}
