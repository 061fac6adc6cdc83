/*
 * Reads the same kind of login map as LoginConfig's three-argument constructor, without URL
 * building, and keeps one static instance. createInstance builds the instance only on its first
 * call and ignores arguments on later calls until removeInstance clears it. getInstance returns
 * null before creation or after removal.
 */
package com.alrovio.mobile.android.truelifelogin.utils;

import android.content.Context;

import com.alrovio.mobile.android.util.file.CacheObj;
import com.alrovio.mobile.android.util.file.UtilFileObject;

import java.util.HashMap;

public class LoginConfig_2 {

	private CacheObj cache = null;
	private String fObject_config_name = "";
	private String fObject_config_path = "";
	private UtilFileObject file = null;
	private HashMap<String, String> login_config = null;
	public Context context = null;

	
	 private static LoginConfig_2 _instance = null;
	  
	 /**
	  * The constructor is public, so instances can also be made outside the static holder.
	  */
	 public LoginConfig_2(Context c, String cache_name, String fobject_login_config) {
		 this.context = c;
		// load client file object config
		cache = new CacheObj(this.context, cache_name);
		fObject_config_name = fobject_login_config;
		fObject_config_path = this.context.getFilesDir() + "/"
				+ cache.getcacheId() + "/cache/setting";
		UtilFileObject.chkDir(fObject_config_path);
		file = new UtilFileObject(fObject_config_path + "/"
				+ fObject_config_name);

		// Unchecked cast; file content that is not a HashMap throws ClassCastException.
		login_config = (HashMap<String, String>) file.read();
	}

	/**
	 * A second call with a different cache name still returns the instance built by the first
	 * call.
	 */
	public static LoginConfig_2 createInstance(Context c, String cache_name, String fobject_login_config){
		if (_instance == null) {
			_instance = new LoginConfig_2(c, cache_name, fobject_login_config );
		}
		return _instance;
	}
	/**
	 * The next createInstance after this builds a new instance and rereads the file.
	 */
	public static void removeInstance() {
		_instance =  null;
	}
	
	public static LoginConfig_2 getInstance() {
		return _instance;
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
