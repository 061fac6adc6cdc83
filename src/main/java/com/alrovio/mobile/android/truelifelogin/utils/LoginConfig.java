/*
 * Loads a string map of login values from a settings file and builds a query string of user, app
 * and device details that getUrlWithPara appends to a URL. The three-argument constructor resolves
 * a cache id through CacheObj, ensures the settings directory exists with chkDir, then reads the
 * file and casts its content to a HashMap. The one-argument constructor leaves the map null, so
 * getUrlWithPara returns null and get returns "". Language is built in the full constructor, or
 * lazily by getLanguage.
 */
package com.alrovio.mobile.android.truelifelogin.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.alrovio.mobile.android.util.file.CacheObj;
import com.alrovio.mobile.android.util.file.UtilFileObject;

import java.net.URLEncoder;
import java.util.HashMap;

public class LoginConfig {
	private CacheObj cache = null;
	private String fObject_config_name = "";
	private String fObject_config_path = "";
	private UtilFileObject file = null;
	/**
	 * Null until the three-argument constructor reads the file; callers of getLoginConfig receive
	 * this same instance.
	 */
	private HashMap<String, String> login_config = null;
	public Context context = null;

	private Language language;

	public LoginConfig(Context c) {
		this.context = c;
	}

	public LoginConfig(Context c, String cache_name, String fobject_login_config) {
		this.context = c;
		// load client file object config
		cache = new CacheObj(this.context, cache_name);
		fObject_config_name = fobject_login_config;
		fObject_config_path = this.context.getFilesDir() + "/"
				+ cache.getcacheId() + "/cache/setting";
		UtilFileObject.chkDir(fObject_config_path);
		file = new UtilFileObject(fObject_config_path + "/"
				+ fObject_config_name);

		// The cast is unchecked; content that is not a HashMap throws ClassCastException here.
		login_config = (HashMap<String, String>) file.read();

		language = new Language(context);
	}

	public String getUrlWithPara(String url_ori) {
		String urlParaAdd = null;
		// Returns null rather than the original URL when no config was loaded.
		if (login_config == null) {
			return null;
		} else {
			boolean flashInstalled = false;
			try {
				// getApplicationInfo throws NameNotFoundException for an absent package, so the
				// flag ends up true only when that package is installed.
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(
						"com.adobe.flashplayer", 0);
				if (info != null) {
					flashInstalled = true;
				} else {
					flashInstalled = false;
				}
			} catch (PackageManager.NameNotFoundException e) {
				flashInstalled = false;
			}
			
			// Only the app name, the os value and the model pass through URLEncoder; the other
			// values go in as their getters return them.
			urlParaAdd =
			"sso_id="+ getSSOID()
			+"&m_ssoid="+getSSOID()
			+"&appversion="+ getAppVersion()
			+"&m_accesstoken="+ getAccessToken()
			+"&appname="+getAppName()
			+"&carriername="+getCarrierName()
			+"&osversion="+Build.VERSION.RELEASE
			+"&os="+URLEncoder.encode(Build.VERSION.RELEASE)
			+"&screensize="+getScreenSize()
			+"&isflash="+flashInstalled
			+"&device=android"
			+"&model="+URLEncoder.encode(Build.MODEL)
			+"&emp="+getEmployeeID()
			+"&ln="+getLanguage();
			
			  // Turns spaces left in the unencoded values into %20, e.g. carrier name "My Net"
			  // becomes "My%20Net"; URLEncoder output already has no spaces.
			  urlParaAdd = urlParaAdd.replaceAll(" ", "%20");
 
			if (url_ori.indexOf("?") == -1) {
				urlParaAdd = "?" + urlParaAdd;
			} else {
				urlParaAdd = "&" + urlParaAdd;
			}

			urlParaAdd = url_ori + urlParaAdd;
		}

		return urlParaAdd;
	}

	public  String getLanguage() {
		if(this.language == null){
			this.language = new Language(context);
		}
		return this.language.getLanguage();
	}

	/**
	 * A null map (the exception is caught) and a missing key both give "".
	 */
	public  String get(String key) {
		String ret = "";
		try {
			ret = login_config.get(key);
			if (ret == null) {
				ret = "";
			}
		} catch (Exception e) {
			ret = "";
		}
		return ret;
	}

	public  String getAppName() {
		// getIdentifier returns 0 when no resource exists, and 0000 is that zero, so app_name_api
		// is tried first and app_name second.
		int R_AppName = this.context.getResources().getIdentifier("app_name_api", "string", this.context.getPackageName());
		
		if(R_AppName == 0000){
			R_AppName = this.context.getResources().getIdentifier("app_name", "string", this.context.getPackageName());
		}
		
		String AppName = "";
		if (R_AppName != 0000) {
			try {
				AppName = this.context.getString(R_AppName);
				AppName = URLEncoder.encode(AppName);
			} catch (Exception e) {
			}
		} else {
			Log.d("LoginConfig", "Client not defind app_name in Resources String.");
		}

		return AppName;
	}

	public  String getAppVersion() {
		String appVersion = "n/a";
		try {
			PackageInfo pinfo = this.context.getPackageManager()
					.getPackageInfo(this.context.getPackageName(), 0);
			appVersion = pinfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return appVersion;
	}

	public  String getSSOID() {
		String ret = "";
		try {
			// A missing key returns null; only a null map, through the caught exception, leaves
			// "".
			ret = login_config.get("userid");
		} catch (Exception e) {
		}
		return ret;
	}

	public  String getEMail() {
		String ret = "";
		try {
			ret = login_config.get("email");
		} catch (Exception e) {
		}
		return ret;
	}

	public  String getEmployeeID() {
		String ret = "";
		try {
			// String.valueOf turns a missing key into the text "null", while a null map throws
			// inside valueOf's argument and leaves "".
			ret = String.valueOf(login_config.get("employee_id"));
		} catch (Exception e) {
		}
		return ret;
	}

	public  String getAccessToken() {
		String ret = "";
		try {
			ret = String.valueOf(login_config.get("access_token"));
		} catch (Exception e) {
		}
		return ret;
	}

	public  String getCarrierName(){
		String carriername = this.getSimOperator();
		if(	String.valueOf(carriername).equals("") ||
			String.valueOf(carriername).equalsIgnoreCase("null") ){
			carriername = "unknow";
		}
		return carriername;
	}

	// SIM operator name, falling back to the network operator name
	public  String getSimOperator() {
		String carrierName = "";
		TelephonyManager TelephonyMgr = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);

		// String.valueOf lets a null name pass the check; an empty or "null" SIM name falls back
		// to the network operator name, then to "unknow".
		carrierName = TelephonyMgr.getSimOperatorName();
		if(	String.valueOf(carrierName).equals("") ||
			String.valueOf(carrierName).equalsIgnoreCase("null") ){
			carrierName = this.isTrueOperator();
		}
		if(	String.valueOf(carrierName).equals("") ||
			String.valueOf(carrierName).equalsIgnoreCase("null") ){
			carrierName = "unknow";
		}

		return carrierName;
	}
	
	private String isTrueOperator() {
		TelephonyManager TelephonyMgr = (TelephonyManager) this.context
				.getSystemService(Context.TELEPHONY_SERVICE);

		return TelephonyMgr.getNetworkOperatorName();
	}
	
	//Screen Size double inch
	public  double getScreenSize(){
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		// Pixels divided by dpi give inches, e.g. 1080 px at 420 dpi is about 2.57 and 1920 px at
		// 420 dpi about 4.57, so the diagonal is about 5.24.
		float w = dm.widthPixels / dm.xdpi;
		float h = dm.heightPixels / dm.ydpi;
		double diagonalPixels = Math.sqrt(h * h + w * w);
		
		return diagonalPixels;
	}

	public HashMap<String, String> getLoginConfig() {
		return login_config;
	}

	public CacheObj getCache() {
		return cache;
	}

	public UtilFileObject getFile() {
		return file;
	}
	
}
