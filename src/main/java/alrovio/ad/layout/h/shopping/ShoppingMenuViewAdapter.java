package alrovio.ad.layout.h.shopping;

import com.alrovio.mobile.android.wlseries.GotoHomeMenuViewAdapter;

/** The dockless menu: one page per item; the last item goes home. */
public class ShoppingMenuViewAdapter extends GotoHomeMenuViewAdapter {
	private static final String[] PAGES = { "category", "promotion", "extras", "about", "home" };
	private static final int[] ICONS = { R.drawable.tabbar2_act, R.drawable.tabbar3_act, R.drawable.tabbar4_act,
			R.drawable.tabbar5_act, R.drawable.tabbar1_act };

	@Override
	public int getMenuViewCount() {
		return PAGES.length;
	}

	@Override
	public int getIconId(int position) {
		return ICONS[position];
	}

	@Override
	public String getUrl(int position) {
		return ShoppingApplication.PAGES + PAGES[position];
	}
}
