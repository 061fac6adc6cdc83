/*
 * Stores user and app settings in SharedPreferences through static getters and setters. Each
 * setting is kept in its own private preferences file, named by the key constant, and the single
 * entry inside that file uses the same key. The private overloads for String, boolean and int are
 * chosen by the static type of the value or default passed. The getters return a fallback ("",
 * "-1" or false) when nothing is stored. Each write calls commit(), which writes to disk
 * synchronously on the calling thread.
 */
package alrovio.ad.layout.data;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

/**
 * Abstract with only static members, so it is used without an instance.
 */
public abstract class LayoutPreference {

	/**
	 * Each value is both a file name and an entry key, so the values must stay distinct. Changing
	 * one makes data saved under the old value unreadable.
	 */
	public static final String USER_ID = "114"; // id cua user
	public static final String PUSH_APPNAME = "117"; // appName Push
	public static final String USER_NAME = "110"; // username cua user
	public static final String PASSWORD = "112";
	public static final String TYPE_NOTI = "116"; // type côa notification
	public static final String VERSION = "115"; // version
	public static final String TOKEN = "113"; // token cua user

	/**
	 * Returns "" when no user name has been saved.
	 */
	public static String getUserName(Context con) {
		return getPreference(con, USER_NAME, "");
	}

	public static void setUserName(Context con, String s) {
		setPreference(con, USER_NAME, s);
	}

	public static String getPassword(Context con) {
		return getPreference(con, PASSWORD, "");
	}

	public static void setPassword(Context con, String s) {
		setPreference(con, PASSWORD, s);
	}

	public static String getToken(Context con) {
		return getPreference(con, TOKEN, "");
	}

	public static void setToken(Context con, String s) {
		setPreference(con, TOKEN, s);
	}

	public static void setAppNameForPush(Context con, String s) {
		setPreference(con, PUSH_APPNAME, s);
	}

	public static String getAppNameForPush(Context con) {
		return getPreference(con, PUSH_APPNAME, "");
	}

	public static String getUserId(Context con) {
		return getPreference(con, USER_ID, "");
	}

	public static void setUserId(Context con, String s) {
		setPreference(con, USER_ID, s);
	}

	/**
	 * Unlike the string getters above, the fallback here is "-1" rather than "".
	 */
	public static String getVersion(Context con) {
		return getPreference(con, VERSION, "-1");
	}

	public static void setVersion(Context con, String s) {
		setPreference(con, VERSION, s);
	}

	/**
	 * Stored through the boolean overload. Reading this key with the string getter would throw a
	 * ClassCastException from SharedPreferences.
	 */
	public static void setNotiType(Context con, boolean s) {
		setPreference(con, TYPE_NOTI, s);
	}

	/**
	 * Returns false when nothing has been stored.
	 */
	public static boolean getNotiType(Context con) {
		return getPreference(con, TYPE_NOTI, false);
	}

	// platform preference
	private static void setPreferences(Context p_pContext, String p_sFile, String[] p_sValue) {
		// Stores each array element under its index as the key, "0", "1" and so on. The array
		// length is not saved.
		SharedPreferences pref = p_pContext.getSharedPreferences(p_sFile, Activity.MODE_PRIVATE);
		Editor ed = pref.edit();
		for (int i = 0; i < p_sValue.length; i++) {
			ed.putString("" + i, p_sValue[i]);
		}
		// commit() blocks until the write finishes; its boolean result is not checked.
		ed.commit();
	}

	/**
	 * The caller must supply the element count. Indices with no saved entry get default_value, so
	 * asking for 3 after storing 2 gives the default in the last slot, and a count of 0 returns an
	 * empty array.
	 */
	private static String[] getPreferences(Context p_pContext, String p_sFile, String default_value, int no_of_element) {
		SharedPreferences pref = p_pContext.getSharedPreferences(p_sFile, Activity.MODE_PRIVATE);
		String[] results = new String[no_of_element];
		for (int i = 0; i < no_of_element; i++) {
			results[i] = pref.getString("" + i, default_value);
		}
		return results;
	}

	private static void setPreference(Context p_pContext, String p_sFile, int p_sValue) {
		SharedPreferences pref = p_pContext.getSharedPreferences(p_sFile, Activity.MODE_PRIVATE);
		Editor ed = pref.edit();
		// The entry key equals the file name, as in the boolean and String overloads.
		ed.putInt(p_sFile, p_sValue);
		ed.commit();
	}

	private static int getPreference(Context p_pContext, String p_sFile, int default_value) {
		SharedPreferences pref = p_pContext.getSharedPreferences(p_sFile, Activity.MODE_PRIVATE);
		return pref.getInt(p_sFile, default_value);
	}

	private static void setPreference(Context p_pContext, String p_sFile, boolean p_sValue) {
		SharedPreferences pref = p_pContext.getSharedPreferences(p_sFile, Activity.MODE_PRIVATE);
		Editor ed = pref.edit();
		// Shares the file-equals-key scheme, so a boolean and a String stored under the same
		// constant would overwrite each other.
		ed.putBoolean(p_sFile, p_sValue);
		ed.commit();
	}

	private static boolean getPreference(Context p_pContext, String p_sFile, boolean default_value) {
		SharedPreferences pref = p_pContext.getSharedPreferences(p_sFile, Activity.MODE_PRIVATE);
		return pref.getBoolean(p_sFile, default_value);
	}

	private static void setPreference(Context p_pContext, String p_sFile, String p_sValue) {
		SharedPreferences pref = p_pContext.getSharedPreferences(p_sFile, Activity.MODE_PRIVATE);
		Editor ed = pref.edit();
		// The public setters funnel here, each writing one String into its own file.
		ed.putString(p_sFile, p_sValue);
		ed.commit();
	}

	private static String getPreference(Context p_pContext, String p_sFile, String default_value) {
		SharedPreferences pref = p_pContext.getSharedPreferences(p_sFile, Activity.MODE_PRIVATE);
		// Returns default_value when the file or entry does not exist yet.
		return pref.getString(p_sFile, default_value);
	}
}
