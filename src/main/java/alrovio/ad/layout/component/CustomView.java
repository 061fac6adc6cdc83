package alrovio.ad.layout.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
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
import alrovio.ad.layout.util.LayoutUtility;

public class CustomView extends RelativeLayout{
	
	private OnActionListener listener = null;
	/**
	 * Kept so that processLayout can create child views after the constructor has started.
	 */
	private Context mContext;
	
	public CustomView(Context context, JSONObject json, OnActionListener listener) {
		super(context);
		this.listener = listener;
		mContext = context;
		
		try{
			// A missing "config" throws JSONException to the outer catch, which logs it and leaves
			// the view empty.
			JSONObject jsonConfig = json.getJSONObject("config");
			
			
			int height = 0;
			try{ height = jsonConfig.getInt("height");}
			catch(Exception e){}
			
			// A positive height is scaled, for example getHeightComponent(120); otherwise the
			// WRAP_CONTENT constant is stored in height and reused for the image views below.
			if(height>0){
				height = LayoutUtility.getHeightComponent(height);
				this.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, height));
			}else{
				height = RelativeLayout.LayoutParams.WRAP_CONTENT;
				this.setLayoutParams(new LayoutParams(
									RelativeLayout.LayoutParams.WRAP_CONTENT, 
									height));
			}
			
			String background_url = "";
			try{ background_url = jsonConfig.getString("background"); }
			catch(Exception e){}
			
			// The background image view is created only when a non-empty "background" is given.
			if(!background_url.equals("")){
				
				ImageView imgView = new ImageView(mContext);
				imgView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
				// FIT_XY stretches the background to fill the view, while the overlays below use
				// FIT_CENTER to keep their aspect ratio.
				imgView.setScaleType(ImageView.ScaleType.FIT_XY);
				
				if(background_url.indexOf("http://")!=-1){
					final String f_background_url = background_url;
					Bitmap bmp = LayoutUtility.reScalingImage(
							LayoutUtility.imgPath+
							f_background_url.substring(f_background_url.lastIndexOf("/")+1),
							1);
					
					if(bmp==null){
						// The download is started from a Runnable on the main looper, where
						// AsyncTask expects execute to be called.
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
						@Override 
						public void run(){
							BitmapDownloaderTask t = new BitmapDownloaderTask(imgView);
							t.execute(f_background_url);
						}
						});
					}
					else{
							imgView.setImageBitmap(bmp);
					}
				}
				else{
					Bitmap bg_bitmap = LayoutUtility.reScalingImage(LayoutUtility.zipPath+background_url,1);
					imgView.setImageBitmap(bg_bitmap);
				}					
				
				// Added first, so the overlays and items added later draw above it.
				this.addView(imgView);
			}
			
			JSONArray jsonUrlArray = null;
			JSONObject jsonOverlay = null;
			try{ jsonOverlay = jsonConfig.getJSONObject("image_overlay"); }
			catch(Exception e){}
			
			if(jsonOverlay!=null){
				
				// "item" may be an array or a single string; a single string is wrapped in a
				// one-element array so the loop handles both forms.
				try{ jsonUrlArray = jsonOverlay.getJSONArray("item");} // multiple item
				catch(Exception e){ String url="";
									try{ url = jsonOverlay.getString("item"); } //one item
									catch(JSONException ee){}
									jsonUrlArray = new JSONArray();
									jsonUrlArray.put(url);
				}
				
				if(jsonUrlArray!=null){
					for(int i=0;i<jsonUrlArray.length();i++){
						final ImageView imgView = new ImageView(context);
						// Each overlay fills the width and shares the section height, so the
						// overlays stack over the background in array order.
						imgView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
						imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
						final String url = jsonUrlArray.getString(i);
						
						if(jsonUrlArray.getString(i).indexOf("http://")!=-1){
							Bitmap bmp = LayoutUtility.reScalingImage(
							LayoutUtility.imgPath+
							url.substring(url.lastIndexOf("/")+1),
							1);
							
							
							if(bmp==null){
								Handler handler = new Handler(Looper.getMainLooper());
								handler.post(new Runnable() {
								@Override 
								public void run(){
									BitmapDownloaderTask t = new BitmapDownloaderTask(imgView);
									t.execute(url);
								}
								});
							}
							else{
									
									
									imgView.setImageBitmap(bmp);
									
								}
						}
						else{
							Bitmap bg_bitmap = LayoutUtility.reScalingImage(
									LayoutUtility.zipPath+
									jsonUrlArray.getString(i),
									1);
							imgView.setImageBitmap(bg_bitmap);
						}
						
						this.addView(imgView);

					}
				}
			}
						
			
			JSONArray jsonItems = null;
			// jsonItems stays null if parsing fails, and the section then has no items.
			try{ jsonItems = LayoutUtility.jsonParser(json, "item"); }
			catch(Exception e){}
			
			
			if(jsonItems!=null){
				for(int i=0; i<jsonItems.length(); i++){
					JSONObject jsonItemConfig = null;
					
					Log.d("Layout","JSON ITEM:"+jsonItems.getJSONObject(i).toString());
					
					try{ jsonItemConfig = jsonItems.getJSONObject(i).getJSONObject("config"); }
					catch(Exception e){e.printStackTrace();}
					
					// Items with a "config" are positioned by rules and margins; the others are
					// added with processLayout's own WRAP_CONTENT params.
					if(jsonItemConfig!=null){
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, 
								RelativeLayout.LayoutParams.WRAP_CONTENT);
						
						String position = "";
						try{ position = jsonItemConfig.getString("position"); }
						catch(Exception e){}
						
						// A value such as "right_bottom" splits into two tokens and adds
						// ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM. Unknown tokens are ignored,
						// and an empty value adds no rule, which leaves the item at the top-left.
						String[] positions = position.split("_");
						for(int j=0; j<positions.length; j++){
							if(positions[j].equalsIgnoreCase("left"))
								params.addRule(RelativeLayout.ALIGN_PARENT_LEFT); // left
							else if(positions[j].equalsIgnoreCase("right"))
								params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT); // right
							else if(positions[j].equalsIgnoreCase("top"))
								params.addRule(RelativeLayout.ALIGN_PARENT_TOP); // top
							else if(positions[j].equalsIgnoreCase("bottom"))
								params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM); // bottom
							else if(positions[j].equalsIgnoreCase("center"))
								params.addRule(RelativeLayout.CENTER_IN_PARENT); // center
						}

						int left_margin = 0;
						try{ left_margin = jsonItemConfig.getInt("left_margin"); }
						catch(Exception e){}
						
						int right_margin = 0;
						try{ right_margin = jsonItemConfig.getInt("right_margin"); }
						catch(Exception e){}
						
						int top_margin = 0;
						try{ top_margin = jsonItemConfig.getInt("top_margin"); }
						catch(Exception e){}
						
						int bottom_margin = 0;
						try{ bottom_margin = jsonItemConfig.getInt("bottom_margin"); }
						catch(Exception e){}
						
						// Left and right margins are scaled as widths, and top and bottom margins
						// as heights.
						params.setMargins(
							LayoutUtility.getWidthComponent(left_margin), 
							LayoutUtility.getHeightComponent(top_margin), 
							LayoutUtility.getWidthComponent(right_margin), 
							LayoutUtility.getHeightComponent(bottom_margin));

						JSONObject jsonLayout = null;
						try{ jsonLayout = jsonItems.getJSONObject(i); }
						catch(Exception e){}
						
						
						if(jsonLayout!=null){
							// processLayout receives the whole item and reads its "component"
							// entries.
							LinearLayout layout = processLayout(jsonLayout);
							layout.setLayoutParams(params);
							layout.setGravity(Gravity.CENTER_HORIZONTAL);
							this.addView(layout);
						}
					}else{
						JSONObject jsonLayout = null;
						try{ jsonLayout = jsonItems.getJSONObject(i); }
						catch(Exception e){}

						if(jsonLayout!=null){
							LinearLayout layout = processLayout(jsonLayout);
							this.addView(layout);
						}
					}
				}
			}
				
		}
		catch(Exception e){ 
			e.printStackTrace();
			LayoutUtility.log("CustomView", "Json Error : "+e.toString());
			
		}
	}
	
	/**
	 * Iterates the item's "component" entries and adds a view for each known type; unknown types
	 * are skipped. An exception stops the loop, but the layout built so far is still returned.
	 */
	private LinearLayout processLayout(JSONObject jsonLayout){
		LinearLayout component = new LinearLayout(mContext);
		component.setOrientation(LinearLayout.VERTICAL);
		
		try{
			component.setLayoutParams(new LayoutParams(
					LayoutParams.WRAP_CONTENT, 
					LayoutParams.WRAP_CONTENT));

			JSONArray jsonComponents = LayoutUtility.jsonParser(jsonLayout, "component");
			int componentLength = jsonComponents.length();
			
			for(int i=0; i<componentLength; i++){
				JSONObject jsonComponent = jsonComponents.getJSONObject(i);
				if(jsonComponent.getString("type").equals("button")){
					ButtonView btn_view = new ButtonView(mContext, jsonComponent);
					// Buttons and labels are set to WRAP_CONTENT; image, image_label and menu_list
					// views keep whatever params they set themselves.
					btn_view.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					btn_view.setOnActionListener(listener);
					component.addView(btn_view);
				}
				else if(jsonComponent.getString("type").equals("label")){
					LabelView label = new LabelView(mContext, jsonComponent);
					label.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
					label.setOnActionListener(listener);
					component.addView(label);
				}
				else if(jsonComponent.getString("type").equals("image")){
					PictureView picture = new PictureView(mContext, jsonComponent);
					picture.setOnActionListener(listener);
					component.addView(picture);
				}
				else if(jsonComponent.getString("type").equals("image_label")){
					ImageLabel image_label = new ImageLabel(mContext, jsonComponent);
					image_label.setOnActionListener(listener);
					component.addView(image_label);
				}
				else if(jsonComponent.getString("type").equals("menu_list")){
					MenuList menuList = new MenuList(mContext, jsonComponent);
					menuList.setOnActionListener(listener);
					component.addView(menuList);
				}
			}
		}
		
		catch(Exception e){ e.printStackTrace();
		LayoutUtility.log("LayoutDinamicActivity","error: "+e.toString());}
		
		
		return component; 
		
	}
	
	/**
	 * Only stores the listener; children built in the constructor already hold the value passed
	 * there.
	 */
	public void setOnActionListener(OnActionListener listener){ this.listener = listener; }
	
	/**
	 * Get bitmap from URL using AsyncTask.
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
	    private String url;
	    /**
	     * A weak reference lets a discarded ImageView be collected while its download is still
	     * running.
	     */
	    private WeakReference<ImageView> imageViewReference;
	    /**
	     * Constructor of the task
	     * @param imageView view that receives the downloaded image
	     */
	    public BitmapDownloaderTask(ImageView imageView) {  
	        imageViewReference = new WeakReference<ImageView>(imageView);
	    }
	    
	    @Override
	    protected Bitmap doInBackground(String... params) {	    	
			// No cache lookup is done here, because the constructor only starts this task after
			// reScalingImage found no cached copy.
			return downloadBitmap(params[0]);
	    }
	    
	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	        if (isCancelled()) {
	            bitmap = null;
	        }
	        
	        if (imageViewReference != null) {
	            final ImageView imageView = imageViewReference.get();
	            if (imageView != null) {
	                imageView.setImageBitmap(bitmap);
	            }
	        }
	    }
	    /**
	     * Download bitmap from URL and cache it in the image folder.
	     * @param url image address
	     * @return the decoded bitmap, or null on error
	     */
	    protected Bitmap downloadBitmap(String url){   		
	        try {
	        	URL file = new URL(url);
				HttpURLConnection conn;
				Bitmap bitmap=null;
				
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
				return bitmap;
	
	        } 
	        catch (final MalformedURLException e) {
	        	e.printStackTrace();
			} 
	        catch (final IOException e) {
	        	e.printStackTrace();
			} 
			return null;
	    }
	
	}
}
