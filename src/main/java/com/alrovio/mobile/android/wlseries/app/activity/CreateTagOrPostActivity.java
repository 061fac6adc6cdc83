/*
 * Picks the form from the type extra: "buy" opens CreatePostActivity, and any other value opens
 * CreateTagActivity. A null type throws at equals.
 */
package com.alrovio.mobile.android.wlseries.app.activity;

public class CreateTagOrPostActivity extends CheckPostTypeActivity {

	@Override
	protected Class getHandleClass(String type) {
		return type.equals("buy") ? CreatePostActivity.class
				: CreateTagActivity.class;
	}

	@Override
	protected String getHandleClassName(String type) {
		return type.equals("buy") ? "CreatePostActivity" : "CreateTagActivity";
	}



}
