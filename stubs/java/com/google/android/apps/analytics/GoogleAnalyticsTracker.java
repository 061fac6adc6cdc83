// Stand-in for the old Google Analytics for Android (com.google.android.apps.analytics), which no registry serves: called members only.
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/** Records the sessions and page views it is told of in the log (tag "GoogleAnalyticsTracker"). */
public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker self = new GoogleAnalyticsTracker();
	private String account;

	public static GoogleAnalyticsTracker getInstance() {
		return self;
	}

	/**
	 * Ignores dispatchPeriod; nothing is sent, only logged.
	 */
	public void startNewSession(String account, int dispatchPeriod, Context context) {
		startNewSession(account, context);
	}

	public void startNewSession(String account, Context context) {
		this.account = account;
		Log.i(TAG, "session " + account);
	}

	public void trackPageView(String page) {
		Log.i(TAG, "pageview " + account + " " + page);
	}
}
