/*
 * Plain value object filled through chained setters that each return this, as in new
 * MainTabDataHolder().setContentUrl(url).setNeedLogin(true). Until set, the bitmaps and url are
 * null and needLogin is false.
 */
package com.alrovio.mobile.android.wlseries.data.holder;

import android.graphics.Bitmap;

/** One tab as MainTabsActivity shows it: its two images, page and whether it needs login. */
public class MainTabDataHolder {
	/**
	 * Bitmaps are held by reference, not copied.
	 */
	private Bitmap imageNonActive;
	private Bitmap imageActive;
	private String contentUrl;
	private boolean needLogin;

	public MainTabDataHolder setImageNonActive(Bitmap image) {
		imageNonActive = image;
		return this;
	}

	public MainTabDataHolder setImageActive(Bitmap image) {
		imageActive = image;
		return this;
	}

	public MainTabDataHolder setContentUrl(String url) {
		contentUrl = url;
		return this;
	}

	public MainTabDataHolder setNeedLogin(boolean needLogin) {
		this.needLogin = needLogin;
		return this;
	}

	public Bitmap getImageNonActive() {
		return imageNonActive;
	}

	public Bitmap getImageActive() {
		return imageActive;
	}

	public String getContentUrl() {
		return contentUrl;
	}

	public boolean isNeedLogin() {
		return needLogin;
	}
}
