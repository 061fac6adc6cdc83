/*
 * read() clears both views and opens a fresh Connection built by the option, with this reader as
 * its listener. The connection then calls exactly one of onConnected or onConnectFailed, each of
 * which sets the read code and error and calls finish. stopLoadAll stops the connection opened by
 * the latest read. The listener should be set before read, because finish only reports to a
 * listener that is present at that moment.
 */
package com.cyneno.android.tool.data;

import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.connection.Connection;
import com.cyneno.android.tool.connection.StopLoadListener;
import com.cyneno.android.tool.utils.IOUtils;
import com.cyneno.android.tool.utils.JSONUtils;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a JSON document through a Connection and keeps two views of it: every scalar value by its
 * key (getTableData; the first one met wins) and the records under "record.item", an object or an
 * array, each in a fresh copy of the option's DataHolder. The listener's onFinish runs on the
 * reading thread; getReadCode is 200 on success, EXTRACT_DATA_ERROR when the document is not
 * JSON, or Connection's error code.
 */
public class DataReader implements StopLoadListener, Connection.ConnectionListener {
	public static final int READ_OK = 200;
	private DataReaderOption option;
	private DataReaderListener listener;
	private Connection conn;
	private int readCode;
	private String error;
	private Hashtable<String, String> table = new Hashtable<String, String>();
	private Vector<DataHolder> data = new Vector<DataHolder>();

	public DataReader(DataReaderOption option) {
		this.option = option;
	}

	public void setListener(DataReaderListener listener) {
		this.listener = listener;
	}

	public void read() {
		// Clearing first keeps a reused reader from mixing the previous document's values and
		// records with the new one's.
		table.clear();
		data.clear();
		conn = option.createConnection();
		conn.setConnectiontListener(this);
		conn.connect();
	}

	public int getReadCode() {
		return readCode;
	}

	public String getError() {
		return error;
	}

	public int getDataSize() {
		return data.size();
	}

	public DataHolder getData(int index) {
		return data.elementAt(index);
	}

	public String getTableData(String key) {
		return table.get(key);
	}

	@Override
	public void stopLoadAll() {
		if (conn != null) {
			conn.stopConnection();
		}
	}

	@Override
	public void onConnected(InputStream in) {
		String text = IOUtils.readStringFromInputStream(in);
		try {
			// An unreadable stream yields null, which becomes "". JSONObject rejects "" and so
			// does a top-level array, so both end as EXTRACT_DATA_ERROR.
			JSONObject json = new JSONObject(text == null ? "" : text.trim());
			readTable(json);
			readRecords(json);
			readCode = READ_OK;
		} catch (JSONException e) {
			Log.e("DataReader: not JSON", e);
			readCode = DataReaderListener.EXTRACT_DATA_ERROR;
			error = e.toString();
		}
		// Both the success and the parse-failure path report through the same call.
		finish();
	}

	@Override
	public void onConnectFailed(int errorCode, String error) {
		readCode = errorCode;
		this.error = error;
		finish();
	}

	private void finish() {
		if (listener != null) {
			listener.onFinish(this);
		}
	}

	/**
	 * Depth-first walk over objects and arrays, visiting keys in the order keys() yields. Nested
	 * containers are entered, and JSON null is skipped. A scalar is stored as text only if its key
	 * is unseen, so {"status":{"code":200}} stores code → "200".
	 */
	private void readTable(Object node) {
		if (node instanceof JSONObject) {
			JSONObject json = (JSONObject) node;
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				String key = keys.next();
				Object value = json.opt(key);
				if (value instanceof JSONObject || value instanceof JSONArray) {
					readTable(value);
				} else if (value != null && value != JSONObject.NULL && !table.containsKey(key)) {
					table.put(key, String.valueOf(value));
				}
			}
		} else if (node instanceof JSONArray) {
			JSONArray array = (JSONArray) node;
			for (int i = 0; i < array.length(); i++) {
				readTable(array.opt(i));
			}
		}
	}

	/**
	 * Searches objects depth-first for the first one holding a "record" object and returns true
	 * there. The search stops even when that record has no usable "item". Arrays are not searched.
	 * For example, {"result":{"record":{"item":[{..},{..}]}}} gives two records.
	 */
	private boolean readRecords(Object node) {
		if (node instanceof JSONObject) {
			JSONObject json = (JSONObject) node;
			Object record = json.opt("record");
			if (record instanceof JSONObject) {
				Object item = ((JSONObject) record).opt("item");
				if (item instanceof JSONObject) {
					addRecord((JSONObject) item);
				} else if (item instanceof JSONArray) {
					for (int i = 0; i < ((JSONArray) item).length(); i++) {
						// optJSONObject gives null for an entry that is not an object, and
						// addRecord drops it.
						addRecord(((JSONArray) item).optJSONObject(i));
					}
				}
				return true;
			}
			Iterator<String> keys = json.keys();
			while (keys.hasNext()) {
				if (readRecords(json.opt(keys.next()))) {
					return true;
				}
			}
		}
		return false;
	}

	private void addRecord(JSONObject item) {
		// Without a DataHolder in the option, records are not collected and only the table view is
		// filled.
		DataHolder holder = option.getDataHolder();
		if (item != null && holder != null) {
			DataHolder record = holder.initDataHolder();
			JSONUtils.readJsonObjectToDataHolder(item, record);
			data.add(record);
		}
	}
}
