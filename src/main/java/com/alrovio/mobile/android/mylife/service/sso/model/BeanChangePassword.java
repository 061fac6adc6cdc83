/*
 * Collects the parameters for a change-password request as key-value pairs in one HashMap, seeded
 * with the method entry. Each setter puts one value under its key constant, replacing any earlier
 * value. getParamObj hands out the map itself, so later setter calls still show in it.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

import java.util.HashMap;

public class BeanChangePassword {

	/**
	 * The plain constants name the request parameters. The _VALUE, LANGUAGE_ and FORMAT_ constants
	 * are values meant for them, e.g. setLANGUAGE(LANGUAGE_EN_VALUE).
	 */
	public static final String METHOD = "method";
	public static final String METHOD_VALUE = "changePassword";

	public static final String APP_ID = "app_id";
	public static final String APIKEY = "apiKey";
	public static final String SECRET_KEY = "secretKey";
	public static final String SSO_UID = "sso_uid";
	public static final String USERNAME = "username";
	public static final String NEW_PASSWORD = "new_password";
	public static final String OLD_PASSWORD = "old_password";
	public static final String LANGUAGE = "language";
	public static final String LANGUAGE_TH_VALUE = "th";
	public static final String LANGUAGE_EN_VALUE = "en";
	public static final String FORMAT = "format";
	public static final String FORMAT_JSON = "json";
	public static final String FORMAT_XML = "xml";

	private HashMap<String, String> model = null;

	/**
	 * Only method is preset. Any other parameter is absent, not empty, until its setter runs.
	 */
	public BeanChangePassword() {
		this.model = new HashMap<String, String>();
		this.model.put(METHOD, METHOD_VALUE);
	}

	// SET DATA
	public void setAPP_ID(String APP_ID) {
		this.model.put(BeanChangePassword.APP_ID, APP_ID);
	}

	public void setAPIKEY(String APIKEY) {
		this.model.put(BeanChangePassword.APIKEY, APIKEY);
	}

	public void setSECRET_KEY(String SECRET_KEY) {
		this.model.put(BeanChangePassword.SECRET_KEY, SECRET_KEY);
	}

	public void setSSO_UID(String SSO_UID) {
		this.model.put(BeanChangePassword.SSO_UID, SSO_UID);
	}

	public void setUSERNAME(String USERNAME) {
		this.model.put(BeanChangePassword.USERNAME, USERNAME);
	}

	public void setNEW_PASSWORD(String NEW_PASSWORD) {
		this.model.put(BeanChangePassword.NEW_PASSWORD, NEW_PASSWORD);
	}

	public void setOLD_PASSWORD(String OLD_PASSWORD) {
		this.model.put(BeanChangePassword.OLD_PASSWORD, OLD_PASSWORD);
	}

	public void setLANGUAGE(String LANGUAGE) {
		this.model.put(BeanChangePassword.LANGUAGE, LANGUAGE);
	}

	public void setFORMAT(String FORMAT) {
		this.model.put(BeanChangePassword.FORMAT, FORMAT);
	}

	/**
	 * Passing METHOD also drops the preset method entry. Removing a key that is not present
	 * changes nothing.
	 */
	public void removeParam(String key) {
		this.model.remove(key);
	}

	/**
	 * Returns the live map, not a copy, so changes made through it and through the setters affect
	 * each other.
	 */
	public HashMap<String, String> getParamObj() {
		return this.model;
	}

}
