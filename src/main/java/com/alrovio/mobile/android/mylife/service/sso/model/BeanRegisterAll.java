/*
 * Collects the key/value parameters of a registerAll request in one map. The constructor seeds the
 * method entry, each setter writes one value under its key constant, and getParamObj exposes the
 * map. No format entry exists until setFORMAT is called.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

public class BeanRegisterAll {

	public static final String APP_ID = "app_id";
	public static final String APIKEY = "apiKey";
	public static final String SECRET_KEY = "secretKey";
	public static final String USERNAME = "username";
	public static final String PASSWORD = "password";
	public static final String DISPLAY_NAME = "display_name";
	public static final String LANGUAGE = "language";

	/**
	 * These are values meant for setLANGUAGE and setFORMAT; the class never applies them itself.
	 */
	public static final String LANGUAGE_TH_VALUE = "th";
	public static final String LANGUAGE_EN_VALUE = "en";
	public static final String FORMAT_XML = "xml";
	public static final String FORMAT_JSON = "json";
	public static final String METHOD = "method";
	public static final String FORMAT = "format";

	public static final String METHOD_VALUE = "registerAll";

	/**
	 * A key appears at most once, so calling a setter again overwrites the earlier value, and a
	 * null argument is stored as a null value rather than removing the key.
	 */
	private java.util.HashMap<String, String> model = null;

	public BeanRegisterAll() {
		model = new java.util.HashMap<String, String>();
		model.put(METHOD, METHOD_VALUE);
	}

	public void setAPP_ID(String app_id) {
		model.put(APP_ID, app_id);
	}

	public void setAPIKEY(String apiKey) {
		model.put(APIKEY, apiKey);
	}

	public void setSECRET_KEY(String secretKey) {
		model.put(SECRET_KEY, secretKey);
	}

	public void setUSERNAME(String username) {
		model.put(USERNAME, username);
	}

	public void setPASSWORD(String password) {
		model.put(PASSWORD, password);
	}

	public void setDISPLAY_NAME(String display_name) {
		model.put(DISPLAY_NAME, display_name);
	}

	public void setLANGUAGE(String language) {
		model.put(LANGUAGE, language);
	}

	public void setFORMAT(String format) {
		model.put(FORMAT, format);
	}

	public void removeParam(String keyParam) {
		model.remove(keyParam);
	}

	/**
	 * Returns the live map, not a copy, so later setter or removeParam calls change what an
	 * earlier caller already holds.
	 */
	public java.util.HashMap<String, String> getParamObj() {
		return model;
	}
}
