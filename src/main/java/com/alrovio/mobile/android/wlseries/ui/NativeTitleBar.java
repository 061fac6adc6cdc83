/*
 * Title bar view that inflates its own layout, shows a title and a right-hand button, and opens a
 * full-screen translucent menu dialog when that button is tapped. The dialog and its MenuView are
 * built once during construction, with this view as the action listener. A click on a menu entry
 * reads param.url from the entry's data and inflates that layout into the hosting
 * TabGroupActivity. The right button's image is loaded from the layout zip path on the first
 * layout pass.
 */
package com.alrovio.mobile.android.wlseries.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.graphics.ImageViewBitmapLoader;
import com.cyneno.android.tool.utils.ViewUtils;
import com.alrovio.mobile.android.wlseries.LayoutDynamicInflater;
import com.alrovio.mobile.android.wlseries.MenuView;
import com.alrovio.mobile.android.wlseries.R;

import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.app.TabGroupActivity;
import alrovio.ad.layout.util.LayoutUtility;

public class NativeTitleBar extends RelativeLayout implements View.OnClickListener, OnActionListener {

	private ImageView rightBtn;
	/**
	 * File name appended to LayoutUtility.zipPath; initAttrs is the only place that sets it.
	 */
	private String rightBtnImageName;
	private Dialog dialog;
	/**
	 * Makes onLayout load the button image once instead of on every layout pass.
	 */
	private boolean init = false;

	public NativeTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}

	public NativeTitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}

	private void initAttrs(Context context, AttributeSet attrs) {

		rightBtnImageName = "dockless.png";

		// Built once and shown again on each tap of the right button.
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		MenuView menuV = new MenuView(dialog.getContext());
		menuV.setOnActionListener(this);
		menuV.setBackgroundColor(0xcc000000);
		menuV.setPadding(0, 90, 0, 0); // set padding ของ dialog
		menuV.setDialog(dialog);
		dialog.setContentView(menuV);

		// Inflated into this view; rightBtn must be found here because onClick, hideRightBtn and
		// onLayout all use it.
		LayoutInflater.from(context).inflate(R.layout.titlebar_layout, this);
		rightBtn = (ImageView) findViewById(R.id.titlebar_layout_imageview_right_btn);
		rightBtn.setOnClickListener(this);
	}

	public void setTitle(String title) {
		ViewUtils.setTextToTextView(this, R.id.titlebar_layout_textview_title, title);
	}

	public void hideRightBtn() {
		rightBtn.setVisibility(View.GONE);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Loading waits for the first layout, so it starts after construction has finished.
		if (!init) {
			init = true;

			if (rightBtnImageName != null) {
				Log.d("ProjectConfig.IMG_PATH = " + LayoutUtility.zipPath);
				Log.d("ProjectConfig.IMG_PATH + rightBtnImageName = " + LayoutUtility.zipPath + rightBtnImageName);

				ImageViewBitmapLoader imgLoader = new ImageViewBitmapLoader(LayoutUtility.zipPath + rightBtnImageName, rightBtn);
				imgLoader.load();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(rightBtn)) {
			dialog.show();
		}

	}

	@Override
	public void onActionFocus(View view, View pressedView, JSONObject data) {
	}

	@Override
	public void onActionClick(View view, View focusedView, JSONObject data) {
		try {
			JSONObject _info = data.getJSONObject("param");
			// The view's context must be a TabGroupActivity, or the cast throws
			// ClassCastException. A missing param or url raises JSONException, which is only
			// printed.
			LayoutDynamicInflater lInflater = new LayoutDynamicInflater((TabGroupActivity) getContext(), _info.getString("url"));
			lInflater.inflat();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
