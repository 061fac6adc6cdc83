/*
 * Holds the apiKey, method, lat, lon and format parameters for a getPlaceWithEsri request in one
 * HashMap, which getParamObj returns directly.
 */
package com.alrovio.mobile.android.mylifeservice.compose.model;

import java.util.HashMap;

/**
 * <b>
 * Request Parameter of method getPlaceWithESRI
 * </b>
 */
public class BeanGetPlaceWithESRI {

	private HashMap<String, String> model = null;

	public static final String APIKEY_VALUE = "YOUR_API_KEY";
	public static final String METHOD_VALUE = "getPlaceWithEsri";
	public static final String FORMAT_JSON = "json";
	public static final String FORMAT_XML = "xml";

	// Constant request param
	public static final String METHOD = "method";
	public static final String API_KEY = "apiKey";

	public static final String FORMAT = "format";
	public static final String LATITUDE = "lat";
	public static final String LONGITUDE = "lon";

	public BeanGetPlaceWithESRI() {
		model = new HashMap<String, String>();
		// HashMap does not keep insertion order, so the order of these two puts has no effect.
		model.put(METHOD, METHOD_VALUE);
		model.put(API_KEY, APIKEY_VALUE);
	}

	/**
	 * The latitude is kept as the caller's string; it is not parsed or range-checked.
	 */
	public void setLATITUDE(String str){
		model.put(LATITUDE, str);
	}
	public void setLONGITUDE(String str){
		model.put(LONGITUDE, str);
	}
	public void setFORMAT(String str){
		model.put(FORMAT, str);
	}

	public void removeParam(String str){
		model.remove(str);
	}

	/**
	 * This returns the live map, so later calls to setLATITUDE or setLONGITUDE also show up in a
	 * map that was already handed out.
	 */
	public HashMap<String, String> getParamObj(){
		return model;
	}


}
