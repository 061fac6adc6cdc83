/*
 * Builds a horizontal profile card from a JSON object: an avatar on the left, and on the right a
 * name above a bottom-aligned bar of icon buttons. The constructor reads the "config" sizes, then
 * walks the "main_item" array. It keeps the title and image of the last entry in data, and that
 * entry's "item" array as itemData, with one ItemData per button. Avatar and icon images are
 * posted to the main looper and looked up in the cache under LayoutUtility.imgPath by the URL's
 * last path segment. On a miss, BitmapDownloaderTask fetches them and saves a PNG copy. Clicks on
 * buttons that have an action go to the listener set through setOnActionListener.
 */
package alrovio.ad.layout.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import alrovio.ad.component.R;
import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.util.LayoutUtility;

public class MyLife extends LinearLayout
{
	private Context mContext;
	private MyLifeData data;
	private ImageView avatar;
	private ImageView[] icItem;
	private ArrayList<ItemData> itemData;
	
	/**
	 * -1 equals MATCH_PARENT and is the card height when config gives none; a parsed height is
	 * used as given, without the mapping that the image sizes get.
	 */
	private int height = -1;
	/**
	 * Avatar size, 0 when missing; both dimensions pass through LayoutUtility.getWidthComponent,
	 * the height included.
	 */
	private int image_height = 0;
	private int image_width = 0;
	
	private OnActionListener listener = null;
	private TextView name;
	
	@SuppressWarnings("deprecation")
	public MyLife(Context context, JSONObject json)
	{
		super(context);
		
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
	
		// read Main item
		JSONArray jsonMainItems;
		try 
		{
			// A missing "config" throws straight to the outer catch, skipping all item parsing;
			// data and itemData then get the empty defaults below.
			JSONObject jsonConfig = json.getJSONObject("config");
			// Each value has its own try, so an unparsable entry keeps its field's default while
			// the others are still read.
			try{ this.height = Integer.parseInt( jsonConfig.getString("height") ); } catch(Exception e){}
			try{ this.image_height = Integer.parseInt( jsonConfig.getString("image_height") ); } catch(Exception e){}
			try{ this.image_width = Integer.parseInt( jsonConfig.getString("image_width") ); } catch(Exception e){}
			this.image_width = LayoutUtility.getWidthComponent(this.image_width);
			this.image_height = LayoutUtility.getWidthComponent(this.image_height);
			
			jsonMainItems = LayoutUtility.jsonParser(json, "main_item");
		
			for (int i = 0; i < jsonMainItems.length(); i++) 
			{
				JSONObject jsonMainItem = jsonMainItems.getJSONObject(i);

				String title;
				try{ title = jsonMainItem.getString("title");} catch (Exception e) { title = "";}
				
				String imageUrl;
				try{ imageUrl = jsonMainItem.getString("image");} catch (Exception e) { imageUrl = "";}
			
				// Reassigned for every main item, as is itemData below, so after the loop only the
				// last entry's title, image and sub items remain.
				data = new MyLifeData(title, imageUrl);
				
				// read sub item
				JSONArray jsonItems = LayoutUtility.jsonParser(jsonMainItem, "item");
				itemData = new ArrayList<ItemData>();
				for(int j=0; j<jsonItems.length(); j++)
				{
					// Fields are read one by one, so a bad icon_width keeps the ItemData default;
					// a missing action stores null, which later leaves the button without a click
					// listener.
					ItemData tmp = new ItemData();
					
					try{ tmp.setIconUrl( jsonItems.getJSONObject(j).getString("icon") ); } catch(Exception e){}
					try{ tmp.setIconWidth( Integer.parseInt( jsonItems.getJSONObject(j).getString("icon_width") ) ); } catch(Exception e){}
					try{ tmp.setIconHeight( Integer.parseInt( jsonItems.getJSONObject(j).getString("icon_height") ) ); } catch(Exception e){}
					try{ tmp.setJsonAction( jsonItems.getJSONObject(j).getJSONObject("action") ); } catch(Exception e)
					{ tmp.setJsonAction(null); }
					itemData.add(tmp);
				}
			}
		} 
		catch (Exception e1) 
		{
			e1.printStackTrace();
		}
		// Covers a failure before the loop or an empty "main_item" array, so the layout code below
		// never sees null.
		if (data == null)
			data = new MyLifeData("", "");
		if (itemData == null)
			itemData = new ArrayList<ItemData>();
		
		// Component Layout
		setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height));
		setPadding(15, 10, 15, 10);
		setBackgroundResource(LayoutConfig.MYLIFE_BG);
		setGravity(Gravity.CENTER_VERTICAL);

		// Image Layout
		avatar = new ImageView(context);
		avatar.setLayoutParams(new LinearLayout.LayoutParams(image_width, image_height));
		avatar.setImageResource(LayoutConfig.THUMB_IMAGE);
		avatar.setPadding(0, 0, 10, 0);
		RelativeLayout layout = new RelativeLayout(context);
		name = new TextView(context);
		name.setLayoutParams( new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT));
		name.setText(data.getTitle());
		name.setGravity(Gravity.CENTER);
		name.setPadding(0, 10, 0, 0);
		name.setTextColor(Color.WHITE);
		name.setTextSize(18);
		name.setTypeface(LayoutConfig.MYLIFE_NAME_TYPEFACE);
		
		LinearLayout buttonBar = new LinearLayout(context);
		buttonBar.setPadding(0, 0, 0, 20);
		// One button per ItemData, with the same index, so the posted loaders and click listeners
		// can reach a button by index.
		icItem = new ImageView[itemData.size()];	
		
		// get Item data
		for (int i=0; i < itemData.size(); i++) 
		{
			// The icon sizes go through the component width and height mapping; items without
			// sizes pass ItemData's default of -2.
			LinearLayout.LayoutParams margin = new LinearLayout.LayoutParams(LayoutUtility.getWidthComponent( itemData.get(i).getIconWidth() ), 
					LayoutUtility.getHeightComponent( itemData.get(i).getIconHeight() ) );
			margin.setMargins(10, 0, 10, 0);
			icItem[i] = new ImageButton(context);
			icItem[i].setLayoutParams(margin);
			icItem[i].setPadding(0,0,0,0);
			
			// Buttons 0 to 3 get a bundled placeholder drawable; a fifth or later button has none
			// until its remote icon loads.
			switch(i)
			{
				case 0:				
					icItem[i].setImageResource(R.drawable.mylife_icon);
					break;
				case 1:
					icItem[i].setImageResource(R.drawable.fb_icon_act);
					break;
				case 2:
					icItem[i].setImageResource(R.drawable.twitter_icon_act);
					break;
				case 3:
					icItem[i].setImageResource(R.drawable.viewprofile_button);
					break;
			}
			
			icItem[i].setScaleType(ScaleType.CENTER_CROP);
			// Final copy of the loop index, so the Runnable and the click listener capture this
			// iteration's value.
			final int index = i;
			
			// Set imageview
			if(itemData.get(i).getIconUrl()!=null)
			{
				// Posted to the main looper, so the cache lookup runs after the constructor's
				// current work and the AsyncTask is started from the main thread.
				Handler handlerImage = new Handler(Looper.getMainLooper());
				try
				{
					handlerImage.post(new Runnable()
					{
						public void run()
						{
							// Cache key is the URL text after the last slash, for example imgPath
							// + "fb.png" for a URL ending in /icons/fb.png.
							Bitmap imageContact = LayoutUtility.reScalingImage(LayoutUtility.imgPath+ 
									itemData.get(index).getIconUrl().substring(itemData.get(index).getIconUrl().lastIndexOf("/") + 1), 1 );
							
							if(imageContact!=null)
								icItem[index].setImageBitmap(imageContact);
							else
							{
								BitmapDownloaderTask task = new BitmapDownloaderTask(icItem[index]);
								task.execute(itemData.get(index).getIconUrl());
							}
						}
					});	
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			
			// Set OnClick
			if(itemData.get(i).getJsonAction() != null)
			{
				// The listener is read at click time, so setOnActionListener may be called after
				// construction.
				icItem[i].setOnClickListener(new OnClickListener() 
				{
					public void onClick(View v) 
					{
						if(listener != null)
							listener.onActionClick(MyLife.this, v, itemData.get(index).getJsonAction());
					}
				});
			}
			
			buttonBar.addView(icItem[i]);
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		// -1 is RelativeLayout.TRUE, so the bar sits at the bottom of the right-hand area while
		// the name stays at the top.
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
		buttonBar.setLayoutParams(params);
		buttonBar.setGravity(Gravity.CENTER | Gravity.BOTTOM);
		
		layout.addView(name);
		layout.addView(buttonBar);
		addView(avatar);
		addView(layout);
		
		// Set Image
		Handler handlerImage = new Handler(Looper.getMainLooper());
		try
		{
			handlerImage.post(new Runnable()
			{
				public void run()
				{
					Bitmap imageContact = LayoutUtility.reScalingImage(LayoutUtility.imgPath + 
							data.getImageURL().substring(data.getImageURL().lastIndexOf("/") + 1), 1 );
					if(imageContact!=null)
					{
						avatar.setImageBitmap(imageContact);
					}
					else
					{
						BitmapDownloaderTask task = new BitmapDownloaderTask(avatar);
						task.execute(data.getImageURL());
					}
				}
			});	
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Only one listener is kept; a later call replaces it.
	 */
	public void setOnActionListener(OnActionListener listener)
	{
		this.listener = listener;
	}
	
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> 
	{
		/**
		 * Weak, so a pending download does not keep a discarded ImageView alive.
		 */
		private final WeakReference<ImageView> imageViewReference;
	
		public BitmapDownloaderTask(ImageView imageView) 
		{
			imageViewReference = new WeakReference<ImageView>(imageView);
		}
	
		@Override
		protected Bitmap doInBackground(String... params) {
			// Checks the cache again on the background thread, so a file saved after the lookup
			// was posted is reused; an IOException from the download yields null.
			Bitmap bitmap = null;
			
			try{
				// check have file
				bitmap = LayoutUtility.reScalingImage(LayoutUtility.imgPath + 
				params[0].substring(params[0].lastIndexOf("/") + 1), 1 );
				if(bitmap == null)
					bitmap = downloadBitmap(params[0]);
			}catch(IOException e){
				e.printStackTrace();
				bitmap = null;
			}
			return bitmap;
		}
	
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// Cancellation or a null result clears the view's current image.
			if (isCancelled())
				bitmap = null;
	
			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	
		/**
		 * The first connection uses a 5-second connect timeout. When it decodes an image, the
		 * image is re-encoded as PNG at quality 100 and saved under the URL's last path segment,
		 * matching the lookups' key; a null decode is returned without saving.
		 */
		private Bitmap downloadBitmap(final String url) throws IOException{
			URL file = null;
			HttpURLConnection conn = null;
			try {
				file = new URL(url);
				conn = (HttpURLConnection) file.openConnection();
				conn.setConnectTimeout(5000);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				if (bitmap != null) {
					Vector<byte[]> vFile = new Vector<byte[]>();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					byte[] bImg = bos.toByteArray();
					vFile.addElement(bImg);
					LayoutUtility.saveFile(LayoutUtility.imgPath, 
						url.substring(url.lastIndexOf("/") + 1), vFile);
				}
				return bitmap;
			} catch (MalformedURLException e){
				e.printStackTrace();
				file = new URL(url);
				conn = (HttpURLConnection) file.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				return bitmap;
			} catch (IOException e) {
				e.printStackTrace();
				file = new URL(url);
				conn = (HttpURLConnection) file.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				return bitmap;
			}
		}
	}
	
	/**
	 * Title and image URL of the main item shown on the card; built with empty strings when no
	 * main item was read.
	 */
	class MyLifeData
	{
		private String title;
		private String image;
		
		public MyLifeData(String title, String image){
			this.title = title;
			this.image = image;
		}
		
		public String getTitle(){
			return title;
		}
		
		public String getImageURL(){
			return image;
		}
	}
	
	/**
	 * Per-button settings from one "item" entry. Sizes start at -2, the value of WRAP_CONTENT,
	 * before LayoutUtility's mapping; a null icon URL means no remote icon, and a null action
	 * means no click listener.
	 */
	private class ItemData
	{
		private JSONObject jsonAction;
		private String icImageUrl;
		private int icWidth;
		private int icHeight;
		
		public ItemData()
		{
			jsonAction = null;
			icImageUrl = null;
			icWidth = -2;
			icHeight = -2;
		}
		
		public JSONObject getJsonAction(){
			return jsonAction;
		}
		
		public void setJsonAction(JSONObject json){
			this.jsonAction = json;
		}
		
		public String getIconUrl(){
			return icImageUrl;
		}
		
		public void setIconUrl(String url){
			this.icImageUrl = url;
		}
		
		public int getIconWidth(){
			return icWidth;
		}
		
		public void setIconWidth(int w){
			this.icWidth = w;
		}
		
		public int getIconHeight(){
			return icHeight;
		}
		
		public void setIconHeight(int h){
			this.icHeight = h;
		}
	}
}
