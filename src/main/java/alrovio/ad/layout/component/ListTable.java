/*
 * Builds a scrolling list from a JSON description: the constructor reads an optional "config"
 * object (row height, row style, row background images, remove and arrow flags), adds an optional
 * header, and copies each "item" entry into vData, while an entry carrying a "type" sets up a
 * load-more footer instead. DataAdapter turns each vData entry into a row through processLayout
 * and gives every row the same StateListDrawable background. When the list scrolls to its end and
 * a load-more marker is pending, an HttpConnection request is sent, and dataReceived appends the
 * returned items and refreshes the adapter. Long-pressing a row, when enabled, sends a remove
 * request and drops the row locally. The conn field stays non-null while a request is pending,
 * which stops the scroll handler from starting another load-more until a response or error clears
 * it.
 */
package alrovio.ad.layout.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alrovio.ad.net.HttpConnection;
import com.alrovio.ad.net.HttpEventListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.component.R;
import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.util.LayoutUtility;

public class ListTable extends ListView implements HttpEventListener{
	/**
	 * Pending HTTP request; while non-null the scroll handler sends no load-more request, and
	 * dataReceived and dataError reset it to null.
	 */
	private HttpConnection conn;
	/**
	 * Header components receive the listener passed to the constructor, while rows read this field
	 * each time they are built or clicked.
	 */
	private OnActionListener listener = null;
	private Context mContext;
	/**
	 * Row style from config; "cell_bb" puts non-image components in a vertical column beside the
	 * images.
	 */
	private String item_type;
	/**
	 * Row height from config, handed to LayoutUtility.getHeightComponent for every row; it stays 0
	 * when the key is missing or not a number.
	 */
	private int item_height;
	private int img_width = 0;
	private int img_height = 100;
	private String image_background_nonactive;
	private String image_background_active;
	/**
	 * One drawable shared as the background of every row: the default state receives the nonactive
	 * image, and the pressed and focused states receive the active image, added after construction
	 * by posted runnables or download tasks.
	 */
	private StateListDrawable states; 
	/**
	 * One map per row with the optional keys "layout", "removeurl" and "action"; getCount and
	 * getView read it directly by position.
	 */
	private Vector<HashMap<String, Object>> vData;
	/**
	 * Set when a parsed item list holds an entry with a "type"; cleared at the start of each
	 * parse, so a page without such an entry ends paging.
	 */
	private boolean isLoad = false;
	/**
	 * URL requested for the next page; "null" when the load-more entry gives none.
	 */
	private String urlLoad = "";
	/**
	 * Footer holding a small spinner and the txtLoad text; it is removed once isLoad is false and
	 * is not added back.
	 */
	private LinearLayout loadLayout;
	private String txtLoad = "";
	private ProgressBar progressBar;
	private TextView tvLoad;
	private DataAdapter adapter;
	/**
	 * True only when config "removeabled" is exactly "yes"; it enables the long-press remove
	 * dialog on rows.
	 */
	private boolean removeabled = false;
	/**
	 * True only when config "arrow" is exactly "yes"; processLayout then appends an arrow image to
	 * every row.
	 */
	private boolean arrow = false;
	
	/**
	 * Parses json in a fixed order (config, header, items), then builds the footer and adapter;
	 * the header and footer are added before setAdapter, and the footer is taken off afterwards
	 * when nothing is left to load.
	 */
	public ListTable(Context context, JSONObject json, OnActionListener listener) {
		super(context);
		this.listener = listener;
		this.mContext = context;
		states = new StateListDrawable();
		vData = new Vector<HashMap<String, Object>>(); 
		// Weight 1 lets the list take the remaining space in a LinearLayout parent; these params
		// are replaced with plain list params when there is no config.
		this.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT,1f));         
		// A cache color hint of 0 is transparent, so the list draws no solid color behind the rows
		// while scrolling and the row backgrounds stay visible.
		this.setCacheColorHint(0);
		
		JSONObject config = null;
		
		// Each config value is read in its own try block, so a missing or malformed key leaves
		// only that setting at its default.
		try{
			config = json.getJSONObject("config");
		}catch(Exception e){
		}
		
		if(config != null){
			
			try{
				Integer.parseInt(config.getString("width"));
			}catch(Exception e){
			}

			try{
				Integer.parseInt(config.getString("height"));
			}catch(Exception e){
			}

			try{
				item_type = config.getString("item_type");
			}catch(Exception e){
			}

			try{
				item_height = Integer.parseInt(config.getString("item_height"));
			}catch(Exception e){
			}
			
			
			item_height = item_height;
			
			image_background_active = "null";
			try{
				image_background_active = config.getString("image_background_active");
			}catch(Exception e){
			}
			
			image_background_nonactive = "null";
			try{
				image_background_nonactive = config.getString("image_background_nonactive");
			}catch(Exception e){
			}
			
				
			// Both image setups are posted to the main looper, so states is changed and
			// getResources is used on the main thread.
			Handler handler01 = new Handler(Looper.getMainLooper());
			handler01.post(new Runnable() {
			   @Override
			   public void run() {
				    // A URL's cached copy is named by its hashCode plus ".jpg"; for example, a URL
				    // whose hashCode is 12345 is looked up as imgPath + "12345.jpg". On a miss, a
				    // StatesDownloaderTask with state -1 fetches the image and adds it as the
				    // default state.
				    if(image_background_nonactive.indexOf("http://") != -1){
						Bitmap btn = LayoutUtility.reScalingImage(LayoutUtility.imgPath+image_background_nonactive.hashCode()+".jpg", 1);
						if(btn == null){
							StatesDownloaderTask task = new StatesDownloaderTask(states, -1);
				        	task.execute(image_background_nonactive);
						}else{
				    		states.addState(new int[]{}, new BitmapDrawable(getResources(),btn));
						}
				    }else{
				    	// A non-URL value is looked up by hashCode in the same image path, and the
				    	// result is wrapped in a BitmapDrawable as it is.
				    	Bitmap btn = LayoutUtility.reScalingImage(LayoutUtility.imgPath+image_background_nonactive.hashCode()+".jpg", 1);
				    	states.addState(new int[]{}, new BitmapDrawable(getResources(),btn));
				    }
			   }
			});
			
			Handler handler02 = new Handler(Looper.getMainLooper());
			handler02.post(new Runnable() {
			   @Override
			   public void run() {
				    // Same lookup for the active image; state 1 tells the download task to add the
				    // image for the pressed and focused states.
				    if(image_background_active.indexOf("http://") != -1){
						   Bitmap btn_act = LayoutUtility.reScalingImage(LayoutUtility.imgPath+image_background_active.hashCode()+".jpg", 1);
							if(btn_act == null){
								StatesDownloaderTask task2 = new StatesDownloaderTask(states, 1);
					        	task2.execute(image_background_active);				        
							}else{		
								// The same bitmap backs both the pressed and focused states, so
								// the row is highlighted in either case.
								states.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(),btn_act));
								states.addState(new int[]{android.R.attr.state_focused}, new BitmapDrawable(getResources(),btn_act));
							}
					  }else{
						  Bitmap btn_act = LayoutUtility.reScalingImage(LayoutUtility.imgPath+image_background_active.hashCode()+".jpg", 1);
						  states.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(),btn_act));
						  states.addState(new int[]{android.R.attr.state_focused}, new BitmapDrawable(getResources(),btn_act));
				      }
			   }
			});
	        
	        // Only the exact value "yes" turns an option on; any other value or a missing key
	        // leaves it false.
	        try{
	        		String flagRemove = config.getString("removeabled");
	        		if(flagRemove.equals("yes")){
	        			removeabled = true;
	        		}
	        }catch(Exception e){
	        }
	        
	        try{
        			String flagArrow = config.getString("arrow");
        			if(flagArrow.equals("yes")){
        				arrow = true;
        			}
	        }catch(Exception e){
	        }
			
			
		}else{
			// Without config, the LinearLayout params set earlier are replaced with fill-parent
			// list params.
			this.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
		}
		
		// The header comes from header.layout.component; processHeader turns it into a vertical
		// stack that becomes the list header, and this happens only when at least one component is
		// present.
		JSONObject jsonHeader = null;
		
		try{
			jsonHeader = json.getJSONObject("header");
			
		}catch(Exception e){
			
		}
		
		if(jsonHeader != null){
			
			JSONObject jsonLayout = null;
			
			try{
				jsonLayout = jsonHeader.getJSONObject("layout");
			}catch(Exception e){
				
			}
			
			if(jsonLayout != null){
				JSONArray jsonComponents = null;
				
				try{
					jsonComponents = LayoutUtility.jsonParser(jsonLayout, "component");
				}catch(Exception e){
					
				}
				
				if((jsonComponents != null) && (jsonComponents.length() != 0)){
					LinearLayout fLayout = processHeader(jsonComponents);
					addHeaderView(fLayout);
				}
			}
		}
		
		// Each entry without a "type" becomes a row map in vData; an entry with a "type" counts as
		// the load-more marker and supplies footer text and the next URL instead of a row. If
		// several markers appear, the text and url of the last one win.
		JSONArray jsonItems = null;
		try{
			jsonItems = LayoutUtility.jsonParser(json,"item");
		}catch(Exception e){
		}
		if(jsonItems != null){
			isLoad = false;
			urlLoad = "null";
			for(int i = 0; i<jsonItems.length(); i++){
				String type = "null";
				try{
					type = jsonItems.getJSONObject(i).getString("type");
				}catch(Exception e){
				}
				// An item with no "type" key keeps the default "null" and is treated as a row.
				if(type.equals("null")){
					
					HashMap<String, Object> tmpData = new HashMap<String, Object>();
					
					JSONObject jsonLayout = null;
					try{
						jsonLayout = jsonItems.getJSONObject(i).getJSONObject("layout");
					}catch(JSONException e){
						
					}
					if(jsonLayout != null){
						tmpData.put("layout", jsonLayout);
					}
					
					// Optional keys are stored only when present, so getView and the remove dialog
					// get null for any absent key.
					String removeURL = "null";
					try{
						removeURL = jsonItems.getJSONObject(i).getString("removeurl");
					}catch(Exception e){
					}
					if(!removeURL.equals("null")){
						tmpData.put("removeurl", removeURL);
					}
					
					JSONObject jsonAction = null;
					try{
						jsonAction = jsonItems.getJSONObject(i).getJSONObject("action");
					}catch(JSONException e){
						
					}
					if(jsonAction != null){
						tmpData.put("action", jsonAction);
					}
					vData.add(tmpData);
					
				}else{//load more
					// The marker turns paging on; its text defaults to "load more" and its url to
					// "null".
					isLoad = true;
					txtLoad = "load more";
					try{
						txtLoad = jsonItems.getJSONObject(i).getString("text");
					}catch(Exception e){
					}
					urlLoad = "null";
					try{
						urlLoad = jsonItems.getJSONObject(i).getString("url");
					}catch(Exception e){
					}
				}
			}
		}
		// The footer centers the spinner and the label side by side across the full list width.
		loadLayout = new LinearLayout(context);
		loadLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		loadLayout.setGravity(Gravity.CENTER);

		progressBar =  new ProgressBar(context, null,
                android.R.attr.progressBarStyleSmall);
		progressBar.setPadding(5, 5, 5, 5);
		tvLoad = new TextView(context);
		
		loadLayout.addView(progressBar);
		loadLayout.addView(tvLoad);
		

		 
		// Footers are added before setAdapter, as older Android versions require; the footer is
		// removed below when no marker was found.
		this.addFooterView(loadLayout);

		adapter = new DataAdapter();
		this.setAdapter(adapter);        
		// Lets focusable children inside rows, such as buttons, receive focus.
		this.setItemsCanFocus(true);
		this.setDividerHeight(0);
		
		
		
		
		OnScrollListener scrollListener = new OnScrollListener(){
        		@Override
        		public void onScrollStateChanged(AbsListView view,int scrollState) {
	
        		}
			@Override
			public void onScroll(AbsListView view,int firstVisibleItem, int visibleItemCount,int totalItemCount) {
        			// Runs on every scroll callback; totalItemCount includes the header and
        			// footer. For example, with 20 rows and a footer the total is 21, and loading
        			// starts once firstVisibleItem 13 plus visibleItemCount 8 reach 21. The null
        			// check on conn stops repeated callbacks from sending duplicate requests.
        			if((firstVisibleItem+visibleItemCount >= totalItemCount) && isLoad)
        			{
        				Log.d("Layout","load");
        				if(conn == null){
    						conn = new HttpConnection(ListTable.this);
    						// The "loadmore" tag sends the response to the matching branch of
    						// dataReceived.
    						conn.connectionGet("loadmore", urlLoad);
    					}	
        	            
        			}
        		}
		};
		this.setOnScrollListener(scrollListener);
		
		if(!isLoad){
			this.removeFooterView(loadLayout);
		}else{
			tvLoad.setText(txtLoad);
		}

	}
	
	
	public void setOnActionListener(OnActionListener listener) {
		this.listener = listener;
	}
	
	/**
	 * Builds one row from a layout's component array. Each known type becomes its view with the
	 * listener and a tag naming the type, and unknown types are skipped. The tags then decide
	 * placement, and an arrow is appended last when enabled. Any exception is logged, and whatever
	 * has been built so far is returned.
	 */
	private LinearLayout processLayout(JSONObject jsonLayout){
		LinearLayout component = new LinearLayout(mContext);
		component.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		ButtonView btn_view;
		LabelView label;
		PictureView picture;
		ArrayList<View> arrLayout = new ArrayList<View>();
		component.setOrientation(LinearLayout.HORIZONTAL);
		component.setGravity(Gravity.CENTER);
		
		try {
			
			JSONArray jsonComponents = LayoutUtility.jsonParser(jsonLayout,"component");
			JSONObject jsonComponent;
			int componentLength = jsonComponents.length();
			
			for (int i=0; i<componentLength;i++) {
				jsonComponent = jsonComponents.getJSONObject(i);
				
				if(jsonComponent.getString("type").equals("button")){
					btn_view = new ButtonView(mContext, jsonComponent);
					btn_view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
					btn_view.setOnActionListener(listener);
					btn_view.setTag("button");
					arrLayout.add(btn_view);
				}else if(jsonComponent.getString("type").equals("label")){
					label = new LabelView(mContext, jsonComponent);
					label.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
					label.setOnActionListener(listener);
					label.setPadding(5, 5, 0,0);
					label.setTag("label");
					arrLayout.add(label);
				}else if(jsonComponent.getString("type").equals("image")){
					picture = new PictureView(mContext.getApplicationContext(), jsonComponent);
					picture.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.FILL_PARENT));
					picture.setPadding(3, 3, 3,3);
					picture.setOnActionListener(listener);
					picture.setTag("image");
					arrLayout.add(picture);
				}else if(jsonComponent.getString("type").equals("image_label")){
					ImageLabel image_label = new ImageLabel(mContext, jsonComponent);
					image_label.setOnActionListener(listener);
					image_label.setTag("image_label");
					arrLayout.add(image_label);
				}
			}
			
			// item_type is only set from config, so it is null when there is no config or no
			// "item_type", and the row then uses the layout in the else branch below.
			if("cell_bb".equals(item_type)){
				LinearLayout verticalLayout = new LinearLayout(mContext.getApplicationContext());
				verticalLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1f)); 
				verticalLayout.setOrientation(LinearLayout.VERTICAL);
				// Non-image views are stacked in one column placed to the right of the images, and
				// the images stay in the horizontal row in their original order.
				for(int i=0; i<arrLayout.size();i++){
					if(!arrLayout.get(i).getTag().toString().equals("image")){
						verticalLayout.addView(arrLayout.get(i));
					}else{
						component.addView(arrLayout.get(i));
					}
				}
				component.addView(verticalLayout);
			}else{
				// Each image is inserted at index 0, so images sit on the left in reverse order;
				// for example, [label, image A, image B] becomes B, A, label. If the last
				// component is not an image, it gets weight 1 and fills the remaining width.
				for(int i=0; i<arrLayout.size();i++){
					if(!arrLayout.get(i).getTag().toString().equals("image")){
						component.addView(arrLayout.get(i));
						if(i == (arrLayout.size()-1)){
							arrLayout.get(i).setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,1f)); 
						}
					}else{
						component.addView(arrLayout.get(i),0);
					}
				}
			}
			
			// The arrow is added after all components, so it sits at the right end of the row.
			if(arrow){
				ImageView arrow = new ImageView(mContext);
				arrow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.FILL_PARENT));
				arrow.setScaleType(ScaleType.CENTER);
				arrow.setImageResource(LayoutConfig.MENU_LIST_ARROW_ROUND);
		        component.addView(arrow);
			}

			
		} catch (Exception e) {
			e.printStackTrace();
			LayoutUtility.log("LayoutDinamicActivity", "error: " + e.toString());
		}
		
		return component;
	}
	
	/**
	 * Stacks header components vertically in JSON order; unlike rows, it also accepts
	 * "customview", which receives the listener through its constructor, and it sets no tags or
	 * layout params.
	 */
	private LinearLayout processHeader(JSONArray jsonComponents){
		LinearLayout component = new LinearLayout(mContext);
		component.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
		ButtonView bnt_view;
		LabelView label;
		PictureView picture;
		component.setOrientation(LinearLayout.VERTICAL);
		try{
			int componentLength = jsonComponents.length();
			JSONObject jsonComponent;
			for (int i=0; i<componentLength;i++) {
				jsonComponent = jsonComponents.getJSONObject(i);
				
				if(jsonComponent.getString("type").equals("button")){
					bnt_view = new ButtonView(mContext, jsonComponent);
					bnt_view.setOnActionListener(listener);
					component.addView(bnt_view);
				}else if(jsonComponent.getString("type").equals("label")){
					label = new LabelView(mContext, jsonComponent);
					label.setOnActionListener(listener);
					component.addView(label);
				}else if(jsonComponent.getString("type").equals("image")){
					picture = new PictureView(mContext.getApplicationContext(), jsonComponent);
					picture.setOnActionListener(listener);
					component.addView(picture);
				}else if(jsonComponent.getString("type").equals("image_label")){
					ImageLabel image_label = new ImageLabel(mContext, jsonComponent);
					image_label.setOnActionListener(listener);
					component.addView(image_label);
				}else if(jsonComponent.getString("type").equals("customview")){
					CustomView custom = new CustomView(mContext, jsonComponent, listener);
					component.addView(custom);
				}
				
			}
		}catch(Exception e){
			e.printStackTrace();
			LayoutUtility.log("LayoutDinamicActivity", "error: " + e.toString());
		}
		return component;
	}

	/**
	 * Walks the view tree depth first, recursing into nested groups, and sets every ImageView it
	 * finds to the thumb drawable.
	 */
	private void clearImageViewInViewGroup(ViewGroup viewGroup) 
	{ 
		for (int i=0; i<viewGroup.getChildCount();i++) 
		{ 
			View v = viewGroup.getChildAt(i); 
			if(v instanceof ViewGroup) { 
				
				clearImageViewInViewGroup((ViewGroup) v); 
				
			} else if(v instanceof ImageView) { 
				ImageView imgView = (ImageView) v; 
				imgView.setImageResource(R.drawable.thumb);
				
			} 
		} 
	}
	
	/**
	 * Loads a bitmap from a URL on a background thread and sets it on an ImageView held through a
	 * weak reference, so the view can be collected while the download runs.
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	    private String url;
	    private final WeakReference<ImageView> imageViewReference;

	    public BitmapDownloaderTask(ImageView imageView) {
	        imageViewReference = new WeakReference<ImageView>(imageView);
	    }
	    	
	    @Override
	    protected Bitmap doInBackground(String... params) {
	        return downloadBitmap(params[0]);
	        
	    }
	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	        // A cancelled task passes a null bitmap to the view, which clears its image.
	        if (isCancelled()) {
	            bitmap = null;
	        }
	        
	        if (imageViewReference != null) {
	            ImageView imageView = imageViewReference.get();
	            if (imageView != null) {
	                imageView.setImageBitmap(bitmap);
	            }
	        }
	    }
	    
	    /**
	     * Decodes the response stream directly; on success, the bitmap is re-encoded as PNG at
	     * quality 100 and saved under the URL's last path segment, so a URL ending in "/a/pic.jpg"
	     * is stored as "pic.jpg". Errors are printed and give null.
	     */
	    private Bitmap downloadBitmap(String url) {
	    	URL file;
		try {
			file = new URL(url);
	    	
		
	    	HttpURLConnection conn = (HttpURLConnection) file.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            
            Bitmap bitmap = BitmapFactory.decodeStream(is);
            if(bitmap != null){
				Vector<byte[]> vFile = new Vector<byte[]>();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(CompressFormat.PNG, 100 , bos);
				byte[] bImg = bos.toByteArray();
				vFile.addElement(bImg);
				LayoutUtility.saveFile(LayoutUtility.imgPath, url.substring(url.lastIndexOf("/")+1) , vFile);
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
	
	/**
	 * Serves one row per vData entry; getItem and getItemId return null and 0, so row clicks go
	 * through listeners set on each row rather than through item data.
	 */
	class DataAdapter extends BaseAdapter{
		LinearLayout mainV;
		LinearLayout mainView;
		LinkedList<LinearLayout> list_v = new LinkedList<LinearLayout>();
		
		
		Handler bhan = new Handler();
		public DataAdapter(){
			list_v.clear();
		}
		@Override
		public int getCount() {
			return vData.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		
		/**
		 * Holds the action of the most recently built row; an entry without "action" sets it to
		 * null.
		 */
		JSONObject jsonAction = null;
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) { 

			HashMap<String, Object> hData = vData.get(position) ;
			JSONObject jsonLayout = (JSONObject)hData.get("layout");
			

				if(convertView == null)
				{
					mainView = new LinearLayout(mContext.getApplicationContext());
					mainView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
					mainView.setPadding(2, 2, 2, 2);
				}
				else
				{
					mainView = (LinearLayout)convertView;
				}
				
				mainView = processLayout(jsonLayout);
				mainView.setPadding(2, 2, 2, 2);
				mainView.setBackgroundDrawable(states);
				mainView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, LayoutUtility.getHeightComponent(item_height)));
				
				try {
					jsonAction = (JSONObject)hData.get("action");
				} catch (Exception e) {
				}
				
				// keep this row's own view and action for the click handler
				final LinearLayout itemView = mainView;
				final JSONObject finalJsonAction = jsonAction;
				// The click is forwarded only when the entry has an action, and the row view is
				// passed as both view arguments.
				mainView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if(finalJsonAction != null){
							listener.onActionClick(itemView, itemView, finalJsonAction);
						}
					}
				});
				
				if(removeabled){
					// index is the position at the time the row was built; the dialog removes the
					// vData entry at that index.
					final int index = position;
					mainView.setOnLongClickListener(new OnLongClickListener() {
						
						@Override
						public boolean onLongClick(View v) {
							
							final CharSequence[] items = {"Remove", "Cancel"};

							AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
							builder.setTitle("Do you want to remove it?");
							builder.setItems(items, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int item) {
									// Item 0 is "Remove": the request goes out with the row's
									// removeurl, then the row is dropped from vData and the list
									// refreshed; exceptions from the request are printed. Choosing
									// "Cancel" only closes the dialog.
									if(item == 0){
										try{
											String removeUrl = (String)vData.get(index).get("removeurl");
											// Setting conn here also holds off load-more until the
											// remove response or error resets it.
											conn = new HttpConnection(ListTable.this);
											conn.connectionGet("remove", removeUrl);
										}catch(Exception e){
											e.printStackTrace();
										}
										vData.remove(index);
										adapter.notifyDataSetChanged();
									}
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
							
							return true;
						}
					});
				}
				
			return mainView;
		}
	}
	
	@Override
	public void dataReceived(String typeGet, byte[] content) {
		if(typeGet.equals("loadmore")){
			JSONObject json = null;
			try{
				String str = new String(content,"UTF-8");
				json = new JSONObject(str);
			}catch(Exception e){
				e.printStackTrace();
				try{
					String str = new String(content);
					json = new JSONObject(str);
				}catch(Exception e2){
					e2.printStackTrace();
				}
			}
			
			if(json != null){
				
				JSONArray jsonItems = null;
				try{
					jsonItems = LayoutUtility.jsonParser(json.getJSONObject("response"),"item");
				}catch(Exception e){
				}
				if(jsonItems != null){
					// Reset before parsing; for example, a last page that holds only plain rows
					// leaves isLoad false, and the footer is then removed.
					isLoad = false;
					urlLoad = "null";
					for(int i = 0; i<jsonItems.length(); i++){
						String type = "null";
						try{
							type = jsonItems.getJSONObject(i).getString("type");
						}catch(Exception e){
						}
						if(type.equals("null")){
							
							HashMap<String, Object> tmpData = new HashMap<String, Object>();
							
							JSONObject jsonLayout = null;
							try{
								jsonLayout = jsonItems.getJSONObject(i).getJSONObject("layout");
							}catch(JSONException e){}
							if(jsonLayout != null){
								tmpData.put("layout", jsonLayout);
							}
							
							String removeURL = "null";
							try{
								removeURL = jsonItems.getJSONObject(i).getString("removeurl");
							}catch(Exception e){
							}
							if(!removeURL.equals("null")){
								tmpData.put("removeurl", removeURL);
							}
							
							JSONObject jsonAction = null;
							try{
								jsonAction = jsonItems.getJSONObject(i).getJSONObject("action");
							}catch(JSONException e){}
							if(jsonAction != null){
								tmpData.put("action", jsonAction);
							}
							vData.add(tmpData);
							
						}else{//load more
							isLoad = true;
							txtLoad = "load more";
							try{
								txtLoad = jsonItems.getJSONObject(i).getString("text");
							}catch(Exception e){
							}
							urlLoad = "null";
							try{
								urlLoad = jsonItems.getJSONObject(i).getString("url");
							}catch(Exception e){
							}
						}
					}
				}
				// Footer removal or relabelling and the adapter refresh run in one main-thread
				// message, after vData has grown.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
				   @Override
				   public void run() {
						 if(!isLoad){
							 removeFooterView(loadLayout);
						 }else{
							 tvLoad.setText(txtLoad);
						 }
						 adapter.notifyDataSetChanged();
				   }
				});
				
			}
		}else if(typeGet.equals("remove")){
			// nothing to do once a remove request has completed
		}
		// Clearing conn for every tag lets the next scroll to the end request the following page.
		conn = null;
	}
	
	
	@Override
	public void dataError(String type, String desc) {
		
		conn = null;
	}
	
	/**
	 * Fetches a row background image in the background and adds it to the weakly held
	 * StateListDrawable; state -1 adds it as the default state, and any other value adds it for
	 * pressed and focused.
	 */
	class StatesDownloaderTask extends AsyncTask<String, Void, Bitmap> {

	    private String url;
	    private int state;
	    private final WeakReference<StateListDrawable> statesReference;

	    public StatesDownloaderTask(StateListDrawable states, int style) {
	    	statesReference = new WeakReference<StateListDrawable>(states);
	    	this.state = style;
	    }
	    	
	    @Override
	    protected Bitmap doInBackground(String... params) {
	    	
	    	Bitmap bitmap = null;
			
			try{
				// First reads a stored file named by the URL's last path segment and decodes its
				// bytes; when nothing is returned, it downloads instead. An IOException from
				// either path is printed and yields null.
				byte[] bImage = LayoutUtility.openFile(LayoutUtility.imgPath+params[0].substring(params[0].lastIndexOf("/")+1));
				if(bImage == null){
					bitmap = downloadBitmap(params[0]);
				}else{
					bitmap = BitmapFactory.decodeByteArray(bImage, 0, bImage.length);
				}
				
				
				
			}catch(IOException e2){
				e2.printStackTrace();
			}
			
			
			return bitmap;
	    }
	    
	    @Override
	    protected void onPostExecute(Bitmap bitmap) {
	        if (isCancelled()) {
	            bitmap = null;
	        }
	        
	        if (statesReference != null) {
	        	StateListDrawable states = statesReference.get();
	            if (states != null) {
	            	// A null bitmap from a failed fetch or a cancel is still wrapped and added.
	            	if(state != -1){
	            		states.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(getResources(), bitmap));
	            		states.addState(new int[]{android.R.attr.state_focused}, new BitmapDrawable(getResources(), bitmap));
	    	        }else{
	    	        	states.addState(new int[]{}, new BitmapDrawable(getResources(), bitmap));
	    	        }
	            }
	        }
	    }
	    
		/**
		 * Decodes the URL's stream and, on success, saves PNG bytes under the URL's hashCode plus
		 * ".jpg", the same name the constructor looks up. On MalformedURLException or IOException,
		 * the whole fetch is tried once more inside the handler, and an exception from that second
		 * try reaches doInBackground.
		 */
		private Bitmap downloadBitmap(String url) throws IOException {
	    	URL file;
	    	
    		Bitmap bitmap = null;
    		
			try {
				file = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) file.openConnection();
	            conn.setDoInput(true);
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            
	            bitmap = BitmapFactory.decodeStream(is);
	            if(bitmap != null){
					Vector<byte[]> vFile = new Vector<byte[]>();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(CompressFormat.PNG, 100 , bos);
					byte[] bImg = bos.toByteArray();
					vFile.addElement(bImg);
					LayoutUtility.saveFile(LayoutUtility.imgPath, url.hashCode()+".jpg" , vFile);
	            }
			} catch (MalformedURLException e) {
				e.printStackTrace();
				
					file = new URL(url);
		    	
			    	HttpURLConnection conn = (HttpURLConnection) file.openConnection();
		            conn.setDoInput(true);
		            conn.connect();
		            InputStream is = conn.getInputStream();
		            
		            bitmap = BitmapFactory.decodeStream(is);
		            if(bitmap != null){
						Vector<byte[]> vFile = new Vector<byte[]>();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						bitmap.compress(CompressFormat.PNG, 100 , bos);
						byte[] bImg = bos.toByteArray();
						vFile.addElement(bImg);
						LayoutUtility.saveFile(LayoutUtility.imgPath, url.hashCode()+".jpg" , vFile);
		            }
		            conn.disconnect();
				
			} catch (IOException e) {
				e.printStackTrace();
				
					file = new URL(url);
		    	
			    	HttpURLConnection conn = (HttpURLConnection) file.openConnection();
		            conn.setDoInput(true);
		            conn.connect();
		            InputStream is = conn.getInputStream();
		            
		            bitmap = BitmapFactory.decodeStream(is);
		            if(bitmap != null){
						Vector<byte[]> vFile = new Vector<byte[]>();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						bitmap.compress(CompressFormat.PNG, 100 , bos);
						byte[] bImg = bos.toByteArray();
						vFile.addElement(bImg);
						LayoutUtility.saveFile(LayoutUtility.imgPath, url.hashCode()+".jpg" , vFile);
		            }
		            conn.disconnect();
				}
	        return bitmap;
	    }
	}
	

}
