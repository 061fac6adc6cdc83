/*
 * Builds the parameters of an updatePasswordByUid request in a map seeded with the method. uid,
 * email and mobile are plain setters. Both passwords pass through the same Base64 step, each in
 * its own method and try block, so a failure encoding one leaves the other's stored entry
 * untouched.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

import com.alrovio.mobile.android.util.encryption.Base64;

public class BeanUpdatePasswordByUID {

	public static final String UID = "uid";
	public static final String EMAIL = "email";
	public static final String MOBILE_NO = "mobile";
	public static final String OLD_PASSWORD = "old_password";
	public static final String NEW_PASSWORD = "new_password";
	public static final String APP_ID = "app_id";
	public static final String SECRET = "Secret";

	public static final String METHOD = "method";
	public static final String METHOD_VALUE = "updatePasswordByUid";

	private java.util.HashMap<String, String> model = null;

	public BeanUpdatePasswordByUID() {
		model = new java.util.HashMap<String, String>();
		model.put(METHOD, METHOD_VALUE);
	}

	public void setUID(String alroVioUID) {
		model.put(UID, alroVioUID);
	}

	public void setEMAIL(String email_id) {
		model.put(EMAIL, email_id);
	}

	public void setMOBILE_NO(String mobile_no) {
		model.put(MOBILE_NO, mobile_no);
	}

	public void setOLD_PASSWORD(String old_password) {
		try {
			// The default-charset bytes of the text are encoded; a null argument throws before
			// put, keeping any earlier old_password entry.
			String password = Base64.encodeBytes(old_password.getBytes());
			model.put(OLD_PASSWORD, password);
		} catch (Exception e) {
			// the password stays unset if it cannot be encoded
		}
	}

	public void setNEW_PASSWORD(String new_password) {
		try {
			String password = Base64.encodeBytes(new_password.getBytes());
			model.put(NEW_PASSWORD, password);
		} catch (Exception e) {
			// the password stays unset if it cannot be encoded
		}
	}

	public void setAPP_ID(String app_id) {
		model.put(APP_ID, app_id);
	}

	public void setSECRET(String secret) {
		model.put(SECRET, secret);
	}

	public void removeParam(String keyParam) {
		model.remove(keyParam);
	}

	/**
	 * Returns the live map, so entries set after this call still show up in it.
	 */
	public java.util.HashMap<String, String> getParamObj() {
		return model;
	}
}
