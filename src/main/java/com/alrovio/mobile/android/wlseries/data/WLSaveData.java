/*
 * Keeps one shared saved-data instance, stored under the name wls3_savedata_0, and reads and
 * writes a version number through it.
 */
package com.alrovio.mobile.android.wlseries.data;

import android.content.Context;

import com.cyneno.android.tool.data.SaveData;

public class WLSaveData extends SaveData implements SaveDataList {

	private static WLSaveData self;
	
	/**
	 * This overload must run first, because the no-argument form throws until it has. Context
	 * arguments passed in later calls are ignored.
	 */
	public static WLSaveData getInstance(Context context) {
		if (self == null) {
			self = new WLSaveData(context);
		}
		
		return self;
	}
	
	public static WLSaveData getInstance() {
		if (self == null) {
			throw new RuntimeException("No instance initial, Please call getInstance(Context context) first");
		}
		
		return self;
	}
	
	private WLSaveData(Context context) {
		super(context, "wls3_savedata_0", 0);
	}
	
	public int getVersion() {
		// Returns -1 when no version has been saved.
		return getInt(VERSION, -1);
	}
	
	public void saveVersion(int versionNumber) {
		saveData(VERSION, versionNumber);
	}

}
