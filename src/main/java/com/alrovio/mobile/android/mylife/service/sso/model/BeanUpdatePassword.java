/*
 * Builds the parameters of an updatePassword request, starting with the method entry.
 * setNEW_PASSWORD stores the password Base64-encoded, while the other setters store values
 * unchanged.
 */
package com.alrovio.mobile.android.mylife.service.sso.model;

import com.alrovio.mobile.android.util.encryption.Base64;

public class BeanUpdatePassword {

	public static final String EMAIL = "email";
	public static final String NEW_PASSWORD = "new_password";
	public static final String APP_ID = "app_id";
	public static final String SECRET = "Secret";

	public static final String METHOD = "method";
	public static final String METHOD_VALUE = "updatePassword";

	private java.util.HashMap<String, String> model = null;

	public BeanUpdatePassword() {
		model = new java.util.HashMap<String, String>();
		model.put(METHOD, METHOD_VALUE);
	}

	public void setEMAIL(String email_id) {
		model.put(EMAIL, email_id);
	}

	/**
	 * A null argument makes getBytes throw, which the catch absorbs, so any earlier new_password
	 * entry remains.
	 */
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
	 * This is the same map the setters write to, not a copy.
	 */
	public java.util.HashMap<String, String> getParamObj() {
		return model;
	}
}
