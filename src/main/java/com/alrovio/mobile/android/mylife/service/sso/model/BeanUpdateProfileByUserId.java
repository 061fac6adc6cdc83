/*
 * Collects profile fields for an update_profile_by_userid request. The constructor is the only
 * place uid and token are taken, along with the fixed method and JSON format, so every instance
 * starts with those four entries. The many setters then add optional fields, one key each.
 * getParamObj returns the same map, and removeParam can strip any entry, including those the
 * constructor placed.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

public class BeanUpdateProfileByUserId {

	public static final String DISPLAY_NAME = "display_name";
	public static final String FIRST_NAME = "first_name";
	public static final String LAST_NAME = "last_name";
	public static final String UID = "uid";
	public static final String ABOUT = "about";
	/**
	 * Like every field here, birthday is stored as the caller's string, with no format check or
	 * conversion.
	 */
	public static final String BIRTHDAY = "birthday";
	public static final String WORK = "work";
	public static final String EDUCATION = "education";
	public static final String WEB_SITE = "website";
	public static final String HOME_TOWN = "hometown";
	public static final String LOCATION = "location";
	public static final String BIO = "bio";
	public static final String QUOTES = "qoutes";
	public static final String GENDER = "gender";
	public static final String INTERESTED_ID = "interested_id";
	public static final String MEETING_FOR = "meeting_for";
	public static final String RELATIONSHIP_STATUS = "relationship_status";
	public static final String RELIGION = "religion";
	public static final String POLITICAL = "political";
	public static final String MOBILE = "mobile_no";
	public static final String DEVICE = "device";
	/**
	 * Coordinates are passed as strings and stored as given, with no parsing or range check.
	 */
	public static final String REGISTER_LONGITUDE = "register_longitude";
	public static final String REGISTER_LATITUDE = "register_latitude";
	public static final String PREFERENCE = "preference";
	/**
	 * USER_ID (userid) and ACCESS_TOKEN are separate keys from UID (uid) and TOKEN (token);
	 * setting one pair does not touch the other.
	 */
	public static final String USER_ID = "userid";
	public static final String TOKEN = "token";
	public static final String ACCESS_TOKEN = "access_token";
	public static final String CARRIER_NAME = "carrier_name";
	public static final String COUNTRY_CODE = "country_code";

	public static final String FORMAT = "format";
	public static final String METHOD = "method";
	public static final String METHOD_VALUE = "update_profile_by_userid";

	private java.util.HashMap<String, String> model = null;

	public BeanUpdateProfileByUserId(String token_value, String uid_value) {
		model = new java.util.HashMap<String, String>();
		model.put(METHOD, METHOD_VALUE);
		// Format is fixed to json, and no setter here changes it.
		model.put(FORMAT, "json");
		// A null uid_value or token_value is stored as a null value, and the key is still present
		// in the map.
		model.put(UID, uid_value);
		model.put(TOKEN, token_value);
	}

	public void setFIRST_NAME(String first_name) {
		model.put(FIRST_NAME, first_name);
	}

	public void setLAST_NAME(String last_name) {
		model.put(LAST_NAME, last_name);
	}

	public void setDISPLAY_NAME(String display_name) {
		model.put(DISPLAY_NAME, display_name);
	}

	public void setABOUT(String about) {
		model.put(ABOUT, about);
	}

	public void setBIRTHDAY(String birthday) {
		model.put(BIRTHDAY, birthday);
	}

	public void setWORK(String work) {
		model.put(WORK, work);
	}

	public void setEDUCATION(String education) {
		model.put(EDUCATION, education);
	}

	public void setWEB_SITE(String web_site) {
		model.put(WEB_SITE, web_site);
	}

	public void setHOME_TOWN(String hometown) {
		model.put(HOME_TOWN, hometown);
	}

	public void setLOCATION(String location) {
		model.put(LOCATION, location);
	}

	public void setBIO(String bio) {
		model.put(BIO, bio);
	}

	public void setQUOTES(String qoutes) {
		model.put(QUOTES, qoutes);
	}

	public void setGENDER(String gender) {
		model.put(GENDER, gender);
	}

	public void setINTERESTED_ID(String interested_id) {
		model.put(INTERESTED_ID, interested_id);
	}

	public void setMEETING_FOR(String meeting_for) {
		model.put(MEETING_FOR, meeting_for);
	}

	public void setRELATIONSHIP_STATUS(String relationship_status) {
		model.put(RELATIONSHIP_STATUS, relationship_status);
	}

	public void setRELIGION(String religion) {
		model.put(RELIGION, religion);
	}

	public void setPOLITICAL(String political) {
		model.put(POLITICAL, political);
	}

	/**
	 * The method name differs from its key: setMOBILE writes mobile_no.
	 */
	public void setMOBILE(String mobile_no) {
		model.put(MOBILE, mobile_no);
	}

	public void setDEVICE(String device) {
		model.put(DEVICE, device);
	}

	public void setREGISTER_LONGITUDE(String register_longitude) {
		model.put(REGISTER_LONGITUDE, register_longitude);
	}

	public void setREGISTER_LATITUDE(String register_latitude) {
		model.put(REGISTER_LATITUDE, register_latitude);
	}

	public void setPREFERENCE(String preference) {
		model.put(PREFERENCE, preference);
	}

	public void setUSER_ID(String userId) {
		model.put(USER_ID, userId);
	}

	public void setACCESS_TOKEN(String accessToken) {
		model.put(ACCESS_TOKEN, accessToken);
	}

	public void setCOUNTRY_CODE(String country_code) {
		model.put(COUNTRY_CODE, country_code);
	}

	public void setCARRIER_NAME(String carrier_name) {
		model.put(CARRIER_NAME, carrier_name);
	}

	/**
	 * Works for any key, and an absent key is ignored. Removing UID or TOKEN cannot be undone,
	 * because neither has a setter.
	 */
	public void removeParam(String keyParam) {
		model.remove(keyParam);
	}

	/**
	 * Returns the field itself, so a caller holding it sees later setter calls.
	 */
	public java.util.HashMap<String, String> getParamObj() {
		return model;
	}
}
