/*
 * GCM receiver whose subclasses must name the intent service class that handles its messages.
 */
package com.alrovio.mobile.android.wlseries.push;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public abstract class WLPushBoardcastReceiver extends GCMBroadcastReceiver {

	@Override
	protected abstract String getGCMIntentServiceClassName(Context context);
}
