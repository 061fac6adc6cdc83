package com.alrovio.mobile.android.truelifelogin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrovio.mobile.android.mylife.service.sso.json.SSOJSONParser;
import com.alrovio.mobile.android.truelifelogin.json.UtilJSONParser;
import com.alrovio.mobile.android.truelifelogin.utils.LoginConfig;
import com.alrovio.mobile.android.util.UtilString;
import com.alrovio.mobile.android.util.file.CacheObj;
import com.alrovio.mobile.android.util.file.SerializerObject;
import com.alrovio.mobile.android.util.file.UtilFileObject;

import java.util.HashMap;

public class WebViewActivity extends Activity implements LocationListener
{
	TextView trueregisterwebview_header_title;
	/**
	 * Kept after onCreate because the newPage command copies the whole bundle into the child
	 * intent, including the trusted_host added here.
	 */
	private Bundle extras = null;
	Handler handler = new Handler();
	@SuppressWarnings("unchecked")
	private UtilJSONParser json_protocal = null;
	/**
	 * Shared by both showAlertDialog overloads; each call replaces it with a new builder.
	 */
	private AlertDialog.Builder builder = null;
	private CacheObj cache = null;
	@SuppressWarnings("unchecked")
	private SSOJSONParser json_sso = null;
	private UtilFileObject file = null;
	private String fObject_config_name = "";
	private String fObject_config_path = "";
	/**
	 * Signed-in user's fields, keyed userid, access_token, employee_id and others; getUrlPara
	 * reads it and a register_success command replaces and saves it.
	 */
	private HashMap<String, String> login_config = null;
	private WebView trueregisterwebview_webview = null;
	private ProgressBar trueregisterwebview_progress_horizontal = null;
	private int RES_ICON = 0;
	private String databasePath = "";
	private String register_api = "";
	private String APP_ID = "";
	private String APP_NAME = "";
	private String APP_DISPLAYNAME = "";
	private String APP_VERSION = "";
	private String SSO_SECRET = "";
	private String SSO_API_KEY = "";
	private String CACHE_NAME = "";
	private String NEXT_INTENT = "";
	private String latitude = "";
	private String longitude = "";
	/**
	 * Last known network fix read in onCreate; it is null when the provider has none, which sends
	 * onCreate to its fallback coordinates.
	 */
	private Location location = null;
	private LocationManager lm = null;
	/**
	 * Host whose URLs get the session parameters from getUrlPara; compared without regard to case.
	 */
	private String trustedHost = "";

	// language setting file
	private UtilFileObject file_lan = null;
	/**
	 * File name of the saved language choice, read from the same settings directory as the login
	 * file.
	 */
	private String fObject_config_lan = "language.dat";
	
	// get loginconfig
	private LoginConfig loginConfig;

	@Override
	public void onDestroy()
	{
		// Stops the location updates this activity registered for in onCreate; lm stays null only
		// when the system-service lookup failed before it was assigned.
		if (lm != null)
			lm.removeUpdates(this);
		super.onDestroy();
	}

	/**
	 * Back finishes the screen and returns to the previous activity in the chain; every key, back
	 * included, returns false.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return false;
	}
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.trueliferegister_webview);
		
		loginConfig = new LoginConfig(getApplicationContext());
		
		// The intent must carry extras, and app_name, app_version, register_api and title are read
		// without fallbacks; a missing bundle throws here, and a missing title throws later in
		// settingupLanguage.
		extras = getIntent().getExtras();
		APP_NAME = extras.getString("app_name");
		APP_VERSION = extras.getString("app_version");
		NEXT_INTENT = extras.getString("desc_classname");

		register_api = extras.getString("register_api");
		// The host of the first page becomes the trusted host; once it is in extras, child screens
		// inherit it instead of taking the host of their own URL.
		if(!extras.containsKey("trusted_host"))
			extras.putString("trusted_host", Uri.parse(register_api).getHost());
		trustedHost = extras.getString("trusted_host");

		// //********************
		// // override.
		// //********************
		if(extras.containsKey("app_id"))
		{
			APP_ID = extras.getString("app_id");
		}
		else
		{
			APP_ID = getString(com.alrovio.mobile.android.truelifelogin.R.string.truelifelogin_app_id);
		}

		if(extras.containsKey("app_displayname"))
		{
			APP_DISPLAYNAME = extras.getString("app_displayname");
		}
		else
		{
			APP_DISPLAYNAME = APP_NAME;
		}

		if(extras.containsKey("sso_secret"))
		{
			SSO_SECRET = extras.getString("sso_secret");
		}
		else
		{
			SSO_SECRET = getString(com.alrovio.mobile.android.truelifelogin.R.string.truelifelogin_sso_secret);
		}

		if(extras.containsKey("sso_api_key"))
		{
			SSO_API_KEY = extras.getString("sso_api_key");
		}
		else
		{
			SSO_API_KEY = getString(com.alrovio.mobile.android.truelifelogin.R.string.truelifelogin_sso_api_key);
		}

		if(extras.containsKey("res_icon"))
		{
			RES_ICON = extras.getInt("res_icon");
		}
		else
		{
			RES_ICON = com.alrovio.mobile.android.truelifelogin.R.drawable.ic_launcher;
		}

		if(extras.containsKey("cache_name"))
		{
			CACHE_NAME = extras.getString("cache_name");
		}
		else
		{
			CACHE_NAME = getString(com.alrovio.mobile.android.truelifelogin.R.string.truelifelogin_cache_name);
		}
		// //********************
		// // end override.
		// //********************

		// Get location
		try
		{
			lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			// Asks for network-provider updates at most every 100 ms and for moves of at least 1
			// metre; onLocationChanged then refreshes latitude and longitude.
			lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 100, 1, this);
			location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
			// With no last known fix, location is null and this call throws, so the catch block
			// supplies fixed coordinates instead.
			latitude = String.valueOf(location.getLatitude());
			longitude = String.valueOf(location.getLongitude());
		}
		catch (Exception e)
		{
			latitude = "13.727118";
			longitude = "100.540792";
		}

		// setup cache object
		cache = new CacheObj(this, CACHE_NAME);

		// get sso auth:file
		fObject_config_name = getString(com.alrovio.mobile.android.truelifelogin.R.string.truelifelogin_fobject_login_file_config);
		// Login data lives under filesDir/<cache id>/cache/setting, so each cache name gives a
		// separate stored login.
		fObject_config_path = getFilesDir() + "/" + cache.getcacheId() + "/cache/setting";
		UtilFileObject.chkDir(fObject_config_path);
		file = new UtilFileObject(fObject_config_path + "/" + fObject_config_name);
		// the stored login, whose ids the page commands pass on; empty when nobody is signed in
		Object stored = file.read();
		// An empty map means no stored login; getUrlPara then appends the text "null" for each
		// session value.
		login_config = stored == null ? new HashMap<String, String>() : (HashMap<String, String>) stored;

		// Must run last, because settingupLanguage inside init reads fObject_config_path, which is
		// set just above.
		init();
	}

	@TargetApi(8)
	private void init()
	{
		Log.d("LoginWebActivity", "init : register_api = " + register_api);

		trueregisterwebview_header_title = (TextView) findViewById(R.id.trueregisterwebview_header_title);

		// Setting language
		settingupLanguage();

		trueregisterwebview_webview = (WebView) findViewById(R.id.trueregisterwebview_webview);
		trueregisterwebview_progress_horizontal = (ProgressBar) findViewById(R.id.trueregisterwebview_progress_horizontal);

		// Together with LOAD_NO_CACHE below, every page is fetched fresh from the network rather
		// than from earlier sessions.
		trueregisterwebview_webview.clearCache(true);

		// web database storage in the app's private directory
		databasePath = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
		trueregisterwebview_webview.getSettings().setDatabasePath(databasePath);
		trueregisterwebview_webview.getSettings().setJavaScriptEnabled(true);
		trueregisterwebview_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
		trueregisterwebview_webview.getSettings().setGeolocationEnabled(true);
		trueregisterwebview_webview.getSettings().setDomStorageEnabled(true);
		trueregisterwebview_webview.getSettings().setDatabaseEnabled(true);
		trueregisterwebview_webview.getSettings().setAllowFileAccess(true);
		trueregisterwebview_webview.getSettings().setDefaultTextEncodingName("UTF-8");
		trueregisterwebview_webview.getSettings().setDomStorageEnabled(true);
		trueregisterwebview_webview.getSettings().setLoadWithOverviewMode(true);
		// One device model, matched by its Build.MODEL string, gets the NORMAL layout; every other
		// device uses NARROW_COLUMNS.
		if (android.os.Build.MODEL.equalsIgnoreCase("TRUE BEYOND TAB 3G"))
		{
			trueregisterwebview_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		}
		else
		{
			trueregisterwebview_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		}
		trueregisterwebview_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		trueregisterwebview_webview.setVerticalScrollBarEnabled(true);
		trueregisterwebview_webview.setVerticalScrollbarOverlay(true);
		trueregisterwebview_webview.setScrollContainer(true);
		trueregisterwebview_webview.setBackgroundColor(Color.TRANSPARENT);
		// The client must be set before loadUrl so the first page's links are already intercepted.
		trueregisterwebview_webview.setWebViewClient(getWebViewClient());
		trueregisterwebview_webview.setWebChromeClient(getWebChromeClient());
		trueregisterwebview_webview.loadUrl(register_api);
	}

	private WebViewClient getWebViewClient()
	{
		return new WebViewClient()
		{
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Only this activity's WebView is handled; for any other view the method still
				// returns true, so nothing loads.
				if(view.getId() == trueregisterwebview_webview.getId())
				{
					if(url.indexOf("app://") > -1)
					{
						String url_pattern = url.substring("app://".length(), url.length()); // strip the app:// prefix
						try
						{
							json_protocal = new UtilJSONParser(url_pattern);
							HashMap<String, Object> data = json_protocal.parserLevelDData();

							// newPage opens a new copy of this activity for the target URL and
							// keeps the current screen underneath it on the back stack.
							if(String.valueOf(data.get("method")).trim().equalsIgnoreCase("newPage") || String.valueOf(data.get("method")).trim().equalsIgnoreCase("_newPage"))
							{

								String re_url;

								HashMap<String, Object> o = data;

                                // The URL may be inside "parameters" or at the top level of the
                                // command; either way it is rewritten in place so the serialized
                                // "data" extra holds the final URL.
                                if(data.get("parameters") != null)
								{
									HashMap<String, Object> paramsObj = (HashMap<String, Object>) o.get("parameters");
									String oriUrl = String.valueOf(paramsObj.get("url"));
									re_url = getUrlPara(oriUrl);
									paramsObj.put("url", re_url);
									o.put("parameters", paramsObj);
								}
                                else
								{
									re_url = String.valueOf(o.get("url"));
									re_url = getUrlPara(re_url);
									o.put("url", re_url);
								}

								Intent intent = new Intent();
								intent.setClass(WebViewActivity.this, WebViewActivity.class);
								// Copies every current extra first, then replaces register_api, so
								// the child loads the new URL with the same app settings and
								// trusted host.
								intent.putExtras(extras);
								intent.putExtra("register_api", re_url);
								intent.putExtra("data", SerializerObject.serializeObject(o));
								trueregisterwebview_progress_horizontal.setVisibility(View.GONE);
								startActivity(intent);
							}

							else if(String.valueOf(data.get("method")).trim().equalsIgnoreCase("self") || String.valueOf(data.get("method")).trim().equalsIgnoreCase("_self"))
							{

								String re_url;

								trueregisterwebview_progress_horizontal.setVisibility(View.GONE);
								HashMap<String, Object> o = data;
								// self expects a parameters map; if it is missing, the cast or get
								// throws and the catch below only prints the error.
								re_url = String.valueOf(((HashMap<String, Object>) o.get("parameters")).get("url"));
								re_url = getUrlPara(re_url);
								// Any "////" in the rewritten URL becomes "//" before loading in
								// this same view.
								trueregisterwebview_webview.loadUrl(UtilString.replaceAll(re_url, "////", "//"));
							}

							else if(String.valueOf(data.get("method")).trim().equalsIgnoreCase("externalLink"))
							{
								trueregisterwebview_progress_horizontal.setVisibility(View.GONE);
                                HashMap<String, Object> params = (HashMap<String, Object>) data.get("parameters");
                                // A missing msg becomes the text "null" through String.valueOf, so
                                // both an empty and an absent message open the link at once.
                                if(String.valueOf(params.get("msg")).equalsIgnoreCase("") || String.valueOf(params.get("msg")).equalsIgnoreCase("null"))
                                {
                                	startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(params.get("url")))));
                            	}
                                else
                                {
                                	// With a message, the link opens only if the user taps OK in
                                	// the dialog.
                                	showAlertDialog(String.valueOf(params.get("msg")), String.valueOf(params.get("url")));
                            	}
                            }

							else if(String.valueOf(data.get("method")).trim().equalsIgnoreCase("register_success"))
							{
								trueregisterwebview_progress_horizontal.setVisibility(View.GONE);
								HashMap<String, Object> params = (HashMap<String, Object>) data.get("parameters");
								// A new map replaces any earlier login, so no field of a previous
								// user is kept; page names are mapped to stored keys, such as
								// sso_id to userid, name to username and display_name to name.
								login_config = new HashMap<String, String>();
								login_config.put("email", String.valueOf(params.get("email")));
								login_config.put("userid", String.valueOf(params.get("sso_id")));
								login_config.put("username", String.valueOf(params.get("name")));
								login_config.put("access_token", String.valueOf(params.get("access_token")));
								// Missing parameters are saved as the text "null" rather than left
								// out.
								login_config.put("unix_expires", String.valueOf(params.get("sso_expires")));

								login_config.put("role_id", String.valueOf(params.get("role_id")));
								login_config.put("employee_id", String.valueOf(params.get("employee_id")));
								login_config.put("gender", String.valueOf(params.get("gender")));
								login_config.put("name", String.valueOf(params.get("display_name")));
								login_config.put("mobile", String.valueOf(params.get("mobile")));
								login_config.put("birthday", String.valueOf(params.get("birthday")));
								login_config.put("verify_status", String.valueOf(params.get("verify_status")));

								file.write(login_config);

								// The caller sees RESULT_OK only on this path;
								// forgetpassword_success finishes without setting a result.
								setResult(RESULT_OK);
								finish();
							}

							else if(String.valueOf(data.get("method")).trim().equalsIgnoreCase("register_failed"))
							{
								trueregisterwebview_progress_horizontal.setVisibility(View.GONE);
								HashMap<String, Object> params = (HashMap<String, Object>) data.get("parameters");
							}

							else if(String.valueOf(data.get("method")).trim().equalsIgnoreCase("forgetpassword_success"))
							{
								trueregisterwebview_progress_horizontal.setVisibility(View.GONE);
								HashMap<String, Object> params = (HashMap<String, Object>) data.get("parameters");
								// Closes the screen with no result and no message.
								finish();
							}

							else if(String.valueOf(data.get("method")).trim().equalsIgnoreCase("changepassword_success"))
							{
								trueregisterwebview_progress_horizontal.setVisibility(View.GONE);
								HashMap<String, Object> params = (HashMap<String, Object>) data.get("parameters");
								// Shows the message with a single OK button and leaves the page
								// open.
								showAlertDialog(String.valueOf(params.get("message")));
							}

							else
							{
								// Any other method is treated like self, but it also accepts a URL
								// at the top level when there is no parameters map.
								String re_url;

								if(data.get("parameters") != null)
								{
									re_url = String.valueOf(((HashMap<String, Object>) data.get("parameters")).get("url"));
									re_url = getUrlPara(re_url);
								}
								else
								{
									re_url = String.valueOf(data.get("url"));
									re_url = getUrlPara(re_url);
								}
								trueregisterwebview_webview.loadUrl(UtilString.replaceAll(re_url, "////", "//"));
							}

						}
						catch (Exception ex)
						{
							// Any command that fails to parse or cast is printed and dropped, and
							// the page stays as it is.
							ex.printStackTrace();
						}
					}
					else
					{
						Log.d("LoginWebActivity", "shouldOverrideUrlLoading : else Load url = " + url);
						// Resets the bar to 0 for the new page; onProgressChanged and
						// onPageFinished hide it again.
						trueregisterwebview_progress_horizontal.setProgress(0);
						trueregisterwebview_progress_horizontal.setVisibility(View.VISIBLE);
						trueregisterwebview_webview.loadUrl(url);
					}
				}
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url)
			{
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
			{
			}
			
			@Override
            public void onPageFinished(WebView view, String url) {
                if(view.getId() == trueregisterwebview_webview.getId())
				{
                	trueregisterwebview_progress_horizontal.setVisibility(View.GONE);
				}
             }
		};
	}

	@TargetApi(Build.VERSION_CODES.ECLAIR)
	private WebChromeClient getWebChromeClient()
	{
		return new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int progress)
			{
				// Progress runs from 0 to 100; at 100 the bar is hidden, and onPageFinished also
				// hides it in case 100 is never reported.
				trueregisterwebview_progress_horizontal.setProgress(progress);
				if(progress == 100)
				{
					trueregisterwebview_progress_horizontal.setVisibility(View.GONE);
				}
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
			{
				onJSAlert(message);
				// Cancelling the JsResult lets the page's alert() call return at once, while the
				// native dialog stays on screen; returning true stops the WebView from showing its
				// own dialog.
				result.cancel();
				return true;
			}

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback)
			{
				// Grants location access to every origin that asks; the false last argument means
				// the grant is not remembered, so the prompt returns on later requests.
				callback.invoke(origin, true, false);
			}

			@TargetApi(Build.VERSION_CODES.ECLAIR)
			@Override
			public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater)
			{
				// Raises each database quota to 5 * 1024 * 1024 = 5,242,880 bytes, whatever size
				// was requested.
				quotaUpdater.updateQuota(5 * 1024 * 1024);
			}
		};
	}

	private void onJSAlert(String message)
	{
		Log.d("LoginWebActivity", "onJSAlert = " + message);
		AlertDialog.Builder alert = new AlertDialog.Builder(this);
		// Not cancelable, so the dialog closes only through its OK button.
		alert.setMessage(message).setCancelable(false).setPositiveButton(R.string.truelifelogin_button_ok, null);
		alert.create().show();
	}

	/**
	 * Confirm-then-open dialog: OK starts an ACTION_VIEW intent for url, and Cancel just closes
	 * the dialog.
	 */
	private void showAlertDialog(String msg, final String url)
	{
		Log.d("LoginWebActivity", "showAlertDialog = " + msg + ", url = " + url);
		builder = new AlertDialog.Builder(this);

		builder.setIcon(RES_ICON);
		builder.setTitle(APP_DISPLAYNAME);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.truelifelogin_button_ok, new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
		});
		builder.setNegativeButton(R.string.truelifelogin_button_cancel, null);
		builder.show();
	}

	/**
	 * Message-only dialog with the app's icon and display name as its title.
	 */
	private void showAlertDialog(String msg)
	{
		Log.d("LoginWebActivity", "showAlertDialog = " + msg);
		builder = new AlertDialog.Builder(this);
		builder.setIcon(RES_ICON);
		builder.setTitle(APP_DISPLAYNAME);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.truelifelogin_button_ok, null);
		builder.show();
	}

	@Override
	public void onLocationChanged(Location location)
	{
		latitude = String.valueOf(location.getLatitude());
		longitude = String.valueOf(location.getLongitude());
	}

	@Override
	public void onProviderDisabled(String provider)
	{

	}

	@Override
	public void onProviderEnabled(String provider)
	{

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras)
	{

	}

	// parameters appended to the url:
	// m_ssoid
	// appversion
	// m_accesstoken
	// appname
	// emp
	// carriername
	// osversion
	private String getUrlPara(String urlOri)
	{
		// URLs with another host, or with no host (getHost returns null and the comparison fails),
		// are returned unchanged, so session values are added only on the trusted host.
		if(trustedHost == null || !trustedHost.equalsIgnoreCase(Uri.parse(urlOri).getHost()))
			return urlOri;

		// Values come from the stored login map and the current extras; absent login fields appear
		// as the text "null", and values are added without URL encoding.
		String para = "&m_ssoid=" + String.valueOf(login_config.get("userid")) + "&appversion=" + APP_VERSION + "&m_accesstoken=" + String.valueOf(login_config.get("access_token")) + "&appname=" + APP_NAME + "&emp=" + String.valueOf(login_config.get("employee_id")) + "&carriername=" + loginConfig.getCarrierName() + "&osversion=" + Build.VERSION.RELEASE;

		if(urlOri.indexOf("?") == -1)
			para = "?1" + para;

		return urlOri + para;
	}

	private void settingupLanguage()
	{
		// Depends on fObject_config_path, so it can only run after onCreate has set the settings
		// path.
		file_lan = new UtilFileObject(fObject_config_path + "/" + fObject_config_lan);
		// A missing language file gives null, which becomes the text "null" and selects the second
		// branch.
		if (String.valueOf(file_lan.read()).equalsIgnoreCase(getString(R.string.truelifelogin_text_switch_01)))
		{
			// A title extra of "register" picks the register heading; any other value picks the
			// alternate heading, in the matching language.
			if (extras.getString("title").equals("register"))
				trueregisterwebview_header_title.setText(getString(R.string.truelifelogin_text_en_10));
			else
				trueregisterwebview_header_title.setText(getString(R.string.truelifelogin_text_en_06));
		}
		else
		{
			if (extras.getString("title").equals("register"))
				trueregisterwebview_header_title.setText(getString(R.string.truelifelogin_text_10));
			else
				trueregisterwebview_header_title.setText(getString(R.string.truelifelogin_text_06));
		}
	}
}
