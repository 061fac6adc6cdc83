/*
 * Runs one request at a time on a background thread and reports either the resulting stream or an
 * error code to a ConnectionListener. The constructor used and the form of the URL pick the
 * source: a local file, an app asset, an HTTP GET, or a multipart HTTP POST built from string
 * parameters and an optional byte part. connect() starts a ConnectThread that dispatches on
 * connectionType and turns exceptions into listener error codes. stopConnection() marks the
 * request cancelled so later callbacks are dropped, then interrupts the thread. Listener methods
 * run on the worker thread, not on the caller's.
 */
package com.cyneno.android.tool.connection;

import android.content.Context;
import android.content.res.AssetManager;

import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.utils.FileUtil;
import com.cyneno.android.tool.utils.HttpUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Data get thread with timeout.
 * 
 * This class can handle GET or POST method to <a
 * href="http://developer.android.com/reference/java/net/HttpURLConnection.html">HttpURLConnection</a>
 * and file also.
 * 
 * 
 * */
public class Connection implements StopLoadListener{
	/* Connect type */
	/** HttpURLConnection Get method*/
	private static final int CONNECT_TYPE_GET = 0;
	/** HttpPost request for post enctype multipart/form-data*/
	private static final int CONNECT_TYPE_POST_MULTIPART = 1;
	/** open a file directly from file system */
	private static final int CONNECT_TYPE_FILE = 2;
	/** open a file from asset folder */
	private static final int CONNECT_TYPE_ASSETS = 3;
	/* Http method type */
	private static final String GET = "GET";
	private static final String POST = "POST";
	// Data
	private String url;
	/**
	 * One of the CONNECT_TYPE_ values, fixed by whichever constructor ran.
	 */
	private int connectionType;
	private int timeout = 30 * 1000;
	private Context context;
	/**
	 * Set by stopConnection and cleared by connect; while it is true, updateConnected and
	 * updateError drop results.
	 */
	private boolean cancelByUser;
	// POST data information
	private Hashtable<String, String> param;
	private byte[] data;
	private String name;
	private String paramName;
	// Socket thread
	private ConnectThread connectThread;
	/**
	 * Called on the worker thread; when null, results are discarded.
	 */
	private ConnectionListener listener;

	/**
	 * Connect to HttpURLConnection to get the stream and get the response data
	 * by the stream.
	 * */
	public Connection(Context context, String url) {
		if(context == null){
			throw new ConnectionRuntimeException("context must not null");
		}
		this.context = context;
		this.url = url;
		Log.d("url = " + url);
		Log.d("url.startsWith(file)" + url.startsWith("file"));
		Log.d("url.startsWith(/)" + url.startsWith("/"));
		// The order of checks matters: file prefixes come first, then HTTP, and anything else is
		// an asset path. Example: "/data/x" is a file, a URL that HttpUtils accepts as HTTP is a
		// GET, and "img/a.png" opens from assets. A CacheObject cache path built on an absolute
		// folder starts with "/", so it is read as a file.
		if (url.startsWith("file") || url.startsWith("/")) {
			connectionType = CONNECT_TYPE_FILE;
		} else {
			if(HttpUtils.isHttpConnection(url)){
				connectionType = CONNECT_TYPE_GET;
			}else{
				connectionType = CONNECT_TYPE_ASSETS;
			}
		}
	}

	/**
	 * Use a post request with multipart to connect to server and get response
	 * data.
	 * */
	public Connection(Context context, String url,
			Hashtable<String, String> param, String name, String paramName,
			byte[] data) {

		// Unlike the GET constructor, this one does not inspect url; every instance built here
		// posts multipart data.
		if(context == null){
			throw new ConnectionRuntimeException("context must not null");
		}
		
		this.context = context;
		this.url = url;
		this.param = param;
		this.name = name;
		this.paramName = paramName;
		this.data = data;
		connectionType = CONNECT_TYPE_POST_MULTIPART;
	}

	/**
	 * Use a post request without data to connect to server and get response
	 * data.
	 * */
	public Connection(Context context, String url,
			Hashtable<String, String> param) {
		// With null data no file part is added, so only the text parameters are sent.
		this(context, url, param, null, null, null);
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	/**
	 * Start the connection.
	 * */
	public void connect() {
		// Start to connect.
		if (connectThread == null) {
			// A call made while a thread is still running is ignored; ConnectThread clears
			// connectThread when it finishes, so the connection can be reused.
			Log.d("start connect to " + url);
			cancelByUser = false;
			connectThread = new ConnectThread();
			connectThread.start();
		}
	}

	public void stopConnection() {
		// Set first so that updateConnected and updateError, which check it, skip results
		// delivered after this call.
		cancelByUser = true;
		if (connectThread != null && connectThread.isAlive()) {
			Thread tmp = connectThread;
			// The field is cleared before interrupting, so connect() can start a fresh thread at
			// once.
			connectThread = null;
			tmp.interrupt();
		}
		connectThread = null;
	}

	public void setConnectiontListener(ConnectionListener listener) {
		this.listener = listener;
	}

	/**
	 * For HTTP GET and POST the stream is closed once this returns, so listeners must read it
	 * inside onConnected.
	 */
	private void updateConnected(InputStream in) {
		if (listener != null && !cancelByUser) {
			listener.onConnected(in);
		}
	}

	private void updateError(int errorCode, String error) {
		if (listener != null && !cancelByUser) {
			listener.onConnectFailed(errorCode, error);
		}
	}

	class ConnectThread extends Thread {

		@Override
		public void run() {
			try {
				switch (connectionType) {
				case CONNECT_TYPE_ASSETS:
					connectToAssets();
					break;
				case CONNECT_TYPE_FILE:
					connectToFile();
					break;
				case CONNECT_TYPE_GET:
				// Only network types check connectivity first; with no network,
				// NO_INTERNET_CONNECTION is reported and no request is made.
				case CONNECT_TYPE_POST_MULTIPART:
					// Check the network connection.
					if (!HttpUtils.isHasNetworkConnection(context)) {
						updateError(
								ConnectionListener.NO_INTERNET_CONNECTION,
								ConnectionListener.NO_INTERNET_CONNECTION_STRING);
						return;
					}
					switch (connectionType) {
					case CONNECT_TYPE_GET:
						connectToHttp();
						break;
					case CONNECT_TYPE_POST_MULTIPART:
						connectForPostMultipart();
						break;
					}
					break;
				}
			} catch (MalformedURLException e) {
				// Catch order matters: the three IOException subclasses come before IOException so
				// each gets its own code, and any other IOException, including HttpClient's
				// ClientProtocolException, becomes INTERNET_ERROR.
				updateError(ConnectionListener.MULFORMED_URL_ERROR,
						e.toString());
				e.printStackTrace();
			} catch (FileNotFoundException e) {
				updateError(ConnectionListener.FILE_NOT_FOUNDED, e.toString());
				e.printStackTrace();
			} catch (SocketTimeoutException e) {
				updateError(ConnectionListener.INTERNET_TIMEOUT_ERROR,
						e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				updateError(ConnectionListener.INTERNET_ERROR, e.toString());
				e.printStackTrace();
			}
			// Reached after completion or a caught I/O error, which lets connect() start a new
			// thread.
			connectThread = null;
		}

		private void connectToHttp() throws IOException {
			Log.d("connectToHttp " + url);
			HttpURLConnection conn = null;
			InputStream in = null;
			try {
				conn = (HttpURLConnection) new URL(url).openConnection();
				conn.setConnectTimeout(timeout);
				conn.setReadTimeout(timeout);
				conn.setAllowUserInteraction(false);
				conn.setInstanceFollowRedirects(true);
				conn.setUseCaches(false);
				conn.setDoInput(true);
				conn.setDoOutput(false);
				conn.setRequestMethod(GET);
				conn.setRequestProperty("Content-Type",
						"application/octet-stream");
				conn.connect();

				// Check code.
				int resCode = conn.getResponseCode();
				Log.d("connectToHttp responseCode = " + resCode);
				// Only 200 counts as success; any other status, such as 404 or 500, is reported as
				// INTERNET_RESPONSE_ERROR with the code in the message.
				switch (resCode) {
				case HttpURLConnection.HTTP_OK:
					in = conn.getInputStream();
					updateConnected(in);
					break;
				default:
					updateError(ConnectionListener.INTERNET_RESPONSE_ERROR,
							"Listening - Other HTTP_RESPONSE_CODE " + resCode);
					break;
				}
			} finally {
				// Cleanup runs after the listener has returned, so the stream stays open for the
				// whole callback.
				if (conn != null) {
					conn.disconnect();
				}
				if (in != null) {
					in.close();
				}
			}
		}

		private void connectForPostMultipart() throws ClientProtocolException,
				IOException {
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters, timeout);
			HttpConnectionParams.setSoTimeout(httpParameters, timeout);
			HttpClient httpClient = new DefaultHttpClient(httpParameters);
			HttpPost postRequest = new HttpPost(url);
			MultipartEntity multipartContent = new MultipartEntity();
			// The byte part uses name as its file name and paramName as its form field name.
			if (data != null) {
				// Add data as a file part.
				InputStreamBody isb = new InputStreamBody(
						new ByteArrayInputStream(data), name);
				multipartContent.addPart(paramName, isb);
			}
			// Every parameter becomes a UTF-8 text part, so param must be non-null here, including
			// for the three-argument constructor.
			Enumeration<String> keys = param.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				String value = param.get(key);
				try {
					multipartContent.addPart(key, new StringBody(value, java.nio.charset.Charset.forName("UTF-8")));
				} catch (UnsupportedEncodingException e) {
					// An encoding failure reports the error and returns before any request is
					// sent.
					updateError(
							ConnectionListener.INTERNET_MULTIPART_UNSUPPORT_ENCODING_ERROR,
							e.toString());
					e.printStackTrace();
					return;
				}
			}
			postRequest.setEntity(multipartContent);
			InputStream is = null;
			try {
				// The response body is delivered whatever its HTTP status, unlike connectToHttp,
				// which accepts only 200.
				HttpResponse res = httpClient.execute(postRequest);
				is = res.getEntity().getContent();
				updateConnected(is);
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		private void connectToAssets() throws IOException {
			AssetManager am = context.getAssets();
			// The URL is passed as-is as a path inside the app's assets, such as "img/a.png".
			InputStream in = am.open(url);
			updateConnected(in);
		}

		private void connectToFile() throws FileNotFoundException {
			// FileUtil opens the file; a FileNotFoundException from it is reported by run as
			// FILE_NOT_FOUNDED.
			FileInputStream fIn = FileUtil.openFile(url);
			updateConnected(fIn);
		}
	}

	/**
	 * Callback contract for results; the error codes run consecutively from INTERNET_ERROR
	 * (16777200) to NO_INTERNET_CONNECTION (16777206) and arrive as errorCode in onConnectFailed.
	 */
	public interface ConnectionListener {
		/** Network error */
		public static final int INTERNET_ERROR = 16777200;
		public static final int INTERNET_TIMEOUT_ERROR = 16777201;
		public static final int INTERNET_RESPONSE_ERROR = 16777202;
		public static final int INTERNET_MULTIPART_UNSUPPORT_ENCODING_ERROR = 16777203;
		/** MulformedURL error*/
		public static final int MULFORMED_URL_ERROR = 16777204;
		/** File error*/
		public static final int FILE_NOT_FOUNDED = 16777205;
		/** No network connection.*/
		public static final int NO_INTERNET_CONNECTION = 16777206;
		// Response
		public void onConnected(InputStream in);

		public static final String NO_INTERNET_CONNECTION_STRING = "No network connection";

		public void onConnectFailed(int errorCode, String error);
	}
	
	/**
	 * Thrown by the constructors on a null context, which asset access and the connectivity check
	 * both need.
	 */
	class ConnectionRuntimeException extends RuntimeException{

		public ConnectionRuntimeException() {
			super();
		}
		
		public ConnectionRuntimeException(String detailMessage){
			super(detailMessage);
		}
	}

	/**
	 * Lets holders such as CacheObject stop this connection through the shared StopLoadListener
	 * interface.
	 */
	@Override
	public void stopLoadAll() {
		stopConnection();
	}
}
