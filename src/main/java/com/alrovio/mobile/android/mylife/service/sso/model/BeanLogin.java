/*
 * Builds the string-keyed parameter map for a login request: the constructor seeds the method name
 * and a JSON format, each setter adds one credential, key or location entry, and callers read the
 * finished map through getParamObj.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

import java.util.HashMap;

public class BeanLogin {
	public static final String METHOD = "method";
	public static final String METHOD_VALUE = "loginAlrovio";
	
	public static final String EMAIL = "username";
	public static final String PASSWORD = "password";
	public static final String APIKEY = "apiKey";
	public static final String SECRET = "secretKey";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	public static final String APP_ID = "app_id";
	public static final String FORMAT = "format";
	public static final String FORMAT_JSON = "json";
	public static final String FORMAT_XML = "xml";
	
	/**
	 * The one map behind every setter; setting the same key twice keeps only the later value.
	 */
	private HashMap<String, String> model = null;
	
	public BeanLogin(){
		this.model = new HashMap<String, String>();
		this.model.put(METHOD, METHOD_VALUE);
		// Format starts as JSON; FORMAT_XML is not put anywhere in this class.
		this.model.put(FORMAT, FORMAT_JSON);
	}
	
	//SET DATA
	public void setEMAIL(String EMAIL){
		this.model.put(BeanLogin.EMAIL, EMAIL);
	}
	
	public void setPASSWORD(String PASSWORD){
		this.model.put(BeanLogin.PASSWORD, PASSWORD);
	}
	
	public void setAPIKEY(String APIKEY){
		this.model.put(BeanLogin.APIKEY, APIKEY);
	}
	
	public void setSECRET(String SECRET){
		this.model.put(BeanLogin.SECRET, SECRET);
	}
	
	public void setAPP_ID(String APP_ID){
		this.model.put(BeanLogin.APP_ID, APP_ID);
	}
	
	public void setLATITUDE(String LATITUDE){
		this.model.put(BeanLogin.LATITUDE, LATITUDE);
	}
	
	public void setLONGITUDE(String LONGITUDE){
		this.model.put(BeanLogin.LONGITUDE, LONGITUDE);
	}
	
	/**
	 * Removing a key that is absent leaves the map unchanged.
	 */
	public void removeParam(String key) {
		this.model.remove(key);
	}

	/**
	 * Returns the live map, not a copy, so later setter or removeParam calls change what a caller
	 * already holds.
	 */
	public HashMap<String, String> getParamObj() {
		return this.model;
	}
}
