/*
 * Builds one horizontal row with an image on the left and up to two lines of text beside it, sized
 * and coloured from a JSON object holding a "config" block and an "item" array. The constructor
 * first reads every value into fields, then builds the views from them. BitmapDownloaderTask loads
 * the image. It first looks for a cached file named after the URL's last path segment, and
 * downloads and caches the picture only when that lookup gives null. The task holds the ImageView
 * through a weak reference, so a pending load does not keep a discarded row alive.
 */
package alrovio.ad.layout.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.util.LayoutUtility;

public class ImageLabel extends LinearLayout
{
	private Context context;	
	
	private OnActionListener listener=null;
	
	private TextView textView;
	private ImageView imageView;
	
	private String type;
	private String backgroundcolor;
	private String image;
	/**
	 * Pixel sizes parsed from config strings; they stay 0 when config is absent.
	 */
	private int image_height;
	private int image_width;
	private int item_height;
	private String text_1;
	private String text_1_fontcolor;
	
	public ImageLabel(Context mContext,JSONObject object)
	{
		super(mContext);
		context=mContext;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		{
			JSONObject jsonConfig=null;
			try
			{
				jsonConfig=object.getJSONObject("config");
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
			
			try
			{
				if(jsonConfig!=null)
				{
					// Numbers arrive as strings and go through parseInt. A missing key or a
					// non-numeric value throws, and the catch below then skips the remaining
					// config keys and the whole item loop.
					image_height=Integer.parseInt(jsonConfig.getString("image_height"));
					image_width=Integer.parseInt(jsonConfig.getString("image_width"));
					item_height=Integer.parseInt(jsonConfig.getString("item_height"));
					backgroundcolor=jsonConfig.getString("backgroundcolor");
				}
				
				JSONArray jsonItems=null;
				try
				{
					jsonItems=LayoutUtility.jsonParser(object,"item");
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				
				if(jsonItems!=null)
				{
					// Each pass overwrites the same fields, so only the last element's values
					// reach the views; an empty array leaves them null.
					for(int i=0;i<jsonItems.length();i++)
					{
						JSONObject jsonItem=jsonItems.getJSONObject(i);
						type=jsonItem.getString("type");
						image=jsonItem.getString("image");
						text_1=jsonItem.getString("text_1");
						text_1_fontcolor=jsonItem.getString("text_1_fontcolor");
					}
				}
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
		
		// item_height is the row's fixed height in pixels, and it is 0 when config was missing.
		LayoutParams lpItem=new LayoutParams(LayoutParams.MATCH_PARENT,item_height);
		setLayoutParams(lpItem);
		{
			imageView=new ImageView(mContext);
			
			LayoutParams lp2=new LayoutParams(image_width,image_height);
			imageView.setLayoutParams(lp2);
			
			// Posting to the main looper starts the task on the UI thread, which AsyncTask.execute
			// needs, after the constructor has returned; by then image holds its parsed value.
			final Handler handler=new Handler(Looper.getMainLooper());
			handler.post(new Runnable(){
			    @Override
			    public void run()
			    {
		    		BitmapDownloaderTask task=new BitmapDownloaderTask(imageView);
					task.execute(new String[]{image});
			    }
			});
			
			addView(imageView);
		}	
		
		{
			textView=new TextView(mContext);
			textView.setText(text_1);
			// Colours are stored without the leading '#', so "FF0000" becomes "#FF0000".
			textView.setTextColor(Color.parseColor("#"+text_1_fontcolor));
			
			textView.setPadding(5, 5, 5, 5);
			// At most two lines show; longer text ends with an ellipsis.
			textView.setMaxLines(2);
			textView.setEllipsize(TextUtils.TruncateAt.END);
			
			addView(textView);
		}
		
		setBackgroundColor(Color.parseColor("#"+backgroundcolor));
		
		setPadding(5,5,5,5);
	}
	
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap>
    {
        private final WeakReference<ImageView> imageViewReference;
 
        public BitmapDownloaderTask(ImageView imageView)
        {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }
 
        @Override
        protected Bitmap doInBackground(String... params)
        {
            Bitmap bitmap=null;
            
            try 
    		{
            	String urlImage=params[0];
    			// The cache key is the text after the last '/'. For example, a URL ending in
    			// /img/logo.png is looked up as imgPath + "logo.png".
    			bitmap=LayoutUtility.reScalingImage(LayoutUtility.imgPath+urlImage.substring(urlImage.lastIndexOf("/")+1),1);
    			
    			// A null from the cache lookup means there is no usable local copy, so the network
    			// is tried.
    			if(bitmap==null)
    			{
    				bitmap=downloadBitmap(params[0]);
    			}
    		} 
    		catch (IOException e) 
    		{
    			e.printStackTrace();
    		}
            
            return bitmap;
        }
 
        @Override
        protected void onPostExecute(Bitmap bitmap)
        {
        	// A cancelled task clears the view instead of showing its result. A failed load also
        	// arrives here as null and clears it.
        	if(isCancelled())
            {
                bitmap=null;
            }
 
            if(imageViewReference!=null)
            {
                ImageView imageView=imageViewReference.get();
                
                if (imageView!=null)
                {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
        
        /**
         * Decodes the HTTP response straight into a Bitmap. On success it re-encodes the bitmap as
         * PNG and saves it under the same last-segment name that doInBackground reads back.
         */
        private Bitmap downloadBitmap(String strUrl) throws IOException 
    	{
        	Bitmap bitmap=null;
        	try
    		{
    			URL url = new URL(strUrl);
    			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    			// The 5000 ms connect timeout applies to the first attempt only.
    			conn.setConnectTimeout(5000);
    			conn.setDoInput(true);
    			conn.connect();
    			
    			InputStream is = conn.getInputStream();
    			bitmap = BitmapFactory.decodeStream(is);
    			
    			if(bitmap!=null)
    			{
    				//save image
    				Vector<byte[]> vFile=new Vector<byte[]>();
    				ByteArrayOutputStream bos=new ByteArrayOutputStream();
    				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
    				byte[] bImg=bos.toByteArray();
    			
    				vFile.addElement(bImg);
    				LayoutUtility.saveFile(LayoutUtility.imgPath,strUrl.substring(strUrl.lastIndexOf("/")+1),vFile);
    			}
    		}
    		catch(MalformedURLException ex)
    		{
    			ex.printStackTrace();
    			
    			URL url = new URL(strUrl);
    			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    			conn.setDoInput(true);
    			conn.connect();
    			
    			InputStream is = conn.getInputStream();
    			bitmap = BitmapFactory.decodeStream(is);
    		}
    		catch (IOException ex) 
    		{
    			// An IOException leads to one more attempt without a connect timeout, and its
    			// result is not cached. If that attempt also fails, the exception reaches
    			// doInBackground, which logs it and returns null.
    			ex.printStackTrace();
    			
    			URL url = new URL(strUrl);
    			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
    			conn.setDoInput(true);
    			conn.connect();
    			
    			InputStream is = conn.getInputStream();
    			bitmap = BitmapFactory.decodeStream(is);
    		}
    		
    		return bitmap;
    	}
    }
	
	public void setOnActionListener(OnActionListener onActionListener) {
		listener = onActionListener;
	}
}
