/*
 * Supplies the push sender, credentials, app name, version, server base URI and preference name.
 */
package com.alrovio.mobile.android.wlseries.push;

public interface WLPushConfig {
	public String getC2DMSender();

	public String getC2DMPassword();

	public String getPushAppName();

	public String getPushAppVersion();

	public String getPushAppBaseUri();

	public String getPreference();
}
