/*
 * Sends SSO login, token, user migration and push-user requests over HTTP and reports each reply
 * to one registered listener on the thread that built the object. Every request method hands
 * UtilHttpConnection.get a fixed connection key and this object as the callback, and
 * rendercallback later matches that key, ignoring case, to decide whether to handle the reply.
 * Each handled reply is parsed with SSOJSONParser, and the map it yields goes to onLoginSuccess
 * with the key, while parse failures and transport errors go to onLoginError. The listener is read
 * only when the posted task runs, so it must be set before a reply is delivered.
 */
package com.alrovio.mobile.android.mylife.service.sso;

import android.content.Context;
import android.os.Handler;

import com.alrovio.mobile.android.callback.ResponseCallback;
import com.alrovio.mobile.android.mylife.service.sso.json.SSOJSONParser;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanLogin;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanLoginAll;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanLoginMobilePassword;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanMigrateUser;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanPushUser;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanReAccessToken;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanResetPushUser;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanValidateAccessToken;
import com.alrovio.mobile.android.util.http.UtilHttpConnection;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Login services (SSO)
 */
public class Login implements ResponseCallback {

	/**
	 * Results arrive on the Handler's thread, and connectionKey tells the caller which request
	 * produced the data, because all requests share one listener.
	 */
	public interface LoginListener {
		void onLoginSuccess(HashMap<String, Object> data, String connectionKey);

		void onLoginError(String msg);
	}

	/**
	 * Created with the no-argument constructor, so it binds to the Looper of the thread that
	 * constructs Login. That thread must have a Looper, usually the main thread, or construction
	 * throws, and all listener calls land on that thread.
	 */
	Handler handler = new Handler();
	Context context;

	public Login(Context context) {
		this.context = context;
	}

	private LoginListener listener;
	/**
	 * Each handled reply replaces this, so it holds only the parser of the latest handled
	 * response.
	 */
	private SSOJSONParser json = null;

	/**
	 * The key string passed here is the one rendercallback checks; renaming it on one side only
	 * makes the reply fall through every branch, and the listener hears nothing.
	 */
	public void login(BeanLogin model) {
		UtilHttpConnection.get(context, "http://web.portal.example/api/profile/rest",
				model.getParamObj(), "loginAlrovio", null, 0, this, false,
				false);
	}

	public void loginMobilePassword(BeanLoginMobilePassword model) {
		UtilHttpConnection.get(context, "http://web.portal.example/api/profile/rest",
				model.getParamObj(), "loginMobile", null, 0, this, false,
				false);
	}

	public void loginAll(BeanLoginAll model) {
		UtilHttpConnection
				.get(context, "http://web.portal.example/api/profile/rest",
						model.getParamObj(), "loginAll", null, 0, this, false,
						false);
	}

	public void validateAccessToken(BeanValidateAccessToken model) {
		UtilHttpConnection.get(context, "http://accounts.portal.example/api/proxyAPI.php",
				model.getParamObj(), "validAccessToken", null, 0, this, false,
				false);
	}

	public void reAccessToken(BeanReAccessToken model) {
		UtilHttpConnection.get(context, "http://auth.portal.example/sso/reAccessToken",
				model.getParamObj(), "reAccessToken", null, 0, this, false,
				false);
	}

	public void migrateUser(BeanMigrateUser model) {
		UtilHttpConnection.get(context, "http://web.portal.example/api/profile/rest",
				model.getParamObj(), "migrateUser", null, 0, this, false,
				false);
	}

	public void pushUser(BeanPushUser model) {
		UtilHttpConnection.get(context, "http://web.portal.example/api/profile/rest",
				model.getParamObj(), "pushUser", null, 0, this, false, false);
	}

	public void resetPushUser(BeanResetPushUser model) {
		UtilHttpConnection.get(context, "http://web.portal.example/api/profile/rest",
				model.getParamObj(), "resetPushUser", null, 0, this, false,
				false);
	}

	/**
	 * Replaces any earlier listener; passing null makes later replies and errors be dropped
	 * without notice.
	 */
	public void setOnListener(LoginListener listener) {
		this.listener = listener;
	}

	@Override
	public void errorcallback(final String msg) {
		// Posted rather than called directly so that the listener runs on the Handler's thread;
		// String.valueOf turns a null message into the text "null".
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onLoginError(String.valueOf(msg));
				}
			}
		});
	}

	@Override
	public void rendercallback(final String data, final String connection_key) {
		// The branches only filter known keys, since every branch parses and reports the same way.
		// A key matching none, for example a new request name not added here, posts nothing.
		if (connection_key.equalsIgnoreCase("loginAlrovio")
				|| connection_key.equalsIgnoreCase("loginAll")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							// Parsing happens inside the posted task, so it runs on the Handler's
							// thread and only when a listener is set.
							json = new SSOJSONParser(data);

							listener.onLoginSuccess(json.parserData(),
									connection_key);

						} catch (JSONException e) {
							e.printStackTrace();
							// getMessage may be null, in which case the listener receives the text
							// "null".
							listener.onLoginError(String.valueOf(e.getMessage()));

						}

					}
				}
			});

		} else if (connection_key.equalsIgnoreCase("loginMobile")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							json = new SSOJSONParser(data);
							listener.onLoginSuccess(json.parserData(),
									connection_key);

						} catch (JSONException e) {
							e.printStackTrace();
							listener.onLoginError(String.valueOf(e.getMessage()));

						}

					}
				}
			});

		} else if (connection_key.equalsIgnoreCase("validAccessToken")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							json = new SSOJSONParser(data);
							listener.onLoginSuccess(json.parserData(),
									connection_key);

						} catch (JSONException e) {
							e.printStackTrace();
							listener.onLoginError(String.valueOf(e.getMessage()));

						}

					}
				}
			});
		} else if (connection_key.equalsIgnoreCase("reAccessToken")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							json = new SSOJSONParser(data);

							listener.onLoginSuccess(json.parserData(),
									connection_key);
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onLoginError(String.valueOf(e.getMessage()));

						}
					}
				}
			});
		} else if (connection_key.equalsIgnoreCase("migrateUser")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							json = new SSOJSONParser(data);

							listener.onLoginSuccess(json.parserData(),
									connection_key);
						} catch (JSONException e) {
							e.printStackTrace();
							listener.onLoginError(String.valueOf(e.getMessage()));

						}
					}
				}
			});
		} else if (connection_key.equalsIgnoreCase("pushUser")
				|| connection_key.equalsIgnoreCase("resetPushUser")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							json = new SSOJSONParser(data);
							listener.onLoginSuccess(json.parserData(),
									connection_key);

						} catch (JSONException e) {
							e.printStackTrace();
							listener.onLoginError(String.valueOf(e.getMessage()));

						}

					}
				}
			});

		}
	}
}
