/*
 * Builds the parameter map for one add_photos call. The constructor puts the apiKey and method
 * entries first, and every setter stores its string unchanged under one wire key. getParamObj
 * gives the caller that same map. UtilHttpConnection escapes only spaces and non-ASCII characters,
 * so values needing other encoding must be encoded before they are set.
 */
package com.alrovio.mobile.android.mylifeservice.compose.model;

import java.util.HashMap;

/**
 * Request parameters for a campaign's add_photos: a photo posted to a campaign.
 */
public class BeanCampaignPhoto {

	/**
	 * Holds only strings: numbers, flags and ids such as is_profile_photo or lat are passed in as
	 * text with no check.
	 */
	private HashMap<String, String> model = null;

	public static final String APIKEY_VALUE = "YOUR_API_KEY";
	public static final String METHOD_VALUE = "add_photos";
	public static final String FORMAT_JSON = "json";

	public static final String METHOD = "method";
	public static final String API_KEY = "apiKey";
	public static final String ACCESS_TOKEN = "access_token";
	public static final String ALBUM_ID = "album_id";
	public static final String ALLOW_COMMENT = "allow_comment";
	public static final String CAMPAIGN_ID = "campaign_id";
	public static final String CATE_ID = "cate_id";
	public static final String CONTENT_GROUP = "content_group";
	/**
	 * desc, lat and lon are the wire names behind DESCRIPTION, LATITUDE and LONGITUDE.
	 */
	public static final String DESCRIPTION = "desc";
	public static final String FORMAT = "format";
	/**
	 * IMAGE_SOURCE is a plain text parameter; the map carries no file, which postMultipart takes
	 * as a separate argument.
	 */
	public static final String IMAGE_SOURCE = "image_source";
	public static final String IS_PROFILE_PHOTO = "is_profile_photo";
	public static final String LATITUDE = "lat";
	public static final String LONGITUDE = "lon";
	public static final String PLACE_ID = "place_id";
	public static final String PRIVACY_ID = "privacy_id";
	public static final String SUB_CATE_ID = "sub_cate_id";
	public static final String TAG = "tag";
	public static final String USER_ID = "user_id";
	public static final String USER_ID_POST = "user_id_post";
	public static final String SHARE_CONTENT = "share_content";

	/**
	 * Only apiKey and method exist after construction. Keys whose setter is never called are
	 * absent from the request, not sent empty.
	 */
	public BeanCampaignPhoto() {
		model = new HashMap<String, String>();
		model.put(API_KEY, APIKEY_VALUE);
		model.put(METHOD, METHOD_VALUE);
	}

	public void setACCESS_TOKEN(String str){
		model.put(ACCESS_TOKEN, str);
	}

	public void setALBUM_ID(String str){
		model.put(ALBUM_ID, str);
	}

	public void setALLOW_COMMENT(String str){
		model.put(ALLOW_COMMENT, str);
	}

	public void setCAMPAIGN_ID(String str){
		model.put(CAMPAIGN_ID, str);
	}

	public void setCATE_ID(String str){
		model.put(CATE_ID, str);
	}

	public void setCONTENT_GROUP(String str){
		model.put(CONTENT_GROUP, str);
	}

	public void setDESCRIPTION(String str){
		model.put(DESCRIPTION, str);
	}

	public void setFORMAT(String str){
		model.put(FORMAT, str);
	}

	public void setIMAGE_SOURCE(String str){
		model.put(IMAGE_SOURCE, str);
	}

	public void setIS_PROFILE_PHOTO(String str){
		model.put(IS_PROFILE_PHOTO, str);
	}

	public void setLATITUDE(String str){
		model.put(LATITUDE, str);
	}

	public void setLONGITUDE(String str){
		model.put(LONGITUDE, str);
	}

	public void setPLACE_ID(String str){
		model.put(PLACE_ID, str);
	}

	public void setPRIVACY_ID(String str){
		model.put(PRIVACY_ID, str);
	}

	public void setSUB_CATE_ID(String str){
		model.put(SUB_CATE_ID, str);
	}

	public void setTAG(String str){
		model.put(TAG, str);
	}

	public void setUSER_ID(String str){
		model.put(USER_ID, str);
	}

	public void setUSER_ID_POST(String str){
		model.put(USER_ID_POST, str);
	}

	public void setSHARE_CONTENT(String str){
		model.put(SHARE_CONTENT, str);
	}

	/**
	 * Returns the live map, so a caller's put can replace even the apiKey or method entries the
	 * constructor set.
	 */
	public HashMap<String, String> getParamObj(){
		return model;
	}
}
