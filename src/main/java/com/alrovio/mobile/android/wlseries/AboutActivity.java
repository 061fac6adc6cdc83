/*
 * Shows an about screen with the app icon and version, and wires four click actions. The support
 * text opens a mail chooser and the rate button opens a store page. Share and credit each build a
 * JSON layout holding one web view and open it in LayoutDynamicActivity. Share first needs a
 * stored access token and starts LoginActivity when there is none. All of this is set up once in
 * onCreate; mContext, picked there, is the context that share and credit use to start activities.
 */
package com.alrovio.mobile.android.wlseries;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrovio.mobile.android.wlseries.app.ProjectApplication;
import com.alrovio.mobile.android.wlseries.login.LoginActivity;

import alrovio.ad.layout.app.LayoutDynamicActivity;
import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.data.LayoutPreference;

public class AboutActivity extends Activity{
	
	private ImageButton btn_rate;
	private ImageButton btn_share;
	private Button btn_credit;
	private TextView email;
	private Context mContext;
	private OnActionListener listener;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about_layout);
		
		// When this activity runs embedded inside a parent activity, the parent is used, so the
		// login started for share is launched by it and its onActivityResult receives the result;
		// otherwise the activity itself is used.
		if ( this.getParent() != null ){
			mContext =  this.getParent();
		}else{
			mContext =  this;
		}

		ImageView imgView = (ImageView) findViewById(R.id.imageView1);
		// The icon and version both come from the application singleton, so they match whichever
		// app build hosts this screen.
		imgView.setImageResource(ProjectApplication.getInstance().getAppIconId());
		
		btn_rate = (ImageButton) findViewById(R.id.btn_rate);
		btn_share = (ImageButton) findViewById(R.id.btn_share);
		btn_credit =  (Button) findViewById(R.id.btn_credit);
		
		TextView version =   (TextView) findViewById(R.id.textView3);
		version.setText("Version "+ProjectApplication.getInstance().getAppVersion());
		
		email =   (TextView) findViewById(R.id.textView5);
		email.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_SEND with type text/plain plus createChooser lets the user pick any
				// installed app that can send the prefilled subject to the support recipient.
				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				String[] recipients = { "support@shop.example", "" };
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, recipients);
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Store App : Support");
				emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
				emailIntent.setType("text/plain");
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
				
			}
		});
		
		btn_rate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// ACTION_VIEW with an https URI is handled by whatever app claims the link,
				// usually a browser or the store app.
				Intent intent = new Intent(Intent.ACTION_VIEW); 
				intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=alrovio.ad.layout")); 
				startActivity(intent); 
			}
		});
		

		btn_share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String play_url = "http://www.shop.example/weloveapps/application.php";
				// The share URL carries the stored user id and access token as query parameters,
				// read through mContext at click time, so a login finished after onCreate is
				// picked up.
				String url = "https://m.social.example/share?u="+play_url+"&m_ssoid="+LayoutPreference.getUserId(mContext)+"&m_accesstoken="+LayoutPreference.getToken(mContext)+"&k=wls-apps";
				// Same envelope LayoutDynamicActivity reads elsewhere: status_code 0 (success),
				// layouttype scroll_false, and one webview component whose width and height of -1
				// fill the screen.
				String jsonStr = "{\"response\":{\"status_code\":0,\"status_txt\":\"success\",\"layout\":{\"config\":{\"title\":\"Share\",\"layouttype\":\"scroll_false\"},\"component\":[{\"type\":\"webview\",\"config\":{\"width\":\"-1\",\"height\":\"-1\",\"url\":\""+url+"\",\"urlencoded\":\"yes\"}}]}}}";
				// An empty token means no login yet; the request code INTENTCODE_LOGIN lets the
				// receiving onActivityResult recognise the login result.
				if ( LayoutPreference.getToken(mContext).equals("") ){
					Intent intentLogin = new Intent(mContext, LoginActivity.class);
					((Activity) mContext).startActivityForResult(intentLogin, MainTabsActivity.INTENTCODE_LOGIN);
				}else{
					Intent intentLayout = new Intent(mContext, LayoutDynamicActivity.class);
					intentLayout.putExtra("json", jsonStr);
					intentLayout.putExtra("layouttype", "scroll_false");
					startActivity(intentLayout);
				}
			}
		});
		
		

		btn_credit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url = "http://app.shop.example/signature/credit.php";
				// Same single-webview envelope as share, but the credit page is opened without any
				// login check.
				String jsonStr = "{\"response\":{\"status_code\":0,\"status_txt\":\"success\",\"layout\":{\"config\":{\"title\":\"Credit\",\"layouttype\":\"scroll_false\"},\"component\":[{\"type\":\"webview\",\"config\":{\"width\":\"-1\",\"height\":\"-1\",\"url\":\""+url+"\",\"urlencoded\":\"yes\"}}]}}}";
				Intent intentLayout = new Intent(mContext, LayoutDynamicActivity.class);
				intentLayout.putExtra("json", jsonStr);
				intentLayout.putExtra("layouttype", "scroll_false");
				startActivity(intentLayout);
				
			}
		});

	}
	
	public void setOnActionListener(OnActionListener listener) {
		this.listener = listener;
	}
}
