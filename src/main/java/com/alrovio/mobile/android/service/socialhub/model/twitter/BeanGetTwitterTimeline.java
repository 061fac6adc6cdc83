/*
 * Builds the string-to-string parameter map for a getTwitterUserTimeline request. The constructor
 * seeds the method entry, and the setters add userid and format. getParamObj returns the live map
 * itself, so later setter or removeParam calls still change what a caller already holds.
 */
package com.alrovio.mobile.android.service.socialhub.model.twitter;

import java.util.HashMap;

public class BeanGetTwitterTimeline {

	public static final String METHOD = "method";
	public static final String METHOD_VALUE = "getTwitterUserTimeline";
	public static final String USERID = "userid";
	public static final String FORMAT = "format";
	public static final String FORMAT_XML = "xml";
	public static final String FORMAT_JSON = "json";

	private HashMap<String, String> model = null;

	public BeanGetTwitterTimeline() {
		model = new HashMap<String, String>();
		model.put("method", METHOD_VALUE);
	}

	public void setUSERID(String value) {
		model.put("userid", value);
	}

	public void setFORMAT(String value) {
		model.put("format", value);
	}

	public void removeParam(String key) {
		model.remove(key);
	}

	public HashMap<String, String> getParamObj() {
		return model;
	}

}
