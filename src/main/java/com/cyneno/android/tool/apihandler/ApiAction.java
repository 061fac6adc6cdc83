package com.cyneno.android.tool.apihandler;

import com.cyneno.android.tool.data.DataReader;

/**
 * The outcome of one api call: which call (its source), whether it succeeded, its reader and the
 * error text when it failed.
 */
public class ApiAction {
	private String source;
	private String action;
	private DataReader dataReader;
	private String error;

	public ApiAction(String source, String action, DataReader dataReader, String error) {
		this.source = source;
		this.action = action;
		this.dataReader = dataReader;
		this.error = error;
	}

	public boolean isSource(String source) {
		// Throws when this action was built with a null source; a null argument gives false.
		return this.source.equals(source);
	}

	public boolean isSuccess() {
		// Any action other than ACTION_SUCCESS counts as a failure.
		return ApiActionListener.ACTION_SUCCESS.equals(action);
	}

	public DataReader getDataReader() {
		return dataReader;
	}

	public String getError() {
		return error;
	}
}
