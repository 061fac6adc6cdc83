/*
 * Holds the parameters of an OTP validation request. The method entry is set at construction,
 * while project, type, msisdn, otp and format are added only through their setters and then read
 * as one map from getParamObj.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

public class BeanValidateOTP {

	public static final String PROJECT = "project";
	public static final String TYPE = "type";
	public static final String MSISDN = "msisdn";
	public static final String OTP = "otp";

	public static final String FORMAT_XML = "xml";
	public static final String FORMAT_JSON = "json";
	public static final String METHOD = "method";
	public static final String FORMAT = "format";

	public static final String METHOD_VALUE = " validate_otp";

	private java.util.HashMap<String, String> model = null;

	public BeanValidateOTP() {
		model = new java.util.HashMap<String, String>();
		model.put(METHOD, METHOD_VALUE);
	}

	/**
	 * Format is absent until this runs; FORMAT_XML and FORMAT_JSON are the values defined for it.
	 */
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

	public void setOTP(String otp) {
		model.put(OTP, otp);
	}

	public void removeParam(String keyParam) {
		model.remove(keyParam);
	}

	public java.util.HashMap<String, String> getParamObj() {
		return model;
	}
}
