package com.cyneno.android.tool.data;

import java.util.Hashtable;

/**
 * One record read by a DataReader: its values by key. Subclasses name the keys through their
 * getters; initDataHolder gives a fresh holder of the same kind for each record.
 */
public abstract class DataHolder {
	private Hashtable<String, Object> values = new Hashtable<String, Object>();

	public abstract DataHolder initDataHolder();

	public void put(String key, Object value) {
		// Null keys or values are silently dropped; Hashtable accepts neither.
		if (key != null && value != null) {
			values.put(key, value);
		}
	}

	public Object get(String key) {
		return values.get(key);
	}

	public String getString(String key) {
		Object value = values.get(key);
		// Non-string values such as JSON numbers come back through String.valueOf.
		return value == null ? null : String.valueOf(value);
	}

	public int getInt(String key, int defaultValue) {
		try {
			// A missing key or a non-number gives the default; trim allows " 42 ", giving 42.
			return Integer.parseInt(getString(key).trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	public double getDouble(String key, double defaultValue) {
		try {
			return Double.parseDouble(getString(key).trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}
}
