package com.alrovio.mobile.android.util;

public class UtilString {

	/** Replaces every occurrence of find, taken literally (not as a pattern). */
	public static String replaceAll(String src, String find, String replacement) {
		// A null source gives null rather than throwing. find and replacement must not be null.
		return src == null ? null : src.replace(find, replacement);
	}
}
