/*
 * Full-screen Android activity that shows a swipeable image gallery built from a JSON string
 * passed in the launching intent under "json". onCreate parses the "item" array into a list of
 * url/text maps. The adapter, the page counter and the caption all read that shared list. A bottom
 * panel holds the caption and the buttons built from the "layout" section. Each gallery cell shows
 * a saved file for its url if one loads, or else a placeholder thumb while a background task
 * downloads the picture, downsamples it to the screen, saves it and swaps it in. Button clicks
 * come back through onActionClick, which can start an activity whose class is looked up in
 * LayoutConfig.PACKAGE.
 */
package alrovio.ad.layout.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import alrovio.ad.component.R;
import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.component.ButtonView;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.data.LayoutPreference;
import alrovio.ad.layout.util.LayoutUtility;

/**
 * Registers itself as the OnActionListener of every ButtonView built in processLayout, so button
 * clicks arrive in onActionClick.
 */
public class MainGallery extends Activity implements OnActionListener{
	
	private static final String TAG = MainGallery.class.getSimpleName();
	
	private ImageAdapter adapter;
	private GalleryView gallery;
	private RelativeLayout mainLayout;
	private Context context;
	
	/**
	 * Holds one map per JSON item, with keys "url" and "text". A missing field is stored as "".
	 * Gallery positions are indexes into this list.
	 */
	private Vector<HashMap<String, String>> data;
	private TextView txt_page;
	private TextView txt_desc;
	private LinearLayout bottomLayout;
	/**
	 * Set in onCreate from the display metrics. The download task zooms about half of these
	 * values, which is the screen centre.
	 */
	public static int screenHeight;

	public static int screenWidth;
	
	private String strJson;
	

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which is called only at the end
		// of onCreate.
		super.requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		strJson = getIntent().getStringExtra("json");
		context = this;
		data = new Vector<HashMap<String, String>>();
		
		JSONObject json = null;
		JSONObject jsonLayout = null;
		try {
			
			// If parsing fails, the exception is caught below. Items added so far are kept, and
			// json or jsonLayout stays null.
			json = new JSONObject(strJson);
			
			// Map
			JSONArray jsonItems = LayoutUtility.jsonParser(json, "item");
			for (int i = 0; i < jsonItems.length(); i++) {
				
				HashMap<String, String> hData = new HashMap<String, String>();
				String url = "";
				// Each field is read in its own try, so an item that lacks "text" still keeps its
				// url.
				try { url = jsonItems.getJSONObject(i).getString("url"); } catch(Exception e){}
				hData.put("url", url);
				String text = "";
				try { text = jsonItems.getJSONObject(i).getString("text"); } catch(Exception e){}
				hData.put("text", text);
				
				data.add(hData);
				
			}			
			
			// Layout
			jsonLayout = json.getJSONObject("layout");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Display Window
		mainLayout = new RelativeLayout(context);
		mainLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		gallery = new GalleryView(context, json);	
		gallery.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT));
		gallery.setVerticalFadingEdgeEnabled(false);
		gallery.setHorizontalFadingEdgeEnabled(false);
		// Leaves a gap of 100 pixels between neighbouring pictures.
		gallery.setSpacing(100);
		
		
		adapter = new ImageAdapter(this);
		gallery.setAdapter(adapter);
		
		gallery.setSelection(0);
		
		RelativeLayout.LayoutParams pageParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// These rules belong to bottomLayout. txt_page gets its own params with no rule, so the
		// RelativeLayout places it at the top.
		pageParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		
		// Page
		txt_page = new TextView(context);
		txt_page.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		// Starts at "1/n" to match setSelection(0). With no items this reads "1/0". The selection
		// listener rewrites it.
		txt_page.setText("1/" + data.size());
		txt_page.setGravity(Gravity.CENTER);
		txt_page.setTypeface(Typeface.DEFAULT_BOLD);
		txt_page.setTextColor(Color.WHITE);
		txt_page.setPadding(5, 5, 5, 5);
		// Black with alpha 100 out of 255, so the picture shows through the bar.
		txt_page.setBackgroundColor(Color.argb(100, 0, 0, 0));
		
		bottomLayout = new LinearLayout(context);
		bottomLayout.setOrientation(LinearLayout.VERTICAL);
		bottomLayout.setLayoutParams(pageParams);
		bottomLayout.setBackgroundColor(Color.argb(100, 0, 0, 0));
		
		// Desc
		txt_desc = new TextView(context);
		txt_desc.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
		txt_desc.setGravity(Gravity.CENTER);
		txt_desc.setTypeface(Typeface.DEFAULT_BOLD);
		txt_desc.setTextColor(Color.WHITE);
		txt_desc.setPadding(10, 10, 10, 10);
		
		LinearLayout buttonLayout = new LinearLayout(context);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		buttonLayout.setGravity(Gravity.RIGHT);
		// processLayout is called here on the UI thread, so its runOnUiThread posts run at once
		// and the buttons exist before the panel is attached.
		processLayout(buttonLayout, jsonLayout);
		
		bottomLayout.addView(txt_desc);
		bottomLayout.addView(buttonLayout);
		
		gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				// pos can index data directly because the adapter's positions are list indexes.
				txt_desc.setText(data.get(pos).get("text"));
				txt_page.setText((pos + 1) + "/" + data.size());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

		});
		
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Only txt_page's visibility is tested, and both views are always set together, so
				// a tap hides or shows the counter and the panel as one.
				if (txt_page.getVisibility() == View.VISIBLE) {
					bottomLayout.setVisibility(View.GONE);
					txt_page.setVisibility(View.GONE);
				} else {
					bottomLayout.setVisibility(View.VISIBLE);
					txt_page.setVisibility(View.VISIBLE);
				}
			}
			
		});
		
		
		// Order of adding sets drawing order: the gallery goes first, and the counter and panel
		// are drawn over it.
		mainLayout.addView(gallery);
		mainLayout.addView(txt_page);
		mainLayout.addView(bottomLayout);
		setContentView(mainLayout);
	}
	
	/**
	 * Adds a ButtonView to component for each entry in the layout's "component" array whose "type"
	 * is "button". Other types are skipped. An entry that fails to parse ends the loop, but
	 * buttons from earlier entries stay.
	 */
	private void processLayout(final LinearLayout component, JSONObject jsonLayout) {
		try {
			if (jsonLayout != null) {
				
				JSONArray jsonComponents = LayoutUtility.jsonParser(jsonLayout, "component");
				int componentLength = jsonComponents.length();
				for (int i = 0; i < componentLength; i ++) {
					final JSONObject jsonComponent = jsonComponents.getJSONObject(i);
					final String type = jsonComponent.getString("type");
					if (type.equals("button")) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								// jsonComponent is final, so each runnable keeps the entry of its
								// own loop pass.
								ButtonView bnt_view = new ButtonView(MainGallery.this, jsonComponent);
								bnt_view.setOnActionListener(MainGallery.this);
								component.addView(bnt_view);
							}
							
						});
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActionClick(View element_v, View v, JSONObject json) {
		Log.d("Layout", "ACTIONCLICK");
		try {
			if (json != null) {
				String type = json.getString("type");
				if (type.equals("native_pop") || type.equals("native_push")) {
					
					JSONObject jsonParamLogin = json.getJSONObject("param");
					String login = "no";
					try { login = jsonParamLogin.getString("login"); } catch(Exception e) { }
					
					// Proceeds when login is not "yes", or when a non-empty token is stored. For
					// example, login "yes" with an empty token does nothing, and a missing login
					// defaults to "no" and proceeds.
					if (!login.equals("yes") || (login.equals("yes") && !LayoutPreference.getToken(this).equals(""))) {
						try {
							String className = json.getString("classname");
							Intent intent = new Intent();
							intent.setClassName(this, LayoutConfig.PACKAGE.get(className));
							
							JSONArray jsonParams = null;
							try {
								// Parameters are optional. If the path is absent, the intent is
								// sent with no extras.
								jsonParams = json.getJSONObject("parameters").getJSONArray("parameter");
							} catch (Exception e1) {
							}
							if (jsonParams != null) {						
								for (int i = 0; i < jsonParams.length(); i++) {
									
									JSONObject jsonParam = jsonParams.getJSONObject(i);
									String key = jsonParam.getString("parameter_name");
									String value = jsonParam.getString("parameter_value");
									
									// Every extra is a string. A repeated parameter_name keeps the
									// value from the later entry.
									intent.putExtra(key, value);
								}
							}
							
							if (type.equals("native_pop")) {
								startActivity(intent);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onActionFocus(View element_v, View v, JSONObject json) {	}
	
	public class ImageAdapter extends BaseAdapter {

		int GalItemBg;
		private Context context;

		public ImageAdapter(Context c) {
			context = c;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the map. Callers read data themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			HashMap<String, String> hData = data.get(position);
			
			// A view gets the placeholder thumb while it waits for a download. A recycled view
			// first cancels the download it was waiting for.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				
				GalleryViewChild picturesView = new GalleryViewChild(context);
				picturesView.setPadding(5, 0, 5, 0);
				picturesView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
				
				// The file name comes from url.hashCode() and is the same name the download task
				// saves under, so a picture downloaded once loads from file on later views.
				Bitmap bitmap = LayoutUtility.reScalingImage((LayoutUtility.imgPath + "image_gallery_" + hData.get("url").hashCode() + ".jpg"), 1);
				
				if (bitmap != null) {
					picturesView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
					picturesView.setImageHeight(bitmap.getHeight());
					picturesView.setImageWidth(bitmap.getWidth());
					picturesView.setImageBitmap( bitmap);
				} else {
		 			Bitmap tmp = BitmapFactory.decodeResource( getResources(), R.drawable.thumb );
					picturesView.setImageHeight(tmp.getHeight());
					picturesView.setImageWidth(tmp.getWidth());
					picturesView.setImageBitmap(tmp);
					
					// The task holds the view only weakly and replaces the placeholder when its
					// download ends.
					BitmapDownloaderTask task = new BitmapDownloaderTask(picturesView);
					task.execute(hData.get("url"));
					// The task is kept in the holder so that a later reuse of this view can cancel
					// it.
					holder.task = task;
				}
				
				convertView = picturesView;
				holder.picturesView = picturesView;
				
				convertView.setTag(holder);
			}
			else 
			{
				ViewHolder holder = (ViewHolder) convertView.getTag();
				// A recycled view may still be waiting for another position's picture.
				// cancel(true) interrupts that download, and AsyncTask does not call onPostExecute
				// after a cancel, so the old picture cannot land on the reused view.
				if (holder.task != null)
					holder.task.cancel(true);
				Bitmap bitmap = LayoutUtility.reScalingImage((LayoutUtility.imgPath + "image_gallery_" + hData.get("url").hashCode() + ".jpg"), 1);
				if (bitmap != null) {
					holder.picturesView.setImageHeight(bitmap.getHeight());
					holder.picturesView.setImageWidth(bitmap.getWidth());
					holder.picturesView.setImageBitmap(bitmap);
				} else {
					Bitmap tmp = BitmapFactory.decodeResource( getResources(), R.drawable.thumb );
					holder.picturesView.setImageHeight(tmp.getHeight());
					holder.picturesView.setImageWidth(tmp.getWidth());
					holder.picturesView.setImageBitmap(tmp);
					BitmapDownloaderTask task = new BitmapDownloaderTask(holder.picturesView);
					task.execute(hData.get("url"));
					holder.task = task;
				}
			}
			
			return convertView;
		}

	}

	/**
	 * Stored as the view's tag to pair each gallery cell with its pending download.
	 */
	public static class ViewHolder {
		GalleryViewChild picturesView;
		BitmapDownloaderTask task;
	} 
	
	// DownLoad Bitmap
	private int calculateInSampleSize(BitmapFactory.Options option) {
		
		// Computes the sample size from the bounds in option and the current screen. It returns 1
		// when the picture fits. Otherwise it divides the shorter side by the matching screen side
		// and rounds. On a 1080x1920 screen a 4000x3000 picture gives round(3000/1920)=2, and
		// 2000x4000 gives round(2000/1080)=2. 1200x500 gives round(500/1920)=0, which
		// BitmapFactory treats as 1. It uses the context field, so it needs onCreate to have run.
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);

		int iPSize = 1;

		final int height = option.outHeight;
		final int width = option.outWidth;

		if (height > metrics.heightPixels || width > metrics.widthPixels)
			if (width > height) {
				iPSize = Math.round((float) height
						/ (float) metrics.heightPixels);
			} else {
				iPSize = Math.round((float) width / (float) metrics.widthPixels);
			}

		return iPSize;
	}
	
	/**
	 * Downloads one url off the UI thread, then saves the picture and shows it on the UI thread.
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		
		private String url;
		/**
		 * A weak reference, so a pending download does not keep a scrolled-away view alive.
		 */
		private final WeakReference<GalleryViewChild> imageViewReference;

		public BitmapDownloaderTask(GalleryViewChild imageView) {
			imageViewReference = new WeakReference<GalleryViewChild>(imageView);
		}

		@Override
		// Actual download method, run in the task thread
		protected Bitmap doInBackground(String... params)
		{
			Bitmap downloadedBitmap = null;
			
			try
			{
				// params comes from the execute() call: params[0] is the url.
				this.url = params[0];
				// The url is kept in a field because onPostExecute needs it for the file name.
				downloadedBitmap = downloadBitmap(url);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			
			return downloadedBitmap;
		}

		@Override
		// Once the image is downloaded, associates it to the imageView
		protected void onPostExecute(Bitmap bitmap)
		{
			try
			{
				if (isCancelled())
					bitmap = null;

				if (imageViewReference != null)
				{
					// Is null if the view has been collected. Then the picture is neither saved
					// nor shown.
					GalleryViewChild imageView = imageViewReference.get();
					if (imageView != null)
					{
						
						/*- Save Bitmap To File Start -*/
						Vector<byte[]> vFile = new Vector<byte[]>();
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						// The picture is written as PNG, for which the quality value 100 has no
						// effect. The bytes go to the name getView looks for.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
						byte[] bImg = bos.toByteArray();
						vFile.addElement(bImg);
						LayoutUtility.saveFile(LayoutUtility.imgPath, "image_gallery_" + url.hashCode() + ".jpg", vFile);
						/*- Save Bitmap To File End -*/
						
						imageView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
						imageView.setImageHeight(bitmap.getHeight());
						imageView.setImageWidth(bitmap.getWidth());
						imageView.setImageBitmap(bitmap);
						// Zooms about the screen centre, using the static screen size set in
						// onCreate.
						imageView.zoomTo(imageView.getScaleRate(), screenWidth / 2, screenHeight / 2,200);
					}
				}
			}
			catch (Exception e) {
				Log.e(TAG,"Error onPostExecute", e);
			}
		}

		// Actual download method.
		private Bitmap downloadBitmap(String url) throws IOException
		{
			Bitmap bitmap = null;
			try {
				URL imgUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
				// Connect timeout of 50000 ms, which is 50 seconds.
				conn.setConnectTimeout(50000);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = new BufferedInputStream(conn.getInputStream());
				// The bounds are read first, so that the sample size fits the picture to the screen.
				is.mark(Integer.MAX_VALUE);
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				// With inJustDecodeBounds set, this decode returns no pixels and only fills
				// outWidth and outHeight for calculateInSampleSize.
				BitmapFactory.decodeStream(is, null, o);
				is.reset();
				o.inJustDecodeBounds = false;
				o.inSampleSize = calculateInSampleSize(o);
				bitmap = BitmapFactory.decodeStream(is, null, o);
				
			} catch (MalformedURLException e) {
				// Repeats the same fetch once, with no connect timeout. A second failure here
				// propagates as an IOException to doInBackground, which logs it and returns null.
				URL imgUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = new BufferedInputStream(conn.getInputStream());
				is.mark(Integer.MAX_VALUE);
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, o);
				is.reset();
				o.inJustDecodeBounds = false;
				o.inSampleSize = calculateInSampleSize(o);
				bitmap = BitmapFactory.decodeStream(is, null, o);
				
			} catch (IOException e) {
				// Same retry as above, for other I/O failures in the first attempt.
				URL imgUrl = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) imgUrl.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = new BufferedInputStream(conn.getInputStream());
				is.mark(Integer.MAX_VALUE);
				BitmapFactory.Options o = new BitmapFactory.Options();
				o.inJustDecodeBounds = true;
				BitmapFactory.decodeStream(is, null, o);
				is.reset();
				o.inJustDecodeBounds = false;
				o.inSampleSize = calculateInSampleSize(o);
				bitmap = BitmapFactory.decodeStream(is, null, o);
				
			} catch (Exception e) {
				
			}
			
			// Null when the decode fails, or when any other exception was swallowed by the final
			// catch.
			return bitmap;
		}
	}
}
