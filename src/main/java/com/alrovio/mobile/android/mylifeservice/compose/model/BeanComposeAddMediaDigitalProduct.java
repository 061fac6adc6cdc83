/*
 * Gathers the parameters of one addMediaDigitalProduct call into a string map. The constructor
 * seeds apiKey and method. The setters add the title, media source, prices, place and sharing
 * options under their wire keys, and getParamObj returns the map for the HTTP layer.
 */
package com.alrovio.mobile.android.mylifeservice.compose.model;

import java.util.HashMap;

/**
 * Request parameters for the addMediaDigitalProduct method: a video sold as a digital product.
 */
public class BeanComposeAddMediaDigitalProduct {

	private HashMap<String, String> model = null;

	public static final String APIKEY_VALUE = "YOUR_API_KEY";
	public static final String METHOD_VALUE = "addMediaDigitalProduct";
	public static final String FORMAT_JSON = "json";

	public static final String METHOD = "method";
	public static final String API_KEY = "apiKey";
	public static final String USER_ID = "user_id";
	public static final String TITLE = "title";
	/**
	 * Unlike the campaign beans, the description goes out under the full key description rather
	 * than desc.
	 */
	public static final String DESCRIPTION = "description";
	public static final String MEDIA_SOURCE = "media_source";
	public static final String TAGS = "tags";
	/**
	 * Prices travel as text exactly as given, for example "199.00", with no parsing here.
	 */
	public static final String SALE_PRICE = "sale_price";
	public static final String DISCOUNT_PRICE = "discount_price";
	public static final String PRIVACY_ID = "privacy_id";
	public static final String CONTENT_GROUP = "content_group";
	public static final String ALLOW_COMMENT = "allow_commen";
	public static final String LATITUDE = "lat";
	public static final String LONGITUDE = "lon";
	public static final String PLACE_ID = "place_id";
	/**
	 * LIFESTYLE_ID names the cate_id key, so setLIFESTYLE_ID fills the cate_id parameter; the
	 * sub-category stays under sub_cate_id.
	 */
	public static final String LIFESTYLE_ID = "cate_id";
	public static final String SUB_CATE_ID = "sub_cate_id";
	public static final String SHARE_CONTENT = "share_content";
	public static final String FORMAT = "format";

	/**
	 * After construction the map holds exactly two entries, apiKey and method.
	 */
	public BeanComposeAddMediaDigitalProduct() {
		model = new HashMap<String, String>();
		model.put(API_KEY, APIKEY_VALUE);
		model.put(METHOD, METHOD_VALUE);
	}

	public void setUSER_ID(String str){
		model.put(USER_ID, str);
	}

	public void setTITLE(String str){
		model.put(TITLE, str);
	}

	public void setDESCRIPTION(String str){
		model.put(DESCRIPTION, str);
	}

	public void setMEDIA_SOURCE(String str){
		model.put(MEDIA_SOURCE, str);
	}

	public void setTAGS(String str){
		model.put(TAGS, str);
	}

	public void setSALE_PRICE(String str){
		model.put(SALE_PRICE, str);
	}

	public void setDISCOUNT_PRICE(String str){
		model.put(DISCOUNT_PRICE, str);
	}

	public void setPRIVACY_ID(String str){
		model.put(PRIVACY_ID, str);
	}

	public void setCONTENT_GROUP(String str){
		model.put(CONTENT_GROUP, str);
	}

	public void setALLOW_COMMENT(String str){
		model.put(ALLOW_COMMENT, str);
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

	public void setLIFESTYLE_ID(String str){
		model.put(LIFESTYLE_ID, str);
	}

	public void setSUB_CATE_ID(String str){
		model.put(SUB_CATE_ID, str);
	}

	public void setSHARE_CONTENT(String str){
		model.put(SHARE_CONTENT, str);
	}

	public void setFORMAT(String str){
		model.put(FORMAT, str);
	}

	/**
	 * Returns the map itself, so values set after this call still reach whoever holds it.
	 */
	public HashMap<String, String> getParamObj(){
		return model;
	}
}
