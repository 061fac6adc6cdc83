/*
 * Describes the menu items by position: PAGES and ICONS are parallel arrays, so item i pairs
 * PAGES[i] with ICONS[i], and its url is the shared page prefix plus that name.
 */
package alrovio.ad.layout.h.shopping;

import com.alrovio.mobile.android.wlseries.GotoHomeMenuViewAdapter;

/** The dockless menu: one page per item; the last item goes home. */
public class ShoppingMenuViewAdapter extends GotoHomeMenuViewAdapter {
	/**
	 * Both arrays must keep the same length and order, since the count comes from PAGES alone.
	 */
	private static final String[] PAGES = { "category", "promotion", "extras", "about", "home" };
	private static final int[] ICONS = { R.drawable.menu_category, R.drawable.menu_promotion, R.drawable.menu_more,
			R.drawable.menu_about, R.drawable.menu_home };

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
