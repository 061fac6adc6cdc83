/*
 * Holds the endpoint addresses for the sign-on, profile, PIN and time services, and builds GET
 * URLs for PIN request and PIN validation by appending caller values to fixed bases. The PIN
 * helpers come in two sets: one on OTP_API, and a VERSION2 set on OTP_NEW_API where the caller
 * chooses the method, type, channel and format. generateToken is separate: it joins three values
 * and encrypts them through UtilAESEncryption.
 */
package com.alrovio.mobile.android.mylife.service.sso.api;

import com.alrovio.mobile.android.util.encryption.UtilAESEncryption;

public class SSOAPIs {
	// ******************************SSO APIS******************************
	public static final String SSO_API = "http://member.portal.example/api/proxyAPI.php";
	public static final String SSO_ALROVIO_API = "http://new.portal.example/api/profile/rest";

	public static final String SSO_API_RE_ACCESS_TOKEN = "http://auth.platform.portal.example/sso/reAccessToken";
	public static final String SSO_API_CHECK_AUTHORIZE = "http://login.portal.example/checkAuthorize.php";
	// get profile
	public static final String SSO_GET_PROFILE = "http://profile.platform.portal.example/me";
	// set profile
	public static final String SSO_SET_PROFILE = "http://sso.adapter.portal.example/rest/";
	// ********************************************************************

	// ******************************MSISDN APIS******************************
	private static final String OTP_API = "http://widget2.portal.example/mapping_msisdn/rest.php";

	/**
	 * Returns OTP_API plus a query with the request_pin service, type s and device android fixed.
	 * Each argument is appended as given, with no encoding, so values containing & or = must
	 * already be encoded by the caller.
	 */
	public static String getRequestPin(String otp_uid, String msisdn,
			String project_name,String true_only) {
		return OTP_API + "?service=request_pin&type=s&project="
				+  project_name + "&uid=" + otp_uid + "&msisdn=" + msisdn
				+ "&device=android&format=json&true_only="+true_only;
	}

	/**
	 * Follows the same fixed pattern as getRequestPin, using the validate_pin service and adding
	 * the pin. It only returns the URL string and sends nothing.
	 */
	public static String getValidatePin(String otp_uid, String msisdn,
			String pin, String project_name) {
		return OTP_API + "?service=validate_pin&&type=s&project="
				+  project_name + "&uid=" + otp_uid
				+ "&msisdn=" + msisdn + "&device=android&pin=" + pin+ "&format=json";
		
	}

	// VERSION 2
	public static final String OTP_NEW_API = "http://widget3.portal.example/msisdn_service/rest/";

	/**
	 * Here the method, type and format come from the caller, so one base serves whatever service
	 * name is passed. Arguments are concatenated unencoded.
	 */
	public static String getRequestPin_VERSION2(String method, String project,
			String type, String msisdn, String channel,String true_only,String format) {

		return OTP_NEW_API + "?method=" + method + "&project="
				+ project + "&type=" + type + "&msisdn=" + msisdn + "&channel="
				+ channel + "&true_only=" + true_only+"&format="+format;
		
	}

	/**
	 * The validation counterpart on OTP_NEW_API, carrying the otp value where the request URL
	 * carries true_only.
	 */
	public static String getValidatePin_VERSION2(String method,String project,String type,String msisdn,String otp,String channel,String format) {
		return OTP_NEW_API + "?method=" + method + "&project="
				+ project + "&type=" + type + "&msisdn=" + msisdn + "&otp="
				+ otp + "&channel=" + channel + "&format=" + format;
		
	}

	// ********************************************************************

	// **************************MSISDN APIS*******************************
	public static final String GET_MSISDN_API = "http://widget3.portal.example/truelifes/mtv/getTime.php?format=json";
	// ********************************************************************

	// ******************************TIME APIS******************************
	public static final String GET_UNIX_TIME = "http://widget3.portal.example/truelifes/mtv/getTime.php";
	// ********************************************************************

	public static String generateToken(String uid, String method, String unix_time) throws Exception {
		// For uid "42", method "login" and unix_time "12345", the plain text is "42|login|12345".
		String token = uid + "|" + method + "|" + unix_time;
		// The key and IV are UtilAESEncryption's own constants, so every token from this method
		// uses the same pair. Any exception from getEncrypt propagates to the caller.
		return UtilAESEncryption.getEncrypt(UtilAESEncryption.SECRET_KEY,
				UtilAESEncryption.IV, token);
	}
}
