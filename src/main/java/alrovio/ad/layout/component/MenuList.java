/*
 * Builds a vertical menu from a JSON object: the constructor reads an optional "config" height,
 * then turns each entry of the "item" array into a horizontal row through processItem, adding rows
 * in array order. Each row can hold an image, a title, a numeric badge and an arrow, styled by the
 * item's "theme". A row image is first looked up in a local cache under LayoutUtility.imgPath by
 * the URL's last path segment. On a miss, BitmapDownloaderTask fetches it off the UI thread, saves
 * a PNG copy to that cache and shows it. Row clicks go to the listener set through
 * setOnActionListener, along with the row's "action" object.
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
import android.widget.ImageView;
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
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.util.LayoutUtility;

public class MenuList extends LinearLayout 
{
	private Context mContext;
	private OnActionListener listener = null;
	/**
	 * Row height used by every row that processItem builds; it must be settled before the item
	 * loop runs, because each row reads it when created.
	 */
	private int height = LinearLayout.LayoutParams.WRAP_CONTENT;
	
	public MenuList(final Context context, final JSONObject json)
	{
		super(context);
		mContext = context;
		
		// Read config
		JSONObject jsonConfig = null;
		// A missing "config" object leaves height at WRAP_CONTENT.
		try{ jsonConfig = json.getJSONObject("config"); } catch(Exception e){}
		if(jsonConfig != null)
		{
			try
			{
				// The height string is parsed as a double and truncated, so "48.5" becomes 48
				// before LayoutUtility.getHeightComponent maps it.
				int h = (int) Double.parseDouble(jsonConfig.getString("height"));
				this.height = LayoutUtility.getHeightComponent(h);
			}
			catch(Exception e)
			{
				// Falls back to WRAP_CONTENT when "config" exists but its height is missing
				// or unparsable.
				this.height = LinearLayout.LayoutParams.WRAP_CONTENT;
				e.printStackTrace();
			}
		}
		
		setOrientation(LinearLayout.VERTICAL);
		setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setPadding(0, 5, 0, 5);

		// An exception while reading the array or one of its entries ends the loop, so later items
		// are not added; failures inside processItem are caught there and drop only that row.
		try
		{
			JSONArray jsonItems = LayoutUtility.jsonParser(json, "item");
			
			// Read each item in menu list
			for(int i=0; i<jsonItems.length(); i++)
			{
				JSONObject jsonItem = (JSONObject)jsonItems.getJSONObject(i);
				processItem(jsonItem);
			}
		} 
		catch(Exception e)
		{
			
		}
	}

	/**
	 * Builds one row and appends it to this layout. Missing fields fall back to defaults: empty
	 * title and image, theme "full", badge 0, no action. An exception while building drops the row
	 * without affecting the others.
	 */
	@SuppressWarnings("deprecation")
	private void processItem(JSONObject jsonItem)
	{
		try
		{
			String title;
			try{ title = jsonItem.getString("title"); } catch(Exception e) {title = "";}
			
			String theme;
			try{ theme = jsonItem.getString("theme"); } catch(Exception e) {theme = "full";}
			
			String url_image;
			try{ url_image = jsonItem.getString("image"); } catch(Exception e) {url_image = "";}
			final String f_url_image = url_image;
			
			int notification;
			try{ notification = jsonItem.getInt("notification"); } catch(Exception e){ notification = 0;}

			JSONObject jsonAction;
			try{ jsonAction = jsonItem.getJSONObject("action"); } catch(Exception e) {jsonAction = null;}
			final JSONObject f_jsonAction = jsonAction;
			
			final ImageView imageView = new ImageView(mContext);
			imageView.setPadding(10, 0, 0, 0);
			final String fUrl_image = url_image;
			
			// Check image
			if(!url_image.equals(""))
			{
				imageView.setVisibility(View.VISIBLE);
				// The cache lookup and any download start are posted to the main looper, so they
				// run after the current UI work and the AsyncTask is started from the main thread.
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable()
				{
					public void run()
					{
						// The cache key is the text after the last slash, so a URL ending in
						// /icons/home.png is looked up as imgPath + "home.png"; the downloader
						// saves under the same name.
						Bitmap imageContact = LayoutUtility.reScalingImage(LayoutUtility.imgPath + 
								fUrl_image.substring(fUrl_image.lastIndexOf("/")+1), 1 );
						if(imageContact!=null)
						{
							imageView.setImageBitmap(imageContact);
						}
						else
						{
							BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
							task.execute(f_url_image);
						}
					}
				});	
			}
			else // Hide ImageView
				imageView.setVisibility(View.GONE);
			
			TextView tvTitle = new TextView(mContext);
			tvTitle.setTextSize(16);
			tvTitle.setTypeface(LayoutConfig.MENU_LIST_FONT_TYPE);
			tvTitle.setPadding(5,0,0,0);
			
			if(!title.equals("")) // Check title
			{
				tvTitle.setText(title);
				// Weight 1 lets the title fill the space between the image and the badge, which
				// pushes the badge and arrow to the row's right end.
				tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 
						LayoutParams.WRAP_CONTENT,1));
			}
			else // Hide Textview title
				tvTitle.setVisibility(View.GONE);
			
			final TextView noti_tv = new TextView(mContext);
			noti_tv.setTextSize(10);
			noti_tv.setTextColor(Color.WHITE);
			final LinearLayout noti_layout = new LinearLayout(mContext);
			noti_layout.setBackgroundResource(R.drawable.emo_notic);
			noti_layout.addView(noti_tv);
			noti_layout.setGravity(Gravity.CENTER);
			
			// Check notification
			if(notification > 0)
			{
				// A count of 3 shows the badge with the text "3"; zero, negative or missing counts
				// hide it.
				noti_layout.setVisibility(View.VISIBLE);
				noti_tv.setText( notification+"" );
			}
			else
				noti_layout.setVisibility(View.GONE);

			// Init arrow image
			final ImageView arrow = new ImageView(mContext);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, 
					LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			arrow.setLayoutParams(params);
			// The arrow is hidden just below when the item has no "action" object.
			arrow.setPadding( 0, 0, 5, 0);
			
			// Check action
			if(f_jsonAction == null)
				arrow.setVisibility(View.GONE);
			
			// Layout details
			LinearLayout.LayoutParams paramsItem = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 
					height);
			// Each row gets its own params object, so the side margins that the "round" theme sets
			// below apply only to this row.
			final LinearLayout itemLayout = new LinearLayout(mContext);
			itemLayout.setOrientation(LinearLayout.HORIZONTAL);
			itemLayout.setLayoutParams(paramsItem);
			itemLayout.setGravity(Gravity.CENTER_VERTICAL);
			itemLayout.addView(imageView);
			itemLayout.addView(tvTitle);
			itemLayout.addView(noti_layout);
			itemLayout.addView(arrow);
			
			// Set theme
			if(theme.equals("full"))
			{
				// Only "full" and "round" are styled; any other theme leaves the row with no
				// background, the default title color and an arrow with no image.
				itemLayout.setBackgroundResource(LayoutConfig.MENU_LIST_BG_FULL);
				itemLayout.setPadding(0, 10, 0, 10);
				
				tvTitle.setTextColor(Color.LTGRAY);
				arrow.setImageResource(LayoutConfig.MENU_LIST_ARROW_FULL);
			}
			else if(theme.equals("round"))
			{
				itemLayout.setBackgroundResource(LayoutConfig.MENU_LIST_BG_ROUND);
				itemLayout.setPadding(0, 10, 0, 10);
				paramsItem.setMargins(10, 0, 10, 0);
				
				tvTitle.setTextColor(Color.BLACK);
				arrow.setImageResource(LayoutConfig.MENU_LIST_ARROW_ROUND);
			}
			
			final int fNoti = notification;
			// The badge is hidden on the first click and not shown again. The listener is read at
			// click time, so it may be set after construction; rows without an action pass null to
			// it.
			itemLayout.setOnClickListener(new OnClickListener(){
				public void onClick(View v) 
				{
					// Remove notification
					if(fNoti>0)
						noti_layout.setVisibility(View.GONE);
					
					// Perform action
					if(listener != null)
						listener.onActionClick(MenuList.this, v, f_jsonAction);
				}	
			});
			
			addView(itemLayout);
		}
		catch(Exception e)
		{
			
		}
	}
	
	/**
	 * Only one listener is kept; a later call replaces it, and null stops click forwarding.
	 */
	public void setOnActionListener(OnActionListener listener)
	{
		this.listener = listener;
	}
	
	/*
	 * Asynch Tasks
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> 
	{
	    private String url;
	    /**
	     * Held weakly so a pending download does not keep a discarded row's ImageView alive;
	     * onPostExecute skips the update once it has been collected.
	     */
	    private WeakReference<ImageView> imageViewReference;

	    public BitmapDownloaderTask(ImageView imageView) 
	    {
	        imageViewReference = new WeakReference<ImageView>(imageView);
	    }

	    @Override
	    protected Bitmap doInBackground(String... params) 
	    {
	        return downloadBitmap(params[0]);
	    }

	    @Override
	    protected void onPostExecute(Bitmap bitmap) 
	    {
	        // A cancelled task or a failed download (null) sets a null bitmap, which clears
	        // whatever the view showed.
	        if (isCancelled()) 
	            bitmap = null;
	        
	        if (imageViewReference != null) 
	        {
	            ImageView imageView = imageViewReference.get();
	            if (imageView != null) 
	            {
	                imageView.setImageBitmap(bitmap);
	            }
	        }
	    }

	    /**
	     * Runs on the background thread and decodes the HTTP response stream directly. Only a
	     * successful decode is re-encoded as PNG at quality 100 and saved under the same
	     * last-segment name the row uses for its lookup. Malformed URLs and I/O errors return null
	     * after the finally block releases the stream and the connection.
	     */
	    private Bitmap downloadBitmap(String url) 
	    {      
	    	URL file = null;
	    	HttpURLConnection conn = null;
	    	InputStream is = null;
	    	try{
			    file = new URL(url);
			    conn = (HttpURLConnection) file.openConnection();
			    conn.setDoInput(true);
			    conn.connect();
			    is = conn.getInputStream();
			    Bitmap bitmap = BitmapFactory.decodeStream(is);
			    
			    if( bitmap != null )
				{
					// LayoutUtility.saveFile takes the bytes as a Vector of chunks; here the whole
					// PNG is a single chunk.
					Vector<byte[]> vFile = new Vector<byte[]>();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
			        byte[] bImg = bos.toByteArray();
			        vFile.addElement(bImg);
					LayoutUtility.saveFile(LayoutUtility.imgPath, 
							url.substring(url.lastIndexOf("/")+1), vFile);
				}
			    
			    return bitmap;
	    	}
	        catch (MalformedURLException e) 
	        {                  
	            e.printStackTrace();
	        } 
	        catch (IOException e) 
	        {                
	            e.printStackTrace();
	        }   
	        finally
	        {
	            if (is != null)
	            {
	                try { is.close(); } catch (IOException e) {}
	            }
	            if (conn != null)
	                conn.disconnect();
	        }
	        return null;
	    }
	}

}
