/*
 * Runs the app's main tab bar and the startup chain that fills it. On the first run it unpacks a
 * bundled container archive from assets. It then asks the version API whether a newer archive
 * exists and unpacks it if so, and finally reads the unpacked container JSON to build the tabs,
 * each opening IndexActivity with its own content URL. Control passes from onCreate to chkVersion,
 * then to onFinish for the version reader, then to initTabDataFromContainer, to onFinish for the
 * container reader, to initTabDataFromContainerReader, and through versionHandler to initTabHost.
 * It also registers for push, and push type "2" puts an "N" badge on the last tab through static
 * state.
 */
package com.alrovio.mobile.android.wlseries;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.google.android.gcm.GCMRegistrar;
import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.app.ToolProgressDialog;
import com.cyneno.android.tool.data.DataReader;
import com.cyneno.android.tool.data.DataReaderListener;
import com.cyneno.android.tool.data.DataReaderOption;
import com.cyneno.android.tool.os.UIHandler;
import com.cyneno.android.tool.push.PushManager;
import com.cyneno.android.tool.utils.FileUtil;
import com.cyneno.android.tool.utils.HttpUtils;
import com.cyneno.android.tool.utils.zip.Decompress;
import com.alrovio.mobile.android.wlseries.app.ProjectApplication;
import com.alrovio.mobile.android.wlseries.app.activity.CheckEditPostActivity;
import com.alrovio.mobile.android.wlseries.app.activity.CheckEditTagActivity;
import com.alrovio.mobile.android.wlseries.app.activity.CreateTagOrPostActivity;
import com.alrovio.mobile.android.wlseries.data.WLSaveData;
import com.alrovio.mobile.android.wlseries.data.holder.ContainerHolder;
import com.alrovio.mobile.android.wlseries.data.holder.MainTabDataHolder;
import com.alrovio.mobile.android.wlseries.login.LoginActivity;
import com.alrovio.mobile.android.wlseries.push.WLPushManagerAdapter;
import com.alrovio.mobile.android.wlseries.search.SearchAdvanceActivity;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.layout.app.LayoutDynamicListener;
import alrovio.ad.layout.app.LayoutDynamicManager;
import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.app.TabGroupActivity;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.data.LayoutPreference;
import alrovio.ad.layout.util.LayoutUtility;

/**
 * Receives reader results through onFinish and layout-library callbacks through onGotoTab,
 * onGotoHome and onDocklessClicked.
 */
public class MainTabsActivity extends TabActivity implements DataReaderListener,
		LayoutDynamicListener {

	/**
	 * Set in onCreate's normal branch from ZIP_PATH, so it stays null when the activity is started
	 * for a push.
	 */
	private static String CONTAINER_JSON;
	public static int INTENTCODE_LOGIN = 10;
	public static int WEBVIEW_LOGIN = 11;
	public static int STREAM_LOGIN = 12;
	private static String VERSION_API;
	/**
	 * Kept so onFinish can tell the version response apart from the container response by
	 * comparing reader identity.
	 */
	private DataReader loadVersionReader;
	/**
	 * Returns the last instance that ran onCreate's normal branch, and null before any has.
	 */
	public static MainTabsActivity getContext() {
		return mContext;
	}
	/**
	 * Fallback drawables, indexed by tab position, used when a tab image cannot be loaded from the
	 * unpacked archive.
	 */
	private static final int[] TABBAR_NON_DEFAULT_LIST = { R.drawable.tabbar1_non, R.drawable.tabbar2_non, R.drawable.tabbar3_non, R.drawable.tabbar4_non, R.drawable.tabbar5_non };
	private static final int[] TABBAR_ACT_DEFAULT_LIST = { R.drawable.tabbar1_act, R.drawable.tabbar2_act, R.drawable.tabbar3_act, R.drawable.tabbar4_act, R.drawable.tabbar5_act };
	/**
	 * Analytics page paths, indexed by the current tab number in onVisitPage.
	 */
	private static final String[] PAGE_NAMES = { "/Shopping_Device_Vervion_Home", "/Shopping_Device_Vervion_Search", "/Shopping_Device_Vervion_Cart", "/Shopping_Device_Vervion_Campaign", "/Shopping_Device_Vervion_MyLife" };
	
	private static MainTabsActivity mContext;
	/**
	 * One entry per tab, filled by initTabDataFromContainerReader and read by initTabHost and both
	 * tab listeners.
	 */
	private MainTabDataHolder[] vDatas;
	private DataReader containerReader;
	private static String ZIP_PATH;
	private TabHost mTabHost;
	private ImageView[] imgV;
	/**
	 * Static so that the static setPushTab can reach the badges; null until initTabHost runs,
	 * which setPushTab checks.
	 */
	private static TextView[] imgStar;
	/**
	 * Guards against building the tabs twice if UPDATE_TAB_HOST arrives again.
	 */
	private boolean isInitTabHost;
	/**
	 * Shared by the asset unzip, the version read and the update unzip; each finishing path
	 * dismisses whichever dialog is current.
	 */
	private ToolProgressDialog pDialog;
	/**
	 * Holds the server version between the version response and the end of the unzip, and is saved
	 * only on success.
	 */
	private int newVersion ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
		// A push launch hands off to SplashActivity and finishes, so none of the startup below
		// runs for that instance.
		boolean pushComming = getIntent().getBooleanExtra(PUSH_COMMING, false);
		if (pushComming) {
			Intent splashIntent = new Intent(this, SplashActivity.class);
			startActivity(splashIntent);
			finish();
		} else {
			// These paths must be set before chkVersion and the unzip steps, which all read them.
			ZIP_PATH = LayoutUtility.zipPath;
			CONTAINER_JSON = ZIP_PATH + "containner.json";
			VERSION_API = ProjectApplication.getInstance().getVersionApi();
			// Registered here and removed in onDestroy, so only a live activity gets layout
			// callbacks.
			LayoutDynamicManager.getInstatnce().addListener(this);
			setClass();
			initPush();
			WLSaveData.getInstance(this);
			// Setting both widths to the device width keeps server layouts unscaled.
			LayoutConfig.WIDTH_DEVICE = getWindowManager().getDefaultDisplay().getWidth();
			LayoutConfig.WIDTH_SERVER = LayoutConfig.WIDTH_DEVICE;
			mContext = this;
			// requestWindowFeature must run before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.main);
			isInitTabHost = false;
			mTabHost = (TabHost) findViewById(android.R.id.tabhost);
			mTabHost.setup();
			// A saved version of -1 triggers unpacking the bundled archive. Success saves 0, so
			// later starts skip this, and any server version above 0 replaces it. On failure the
			// version stays -1, and the version check still runs.
			if (WLSaveData.getInstance().getVersion()==-1){	
				Decompress d = new Decompress(this, "", ZIP_PATH);
		    	d.setDecompressListener(new Decompress.DecompressListener() {
					
					@Override
					public void onDecompressFailed(int errorCode, String error) {
						Log.e("onDecompressFailed = "+errorCode+" = "+error);
						if(pDialog!=null) pDialog.dismiss();
						chkVersion();
					}
					
					@Override
					public void onDecompressCompleted() {
						if(pDialog!=null) pDialog.dismiss();
						WLSaveData.getInstance().saveVersion(0);
						chkVersion();
						
					}
				});
				
				// The dialog is shown before unzipping starts, and both decompress callbacks
				// dismiss it.
				pDialog = ToolProgressDialog.show(mContext);
				d.unzipFromAssets("container_android.zip", null);
				
			}else {
				chkVersion();
			}
		}
  }
	
	/**
	 * With a network, it reads the version API and shows a dialog, and the answer arrives in
	 * onFinish. Without one, it skips updating and reads the local container JSON straight away.
	 */
	private void chkVersion (){
		if(HttpUtils.isHasNetworkConnection(this)){
			DataReaderOption dOption = new DataReaderOption(getContext(),VERSION_API);
			loadVersionReader = new DataReader(dOption);
			loadVersionReader.setListener(this);
			pDialog = ToolProgressDialog.show(this);
			loadVersionReader.read();
			
		}else{
			initTabDataFromContainer();
		}
	}
	 
	private static final String LOG_TAG = "Push";

	public static final String PUSH_TYPE = "push_type";

	public static final String PUSH_COMMING = "push_comming";

	/**
	 * Type "2" sets the notification flag and shows the last tab's badge, and "1" clears the flag.
	 * A null or any other type changes nothing. It runs after the tabs are built and again for
	 * each new intent.
	 */
	private void checkPush(Intent intent){
		String type = intent.getStringExtra(PUSH_TYPE);
		Log.d("checkPush type = "+type);
		if (type != null) {
			if (type != null && type.equals("2")){
				LayoutPreference.setNotiType(this,true);
				setPushTab();
			}else if(type == null || type.equals("1")){
				LayoutPreference.setNotiType(this,false);
			}
		}
	}
	
	@Override 
	protected void onDestroy() {
		LayoutDynamicManager.getInstatnce().removeListener(this);
		super.onDestroy();
	}
	public void gotoHome() {
		mTabHost.setCurrentTab(0);
	}
	
	/**
	 * Maps view keys to activity class names and publishes the table through the static
	 * LayoutConfig.PACKAGE. A new screen reachable by key needs an entry here.
	 */
	private void setClass(){
		HashMap<String, String> hClass = new HashMap<String, String>();
		hClass.put("aboutapp_view", AboutActivity.class.getName());
		hClass.put("notificationsetting_view", SettingActivity.class.getName());
		hClass.put("advancesearch_view", SearchAdvanceActivity.class.getName());
    	hClass.put("login", LoginActivity.class.getName());
    	hClass.put("checkuser_view", CreateTagOrPostActivity.class.getName());
    	hClass.put("edittag_view", CheckEditTagActivity.class.getName());
    	hClass.put("editpost_view", CheckEditPostActivity.class.getName());
		LayoutConfig.PACKAGE = hClass;
	}
    
    
	  
	/**
	 * Tab building runs through this handler after the container is read, and the launching
	 * intent's push extras are applied once the tabs exist.
	 */
	private UIHandler versionHandler = new UIHandler() {

		@Override
		public boolean onHandlerMessage(Message msg, int source) {

			if (source == UPDATE_TAB_HOST) {
				if (!isInitTabHost) initTabHost();
	        	checkPush(getIntent());
			}

			return false;
		}
	};
	private static final int UPDATE_TAB_HOST = 900;
	
 
	/**
	 * Builds one tab per vDatas entry. Each indicator is a RelativeLayout holding the tab icon and
	 * a hidden white bold "N" badge pinned to the top-right corner.
	 */
	private void initTabHost(){ 
		imgV = new ImageView[vDatas.length];
		imgStar = new TextView[vDatas.length];
		isInitTabHost = true;
        for (int i=0;i<vDatas.length;i++){
        	MainTabDataHolder mHolder = vDatas[i];
        	Log.d(i+" mHolder = "+mHolder);
        	Intent intent = new Intent();
        	intent.putExtra("tab", i);
        	// The suffix starts with "&", so the content URL must already carry a query. For
        	// example, a URL ending in ?id=3 gets &format=json&w=480 added on a 480-pixel-wide
        	// display.
        	intent.putExtra("url", mHolder.getContentUrl() +"&format=json&w="+getWindowManager().getDefaultDisplay().getWidth());
        	intent.putExtra("login", mHolder.isNeedLogin());
       		intent.setClass(this,IndexActivity.class); 

    		RelativeLayout view = new RelativeLayout(this);
    		RelativeLayout.LayoutParams horizontal = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
    		horizontal.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    		horizontal.addRule(RelativeLayout.ALIGN_PARENT_TOP);
    		
    		imgV[i] = new ImageView(this);
    		imgV[i].setImageBitmap(mHolder.getImageNonActive());
    		imgV[i].setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT));
    		
    		imgStar[i] = new TextView(this);
    		imgStar[i].setBackgroundResource(R.drawable.red_dot_not);
    		imgStar[i].setLayoutParams(horizontal);
    		imgStar[i].setVisibility(TextView.GONE);
    		imgStar[i].setText("N");
    		imgStar[i].setTextColor(Color.WHITE );
    		imgStar[i].setPadding(0, 0, 0,5);
    		imgStar[i].setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
    		imgStar[i].setTypeface(Typeface.DEFAULT_BOLD);
    		view.addView(imgV[i]);
    		view.addView(imgStar[i]);
    		setupTab(view, "Tab"+(i+1), intent);
    		// The first tab starts selected with its active image. The others keep the non-active
    		// image set above.
    		if (i==0) {
    			imgV[i].setScaleType(ImageView.ScaleType.FIT_CENTER);
    			imgV[i].setImageBitmap(mHolder.getImageActive());
    			mTabHost.setCurrentTab(i);
    		}
    		// A final copy is needed because the anonymous listener captures the loop index.
    		final int index = i;
    		// Tapping the tab that is already selected clears its badge and the notification flag,
    		// then switches to another tab (1 for tab 0, otherwise 0) and back, so the tab is
    		// selected anew.
    		mTabHost.getTabWidget().getChildAt(i).setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(mTabHost.getCurrentTab() == index){
						imgStar[index].setVisibility(TextView.GONE);
						LayoutPreference.setNotiType(mContext,false);
						imgV[index].setImageBitmap(vDatas[index].getImageActive());
						if(index == 0){
			        		mTabHost.setCurrentTab(1);
						}else{
							mTabHost.setCurrentTab(0);
						}
						mTabHost.setCurrentTab(index);
					}else{
						imgV[index].setImageBitmap(vDatas[index].getImageActive());
		        		mTabHost.setCurrentTab(index);
					}
	        		// Landing on tab 1 empties the stored search fields: keyword, min, max and the
	        		// check flags.
	        		if(mTabHost.getCurrentTab() == 1){
			        	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainTabsActivity.this).edit();
			        	editor.putString("keyword"	, "").commit();
			        	editor.putString("min"		, "").commit();
			        	editor.putString("max"		, "").commit();
			        	editor.putBoolean("chk1"	, false).commit();
			        	editor.putBoolean("chk2"	, false).commit();
			        	editor.putBoolean("chk3"	, false).commit();
			        	editor.putBoolean("chk4"	, false).commit();
			        	editor.putBoolean("chk5"	, false).commit();
			        	editor.putBoolean("chk6"	, false).commit();
			        	editor.putBoolean("chk_trust", false).commit();
	        		}
				}
			});
    		// Each loop pass replaces the previous listener. Only the last one remains, and it
    		// handles every tab by looping over vDatas.
    		mTabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
				
				@Override
				public void onTabChanged(String tabId) {
	        		onVisitPage();
					for (int i=0;i<vDatas.length;i++){
						if (mTabHost.getCurrentTab()==1) {
				        	SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainTabsActivity.this).edit();
				        	editor.putString("keyword"	, "").commit();
				        	editor.putString("min"		, "").commit();
				        	editor.putString("max"		, "").commit();
				        	editor.putBoolean("chk1"	, false).commit();
				        	editor.putBoolean("chk2"	, false).commit();
				        	editor.putBoolean("chk3"	, false).commit();
				        	editor.putBoolean("chk4"	, false).commit();
				        	editor.putBoolean("chk5"	, false).commit();
				        	editor.putBoolean("chk6"	, false).commit();
				        	editor.putBoolean("chk_trust", false).commit();
		        		}
						// The current tab shows its active image and every other tab its
						// non-active one. Reaching the last tab also hides its badge and clears
						// the notification flag.
						if (mTabHost.getCurrentTab()==i) {
							if(i == vDatas.length-1){
								imgStar[i].setVisibility(TextView.GONE);
								LayoutPreference.setNotiType(mContext, false);
							}
							imgV[i].setImageBitmap(vDatas[i].getImageActive());
						} else{
							imgV[i].setImageBitmap(vDatas[i].getImageNonActive());
						} 
					}
				}
			});
    	}
	}
	
	/**
	 * Starts a tracker session that dispatches every 10 seconds, then logs the page name for the
	 * current tab. PAGE_NAMES has five entries, matching the five tab slots.
	 */
	private void onVisitPage (){
		GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
		tracker.startNewSession(ProjectApplication.getInstance().getGoogleAnaliticSession(),
				10, this);
		tracker.trackPageView(PAGE_NAMES[mTabHost.getCurrentTab()]);
	}
	
	/**
	 * The tag is "Tab1" to "Tab5", the indicator is the custom view, and the content intent gets
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private void setupTab(final View view, final String tag, Intent intent) {
		TabHost.TabSpec setContent = mTabHost.newTabSpec(tag).setIndicator(view)
				.setContent(intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		mTabHost.addTab(setContent);
	}

	/**
	 * Icon width is the display width split five ways; for example, a 720-pixel display gives 144.
	 * Each container entry fills the tab slot with the same index and uses that slot's fallback
	 * drawables.
	 */
	private void initTabDataFromContainerReader() {
		vDatas = new MainTabDataHolder[5];
		int imgWidth = getWindowManager().getDefaultDisplay().getWidth()
				/ vDatas.length;
		Log.d("initTabDataFromContainerReader = "
				+ containerReader.getDataSize());
		for (int i = 0; i < containerReader.getDataSize(); i++) {
			ContainerHolder cHolder = (ContainerHolder) containerReader
					.getData(i);
			// The holder's inner fields must be extracted before its URL, images and login flag
			// are read.
			cHolder.extractInner();
			vDatas[i] = initMainTabDataHolder(cHolder,
					TABBAR_NON_DEFAULT_LIST[i], TABBAR_ACT_DEFAULT_LIST[i],
					imgWidth);
		}
		// Tab building happens in versionHandler rather than directly here.
		versionHandler.sendMessage(UPDATE_TAB_HOST);
	}

	/**
	 * The read happens only when the external path exists; otherwise nothing is read and no tabs
	 * are built. Results come back through onFinish.
	 */
	private void initTabDataFromContainer() {
		if (FileUtil.isExternalPathExist()) {
			DataReaderOption dOption = new DataReaderOption(getContext(),
					CONTAINER_JSON);
			dOption.setDataHolder(new ContainerHolder());
			containerReader = new DataReader(dOption);
			containerReader.setListener(this);
			containerReader.read();
		}
	}

	/**
	 * Loads the image from the unpacked archive, or decodes the bundled drawable if that yields
	 * null. Either image is scaled to imgWidth.
	 */
	private Bitmap getTabBarBitmap(String fileName, int defaultImgId,
			int imgWidth) {
		Bitmap bitmap = LayoutUtility.reScalingImage(ZIP_PATH + fileName, 1);
		if (bitmap == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			bitmap = BitmapFactory.decodeResource(getResources(), defaultImgId,
					options);
		}
		return LayoutUtility.reImage(bitmap, imgWidth);
	}

	/**
	 * Builds a holder from bundled drawables alone, decoding both at full size before scaling them
	 * to imgWidth.
	 */
	private MainTabDataHolder initMainTabDataHolder(int imageNonId,
			int imageActId, int imgWidth, String contentUrl, boolean needLogin) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = 1;
		Bitmap nonBitmap = LayoutUtility
				.reImage(BitmapFactory.decodeResource(getResources(),
						imageNonId, options), imgWidth);
		Bitmap actBitmap = LayoutUtility
				.reImage(BitmapFactory.decodeResource(getResources(),
						imageActId, options), imgWidth);
		return initMainTabDataHolder(nonBitmap, actBitmap, contentUrl,needLogin);
	}

	/**
	 * Builds a holder from a container entry, passing its URL and login flag through unchanged.
	 */
	private MainTabDataHolder initMainTabDataHolder(ContainerHolder cHolder,
			int imageNonId, int imageActId, int imgWidth) {
		Log.d("neddLoginnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnnn = "+cHolder.isNeedLogin());
		Bitmap nonBitmap = getTabBarBitmap(cHolder.getImageNonActive(),
				imageNonId, imgWidth);
		Bitmap actBitmap = getTabBarBitmap(cHolder.getImageActive(),
				imageActId, imgWidth);
		return initMainTabDataHolder(nonBitmap, actBitmap,
				cHolder.getContentUrl(),cHolder.isNeedLogin());
	}

	private MainTabDataHolder initMainTabDataHolder(Bitmap nonBitmap,
			Bitmap actBitmap, String contentUrl, boolean needLogin) {
		MainTabDataHolder mHolder = new MainTabDataHolder();
		mHolder.setImageNonActive(nonBitmap).setImageActive(actBitmap)
				.setContentUrl(contentUrl).setNeedLogin(needLogin);
		return mHolder;
	}

	@Override
	public void onFinish(DataReader reader) {
		// Only read code 200 builds the tabs. Any other code leaves the tab bar empty.
		if (reader.equals(containerReader)) {
			if (reader.getReadCode() == 200) {
				initTabDataFromContainerReader();
			}
		} else if (reader.equals(loadVersionReader)) {
			String loadVersion = reader.getTableData("version");
			int version = WLSaveData.getInstance().getVersion();
			Log.d("loadVersionnnnnnnnnnnnnnnnnnnnnnnnnnn = " + loadVersion);
			Log.d("versionnnnnnnnnnnnnnnnnnnnnnnnnnn = " + version);
			// For example, with a saved version of 0 and a server version of "3", the path_android
			// archive is unpacked and 3 is saved on success. On failure 0 stays, so the next start
			// downloads again. Either way the local container is then read.
			if (loadVersion != null
					&& version < Integer.parseInt(loadVersion)) {
				newVersion = Integer.parseInt(loadVersion);
				Decompress d = new Decompress(this, "", ZIP_PATH);
		    	d.setDecompressListener(new Decompress.DecompressListener() {
					
					@Override
					public void onDecompressFailed(int errorCode, String error) {
						Log.d("Decompress version Faillllllllllllllllllllled");
						initTabDataFromContainer();
						if(pDialog!=null) pDialog.dismiss();
					}
					
					@Override
					public void onDecompressCompleted() {
						Log.d("Decompress version successssssssssssssssssss");
						WLSaveData.getInstance().saveVersion(newVersion);
						initTabDataFromContainer();
						if(pDialog!=null) pDialog.dismiss();
					}
				});
				d.unzip(reader.getTableData("path_android"), null);
			} else {
				pDialog.dismiss();
				initTabDataFromContainer();
			}
		}
	}

	private Handler uiHandler;

	private PushManager pushManager;

	private Account selectedAccount;

	private static MainTabsActivity startRef;

	/**
	 * Stores this instance for getRef and creates the push manager only once. register's returned
	 * account becomes selectedAccount.
	 */
	private void initPush() {
		startRef = this;
		// Created on the onCreate thread, so toasts posted from push callbacks run on the main
		// thread.
		uiHandler = new Handler();
		if (pushManager == null) {
			WLPushManagerAdapter wlsPushAdapter = new WLPushManagerAdapter(this);
			pushManager = new PushManager(wlsPushAdapter);
		}
		selectedAccount = pushManager.register();
	}

	/**
	 * Searches the device accounts by exact name and returns the first match, or null if none
	 * match. accountName must be non-null because equals is called on it.
	 */
	private Account getAccountFromAccountName(String accountName) {
		AccountManager accountManager = AccountManager.get(this);
		Account[] accounts = accountManager.getAccounts();
		for (int i = 0; i < accounts.length; i++) {
			if (accountName.equals(accounts[i].name))
				return accounts[i];
		}
		return null;
	}

	public Account getSelectedAccount() {
		return selectedAccount;
	}

	/**
	 * Reads the "registed" flag from the preferences file named by the push config, returning
	 * false if it was never written.
	 */
	public static boolean getRegister(Context context) {

		SharedPreferences prefs = context.getSharedPreferences(
				ProjectApplication.getInstance().getWLPushConfig()
						.getPreference(), Context.MODE_PRIVATE);
		boolean registed = prefs.getBoolean("registed", false);
		return registed;
	}

	/**
	 * Writes the same "registed" key that getRegister reads, saving it with commit.
	 */
	public void setRegister(Context context, boolean registered) {

		SharedPreferences prefs = context.getSharedPreferences(
				ProjectApplication.getInstance().getWLPushConfig()
						.getPreference(), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean("registed", registered);
		editor.commit();
	}

	/**
	 * Shows the toast through uiHandler, marks the device registered and logs the registration id.
	 */
	public void onRegistered() {
		Log.d("onRegistered");
		uiHandler.post(new ToastMessage(this, "Registered"));
		setRegister(this, true);
		String regId = GCMRegistrar.getRegistrationId(this);
		Log.d("getRegistrationId = " + regId + "555555");

	}

	public void onUnregistered() {
		Log.d("onUnregistered");
		uiHandler.post(new ToastMessage(this, "Unregistered"));
		setRegister(this, false);
	}

	/**
	 * Shows a short toast when run, so the toast can be posted to a Handler.
	 */
	class ToastMessage implements Runnable {
		Context ctx;
		String msg;

		public ToastMessage(Context ctx, String msg) {
			this.ctx = ctx;
			this.msg = msg;
		}

		public void run() {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * A push arriving while this activity is alive comes here. getIntent still returns the
	 * original launch intent, so the new intent is checked directly.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		Log.d("onNewIntentttttttttttttttttttttttttttttttttttttt");
		checkPush(intent);
	}

	public static MainTabsActivity getRef() {
		return startRef;
	}

	/**
	 * Posts to the main looper so it can be called from any thread. It does nothing until
	 * initTabHost has created the badges.
	 */
	public static void setPushTab() {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			public void run() {
				if(imgStar != null){
					imgStar[imgStar.length-1].setVisibility(TextView.VISIBLE);
				}
			}
		});
	}

	/**
	 * Like a tap on the selected tab, it switches away and back when the target is already
	 * current, so the tab is selected anew.
	 */
	@Override
	public void onGotoTab(int index) { 
    Log.d("onGotoTab = " + index);
    if(mTabHost.getCurrentTab() == index){ 
     if (index == 0) {
      mTabHost.setCurrentTab(1);
     } else {
      mTabHost.setCurrentTab(0);
     }
    }
    mTabHost.setCurrentTab(index);
	}

	@Override
	public void onGotoHome() {
		gotoHome();
	}

	/**
	 * Returns, but does not show, a translucent full-screen dialog holding a MenuView on a
	 * semi-transparent black background with 90 pixels of top padding.
	 */
	@Override
	public Dialog onDocklessClicked(Context context) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		MenuView menuV = new MenuView(dialog.getContext());
		menuV.setOnActionListener(new OnDocklessClick(context));
		menuV.setBackgroundColor(0xcc000000);
		menuV.setPadding(0, 90, 0, 0);
		menuV.setDialog(dialog);
		dialog.setContentView(menuV);
		return dialog;
	}
	

	/**
	 * Opens the URL in the tapped menu item's param object by inflating it into the calling tab
	 * group. The context must be a TabGroupActivity, or the cast throws.
	 */
	private class OnDocklessClick implements OnActionListener {
		private Context context;
		public OnDocklessClick(Context context) {
			this.context = context;
		}
		@Override
		public void onActionClick(View view, View target, JSONObject json) {
			try {
				String url = json.getJSONObject("param").getString("url");
				LayoutDynamicInflater lInflater = new LayoutDynamicInflater((TabGroupActivity)context, url);
				lInflater.inflat();
			} catch (JSONException e) {
				// A missing param or url only prints the stack trace, and nothing opens.
				e.printStackTrace();
			} 
		}

		@Override
		public void onActionFocus(View view, View target, JSONObject json) {
		}
		
	}


}
