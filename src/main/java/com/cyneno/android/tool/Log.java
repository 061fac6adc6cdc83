package com.cyneno.android.tool;

/**
 * The library's log switch: nothing is written while enabled is false.
 */
public class Log {
	private static final String TAG = "CynenoTool";
	/**
	 * Public and mutable; one switch governs all three methods at once.
	 */
	public static boolean enabled = false;

	public static void d(String msg) {
		if (enabled) {
			// String.valueOf logs a null message as "null" rather than failing.
			android.util.Log.d(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg) {
		if (enabled) {
			android.util.Log.e(TAG, String.valueOf(msg));
		}
	}

	public static void e(String msg, Throwable t) {
		if (enabled) {
			android.util.Log.e(TAG, String.valueOf(msg), t);
		}
	}
}
