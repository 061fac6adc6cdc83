/*
 * Reads the saved login map from the cache setting directory and returns its userid entry as the
 * SSO id, or null when it is not available.
 */
package com.alrovio.mobile.android.truelifelogin;

import android.content.Context;

import com.alrovio.mobile.android.util.file.CacheObj;
import com.alrovio.mobile.android.util.file.UtilFileObject;

import java.util.HashMap;

public class UserData_Access {
	private CacheObj cache;
	private int res_string__fobject_login_config;
	private int res_string__cache_name;
	private Object fObject_config_name ;
	private String fObject_config_path;
	private UtilFileObject file;
	private HashMap<String, String> login_config;
	Context context;
	public UserData_Access(Context context) {
		this.context = context;
	}
	public String getSSOIDFromCacheFile() {
		String sso_id = null;
		// Both resources are looked up by name in the host package, so the ids may be 0 when that
		// package does not define them.
		res_string__fobject_login_config = context.getResources().getIdentifier("fobject_login_config", "string", context.getPackageName());
		res_string__cache_name = context.getResources().getIdentifier("cache_name", "string", context.getPackageName());
		// When either resource is missing, no file is touched and null is returned.
		if(res_string__cache_name != 0 && res_string__fobject_login_config != 0) {
			cache = new CacheObj(context, context.getString(res_string__cache_name));
			fObject_config_name = context.getString(res_string__fobject_login_config);
			fObject_config_path = context.getFilesDir() + "/" + cache.getcacheId() + "/cache/setting";
			UtilFileObject.chkDir(fObject_config_path);
			file = new UtilFileObject(fObject_config_path + "/" + fObject_config_name);
			login_config = (HashMap<String, String>) file.read();
			// Only the lookup is guarded. A null map from read() makes get throw, the exception is
			// swallowed, and sso_id stays null.
			try {
				Object userid = login_config.get("userid");
				sso_id = userid == null ? null : String.valueOf(userid);
			} catch (Exception e) {}
		}
		return sso_id;
	}
}
