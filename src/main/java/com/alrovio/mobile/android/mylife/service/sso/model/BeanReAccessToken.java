/*
 * Holds the parameters for a reAccessToken request. The constructor presets the method entry,
 * setACCESS_TOKEN adds the token, and getParamObj returns the live map.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

import java.util.HashMap;

public class BeanReAccessToken {

	public static final String METHOD = "method";
	public static final String METHOD_VALUE = "reAccessToken";

	public static final String ACCESS_TOKEN = "access_token";

	private HashMap<String, String> model = null;

	public BeanReAccessToken() {
		this.model = new HashMap<String, String>();
		this.model.put(BeanReAccessToken.METHOD, BeanReAccessToken.METHOD_VALUE);
	}

	// SET DATA
	public void setACCESS_TOKEN(String ACCESS_TOKEN) {
		this.model.put(BeanReAccessToken.ACCESS_TOKEN, ACCESS_TOKEN);
	}

	/**
	 * Passing METHOD drops the preset method.
	 */
	public void removeParam(String key) {
		this.model.remove(key);
	}

	public HashMap<String, String> getParamObj() {
		return this.model;
	}

}
