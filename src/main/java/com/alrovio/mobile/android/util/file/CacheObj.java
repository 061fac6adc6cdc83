package com.alrovio.mobile.android.util.file;

import android.content.Context;

/**
 * A named cache: its id names the folder (id/cache/...) and keys cached replies.
 */
public class CacheObj {
	private String name;

	public CacheObj(Context context, String name) {
		this.name = name;
	}

	public String getcacheId() {
		return name;
	}
}
