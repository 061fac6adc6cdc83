/*
 * Loads a JSON layout from a URL on behalf of a TabGroupActivity and replaces the group's current
 * child with a LayoutDynamicActivity that shows it. The constructor binds a Connection to this
 * listener. inflat shows a progress dialog and then connects. The connection callbacks dismiss the
 * dialog, and cancelling the dialog stops the connection. inflat must follow construction, because
 * the connection and listener are set up there.
 */
package com.alrovio.mobile.android.wlseries;

import android.content.DialogInterface;
import android.content.Intent;

import com.cyneno.android.tool.app.ToolProgressDialog;
import com.cyneno.android.tool.connection.Connection;
import com.cyneno.android.tool.utils.IOUtils;
import com.alrovio.mobile.android.wlseries.login.LoginActivity;

import java.io.InputStream;

import org.json.JSONObject;

import alrovio.ad.layout.app.LayoutDynamicActivity;
import alrovio.ad.layout.app.TabGroupActivity;

public class LayoutDynamicInflater implements Connection.ConnectionListener, DialogInterface.OnCancelListener {
	
	private ToolProgressDialog pDialog;
	private Connection conn;
	
	private TabGroupActivity tabs;
	
	public LayoutDynamicInflater(TabGroupActivity tabs, String url){
		this.tabs = tabs;
		
		conn = new Connection(tabs, url);
		conn.setConnectiontListener(this);
	}
	
	public void inflat(){
		// Passing this as the cancel listener ties the dialog to the request: cancelling the
		// dialog triggers onCancel, which stops the connection.
		pDialog = ToolProgressDialog.show(tabs, this);
		
		conn.connect();
	}

	@Override
	public void onConnected(InputStream in) {
		if ( pDialog != null ){
			pDialog.dismiss();
		}
		
		// The whole response body is read into memory before parsing.
		byte[] content = IOUtils.readByteArrayFromInputStream(in);
		JSONObject json = null;
		String str = "";
		try {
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
			// The same success rule and scroll_true default are used as in
			// IndexActivity.dataReceived.
			if ( status_code.equals("0") || status_code.equals("200") ){
				final JSONObject fJson = jsonRes;
				final String fStr = str;
				tabs.runOnUiThread(new Runnable() {
					@Override
					public void run() {

						try {
							String layoutType = "scroll_true";
							try {
								layoutType = fJson.getJSONObject("layout").getJSONObject("config").getString("layouttype");
							} catch (Exception e) {
							}
							
				    		Intent intentLayout = new Intent(tabs, LayoutDynamicActivity.class);
		    				intentLayout.putExtra("json", fStr);
		    				intentLayout.putExtra("layouttype",layoutType);
	    	                // Unlike IndexActivity, a success here always replaces the current
	    	                // child rather than starting a new one.
	    	                tabs.replaceChildActivity("LayoutDinamicActivity", intentLayout);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}else{
				if ( status_code.equals("10015") ){
					Intent intentLogin = new Intent(tabs, LoginActivity.class);
					// Login is started on the tab group, so the group's onActivityResult receives
					// INTENTCODE_LOGIN.
					tabs.startActivityForResult(intentLogin, MainTabsActivity.INTENTCODE_LOGIN);
				}else if ( status_code.equals("10003") ){
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConnectFailed(int type, String code) {
		// On failure only the dialog is closed; no message is shown and the current child stays as
		// it was.
		if ( pDialog != null ){
			pDialog.dismiss();
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		conn.stopConnection();
	}
	
	

}
