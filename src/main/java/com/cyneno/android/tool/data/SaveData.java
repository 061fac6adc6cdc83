/*
 * Reads and writes int values in one SharedPreferences file opened by name and mode.
 */
package com.cyneno.android.tool.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept across runs in one preference file.
 */
public class SaveData {
	private SharedPreferences prefs;

	public SaveData(Context context, String name, int mode) {
		prefs = context.getSharedPreferences(name, mode);
	}

	public int getInt(String key, int defaultValue) {
		return prefs.getInt(key, defaultValue);
	}

	public void saveData(String key, int value) {
		// commit writes to storage before returning, so the value is saved once this call ends.
		prefs.edit().putInt(key, value).commit();
	}
}
