/*
 * Shows a title-less about dialog with the app's label, icon, version, build number and support
 * contacts, and offers close, feedback and call buttons. The constructor must inflate the layout
 * before initControls looks up views. initDataInfo then fills the label and version, which show()
 * later formats into the detail text. The feedback button passes the constructor's account details
 * on to a new FeedbackDialog and then closes this one.
 */
package com.alrovio.mobile.android.truelifecommon.Views;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrovio.mobile.android.viewcommon.R;

public class AboutDialog extends Dialog {
	/**
	 * Default support contacts; show() and the call button read them through the getters, so
	 * setter calls made before show() take effect.
	 */
	private String email_support = "appsupport@helpdesk.example";
	private String call_support = "1500";
	private Context context;
	private TextView txtTitle;
	private TextView txtDetail;
	private ImageView imgIcon;
	private String apiAppName;
	private String applicationName;
	private String version;
	private String ssoid;
	private String account;

	private Location location;

	private String buildNo = "";

	public AboutDialog(Context context, String api_appname, String ssoid,
			String account, Location location, String buildNo) {
		super(context);
		// Android requires window features to be requested before setContentView, so this order
		// must stay.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.about_dialog);

		this.context = context;
		apiAppName = api_appname;
		this.ssoid = ssoid;
		this.account = account;
		this.location = location;
		this.buildNo = buildNo;

		// initControls must run first because initDataInfo writes into the views it looks up.
		initControls();
		initListener();
		initDataInfo();
	}

	@Override
	public void show() {
		// Strips the dots from the version and appends the build number, for example version
		// "2.1.3" with buildNo "45" gives "213_45".
		String strBuild = version.replaceAll("\\.", "") + "_" + buildNo;
		txtDetail.setText("Application: " + applicationName + "\nVersion: "
				+ version + "\nBuild number: " + strBuild + "\n\nE-mail: \n"
				+ getEmailSupport() + "\n\nPhone: \n" + getCallSupport());
		super.show();
	}

	private void initControls() {
		txtDetail = (TextView) findViewById(R.id.txtDetail);
		imgIcon = (ImageView) findViewById(R.id.imgIcon);
		txtTitle = (TextView) findViewById(R.id.txtTitle);
	}

	private void initListener() {

		findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AboutDialog.this.dismiss();
			}
		});

		findViewById(R.id.btnFeedback).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The feedback dialog reuses the identity and location passed into this
						// dialog's constructor.
						FeedbackDialog feedbackDialog = new FeedbackDialog(
								AboutDialog.this.context, apiAppName, ssoid,
								account, location);
						feedbackDialog.show();
						AboutDialog.this.dismiss();
					}
				});

		findViewById(R.id.btnCallSupport).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// ACTION_CALL places the call directly rather than opening the dialer,
						// which needs the CALL_PHONE permission.
						AboutDialog.this.context
								.startActivity(new Intent(
										Intent.ACTION_CALL, Uri
												.parse("tel:"
														+ AboutDialog.this
																.getCallSupport())));

						AboutDialog.this.dismiss();

					}

				});

	}

	private void initDataInfo() {

		PackageManager pm = context.getPackageManager();

		ApplicationInfo ai;
		try {
			// If the package lookup fails, ai stays null and the title falls back to an empty
			// string.
			ai = pm.getApplicationInfo(context.getPackageName(), 0);
		} catch (final PackageManager.NameNotFoundException e) {
			ai = null;
		}
		applicationName = (String) (ai != null ? pm.getApplicationLabel(ai)
			: "");

		txtTitle.setText(applicationName);

		try {
			// The version comes from the package's versionName, or "" when the lookup fails.
			version = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			version = "";
		}

		Drawable icon = ai.loadIcon(context.getPackageManager());
		imgIcon.setImageDrawable(icon);
	}

	public String getEmailSupport() {
		return email_support;
	}

	public void setEmailSupport(String email_support) {
		this.email_support = email_support;
	}

	public String getCallSupport() {
		return call_support;
	}

	public void setCallSupport(String call_support) {
		this.call_support = call_support;
	}
}
