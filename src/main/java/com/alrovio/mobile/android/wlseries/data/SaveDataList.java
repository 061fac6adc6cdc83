/*
 * Key names for values kept through the saved-data class.
 */
package com.alrovio.mobile.android.wlseries.data;

public interface SaveDataList {
	public final String VERSION = "version";
}
