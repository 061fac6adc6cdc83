/*
 * Builds a vertical search panel from a JSON object. The top holds a search field with a search
 * icon and a clear icon; below it is a bar of filter buttons and a submit button. Each filter
 * button opens a single-choice dialog and records the picked value under that filter's arg.
 * search() joins those picks and the typed text onto the URL from the submit block's action, then
 * passes a new replace or push action to the listener set through setOnActionListener. The
 * constructor fills the shared state (params, values, str_param, jsonAction) that search() later
 * reads, so the listener must be set before the first search.
 */
package alrovio.ad.layout.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.util.LayoutUtility;

/**
 * Reads the "inputtext", "filter" and "submit" keys of the config. Any of them may be absent,
 * which leaves that part of the panel out or at its defaults.
 */
public class AdvanceSearchView extends LinearLayout {
	private Context mContext;
	private OnActionListener listener = null;
	/**
	 * Holds the filter arg names in the order their buttons were added, and search() walks this
	 * list so query pairs follow button order. It stays null when there is no "filter" object, and
	 * the loop in search() allows for that.
	 */
	private ArrayList<String> params;
	/**
	 * Maps each filter's arg to its chosen value. A filter the user never picks from has no entry
	 * and is left out of the query.
	 */
	private HashMap<String, String> values;
	private EditText search;
	/**
	 * str_param is the query key for the typed text and is "" when "inputtext" or its "arg" is
	 * missing. title is used as the field's hint.
	 */
	private String keyword, title, str_param;
	/**
	 * Holds the submit block's "action", which search() reads. It is only assigned when a "submit"
	 * object exists; the filter loop's local variable of the same name does not touch it.
	 */
	private JSONObject jsonAction;
	public AdvanceSearchView(Context context,  JSONObject json) {
		super(context);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		setPadding(10, 0, 10, 0);
		mContext = context;
		JSONObject jsonFilter = null, jsonSubmit = null;
		LinearLayout searchBar = null;
		searchBar = new LinearLayout(mContext);
		searchBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		searchBar.setBackgroundResource(LayoutConfig.SEARCH_BG);
		searchBar.setOrientation(LinearLayout.VERTICAL);
		searchBar.setGravity(Gravity.CENTER);
		JSONObject jsonInputText = null;
		try{
			// Each optional key is read in its own try, so a missing one leaves its variable null
			// instead of skipping the remaining reads.
			jsonInputText = json.getJSONObject("inputtext");
		}catch(Exception e){
			
		}
		try {
			if(jsonInputText!=null)
			title = jsonInputText.optString("title", null);
			// This default is kept if "arg" is missing. If jsonInputText is null, the getString
			// call below throws, the exception is swallowed, and str_param stays "".
			str_param = "";
			try{
				str_param = jsonInputText.getString("arg");
			}catch(Exception e){
				
			}
			try{
				jsonFilter = json.getJSONObject("filter");
			}catch(Exception e){
				
			}
			try{
				jsonSubmit = json.getJSONObject("submit");
			}catch(Exception e){
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// RELATIVE LAYOUT FOR SEARCH EDITTEXT===========================
		RelativeLayout searchLayout = new RelativeLayout(context);
		LayoutParams paramSearchlayout = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		searchLayout.setLayoutParams(paramSearchlayout);
		searchLayout.setBackgroundResource(LayoutConfig.SEARCH_EDITTEXT_FILL);
		searchLayout.setGravity(Gravity.CENTER_VERTICAL);
		searchLayout.setPadding(10, 3, 10, 0);
		// SETTING LEFT CORNER IMAGE(Search button image)
		RelativeLayout.LayoutParams sParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
			    LayoutParams.WRAP_CONTENT); 
		sParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		ImageView ic_search = new ImageView(context);
		ic_search.setLayoutParams(sParams);
		// The fixed id lets the EditText be placed RIGHT_OF this icon inside the RelativeLayout.
		ic_search.setId(1412);
		ic_search.setImageResource(LayoutConfig.SEARCH_ICON_SEARCH);
		ic_search.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (search.length() != 0) {
					search(v);
				}

			}
		});
		
		// SETTING RIGHT CORNER IMAGE(Cancel button image)
		RelativeLayout.LayoutParams cParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
			    LayoutParams.WRAP_CONTENT);
		cParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		ImageView ic_close = new ImageView(context);
		ic_close.setLayoutParams(cParams);
		ic_close.setImageResource(LayoutConfig.SEARCH_ICON_DELETE);
		
		
		// SETTING EDITTEXT
		RelativeLayout.LayoutParams eParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
			    LayoutParams.WRAP_CONTENT);
		eParams.addRule(RelativeLayout.RIGHT_OF,ic_search.getId());
		eParams.leftMargin = 5;
		search = new EditText(context);
		search.setBackgroundColor(Color.TRANSPARENT);
		search.setText(keyword);
		search.setLayoutParams(eParams);
		search.setTextSize(16f);
		search.setMaxLines(1);
		search.setSingleLine();
		search.setHint(title);
		search.setPadding(0, 0, 30, 0);
		// search on enter key
		search.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (search.length() != 0) {

					// Only ACTION_DOWN counts, so one Enter press runs the search once and not
					// again on key up.
					if (event.getAction() == KeyEvent.ACTION_DOWN) {

						if (keyCode == KeyEvent.KEYCODE_ENTER) {

							if (search.length() != 0) {
								search(v);
							}
						}
					}
				}
				// Returning false leaves the key event unconsumed, so the EditText still handles
				// the key normally after a search starts.
				return false;
			}
		});
		// setting on focus change
		search.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			// hasfocus is ignored, so the text is cleared both when the field gains focus and when
			// it loses it.
			@Override
			public void onFocusChange(View v, boolean hasfocus) {
				search.setText("");

			}
		});
		// setting cancel button as delete text

		ic_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				search.setText("");
			}
		});	
				
		searchLayout.addView(search);
		searchLayout.addView(ic_search);
		searchLayout.addView(ic_close);
		searchBar.addView(searchLayout);
		addView(searchBar);
		// loading advancebar==============================
		
		LinearLayout advanceBar = null;
		advanceBar = new LinearLayout(mContext);
		advanceBar.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));
		// Without a "filter" object, params and values stay null and the bar holds only the submit
		// button, if there is one.
		if(jsonFilter!=null){
			this.params=new ArrayList<String>();
			values=new HashMap<String, String>();
			JSONObject jsonConfig = null;
			try {
				jsonConfig = jsonFilter.getJSONObject("config");
			}catch(Exception e){
				
			}
			if(jsonConfig!=null){
		    			// These defaults apply when "item_align" or "item_position" is missing.
		    			// Any other value leaves the bar's gravity or orientation unchanged.
		    			String item_align = "left", item_position = "h";
						try{
			        		 item_align = jsonConfig.getString("item_align");		        		 
			        	 }catch(Exception e){
			        		 
			        	 }
			        	 if(item_align.equals("left")){
			        		 advanceBar.setGravity(Gravity.LEFT);
			        	 }else if(item_align.equals("right")){
			        		 advanceBar.setGravity(Gravity.RIGHT);
			        	 }
			        	 
			        	 try{
			        		 item_position = jsonConfig.getString("item_position");		        		 
			        	 }catch(Exception e){
			        		 
			        	 }
			        	 if(item_position.equals("h")){
			        		 advanceBar.setOrientation(LinearLayout.HORIZONTAL);
			        	 }else if(item_position.equals("v")){
			        		 advanceBar.setOrientation(LinearLayout.VERTICAL);
			        	 }
			        	 
			        	 JSONArray jsonSubItem = LayoutUtility.jsonParser(jsonFilter, "subitem");
			        	 for(int i = 0 ; i < jsonSubItem.length() ; i ++){
			        		 final Button btn_item = new Button(mContext);
			        		 // Borrowing a Spinner's background makes each filter button look like
			        		 // a drop-down.
			        		 btn_item.setBackgroundDrawable(new Spinner(mContext).getBackground());
			        		 btn_item.setEllipsize(TextUtils.TruncateAt.END);
			        		 String[] str_item = null;
			        		 String[] str_value = null;
			        		 String arg = "";
			        		         
			        		         try {
			        		        	 arg = jsonSubItem.getJSONObject(i).getString("arg");						
			        		         } catch (Exception e) {
			        		        	 
			        		         }
			        		         
			        		         // An item without "arg" is still added, with "" as its key.
			        		         this.params.add(arg);
			        		         // The hint doubles as storage for the arg, which the dialog
			        		         // callback reads back as its key into values.
			        		         btn_item.setHint(arg);
			        		         
			        		         JSONObject jsonAction = null;
			        		         try {
										jsonAction = jsonSubItem.getJSONObject(i).getJSONObject("action");
									} catch (Exception e) {}
			        	
			        		         if(jsonAction != null){
			        		        	 JSONObject jsonParams = null;
			        		        	 try {
											jsonParams = jsonAction.getJSONObject("param");
										} catch (Exception e) {

										}
			        		        	 // str_item and str_value are parallel arrays: entry j in
			        		        	 // the dialog list maps to the value at index j.
			        		        	 if(jsonParams != null){
			    		        			JSONArray jsonParamsItem = LayoutUtility.jsonParser(jsonParams, "item");
			    		        			str_item = new String[jsonParamsItem.length()];
			    		        			str_value = new String[jsonParamsItem.length()];
			    		        			for(int j = 0 ; j < jsonParamsItem.length() ; j ++){
			    		        				String item_title = "", item_value = "";
			    		        				try {
			    									item_title = jsonParamsItem.getJSONObject(j).getString("title");
			    								} catch (Exception e) {
			    									
			    								}
			    		        				str_item[j] = item_title;
			    		        				try {
			    									item_value = jsonParamsItem.getJSONObject(j).getString("value");
			    								} catch (Exception e) {
			    									
			    								}
			    		        				str_value[j]  = item_value;
			    		        			}
			    		        		}
			        		         }
			        		         
			        		         final String final_arg = arg;
			        		         final String[] final_str_item = str_item;
			        		         final String[] final_str_value = str_value;
			        		         
					        		 // The tag holds the selected index as a string. "-1" makes
					        		 // the dialog open with nothing checked, and after a pick the
					        		 // dialog reopens with that item checked.
					        		 btn_item.setTag("-1");
					        		 btn_item.setOnClickListener(new OnClickListener() {
										public void onClick(View v) {
											AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
											builder.setTitle(final_arg);
											builder.setSingleChoiceItems(final_str_item,Integer.parseInt(btn_item.getTag().toString()), new DialogInterface.OnClickListener() {
											    public void onClick(DialogInterface dialog, int item) {
											    	// For example, picking the second entry stores tag
											    	// "1" and shows that entry's title on the button. It
											    	// also puts that entry's value in values under the
											    	// arg, replacing any earlier pick for this filter.
											    	btn_item.setTag(item + "");
											    	// Keyed by the hint, which is this item's "arg"; the
											    	// chosen item's "value" is sent.
											    	values.put(btn_item.getHint().toString(), final_str_value[item]);
											    	btn_item.setText(final_str_item[item]);
											    	dialog.dismiss();
											    }
											});
											AlertDialog alert = builder.create();
											alert.show();
										}
									});
					        		 advanceBar.addView(btn_item);
			        		 }
			         }
		         }
		         
		         if(jsonSubmit != null){
		        	 	final Button btn_submit = new Button(mContext);
		        	 	JSONObject jsonConfig = null;
		        	 	try {
							jsonConfig = jsonSubmit.getJSONObject("config");
						} catch (Exception e) {}
		        	 	if(jsonConfig != null){
							String theme = "";
							try{
								theme = jsonConfig.getString("theme");
							}catch(Exception e){

							}
							String title = "";
							try{
								title = jsonConfig.getString("title");
							}catch(Exception e){

							}
							btn_submit.setText(title);
							String image = "";
							try{
								image = jsonConfig.getString("image");
							}catch(Exception e){
								
							}
							final String final_image = image;
							
						    // Image loading is posted to the main looper, so it runs on the UI
						    // thread after the constructor has returned.
						    Handler handler = new Handler(Looper.getMainLooper());
						    handler.post(new Runnable(){

						        @Override
						        public void run() {
									// A remote image is first looked up in the local image folder
									// by file name; a value ending in "/icons/go.png" is loaded
									// from imgPath + "go.png". Only if that gives no bitmap is a
									// BitmapDownloaderTask started for the full value.
									if(final_image.indexOf("http://") != -1){
										Bitmap bmp = LayoutUtility.reScalingImage(LayoutUtility.imgPath + final_image.substring(final_image.lastIndexOf("/") + 1), 1);
										 
							            if(bmp!=null)
							            	btn_submit.setBackgroundDrawable(new BitmapDrawable(bmp));
							            else{
							            	Handler handler = new Handler(Looper.getMainLooper());
							    		    handler.post(new Runnable(){
							    		        @Override
							    		        public void run() {
							    		        	BitmapDownloaderTask task = new BitmapDownloaderTask(btn_submit);
														task.execute(final_image);		    		        
							    		    	}
							    		    });
							            }
									}else{
										// Any other value is treated as a path relative to
										// zipPath.
										Bitmap bmp = LayoutUtility.reScalingImage(LayoutUtility.zipPath + final_image, 1);
										btn_submit.setBackgroundDrawable(new BitmapDrawable(bmp));
									}
						        }
						    });
						}
		        	 	// This assigns the field that search() reads, not the local variable of
		        	 	// the filter loop.
		        	 	jsonAction = null;
						try {
							jsonAction = jsonSubmit.getJSONObject("action");
						} catch (Exception e) {
							
						}

						btn_submit.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// Empty text never starts a search, the same as with the search
								// icon and the Enter key.
								if (search.getText().length() != 0) {
									
									search(v);
								}								
							}
						});
						
						advanceBar.addView(btn_submit);
		         }

		         addView(advanceBar);
		         
		
	}
	
	 /**
	  * This must be called before a search runs. search() calls the listener without a null check,
	  * and the resulting exception is caught and printed.
	  */
	 public void setOnActionListener(OnActionListener l){
		  this.listener = l;
	  }
	/**
	 * Forwards the search as a new action. The submit action's type is mapped to replace or push,
	 * and the URL is built from the action's "param.url", the chosen filter pairs and the encoded
	 * typed text. Any exception, including one from a missing submit action, is caught and
	 * printed, and then nothing is sent.
	 */
	public void search(View v) {
		try {

		// "get_replace" and any other type become "replace"; only "get_push" becomes "push".
		String type = "replace";
		if(jsonAction.getString("type").equals("get_replace")){
			type = "replace";
		}else if(jsonAction.getString("type").equals("get_push")){
			type = "push";
		}
			
        String param  = "";
        // Each chosen filter adds "arg=value&" with a trailing ampersand. For example, sort picked
        // as "new" with cat unpicked gives "sort=new&".
        for(int i = 0 ; params != null && i < params.size() ; i++){
       	 String value = values.get(params.get(i));
       	 if(value != null){
       		 param += params.get(i) + "=" + value + "&";
       	 }
        }
        JSONObject jsonParam = null;
        try {
			jsonParam = jsonAction.getJSONObject("param");
		} catch (Exception e) {}
		// Without "param", no action is forwarded at all.
		if(jsonParam != null){
			String url = "";
			try{
				url = jsonParam.getString("url");
			}catch(Exception e){
			}
			// The filter pairs start the query if the URL has none; otherwise they extend the
			// existing query.
			if(url.indexOf("?") == -1){
				url += "?" + param;    
				}else{
					url += "&" + param;
				}
				// Only the typed text is URL-encoded. Filter keys and values go in as they are.
				String encoed = URLEncoder.encode(search.getText().toString());
				// Worked example: url "list", pairs "sort=new&", str_param "q" and text "red car"
				// give "list?sort=new&&q=red+car". With no picks the result is "list?&q=red+car".
				url += "&" + str_param + "=" + encoed;
				
				// The forwarded action has the shape {type, param:{url}} and is parsed from text.
				// The listener then receives it with v passed as both view arguments.
				JSONObject jsonActionFwd = new JSONObject("{type:\"" + type + "\",param:{url:\"" + url + "\"}}");
				listener.onActionClick(v, v, jsonActionFwd);
			}	
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
