package com.alrovio.mobile.android.wlseries;

/**
 * When we want to use MenuView, Adapter need to implement this interface to
 * provide all information of each menu item.
 */
public interface MenuViewAdapter {

	/**
	 * Get total number of menu items.
	 * 
	 * @return the total number of menu items.
	 */
	public int getMenuViewCount();

	/**
	 * Get icon resource for the menu item.
	 * 
	 * @param position
	 *            the index of the item
	 * @return the menu icon of this item.
	 */
	public int getIconId(int position);

	/**
	 * Get URL of the menu item. This will be used when user click on the menu
	 * item.
	 * 
	 * @param position
	 *            the index of the menu item
	 * @return the URL of this item
	 */
	public String getUrl(int position);

	/**
	 * When the item is clicked, we have to process something before process our
	 * basic part.
	 * 
	 * @param position
	 *            the index of the menu item
	 * @return return true if we want to stop basic part (displaying new page.)
	 */
	public boolean onMenuViewItemClicked(int position);
}
