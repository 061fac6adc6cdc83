/*
 * Base for the API handlers: it names the response tags for the parent handler, keeps the context,
 * and builds the shared parameter table. Subclasses add call-specific entries to that table and
 * turn it into a GET URL against the v2 or v3 base.
 */
package com.alrovio.mobile.android.wlseries.data.handler;

import android.content.Context;

import com.cyneno.android.tool.apihandler.ActionHandler;
import com.alrovio.mobile.android.wlseries.app.ProjectApplication;

import java.util.Hashtable;

public class WeLoveShoppingHandler extends ActionHandler {

	private static final String SERVICE = "apps";
	private Context context;
	
	protected static final String API_V2 = "https://api.shop.example/rest/appv2/";
	protected static final String API_V3 = "https://api.shop.example/rest/appv3/";
	
	public WeLoveShoppingHandler(Context context) {
		super(context);
		
		this.context = context;
		
		setResponseCodeTag("status_code");
		setResponseStatusTag("status_txt");
	}
	
	@Override
	protected Context getContext() {
		return context;
	}
	
	protected Hashtable<String, String> initTable(String methodName) {
		return initTable(methodName, true);
	}
	
	/**
	 * Every table gets service and the application's API key. method is skipped when null, and
	 * format=json is added only when setJson is true, which the one-argument form always passes.
	 */
	protected Hashtable<String, String> initTable(String methodName, boolean setJson) {
		Hashtable<String, String> table = new Hashtable<String, String>();
		if (methodName != null) {
			table.put("method", methodName);
		}
		table.put("service", SERVICE);
		table.put("apiKey", ProjectApplication.getInstance().getApiKey());
		if (setJson) {
			table.put("format", "json");
		}
		return table;
	}
	
	protected String getUrlForGetMethodForV3(Hashtable<String, String> table) {
		return getUrlForGetMethod(API_V3, table);
	}
	
	protected String getUrlForGetMethodForV2(Hashtable<String, String> table) {
		return getUrlForGetMethod(API_V2, table);
	}
	
}
