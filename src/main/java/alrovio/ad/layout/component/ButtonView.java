/*
 * Builds a row or column of tappable image buttons from a JSON description, one per entry of its
 * "item" array. Each button is a RelativeLayout whose background is a StateListDrawable. The
 * "image_active" picture is used for the pressed and focused states, and "image_nonactive" is the
 * fallback. Those states are filled in later by Runnables posted to the main looper, or by a
 * BitmapDownloaderTask when the image is not yet cached under LayoutUtility.imgPath. A title and a
 * notification badge sit on top of the background. A click hides the badge and passes the item's
 * "action" object to the OnActionListener.
 */
package alrovio.ad.layout.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import alrovio.ad.component.R;
import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.util.LayoutUtility;

public class ButtonView extends LinearLayout{
	
	/**
	 * Read only when a button is clicked, so it may be set after construction; while null, a click
	 * only hides the badge.
	 */
	private OnActionListener listener = null;
	
	public ButtonView(Context context, JSONObject json) {
		super(context);
		this.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 
									LinearLayout.LayoutParams.WRAP_CONTENT));
		LinearLayout mainLayout = new LinearLayout(context);
		mainLayout.setOrientation(HORIZONTAL);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
																 LayoutParams.WRAP_CONTENT));
		
		try{
			// Any exception from here to the end of the loop is caught at the bottom, so buttons
			// already built stay and the remaining items are skipped.
			JSONArray jsonItems = LayoutUtility.jsonParser(json, "item");
			int itemLength = jsonItems.length();
			String button_align = "left";
			String button_position = "h";
			// A missing "config" or key keeps the default, and lowercasing lets values such as
			// "Center" match the checks below.
			try{ button_align = json.getJSONObject("config").getString("button_align").toLowerCase();}
			catch(Exception e){}
			
			try{ 
				button_position = json.getJSONObject("config").getString("button_position").toLowerCase();
			}
			catch(Exception e){}
			

			// Any value other than "h" or "v" leaves LinearLayout's default horizontal
			// orientation.
			if(button_position.equals("h")){
				this.setOrientation(LinearLayout.HORIZONTAL);
			}
			else if(button_position.equals("v")){
				this.setOrientation(LinearLayout.VERTICAL);
			}
			
			// An unrecognised alignment leaves the gravity unchanged.
			if(button_align.equals("left")){
				this.setGravity(Gravity.LEFT);
			}else if(button_align.equals("center")){
				this.setGravity(Gravity.CENTER);
			}else if(button_align.equals("right")){
				this.setGravity(Gravity.RIGHT);
			}

			
			for(int i=0; i<itemLength; i++){
				JSONObject jsonItem = jsonItems.getJSONObject(i);
				JSONObject jsonConfig = null;
				// When an item has no "config", jsonConfig stays null and each read below fails
				// inside its own try, so every setting falls back to its default.
				try{ jsonConfig = jsonItem.getJSONObject("config"); }
				catch(Exception e){}

				String img_name = "";
				try{img_name = jsonConfig.getString("image_nonactive");}
				catch(Exception e){}
				// Final copies so the posted Runnables below can read the names.
				final String final_img_name = img_name;
				String img_name_act="";
				try{img_name_act = jsonConfig.getString("image_active");}
				catch(Exception e){}
				final String final_img_name_act = img_name_act;
				
				// Zero when absent; the raw width and height are scaled by
				// LayoutUtility.getWidthComponent and getHeightComponent before use.
				int img_width = 0;
				try{img_width = jsonConfig.getInt("width");}
				catch(Exception e){}
				
				int img_height = 0;
				try{img_height = jsonConfig.getInt("height");}
				catch(Exception e){}
				
				int notification=0;
				try{ notification = jsonItem.getInt("notification"); }
				catch(Exception e){} 
				final int fNoti = notification;
				
				// The default is opaque light grey, used when the page gives no "text_color".
				int text_color = 0xFFCCCCCC;
				// The colour is given without '#': "FF0000" becomes "#FF0000", which is opaque
				// red; an unparsable value throws IllegalArgumentException, and the grey default
				// is kept.
				try{ text_color = Color.parseColor("#"+jsonConfig.getString("text_color")); }
				catch(Exception e){} 
				
				int text_size= 16;
				// Read as a string and parsed, so "20" gives 20; a non-numeric value keeps 16,
				// which setTextSize treats as scaled pixels.
				try{ text_size = Integer.parseInt(jsonConfig.getString("text_size")); }
				catch(Exception e){} 
				
				
				String text = "";
				try{ text = jsonItem.getString("text"); }
				catch(Exception e){} 
				
				TextView tvTitle = new TextView(context);
				tvTitle.setTextSize(text_size);
				tvTitle.setTextColor(text_color);
				
				// An empty title is GONE rather than invisible, so it takes no space inside the
				// item.
				if(!text.equals("")){
					tvTitle.setVisibility(VISIBLE);
					tvTitle.setText(text);
				}
				else
					tvTitle.setVisibility(GONE);
				
				final RelativeLayout itemLayout = new RelativeLayout(context);
				itemLayout.setLayoutParams(new LinearLayout.LayoutParams(
												LayoutUtility.getWidthComponent(img_width), 
												(LayoutUtility.getHeightComponent(img_height))));				
				itemLayout.setGravity(Gravity.CENTER);
				
				// One drawable is shared by both posted Runnables and any download tasks; they add
				// states to it after it is already the background.
				final StateListDrawable states = new StateListDrawable();
				// StateListDrawable picks the first state whose spec matches, and the empty
				// default spec matches everything. Pressed and focused must therefore be added
				// before the default, which is why this Runnable is posted first.
				Handler handler2 = new Handler(Looper.getMainLooper());
				handler2.post(new Runnable() {
				@Override 
				public void run(){
					// Remote images are cached by the last path segment: a name ending in
					// "/btn_on.png" is looked up as imgPath + "btn_on.png".
					if(final_img_name_act.indexOf("http://")!=-1){
						Bitmap btn_act;
						btn_act = LayoutUtility.reScalingImage(
								LayoutUtility.imgPath+
								final_img_name_act.substring(final_img_name_act.lastIndexOf("/")+1),
								1);
						
						// A null result means the file is not cached; style 1 makes the task add
						// the pressed and focused states once its download finishes.
						if(btn_act==null){
							BitmapDownloaderTask b = new BitmapDownloaderTask(states, 1); // use active image
							b.execute(final_img_name_act);
						}
						else{
							states.addState(new int[] {android.R.attr.state_pressed },
								new BitmapDrawable(getResources(),btn_act));

							states.addState(new int[] {android.R.attr.state_focused },
								new BitmapDrawable(getResources(),btn_act));
						}
					}
					else{
						Bitmap btn_act;
						btn_act = LayoutUtility.reScalingImage(LayoutUtility.zipPath+final_img_name_act,1);
						
						states.addState(new int[] {android.R.attr.state_pressed },
								new BitmapDrawable(getResources(),btn_act));

						states.addState(new int[] {android.R.attr.state_focused },
								new BitmapDrawable(getResources(),btn_act));
					}
				}});
				
				
				// Posted after the active-image Runnable on the same queue, so without downloads
				// the default state is added last. When a download runs, the order depends on when
				// it completes.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
				@Override 
				public void run(){
						
					
					if(final_img_name.indexOf("http://")!=-1){
						
						Bitmap btn;
						
						btn = LayoutUtility.reScalingImage(
										LayoutUtility.imgPath+
										final_img_name.substring(final_img_name.lastIndexOf("/")+1),
										1);
						
						
						if(btn==null){
							// Style -1 tells the task to add the bitmap as the default state.
							BitmapDownloaderTask b = new BitmapDownloaderTask(states, -1);
							b.execute(final_img_name);
						}
						else{
							// An empty state array matches every state, so this image shows
							// whenever no earlier state matches.
							states.addState(new int[] { }, new BitmapDrawable(getResources(),btn));
						}
						
					}
					else{
						Bitmap btn;
						btn = LayoutUtility.reScalingImage(LayoutUtility.zipPath+final_img_name,1);
						
						states.addState(new int[] { }, new BitmapDrawable(getResources(),btn)); // use normal image
					}
				}
				});

				// Attached while still empty; the drawable fills in as the posted Runnables and
				// tasks add states.
				itemLayout.setBackgroundDrawable(states);
				
				
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, 
						RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Pins the badge to the top-right corner of the button.
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // right
				param.addRule(RelativeLayout.ALIGN_PARENT_TOP); // top
				
				final TextView noti_tv = new TextView(context);
				noti_tv.setLayoutParams(param);
				noti_tv.setTextSize(10.0f);
				noti_tv.setTextColor(Color.WHITE);
				noti_tv.setTypeface(Typeface.DEFAULT_BOLD);
				noti_tv.setBackgroundResource(R.drawable.red_dot_not);
				noti_tv.setGravity(Gravity.CENTER);
				noti_tv.setPadding(0, 0, 0, 5);
				itemLayout.addView(tvTitle);
				itemLayout.addView(noti_tv);

				// The count appears only when positive; for example, 3 is shown as "3".
				if(notification>0){
					noti_tv.setVisibility(View.VISIBLE);
					noti_tv.setText(notification+"");
				}
				else
					noti_tv.setVisibility(View.GONE);
				

				JSONObject jsonAction = null;
				try{ jsonAction = jsonItem.getJSONObject("action"); }
				catch(Exception e){} 
				// Items without an "action" get no click listener and do not respond to taps.
				if(jsonAction!=null){
					final JSONObject f_jsonAction = jsonAction;
					itemLayout.setOnClickListener(new OnClickListener(){
						public void onClick(View v){
							// fNoti is the count captured at build time, so any click on an item
							// that had a badge hides it.
							if(fNoti>0)
								noti_tv.setVisibility(View.GONE);
							
							if(listener!=null)
								listener.onActionClick(ButtonView.this, v, f_jsonAction);
						}
					});
				}
				// Items go straight into this view, so the orientation and gravity set above
				// arrange them.
				this.addView(itemLayout);
			}
			
		}
		catch(Exception e){ e.printStackTrace(); }
	}
	
	/**
	 * Takes effect on the next click, because the click handler reads the field each time.
	 */
	public void setOnActionListener(OnActionListener listener){ this.listener = listener; }
	
	/**
	 * Get bitmap from URL using AsyncTask.
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
	    private String url;
	    /**
	     * A weak reference lets a discarded drawable be collected while its download is still
	     * running; the result is then dropped.
	     */
	    private WeakReference<StateListDrawable> statesReference;
	    /**
	     * -1 selects the default state; any other value selects pressed and focused.
	     */
	    private int state;
	    /**
	     * Constructor of the task
	     * @param states drawable that receives the downloaded image
	     * @param style -1 for the normal image, otherwise the pressed/focused image
	     */
	    public BitmapDownloaderTask(StateListDrawable states, int style) {  
	        statesReference = new WeakReference<StateListDrawable>(states);
	        this.state = style;
	    }
	    
	    @Override
	    protected Bitmap doInBackground(String... params) {
	    	Bitmap bitmap = null;
	    	try {
				   byte[] bImage = LayoutUtility.openFile(LayoutUtility.imgPath+params[0].substring(params[0].lastIndexOf("/")+1));
				   if(bImage!=null)
				     bitmap = BitmapFactory.decodeByteArray(bImage, 0, bImage.length);
				   else
				     bitmap = downloadBitmap(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
	    }
	    
	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	        if (isCancelled()) {
	            bitmap = null;
	        }
	        
	        if (statesReference != null) {
	            final StateListDrawable states = statesReference.get();
	            if (states != null) {
	                if(state==-1){
	                	if(states.getState().length!=0)
	                		states.addState(new int[] { }, new BitmapDrawable(getResources(),bitmap));
	                	else{
	                		try {
	                			Log.d("Layout","Wait");
	                			wait(500);
	                		
	                			states.addState(new int[] { }, new BitmapDrawable(getResources(),bitmap));
							} catch (InterruptedException e) {
								e.printStackTrace();
							}	                		
	                	}
	                }
	                else{
	                	// Pressed and focused each get their own BitmapDrawable wrapping the same
	                	// bitmap.
	                	states.addState(new int[] {android.R.attr.state_pressed },
						new BitmapDrawable(getResources(),bitmap));
	                	
	                	states.addState(new int[] {android.R.attr.state_focused },
						new BitmapDrawable(getResources(),bitmap));
	                }
	            }
	        }
	
	    }
	    /**
	     * Download bitmap from URL and cache it in the image folder.
	     * @param url image address
	     * @return the decoded bitmap, or null
	     * @throws IOException
	     */
	    private Bitmap downloadBitmap(String url) throws IOException {   		
	    	// Decodes the HTTP response and, on success, stores it as PNG under imgPath by last
	    	// path segment, so the next build finds it in the cache. On MalformedURLException or
	    	// IOException the request is made once more; an IOException from that attempt reaches
	    	// doInBackground, which returns null.
	    	Bitmap bitmap=null;
	        try {
	        	URL file = new URL(url);
				HttpURLConnection conn;
				
				conn = (HttpURLConnection)file.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				if(bitmap!=null){
					// saveFile takes a Vector of byte chunks; here it holds a single chunk with
					// the whole PNG.
					Vector<byte[]> vFile = new Vector<byte[]>();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value 100 has no effect on the output.
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			        byte[] bImg = bos.toByteArray();
					vFile.add(bImg);
					LayoutUtility.saveFile(LayoutUtility.imgPath, url.substring(url.lastIndexOf("/")+1), vFile);
				}
	        } 
	        catch (final MalformedURLException e) {
	        	e.printStackTrace();
	        	
	        	URL file = new URL(url);
				HttpURLConnection conn;
				
				conn = (HttpURLConnection)file.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				if(bitmap!=null){
					Vector<byte[]> vFile = new Vector<byte[]>();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			        byte[] bImg = bos.toByteArray();
					vFile.add(bImg);
					LayoutUtility.saveFile(LayoutUtility.imgPath, url.substring(url.lastIndexOf("/")+1), vFile);
				}
				conn.disconnect();
			} 
	        catch (final IOException e) {
	        	e.printStackTrace();
	        	
	        	URL file = new URL(url);
				HttpURLConnection conn;
				
				conn = (HttpURLConnection)file.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				if(bitmap!=null){
					Vector<byte[]> vFile = new Vector<byte[]>();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			        byte[] bImg = bos.toByteArray();
					vFile.add(bImg);
					LayoutUtility.saveFile(LayoutUtility.imgPath, url.substring(url.lastIndexOf("/")+1), vFile);
				}
				conn.disconnect();
			} 
			return bitmap;
	    }
	
	}

}
