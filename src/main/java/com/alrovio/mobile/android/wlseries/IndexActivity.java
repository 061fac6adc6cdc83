/*
 * Hosts a tab's pages: it fetches a JSON layout from the "url" extra and, on success, shows it as
 * a child LayoutDynamicActivity. With the "login" extra set, pages load only with a stored token.
 * When no token is stored, onResume starts LoginActivity, and onActivityResult saves the returned
 * uid and token, then reloads with the token appended. Requests go through HttpConnection, which
 * reports back to dataReceived or dataError by the type tag given in gotoLayout. Those callbacks
 * move to the UI thread to dismiss the shared progress dialog and show the page or an error.
 */
package com.alrovio.mobile.android.wlseries;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.cyneno.android.tool.Log;
import com.alrovio.ad.net.HttpConnection;
import com.alrovio.ad.net.HttpEventListener;
import com.alrovio.mobile.android.wlseries.app.ProjectApplication;
import com.alrovio.mobile.android.wlseries.app.activity.HandleResultActivity;
import com.alrovio.mobile.android.wlseries.login.LoginActivity;

import org.json.JSONObject;

import alrovio.ad.layout.app.LayoutDynamicActivity;
import alrovio.ad.layout.app.TabGroupActivity;
import alrovio.ad.layout.data.LayoutPreference;
import alrovio.ad.layout.util.LayoutUtility;

public class IndexActivity extends TabGroupActivity implements HttpEventListener {
	
	private AlertDialog alertBox;
	/**
	 * Base request URL; while it is empty gotoLayout neither shows a dialog nor sends a request. A
	 * WEBVIEW_LOGIN result can replace it.
	 */
	private String url = "";
	private HttpConnection conn;
	/**
	 * True when this tab requires a login token before loading anything.
	 */
	private boolean bLogin = false;
	private boolean bCancel = false;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static context is overwritten by every new instance, so getContext returns the most
		// recently created one.
		mContext =  this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		conn = new HttpConnection(this);
		// Extras must be read before reload, since reload depends on both url and bLogin.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			url = bundle.getString("url");
			bLogin = bundle.getBoolean("login");
		}
		
		reload();
	}
	
	
	@Override
	protected void onExitApp() {
		((ProjectApplication) getApplication()).exitApp();
	}
	
	/**
	 * With login required but no token stored, nothing loads here; onResume then starts the login
	 * screen instead.
	 */
	public void reload(){
		if(bLogin){
			if(!LayoutPreference.getToken(this).equals("")){
				gotoLayout("layout_page", LayoutPreference.getToken(this));
			}
		}else{
			gotoLayout("layout_page", "");
		}
	}

	
	
	@Override
	protected void onPause() {
		// The dialog is static and shown on another context, so it is closed explicitly when this
		// activity leaves the foreground.
		if ( progressBox != null && progressBox.isShowing() ){
			progressBox.dismiss();
		}
		super.onPause();
	}
	
	/**
	 * Shared by all instances; dataReceived and dataError dismiss whichever dialog was created
	 * last.
	 */
	private static ProgressDialog progressBox;
	private void gotoLayout(String type, String token){
		if (!url.equals("")){
			// The dialog is shown on the context MainTabsActivity.getContext() returns, not on
			// this activity.
			progressBox = ProgressDialog.show(MainTabsActivity.getContext(), "Please wait", "Loading...",true);
			progressBox.setCancelable(true);

			if (LayoutUtility.checkNetworkConnect(this)) {	
				if ( token.equals("") ){
					// The type string is the request tag and comes back unchanged as the type
					// argument of dataReceived or dataError.
					conn.connectionGet(type, url);
				}else{
					Log.d("URL TAB:"+url);
					// The token is appended with "&", so url must already contain a query string:
					// a url ending in "?page=1" becomes "?page=1&access_token=abc".
					conn.connectionGet(type, url+"&access_token="+token);
				}
			}else{
				// With no network, an alert is shown and its OK button also finishes this
				// activity.
				final AlertDialog dialogCheckNet = new AlertDialog.Builder(this).create();
				dialogCheckNet.setTitle("Notice");
				dialogCheckNet.setMessage("Can not connect internet, Please check WIFI, GPRS and try again.");
				dialogCheckNet.setButton("OK",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialogCheckNet.dismiss();
							finish();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				dialogCheckNet.show();
			}
			
			
		}
	}

	
	@Override
	public void dataReceived(final String type, byte[] content) {
		// Only the page and login tags are handled; responses under any other tag are ignored.
		if ( type.equals("layout_page") || type.equals("login") ){
			JSONObject json = null;
			String str = "";
			try {
				// UTF-8 is tried first; the platform default charset is the fallback. The text
				// passed to the layout is the UTF-8 decoding.
				str = new String(content, "UTF-8");
				json = new JSONObject(str);
			} catch (Exception e) {
				try {
					json = new JSONObject(new String(content));
				} catch (Exception e2) {
				}
			}
			
			try {
				JSONObject jsonRes = json.getJSONObject("response");
				String status_code = jsonRes.getString("status_code");
				// The code is compared as a string; getString also turns a numeric 0 into "0", so
				// both forms of "0" and "200" count as success.
				if ( status_code.equals("0") || status_code.equals("200") ){
					final JSONObject fJson = jsonRes;
					final String fStr = str;
					this.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							if ( progressBox != null && progressBox.isShowing() ){
								progressBox.dismiss();
							}
							try {
								// A layout without layout.config.layouttype falls back to
								// scroll_true.
								String layoutType = "scroll_true";
								try {
									layoutType = fJson.getJSONObject("layout").getJSONObject("config").getString("layouttype");
								} catch (Exception e) {
								}
								
					    		Intent intentLayout = new Intent(IndexActivity.this, LayoutDynamicActivity.class);
					    		intentLayout.putExtra("json", fStr);
					    		intentLayout.putExtra("layouttype",layoutType);
					    		// A page loaded after login replaces the current child activity; a
					    		// plain page load starts a new child.
					    		if(type.equals("login")){
		    		                replaceChildActivity("LayoutDinamicActivity", intentLayout);
					    		}else{
		    		                startChildActivity("LayoutDinamicActivity", intentLayout);
					    		}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				}else{
					// Status "10015" opens the login screen, and its result comes back to
					// onActivityResult under INTENTCODE_LOGIN.
					if ( status_code.equals("10015") ){
						Intent intentLogin = new Intent(this, LoginActivity.class);
						startActivityForResult(intentLogin, MainTabsActivity.INTENTCODE_LOGIN);
						
					}else if ( status_code.equals("10003") ){
						
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			
		}
	}
	
	public static Context mContext;
	/**
	 * Returns null until some instance has run onCreate.
	 */
	public static Context getContext(){
		return mContext;
	}

	@Override
	public void dataError(final String type, final String desc) {
		// Runs on the UI thread; it closes the loading dialog and shows desc in an alert whose OK
		// only closes that alert.
		this.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				if ( progressBox != null && progressBox.isShowing() ){
					progressBox.dismiss();
				}
				
				final AlertDialog dialogMessage = new AlertDialog.Builder(MainTabsActivity.getContext()).create();
				dialogMessage.setTitle("Error");
				dialogMessage.setMessage(desc);
				dialogMessage.setButton("OK",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							dialogMessage.dismiss();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
				dialogMessage.show();
				
			}
		});
	}

	@Override
	protected void onResume() {
		
		// This check runs on every resume, so each return to the foreground without a token asks
		// for login again.
		if ( bLogin && LayoutPreference.getToken(this).equals("") ){
			Intent intentLogin = new Intent(this, LoginActivity.class);
			startActivityForResult(intentLogin, MainTabsActivity.INTENTCODE_LOGIN);
			
		}
		
		super.onResume();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The current child gets the result first; when it reports the result handled, this method
		// does nothing more, and super is not called either.
		Activity currentAct = getLocalActivityManager().getCurrentActivity();
		
		com.cyneno.android.tool.Log.d("ttttttttttttttttttttttttttttttttttttttt = " + currentAct);
		com.cyneno.android.tool.Log.d("ttttttttttttttttttttttttttttttttttttttt2 = " + (currentAct instanceof HandleResultActivity));
		com.cyneno.android.tool.Log.d("ttttttttttttttttttttttttttttttttttttttt3 = " + resultCode);

		if (currentAct instanceof HandleResultActivity && ((HandleResultActivity) currentAct).handleActivityResult(requestCode, resultCode, data)) {
			
		} else {
			
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == MainTabsActivity.INTENTCODE_LOGIN) {
					boolean forget = false;
					// A missing "forget" extra counts as false; forget true sends the user home
					// instead of storing credentials.
					try{ forget = data.getBooleanExtra("forget", false); } catch (Exception e){}
					if ( !forget ){
						String sData = data.getStringExtra("data");
						com.cyneno.android.tool.Log.d("IndexActivity = login result received");
						try {
							// The "data" extra is JSON holding "uid" and "access_token"; both are
							// saved before the page is reloaded under the "login" tag with that
							// token.
							JSONObject jsonData = new JSONObject(sData);
							String user_id = jsonData.getString("uid");
							String token = jsonData.getString("access_token");
							LayoutPreference.setUserId(this, user_id);
							LayoutPreference.setToken(this, token);
							gotoLayout("login", token);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						MainTabsActivity.getContext().gotoHome();
					}
				}else if( requestCode == MainTabsActivity.WEBVIEW_LOGIN ){
					boolean forget = false;
					try{ forget = data.getBooleanExtra("forget", false); } catch (Exception e){}
					if ( !forget ){
						String sData = data.getStringExtra("data");
						
						// A web view login also supplies the URL to load next, replacing the one
						// taken from the extras.
						url = data.getStringExtra("url");
						
						try {
							JSONObject jsonData = new JSONObject(sData);
							String user_id = jsonData.getString("uid");
							String token = jsonData.getString("access_token");
							LayoutPreference.setUserId(this, user_id);
							LayoutPreference.setToken(this, token);
							gotoLayout("login", token);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						MainTabsActivity.getContext().gotoHome();
					}
				}else if( requestCode == MainTabsActivity.STREAM_LOGIN ){
					boolean forget = false;
					try{ forget = data.getBooleanExtra("forget", false); } catch (Exception e){}
					if ( !forget ){
						String sData = data.getStringExtra("data");
						
						try {
							// A stream login only saves the credentials and does not reload a
							// page.
							JSONObject jsonData = new JSONObject(sData);
							String user_id = jsonData.getString("uid");
							String token = jsonData.getString("access_token");
							LayoutPreference.setUserId(this, user_id);
							LayoutPreference.setToken(this, token);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else{
						MainTabsActivity.getContext().gotoHome();
					}
				}
			} else {
				// Cancelling any request sent for a result returns the user to the home screen.
				if (resultCode == Activity.RESULT_CANCELED) {
					MainTabsActivity.getContext().gotoHome();
				}
			}
			
			super.onActivityResult(requestCode, resultCode, data);

		}
	}
	
	
}
