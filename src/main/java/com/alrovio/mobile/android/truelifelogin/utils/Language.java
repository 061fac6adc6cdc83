/*
 * Reads and flips a language code kept in language.dat, in a settings directory under the app's
 * files dir named by the cache id. Reads fall back to the truelifelogin_text_switch_01 resource,
 * or to "en" if that lookup also fails. toggleLanguage writes whichever of the two switch
 * resources the stored value does not match, then reads the file back. Every public method except
 * isEN rebuilds the file handle first.
 */
package com.alrovio.mobile.android.truelifelogin.utils;

import android.content.Context;

import com.alrovio.mobile.android.truelifelogin.R;
import com.alrovio.mobile.android.util.file.CacheObj;
import com.alrovio.mobile.android.util.file.UtilFileObject;

import java.util.Locale;

public class Language {
	private String fObject_config_lan = "language.dat";
	private String fObject_config_path = "";
	private UtilFileObject file_lan = null;
	private CacheObj cache;
	private Context context;

	/**
	 * The cache name comes from the cache_name resource, and the path is
	 * <filesDir>/<cacheId>/cache/setting/language.dat.
	 */
	public Language(Context context) {
		this.context = context;
		cache = new CacheObj(context,
				context.getString(R.string.cache_name));
		this.fObject_config_path = context.getFilesDir()
				+ "/" + cache.getcacheId() + "/cache/setting";
		this.file_lan = new UtilFileObject(fObject_config_path + "/"
				+ fObject_config_lan);
	}

	/**
	 * Rebuilds the handle on the same path before each read; any construction error is swallowed
	 * and the previous handle stays in use.
	 */
	private void loadFile() {
		try {
			this.file_lan = new UtilFileObject(fObject_config_path + "/"
					+ fObject_config_lan);
		} catch (Exception e) {
		}
	}

	public String getLanguage() {
		loadFile();
		String language = "en";
		try {
			// Lower-casing with Locale.US keeps the result the same on every device locale.
			language = String.valueOf(this.file_lan.read()).toLowerCase(Locale.US);
		} catch (Exception e) {
			try {
				language = context.getString(R.string.truelifelogin_text_switch_01);
			} catch (Exception e2) {
			}
			language = language.toLowerCase(Locale.US);
		}
		return language;
	}

	/**
	 * Returns the opposite choice, not lower-cased: switch_02 when the stored value matches
	 * switch_01, otherwise switch_01, and "en" if a resource lookup throws.
	 */
	public String getLanguageInvers() {
		loadFile();
		String language = "en";
		try {
			if (isEN()) {
				language = context.getString(R.string.truelifelogin_text_switch_02);
			} else {
				language = context.getString(R.string.truelifelogin_text_switch_01);
			}
		} catch (Exception e) {
		}
		return language;
	}

	/**
	 * Compares the stored value to switch_01 ignoring case; any exception, such as a failed read,
	 * leaves the result false.
	 */
	public boolean isEN() {
		boolean ret = false;

		try {
			String userLanguageEN = context.getString(R.string.truelifelogin_text_switch_01);
			String lang = String.valueOf(this.file_lan.read());
			ret = lang.equalsIgnoreCase(userLanguageEN);
		} catch (Exception e) {
		}
		return ret;
	}

	public String toggleLanguage() {
		loadFile();
		String language = "en";
		try {
			language = context.getString(R.string.truelifelogin_text_switch_01);
		} catch (Exception e2) {
		}

		// Because isEN is false whenever the file cannot be read, an unreadable file is
		// overwritten with switch_01.
		try {
			if (isEN()) {
				this.file_lan.write(context.getString(R.string.truelifelogin_text_switch_02));
			} else {
				this.file_lan.write(context.getString(R.string.truelifelogin_text_switch_01));
			}
			language = String.valueOf(this.file_lan.read()).toLowerCase(Locale.US);
		} catch (Exception e) {
			// Reached if the write or the read-back throws; the result is then switch_01
			// lower-cased, or "en".
			language = language.toLowerCase(Locale.US);
		}
		return language;
	}
}
