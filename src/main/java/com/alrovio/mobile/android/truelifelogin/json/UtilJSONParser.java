/*
 * Parses a command string into a JSONObject, URL-decoding it as UTF-8 first unless its trimmed
 * text already starts with a brace. parserLevelDData passes that object to the inherited toMap.
 */
package com.alrovio.mobile.android.truelifelogin.json;

import java.net.URLDecoder;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A web page's app:// command ({"method":..,"parameters":{..}}, URL-encoded or not) as plain
 * collections.
 */
public class UtilJSONParser extends com.alrovio.mobile.android.composer.json.UtilJSONParser {
	private JSONObject json;

	public UtilJSONParser(String data) throws JSONException {
		super("{}");
		json = new JSONObject(data.trim().startsWith("{") ? data : decode(data));
	}

	private static String decode(String data) {
		try {
			// On a decoding error the raw text is parsed instead.
			return URLDecoder.decode(data, "UTF-8");
		} catch (Exception e) {
			return data;
		}
	}

	public HashMap<String, Object> parserLevelDData() {
		return toMap(json);
	}
}
