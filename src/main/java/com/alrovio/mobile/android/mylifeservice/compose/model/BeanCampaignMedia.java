/*
 * Builds the parameter map for one add_media call on a campaign. The constructor fixes the apiKey
 * and method entries, and the setters add the rest in any order. getParamObj returns the map for
 * the HTTP layer.
 */
package com.alrovio.mobile.android.mylifeservice.compose.model;

import java.util.HashMap;

/**
 * Request parameters for a campaign's add_media: a video posted to a campaign.
 */
public class BeanCampaignMedia {

	private HashMap<String, String> model = null;

	public static final String APIKEY_VALUE = "YOUR_API_KEY";
	public static final String METHOD_VALUE = "add_media";
	public static final String FORMAT_JSON = "json";

	public static final String METHOD = "method";
	public static final String API_KEY = "apiKey";
	public static final String ACCESS_TOKEN = "access_token";
	public static final String CAMPAIGN_ID = "campaign_id";
	public static final String CATE_ID = "cate_id";
	/**
	 * The description goes out under the short key desc, so the setter name and the wire name
	 * differ.
	 */
	public static final String DESCRIPTION = "desc";
	public static final String FILE_SOURCE = "file_source";
	public static final String FORMAT = "format";
	public static final String PRIVACY_ID = "privacy_id";
	public static final String SUB_CATE_ID = "sub_cate_id";
	public static final String TITLE = "title";
	public static final String USER_ID = "user_id";
	/**
	 * user_id and user_id_post are separate keys; setting one leaves the other absent from the
	 * request.
	 */
	public static final String USER_ID_POST = "user_id_post";

	public BeanCampaignMedia() {
		model = new HashMap<String, String>();
		model.put(API_KEY, APIKEY_VALUE);
		model.put(METHOD, METHOD_VALUE);
	}

	public void setACCESS_TOKEN(String str){
		model.put(ACCESS_TOKEN, str);
	}

	public void setCAMPAIGN_ID(String str){
		model.put(CAMPAIGN_ID, str);
	}

	public void setCATE_ID(String str){
		model.put(CATE_ID, str);
	}

	public void setDESCRIPTION(String str){
		model.put(DESCRIPTION, str);
	}

	public void setFILE_SOURCE(String str){
		model.put(FILE_SOURCE, str);
	}

	public void setFORMAT(String str){
		model.put(FORMAT, str);
	}

	public void setPRIVACY_ID(String str){
		model.put(PRIVACY_ID, str);
	}

	public void setSUB_CATE_ID(String str){
		model.put(SUB_CATE_ID, str);
	}

	public void setTITLE(String str){
		model.put(TITLE, str);
	}

	public void setUSER_ID(String str){
		model.put(USER_ID, str);
	}

	public void setUSER_ID_POST(String str){
		model.put(USER_ID_POST, str);
	}

	/**
	 * Returns the map itself. HashMap iteration order is unspecified, so the parameters reach the
	 * query or multipart body in no fixed order.
	 */
	public HashMap<String, String> getParamObj(){
		return model;
	}
}
