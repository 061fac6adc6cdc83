package com.alrovio.mobile.android.callback;

/**
 * The result of a UtilHttpConnection call: the reply's body with the caller's key, or the error.
 * Either may be called off the UI thread.
 */
public interface ResponseCallback {
	public void errorcallback(String msg);

	/**
	 * The key tells which request the data answers.
	 */
	public void rendercallback(String data, String key);
}
