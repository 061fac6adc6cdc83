/*
 * Reads the device ID from TelephonyManager with spaces removed; if any step throws, including a
 * null ID, it returns an empty string.
 */
package com.cyneno.android.tool.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

public class DeviceUtils {
	public static String getIMEI(Context c){
		String imei = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE); 
			imei = mTelephonyMgr.getDeviceId().replaceAll(" ", "");
		} catch (Exception e) {
		}
		return imei;
	}
}
