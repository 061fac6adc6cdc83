package com.cyneno.android.tool.data;

import android.content.Context;

import com.cyneno.android.tool.connection.Connection;

import java.util.Hashtable;

/**
 * What a DataReader reads, in Connection's three forms: a url (web address, file or asset), a
 * multipart POST of params, or a multipart POST of params and one file.
 */
public class DataReaderOption {
	private Context context;
	private String url;
	private Hashtable<String, String> param;
	private String fileName;
	private String paramName;
	private byte[] data;
	private boolean post;
	/**
	 * In milliseconds: 30 * 1000 = 30000, i.e. 30 seconds.
	 */
	private int timeout = 30 * 1000;
	private DataHolder dataHolder;

	public DataReaderOption(Context context, String url) {
		this.context = context;
		this.url = url;
	}

	public DataReaderOption(Context context, String url, Hashtable<String, String> param) {
		// Taking params always makes a POST, even when param is null.
		this(context, url, param, null, null, null);
	}

	public DataReaderOption(Context context, String url, Hashtable<String, String> param,
			String fileName, String paramName, byte[] data) {
		this(context, url);
		this.param = param;
		this.fileName = fileName;
		this.paramName = paramName;
		this.data = data;
		// post is set only here, so the url-only constructor is the only non-POST form.
		post = true;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setDataHolder(DataHolder dataHolder) {
		this.dataHolder = dataHolder;
	}

	public DataHolder getDataHolder() {
		return dataHolder;
	}

	Connection createConnection() {
		Connection conn = post ? new Connection(context, url, param, fileName, paramName, data)
				: new Connection(context, url);
		// Read at each createConnection, so setTimeout applies to the next read, not to a running
		// one.
		conn.setTimeout(timeout);
		return conn;
	}
}
