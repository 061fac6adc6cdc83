package com.alrovio.mobile.android.wlseries.data.holder;

import com.cyneno.android.tool.data.DataHolder;

/** A shop category (tag type 5), with the keys of CategoryHolder. */
public class ShopCategoryHolder extends CategoryHolder {
	/**
	 * This returns its own type, so new instances keep the shop subtype.
	 */
	@Override
	public DataHolder initDataHolder() {
		return new ShopCategoryHolder();
	}
}
