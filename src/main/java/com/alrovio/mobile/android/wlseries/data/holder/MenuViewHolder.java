/*
 * Mutable holder of an icon id and a url set through plain setters; the fields stay 0 or null
 * until set.
 */
package com.alrovio.mobile.android.wlseries.data.holder;

/** One item of the dockless menu. */
public class MenuViewHolder {
	private int iconId;
	private String url;
	private String text;

	public void setIconId(int iconId) {
		this.iconId = iconId;
	}

	public int getIconId() {
		return iconId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public String getText() {
		return text;
	}
}
