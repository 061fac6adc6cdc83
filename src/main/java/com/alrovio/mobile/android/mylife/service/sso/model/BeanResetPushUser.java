/*
 * Gathers the parameters of a resetPushUser request into one map, seeded with the method at
 * construction. Each setter for app and device identity writes one key. getParamObj hands out that
 * same map, so the order of setter calls does not matter, only which ones ran before the map is
 * read.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

public class BeanResetPushUser {

	// app_id=...&apiKey=...&secretKey=...&
	// method=resetPushUser&sso_id=...&device=...&udid=...
	public static final String APP_ID = "app_id";
	public static final String APIKEY = "apiKey";
	public static final String SECRET_KEY = "secretKey";
	public static final String SSO_ID = "sso_id";
	public static final String DEVICE = "device";
	public static final String UDID = "udid";
	/**
	 * The appname and appversion keys are not in the query outline above, but their setters write
	 * them the same way as the other keys.
	 */
	public static final String APP_NAME = "appname";
	public static final String APP_VERSION = "appversion";

	public static final String FORMAT_XML = "xml";
	public static final String FORMAT_JSON = "json";
	public static final String METHOD = "method";
	public static final String FORMAT = "format";

	public static final String METHOD_VALUE = "resetPushUser";

	private java.util.HashMap<String, String> model = null;

	public BeanResetPushUser() {
		model = new java.util.HashMap<String, String>();
		model.put(METHOD, METHOD_VALUE);
	}

	public void setFORMAT(String format) {
		model.put(FORMAT, format);
	}

	public void setAPP_ID(String app_id) {
		model.put(APP_ID, app_id);
	}

	public void setAPIKEY(String apikey) {
		model.put(APIKEY, apikey);
	}

	public void setSECRET_KEY(String secret_key) {
		model.put(SECRET_KEY, secret_key);
	}

	public void setSSO_ID(String sso_id) {
		model.put(SSO_ID, sso_id);
	}

	public void setDEVICE(String device) {
		model.put(DEVICE, device);
	}

	public void setUDID(String udid) {
		model.put(UDID, udid);
	}

	public void setAPP_NAME(String app_name) {
		model.put(APP_NAME, app_name);
	}

	public void setAPP_VERSION(String app_version) {
		model.put(APP_VERSION, app_version);
	}

	/**
	 * An absent key is ignored; removing METHOD leaves the map without its method entry.
	 */
	public void removeParam(String keyParam) {
		model.remove(keyParam);
	}

	public java.util.HashMap<String, String> getParamObj() {
		return model;
	}
}
