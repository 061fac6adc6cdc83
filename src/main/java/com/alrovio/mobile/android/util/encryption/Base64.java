/*
 * Both methods delegate to android.util.Base64: encoding with NO_WRAP, decoding with the DEFAULT
 * flags.
 */
package com.alrovio.mobile.android.util.encryption;

/** Standard Base64, on one line. */
public class Base64 {

	public static String encodeBytes(byte[] source) {
		return android.util.Base64.encodeToString(source, android.util.Base64.NO_WRAP);
	}

	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
