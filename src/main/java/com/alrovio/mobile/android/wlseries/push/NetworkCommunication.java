/*
 * Sends a push registration token to the server at the configured base URI in two ways. One is a
 * form-encoded POST through a single, lazily created, shared HTTP client. The other is a GET whose
 * query string carries the app name, version, device IMEI, token and user id. sendRegistrationId
 * passes the account name to sendToken, which calls maybeCreateHttpClient before each post so the
 * static client exists with 30-second timeouts. Both calls block on the network and turn caught
 * encoding or I/O errors into a false result.
 */
package com.alrovio.mobile.android.wlseries.push;

import android.accounts.Account;
import android.content.Context;

import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.utils.DeviceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class NetworkCommunication {

	/**
	 * Shared by every POST; it stays null until the first sendToken, and maybeCreateHttpClient
	 * creates it once.
	 */
	private static DefaultHttpClient httpClient = null;
	/**
	 * 30 * 1000 = 30000 ms, used for the POST client's connect, socket-read and connection-manager
	 * waits and for the GET's connect and read timeouts.
	 */
	private static final int REGISTRATION_TIMEOUT = 30 * 1000; // ms

	/**
	 * Only the account's name is sent and context is not used. The unregister path passes an empty
	 * registrationId, which posts the same form with an empty register_id.
	 */
	public static boolean sendRegistrationId(WLPushConfig pConfig, Account account, Context context, String registrationId) {
		return sendToken(pConfig, account.name, registrationId);
	}

	/**
	 * Returns true only when the server answers HTTP 200; any other status, or an encoding or I/O
	 * exception, leaves status false.
	 */
	private static boolean sendToken(WLPushConfig pConfig, String accountName, String registrationId) {
		String registerToGCMServiceUrl = pConfig.getPushAppBaseUri();
		boolean status = false;
		try {
			Log.d("registrationId = " + registrationId);
			// Must run before execute so that httpClient is non-null.
			maybeCreateHttpClient();
			HttpPost post = new HttpPost(registerToGCMServiceUrl);
			List<NameValuePair> parms = new ArrayList<NameValuePair>();
			parms.add(new BasicNameValuePair("accountName", accountName));
			parms.add(new BasicNameValuePair("register_id", registrationId));
			// Body such as accountName=a%40b.com&register_id=XYZ, URL-encoded by
			// UrlEncodedFormEntity.
			post.setEntity(new UrlEncodedFormEntity(parms));
			HttpResponse resp = httpClient.execute(post);
			if (resp.getStatusLine().getStatusCode() == 200) {
				status = true;
			}
			// Releases the connection, so that the shared client can send the next token.
			org.apache.http.util.EntityUtils.consume(resp.getEntity());
		} catch (UnsupportedEncodingException e) {
			Log.d("UnsupportedEncodingException");
		} catch (IOException e) {
			Log.d("IOException");
		}

		return status;
	}

	/**
	 * Starts at true and becomes false only on a caught encoding or I/O exception, so any response
	 * that can be read counts as success and the body does not change the result.
	 */
	public static boolean registerSenderGet(WLPushConfig pConfig, Context context, String registrationId, String sso_id) {

		boolean status = true;

		try {
			StringBuilder addr = new StringBuilder();
			// Values are appended as given, with no URL encoding; with an empty sso_id the URL
			// ends in &user_id=.
			addr.append(pConfig.getPushAppBaseUri()).append("?method=register").append("&appname=")
					.append(pConfig.getPushAppName()).append("&appversion=").append(pConfig.getPushAppVersion()).append("&udid=").append(DeviceUtils.getIMEI(context))
					.append("&device=android").append("&token=").append(registrationId).append("&user_id=").append(sso_id);

			URL url = new URL(addr.toString());

			URLConnection cn = url.openConnection();
			cn.setDoInput(true);
			cn.setDoOutput(true);
			cn.setIfModifiedSince(REGISTRATION_TIMEOUT);
			cn.setConnectTimeout(REGISTRATION_TIMEOUT);
			cn.setReadTimeout(REGISTRATION_TIMEOUT);
			cn.connect();
			InputStreamReader insr = new InputStreamReader(cn.getInputStream(), "UTF-8");

			StringBuffer buff = new StringBuffer();
			// Reads the body line by line and joins the lines with no separator between them.
			BufferedReader in = new BufferedReader(new InputStreamReader(cn.getInputStream()));
			String line;
			while ((line = in.readLine()) != null) {
				buff.append(line);
			}
			String result = buff.toString();
			// Drops the first character when the body does not start with '<', so "xOK" becomes
			// "OK"; an empty body is left as it is.
			if (result.length() > 0 && result.charAt(0) != '<') {
				result = result.substring(1, result.length());
			}
		} catch (UnsupportedEncodingException e) {
			Log.e("UnsupportedEncodingException", e);
			status = false;
		} catch (IOException e) {
			Log.e("IOException", e);
			status = false;
		}

		return status;
	}

	/**
	 * Only the first call builds the client; later calls reuse it with the timeouts set here.
	 */
	private static void maybeCreateHttpClient() {
		if (httpClient == null) {
			httpClient = new DefaultHttpClient();
			HttpParams params = httpClient.getParams();
			HttpConnectionParams.setConnectionTimeout(params,
					REGISTRATION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, REGISTRATION_TIMEOUT);
			// Limits how long a request waits to get a connection from the connection manager.
			ConnManagerParams.setTimeout(params, REGISTRATION_TIMEOUT);
		}
	}
}
