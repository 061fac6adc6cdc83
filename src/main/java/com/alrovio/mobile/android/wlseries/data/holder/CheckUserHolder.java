/*
 * Adds no accessors of its own; initDataHolder returns a new CheckUserHolder.
 */
package com.alrovio.mobile.android.wlseries.data.holder;

import com.cyneno.android.tool.data.DataHolder;

/** A record of getPostType's reply. */
public class CheckUserHolder extends DataHolder {
	@Override
	public DataHolder initDataHolder() {
		return new CheckUserHolder();
	}
}
