/*
 * Push manager adapter that registers with the sender id from the application's push config.
 * isRegistered answers from the registration flag that MainTabsActivity keeps for the context.
 */
package com.alrovio.mobile.android.wlseries.push;

import android.content.Context;

import com.cyneno.android.tool.push.PushManagerAdapter;
import com.alrovio.mobile.android.wlseries.MainTabsActivity;
import com.alrovio.mobile.android.wlseries.app.ProjectApplication;

public class WLPushManagerAdapter extends PushManagerAdapter {

	public WLPushManagerAdapter(Context context) {
		super(context, ProjectApplication.getInstance().getWLPushConfig().getC2DMSender());
	}

	public boolean isRegistered() {
		return MainTabsActivity.getRegister(getContext());
	}
}
