package com.cyneno.android.tool.data;

import java.util.Hashtable;

/**
 * Objects handed from one activity to the next by an int key, where an Intent cannot carry them.
 */
public class StoreDataForActivityManager {
	private static StoreDataForActivityManager self;
	private Hashtable<Integer, Object> store = new Hashtable<Integer, Object>();

	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized StoreDataForActivityManager getInstance() {
		if (self == null) {
			self = new StoreDataForActivityManager();
		}
		return self;
	}

	public void put(int key, Object value) {
		// Entries stay until removed. A null value throws, since Hashtable accepts no nulls.
		store.put(key, value);
	}

	public Object get(int key) {
		return store.get(key);
	}

	public void remove(int key) {
		store.remove(key);
	}
}
