/*
 * Prepares the parameter map for a video upload call whose method value is add. The constructor
 * seeds apiKey and method, each setter writes one key, and a repeated setter call replaces the
 * value. getParamObj exposes the live map, and removeParam removes an entry.
 */
package com.alrovio.mobile.android.mylifeservice.compose.model;

import java.util.HashMap;

public class BeanComposeVideo {

	/**
	 * Created in the constructor and the only state the bean holds.
	 */
	private HashMap<String, String> model = null;

	public static final String APIKEY_VALUE = "YOUR_API_KEY";
	public static final String METHOD_VALUE = "add";
	public static final String FORMAT_JSON = "json";
	public static final String FORMAT_XML = "xml";

	// Constant request param
	public static final String METHOD = "method";
	public static final String API_KEY = "apiKey";
	public static final String CLIENT_IP = "client_ip";
	public static final String FORMAT = "format";

	public static final String USER_ID = "user_id";
	public static final String USER_ID_POST = "user_id_post";
	public static final String PRIVACY_ID = "privacy_id";

	/**
	 * Video content goes under file_source, which is the only media key this bean has.
	 */
	public static final String FILE_SOURCE = "file_source";
	public static final String TITLE = "title";
	/**
	 * The description key is desc.
	 */
	public static final String DESCRIPTION = "desc";
	public static final String TAG = "tag";
	public static final String CATE_ID = "cate_id";
	public static final String SUB_CATE_ID = "sub_cate_id";
	public static final String CONTENT_GROUP = "content_group";
	public static final String LATITUDE = "lat";
	public static final String LONGITUDE = "lon";
	public static final String PLACE_ID = "place_id";
	public static final String SHARE_CONTENT = "share_content";
	
	public BeanComposeVideo() {
		model = new HashMap<String, String>();
		model.put(API_KEY, APIKEY_VALUE);
		// These seeded entries are present unless a caller later removes them with removeParam.
		model.put(METHOD, METHOD_VALUE);
	}

	public void setCLIENT_IP(String str){
		model.put(CLIENT_IP, str);
	}

	public void setUSER_ID(String str){
		model.put(USER_ID, str);
	}
	
	public void setUSER_ID_POST(String str){
		model.put(USER_ID_POST, str);
	}

	public void setPRIVACY_ID(String str){
		model.put(PRIVACY_ID, str);
	}

	/**
	 * A null argument leaves the key present with a null value.
	 */
	public void setFILE_SOURCE(String str){
		model.put(FILE_SOURCE, str);
	}
	
	public void setTITLE(String str){
		model.put(TITLE, str);
	}
	
	public void setDESCRIPTION(String str){
		model.put(DESCRIPTION, str);
	}
	

	public void setTAG(String str){
		model.put(TAG, str);
	}
	public void setCATE_ID(String str){
		model.put(CATE_ID, str);
	}

	public void setSUB_CATE_ID(String str){
		model.put(SUB_CATE_ID, str);
	}
	public void setCONTENT_GROUP(String str){
		model.put(CONTENT_GROUP, str);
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
	public void setSHARE_CONTENT(String str){
		model.put(SHARE_CONTENT, str);
	}
	public void setFORMAT(String str){
		model.put(FORMAT, str);
	}

	public void removeParam(String str){
		model.remove(str);
	}

	/**
	 * This is the map itself, so changes made by the caller affect this bean.
	 */
	public HashMap<String, String> getParamObj(){
		return model;
	}


}
