/*
 * Gathers the parameters of one addPlaceAndCheckIn call into a string map. The constructor seeds
 * the apiKey and method entries. Each setter then stores one value under its wire key, and
 * getParamObj hands the map over in the shape that UtilHttpConnection's get and postMultipart
 * take.
 */
package com.alrovio.mobile.android.mylifeservice.compose.model;

import java.util.HashMap;

/**
 * Request parameters for the addPlaceAndCheckIn method: a new place and a status posted at it.
 */
public class BeanAddPlaceAndCheckIn {

	/**
	 * Made once in the constructor and never replaced, so every setter and getParamObj share this
	 * one map.
	 */
	private HashMap<String, String> model = null;

	public static final String APIKEY_VALUE = "YOUR_API_KEY";
	public static final String METHOD_VALUE = "addPlaceAndCheckIn";
	public static final String FORMAT_JSON = "json";

	/**
	 * Each constant below is the parameter name sent on the wire, not a label; changing a value
	 * changes what the server receives.
	 */
	public static final String METHOD = "method";
	public static final String API_KEY = "apiKey";
	public static final String USER_ID = "user_id";
	public static final String MSG = "msg";
	public static final String PLACE_NAME = "place_name";
	public static final String PLACE_DESCRIPTION = "place_description";
	/**
	 * Latitude and longitude go out under the short keys lat and lon, as text with no number
	 * check.
	 */
	public static final String LATITUDE = "lat";
	public static final String LONGITUDE = "lon";
	public static final String PRIVACY_ID = "privacy_id";
	public static final String ALLOW_COMMENT = "allow_comment";
	public static final String CATE_ID = "cate_id";
	public static final String SUB_CATE_ID = "sub_cate_id";
	public static final String TAG = "tag";
	public static final String CONTENT_GROUP = "content_group";
	public static final String SHARE_CONTENT = "share_content";
	public static final String FORMAT = "format";

	public BeanAddPlaceAndCheckIn() {
		model = new HashMap<String, String>();
		model.put(API_KEY, APIKEY_VALUE);
		model.put(METHOD, METHOD_VALUE);
	}

	/**
	 * Setters overwrite, so a second call keeps only the last value. A null is kept as an entry,
	 * and UtilHttpConnection sends it as an empty value.
	 */
	public void setUSER_ID(String str){
		model.put(USER_ID, str);
	}

	public void setMSG(String str){
		model.put(MSG, str);
	}

	public void setPLACE_NAME(String str){
		model.put(PLACE_NAME, str);
	}

	public void setPLACE_DESCRIPTION(String str){
		model.put(PLACE_DESCRIPTION, str);
	}

	public void setLATITUDE(String str){
		model.put(LATITUDE, str);
	}

	public void setLONGITUDE(String str){
		model.put(LONGITUDE, str);
	}

	public void setPRIVACY_ID(String str){
		model.put(PRIVACY_ID, str);
	}

	public void setALLOW_COMMENT(String str){
		model.put(ALLOW_COMMENT, str);
	}

	public void setCATE_ID(String str){
		model.put(CATE_ID, str);
	}

	public void setSUB_CATE_ID(String str){
		model.put(SUB_CATE_ID, str);
	}

	public void setTAG(String str){
		model.put(TAG, str);
	}

	public void setCONTENT_GROUP(String str){
		model.put(CONTENT_GROUP, str);
	}

	public void setSHARE_CONTENT(String str){
		model.put(SHARE_CONTENT, str);
	}

	public void setFORMAT(String str){
		model.put(FORMAT, str);
	}

	/**
	 * Returns the live map, not a copy, so later setter calls and any puts by the caller change
	 * the same request.
	 */
	public HashMap<String, String> getParamObj(){
		return model;
	}
}
