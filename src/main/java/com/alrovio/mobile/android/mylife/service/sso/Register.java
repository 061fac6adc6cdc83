/*
 * Sends three kinds of SSO registration request and reports each reply to one registered listener
 * on the thread that constructed the object. Each request method passes a fixed connection key to
 * UtilHttpConnection.get with this object as the callback. rendercallback matches that key
 * ignoring case, parses the body with SSOJSONParser and posts the result, or a parse error, to the
 * listener, and errorcallback posts transport errors the same way.
 */
package com.alrovio.mobile.android.mylife.service.sso;

import android.content.Context;
import android.os.Handler;

import com.alrovio.mobile.android.callback.ResponseCallback;
import com.alrovio.mobile.android.mylife.service.sso.json.SSOJSONParser;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanRegisterAll;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanRegisterGlobal;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanRegisterMobilePassword;
import com.alrovio.mobile.android.util.http.UtilHttpConnection;

import java.util.HashMap;

import org.json.JSONException;

/**
 * Services Register 3 types (SSO)
 */
public class Register implements ResponseCallback {

	public interface RegisterListener {
		void onRegisterSuccess(HashMap<String, Object> data,
				String connectionKey);

		void onRegisterError(String msg);
	}

	/**
	 * Binds to the Looper of the constructing thread, so listener calls arrive on that thread.
	 */
	Handler handler = new Handler();
	Context context;

	public Register(Context context) {
		this.context = context;
	}

	private RegisterListener listener;
	private SSOJSONParser json = null;

	public void registerGlobal(BeanRegisterGlobal model) {
		UtilHttpConnection.get(context, "http://web.portal.example/api/profile/rest",
				model.getParamObj(), "registerAlroVio", null, 0, this, false,
				false);
	}

	/**
	 * rendercallback matches this key character for character, leading space included, so both
	 * copies must stay identical.
	 */
	public void registerMobilePassword(BeanRegisterMobilePassword model) {
		UtilHttpConnection.get(context, "http://web.portal.example/api/profile/rest",
				model.getParamObj(), " registerMobile", null, 0, this, false,
				false);
	}

	public void registerAll(BeanRegisterAll model) {
		UtilHttpConnection
				.get(context, "http://web.portal.example/api/profile/rest",
						model.getParamObj(), "registerAll", null, 0, this,
						false, false);
	}

	public void setOnListener(RegisterListener listener) {
		this.listener = listener;
	}

	@Override
	public void errorcallback(final String msg) {
		// A null msg reaches the listener as "null"; with no listener set, the error is dropped.
		handler.post(new Runnable() {
			public void run() {
				if (listener != null) {
					listener.onRegisterError(String.valueOf(msg));
				}
			}
		});
	}

	@Override
	public void rendercallback(final String data, String connection_key) {
		// Any key not matched by these two branches posts nothing, so the listener never hears of
		// that reply.
		if (connection_key.equalsIgnoreCase("registerAlroVio")
				|| connection_key.equalsIgnoreCase("registerAll")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							json = new SSOJSONParser(data);

							listener.onRegisterSuccess(json.parserData(),
									connection_key);

						} catch (JSONException e) {
							e.printStackTrace();
							listener.onRegisterError(String.valueOf(e
									.getMessage()));

						}

					}
				}
			});

		} else if (connection_key.equalsIgnoreCase(" registerMobile")) {
			handler.post(new Runnable() {
				public void run() {
					if (listener != null) {
						try {
							json = new SSOJSONParser(data);

							// Reports the literal key rather than connection_key; the two can
							// differ only in letter case, since the match ignores case.
							listener.onRegisterSuccess(json.parserData(),
									" registerMobile");

						} catch (JSONException e) {
							e.printStackTrace();
							listener.onRegisterError(String.valueOf(e
									.getMessage()));

						}

					}
				}
			});

		}
	}
}
