package alrovio.ad.layout.h.shopping;

import com.alrovio.mobile.android.wlseries.push.WLIntentService;

/** The app's push service: the notification's icon, ticker and id. */
public class ShoppingIntentService extends WLIntentService {
	@Override
	protected int getPushIconId() {
		return R.drawable.ic_launcher;
	}

	@Override
	protected String getTickerText() {
		return "Shopping";
	}

	@Override
	protected int getNotificationId() {
		// Every push uses the same id, so a new notification replaces the one on screen rather
		// than adding another.
		return 1;
	}
}
