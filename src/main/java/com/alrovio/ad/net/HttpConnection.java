/*
 * Runs HTTP requests on a new background thread per call and reports each outcome to one
 * HttpEventListener, passing back the caller's type string so that replies can be matched to
 * requests. connectionGet and connectionPost use HttpURLConnection with the shared timeout and an
 * octet-stream content type. connectionPostMulipart sends form fields plus an optional file part
 * through the Apache HttpClient. Every worker reads the whole response body into memory before
 * calling dataReceived or dataError, and those callbacks run on the worker thread, not the
 * caller's. The hConnection table is shared by all workers and records, per type, whether a
 * request is still wanted; setAbortConnection clears that flag, and only connectionGet checks it.
 */
package com.alrovio.ad.net;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpConnection {

	protected static final int CONTENT_LENTGH_BYTE_SIZE = 3;
	private static final String 
	GET = "GET",
	POST = "POST";
	private static String CONNECTION_TYPE = GET;
	private HttpEventListener listener = null;

	private boolean alive = true;
	private boolean isLog = true;
	/**
	 * Milliseconds, applied to both the connect and the read timeout of GET and POST connections;
	 * the multipart client does not read it.
	 */
	private int timeout = 30000;
	private int waitProcess = 0;
	/**
	 * Keyed by request type: true while a request runs, false once aborted. Hashtable synchronizes
	 * each call, which matters because worker threads and callers use it at the same time.
	 * Requests that share a type also share one entry.
	 */
	private Hashtable<String, Boolean> hConnection = new Hashtable<String, Boolean>();

	public HttpConnection(HttpEventListener listener) {
		this.listener = listener;
	}

	/**
	 *  <b>ENG | THA</b><br>
	 * ยกเลิกการเชื่อต่อ<br>
	 * Abort connecting.
	 * @param type - String key of Hashtable.
	 */
	public void setAbortConnection(String type){
		// Stores false instead of removing the key, so the GET worker's delivery check sees the
		// request as aborted; the POST and multipart workers never read it.
		this.hConnection.put(type, false);
	}

	/**
	 *  <b>ENG | THA</b><br>
	 * ดาว์นล๊อดรูปแบบ GET<br>
	 * Download by GET.
	 * @param type - String key of Hashtable.
	 * @param url
	 */
	public void connectionGet(final String type,final String url) {
		// Returns at once; the result reaches the caller only through the listener, from this new
		// thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// Marks the request live; the finally block removes the entry whether the
					// request succeeds, fails or is aborted.
					hConnection.put(type, true);
					CONNECTION_TYPE = GET;
					URL aURL;
					aURL = new URL(url);

					HttpURLConnection conn = (HttpURLConnection) aURL
					.openConnection();
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setAllowUserInteraction(false);
					conn.setInstanceFollowRedirects(true);
					conn.setUseCaches(false);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setRequestMethod(GET);
					conn.setRequestProperty("Content-Type",
							"application/octet-stream");
					conn.connect();

					int resCode = conn.getResponseCode();

					// Only status 200 counts as success; any other code, including other 2xx
					// codes, takes the error branch.
					if (resCode == 200) {
						InputStream is = conn.getInputStream();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						int read = -1;
						while ((read = is.read()) != -1) {
							bos.write(read);
						}

						byte[] resPack = bos.toByteArray();
						bos.close();
						// A 200 response with an empty body is reported as an error, not
						// delivered.
						if (resPack != null && resPack.length > 0) {
							if (listener != null) {
								// deliver only if the request has not been aborted
								if (hConnection.get(type) != null && hConnection.get(type)) {
									// Removing the key before the callback means that another GET
									// still running with the same type finds no entry and delivers
									// nothing.
									hConnection.remove(type);
									listener.dataReceived(type, resPack);
								}
							}
						} else if (listener != null) {
							listener.dataError(type, "Connection failed. Please try again later.");
						}
					} 
					else {

						try {
							log("HttpReceiver", "URL - "+url);
							log("HttpReceiver", "Listening - Other HTTP_RESPONSE_CODE" + resCode);
							// No error callback is made for types containing "avatar"; the
							// surrounding try also swallows the NullPointerException thrown when
							// no listener is set.
							if(type.indexOf("avatar") == -1){
								listener.dataError(type, "Connection failed. Please try again later.");
							}
						} catch (Exception e) {}
					}
					conn.disconnect();

				} catch (Exception e) {
					// Malformed URLs, timeouts and I/O errors all land here and get the same fixed
					// message as a bad status.
					e.printStackTrace();
					log("HttpConnection", "Error - " + e.toString());
					hConnection.remove(type);
					if (listener != null) {
						listener.dataError(type, "Connection failed. Please try again later.");
					}
				} finally{
					hConnection.remove(type);
				}
			}
		}).start();
	}

	/**
	 *  <b>ENG | THA</b><br>
	 * ดาว์นล๊อดรูปแบบ POST<br>
	 * Download by POST.
	 * @param type - String key of Hashtable.
	 * @param url
	 */
	public void connectionPost(final String type,final String url,final byte[] content) {
		new Thread(new Runnable() {
			public void run() {
				try {
					// Unlike connectionGet, this worker neither checks the abort flag nor removes
					// the entry when it finishes.
					hConnection.put(type, true);
					CONNECTION_TYPE = POST;
					URL aURL;
					aURL = new URL(url);
					HttpURLConnection connection = (HttpURLConnection)aURL.openConnection();

					HttpURLConnection conn = (HttpURLConnection) (new URL(url).openConnection());
					conn.setConnectTimeout(timeout);
					conn.setReadTimeout(timeout);
					conn.setAllowUserInteraction(false);
					conn.setInstanceFollowRedirects(true);
					conn.setUseCaches(false);
					conn.setDoInput(true);
					conn.setDoOutput(true);
					conn.setRequestMethod(POST);
					conn.setRequestProperty("Content-Type", "application/octet-stream");
					// The length comes from content, so a null array throws here and is reported
					// through dataError.
					conn.setRequestProperty("Content-Length" , ""+content.length);
					conn.connect();
					// The body is written after connect() and before getResponseCode(); reading
					// the status is what completes the exchange.
					OutputStream os = conn.getOutputStream();
					os.write(content);
					os.flush();
					os.close();

					int resCode = conn.getResponseCode();
					if (resCode == 200) {
						InputStream is = conn.getInputStream();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						int read = -1;
						while ((read = is.read()) != -1) {
							bos.write(read);
						}
						byte[] resPack = bos.toByteArray();
						bos.close();

						if (resPack != null && resPack.length > 0) {
							if (listener != null) {
								listener.dataReceived(type, resPack);
							}
						} else {
							// An empty 200 body produces only a log line, so the listener gets no
							// callback at all.
							try {
								log("HttpReceiver", "Receive - Content length is zero.");
							} catch (Exception e) {}

						}
					} 
					else {
						try {
							log("HttpReceiver", "Listening - Other HTTP_RESPONSE_CODE" + resCode);
							listener.dataError(type, "Connection failed. Please try again later.");
						} catch (Exception e) {}
					}
					conn.disconnect();

				} catch (Exception e) {
					// Unlike the GET worker, errors here carry the exception text.
					log("HttpConnection", "Error - " + e.toString());
					if (listener != null) {
						listener.dataError(type, "Connection Error - "+e.toString());
					}
				}
			}
		}).start();
	}
	
	/**
	 * Sends each param entry as a text part and, when data is not null, a file part named
	 * param_file with file name imgName. Any non-empty body is delivered whatever the HTTP status.
	 */
	public void connectionPostMulipart(final String type,final String url,HashMap param,final byte[] data,final String imgName,final String param_file){
		new Thread(new Runnable() {
			public void run(){
				try {
					hConnection.put(type, true);
					HttpClient httpClient = new DefaultHttpClient();
					HttpPost postRequest = new HttpPost(url);
			        MultipartEntity multipartContent = new MultipartEntity();
			        if(data != null){
			        	org.apache.http.entity.mime.content.ContentBody isb = 
				        		new InputStreamBody(new ByteArrayInputStream(data) , imgName);
			        	multipartContent.addPart(param_file, isb);
			        }
			        // param must not be null. Each key is turned into text and looked up again by
			        // that text, so a non-String key yields the body "null".
			        Set  key = param.keySet();
			        Object [] obj = key.toArray();
			        for(int i = 0;i<obj.length;i++){
			        	multipartContent.addPart(String.valueOf(obj[i]), 
			        			new StringBody(String.valueOf(param.get(String.valueOf(obj[i])))));
			        }
			      
			        postRequest.setEntity(multipartContent);
			        // Blocks this worker until the response arrives; the status line is never
			        // examined.
			        HttpResponse res = httpClient.execute(postRequest);
			        InputStream is = res.getEntity().getContent();
			        ByteArrayOutputStream bos = new ByteArrayOutputStream();
			        int read = -1;
			        while ((read = is.read()) != -1) {
						bos.write(read);
					}
			        byte[] resPack = bos.toByteArray();
			        
			        Log.d("Eko","Res:"+new String(resPack));
					if (resPack != null && resPack.length > 0) {
						if (listener != null) {
							listener.dataReceived(type, resPack);
						}
					}
			       
			        is.close();
			        res.getEntity().getContent().close();
			        
				} catch (Exception e) {
					if (listener != null) {
						// Any failure, a null param map included, is reported with the exception
						// text.
						listener.dataError(type, "Connection Error - "+e.toString());
					}
				}
			}
		}).start();
	}

	private void log(String title,String desc){
		if(isLog)android.util.Log.w(title, desc);
	}

	/**
	 * Applies to every request whose worker has not yet configured its connection, because each
	 * worker reads timeout at that point.
	 */
	protected void setTimeout(int time){
		timeout = time;
	}
	public int getWaitPrecessTime(){
		return waitProcess;
	}

	public void setWaitProcessTime(int time){
		waitProcess = time;
	}

	
}
