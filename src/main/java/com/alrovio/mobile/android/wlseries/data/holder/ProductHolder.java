/*
 * Typed read-only accessors over a DataHolder, each reading one fixed key, passing -1 for int ids
 * and 0 for numbers as the second argument.
 */
package com.alrovio.mobile.android.wlseries.data.holder;

import com.cyneno.android.tool.data.DataHolder;

/** A post or tag as getProductByID returns it, under the keys addProduct sends. */
public class ProductHolder extends DataHolder {
	@Override
	public DataHolder initDataHolder() {
		return new ProductHolder();
	}

	public String getImageUrl() {
		return getString("image");
	}

	public String getTypeName() {
		return getString("type_name");
	}

	public int getType() {
		return getInt("type", -1);
	}

	public int getCategoryId() {
		return getInt("category_id", -1);
	}

	public double getLat() {
		return getDouble("lat", 0);
	}

	/**
	 * Longitude is read from the key long, not lon as the compose beans send it.
	 */
	public double getLong() {
		return getDouble("long", 0);
	}

	public String getContactUs() {
		return getString("contact");
	}

	public String getMetaTag() {
		return getString("tag");
	}

	/**
	 * True only when getString yields exactly "1", so "true" or a missing value counts as false.
	 */
	public boolean isHideTag() {
		return "1".equals(getString("hidetag"));
	}

	public String getTopic() {
		// The topic is stored under the title key.
		return getString("title");
	}

	public String getDescription() {
		return getString("description");
	}

	public double getPrice() {
		return getDouble("price", 0);
	}

	public double getDiscount() {
		return getDouble("discount", 0);
	}

	/** yyyy-MM-dd */
	public String getStartDate() {
		return getString("startdate");
	}

	/** yyyy-MM-dd */
	public String getEndDate() {
		return getString("enddate");
	}
}
