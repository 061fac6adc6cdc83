/*
 * Collects the parameters for a forgotten-password request in a HashMap seeded with the method
 * entry. Each setter replaces the value under its key, and getParamObj returns the map itself
 * rather than a copy.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

import java.util.HashMap;

public class BeanForgetPassword {

	public static final String METHOD = "method";
	public static final String METHOD_VALUE = "forgotPasswordAll";

	public static final String APP_ID = "app_id";
	public static final String APIKEY = "apiKey";
	public static final String SECRET_KEY = "secretKey";
	public static final String USERNAME = "username";
	public static final String LANGUAGE = "language";
	/**
	 * The LANGUAGE_ values are meant for setLANGUAGE, and the FORMAT_ values for setFORMAT.
	 */
	public static final String LANGUAGE_TH_VALUE = "th";
	public static final String LANGUAGE_EN_VALUE = "en";
	public static final String FORMAT = "format";
	public static final String FORMAT_JSON = "json";
	public static final String FORMAT_XML = "xml";

	private HashMap<String, String> model = null;

	/**
	 * Apart from method, a key exists only after its setter runs.
	 */
	public BeanForgetPassword() {
		this.model = new HashMap<String, String>();
		this.model.put(METHOD, METHOD_VALUE);
	}

	// SET DATA
	public void setAPP_ID(String APP_ID) {
		this.model.put(BeanForgetPassword.APP_ID, APP_ID);
	}

	public void setAPIKEY(String APIKEY) {
		this.model.put(BeanForgetPassword.APIKEY, APIKEY);
	}

	public void setSECRET_KEY(String SECRET_KEY) {
		this.model.put(BeanForgetPassword.SECRET_KEY, SECRET_KEY);
	}

	public void setUSERNAME(String USERNAME) {
		this.model.put(BeanForgetPassword.USERNAME, USERNAME);
	}

	public void setLANGUAGE(String LANGUAGE) {
		this.model.put(BeanForgetPassword.LANGUAGE, LANGUAGE);
	}

	public void setFORMAT(String FORMAT) {
		this.model.put(BeanForgetPassword.FORMAT, FORMAT);
	}

	/**
	 * Passing METHOD removes the preset method as well.
	 */
	public void removeParam(String key) {
		this.model.remove(key);
	}

	public HashMap<String, String> getParamObj() {
		return this.model;
	}
	
	

}
