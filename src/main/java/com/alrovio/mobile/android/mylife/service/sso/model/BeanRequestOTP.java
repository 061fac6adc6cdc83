/*
 * Holds the parameters of an OTP request in one map whose method entry is set at construction.
 * Every other field, format included, appears only once its setter runs. getParamObj returns that
 * map itself, so callers read whatever the setters have written up to that point.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

public class BeanRequestOTP {

	// msisdn=...&channel=mobile&project=...&type=register&
	// method= request_otp[&format=xml|json|jsonp]
	public static final String PROJECT = "project";
	/**
	 * Each key constant is the exact parameter name written into the map, so changing its string
	 * changes the name sent in the request.
	 */
	public static final String TYPE = "type";
	public static final String MSISDN = "msisdn";
	public static final String CHANNEL = "channel";
	public static final String TRUE_ONLY = "true_only";
	public static final String PHONE_TYPE = "phone_type";
	public static final String OTP_SENDER = "otp_sender";
	public static final String OTP_MSG = "otp_msg";

	public static final String FORMAT_XML = "xml";
	public static final String FORMAT_JSON = "json";
	public static final String METHOD = "method";
	public static final String FORMAT = "format";

	public static final String METHOD_VALUE = " request_otp";

	private java.util.HashMap<String, String> model = null;

	public BeanRequestOTP() {
		model = new java.util.HashMap<String, String>();
		model.put(METHOD, METHOD_VALUE);
	}

	public void setFORMAT(String format) {
		model.put(FORMAT, format);
	}

	public void setPROJECT(String project) {
		model.put(PROJECT, project);
	}

	public void setTYPE(String type) {
		model.put(TYPE, type);
	}

	public void setMSISDN(String msisdn) {
		model.put(MSISDN, msisdn);
	}

	public void setCHANNEL(String channel) {
		model.put(CHANNEL, channel);
	}

	public void setTRUE_ONLY(String true_only) {
		model.put(TRUE_ONLY, true_only);
	}

	public void setPHONE_TYPE(String phone_type) {
		model.put(PHONE_TYPE, phone_type);
	}

	public void setOTP_SENDER(String otp_sender) {
		model.put(OTP_SENDER, otp_sender);
	}

	public void setOTP_MSG(String otp_msg) {
		model.put(OTP_MSG, otp_msg);
	}

	/**
	 * Lets a caller drop an entry; an absent key is ignored.
	 */
	public void removeParam(String keyParam) {
		model.remove(keyParam);
	}

	public java.util.HashMap<String, String> getParamObj() {
		return model;
	}
}
