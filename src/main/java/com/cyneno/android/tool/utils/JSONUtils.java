package com.cyneno.android.tool.utils;

import com.cyneno.android.tool.data.DataHolder;

import java.util.Iterator;

import org.json.JSONObject;

public class JSONUtils {

	/**
	 * Copies every key of json into the holder: scalars as they are, nested objects and arrays as
	 * JSON values for the holder to read.
	 */
	public static void readJsonObjectToDataHolder(JSONObject json, DataHolder holder) {
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = json.opt(key);
			// JSON nulls are skipped, so the holder lacks the key and its getters return their
			// defaults.
			if (value != null && value != JSONObject.NULL) {
				// Nested objects and arrays are stored as they are; getString gives their JSON
				// text.
				holder.put(key, value);
			}
		}
	}
}
