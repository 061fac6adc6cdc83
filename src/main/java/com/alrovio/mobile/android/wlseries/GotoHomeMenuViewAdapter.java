/*
 * Menu adapter base whose last item, or any higher index, switches the main tabs to tab 0.
 */
package com.alrovio.mobile.android.wlseries;

public abstract class GotoHomeMenuViewAdapter implements MenuViewAdapter {

	@Override
	public boolean onMenuViewItemClicked(int ind) {
		boolean r = false;
		if ( ind >= getMenuViewCount() - 1 ){
			MainTabsActivity.getRef().onGotoTab(0);
			r = true;
		}
		return r;
	}

}
