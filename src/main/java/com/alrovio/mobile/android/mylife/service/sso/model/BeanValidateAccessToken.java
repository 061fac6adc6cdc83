/*
 * Wraps a validAccessToken request as a map seeded with its method, to which setACCESS_TOKEN adds
 * the one token entry; this class never sets a format entry.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

public class BeanValidateAccessToken {

	public static final String ACCESS_TOKEN = "access_token";
	public static final String METHOD = "method";
	public static final String METHOD_VALUE = "validAccessToken";
	private java.util.HashMap<String, String> model = null;

	public BeanValidateAccessToken() {
		model = new java.util.HashMap<String, String>();
		model.put(METHOD, METHOD_VALUE);
	}

	public void setACCESS_TOKEN(String access_token) {
		model.put(ACCESS_TOKEN, access_token);
	}

	public void removeParam(String keyParam) {
		model.remove(keyParam);
	}

	/**
	 * Returns the live map, not a copy.
	 */
	public java.util.HashMap<String, String> getParamObj() {
		return model;
	}
}
