package alrovio.ad.layout.component;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alrovio.mobile.android.composer.ComposeActivity;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Stack;

import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.data.LayoutPreference;

public class WebsiteView extends LinearLayout {
	private int height = -1;
	

	private String url;
	private WebView web;
	private Context mContext;
	private OnActionListener listener = null;
	
	private ProgressBarURL progress;
	
	private Stack<String> clickURL;
	private boolean isClick;
	private float mDownPosX;
    private float mDownPosY;
    /**
     * Ten density-independent pixels in physical pixels, e.g. 20 px at density 2.0; field
     * initializers run after super(context), so getResources() is already usable here.
     */
    private final float MOVE_THRESHOLD_DP = 10 * getResources().getDisplayMetrics().density;
	private boolean mAlrovio;
    private boolean mMoveOccured;
    
    private ImageButton back;
    private Stack<String> hitURL;
    private Stack<String> tmpTitle;
    /**
     * Reads "height" (default -1) and "url" (default empty) from "config"; a missing "config" is
     * only printed, leaving height at -1 and url unassigned.
     */
    public WebsiteView(Context context, JSONObject json) {
        super(context);
        mContext = context;
        mAlrovio = false;
        mMoveOccured = true;
        clickURL = new Stack<String>();
        isClick = false;
      this.setOrientation(LinearLayout.VERTICAL);
      // The cast to Activity sizes the progress bar to the full display width in pixels.
      progress = new ProgressBarURL(context,((Activity) context).getWindowManager().getDefaultDisplay().getWidth());
      tmpTitle = new Stack<String>();
        try{
            JSONObject jsonConfig = json.getJSONObject("config");
            
            try{
                height = jsonConfig.getInt("height");
            }catch(Exception e){}
            
            // -1 already equals MATCH_PARENT, so with no configured height the view fills its
            // parent.
            if(height == -1)
                height = LayoutParams.MATCH_PARENT;

            url = "";
            try{
                url = jsonConfig.getString("url");
            }catch(Exception e){}


        }catch (JSONException e) {
            e.printStackTrace();
        }
        // -1 is MATCH_PARENT, so the view spans the parent's width.
        this.setLayoutParams(new LinearLayout.LayoutParams(-1,height));

        web = new WebView(mContext);
        web.setLayoutParams(new RelativeLayout.LayoutParams(
        		RelativeLayout.LayoutParams.MATCH_PARENT,
        		height));
        web.setBackgroundColor(Color.BLACK);
        web.loadUrl(url);
        
        setWebviewSettings();
        web.setHorizontalScrollBarEnabled(false);
        web.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        web.setWebChromeClient(new ChromeClient());
		web.setWebViewClient(new WebClient());
		web.getSettings().setSupportZoom(true);
		web.getSettings().setBuiltInZoomControls(true);
		web.requestFocus(View.FOCUS_DOWN);
		// Returns false for every event so the WebView still scrolls, zooms and follows links
		// itself; the listener only logs the back/forward history on press and regains focus on
		// release.
		web.setOnTouchListener(new OnTouchListener() {
 			@Override
 			public boolean onTouch(View v, MotionEvent event) {
 				
 				WebBackForwardList mWebBackForwardList;
 				if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    	    mWebBackForwardList = web.copyBackForwardList();
		    	    for(int i=0; i<mWebBackForwardList.getSize(); i++) {
		    	      Log.d("Layout", "ITEM" +i + ":" +mWebBackForwardList.getItemAtIndex(i).getUrl());
		    	    }
		    	    Log.d("Layout", "ITEM CINDEX:" +mWebBackForwardList.getCurrentIndex());
 				}
 				switch (event.getAction()) {
 					case MotionEvent.ACTION_DOWN:
 						mWebBackForwardList = web.copyBackForwardList();
 					    break;
 					    
 					case MotionEvent.ACTION_UP:
 						// The WebView takes focus back if something else held it when the finger
 						// lifts.
 						if (!v.hasFocus()) {
							v.requestFocus();
						}
 				}
 				return false;
 			}
 			  
		});
		
		
		RelativeLayout webLayout = new RelativeLayout(context);
		webLayout.setLayoutParams(new LinearLayout.LayoutParams(
				-1,
				-1));
		
		LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		layoutParam.leftMargin = 10;
        // Adding the bar after the WebView in a RelativeLayout draws it on top, across the upper
        // edge of the page.
        webLayout.addView(web);
        webLayout.addView(progress);
        this.addView(webLayout);
        
        
    }
	
	/**
	 * Turns on JavaScript, DOM storage, databases, file access, plugins and geolocation, and picks
	 * the layout algorithm by device model; the constructor calls it right after the first
	 * loadUrl.
	 */
	public void setWebviewSettings(){
        web.getSettings().setAllowFileAccess(true);
        // Java script enabled
        web.getSettings().setJavaScriptEnabled(true);

        // Enable plugins
        web.getSettings().setPluginState(WebSettings.PluginState.ON);

        // Enable geolocation
        web.getSettings().setGeolocationEnabled(true);

        // DOM storage API / HTML5 support
        web.getSettings().setDomStorageEnabled(true);

         web.getSettings().setDatabaseEnabled(true);
         web.getSettings().setAllowFileAccess(true);
         web.getSettings().setDefaultTextEncodingName("UTF-8");
         web.getSettings().setDomStorageEnabled(true);
         web.getSettings().setPluginsEnabled(true);
         
         // One specific device model gets NORMAL layout; every other device reflows text into
         // NARROW_COLUMNS.
         if (Build.MODEL.equalsIgnoreCase("TRUE BEYOND TAB 3G")) {
            web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); 
        }else{
		     web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        }
         web.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
	}

	 /**
	  * A 5-pixel-high translucent black track whose yellow child grows from zero width up to the
	  * width given at construction.
	  */
	 public class ProgressBarURL extends LinearLayout{
		
		private LinearLayout load;
		private int width;
		public ProgressBarURL(Context context, int width){
			super(context);
			this.width = width;
			this.setLayoutParams(new RelativeLayout.LayoutParams(-1,5));
			this.setBackgroundColor(Color.parseColor("#88000000"));
			load = new LinearLayout(context);
			load.setLayoutParams(new LinearLayout.LayoutParams(0,5));
			load.setBackgroundColor(Color.YELLOW);
			addView(load);
		}
		
		public void setPercentage(int process){

			// Maps 0–100 progress onto pixels, e.g. width 720 at 45 gives 720*45/100 = 324;
			// multiplying before dividing keeps integer division from truncating the ratio to
			// zero.
			int w = (width*process)/100;
			load.setLayoutParams(new LinearLayout.LayoutParams(w,5));
			
		}
		
	}
	public class ChromeClient extends WebChromeClient{
		@Override
		 public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			// Forwards the WebView's 0–100 progress to the bar, and invalidate asks the WebView to
			// redraw.
			progress.setPercentage(newProgress);
			web.invalidate();
		 }
		
        
	}
	

	
	public class WebClient extends WebViewClient {
		
		/**
		 * Only logs the URL; the back/forward list that goBack reads is kept by the WebView
		 * itself.
		 */
		@Override
		public void doUpdateVisitedHistory(WebView view, String url,
				boolean isReload) {
			Log.d("Layout", "NOT UPDATE HISTORY URL:" +url );
		}
		/**
		 * Always returns true, so the WebView never navigates on its own: plain URLs are loaded
		 * again through web.loadUrl, and the two schemes below are handled in code.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

		    Log.d("Layout", "---URL-"+url);
			
			// The marker is matched anywhere in the URL and every occurrence is stripped; the rest
			// must be JSON with an "action" object, passed to the listener with the WebView as
			// both view arguments and dropped when no listener is set.
			if(url.indexOf("component://") != -1){
				String s =url.replace("component://", "");
				try {
					JSONObject jsonAction = new JSONObject(s).getJSONObject("action");
					
					if(listener!=null){
						listener.onActionClick(view,view, jsonAction);
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			else if (url.indexOf("app://") != -1)
			{
				Log.d("Layout", "app://" );
		    	String s =url.replace("app://", "");
				try {
					String s1 = URLDecoder.decode(s);
					JSONObject jsonUrl = new JSONObject(s1);
					
					String method = jsonUrl.getString("method");
					if(method.equals("composer")){
						JSONObject jsonParams = jsonUrl.getJSONObject("parameters");
							// Starts the composer screen with the requested tab plus the stored
							// user id and token.
							Intent intent = new Intent();
				            intent.setClass(mContext, ComposeActivity.class);
				            intent.putExtra("cache_name","");
				            intent.putExtra("type", jsonParams.getString("tab"));
				            intent.putExtra("UID", LayoutPreference.getUserId(mContext));
				            intent.putExtra("ACCESS_TOKEN",LayoutPreference.getToken(mContext));
				           
				            mContext.startActivity(intent);
						}
	
					else if(method.equals("openModalView")){
						JSONObject jsonParams = null;
						try{
							jsonParams = jsonUrl.getJSONObject("parameters");
						}catch(Exception e){}
						if(jsonParams != null){

							if(jsonParams.getString("title").equals("compose")){
								
								Intent intent = new Intent();
					            intent.setClass(mContext, ComposeActivity.class);
					            intent.putExtra("cache_name","");
					            intent.putExtra("type", jsonParams.getString("tab"));
					            intent.putExtra("UID", LayoutPreference.getUserId(mContext));
					            intent.putExtra("ACCESS_TOKEN",LayoutPreference.getToken(mContext));
					            mContext.startActivity(intent);
							}else{
				        	String tmp_url = jsonParams.getString("url");
				        	String tmp_host = Uri.parse(tmp_url).getHost();
				        	// A target with no host, or a host other than that of the configured
				        	// page URL, is loaded as given, without the credentials.
				        	if(tmp_host == null || !tmp_host.equalsIgnoreCase(Uri.parse(WebsiteView.this.url).getHost())){
				        		web.loadUrl(tmp_url);
				        		return true;
				        	}
				        	
				        	String re_url = "";
				        	if(tmp_url.indexOf("?") == -1){
				        		re_url =tmp_url+"?m_ssoid="+LayoutPreference.getUserId(mContext)+"&m_accesstoken="+URLEncoder.encode(LayoutPreference.getToken(mContext),"UTF-8");
				        	}else{
				        		re_url =tmp_url+"&m_ssoid="+LayoutPreference.getUserId(mContext)+"&m_accesstoken="+URLEncoder.encode(LayoutPreference.getToken(mContext),"UTF-8");
				        	}
				        	web.loadUrl(re_url);
							}
						}
					}
					else if(method.equalsIgnoreCase("newPage")){
						
						JSONObject jsonParams = null;
						try{
							jsonParams = jsonUrl.getJSONObject("parameters");
						}catch(Exception e){}
						if(jsonParams != null){
				      	// Unlike openModalView, the credentials are appended whatever the host.
				      	String tmp_url = jsonParams.getString("url");
				      	
				      	String re_url = "";
				      	if(tmp_url.indexOf("?") == -1){
				      		re_url =tmp_url+"?m_ssoid="+LayoutPreference.getUserId(mContext)+"&m_accesstoken="+URLEncoder.encode(LayoutPreference.getToken(mContext),"UTF-8");
				      	}else{
				      		re_url =tmp_url+"&m_ssoid="+LayoutPreference.getUserId(mContext)+"&m_accesstoken="+URLEncoder.encode(LayoutPreference.getToken(mContext),"UTF-8");
				      	}
				      	// The title value is discarded, but a missing "title" throws before the
				      	// load, and the catch below then skips the page.
				      	jsonParams.getString("title");
				      	web.loadUrl(re_url);
						}else{
				      	String tmp_url = jsonParams.getString("url");
				      	
				      	String re_url = "";
				      	if(tmp_url.indexOf("?") == -1){
				      		re_url =tmp_url+"?m_ssoid="+LayoutPreference.getUserId(mContext)+"&m_accesstoken="+URLEncoder.encode(LayoutPreference.getToken(mContext),"UTF-8");
				      	}else{
				      		re_url =tmp_url+"&m_ssoid="+LayoutPreference.getUserId(mContext)+"&m_accesstoken="+URLEncoder.encode(LayoutPreference.getToken(mContext),"UTF-8");
				      	}
				      	jsonParams.getString("title");
				      	web.loadUrl(re_url);
						}
					}
					else if(method.equalsIgnoreCase("closeModalView")){

						// Steps back in the page history, or hands the back press to the Activity
						// when there is none.
						if (web.canGoBack()) {
							web.goBack();
						} else {
							((Activity)mContext).onBackPressed(); 
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
		    }
			else 
			{
				web.loadUrl(url);
			}

		    return true;
		}
		
		
		

		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// In this callback errorCode is one of WebViewClient's negative ERROR_ constants, so
			// every reported error replaces the page with the bundled error page.
			if(errorCode !=200){
				view.loadUrl("file:///android_asset/www/error.html");
			}
		}
		@Override
		public void onPageFinished(WebView view, String url) {
			// Hides the bar once loading ends; onPageStarted shows it again for the next load.
			progress.setVisibility(View.GONE);
			
			super.onPageFinished(view, url);
		}
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progress.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	/* Back button. */
	
	public void setBack(ImageButton btn){
		back = btn;
		
	}
	
	/**
	 * Returns false only when the WebView has no earlier entry; otherwise it always navigates and
	 * returns true.
	 */
	public boolean goBack(){
		boolean re = false;
		if (web.canGoBack()){
			WebBackForwardList mWebBackForwardList;
			mWebBackForwardList = web.copyBackForwardList();

			int currentINDEX = mWebBackForwardList.getCurrentIndex();
			String currentURL = mWebBackForwardList.getItemAtIndex(currentINDEX).getUrl();

			Log.d("Layout","CURRENT URL:"+currentURL);
			// If the current page was visited before, jump back to before its first visit
			for(int i = 1;i<currentINDEX;i++){
				String tmpURL = mWebBackForwardList.getItemAtIndex(i).getUrl();
				Log.d("Layout","TMP URL:"+tmpURL);
				if(currentURL.equals(tmpURL))
				{	
					// When the entry before the first visit is a savecart.php page, two more
					// entries are skipped, e.g. 4-6-3 = -5 lands on entry 1.
					if(mWebBackForwardList.getItemAtIndex(i-1).getUrl().indexOf("savecart.php") != -1){
						web.goBackOrForward(i-currentINDEX-3);
						Log.d("Layout","TMP URL:-3");
					}else{
						web.goBackOrForward(i-currentINDEX-1);
						Log.d("Layout","TMP URL:-1");
					}
					return true;
					
				}
			}
			Log.d("Layout","WEB:"+mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()-1).getUrl());
			
			// With no repeat, the previous entry decides the step: a savecart.php page makes it go
			// back three entries, a SetCCGWPaymentChannel.php page two, and any other page one.
			if(mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()-1).getUrl().indexOf("savecart.php") != -1){
				web.goBackOrForward(-3);
				return true;
			}
			else if(mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex()-1).getUrl().indexOf("SetCCGWPaymentChannel.php") != -1){
				web.goBackOrForward(-2);
				return true;
			}else{
				
				web.goBack();
				return true;
			}
		}else{
			
			return re;
		}
	}
	
	
	public void setOnActionListener(OnActionListener listener)
	{
		this.listener = listener;
	}
	
	
	 /**
	  * Display width as a whole percentage of 1024 pixels, truncated, e.g. 800 / 1024 * 100 =
	  * 78.125 gives 78.
	  */
	 private int getScale(){
			 Display display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
			int width = display.getWidth();
			Double val = new Double(width)/new Double(1024);
			val = val * 100d;
	        return val.intValue();
	    }
	

}
