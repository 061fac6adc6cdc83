/*
 * Assembles the parameters of a mobile registration request in a map preset with method and JSON
 * format. Unlike the plain setters, setPASSWORD stores a Base64 form of the password rather than
 * the text given. It also swallows any failure, so the map keeps whatever password entry it had
 * before.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

import com.alrovio.mobile.android.util.encryption.Base64;

public class BeanRegisterMobilePassword {

	public static final String MOBILE_NO = "mobile";
	public static final String PASSWORD = "password";
	public static final String IP_ADDR = "ip";
	public static final String APIKEY = "apiKey";
	public static final String LATITUDE = "register_longitude";
	public static final String LONGITUDE = "register_latitude";

	public static final String FORMAT_XML = "xml";
	public static final String FORMAT_JSON = "json";
	public static final String METHOD = "method";
	public static final String FORMAT = "format";

	public static final String METHOD_VALUE = " registerMobile";

	private java.util.HashMap<String, String> model = null;

	public BeanRegisterMobilePassword() {
		model = new java.util.HashMap<String, String>();
		model.put(METHOD, METHOD_VALUE);
		model.put(FORMAT, FORMAT_JSON);
	}

	public void setMOBILE_NO(String mobile) {
		model.put(MOBILE_NO, mobile);
	}

	public void setPASSWORD(String passwordValue) {
		try {
			// getBytes uses the platform default charset; a null argument throws here, before
			// anything is stored.
			String password = Base64.encodeBytes(passwordValue.getBytes());
			model.put(PASSWORD, password);
		} catch (Exception e) {
			// the password stays unset if it cannot be encoded
		}
	}

	public void setIP_ADDR(String ip_addr) {
		model.put(IP_ADDR, ip_addr);
	}

	public void setAPIKEY(String apiKey) {
		model.put(APIKEY, apiKey);
	}

	public void setLATITUDE(String latitude) {
		model.put(LATITUDE, latitude);
	}

	public void setLONGITUDE(String longitude) {
		model.put(LONGITUDE, longitude);
	}

	public void removeParam(String keyParam) {
		model.remove(keyParam);
	}

	/**
	 * The returned map is the one the setters write into, so the password is already encoded when
	 * it is read.
	 */
	public java.util.HashMap<String, String> getParamObj() {
		return model;
	}
}
