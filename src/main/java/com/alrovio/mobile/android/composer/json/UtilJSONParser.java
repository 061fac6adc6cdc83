/*
 * Parses the reply text once in the constructor; each parser call then converts it afresh into
 * nested HashMaps and Lists through toMap and toValue, which recurse into each other. All three
 * parser methods return the same full conversion, whatever shape their comments give.
 */
package com.alrovio.mobile.android.composer.json;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A JSON reply as plain collections: objects become HashMaps, arrays ArrayLists, every other value
 * its text.
 */
public class UtilJSONParser {
	private JSONObject json;

	/**
	 * Text that is not a JSON object throws here, before any parser call.
	 */
	public UtilJSONParser(String data) throws JSONException {
		json = new JSONObject(data);
	}

	/** {data:{result:[{cate_id,name}]}} */
	public HashMap<String, Object> parserAllLifeStyleCategory() {
		return toMap(json);
	}

	/** {data:{total,result:{category:[{cate_id,cate_name}]}}} */
	public HashMap<String, Object> parserAllWeLoveShoppingCategory2() {
		return toMap(json);
	}

	/** {code,data:{rows:[{id,title,...}]}} */
	public HashMap<String, Object> parserGetPlace() {
		return toMap(json);
	}

	/**
	 * Builds a new map on each call, so callers may change it freely.
	 */
	protected static HashMap<String, Object> toMap(JSONObject json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		Iterator<String> keys = json.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, toValue(json.opt(key)));
		}
		return map;
	}

	private static Object toValue(Object value) {
		if (value instanceof JSONObject) {
			return toMap((JSONObject) value);
		}
		if (value instanceof JSONArray) {
			JSONArray array = (JSONArray) value;
			List<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				list.add(toValue(array.opt(i)));
			}
			return list;
		}
		// JSON null becomes Java null; numbers and booleans become their text, so 12 gives "12"
		// and true gives "true".
		return value == JSONObject.NULL ? null : String.valueOf(value);
	}
}
