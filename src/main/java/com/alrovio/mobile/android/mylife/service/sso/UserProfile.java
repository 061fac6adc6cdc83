/*
 * Sends profile lookups, password updates and changes, profile updates and forgotten-password
 * requests, each with a fixed connection key, and reports replies to one listener on the thread
 * that built the object. UtilHttpConnection.get receives this object as the callback.
 * rendercallback compares the returned key, ignoring case, against each request's key, parses a
 * matching reply with SSOJSONParser and posts the map and key to onProfileSuccess. Parse failures
 * and errorcallback messages go to onProfileError, and replies are dropped if their key is
 * unmatched or no listener is set when they arrive. The json field is overwritten by each handled
 * reply.
 */
package com.alrovio.mobile.android.mylife.service.sso;

import android.content.Context;
import android.os.Handler;

import com.alrovio.mobile.android.callback.ResponseCallback;
import com.alrovio.mobile.android.mylife.service.sso.json.SSOJSONParser;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanChangePassword;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanForgetPassword;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanGetProfileByAccessToken;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanGetProfileByUID;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanUpdatePassword;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanUpdatePasswordByUID;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanUpdateProfileByUserId;
import com.alrovio.mobile.android.util.http.UtilHttpConnection;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Service getProfile, updatePassword, updatePasswordbyuid, updateprofilebyuid
 * (SSO)
 */
public class UserProfile implements ResponseCallback {

	/**
	 * method carries the connection key of the request that produced the data, which is how one
	 * listener tells the seven request types apart.
	 */
	public interface UserProfileListener {
		void onProfileSuccess(HashMap<String, Object> data, String method);

		void onProfileError(String msg);
	}

	/**
	 * Created along with the object, so it uses the constructing thread's Looper. That thread must
	 * have one, and all listener callbacks run there.
	 */
	Handler handler = new Handler();
	private Context context;

	private UserProfileListener listener = null;

	public UserProfile(Context c) {
		context = c;
	}

	/**
	 * Read when each posted task runs, not when the request is sent, so a listener set after the
	 * request but before the reply still receives it.
	 */
	public void setOnListener(UserProfileListener listener) {
		this.listener = listener;
	}

	private SSOJSONParser json = null;

	/**
	 * Each key sent below must equal, ignoring case, the one tested in rendercallback; otherwise
	 * the reply matches no branch and is dropped without notice.
	 */
	public void getProfileByAccessToken(BeanGetProfileByAccessToken model) {
		UtilHttpConnection.get(context,
				"http://me.portal.example/me",
				model.getParamObj(), "getProfileByAccessToken", null, 0, this,
				false, false);

	}

	/**
	 * Sends "getProfileByUid", and rendercallback tests that same spelling. Because matching
	 * ignores case, a difference in case alone would still match.
	 */
	public void getProfileByUID(BeanGetProfileByUID model) {
		UtilHttpConnection.get(context, "http://web.portal.example/api/profile/rest",
				model.getParamObj(), "getProfileByUid", null, 0, this, false,
				false);
	}

	public void setUpdatePassword(BeanUpdatePassword model) {
		UtilHttpConnection.get(context, "http://accounts.portal.example/api/proxyAPI.php",
				model.getParamObj(), "updatePassword", null, 0, this, false,
				false);
	}

	public void setUpdatePasswordByUID(BeanUpdatePasswordByUID model) {
		UtilHttpConnection.get(context, "http://accounts.portal.example/api/proxyAPI.php",
				model.getParamObj(), "updatePasswordByUid", null, 0, this,
				false, false);
	}

	public void setChangePassword(BeanChangePassword model) {
		UtilHttpConnection.get(context, "http://web.portal.example/api/profile/rest",
				model.getParamObj(), "changePassword", null, 0, this, false,
				false);
	}

	public void setUpdateProfileByUserId(BeanUpdateProfileByUserId model) {
		UtilHttpConnection.get(context,
				"http://adapter.portal.example/rest/",
				model.getParamObj(), "update_profile_by_userid", null, 0,
				this, false, false);

	}

	public void setForgetPassword(BeanForgetPassword model) {
		UtilHttpConnection.get(context, "http://web.portal.example/api/profile/rest",
				model.getParamObj(), "forgotPasswordAll", null, 0, this,
				false, false);
	}

	@Override
	public void errorcallback(final String msg) {
		// Posting keeps error delivery on the Handler's thread, after any success replies posted
		// earlier through the same Handler.
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onProfileError(String.valueOf(msg));
				}
			}
		});
	}

	@Override
	public void rendercallback(final String data, final String method) {
		// Every branch does the same parse-and-report work; the chain of tests only decides
		// whether a reply is handled at all.
		if (method.equalsIgnoreCase("getProfileByAccessToken")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							// Parsing runs only when a listener is present; with none, the reply
							// body is never parsed.
							json = new SSOJSONParser(data);
							listener.onProfileSuccess(json.parserData(), method);

						} catch (JSONException e) {
							e.printStackTrace();
							// A JSONException without a message reaches the listener as the text
							// "null".
							listener.onProfileError(String.valueOf(e
									.getMessage()));

						}

					}
				}
			});

		} else if (method.equalsIgnoreCase("updatePassword")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							json = new SSOJSONParser(data);
							listener.onProfileSuccess(json.parserData(), method);

						} catch (JSONException e) {
							e.printStackTrace();
							listener.onProfileError(String.valueOf(e
									.getMessage()));

						}

					}
				}
			});

		} else if (method.equalsIgnoreCase("updatePasswordByUid")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							json = new SSOJSONParser(data);
							listener.onProfileSuccess(json.parserData(), method);

						} catch (JSONException e) {
							e.printStackTrace();
							listener.onProfileError(String.valueOf(e
									.getMessage()));

						}

					}
				}
			});

		} else if (method.equalsIgnoreCase("changePassword")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							json = new SSOJSONParser(data);
							listener.onProfileSuccess(json.parserData(), method);

						} catch (JSONException e) {
							e.printStackTrace();
							listener.onProfileError(String.valueOf(e
									.getMessage()));

						}

					}
				}
			});

		} else if (method.equalsIgnoreCase("update_profile_by_userid")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							json = new SSOJSONParser(data);

							listener.onProfileSuccess(json.parserData(), method);

						} catch (JSONException e) {
							e.printStackTrace();
							listener.onProfileError(String.valueOf(e
									.getMessage()));

						}

					}
				}
			});

		} else if (method.equalsIgnoreCase("getProfileByUid")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							json = new SSOJSONParser(data);

							listener.onProfileSuccess(json.parserData(), method);

						} catch (JSONException e) {
							e.printStackTrace();
							listener.onProfileError(String.valueOf(e
									.getMessage()));

						}

					}
				}
			});

		} else if (method.equalsIgnoreCase("forgotPasswordAll")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							json = new SSOJSONParser(data);
							listener.onProfileSuccess(json.parserData(), method);

						} catch (JSONException e) {
							e.printStackTrace();
							listener.onProfileError(String.valueOf(e
									.getMessage()));

						}

					}
				}
			});

		}

	}

}
