/*
 * Collects the mobile-number login parameters in a HashMap preset with the method entry and json
 * format. Each setter replaces any earlier value under its key. getParamObj returns that same map
 * rather than a copy.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

import java.util.HashMap;

public class BeanLoginMobilePassword {

	public static final String METHOD = "method";
	public static final String METHOD_VALUE = "loginMobile";
	
	public static final String MOBILE_NO = "mobile";
	public static final String PASSWORD = "password";
	public static final String IP_ADDR = "ip";
	public static final String APIKEY = "apiKey";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String FORMAT = "format";
	public static final String FORMAT_JSON = "json";
	public static final String FORMAT_XML = "xml";
	
	
	private HashMap<String, String> model = null;

	/**
	 * Format is preset to json and this class has no format setter. Switching to FORMAT_XML has to
	 * go through the map from getParamObj, and removeParam(FORMAT) drops the entry.
	 */
	public BeanLoginMobilePassword() {
		this.model = new HashMap<String, String>();
		this.model.put(METHOD, METHOD_VALUE);
		this.model.put(FORMAT, FORMAT_JSON);
	}

	// SET DATA
	public void setMOBILE_NO(String MOBILE_NO) {
		this.model.put(BeanLoginMobilePassword.MOBILE_NO, MOBILE_NO);
	}

	public void setPASSWORD(String PASSWORD) {
		this.model.put(BeanLoginMobilePassword.PASSWORD, PASSWORD);
	}

	public void setIP_ADDR(String IP_ADDR) {
		this.model.put(BeanLoginMobilePassword.IP_ADDR, IP_ADDR);
	}

	public void setAPIKEY(String APIKEY) {
		this.model.put(BeanLoginMobilePassword.APIKEY, APIKEY);
	}

	/**
	 * Latitude and longitude are taken as strings and stored unchanged, so the caller chooses
	 * their text form.
	 */
	public void setLATITUDE(String LATITUDE) {
		this.model.put(BeanLoginMobilePassword.LATITUDE, LATITUDE);
	}

	public void setLONGITUDE(String LONGITUDE) {
		this.model.put(BeanLoginMobilePassword.LONGITUDE, LONGITUDE);
	}

	public void removeParam(String key) {
		this.model.remove(key);
	}

	public HashMap<String, String> getParamObj() {
		return this.model;
	}

}
