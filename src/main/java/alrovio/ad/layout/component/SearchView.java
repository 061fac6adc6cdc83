/*
 * Builds a one-line search bar from a JSON layout description: the constructor reads optional
 * background settings from "config" and the hint, initial text and action from the first "item",
 * then lays out a field between a search icon on the left and a clear icon on the right. Enter or
 * a tap on the search icon calls search(), which appends the encoded query to the action's URL and
 * hands a rebuilt action to the listener, so setOnActionListener must run before the first search.
 * A configured background image is fetched by BitmapDownloaderTask off the main thread and applied
 * to this view.
 */
package alrovio.ad.layout.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.util.LayoutUtility;

public class SearchView extends LinearLayout {

	private EditText search;
	private OnActionListener listener = null;
	private String keyword;
	private String title;
	private Context mContext;
	private JSONObject jsonAction;
	/**
	 * Each parsing step catches its own errors, so a missing or malformed part leaves the related
	 * fields null or empty and the view is still built.
	 */
	public SearchView(Context context, JSONObject jsonObj) {
		super(context);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		setPadding(10, 7, 10, 7);
		
		mContext = context;
		
		
		try {
		JSONObject config = jsonObj.getJSONObject("config");
		if (config != null) {			
			 String image_backgroundcolor;
			 try {
				image_backgroundcolor = config.getString("image_backgroundcolor");
			 } catch (Exception ex) {
				 image_backgroundcolor = "";
			 }
			 // The value is a hex colour without the leading "#", which is always prepended here.
			 if (image_backgroundcolor.length() != 0) {
				 setBackgroundColor(Color.parseColor("#"+image_backgroundcolor));
			 }						 
			 
			 String image_background;
			 try {
				image_background = config.getString("image_background");
			 } catch (Exception ex) {
				 image_background = "";
			 }
			 if (image_background.length() != 0) {				 				
				 // AsyncTask.execute must be called on the UI thread, so starting the download is
				 // posted to the main looper rather than done directly in the constructor.
				 Handler mHandler = new Handler(Looper.getMainLooper());
				 final String final_image_background = image_background;
				 mHandler.post(new Runnable() {
					public void run() {
						BitmapDownloaderTask task = new BitmapDownloaderTask(SearchView.this);
						task.execute(final_image_background);						
						
					}
				});
			 }
		}		
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		try {

			JSONObject tmp;
			JSONArray arryObj = LayoutUtility.jsonParser(jsonObj, "item");

			// Only the first element of the "item" array is used; title becomes the hint and
			// text_1 the initial text.
			tmp = arryObj.getJSONObject(0);
			
			title = tmp.getString("title");

			jsonAction = tmp.getJSONObject("action");
			try {
				keyword = tmp.getString("text_1");
			}catch(Exception ex) {
				keyword = "";
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		RelativeLayout re = new RelativeLayout(context);
		re.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,	LayoutParams.WRAP_CONTENT));
		re.setBackgroundResource(LayoutConfig.SEARCH_EDITTEXT_FILL);
		re.setGravity(Gravity.CENTER_VERTICAL);
		re.setPadding(10, 3, 10, 0);

		RelativeLayout.LayoutParams sParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		sParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

		ImageView ic_search = new ImageView(context);
		ic_search.setLayoutParams(sParams);
		// The fixed id lets the search field be positioned RIGHT_OF this icon below.
		ic_search.setId(1412);
		ic_search.setImageResource(LayoutConfig.SEARCH_ICON_SEARCH);
		ic_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty field, or an action that failed to parse, makes the tap do nothing.
				if (search.length() != 0 && jsonAction != null)
					search(v);

			}
		});

		RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		cParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

		ImageView ic_close = new ImageView(context);
		ic_close.setLayoutParams(cParams);
		ic_close.setImageResource(LayoutConfig.SEARCH_ICON_DELETE);

		RelativeLayout.LayoutParams searchParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		searchParams.addRule(RelativeLayout.RIGHT_OF, ic_search.getId());
		searchParams.leftMargin = 5;

		search = new EditText(context);
		search.setBackgroundColor(Color.TRANSPARENT);
		search.setText(keyword);
		search.setLayoutParams(searchParams);
		search.setTextSize(16.0f);
		search.setMaxLines(1);
		search.setSingleLine();
		search.setPadding(0, 0, 30, 0);
		search.setHint(title);

		search.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (search.length() != 0 && jsonAction != null) {
					if (event.getAction() == KeyEvent.ACTION_DOWN
							&& keyCode == KeyEvent.KEYCODE_ENTER) {
						search(v);
					}
				}
				// Returning false lets the EditText still process the key itself, including Enter.
				return false;
			}

		});
		search.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The text is cleared on any focus change, both gaining and losing focus.
				search.setText("");
			}
		});

		ic_close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				search.setText("");
			}

		});
		
		re.addView(search);
		re.addView(ic_search);
		re.addView(ic_close);
		addView(re);
	}

	public void setOnActionListener(OnActionListener listenr) {
		listener = listenr;
	}

	public void search(View v) {
		JSONObject jsonActionFwd = null;
		try {
			String type = "replace";
			if (jsonAction.getString("type").equals("get_replace")) {
				type = "replace";
			} else if (jsonAction.getString("type").equals("get_push")) {
				type = "push";
			}
			String arg = jsonAction.getJSONObject("param").getString("arg");
			String url = jsonAction.getJSONObject("param").getString("url").trim();

			// URLEncoder uses form encoding, so a space becomes "+".
			String encoed = java.net.URLEncoder.encode(search.getText().toString());
			if (url.indexOf("?") == -1) {
				url +="?"+arg+"="+encoed;
			} else {
				url +="&"+arg+"="+encoed;
			}			
			JSONObject param = new JSONObject();
			param.put("url", url);
			JSONObject action = new JSONObject();
			action.put("type", type);
			action.put("param", param);

			jsonActionFwd = action;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		listener.onActionClick(SearchView.this, v, jsonActionFwd);
	}
	
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {        
	        /**
	         * A weak reference lets the view be reclaimed during the download; onPostExecute then
	         * finds null and does nothing.
	         */
	        private WeakReference<LinearLayout> layoutReference;	        

	        public BitmapDownloaderTask(LinearLayout layout) {
	            layoutReference = new WeakReference<LinearLayout>(layout);	            
	        }
	        
	        private String url;
	        @Override
	        // Actual download method, run in the task thread
	        protected Bitmap doInBackground(String... params) {
	            // params comes from the execute() call: params[0] is the url.
	        	return downloadBitmap(params[0]);	           
	        }
	        
	        @Override
	        protected void onPostExecute(Bitmap bitmap) {
	            // A cancelled task is handled like a failed download and gets the default
	            // SEARCH_BG background.
	            if (isCancelled()) {
	                bitmap = null;
	            }
	            if (layoutReference != null) {
	                LinearLayout layout = layoutReference.get();	                
	                if (layout != null) {
	                	if (bitmap != null) {
	                		layout.setBackgroundDrawable(new BitmapDrawable(bitmap));
	                	} else {
	                		layout.setBackgroundResource(LayoutConfig.SEARCH_BG);
	                	}
	                }
	            }
	        }
	        
	        /**
	         * Downloads the bitmap and caches a PNG copy of it.
	         * @param url The url to download
	         */
	        private Bitmap downloadBitmap(String url) {
	            try {
	                URL imageUrl = new URL(url);	                
	                HttpURLConnection conn = (HttpURLConnection)imageUrl.openConnection();
	                conn.setDoInput(true);	                  
	                conn.connect();
	                InputStream cIS = conn.getInputStream();
	                // A stream that does not decode to an image gives null, so nothing is saved
	                // and the default background is used.
	                Bitmap bitmap = BitmapFactory.decodeStream(cIS);	                
	                if (bitmap != null) {
	                	 Vector<byte[]> vFile = new Vector<byte[]>();
	                	 ByteArrayOutputStream bos = new ByteArrayOutputStream();               
	                	 bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);                
	                	 byte[] bImg = bos.toByteArray();               
	                	 vFile.addElement(bImg);              
	                	 LayoutUtility.saveFile(LayoutUtility.imgPath,  url.substring(url.lastIndexOf("/")+1), vFile);	                
	                }
	                return bitmap;                          
	            } catch (MalformedURLException e) {
	            	e.printStackTrace();
	            } catch (IOException e) {
	            	e.printStackTrace();
	            }
				return null;
	        }
	    }
}
