/*
 * Shows a Google MapView inside a RelativeLayout, with one pin for each entry of the JSON "item"
 * array and, when "currentlocation" is yes, a centered marker for the device position. An optional
 * "custombar" row of CustomView children sits over the bottom of the map when custom_inside is
 * yes, or below it otherwise. Pins are built by tasks posted to the main looper, and remote pin
 * images are cached on disk or downloaded on a background thread. With custom_inside yes, the end
 * of a drag starts a roughly one-second debounce, then requests items around the map center.
 * dataReceived accepts only the response whose tag matches the latest getTime, and rebuilds the
 * pins from it.
 */
package alrovio.ad.layout.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.google.android.maps.Projection;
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
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.component.R;
import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.map.CustomItemizedOverlay;
import alrovio.ad.layout.map.CustomOverlayItem;
import alrovio.ad.layout.util.LayoutUtility;

/**
 * Serves as its own HttpEventListener for pin reload requests, and as the OnActionListener of the
 * custom bar's views, forwarding every action except current_location to the listener given at
 * construction.
 */
public class MapLocation extends RelativeLayout implements HttpEventListener, OnActionListener {
	
	private OnActionListener listener = null;
	private MapView map;
	private Context mContext;
	private List<Overlay> mapOverlays;
	private CustomItemizedOverlay<OverlayItem> itemizedoverlay;
	private JSONObject json;
	private MapOverlay overlay;
	private ArrayList<MapData> data;
	private MapController mapControl;
	/**
	 * Bounding box of the parsed items in microdegrees (degrees times 1E6). It is used to center
	 * the map and, in PinItem.addOverlay, to zoom to fit.
	 */
	private int minLat;
	private int maxLat;
	private int minLng;
	private int maxLng;
	private int myLat;
	private int myLng;
	/**
	 * Map height in pixels from config; it stays -1 when missing or unparsable, which
	 * RelativeLayout params read as FILL_PARENT.
	 */
	private int height = -1;
	/**
	 * Becomes true after the one-time positioning in PinItem.addOverlay, so that positioning runs
	 * only once.
	 */
	private boolean bAnimate;
	private String currentLocation;
	private Vector<HashMap<String, Object>> button;
	/**
	 * True only when custom_inside is yes and the mapupdate block parsed; it gates the drag
	 * handling in MapOverlay.
	 */
	private boolean mapUpdate;
	/**
	 * Base URL for reload requests; the center coordinates are appended under the parameter names
	 * paramLat and paramLng.
	 */
	private String urlMapUpdate;
	private String paramLat;
	private String paramLng;
	private boolean isMove = false;
	private HttpConnection conn = new HttpConnection(this);
	/**
	 * Static, so it is shared by every instance; each constructor resets it to false. While it is
	 * true, drags and loadOverLay send no reload.
	 */
	public static boolean isBalloon = false;
	private int cLat;
	private int cLng;
	private boolean flagCenter;
	private String custom_inside;
	private WaitThread waitThread;
	/**
	 * Timestamp in the current request tag "getMapItems"+getTime. Each new request aborts the old
	 * tag first, then takes a new one, so dataReceived drops late replies to superseded requests.
	 */
	private long getTime;
	private Vector<HashMap<String, String>> vParams;
	
	/**
	 * Runs in a fixed order: read config, parse items and bounds, build the map and overlays, add
	 * the custom bar, then set the zoom and center. If "config" is missing, the JSONException is
	 * caught at the outer catch and the defaults set above stay.
	 */
	public MapLocation(Context context, JSONObject json, String apiKey, OnActionListener lis) {
		
		super(context);
		listener = lis;
		currentLocation = "yes";
		isBalloon = false;
		mapUpdate = false;
		bAnimate = false;
		mContext = context;
		data = new ArrayList<MapData>();
		try {
			JSONObject jsonConfig = json.getJSONObject("config");
			try {
				height = -1;
				height = Integer.parseInt(jsonConfig.getString("height"));
			} catch (Exception e) {}
			
			try {
				currentLocation = jsonConfig.getString("currentlocation");
			} catch (Exception e) {}
			
			try {
				String jsonCenter = "yes";
				flagCenter = true;
				try {
					jsonCenter = jsonConfig.getString("setcenter");
				} catch (Exception e) {}
				// Any value other than exactly "yes" turns centering on the item bounds off.
				if (jsonCenter.equals("yes")) {
					flagCenter = true;
				} else {
					flagCenter = false;
				}
					
			} catch (Exception e) {}
			
			custom_inside = "no";
			try {
				custom_inside = jsonConfig.getString("custom_inside");
			} catch (Exception e) {}
			
			// A missing mapupdate object or url throws here; the catch below then leaves mapUpdate
			// false, so drags never reload.
			if (custom_inside.equals("yes")) {
				vParams = new Vector<HashMap<String,String>>();
				JSONObject jsonMapupdate = jsonConfig.getJSONObject("mapupdate");
				urlMapUpdate = jsonMapupdate.getString("url");
				// Each suffix is appended once, only if absent: a url ending in ?id=5 becomes
				// ?id=5&format=json&w=480 when the device width is 480.
				if (urlMapUpdate.indexOf("&format=json") == -1) {
					urlMapUpdate = urlMapUpdate + "&format=json";
				}
				if (urlMapUpdate.indexOf("&w=") == -1) {
					urlMapUpdate = urlMapUpdate + "&w=" + LayoutConfig.WIDTH_DEVICE;
				}
				
				try {
					paramLat = jsonMapupdate.getString("latitude");
				} catch (Exception e) {}
				
				try {
					paramLng = jsonMapupdate.getString("longitude");
				} catch (Exception e) {}
				
				mapUpdate = true;
			}
			
			
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
		
		
		try {
			JSONArray jsonItem = LayoutUtility.jsonParser(json, "item");
			int dataCount = jsonItem.length();
			for(int i = 0; i < dataCount; i++){
				MapData tmp = new MapData();
				JSONObject jsonObj = jsonItem.getJSONObject(i);
			
				try {
					tmp.setType(jsonObj.getString("type"));
				} catch (Exception e) {
				}
				
				try {
					tmp.setText1(jsonObj.getString("text_1"));
				} catch (Exception e) {
					tmp.setText1("");
				}
				
				try {
					tmp.setText2(jsonObj.getString("text_2"));
				} catch (Exception e) {
					tmp.setText2("");
				}
				
				try {
					tmp.setText3(jsonObj.getString("text_3"));
				} catch (Exception e) {
					tmp.setText3("");
				}
				
				try {
					tmp.setPin(jsonObj.getString("pin"));
				} catch (Exception e) {
					tmp.setPin("");
				}
				
				try {
					// Degrees become truncated microdegrees: 37.1234567 gives 37123456. Item 0
					// seeds the bounds and later items widen them. An unparsable coordinate keeps
					// the MapData default of 0 and leaves the bounds as they were.
					double lat = Double.parseDouble(jsonObj.getString("latitude"));
					tmp.setLatitude((int) (lat*1E6));
					if (i == 0) {
						maxLat = tmp.getLatitude();
						minLat = tmp.getLatitude();
					} else {
						if (tmp.getLatitude() > maxLat) maxLat = tmp.getLatitude();
						if (tmp.getLatitude() < minLat) minLat = tmp.getLatitude();
					}
				} catch (Exception e) {}
				
				try {
					double lng = Double.parseDouble(jsonObj.getString("longitude"));
					tmp.setLongtitude((int) (lng*1E6));
					if (i == 0) {
						maxLng = tmp.getLongtitude();
						minLng = tmp.getLongtitude();
					} else {
						if (tmp.getLongtitude() > maxLng) maxLng = tmp.getLongtitude();
						if (tmp.getLongtitude() < minLng) minLng = tmp.getLongtitude();
					}
				} catch (Exception e) {}
				
				try {
					tmp.setImage(jsonObj.getString("image"));
				} catch (Exception e) {
					tmp.setImage("");
				}
				
				// A missing action is stored as null and passed to CustomOverlayItem as is.
				try {
					tmp.setJSONAction(jsonObj.getJSONObject("action"));
				} catch (Exception e) {
					tmp.setJSONAction(null);
				}
	
				data.add(tmp);
			
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		
		map = new MapView(context, apiKey);
		map.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, height));
		map.setEnabled(true);
		map.setClickable(true);
		map.setSatellite(false);
		map.setBuiltInZoomControls(false);
		map.getZoomButtonsController().setVisible(false);
		overlay = new MapOverlay();
		if (currentLocation.equals("yes")) {
			// Bounds of (-w/2, -h/2, w/2, h/2) center the location marker on its point: a 20x20
			// image spans -10..10 on both axes.
			Drawable myDraw = getResources().getDrawable(R.drawable.radius_point);
			int wMy = myDraw.getIntrinsicWidth();
			int hMy = myDraw.getIntrinsicHeight();
			myDraw.setBounds(-wMy/2, -hMy/2, wMy/2, hMy/2);
			LayoutUtility.onDrawLocation(context, new PinItem(myDraw), map.getOverlays());
		}
		
		// MapOverlay is added only to observe touches for the drag-to-reload logic.
		mapOverlays = map.getOverlays();
		mapOverlays.add(overlay);
		Drawable drawable1 = getResources().getDrawable(R.drawable.map_pin);
		int w = drawable1.getIntrinsicWidth();
		int h = drawable1.getIntrinsicHeight();
		// Pins are anchored at bottom center, so the tip of the image sits on the coordinate; a
		// 20x30 pin spans -10..10 horizontally and -30..0 vertically.
		drawable1.setBounds(-w/2, -h, w/2, 0);
		itemizedoverlay = new CustomItemizedOverlay<OverlayItem>(drawable1, map);
		// Each pin is built in a separate task posted to the main looper, so the pins are added
		// after the constructor returns. Each task reads by index from the list captured here, so
		// a later reload does not change what it sees.
		final ArrayList<MapData> items = data;
		for (int i = 0; i < data.size(); i++) {
			final int index = i;
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				@Override
				public void run() {
					MapData tmp = items.get(index);
					GeoPoint point = new GeoPoint(tmp.getLatitude(),tmp.getLongtitude());
					CustomOverlayItem overlayitem = new CustomOverlayItem(
							tmp.getJSONAction(), listener, point, tmp.getText1(), tmp.getText2(), tmp.getText3(), tmp.getImage());
					// With no pin name, the item keeps the default map_pin marker given to the
					// itemized overlay.
					if (tmp.getPin() == null || tmp.getPin().length() == 0) {
						
					} else {
						// A remote pin is first looked up in the image cache by the last path
						// segment of its URL. Only on a cache miss is it downloaded, on a
						// background thread. downloadBitmap saves the result under that same name, so
						// the next lookup hits the cache.
						if (tmp.getPin().indexOf("http://") != -1) {
							Bitmap btn = LayoutUtility.reScalingImage(LayoutUtility.imgPath +
									tmp.getPin().substring(tmp.getPin().lastIndexOf("/")+1), 1);
							if (btn == null) {
								downloadPin(overlayitem, tmp.getPin());
							} else {
								Drawable drw = new BitmapDrawable(btn);
								int w = drw.getIntrinsicWidth();
								int h = drw.getIntrinsicHeight();
								drw.setBounds(-w/2, -h, w/2, 0);
								overlayitem.setMarker(drw);
							}
						} else {
							// Non-URL pin names are loaded from zipPath; if that fails, the
							// default marker stays.
							Bitmap btn = LayoutUtility.reScalingImage(LayoutUtility.zipPath + tmp.getPin(), 1);
							if (btn != null) {
								Drawable drw = new BitmapDrawable(btn);
								int w = drw.getIntrinsicWidth();
								int h = drw.getIntrinsicHeight();
								drw.setBounds(-w/2, -h, w/2, 0);
								overlayitem.setMarker(drw);
							}
						}
					}
					
					// For a downloaded pin, the item is added here with the default marker, and
					// downloadPin replaces the marker later.
					itemizedoverlay.addOverlay(overlayitem);
				}
			});
		}
		
		
		((List<Overlay>) mapOverlays).add(itemizedoverlay);
		
		
		addView(map);
		
		// With custom_inside yes, the bar is drawn over the bottom edge of the map; otherwise it
		// is laid out under it.
		if (custom_inside.equals("yes")) {
			try {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				params.addRule(RelativeLayout.ALIGN_LEFT);
				LinearLayout insideLayout = processLayout(json);
				if (insideLayout != null) {
					insideLayout.setLayoutParams(params);
					addView(insideLayout);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// The map needs an id so that the BELOW rule can refer to it; its hash code is used as
			// that id.
			map.setId(map.hashCode());
			try {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, map.getId());
				LinearLayout insideLayout = processLayout(json);
				if (insideLayout != null) {
					insideLayout.setLayoutParams(params);
					addView(insideLayout, params);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
		mapControl = map.getController();
		
		// Zoom 18 applies unless a PinItem.addOverlay call during construction has already set
		// bAnimate.
		if (!bAnimate) {
			mapControl.setZoom(18); //Fixed Zoom Level
		}
		
		// Midpoint of the bounds: latitudes 37000000 and 37002000 give 37001000. The sums fit in
		// an int, since microdegree values stay within ±180000000.
		if (flagCenter) {
			mapControl.animateTo(new GeoPoint((maxLat + minLat)/2,(maxLng + minLng)/2));
		} else {
			mapControl.animateTo(new GeoPoint(cLat,cLng));
		}
		
	}
	
	/**
	 * Item list for the current-location marker. Each change to mOverlays is followed by
	 * populate(), so the base class re-reads size() and createItem(). draw() always passes shadow
	 * false, so no shadow is drawn, and onTap consumes taps without acting.
	 */
	public class PinItem extends ItemizedOverlay<OverlayItem> {
		private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
		private Context mContext;
		
		public PinItem(Drawable defaultMarker) {
			super(defaultMarker);
		}
		
		public PinItem(Drawable defaultMaker, Context ctx) {
			// boundCenterBottom anchors the marker's bottom center on its point.
			super(boundCenterBottom(defaultMaker));
			mContext = ctx;
		}
		
		public void clearOverlays() {
			// populate() is skipped when the list is already empty.
			if (mOverlays.size() != 0) {
				mOverlays.clear();
				populate();
			}
		}
		
		@Override
		protected OverlayItem createItem(int i) {
			return mOverlays.get(i);
		}
		
		@Override
		public void draw(Canvas canvas, MapView mapView, boolean shadow) {
			super.draw(canvas, mapView, false);
		}
		
		@Override
		public int size() {
			return mOverlays.size();
		}
		
		protected boolean onTap(int index) {
			return true;
		}
		
		/**
		 * The first call positions the map. With setcenter on, it animates to the device location
		 * and requests items around it. With setcenter off, it widens the item bounds to include
		 * the device and zooms to fit.
		 */
		public void addOverlay(OverlayItem overlay) {
			mOverlays.add(overlay);
			populate();
			
			if (!bAnimate && flagCenter) {
				mapControl.animateTo(LayoutUtility.getGeoLocation());
				bAnimate = true;
				double lat = LayoutUtility.getGeoLocation().getLatitudeE6()/1E6;
				double lng = LayoutUtility.getGeoLocation().getLongitudeE6()/1E6;
				String url = urlMapUpdate + "&" + paramLat + "=" + lat + "&" + paramLng + "=" + lng;
				// The old tag is aborted before getTime changes; reversing these two lines would
				// abort the new request instead.
				conn.setAbortConnection("getMapItems" + getTime);
				getTime = System.currentTimeMillis();
				conn.connectionGet("getMapItems" + getTime, url);
				
			} else if (!bAnimate && !flagCenter) {
				bAnimate = true;
				int lat = LayoutUtility.getGeoLocation().getLatitudeE6();
				int lng = LayoutUtility.getGeoLocation().getLongitudeE6();
				// Example: latitude bounds of 37000000..37010000 with the device at 36990000 give
				// minLat 36990000 and a span of 20000.
				if (lat < minLat) {
					minLat = lat;
				} else if (lat > maxLat) {
					maxLat = lat;
				}
				if (lng < minLng) {
					minLng = lng;
				} else if (lng > maxLng) {
					maxLng = lng;
				}
				mapControl.zoomToSpan(maxLat-minLat, maxLng-minLng);
				mapControl.animateTo(new GeoPoint((maxLat + minLat)/2,(maxLng + minLng)/2));
			}
			
		}
	}
	
	/**
	 * Converts the view's center pixel to a GeoPoint and posts the reload request to the main
	 * looper. It is called from the WaitThread background thread and does nothing while isBalloon
	 * is set.
	 */
	private void loadOverLay() {
		if (!isBalloon) {
			Projection point = map.getProjection();
			GeoPoint geoPoint = point.fromPixels(map.getWidth()/2, map.getHeight()/2);
			final double lat = geoPoint.getLatitudeE6()/1E6;
			final double lng = geoPoint.getLongitudeE6()/1E6;
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {
				
				@Override
				public void run() {
					String url = urlMapUpdate + "&" + paramLat + "=" + lat + "&" + paramLng + "=" + lng;
					Log.d("Layout", "Pin URL:" + url);
					
					conn.setAbortConnection("getMapItems" + getTime);
					
					getTime = System.currentTimeMillis();
					conn.connectionGet("getMapItems" + getTime, url);
				}
			});
		}
	}
	
	/**
	 * Records whether a gesture moved the map. It returns false so the MapView still handles
	 * panning.
	 */
	class MapOverlay extends Overlay {

		@Override
		public boolean onTouchEvent(MotionEvent event, MapView mapView) {
			
			if (mapUpdate) {
				
				if(event.getAction() == MotionEvent.ACTION_DOWN){
					// Each new gesture clears the flag, so a plain tap does not trigger a reload.
					isMove = false; // Single touch, the map is not moved
				}
				if(event.getAction() == MotionEvent.ACTION_MOVE){
					isMove = true; // Map is moved
				}
				if(event.getAction() == MotionEvent.ACTION_UP){
					if(isMove){ // Only when the map is moved, start load overlay
						if (!isBalloon) {
							// One WaitThread is created lazily and reused; start() either spawns
							// it or extends a wait already running.
							if (waitThread == null) {
								waitThread = new WaitThread();
							}
							waitThread.start();
						}
					}
				}
			}
			
			return false;
		}
		
	}
	
	/**
	 * Debounces reloads. start() resets the countdown to 1000 on every call, but spawns a thread
	 * only when none is running. run() decrements by 100 before each check: 900, 800, ... 100 each
	 * sleep 100 ms and 0 stops the loop, so loadOverLay runs about 900 ms after the last start().
	 */
	class WaitThread implements Runnable {
		
		private boolean isRunning = false;
		private int waitTime;

		public synchronized void start() {
			waitTime = 1000;
			if (!isRunning) {
				Log.d("MapLocation", "START THREAD CALLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLLL");
				isRunning = true;
				new Thread(this).start();
			}
		}
		
		public void run() {
			while((waitTime -= 100) > 0) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			loadOverLay();
			// Cleared only after loadOverLay, so a start() during the wait just extends it rather
			// than spawning a second thread.
			isRunning = false;
		}
	}
	
	public MapView getMapView() {
		return map;
	}
	
	/**
	 * Returns null when the json has no "custombar". Otherwise it builds a centered horizontal row
	 * with a CustomView for each component of type "customview", skipping other types. Views added
	 * before an exception stay in the row.
	 */
	private LinearLayout processLayout(JSONObject json) {
		LinearLayout component = null;
		if (json.has("custombar")) {
			component = new LinearLayout(mContext);
			component.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
			component.setOrientation(LinearLayout.HORIZONTAL);
			component.setGravity(Gravity.CENTER);
			try {
				
				JSONArray parsered = LayoutUtility.jsonParser(json.getJSONObject("custombar"), "component");
				int componentLength = parsered.length();
				for (int i = 0; i < componentLength; i++) {
					JSONObject jsonComponent = parsered.getJSONObject(i);
					if (jsonComponent.getString("type").equals("customview")) {
						// Passing this routes the bar's clicks to onActionClick, where
						// current_location is handled locally.
						CustomView custom = new CustomView(mContext, jsonComponent, this);
						component.addView(custom);
					}
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				LayoutUtility.log("LayoutDinamicActivity", "error: " + e.toString());
			}
		}
		return component;
	}
	
	/**
	 * Pins built after this call get the new listener; existing CustomOverlayItems keep the one
	 * they were constructed with.
	 */
	public void setOnActionListener(OnActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void dataReceived(String type, byte[] content) {
		// Replies whose tag is not the current one are ignored.
		if (type.equals("getMapItems" + getTime)) {
			final ArrayList<MapData> items = new ArrayList<MapData>();
			data = items;
			JSONObject json = null;
			try {
				// Decodes as UTF-8 first, then falls back to the platform default charset; if both
				// fail, nothing changes.
				String str = new String(content,"UTF-8");
				json = new JSONObject(str);
			} catch (Exception e) {
				try {
					json = new JSONObject(new String(content));
				} catch (Exception e2) {}
			}
			
			if (json != null) {
				try {
					// Expects response.layout.component and reads items only from components of
					// type "map". The bounds are not updated from these items.
					JSONObject jsonRes = json.getJSONObject("response");
					JSONObject jsonLayout = jsonRes.getJSONObject("layout");
					JSONArray jsonComponent = LayoutUtility.jsonParser(jsonLayout, "component");
					for (int i = 0; i<jsonComponent.length(); i++) {
						JSONObject jsonCom = jsonComponent.getJSONObject(i);
						
						try {
							if (jsonCom.getString("type").equals("map")) {
								JSONArray jsonItem = LayoutUtility.jsonParser(jsonCom, "item");
								int dataCount = jsonItem.length();
								for(int j = 0; j < dataCount; j++){
									MapData tmp = new MapData();
									JSONObject jsonObj = jsonItem.getJSONObject(j);
								
									try {
										tmp.setType(jsonObj.getString("type"));
									} catch (Exception e) {
									}
									
									try {
										tmp.setText1(jsonObj.getString("text_1"));
									} catch (Exception e) {
										tmp.setText1("");
									}
									
									try {
										tmp.setText2(jsonObj.getString("text_2"));
									} catch (Exception e) {
										tmp.setText2("");
									}
									
									try {
										tmp.setText3(jsonObj.getString("text_3"));
									} catch (Exception e) {
										tmp.setText3("");
									}
									
									try {
										tmp.setPin(jsonObj.getString("pin"));
									} catch (Exception e) {
										tmp.setPin("");
									}
									
									try {
										double lat = Double.parseDouble(jsonObj.getString("latitude"));
										tmp.setLatitude((int) (lat*1E6));
									} catch (Exception e) {}
									
									try {
										double lng = Double.parseDouble(jsonObj.getString("longitude"));
										tmp.setLongtitude((int) (lng*1E6));
									} catch (Exception e) {}
									
									try {
										tmp.setImage(jsonObj.getString("image"));
									} catch (Exception e) {
										tmp.setImage("");
									}
									
									try {
										tmp.setJSONAction(jsonObj.getJSONObject("action"));
									} catch (Exception e) {
										tmp.setJSONAction(null);
									}
						
									data.add(tmp);
								
									
								}
							}
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run()
						{
							// The old pins are cleared on the main thread, just before the new
							// ones are queued.
							itemizedoverlay.clearOverlay();
							mapOverlays = map.getOverlays();
							mapOverlays.add(overlay);
							Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.map_pin);
							int w = drawable1.getIntrinsicWidth();
							int h = drawable1.getIntrinsicHeight();
							drawable1.setBounds(-w/2, -h, w/2, 0);
							// As in the constructor, each pin is built in its own posted task and
							// reads from the list captured as items.
							for (int i = 0; i < items.size(); i++) {
								final int index = i;
								Handler handler = new Handler(Looper.getMainLooper());
								handler.post(new Runnable() {
									@Override
									public void run() {
										MapData tmp = items.get(index);
										GeoPoint point = new GeoPoint(tmp.getLatitude(),tmp.getLongtitude());
										CustomOverlayItem overlayitem = new CustomOverlayItem(
												tmp.getJSONAction(), listener, point, tmp.getText1(), tmp.getText2(), tmp.getText3(), tmp.getImage());
										if (tmp.getPin().length() == 0) {
											
										} else {
											if (tmp.getPin().indexOf("http://") != -1) {
												Bitmap btn = LayoutUtility.reScalingImage(LayoutUtility.imgPath +
														tmp.getPin().substring(tmp.getPin().lastIndexOf("/")+1), 1);
												if (btn == null) {
													downloadPin(overlayitem, tmp.getPin());
												} else {
													Drawable drw = new BitmapDrawable(btn);
													int w = drw.getIntrinsicWidth();
													int h = drw.getIntrinsicHeight();
													drw.setBounds(-w/2, -h, w/2, 0);
													overlayitem.setMarker(drw);
												}
											} else {
												Bitmap btn = LayoutUtility.reScalingImage(LayoutUtility.imgPath + tmp.getPin(), 1);
												if (btn != null) {
													Drawable drw = new BitmapDrawable(btn);
													int w = drw.getIntrinsicWidth();
													int h = drw.getIntrinsicHeight();
													drw.setBounds(-w/2, -h, w/2, 0);
													overlayitem.setMarker(drw);
												}
											}
											itemizedoverlay.addOverlay(overlayitem);
										}
									}
								});
							}
							
							// Redraws the cleared map at once; the queued pin tasks run after
							// this.
							map.invalidate();
						}
					});
					
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Errors are ignored, so the current pins stay on screen.
	 */
	@Override
	public void dataError(String type, String desc) {
	}
	
	/**
	 * One pin's fields as parsed from an item; coordinates are in microdegrees.
	 */
	class MapData {
		private int latitude;
		private int longtitude;
		private String pin;
		private String text_1;
		private String text_2;
		private String text_3;
		private String image;
		private String type;
		private JSONObject action;
		
		public void setPin(String pin) {
			this.pin = pin;
		}
		
		public String getPin() {
			return this.pin;
		}
		
		public void setType(String type) {
			this.type = type;
		}
		
		public String getType() {
			return this.type;
		}
		
		public void setText1(String text) {
			text_1 = text;
		}
		
		public String getText1() {
			return text_1;
		}
		
		public void setText2(String text) {
			text_2 = text;
		}
		
		public String getText2() {
			return text_2;
		}
		
		public void setText3(String text) {
			text_3 = text;
		}
		
		public String getText3() {
			return text_3;
		}
		
		public void setLatitude(int lat) {
			latitude = lat;
		}
		
		public int getLatitude() {
			return latitude;
		}
		
		public void setLongtitude(int lng) {
			longtitude = lng;
		}
		
		public int getLongtitude() {
			return longtitude;
		}
		
		public void setImage(String url) {
			image = url;
		}
		
		public String getImage() {
			return image;
		}
		
		public void setJSONAction(JSONObject action) {
			this.action = action;
		}
		
		public JSONObject getJSONAction() {
			return action;
		}
		
	}

	@Override
	public void onActionClick(View element_v, View v, JSONObject json) {
		try {
			// A json without "type" throws JSONException, which is caught below and printed.
			if (json.getString("type").equals("current_location")) {
				map.getController().animateTo(LayoutUtility.getGeoLocation());
				
				Handler handler = new Handler(Looper.getMainLooper());
				handler.post(new Runnable() {
					
					@Override
					public void run() {
						double lat = LayoutUtility.getGeoLocation().getLatitudeE6()/1E6;
						double lng = LayoutUtility.getGeoLocation().getLongitudeE6()/1E6;
						// Requests items around the device location with the same tag handling as
						// loadOverLay.
						String url = urlMapUpdate + "&" + paramLat + "=" + lat + "&" + paramLng + "=" + lng;
						
						conn.setAbortConnection("getMapItems" + getTime);
						
						getTime = System.currentTimeMillis();
						conn.connectionGet("getMapItems" + getTime, url);
					}
				});
				
			} else {
				listener.onActionClick(element_v, v, json);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Downloads a remote pin on a background thread and sets it as the item's marker on the main
	 * thread once it has arrived.
	 */
	private void downloadPin(final CustomOverlayItem item, final String url) {
		new Thread(new Runnable() {
			public void run() {
				final Bitmap bmp = new BitmapDownloaderTask().downloadBitmap(url);
				// map.post hands the marker update to the UI thread, and invalidate redraws the
				// pin with its new image.
				map.post(new Runnable() {
					public void run() {
						Drawable drw = new BitmapDrawable(bmp);
						int w = drw.getIntrinsicWidth();
						int h = drw.getIntrinsicHeight();
						drw.setBounds(-w/2, -h, w/2, 0);
						item.setMarker(drw);
						map.invalidate();
					}
				});
			}
		}).start();
	}

	/**
	 * Can run as an AsyncTask bound to an ImageView, and downloadBitmap can also be called
	 * directly, as downloadPin does on its own thread; the call blocks its caller.
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
        private String url;
        /**
         * A weak reference, so a pending task does not keep the ImageView alive; the no-argument
         * constructor leaves it null.
         */
        private final WeakReference<ImageView> imageViewReference;

        public BitmapDownloaderTask(ImageView imageView) {
            imageViewReference = new WeakReference<ImageView>(imageView);
        }
        
        public BitmapDownloaderTask() {
        	imageViewReference = null;
        }

        /**
         * Actual download method.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadBitmap(params[0]);
        }

        /**
         * Once the image is processed, associates it to the imageView
         */
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task never delivers its bitmap to the view.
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
         * Decodes the response into a Bitmap, re-encodes it as PNG, and saves it in imgPath under
         * the last path segment of the url. That is the name the pin loaders look up, so later
         * loads hit the cache. It returns null on a malformed url or an I/O error, and returns
         * null without saving anything when the stream does not decode.
         */
        protected Bitmap downloadBitmap(String url) {
        	try {

            	URL u = new URL(url);
            	HttpURLConnection conn = (HttpURLConnection)u.openConnection();
            	conn.setDoInput(true);
            	conn.connect();

            	InputStream is = conn.getInputStream() ;
            	Bitmap bitmap = BitmapFactory.decodeStream(is);
            	if (bitmap != null) {
            		Vector<byte[]> vFile = new Vector<byte[]>();
                	ByteArrayOutputStream bos = new ByteArrayOutputStream();
                	// PNG is lossless, so the quality argument of 100 has no effect on it.
                	bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                	byte[] bImg = bos.toByteArray();	
                	
                	vFile.addElement(bImg);
                	
                	LayoutUtility.saveFile(LayoutUtility.imgPath, url.substring(url.lastIndexOf("/")+1), vFile);
            	}
            	
            	
            	return bitmap;
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			} catch (IOException e2) {
				e2.printStackTrace();
			}
			
			return null;
        }
    }

	/**
	 * Focus events from the bar are ignored.
	 */
	@Override
	public void onActionFocus(View element_v, View v, JSONObject json) {
		
	}

}
