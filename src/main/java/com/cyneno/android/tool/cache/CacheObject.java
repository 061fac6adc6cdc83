/*
 * Loads a URL's content for a listener through an on-disk cache when the URL is HTTP and
 * CacheManager enables caching, and otherwise through a plain Connection. load() first tries the
 * cache file through CacheLoader; a missing or expired entry hands off to HttpLoader, which
 * downloads the URL, rewrites the cache file and passes the bytes on. Each cache file starts with
 * two longs, the write time and the lifetime in milliseconds, followed by the raw body. Both inner
 * loaders share the outer timeout, lifetime and context, and stopLoadAll stops whichever
 * connections have been created.
 */
package com.cyneno.android.tool.cache;

import android.content.Context;

import com.cyneno.android.tool.connection.Connection;
import com.cyneno.android.tool.connection.StopLoadListener;
import com.cyneno.android.tool.utils.HttpUtils;
import com.cyneno.android.tool.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CacheObject implements StopLoadListener {

	/**
	 * Connect and read timeout in milliseconds (30 * 1000 is 30 seconds), read when directConnect
	 * or HttpLoader.connect starts, so set it before load().
	 */
	private int timeout = 30 * 1000;
	private Context context;
	private String url;
	private Connection.ConnectionListener connListener;
	/**
	 * Lifetime written into each new cache entry: 24 * 60 * 60 * 1000 = 86,400,000 ms, one day.
	 */
	private long lifeTime = 24 * 60 * 60 * 1000;
	private Connection conn;
	private CacheLoader cacheLoader;
	private HttpLoader httpLoader;

	public CacheObject(Context context, String url,
			Connection.ConnectionListener listener) {
		this.context = context;
		this.url = url;
		connListener = listener;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	private void directConnect(Context context, String url,
			Connection.ConnectionListener connListener) {
		conn = new Connection(context, url);
		conn.setTimeout(timeout);
		conn.setConnectiontListener(connListener);
		conn.connect();
	}

	/**
	 * Goes straight to the network when the URL is not HTTP, caching is off, no cache folder is
	 * set, or the folder neither exists nor can be made by mkdir, which creates only the last path
	 * segment.
	 */
	public void load() {
		if (HttpUtils.isHttpConnection(url)
				&& CacheManager.getInstance().isUseCache()) {
			String cacheFolderPath = CacheManager.getInstance().getCacheFolder();
			if (cacheFolderPath == null) {
				directConnect(context, url, connListener);
			} else {
				File cacheFolder = new File(cacheFolderPath);
				if (cacheFolder.isDirectory() || cacheFolder.mkdir()){
					cacheLoader = new CacheLoader(cacheFolderPath, url,
							connListener);
					cacheLoader.connect();
				}else{
					directConnect(context, url, connListener);
				}
			}
		} else {
			directConnect(context, url, connListener);
		}
	}

	/**
	 * Loaders are created lazily, so the null checks skip any that never started; an HttpLoader
	 * can exist next to the CacheLoader after a stale or missing cache entry.
	 */
	@Override
	public void stopLoadAll() {
		if (conn != null) {
			conn.stopConnection();
		}
		if (cacheLoader != null) {
			cacheLoader.stopLoadAll();
		}
		if (httpLoader != null) {
			httpLoader.stopLoadAll();
		}
	}

	/**
	 * Opens the cache file for url through a file Connection and chooses between serving it and
	 * refetching; its callbacks run on that Connection's worker thread.
	 */
	class CacheLoader implements Connection.ConnectionListener, StopLoadListener {

		private String url;
		private Connection.ConnectionListener connListener;
		private String cacheFolderPath;
		private Connection conn;

		public CacheLoader(String cacheFolder, String url,
				Connection.ConnectionListener connListener) {
			this.url = url;
			this.connListener = connListener;
			cacheFolderPath = cacheFolder;
			// Same file name as the one HttpLoader writes.
			String cacheUrl = cacheFolder + url.hashCode();
			conn = new Connection(context, cacheUrl);
			conn.setConnectiontListener(this);
		}

		public void connect() {
			conn.connect();
		}

		@Override
		public void onConnected(InputStream in) {
			DataInputStream dIn = new DataInputStream(in);
			try {
				// Read order must match HttpLoader's write order. Example: an entry written at
				// time t with lifetime 86,400,000 is served until t + 86,400,000 ms and refetched
				// from then on.
				long cacheTime = dIn.readLong();
				long lifeTime = dIn.readLong();
				if (System.currentTimeMillis() < cacheTime + lifeTime) {
					// The listener gets the same stream positioned past the 16-byte header, so it
					// sees only the cached body.
					connListener.onConnected(dIn);
				} else {
					httpLoader = new HttpLoader(cacheFolderPath, url,
							connListener);
					httpLoader.connect();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		/**
		 * An unopenable cache file counts as a cache miss, so the network is tried instead of
		 * reporting an error.
		 */
		@Override
		public void onConnectFailed(int errorCode, String error) {
			httpLoader = new HttpLoader(cacheFolderPath, url, connListener);
			httpLoader.connect();
		}

		@Override
		public void stopLoadAll() {
			conn.stopConnection();
		}
	}

	/**
	 * Downloads url, stores the body as a new cache entry and gives the caller an in-memory copy
	 * of the bytes.
	 */
	class HttpLoader implements Connection.ConnectionListener, StopLoadListener {

		private String url;
		private Connection.ConnectionListener connListener;
		private String cacheFolderPath;
		private Connection conn;

		public HttpLoader(String cacheFolderPath, String url,
				Connection.ConnectionListener connlistener) {
			this.url = url;
			this.connListener = connlistener;
			this.cacheFolderPath = cacheFolderPath;
			conn = new Connection(context, url);
			conn.setConnectiontListener(this);

		}

		public void connect() {
			conn.setTimeout(timeout);
			conn.connect();
		}

		@Override
		public void onConnected(InputStream in) {
			// The body is buffered whole because it is both written to the file and replayed to
			// the listener.
			byte[] data = IOUtils.readByteArrayFromInputStream(in);
			// Cache the data object.
			String cacheUrl = cacheFolderPath + url.hashCode();
			File file = new File(cacheUrl);
			if (file.exists()) {
				file.delete();
			}
			DataOutputStream dOut = null;
			FileOutputStream fOut = null;
			try {
				file.createNewFile();
				fOut = new FileOutputStream(file);
				dOut = new DataOutputStream(fOut);
				if(data == null){
					file.delete();
				}else{
					// Header layout read back by CacheLoader.onConnected: current time first, then
					// lifeTime, each an 8-byte long.
					dOut.writeLong(System.currentTimeMillis());
					dOut.writeLong(lifeTime); // Life time
					dOut.write(data);
					connListener
							.onConnected(new ByteArrayInputStream(data));
				}
			} catch (IOException e) {
				// Removing the file keeps a partly written entry from being read later as valid.
				file.delete();
				e.printStackTrace();
			} finally {
				try {
					if (dOut != null)
						dOut.close();
					if (fOut != null)
						fOut.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}

		@Override
		public void onConnectFailed(int errorCode, String error) {
			// No fallback remains at this point, so network failures reach the caller unchanged.
			connListener.onConnectFailed(errorCode, error);
		}

		@Override
		public void stopLoadAll() {
			conn.stopConnection();
		}

	}
}
