/*
 * Builds a tabbed product grid from a layout JSON. The constructor reads sizing and border
 * settings from "config", and reads "menu" into one ProductHighlightData per tab, holding the
 * tab's icon or title and its per-item lists. It then stacks a scrolling row of tab views above
 * one GridView per tab, with only the selected grid visible. onClick swaps tab backgrounds and
 * grid visibility and records tabIndex, which the grids' item listeners use to find the clicked
 * item's action for the OnActionListener. Tab icons and grid thumbnails are read from a file cache
 * keyed by the URL's last path segment, or else fetched by BitmapDownloaderTask, which writes that
 * cache.
 */
package alrovio.ad.layout.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.util.LayoutUtility;

public class ProductHighlight extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	/**
	 * tabView and grid are parallel arrays: index i of each belongs to phData entry i, and tab i
	 * carries i as its tag.
	 */
	private LinearLayout[] tabView;
	private GridView[] grid;
	private ArrayList<ProductHighlightData> phData;
	/**
	 * screenWidth is not the display width but the side of one grid cell: the display width
	 * divided by col, or by 4 when col is 0. tabIndex is the tab whose grid is visible.
	 */
	private int tabIndex, row, col, border, height, width, screenWidth ;
	private String border_color;
	private String align = "left";
	private OnActionListener listener = null;
	private Handler handler;
	
	/**
	 * The context must be an Activity, because the cell size is read from its window manager. Each
	 * numeric config key is read as a string and parsed, so a missing or non-numeric value falls
	 * back to 0. If "config" itself is missing, the JSONException skips all of these, leaving the
	 * int fields and screenWidth at 0.
	 */
	public ProductHighlight(Context context, JSONObject layoutJson) {
		super(context);
		this.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		mContext = context;
		tabIndex = 0;
		phData = new ArrayList<ProductHighlightData>();
		JSONObject config = null;
		try {
			config = layoutJson.getJSONObject("config");
			
			
			row = 0;
			try{ row = Integer.parseInt(config.getString("row")); }catch(Exception e){row = 0;}
			col = 0;
			try{ col = Integer.parseInt(config.getString("col")); }catch(Exception e){col = 0;}
			
			
			width = 0;
			try{ width = Integer.parseInt(config.getString("width")); }catch(Exception e){width = 0;}
			height = 0;
			try{ height = Integer.parseInt(config.getString("height")); }catch(Exception e){height = 0;}
			border = 0;
			try{ border = Integer.parseInt(config.getString("border")); }catch(Exception e){border = 0;}
			border_color = "#000000";
			// The config value is given without the leading '#', which is added here. getView
			// passes the result to Color.parseColor, which throws IllegalArgumentException for a
			// value it cannot parse.
			try{ border_color = "#"+config.getString("border_color"); }catch(Exception e){border_color = "#000000";}
			align = "left";
			try{ align = config.getString("align"); }catch(Exception e){align = "left";}
			width = (int) (((double)width)*1.000);
			height = (int) (((double)height)*1.000);
			// Example: a 720-pixel-wide display with col 3 gives cells 240 pixels square; with col
			// absent it gives 720 / 4 = 180.
			screenWidth = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth()/(col != 0 ? col : 4);
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		try {
			// Each "menu" entry becomes one tab, with "" or 0 for a missing title, image or size.
			// A menu entry without an "item" array throws JSONException, which ends the loop, so
			// earlier tabs are kept and later ones are dropped.
			JSONArray menu = LayoutUtility.jsonParser(layoutJson, "menu");
			for(int i = 0; i < menu.length();i++){
				JSONObject menuItem = menu.getJSONObject(i);
				String title = "";
				try{ title = menuItem.getString("title"); }catch(Exception e){title = "";}
				String imageURL = "";
				try{ imageURL = menuItem.getString("image"); }catch(Exception e){imageURL = "";}
				int image_height = 0;
				try{ image_height = Integer.parseInt(menuItem.getString("image_height")); }catch(Exception e){image_height = 0;}
				int image_width = 0;
				try{ image_width = Integer.parseInt(menuItem.getString("image_width")); }catch(Exception e){image_width = 0;}
				ProductHighlightData tphd = new ProductHighlightData(title, imageURL, image_height, image_width);
				JSONArray item = menuItem.getJSONArray("item");
				for(int j = 0; j < item.length(); j++){
					// Each field is appended to its own list independently, so a missing key
					// shifts that list against the others; the lists stay aligned only when every
					// item has every field. The action list alone gets null for a missing action.
					try{ tphd.setTitle(item.getJSONObject(j).getString("title")); }catch(Exception e){}
					try{ tphd.setImageUrl(item.getJSONObject(j).getString("image")); }catch(Exception e){}
					try{ tphd.setDescription(item.getJSONObject(j).getString("description")); }catch(Exception e){}
					try{ tphd.setThumbUrl(item.getJSONObject(j).getString("thumbnail")); }catch(Exception e){}
					try{ tphd.setJsonAction(item.getJSONObject(j).optJSONObject("action")); }catch(Exception e){}
				}
				phData.add(tphd);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		setOrientation(VERTICAL);
		
		ScrollView tabScroll = new ScrollView(mContext);
		LinearLayout tabLayout = new LinearLayout(mContext);
		if(align.equals("right")){
			tabLayout.setGravity(Gravity.RIGHT);
		}
		// Both arrays are sized from phData, so every tab gets exactly one grid. An empty menu
		// leaves both empty and adds only an empty tab strip.
		tabView = new LinearLayout[phData.size()];
		grid = new GridView[phData.size()];
		for(int i = 0; i < tabView.length; i++){
			tabView[i] = new LinearLayout(mContext);
			// The tab's size comes from the menu entry's image_width and image_height, which are 0
			// when absent.
			tabView[i].setLayoutParams(new LayoutParams(phData.get(i).getImageWidth(),phData.get(i).getImageHeight()));
			tabView[i].setGravity(Gravity.CENTER);
			tabView[i].setTag(i);
			tabView[i].setOnClickListener(this);
			// An icon URL takes precedence over a title, and a tab with neither stays an empty
			// clickable box.
			if(phData.get(i).getTabUrl().length() != 0){
				final ImageView tabIcon = new ImageView(mContext);
				tabIcon.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				final int index = i;
				// The lookup is posted to the main looper, so it runs after the constructor
				// returns. The icon view is added to the tab at once and filled in later. The loop
				// index is copied to the final index because the runnable cannot capture the
				// changing loop variable.
				Handler handler = new Handler( Looper.getMainLooper() );
				handler.post( new Runnable(){
					public void run(){
				// use the cached tab image if present, otherwise download it
				Bitmap imageContact = LayoutUtility.reScalingImage(LayoutUtility.imgPath+phData.get(index).getTabUrl().substring(phData.get(index).getTabUrl().lastIndexOf("/")+1) , 1);
				if(imageContact != null){
					tabIcon.setImageBitmap(imageContact);
				}else{
					BitmapDownloaderTask task = new BitmapDownloaderTask(tabIcon);
				    task.execute(phData.get(index).getTabUrl());
				}
					}
				} );
				tabView[i].addView(tabIcon);
			}else if(phData.get(i).getTabTitle().length() != 0){
				TextView textTab = new TextView(context);
				textTab.setText(phData.get(i).getTabTitle());
				textTab.setPadding(5, 2, 5, 2);
				tabView[i].addView(textTab);
			}
			// Only the first tab starts active, which matches the first grid being the only one
			// left visible below.
			if(i == 0 ){ tabView[i].setBackgroundResource(LayoutConfig.PRODUCT_HILIGHT_MENU_BG_ACT); }
			else{ tabView[i].setBackgroundResource(LayoutConfig.PRODUCT_HILIGHT_MENU_BG_INACT); }
			tabLayout.addView(tabView[i]);
		}		
		tabScroll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		tabScroll.addView(tabLayout);
		// The tab strip is added before the grids, so in this vertical layout it sits on top.
		addView(tabScroll);
		LinearLayout gridLayout = new LinearLayout(mContext);
		gridLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		for(int i = 0; i < grid.length; i++){
			grid[i] = new GridView(mContext);
			grid[i].setBackgroundColor(Color.LTGRAY);
			grid[i].setVerticalScrollBarEnabled(false);
			// The grid is row cells tall: screenWidth 180 with row 2 gives 360 pixels, and row 0
			// gives a zero-height grid. The column count is fixed at 4 whatever col is.
			grid[i].setLayoutParams(new AbsListView.LayoutParams(LayoutParams.FILL_PARENT, screenWidth*row));
			grid[i].setNumColumns(4);
			grid[i].setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
			// The adapter receives the very list objects ProductHighlightData holds. Its cell
			// count comes from the thumbnail URL list.
			grid[i].setAdapter(new ImageAdapter(mContext, phData.get(i).getThumbUrlArray(),phData.get(i).getTitleArray(),phData.get(i).getThumbImgArray()));
			grid[i].setGravity(Gravity.CENTER);
			if(i != 0){
				grid[i].setVisibility(GONE);
			}
			// The listener reads tabIndex rather than i. Only the visible grid can be clicked, and
			// onClick sets tabIndex to that grid's index, so the two agree. While no listener is
			// set, clicks do nothing.
			grid[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
					if(listener != null){
						
						// pos indexes this tab's action list, which holds one entry per item
						// (null where "action" is missing), so such items fire nothing.
						JSONObject action = phData.get(tabIndex).getJsonAction(pos);
						if(action != null){
							listener.onActionClick(ProductHighlight.this, view, action);
						}
					}
				}
			});
			addView(grid[i]);
		}
	}
	
	public void requestLayout(){
		super.requestLayout();
	}
	
	public void setOnActionListener(OnActionListener listener){
		this.listener = listener;
	}

	@Override
	public void onClick(View v) {
		// Every tab is visited, so the clicked one becomes active and all others inactive. Its
		// tag, set to its index in the constructor, is parsed back to an int for the comparison.
		LinearLayout tv = (LinearLayout) v;
		for(int i = 0; i < tabView.length; i++){
			if(Integer.parseInt(tv.getTag().toString()) == i){
				tabIndex = i;
				tabView[i].setBackgroundResource(LayoutConfig.PRODUCT_HILIGHT_MENU_BG_ACT);
				grid[i].setVisibility(VISIBLE);
			}else{
				tabView[i].setBackgroundResource(LayoutConfig.PRODUCT_HILIGHT_MENU_BG_INACT);
				grid[i].setVisibility(GONE);
			}
		}
						
	}
	
	/**
	 * This is an inner class, so its cells read the outer screenWidth, width, height, border and
	 * border_color.
	 */
	public class ImageAdapter extends BaseAdapter {
	    int mGalleryItemBackground;
	    private Context mContext;
	    private Bitmap bgImg;
	    private ArrayList<String> imgUrl;
	    private ArrayList<String> title;
	    private ArrayList<Bitmap> thumbImg;

	    public ImageAdapter(Context c, ArrayList<String> imgUrl,ArrayList<String> title, ArrayList<Bitmap> img) {
	        mContext = c;
	        this.imgUrl = imgUrl;
	        this.title = title;
	        this.thumbImg = img;
	        // The placeholder is decoded once per adapter and shared by every cell until that
	        // cell's own image arrives.
	        bgImg = BitmapFactory.decodeResource(getResources(),LayoutConfig.THUMB_IMAGE);
	    }

	    /**
	     * The number of cells equals the number of thumbnail URLs in the tab.
	     */
	    public int getCount() {
	        return imgUrl.size();
	    }

	    public Object getItem(int position) {
	        return position;
	    }

	    public long getItemId(int position) {
	        return position;
	    }
	    /**
	     * Example: offset -2 gives 1 / 4 = 0.25 and offset 0 gives 1. The focused flag does not
	     * affect the result.
	     */
	    public float getScale(boolean focused, int offset) {
            /* Formula: 1 / (2 ^ offset) */
            return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
    	}
	    /**
	     * Each call builds a fresh cell: a screenWidth-square RelativeLayout centring a
	     * width-by-height box whose background is border_color. Padding of border pixels on each
	     * side leaves that colour showing as a frame around the image.
	     */
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	
			RelativeLayout view = new RelativeLayout(mContext);
			view.setLayoutParams(new AbsListView.LayoutParams(screenWidth, screenWidth));			
			LinearLayout borderLayout = new LinearLayout(mContext);
			RelativeLayout.LayoutParams relParams = new RelativeLayout.LayoutParams(width,height);
			relParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			borderLayout.setLayoutParams(relParams);
			borderLayout.setGravity(Gravity.CENTER);
			borderLayout.setPadding(border, border, border, border);
			borderLayout.setBackgroundColor(Color.parseColor(border_color));
			ImageView imageView = new ImageView(mContext);
			imageView.setBackgroundColor(Color.WHITE);
			// The placeholder shows first. It is replaced by the cached file or, later, by the
			// download; for ".../img/p1.jpg" the cache path is imgPath + "p1.jpg".
			imageView.setImageBitmap(bgImg);
			if(imgUrl.size() != 0){
				Bitmap imageContact = LayoutUtility.reScalingImage(LayoutUtility.imgPath+imgUrl.get(position).substring(imgUrl.get(position).lastIndexOf("/")+1) , 1);
				if(imageContact != null){
					imageView.setImageBitmap(imageContact);
				}else{
					BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
				    task.execute(this.imgUrl.get(position));
				}
			}
			// FIT_XY stretches the bitmap to exactly this box, ignoring its aspect ratio.
			imageView.setLayoutParams(new AbsListView.LayoutParams(width-border, height-border));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			borderLayout.addView(imageView);
			view.addView(borderLayout);
			view.setPadding(5, 5, 5, 5);
	        return view;
	    }
	}
	
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * A weak reference stops a pending download from keeping a cell or tab view alive. If the
		 * view is collected first, the result is dropped.
		 */
		private final WeakReference<ImageView> imageViewReference;
	    private String url;
	    
	    public BitmapDownloaderTask(ImageView imageView) {
	        imageViewReference = new WeakReference<ImageView>(imageView);
	    }
	    @Override
	    protected Bitmap doInBackground(String... params) {
	        Bitmap bitmap = null;
	        try {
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
	        if (imageViewReference != null) {
	            ImageView imageView = imageViewReference.get();
	            if (imageView != null) {
	                imageView.setImageBitmap(bitmap);
	            }
	        }
	    }
	    /**
	     * The connect timeout is 5000 ms.
	     */
	    private Bitmap downloadBitmap(String url) throws IOException {
	        Bitmap bitmap = null;
	        URL aURL;
	        InputStream is;
	        try {
	            aURL = new URL(url);
	            HttpURLConnection conn = (HttpURLConnection) aURL
	                    .openConnection();
	            conn.setConnectTimeout(5000);
	            conn.setDoInput(true);
	            conn.connect();
	            is = conn.getInputStream();
	            /* load bitmap */
	            bitmap = BitmapFactory.decodeStream(is);
	            // The decoded bitmap is re-encoded as PNG, a lossless format for which the quality
	            // argument is ignored. It is saved under the URL's last path segment, the same
	            // name the cache lookups build, so a later tab load or getView finds it. saveFile
	            // takes a Vector of byte chunks, and here there is one.
	            if(bitmap != null){
	            	// cache the downloaded image as PNG under its file name
	            	Vector<byte[]> vFile = new Vector<byte[]>();
					ByteArrayOutputStream bos=new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					byte[] bImg = bos.toByteArray();
					vFile.addElement(bImg);
					LayoutUtility.saveFile(LayoutUtility.imgPath, url.substring(url.lastIndexOf("/")+1), vFile);
	            }
	        } catch (MalformedURLException e) {
	            e.printStackTrace();
	            aURL = new URL(url);
	            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
	            conn.setDoInput(true);
	            conn.connect();
	            is = conn.getInputStream();
	            /* load bitmap */
	            bitmap = BitmapFactory.decodeStream(is);
	        } catch (IOException e) {
	            // On an I/O failure the request is made once more without a connect timeout, and
	            // the result is not cached. If that attempt also throws, the exception reaches
	            // doInBackground.
	            e.printStackTrace();
	            aURL = new URL(url);
	            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
	            conn.setDoInput(true);
	            conn.connect();
	            is = conn.getInputStream();
	            /* load bitmap */
	            bitmap = BitmapFactory.decodeStream(is);
	            
	        }
	        return bitmap;
	    }
		
	}
	/**
	 * Holds one tab's data: its title, icon URL and size, plus per-item lists that the constructor
	 * fills in order. Despite their names, the set methods append rather than replace.
	 */
	@SuppressWarnings("unused")
	private class ProductHighlightData{
		private ArrayList<String> title;
		private ArrayList<String> imageUrl;
		private ArrayList<String> desc;
		private ArrayList<String> thumbUrl;
		private ArrayList<Bitmap> thumbImg;
		private ArrayList<JSONObject> jsonAction;
		private String tabTitle;
		private String tabUrl;
		private int image_width, image_height;
		public ProductHighlightData(String t, String url, int image_height, int image_width){
			this.tabTitle = t;
			this.tabUrl = url;
			this.image_height = image_height;
			this.image_width = image_width;
			title = new ArrayList<String>();
			imageUrl = new ArrayList<String>();
			desc = new ArrayList<String>();
			thumbUrl = new ArrayList<String>();
			jsonAction = new ArrayList<JSONObject>();
			thumbImg = new ArrayList<Bitmap>();
		}
		private int getImageHeight(){
			return image_height;
		}
		private int getImageWidth(){
			return image_width;
		}
		public String getTabUrl(){
			return this.tabUrl;
		}
		public void setThumbImg(Bitmap img){
			thumbImg.add(img);
		}
		public Bitmap getThumbImg(int i){
			return thumbImg.get(i);
		}
		public void setDescription(String s){
			desc.add(s);
		}
		public ArrayList<Bitmap> getThumbImgArray(){
			return this.thumbImg;
		}
		public void setTitle(String s){
			title.add(s);
		}
		public void setThumbUrl(String url){
			thumbUrl.add(url);
		}
		public void setImageUrl(String url){
			imageUrl.add(url);
		}
		public void setJsonAction(JSONObject json){
			jsonAction.add(json);
		}
		public String getTitle(int i){
			return title.get(i);
		}
		/**
		 * These return the live lists, not copies, so an adapter holding one sees any later
		 * appends.
		 */
		public ArrayList<String> getTitleArray(){
			return this.title;
		}
		public String getThumbUrl(int i){
			return this.thumbUrl.get(i);
		}
		public ArrayList<String> getThumbUrlArray(){
			return this.thumbUrl;
		}
		public String getImageUrl(int i){
			return this.imageUrl.get(i);
		}
		public ArrayList<String> getImageUrlArray(){
			return this.imageUrl;	
		}
		/**
		 * The index-based getters throw IndexOutOfBoundsException for a position at or past the
		 * size of that list.
		 */
		public JSONObject getJsonAction(int i){
			return this.jsonAction.get(i);
		}
		public String getTabTitle(){
			return this.tabTitle;
		}
		public ArrayList<String> getDescriptionArray(){
			return this.desc;
		}
	}
}
