package com.cyneno.android.tool.apihandler;

/**
 * Implementations get the finished ApiAction, whether the call succeeded or failed.
 */
public interface ApiActionListener {
	/** api call success */
	public static final String ACTION_SUCCESS             = "success",
	 /** api call error */
							   ACTION_ERROR               = "error";
	/**
	 * Called with the action when an api call succeeds or fails.
	 */
	public void onAction(final ApiAction action);
}
