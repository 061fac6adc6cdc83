/*
 * Builds one request's registration fields in a single map. The constructor already fills both the
 * method and a JSON format entry, so a caller only adds the remaining values before reading the
 * map through getParamObj, which returns the same instance the setters keep writing to.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

/**
 * Collects the request parameters for the registerAlroVio call. Each setter replaces any earlier
 * value under its key.
 */
public class BeanRegisterGlobal {

	public static final String EMAIL = "email";
	public static final String PASSWORD = "password";
	public static final String UID = "uid";
	public static final String DISPLAY_NAME = "display_name";
	public static final String GENDER = "gender";
	public static final String BIRTHDAY = "birthday";
	public static final String DEVICE = "device";
	public static final String IP_ADDR = "ip";
	public static final String APIKEY = "apiKey";
	public static final String LATITUDE = "register_longitude";
	public static final String LONGITUDE = "register_latitude";

	public static final String FORMAT_XML = "xml";
	public static final String FORMAT_JSON = "json";
	public static final String METHOD = "method";
	public static final String FORMAT = "format";

	public static final String METHOD_VALUE = "registerAlroVio";

	/**
	 * Created once per instance in the constructor and never replaced, so every setter and
	 * getParamObj act on this one map; a null argument is stored as a null value, not removed.
	 */
	private java.util.HashMap<String, String> model = null;

	public BeanRegisterGlobal() {
		model = new java.util.HashMap<String, String>();
		model.put(METHOD, METHOD_VALUE);
		// Default format; this class has no format setter, so removeParam(FORMAT) is the only way
		// to drop it.
		model.put(FORMAT, FORMAT_JSON);
	}

	public void setEMAIL(String email) {
		model.put(EMAIL, email);
	}

	public void setPASSWORD(String password) {
		model.put(PASSWORD, password);
	}

	public void setUID(String uid) {
		model.put(UID, uid);
	}

	public void setDISPLAY_NAME(String display_name) {
		model.put(DISPLAY_NAME, display_name);
	}

	public void setGENDER(String gender) {
		model.put(GENDER, gender);
	}

	public void setBIRTHDAY(String birthday) {
		model.put(BIRTHDAY, birthday);
	}

	public void setDEVICE(String device) {
		model.put(DEVICE, device);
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

	/**
	 * Works for any key, including METHOD; an absent key is ignored.
	 */
	public void removeParam(String keyParam) {
		model.remove(keyParam);
	}

	public java.util.HashMap<String, String> getParamObj() {
		return model;
	}
}
