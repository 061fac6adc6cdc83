/*
 * Collects a feedback message and topic, shows device, OS, app, network, carrier and account
 * details, and sends everything as query parameters of one GET request. The constructor stores the
 * caller's identity and formats usable coordinates; initControls then binds the views, and
 * infoDevice fills the remaining fields and their labels. Pressing Send with a non-empty message
 * calls sendData, which builds the URL from these fields, passes it to UtilHttpConnection with
 * this dialog as the callback, and dismisses the dialog. Both callbacks only log the outcome.
 */
package com.alrovio.mobile.android.truelifecommon.Views;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrovio.mobile.android.callback.ResponseCallback;
import com.alrovio.mobile.android.truelifecommon.Util.ViewLog;
import com.alrovio.mobile.android.util.http.UtilHttpConnection;
import com.alrovio.mobile.android.viewcommon.R;

public class FeedbackDialog extends Dialog implements ResponseCallback {
	private Context context;

	private EditText txtMessage;
	private Spinner spnTopic;
	private TextView txtDevice;
	private TextView txtAndroidVersion;
	private TextView txtAppName;
	private TextView txtAppVersion;
	private TextView txtCN;
	private TextView txtNetwork;
	private TextView txtSSOID;
	private TextView txtAccount;
	private TextView txtWarnning;

	/**
	 * These fields default to empty strings, so any value that is never filled is still sent as an
	 * empty parameter.
	 */
	private String topic = "";
	private String comment = "";
	private String device = "Android";
	private String os = "";
	private String os_version = "";
	private String appname = "";
	private String displayname = "";
	private String version = "";
	private String cn = "";
	private String network = "";
	private String user_id = "";
	private String account = "";
	private String lat = "";
	private String lng = "";

	public FeedbackDialog(Context context, String api_appname, String ssoid,
			String account, Location location) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.feedback);

		this.context = context;
		this.appname = api_appname;
		this.user_id = ssoid;
		this.account = account;

		if (location != null) {
			// Coordinates are kept only when both are positive, for example 13.75631 and 100.50184
			// become "13.7563" and "100.5018". Any other location leaves lat and lng empty.
			if (location.getLatitude() > 0 && location.getLongitude() > 0) {
				lat = String.format("%.4f", location.getLatitude());
				lng = String.format("%.4f", location.getLongitude());
			}
		}

		initControls();
		initListener();
	}

	private void initControls() {
		txtMessage = (EditText) findViewById(R.id.txtMessage);
		spnTopic = (Spinner) findViewById(R.id.spnTopic);
		txtDevice = (TextView) findViewById(R.id.txtDevice);
		txtAndroidVersion = (TextView) findViewById(R.id.txtAndroidVersion);
		txtAppName = (TextView) findViewById(R.id.txtAppName);
		txtAppVersion = (TextView) findViewById(R.id.txtAppVersion);
		txtCN = (TextView) findViewById(R.id.txtCN);
		txtNetwork = (TextView) findViewById(R.id.txtNetwork);
		txtSSOID = (TextView) findViewById(R.id.txtSSOID);
		txtAccount = (TextView) findViewById(R.id.txtAccount);
		// Starts on the first topic in the spinner's adapter.
		spnTopic.setSelection(0);
		txtWarnning = (TextView) findViewById(R.id.txtWarnning);
		// infoDevice needs the views bound above, so it must run after the findViewById calls.
		infoDevice();
	}

	private void initListener() {

		findViewById(R.id.btnSend).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty message sends nothing; instead it shows the warning, focuses the
				// message box and asks for the soft keyboard.
				if (txtMessage.getText() != null
						&& txtMessage.getText().length() > 0) {
					sendData(context);
				} else {
					txtWarnning.setVisibility(View.VISIBLE);
					txtMessage.requestFocus();
					InputMethodManager imm = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(txtMessage, InputMethodManager.SHOW_IMPLICIT);
						
				}
			}
		});
	}

	private void infoDevice() {

		// Replaces the "Android" default with the trimmed device model name.
		device = android.os.Build.MODEL.trim();

		txtDevice.setText(device);

		this.os = "Android";
		this.os_version = android.os.Build.VERSION.RELEASE + "";

		txtAndroidVersion.setText(os_version);

		PackageManager pm = context.getPackageManager();

		ApplicationInfo ai;
		try {
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		// Unlike the about dialog, a failed lookup here shows "(unknown)".
		final String applicationName = (String) (ai != null ? pm
				.getApplicationLabel(ai) : "(unknown)");
		this.displayname = applicationName;
		txtAppName.setText(displayname);

		try {
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			version = "";
		}

		txtAppVersion.setText(version);

		network = checkNeyworkType(context);
		txtNetwork.setText(network);

		cn = getSimOperator(context);
		txtCN.setText(cn);

		txtSSOID.setText(user_id);

		txtAccount.setText(account);
	}

	private void sendData(Context context) {
		// The cast requires the spinner's adapter to hold String items.
		topic = (String) spnTopic.getSelectedItem();
		comment = txtMessage.getText().toString();

		// Every parameter value goes through encodeParam, and afterwards spaces are escaped.
		String url = context.getString(R.string.api_feedback)
				+ "?method=feedback&topic=" + encodeParam(topic) + "&comment=" + encodeParam(comment)
				+ "&device=" + encodeParam(device) + "&os=" + encodeParam(os) + "&os_version="
				+ encodeParam(os_version) + "&appname=" + encodeParam(appname) + "&displayname="
				+ encodeParam(displayname) + "&version=" + encodeParam(version) + "&cn=" + encodeParam(cn)
				+ "&network=" + encodeParam(network) + "&user_id=" + encodeParam(user_id) + "&account="
				+ encodeParam(account) + "&lat=" + encodeParam(lat) + "&long=" + encodeParam(lng);

		// This also touches spaces in the base API URL and in the encoded values, although the
		// values already have none because encodeParam turns them into %20.
		url = url.replaceAll(" ", "%20");

		ViewLog.d("Feedback", "url : " + url);
		// This dialog is passed as the ResponseCallback, so the result or error reaches
		// rendercallback or errorcallback.
		UtilHttpConnection.get(context, url, null, "FEEDBACK", null,
				0, this, true, false);
		// The dialog closes right after handing off the request and does not wait for any result
		// here.
		this.dismiss();
	}

	// Percent-encodes free text so it cannot break out of its query parameter
	private String encodeParam(String value) {
		try {
			// String.valueOf turns a null value into the text "null". URLEncoder writes spaces as
			// "+", which are then changed to %20, so "hi there&x" becomes "hi%20there%26x".
			return URLEncoder.encode(String.valueOf(value), "UTF-8").replace("+", "%20");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is a charset every Java platform must support, so this fallback to the raw
			// value is not expected to run.
			return value;
		}
	}

	@Override
	public void errorcallback(String error) {
		// Errors are only logged, and the user is not told that sending failed.
		ViewLog.d("Feedback", "Result Error : " + error);
	}

	@Override
	public void rendercallback(String result, String data) {
		ViewLog.d("Feedback", "Result : " + result);

	}

	/**
	 * Returns a label for the first entry whose state is CONNECTED; the break stops the scan
	 * there. Wi-Fi gives "wifi". Mobile networks with a UMTS subtype or one of the listed subtype
	 * names give "3g", EDGE gives "edge" and GPRS gives "gprs". Any other type gives its type
	 * number as text. With no connected entry, or if any exception is thrown, the result is "not
	 * connect".
	 */
	private String checkNeyworkType(Context ctx) {
		String result = "not connect";
		try {
			Context context = ctx;
			ConnectivityManager connectivity = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo[] info = connectivity.getAllNetworkInfo();
				if (info != null) {

					for (int i = 0; i < info.length; i++) {
						if (info[i].getState() == NetworkInfo.State.CONNECTED) {
							int netType = info[i].getType();
							int netSubType = info[i].getSubtype();

							if (netType == ConnectivityManager.TYPE_WIFI) {
								result = "wifi";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& netSubType == TelephonyManager.NETWORK_TYPE_UMTS) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& (info[i].getSubtypeName().equals("HSPA"))) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& (info[i].getSubtypeName()
											.equals("HSDPA"))) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& (info[i].getSubtypeName()
											.equals("HSPA+ "))) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& (info[i].getSubtypeName()
											.equals("HSUPA"))) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& (info[i].getSubtypeName().equals("iDen"))) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& (info[i].getSubtypeName().equals("LTE"))) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& (info[i].getSubtypeName()
											.equals("UMTS"))) {
								result = "3g";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& netSubType == TelephonyManager.NETWORK_TYPE_EDGE) {
								result = "edge";
							} else if (netType == ConnectivityManager.TYPE_MOBILE
									&& netSubType == TelephonyManager.NETWORK_TYPE_GPRS) {
								result = "gprs";
							} else {
								result = "" + netType;
							}
							break;
						}
					}
				}
			}
		} catch (final Exception e) {
			result = "not connect";
		}

		return result;

	}

	/**
	 * Uses the SIM operator name first and falls back to the network operator name. If both are
	 * empty or read as "null", it returns "unknow".
	 */
	public String getSimOperator(Context ctx) {
		TelephonyManager TelephonyMgr = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

		String SIMOperator = TelephonyMgr.getSimOperatorName();
		ViewLog.d("CN", "Operator SIM : " + SIMOperator);
		// String.valueOf turns a null name into "null", so the case-insensitive "null" check also
		// catches a real null.
		if (String.valueOf(SIMOperator).equals("")
				|| String.valueOf(SIMOperator).equalsIgnoreCase("null")) {
			SIMOperator = TelephonyMgr.getNetworkOperatorName();
			ViewLog.d("CN", "Operator Network : " + SIMOperator);
		}

		if (String.valueOf(SIMOperator).equals("")
				|| String.valueOf(SIMOperator).equalsIgnoreCase("null")) {
			SIMOperator = "unknow";
			ViewLog.d("CN", "Operator : " + SIMOperator);
		}

		return SIMOperator;
	}

}
