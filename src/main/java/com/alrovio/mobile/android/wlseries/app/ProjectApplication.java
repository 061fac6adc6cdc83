/*
 * Base Application class that, when the process starts, copies settings supplied by the subclass
 * into static fields of the logging and layout classes and keeps one static reference to itself.
 * onCreate turns logging on or off, stores the instance, sets the image, zip and external paths
 * and the map key, and then builds the push config and saves its app name. getInstance returns
 * null until onCreate has run. A static flag, set by runApp and cleared by exitApp, records
 * whether the app is marked as running.
 */
package com.alrovio.mobile.android.wlseries.app;

import android.app.Application;

import com.cyneno.android.tool.Log;
import com.alrovio.mobile.android.wlseries.MenuViewAdapter;
import com.alrovio.mobile.android.wlseries.push.WLPushConfig;

import alrovio.ad.layout.app.LayoutDynamicActivity;
import alrovio.ad.layout.data.LayoutPreference;
import alrovio.ad.layout.util.LayoutUtility;

public abstract class ProjectApplication extends Application {

	private static ProjectApplication self;
	private WLPushConfig pushConfig;
	
	@Override
	public void onCreate() {
		super.onCreate();
		Log.enabled = debug();
		// The instance is stored before the subclass getters below run, so any of them can already
		// call getInstance.
		self = this;
		LayoutUtility.imgPath = getImgPath();
		LayoutUtility.zipPath = getZipPath();
		LayoutUtility.externalPath = getExternalPath();
		LayoutDynamicActivity.key = getMapKey();
		// initWLPushConfig must not return null, because the next line reads the app name from it
		// at once.
		pushConfig = initWLPushConfig();
		LayoutPreference.setAppNameForPush(this, pushConfig.getPushAppName());
	}

	public static ProjectApplication getInstance() {
		return self;
	}

	public abstract boolean debug();

	public abstract String getAppNameForAccessBlocking();

	public abstract String getGoogleAnaliticSession();

	public abstract String getAppVersion();

	public abstract String getAppId();

	public abstract String getMapKey();

	public abstract String getVersionApi();

	public abstract String getSecretKey();
	
	public String getApiKey() {
		return "YOUR_API_KEY";
	}

	public abstract int getAppIconId();

	public abstract MenuViewAdapter getMenuViewAdapter();

	protected abstract String getZipPath();

	protected abstract String getExternalPath();

	protected abstract String getImgPath();

	public abstract String getAdvanceSearchApi();

	protected abstract WLPushConfig initWLPushConfig();
	
	public WLPushConfig getWLPushConfig() {
		return pushConfig;
	}
	
	/**
	 * The flag is static, so every caller sees one shared value, and it starts out false until
	 * runApp is called.
	 */
	private static boolean isRunning = false;
	
	public void runApp() {
		isRunning = true;
	}
	
	public void exitApp() {
		isRunning = false;
	}
	
	public static boolean isRunning() {
		return isRunning;
	}
}
