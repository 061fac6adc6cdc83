/*
 * Collects the parameters for a pushUser request in a HashMap seeded with the method entry.
 * Setters for the app, key, user and device fields each replace the value under their key
 * constant, and getParamObj returns that same map.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

import java.util.HashMap;

public class BeanPushUser {

	public static final String METHOD = "method";
	public static final String METHOD_VALUE = "pushUser";

	public static final String APP_ID = "app_id";
	public static final String APIKEY = "apiKey";
	public static final String SECRET_KEY = "secretKey";
	public static final String SSO_ID = "sso_id";
	public static final String DEVICE = "device";
	public static final String UDID = "udid";
	public static final String APP_NAME = "appname";
	public static final String APP_VERSION = "appversion";
	public static final String FORMAT = "format";
	public static final String FORMAT_JSON = "json";
	public static final String FORMAT_XML = "xml";

	private HashMap<String, String> model = null;

	/**
	 * Only method is preset. Unlike the mobile-login and migrate beans, format is absent until
	 * setFORMAT runs.
	 */
	public BeanPushUser() {
		this.model = new HashMap<String, String>();
		this.model.put(METHOD, METHOD_VALUE);
	}

	// SET DATA
	public void setFORMAT(String FORMAT) {
		this.model.put(BeanPushUser.FORMAT, FORMAT);
	}

	public void setAPP_ID(String APP_ID) {
		this.model.put(BeanPushUser.APP_ID, APP_ID);
	}

	public void setAPIKEY(String APIKEY) {
		this.model.put(BeanPushUser.APIKEY, APIKEY);
	}

	public void setSECRET_KEY(String SECRET_KEY) {
		this.model.put(BeanPushUser.SECRET_KEY, SECRET_KEY);
	}

	public void setSSO_ID(String SSO_ID) {
		this.model.put(BeanPushUser.SSO_ID, SSO_ID);
	}

	public void setDEVICE(String DEVICE) {
		this.model.put(BeanPushUser.DEVICE, DEVICE);
	}

	public void setUDID(String UDID) {
		this.model.put(BeanPushUser.UDID, UDID);
	}

	public void setAPP_NAME(String APP_NAME) {
		this.model.put(BeanPushUser.APP_NAME, APP_NAME);
	}
	
	public void setAPP_VERSION(String APP_VERSION) {
		this.model.put(BeanPushUser.APP_VERSION, APP_VERSION);
	}
	/**
	 * Passing METHOD also drops the preset method entry.
	 */
	public void removeParam(String key) {
		this.model.remove(key);
	}

	public HashMap<String, String> getParamObj() {
		return this.model;
	}

}
