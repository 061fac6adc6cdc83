/*
 * Custom layout holding a small transparent WebView that loads a stat page for an app id and an
 * optional user id. The WebView is sized in dp, converted to pixels and pulled up and left by
 * negative margins. Tapped ad click links are opened in an outside viewer, other navigation is
 * blocked, and load errors show a bundled error page.
 */
package com.alrovio.mobile.android.wlseries;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.cyneno.android.tool.Log;

public class TrueHit extends RelativeLayout {

	public WebView truehit;
	private Context context;

	public TrueHit(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}

	public TrueHit(Context context) {
		super(context);
		this.context = context;
		init();
	}

	public void init() {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();

		RelativeLayout.LayoutParams slp = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(slp);
		truehit = new WebView(context);

		truehit.getSettings().setUseWideViewPort(true);
		// Size is 21 by 27 dp; each side is scaled by density and rounded with +0.5 before
		// truncation, e.g. density 2 gives 42 by 54 pixels.
		int width = 15 + 6;
		float wScaled = width * metrics.density;
		int wpixels = (int) (wScaled + 0.5f);
		int height = 15 + 12;
		float hScaled = height * metrics.density;
		int hpixels = (int) (hScaled + 0.5f);
		RelativeLayout.LayoutParams wlp = new RelativeLayout.LayoutParams(
				wpixels, hpixels);

		truehit.setLayoutParams(wlp);

		// Offsets of 12 and 14 dp become negative left and top margins, e.g. -24 and -28 pixels at
		// density 2.
		float dwidth = 6 + 6;
		float dwScaled = dwidth * metrics.density;

		int dwpixels = (int) (dwScaled + 0.5f);
		float dheight = 5 + 9;
		float dhScaled = dheight * metrics.density;
		int dhpixels = (int) (dhScaled + 0.5f);
		wlp.leftMargin = -dwpixels;
		wlp.topMargin = -dhpixels;

		truehit.getSettings().setJavaScriptEnabled(true);
		truehit.setVerticalScrollBarEnabled(false);
		truehit.setHorizontalScrollBarEnabled(false);
		truehit.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		truehit.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("shouldOverrideUrlLoading on truehit:" + url);
				// Click addresses go to an ACTION_VIEW intent, and returning false also lets the
				// WebView load them; returning true for any other address keeps the WebView from
				// navigating.
				if (url.contains("http://ads.portal.example/a.aspx?Task=Click")) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					context.startActivity(i);
					return false;
				} else {
					return true;
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Any reported error replaces the page with the bundled error page.
				if (errorCode != 200) {
					view.loadUrl("file:///android_asset/www/error.html");
				}
			}
		});
		// Color 0 is fully transparent, so only the page content shows.
		truehit.setBackgroundColor(0);
		this.addView(truehit);
	}

	/**
	 * Leaves userID empty in the query; the two-argument form fills it.
	 */
	public void load(String appID) {
		truehit.loadUrl("http://widget.portal.example/stat/stat.html?appID="
				+ appID + "&agent=android&userID=");
	}

	public void load(String appID, String userID) {
		truehit.loadUrl("http://widget.portal.example/stat/stat.html?appID="
				+ appID + "&agent=android&userID=" + userID);
	}
}
