/*
 * Collects the parameters for a migrateUser request in a HashMap preset with the method entry and
 * json format. Setters each replace the value under their key, and getParamObj returns the map
 * itself.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

import java.util.HashMap;

public class BeanMigrateUser {

	public static final String METHOD = "method";
	public static final String METHOD_VALUE = "migrateUser";

	public static final String SSO_ID = "sso_id";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	/**
	 * TYPE_MOBILE and TYPE_EMAIL are the values meant for setTYPE, although setTYPE stores
	 * whatever string it receives.
	 */
	public static final String TYPE = "type";
	public static final String TYPE_MOBILE = "mobile";
	public static final String TYPE_EMAIL = "email";
	public static final String FORMAT = "format";
	public static final String FORMAT_JSON = "json";
	public static final String FORMAT_XML = "xml";

	private HashMap<String, String> model = null;

	/**
	 * Format is fixed to json at construction, and there is no setter to change it.
	 */
	public BeanMigrateUser() {
		this.model = new HashMap<String, String>();
		this.model.put(METHOD, METHOD_VALUE);
		this.model.put(FORMAT, FORMAT_JSON);
	}

	// SET DATA
	public void setSSO_ID(String SSO_ID) {
		this.model.put(BeanMigrateUser.SSO_ID, SSO_ID);
	}

	public void setUSERNAME(String USERNAME) {
		this.model.put(BeanMigrateUser.USERNAME, USERNAME);
	}

	public void setPASSWORD(String PASSWORD) {
		this.model.put(BeanMigrateUser.PASSWORD, PASSWORD);
	}

	public void setTYPE(String TYPE) {
		this.model.put(BeanMigrateUser.TYPE, TYPE);
	}
	
	public void removeParam(String key) {
		this.model.remove(key);
	}

	public HashMap<String, String> getParamObj() {
		return this.model;
	}
}
