package alrovio.ad.layout.h.shopping;

import android.content.Context;

import com.alrovio.mobile.android.wlseries.push.WLPushBoardcastReceiver;

/** Hands push messages to the app's push service. */
public class ShoppingPushReceiver extends WLPushBoardcastReceiver {
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		// This hands over the class name, and the base receiver starts the service by that name.
		return ShoppingIntentService.class.getName();
	}
}
