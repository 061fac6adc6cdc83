/*
 * Check step that hands off to EditTagActivity, under that same name, for any post type.
 */
package com.alrovio.mobile.android.wlseries.app.activity;

public class CheckEditTagActivity extends CheckPostTypeActivity {
	
	@Override
	protected Class getHandleClass(String type) {
		return EditTagActivity.class;
	}

	@Override
	protected String getHandleClassName(String type) {
		return "EditTagActivity";
	}
}
