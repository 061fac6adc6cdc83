/*
 * Collects the uid, apiKey and format parameters in a HashMap seeded with the method entry.
 * Setters replace the value under their key, and getParamObj returns the map itself.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

import java.util.HashMap;

public class BeanGetProfileByUID {

	public static final String METHOD = "method";
	public static final String METHOD_VALUE = "getProfileByUid";

	public static final String UID = "uid";
	public static final String APIKEY = "apiKey";
	public static final String FORMAT ="format";
	public static final String FORMAT_JSON = "json";
	public static final String FORMAT_XML = "xml";
	

	private HashMap<String, String> model = null;

	public BeanGetProfileByUID() {
		this.model = new HashMap<String, String>();
		this.model.put(METHOD, METHOD_VALUE);
	}

	// SET DATA
	public void setUID(String UID) {
		this.model.put(BeanGetProfileByUID.UID, UID);
	}

	public void setAPIKEY(String APIKEY) {
		this.model.put(BeanGetProfileByUID.APIKEY, APIKEY);
	}
	
	/**
	 * Format is not preset in this class, so it stays absent until this runs. FORMAT_JSON and
	 * FORMAT_XML are the values meant for it.
	 */
	public void setFORMAT(String FORMAT) {
		this.model.put(BeanGetProfileByUID.FORMAT, FORMAT);
	}

	public void removeParam(String key) {
		this.model.remove(key);
	}

	public HashMap<String, String> getParamObj() {
		return this.model;
	}

}
