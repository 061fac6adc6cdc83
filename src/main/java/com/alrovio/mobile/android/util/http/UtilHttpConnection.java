/*
 * Runs each request on its own new thread and reports back through ResponseCallback:
 * rendercallback gets the body and the caller's key, errorcallback gets the exception text. get
 * builds the URL with withQuery and may answer from a static in-memory cache; otherwise it fetches
 * and stores the reply. postMultipart sends the text params plus one file as a multipart body.
 * Both read through reply, and callbacks run on the worker thread.
 */
package com.alrovio.mobile.android.util.http;

import android.content.Context;
import android.util.Log;

import com.alrovio.mobile.android.callback.ResponseCallback;
import com.alrovio.mobile.android.util.file.CacheObj;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.MultipartEntityBuilder;

/**
 * The sign-in, compose and feedback calls: a GET with query parameters, or a multipart POST with
 * one file, on a worker thread; the reply's body goes to the callback with the caller's key.
 * Values are sent as the callers give them (they encode what needs it); only spaces and non-ASCII
 * characters are escaped in a query.
 */
public class UtilHttpConnection {
	private static final String TAG = "UtilHttpConnection";
	/**
	 * Used for both connect and read in reply, 30 seconds each.
	 */
	private static final int TIMEOUT = 30 * 1000;
	/**
	 * Shared by all get calls across threads, so every access locks on cache. cacheTime holds the
	 * store time for the same key, and entries are never removed.
	 */
	private static final Map<String, String> cache = new HashMap<String, String>();
	private static final Map<String, Long> cacheTime = new HashMap<String, Long>();

	/**
	 * A cacheMs of zero or less, or a null cacheObj, skips both the cache lookup and the store.
	 */
	public static void get(Context context, final String url, final HashMap<String, String> params, final String key,
			final CacheObj cacheObj, final int cacheMs, final ResponseCallback callback, boolean noReply,
			final boolean debug) {
		new Thread() {
			public void run() {
				String fullUrl = withQuery(url, params);
				// Joining the cache id and the full URL with a space keeps equal queries under
				// different cache ids apart.
				String cacheKey = cacheObj == null ? null : cacheObj.getcacheId() + " " + fullUrl;
				synchronized (cache) {
					Long time = cacheKey == null ? null : cacheTime.get(cacheKey);
					// Worked case: with cacheMs 60000 and an entry stored 20000 ms ago, 20000 <
					// 60000, so the cached body is returned with no network call. At 60000 ms or
					// more it refetches.
					if (cacheMs > 0 && time != null && System.currentTimeMillis() - time < cacheMs) {
						// The callback runs while the lock is held, so a slow callback delays
						// other threads' cache checks.
						callback.rendercallback(cache.get(cacheKey), key);
						return;
					}
				}
				try {
					if (debug) {
						Log.d(TAG, "GET " + fullUrl);
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(fullUrl).openConnection();
					String body = reply(conn);
					// Only successful replies are cached, because reply throws before returning on
					// any error.
					if (cacheKey != null && cacheMs > 0) {
						synchronized (cache) {
							cache.put(cacheKey, body);
							cacheTime.put(cacheKey, System.currentTimeMillis());
						}
					}
					callback.rendercallback(body, key);
				} catch (IOException e) {
					// errorcallback receives only the exception text, not the key, for example
					// "java.io.IOException: HTTP 404".
					callback.errorcallback(e.toString());
				}
			}
		}.start();
	}

	public static void postMultipart(Context context, final String url, final HashMap<String, String> params,
			String userAgent, String referer, HashMap<String, String> headers, final String fileField,
			final String mimeType, final File file, final String key, HashMap<String, String> cookies,
			int retry, final ResponseCallback callback, final boolean debug) {
		new Thread() {
			public void run() {
				try {
					MultipartEntityBuilder builder = MultipartEntityBuilder.create();
					ContentType text = ContentType.create("text/plain", StandardCharsets.UTF_8);
					if (params != null) {
						for (Map.Entry<String, String> e : params.entrySet()) {
							// Null values become empty fields. Each text part is labelled
							// text/plain UTF-8 so non-ASCII values arrive intact.
							builder.addTextBody(e.getKey(), e.getValue() == null ? "" : e.getValue(), text);
						}
					}
					builder.addBinaryBody(fileField, file, ContentType.create(mimeType), file.getName());
					HttpEntity entity = builder.build();
					if (debug) {
						Log.d(TAG, "POST " + url);
					}
					HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setDoOutput(true);
					conn.setRequestMethod("POST");
					// The Content-Type must come from the entity, because it carries the generated
					// boundary that separates the parts.
					conn.setRequestProperty("Content-Type", entity.getContentType().getValue());
					OutputStream out = conn.getOutputStream();
					entity.writeTo(out);
					out.close();
					callback.rendercallback(reply(conn), key);
				} catch (IOException e) {
					callback.errorcallback(e.toString());
				}
			}
		}.start();
	}

	/**
	 * Sets both timeouts and requires status 200; anything else, even another 2xx, becomes an
	 * IOException. It then reads the whole body and always disconnects.
	 */
	private static String reply(HttpURLConnection conn) throws IOException {
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		try {
			int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + code);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				body.write(buffer, 0, n);
			}
			in.close();
			// Bytes are collected first and decoded once, so multi-byte UTF-8 characters split
			// across reads stay whole.
			return body.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Appends params after ? or, if the URL already has one, after &, so a?x=1 with {b=2} gives
	 * a?x=1&b=2. Keys and values are inserted raw.
	 */
	static String withQuery(String url, HashMap<String, String> params) {
		StringBuilder s = new StringBuilder(url);
		if (params != null && !params.isEmpty()) {
			char sep = url.indexOf('?') < 0 ? '?' : '&';
			for (Map.Entry<String, String> e : params.entrySet()) {
				s.append(sep).append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
				sep = '&';
			}
		}
		StringBuilder escaped = new StringBuilder();
		// Escaping works on UTF-8 bytes: control bytes, space and every byte from 0x7F up become
		// %XX, so a space gives %20 and é (C3 A9) gives %C3%A9. &, = and % pass through unchanged.
		for (byte b : s.toString().getBytes(StandardCharsets.UTF_8)) {
			int c = b & 0xff;
			if (c <= ' ' || c >= 0x7f) {
				escaped.append('%').append(String.format("%02X", c));
			} else {
				escaped.append((char) c);
			}
		}
		return escaped.toString();
	}
}
