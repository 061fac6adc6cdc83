/*
 * Collects the login parameters for the loginAll method in a HashMap seeded only with the method
 * entry. Each setter stores one value under its key constant, replacing an earlier one.
 * getParamObj returns the map itself, so callers see later changes.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

import java.util.HashMap;

public class BeanLoginAll {

	public static final String METHOD = "method";
	public static final String METHOD_VALUE = "loginAll";

	public static final String APP_ID = "app_id";
	public static final String APIKEY = "apiKey";
	public static final String SECRET_KEY = "secretKey";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String DEVICE = "device";
	public static final String FORMAT = "format";
	public static final String FORMAT_JSON = "json";
	public static final String FORMAT_XML = "xml";
	public static final String LANGUAGE = "language";
	public static final String LANGUAGE_TH_VALUE = "th";
	public static final String LANGUAGE_EN_VALUE = "en";

	private HashMap<String, String> model = null;

	/**
	 * Unlike the mobile-login and migrate beans, format is not preset here. Format and language
	 * stay absent until their setters run.
	 */
	public BeanLoginAll() {
		this.model = new HashMap<String, String>();
		this.model.put(METHOD, METHOD_VALUE);
	}

	// SET DATA
	public void setAPP_ID(String APP_ID) {
		this.model.put(BeanLoginAll.APP_ID, APP_ID);
	}

	public void setAPIKEY(String APIKEY) {
		this.model.put(BeanLoginAll.APIKEY, APIKEY);
	}

	public void setSECRET_KEY(String SECRET_KEY) {
		this.model.put(BeanLoginAll.SECRET_KEY, SECRET_KEY);
	}

	public void setUSERNAME(String USERNAME) {
		this.model.put(BeanLoginAll.USERNAME, USERNAME);
	}

	public void setPASSWORD(String PASSWORD) {
		this.model.put(BeanLoginAll.PASSWORD, PASSWORD);
	}

	public void setDEVICE(String DEVICE) {
		this.model.put(BeanLoginAll.DEVICE, DEVICE);
	}

	public void setFORMAT(String FORMAT) {
		this.model.put(BeanLoginAll.FORMAT, FORMAT);
	}

	public void setLANGUAGE(String LANGUAGE) {
		this.model.put(BeanLoginAll.LANGUAGE, LANGUAGE);
	}

	/**
	 * Passing METHOD also removes the preset method. Removing a key that is not present changes
	 * nothing.
	 */
	public void removeParam(String key) {
		this.model.remove(key);
	}

	public HashMap<String, String> getParamObj() {
		return this.model;
	}

}
