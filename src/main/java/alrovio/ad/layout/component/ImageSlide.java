/*
 * Shows a horizontally swipeable Gallery of images built from a JSON "item" array, with an
 * optional title strip over each image and a row of dot indicators beneath. The constructor reads
 * each item's title, image URL and action into parallel arrays indexed by position, then creates
 * the gallery, whose ImageAdapter builds each page on demand. A page first tries a cached file
 * named "image_slide_" plus the URL's last path segment. When that gives null,
 * BitmapDownloaderTask downloads the image, saves it under that same name and sets it on the page.
 * Selection changes drive setDotImage, and taps forward the item's action to the registered
 * OnActionListener.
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
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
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
import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.component.R;
import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.util.LayoutUtility;

public class ImageSlide extends LinearLayout
{
	private Context mContext;
	
	/**
	 * Dot bitmaps for the selected position and for all other positions, decoded once from the
	 * resource ids passed in.
	 */
	private Bitmap onImg,offImg;
	private LinearLayout dotLayout;
	private ImageView[] dotImage;
	
	/**
	 * Config dimensions that give the page aspect ratio; a width of 0 means nothing gets built.
	 */
	private int width,height;
	private String[] title,imgUrl;
	private JSONObject[] jsonAction;
	
	/**
	 * Page size in pixels: the screen width minus 20, and a height that keeps the config's
	 * width:height ratio.
	 */
	private int rWidth,rHeight;
	
	private OnActionListener listener=null;
	
	public ImageSlide(Context context,JSONObject object,int onImgRes,int offImgRes)
	{
		super(context);
		
		setPadding(5,5,5,5);
		mContext=context;
		dotLayout=new LinearLayout(mContext);
		dotLayout.setGravity(Gravity.CENTER);
		dotLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
		
		onImg=BitmapFactory.decodeResource(mContext.getResources(),onImgRes);
		offImg=BitmapFactory.decodeResource(mContext.getResources(),offImgRes);
		
		setGravity(Gravity.CENTER_HORIZONTAL);
		setOrientation(VERTICAL);
		JSONArray jsonItems=null;
		try 
		{
			// If "item" is missing, or "config" is missing after it so that width stays 0, nothing
			// is built.
			jsonItems=object.getJSONArray("item");
			
			JSONObject jsonConfig=object.getJSONObject("config");
			width=Integer.parseInt(jsonConfig.getString("width"));
			height=Integer.parseInt(jsonConfig.getString("height"));
		} 
		catch (JSONException e1) 
		{
			e1.printStackTrace();
		}
		
		if(jsonItems!=null && width!=0)
		{
			// context must be an Activity, or the cast throws. Example: a 720-pixel-wide display
			// gives rWidth 700; a config of 600x300 then gives rHeight 300*700/600 = 350, with
			// integer division truncating any remainder.
			rWidth=((Activity)context).getWindowManager().getDefaultDisplay().getWidth()-20;
			rHeight=(height*rWidth)/width;
			
			int length=jsonItems.length();
			title=new String[length];
			imgUrl=new String[length];
			jsonAction=new JSONObject[length];
			dotImage=new ImageView[length];
			// A missing title or image becomes an empty string and a missing action becomes null,
			// so every slot is filled. One dot view is added per item, in item order.
			for(int i=0;i<length;i++)
			{
				try
				{
					JSONObject jsonItem=jsonItems.getJSONObject(i);
					
					title[i]="";
					try{title[i]=jsonItem.getString("title");}catch(Exception ex){}
					
					imgUrl[i]="";
					try{imgUrl[i]=jsonItem.getString("image");}catch(Exception ex){}
					
					jsonAction[i]=null;
					try{jsonAction[i]=jsonItem.getJSONObject("action");}catch(Exception ex){}
					
					dotImage[i]=new ImageView(mContext);
					dotImage[i].setPadding(1,2,1,0);
					dotLayout.addView(dotImage[i]);
				}
				catch(JSONException ex)
				{
					ex.printStackTrace();
				}
			}
			
			CustomGallery cGallery=new CustomGallery(mContext,imgUrl);
			cGallery.setGravity(Gravity.CENTER_HORIZONTAL);
			cGallery.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
			// Pages that are not centred draw at 30% opacity.
			cGallery.setUnselectedAlpha(0.3f);
			
			cGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> arg0, View v,
						int index, long arg3) 
				{
					// Runs as the gallery settles on a page, keeping the lit dot in step with the
					// page index.
					setDotImage(index);
				}

				@Override
				public void onNothingSelected(AdapterView<?> arg0) 
				{
				}
			});
			
			cGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View v, int index, long arg3) 
				{
					// Items without an action ignore taps. The listener gets this ImageSlide as
					// the source, plus the tapped page view.
					if(listener!=null && jsonAction[index]!=null){
						listener.onActionClick(ImageSlide.this, v, jsonAction[index]);
					}
				}
			});
			
			// The dots go below the gallery because this layout is vertical.
			addView(cGallery);
			addView(dotLayout);
		}
	}
	
	/**
	 * Loads one page image from the network only; getView checks the cache before it creates the
	 * task.
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap>
	{
		private final WeakReference<ImageView> imageViewReference;
		private int position;
 
		public BitmapDownloaderTask(ImageView imageView,int position)
		{
			imageViewReference = new WeakReference<ImageView>(imageView);
			this.position=position;
		}
 
		@Override
		protected Bitmap doInBackground(String... params)
		{
			Bitmap bitmap=null;
			
			try 
			{
				bitmap=downloadBitmap(params[0]);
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
			if(isCancelled())
			{
				bitmap=null;
			}
 
			if(imageViewReference!=null)
			{
				ImageView imageView=imageViewReference.get();
				
				if (imageView!=null)
				{
					// A null result, whether cancelled or failed, clears the image and replaces
					// the thumb placeholder set in getView.
					imageView.setImageBitmap(bitmap);
				}
			}
		}
		
		private Bitmap downloadBitmap(String strUrl) throws IOException 
		{
			Bitmap bitmap=null;
			try
			{
				URL url = new URL(strUrl);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// A connect timeout of 50000 ms, which is 50 seconds, applies to the first
				// attempt.
				conn.setConnectTimeout(50000);
				conn.setDoInput(true);
				conn.connect();
				
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				
				if(bitmap!=null)
				{
					//save image under the same name getView looks it up by
					Vector<byte[]> vFile=new Vector<byte[]>();
					ByteArrayOutputStream bos=new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					byte[] bImg=bos.toByteArray();
					
					vFile.addElement(bImg);
					LayoutUtility.saveFile(LayoutUtility.imgPath,"image_slide_"+strUrl.substring(strUrl.lastIndexOf("/")+1),vFile);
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
				// One more attempt is made without a timeout. Its result is shown but not cached,
				// and a second failure propagates to doInBackground, which returns null.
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
	
	class CustomGallery extends Gallery
	{
		private String[] imgUrl;
	    public CustomGallery(Context context,String[] imgUrl)
	    {
	        super(context);
	        
	        this.imgUrl=imgUrl;
	        
	        setAdapter(new ImageAdapter(context,imgUrl));
	        setSpacing(10);
	    }
	 
	    // slows horizontal flings down
	    @Override
	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	    {
	        // Only the horizontal velocity is divided. For example, a 2700 px/s fling acts like a
	        // 1000 px/s one, so a swipe travels less far.
	        return super.onFling(e1, e2, velocityX / 2.7f, velocityY);
	    }
	 
	    public class ImageAdapter extends BaseAdapter 
	    {
	       private Context mContext;
	       private String[] imgUrl;
	 
	       int mGalleryItemBackground;
	 
	       public ImageAdapter(Context c,String[] imgUrl) {
	           mContext = c;
	           this.imgUrl=imgUrl;
	       }
	 
	       public int getCount() {
	           return imgUrl.length;
	       }
	 
	       public Object getItem(int position) {
	           return position;
	       }
	 
	       public long getItemId(int position) {
	           return position;
	       }
	 
	       /**
	        * A new RelativeLayout and ImageView are made on every call and convertView is ignored.
	        * A page scrolled back into view therefore repeats the cache lookup, and starts another
	        * download if the file is still missing.
	        */
	       public View getView(int position, View convertView, ViewGroup parent) 
	       {
	    	   RelativeLayout view=new RelativeLayout(mContext);
	    	   view.setLayoutParams(new Gallery.LayoutParams(rWidth,rHeight));
	    	   view.setPadding(5,0,5,0);
	    	   
	    	   ImageView imageView = new ImageView(mContext);
	           
	           imageView.setBackgroundColor(Color.LTGRAY);
	           
	           // The thumb drawable stays as a placeholder until a cached or downloaded bitmap
	           // replaces it; an empty URL keeps it.
	           imageView.setImageResource(R.drawable.thumb);
	           
	           if(!imgUrl[position].equals(""))
	    		{
	    			Bitmap imageContact=LayoutUtility.reScalingImage(LayoutUtility.imgPath+"image_slide_"+imgUrl[position].substring(imgUrl[position].lastIndexOf("/")+1),1);
	    			if(imageContact!=null)
	    			{
	    				imageView.setImageBitmap(imageContact);
	    			}
	    			else
	    			{
	    				BitmapDownloaderTask task=new BitmapDownloaderTask(imageView,position);
	    				task.execute(new String[]{imgUrl[position]});
	    			}
	    		}
	 
	           imageView.setLayoutParams(new Gallery.LayoutParams(rWidth,rHeight));
	           // CENTER draws the bitmap at its own size without scaling, cropping it when it is
	           // larger than rWidth x rHeight.
	           imageView.setScaleType(ImageView.ScaleType.CENTER);
	           view.addView(imageView);
	           
	           // The title bar sits at the bottom of the page, over the image, on a translucent
	           // black background with alpha 100 of 255.
	           if(!title[position].equals(""))
	           {
	        	   TextView tv=new TextView(mContext);
	        	   tv.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT));
	        	   tv.setGravity(Gravity.CENTER);
	        	   tv.setText(title[position]);
	        	   tv.setTextColor(Color.LTGRAY);
	        	   tv.setTextSize(16);
	        	   tv.setTypeface(LayoutConfig.IMAGE_SLIDE_FONT_TYPE);
	        	   tv.setPadding(3,0,3,0);
	        	   tv.setMaxLines(2);
	        	   tv.setBackgroundColor(Color.argb(100, 0, 0, 0));
	        	   tv.setEllipsize(TextUtils.TruncateAt.END);
	        	   
	        	   RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
	        	   lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
	        	   tv.setLayoutParams(lp);
	        	   
	        	   view.addView(tv);
	           }

	           return view;
	       }
	       
	       /**
	        * The scale halves with each step away from the centre: offset 0 gives 1, ±1 gives 0.5
	        * and ±2 gives 0.25.
	        */
	       public float getScale(boolean focused, int offset)
	       {
	           return Math.max(0, 1.0f / (float)Math.pow(2, Math.abs(offset)));
	       }
	    }
	}
	
	/**
	 * Posts to the main looper, so the dot views change on the UI thread whichever thread calls
	 * this. Dot i gets onImg and every other dot gets offImg; an index outside 0..length-1 leaves
	 * all dots off.
	 */
	public void setDotImage(int i)
	{
		final int index=i;
		
		final Handler handler=new Handler(Looper.getMainLooper());
		handler.post(new Runnable(){
		    @Override
		    public void run()
		    {
		        for(int j=0;j<dotImage.length;j++)
		        {
		        	if(index==j)
					{
						dotImage[j].setImageBitmap(onImg);
					}
					else
					{
						dotImage[j].setImageBitmap(offImg);
					}
		        }
		    }
		});
	}
	
	public void setOnActionListener(OnActionListener onActionListener) {
		listener = onActionListener;
	}
}
