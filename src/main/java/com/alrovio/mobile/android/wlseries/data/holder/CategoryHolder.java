package com.alrovio.mobile.android.wlseries.data.holder;

import com.cyneno.android.tool.data.DataHolder;

/** A product category of the shop API: category_id (-1 when missing) and category_name. */
public class CategoryHolder extends DataHolder {
	/**
	 * This returns a new, empty CategoryHolder. Subclasses override it with their own type, as
	 * ShopCategoryHolder does.
	 */
	@Override
	public DataHolder initDataHolder() {
		return new CategoryHolder();
	}

	public int getCategoryId() {
		// The value is -1 when category_id is missing.
		return getInt("category_id", -1);
	}

	public String getCategoryName() {
		return getString("category_name");
	}
}
