package com.alrovio.mobile.android.wlseries.data.holder;

import com.cyneno.android.tool.data.DataHolder;

/** A post or tag type the user may create: id (a ProductTypeList code) and name. */
public class TagTypeHolder extends DataHolder {
	@Override
	public DataHolder initDataHolder() {
		return new TagTypeHolder();
	}

	public int getId() {
		// The value is -1 when id is missing.
		return getInt("id", -1);
	}

	public String getName() {
		return getString("name");
	}
}
