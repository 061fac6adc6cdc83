/*
 * Subclasses set the response code tag, the status tag and the success codes, then run each
 * request as an ApiCallBack wrapped around a DataReader. The callback becomes the reader's
 * listener and sorts the finished read into an ApiAction: a read failure, a success code, or a
 * server-side error. It then posts that outcome to every registered listener on the main looper.
 * The tags and codes must be set before any reply arrives, because they are read when onFinish
 * runs.
 */
package com.cyneno.android.tool.apihandler;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cyneno.android.tool.data.DataReader;
import com.cyneno.android.tool.data.DataReaderListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of an api's handler: a call reads its DataReader and tells every listener, on the UI
 * thread, whether the reply's code (under the response code tag) is one of the success codes.
 */
public abstract class ActionHandler {
	private Context context;
	private String responseCodeTag;
	private String responseStatusTag;
	/**
	 * Codes are compared as strings with the reader's table values, so a numeric JSON code 200
	 * matches the added code "200".
	 */
	private Vector<String> successCodes = new Vector<String>();
	private Vector<ApiActionListener> listeners = new Vector<ApiActionListener>();

	public ActionHandler(Context context) {
		this.context = context;
	}

	protected Context getContext() {
		return context;
	}

	protected void setResponseCodeTag(String tag) {
		responseCodeTag = tag;
	}

	protected void setResponseStatusTag(String tag) {
		responseStatusTag = tag;
	}

	protected void addSuccessCode(String code) {
		successCodes.add(code);
	}

	public void addListener(ApiActionListener listener) {
		listeners.add(listener);
	}

	public void removeListener(ApiActionListener listener) {
		listeners.remove(listener);
	}

	protected String getUrlForGetMethod(String base, Hashtable<String, String> table) {
		StringBuilder url = new StringBuilder(base);
		// A base that already has a query string gets its parameters joined with '&'. For example,
		// base "a?x=1" and table {k: "v w"} give "a?x=1&k=v+w". Parameters come out in whatever
		// order the Hashtable's keys are enumerated.
		char sep = base.indexOf('?') < 0 ? '?' : '&';
		Enumeration<String> keys = table.keys();
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();
			try {
				url.append(sep).append(key).append('=').append(URLEncoder.encode(table.get(key), "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this branch does not occur in
				// practice.
				throw new IllegalStateException(e);
			}
			sep = '&';
		}
		return url.toString();
	}

	/**
	 * One call: execute() reads the reader and reports the ApiAction tagged with source.
	 */
	protected class ApiCallBack implements DataReaderListener {
		private DataReader reader;
		private String source;

		public ApiCallBack(DataReader reader, String source) {
			this.reader = reader;
			this.source = source;
		}

		public void execute() {
			reader.setListener(this);
			reader.read();
		}

		@Override
		public void onFinish(DataReader dataReader) {
			final ApiAction action;
			// The checks run in order. A transport or parse failure reports the reader's error
			// text. A reply whose code is a success code is a success. Any other reply reports the
			// status tag's value as its error. Hashtable rejects a null key, so responseCodeTag
			// must be set first.
			if (dataReader.getReadCode() != DataReader.READ_OK) {
				action = new ApiAction(source, ApiActionListener.ACTION_ERROR, dataReader, dataReader.getError());
			} else if (successCodes.contains(dataReader.getTableData(responseCodeTag))) {
				action = new ApiAction(source, ApiActionListener.ACTION_SUCCESS, dataReader, null);
			} else {
				action = new ApiAction(source, ApiActionListener.ACTION_ERROR, dataReader,
						dataReader.getTableData(responseStatusTag));
			}
			// onFinish runs on the reading thread, so delivery is posted to the main looper for
			// listeners that touch views.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					// Iterating a copy lets a listener add or remove itself inside onAction
					// without a ConcurrentModificationException from the Vector's iterator.
					for (ApiActionListener listener : new Vector<ApiActionListener>(listeners)) {
						listener.onAction(action);
					}
				}
			});
		}
	}
}
