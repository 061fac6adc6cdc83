/*
 * Check step that hands off to EditPostActivity for any post type, once the type lists have
 * loaded.
 */
package com.alrovio.mobile.android.wlseries.app.activity;

public class CheckEditPostActivity extends CheckPostTypeActivity {

	@Override
	protected Class getHandleClass(String type) {
		return EditPostActivity.class;
	}

	@Override
	protected String getHandleClassName(String type) {
		return "EditPostAtivity";
	}
}
