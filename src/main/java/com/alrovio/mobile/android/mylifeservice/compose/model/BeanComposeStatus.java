/*
 * Gathers the parameters for a setStatus request as string pairs in a single HashMap. The
 * constructor stores apiKey and, under the method key, the MODULE_VALUE constant. The link_*
 * setters, like all the others, write independent keys, so any subset may be set. Callers read the
 * live map through getParamObj and can delete entries with removeParam.
 */
package com.alrovio.mobile.android.mylifeservice.compose.model;

import java.util.HashMap;

public class BeanComposeStatus {

	/**
	 * Non-null for any constructed bean; shared with every caller of getParamObj.
	 */
	private HashMap<String, String> model = null;

	public static final String APIKEY_VALUE = "YOUR_API_KEY";
	/**
	 * This is the value stored under the method key, even though the constant is named
	 * MODULE_VALUE.
	 */
	public static final String MODULE_VALUE = "setStatus";
	public static final String FORMAT_JSON = "json";
	public static final String FORMAT_XML = "xml";

	// Constant request param
	public static final String METHOD = "method";
	public static final String API_KEY = "apiKey";
	public static final String CLIENT_IP = "client_ip";
	public static final String FORMAT = "format";

	public static final String USER_ID = "user_id";
	public static final String FRIEND_ID = "friend_id";
	public static final String MSG = "msg";
	public static final String PRIVACY_ID = "privacy_id";
	/**
	 * The wire key is allow_comment.
	 */
	public static final String ALLOW_COMMENT = "allow_comment";
	public static final String PARENT_ID = "parent_id";
	/**
	 * The seven link keys are set one by one, and no code here requires them to be set together or
	 * checks that a URL is well formed.
	 */
	public static final String LINK_URL = "link_url";
	public static final String LINK_TYPE = "link_type";
	public static final String LINK_OWN_URL = "link_own_url";
	public static final String LINK_THUMB_URL = "link_thumb_url";
	public static final String LINK_RESOURCE = "link_resource";
	public static final String LINK_TITLE = "link_title";
	public static final String LINK_CONTENT = "link_content";
	public static final String TAG = "tag";
	public static final String CATE_ID = "cate_id";
	public static final String SUB_CATE_ID = "sub_cate_id";
	public static final String CONTENT_GROUP = "content_group";
	public static final String LATITUDE = "lat";
	public static final String LONGITUDE = "lon";
	public static final String PLACE_ID = "place_id";
	/**
	 * Holds whatever string setSTATUS_TYPE receives; the class defines no allowed values.
	 */
	public static final String STATUS_TYPE = "status_type";
	public static final String SHARE_CONTENT = "share_content";

	public BeanComposeStatus() {
		model = new HashMap<String, String>();
		model.put(API_KEY, APIKEY_VALUE);
		// Both entries can be replaced by a later put or removed with removeParam.
		model.put(METHOD, MODULE_VALUE);
	}

	public void setCLIENT_IP(String str){
		model.put(CLIENT_IP, str);
	}

	public void setUSER_ID(String str){
		model.put(USER_ID, str);
	}
	public void setFRIEND_ID(String str){
		model.put(FRIEND_ID, str);
	}
	
	/**
	 * An empty string is stored as an empty value, unlike removeParam, which drops the key.
	 */
	public void setMSG(String str){
		model.put(MSG, str);
	}
	
	
	public void setPRIVACY_ID(String str){
		model.put(PRIVACY_ID, str);
	}
	
	public void setALLOW_COMMENT(String str){
		model.put(ALLOW_COMMENT, str);
	}
	public void setPARENT_ID(String str){
		model.put(PARENT_ID, str);
	}
	
	public void setLINK_URL(String str){
		model.put(LINK_URL, str);
	}
	public void setLINK_TYPE(String str){
		model.put(LINK_TYPE, str);
	}
	public void setLINK_OWN_URL(String str){
		model.put(LINK_OWN_URL, str);
	}
	public void setLINK_THUMB_URL(String str){
		model.put(LINK_THUMB_URL, str);
	}
	public void setLINK_RESOURCE(String str){
		model.put(LINK_RESOURCE, str);
	}

	public void setLINK_TITLE(String str){
		model.put(LINK_TITLE, str);
	}
	public void setLINK_CONTENT(String str){
		model.put(LINK_CONTENT, str);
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
	
	
	public void setSTATUS_TYPE(String str){
		model.put(STATUS_TYPE, str);
	}
	
	public void setSHARE_CONTENT(String str){
		model.put(SHARE_CONTENT, str);
	}
	public void setFORMAT(String str){
		model.put(FORMAT, str);
	}

	/**
	 * Removing an absent key has no effect.
	 */
	public void removeParam(String str){
		model.remove(str);
	}

	/**
	 * The caller receives the bean's own map, so edits made through either reference are seen by
	 * both.
	 */
	public HashMap<String, String> getParamObj(){
		return model;
	}


}
