/*
 * Lets the user place a single pin on a map and sends its coordinates back to the calling
 * activity. On start it reads an optional pin drawable and starting mark from the launching
 * intent, centres the map there or on the last known network position, and places the pin.
 * Single-finger taps move the pin through a gesture detector, single-finger drags scroll the map,
 * and multi-finger touches are passed to the map view. Location updates only refresh the stored
 * current position: the pin moves there only when the current-location button is pressed, and the
 * done button returns the last marked point as the result.
 */
package com.alrovio.mobile.android.wlseries.app.activity;

import com.cyneno.android.tool.app.activity.MarkPinItemizedOverlay;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.graphics.BitmapLoader;
import com.alrovio.mobile.android.wlseries.R;

import java.util.List;

import alrovio.ad.layout.util.LayoutUtility;

public class WLS3MarkPinMapActivity extends MapActivity implements View.OnClickListener, LocationListener {
	
	/**
	 * Intent extra keys. PIN_ID picks the drawable resource used for the pin, and MARK_LAT and
	 * MARK_LONG carry a starting mark in and the chosen mark back out in the result.
	 */
	public static final String PIN_ID = "pin_id";
	public static final String MARK_LAT = "mark_lat";
	public static final String MARK_LONG = "mark_long";
	
	private MapView mapView;
	/**
	 * The single pin item on the overlay. markAt removes it before adding its replacement, so at
	 * most one pin is shown.
	 */
	private OverlayItem currentPin;
	private ImageView currentLoctionBtn, doneBtn;
	private MarkPinItemizedOverlay itemizedoverlay;
	/**
	 * After onCreate, markLat and markLon hold the last point passed to markAt, read back from its
	 * microdegree integers. currentLat and currentLong stay 0 until a position is known.
	 */
	private double currentLat, currentLong, markLat, markLon;
	private Drawable pin;
	private GestureDetector gestureDetector;
	private float markX, markY;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wl_mark_pin_map_activity_layout);
		
		mapView = (MapView) findViewById(R.id.wl_mark_pin_map_activity_layout_mapview_mapview);
		currentLoctionBtn = (ImageView) findViewById(R.id.wl_mark_pin_map_activity_layout_button_current_location2);
		doneBtn = (ImageView) findViewById(R.id.wl_mark_pin_map_activity_layout_button_done2);
		currentLoctionBtn.setOnClickListener(this);
		doneBtn.setOnClickListener(this);
		
		gestureDetector = new GestureDetector(this, new MySimpleOnGestureListener());
		gestureDetector.setIsLongpressEnabled(true);
		
		// The map stays non-clickable except inside onTouchEvent, which turns clicking on only
		// while it hands a multi-finger event to the map.
		mapView.setClickable(false);
		mapView.getController().setZoom(15);
		
		Intent intent = getIntent();
		{
			int pinId = intent.getIntExtra(PIN_ID, R.drawable.map_pin);
			pin = getResources().getDrawable(pinId);
		}
		
		List<Overlay> mapOverlays = mapView.getOverlays();
		itemizedoverlay = new MarkPinItemizedOverlay(pin, this);
		mapOverlays.add(itemizedoverlay);
		
		// -1 means no starting mark: if either coordinate equals -1, the map opens on the current
		// position instead.
		markLat = intent.getDoubleExtra(MARK_LAT, -1);
		markLon = intent.getDoubleExtra(MARK_LONG, -1);
		
		Log.d("currentLat1 = " + currentLat);
		Log.d("currentLong1 = " + currentLong);
		
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

		// With no last known network fix, currentLat and currentLong keep their default of 0, so
		// the fallback below centres and marks at latitude 0, longitude 0.
		if (location != null) {
			currentLat = location.getLatitude();
			currentLong = location.getLongitude();
		}
		
		if (markLat != -1 && markLon != -1) {
			gotoLocation(markLat, markLon);
			markAt(markLat, markLon);
		} else {
			gotoCurrentLocation();
			markAt(currentLat, currentLong);
		}
		
		// GPS updates are requested with no minimum time or distance, and network updates with 1
		// ms and 1 m. Both feed onLocationChanged and both are dropped by the single removeUpdates
		// in onDestroy.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, this);
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1, 1, this);
		
		ZoomControls zoomControl = (ZoomControls) findViewById(R.id.wl_mark_pin_map_activity_layout_zoomcontrols_zoomcontrols);
		zoomControl.setOnZoomInClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mapView.getController().zoomIn();
					}
				});
		
		zoomControl.setOnZoomOutClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						mapView.getController().zoomOut();
					}
				});
	}
	
	/**
	 * Converts degrees to the microdegree integers GeoPoint takes, truncating toward zero. For
	 * example, 1.5 and 100.25 become 1500000 and 100250000.
	 */
	private void markAt(double lat, double lon) {
		int latInt = (int)(lat*1E6);
		int lonInt = (int)(lon*1E6);
		
		GeoPoint point = new GeoPoint(latInt, lonInt);
		markAt(point);
	}
	
	/**
	 * Replaces the previous pin, redraws the map and stores the point back in degrees, so 1500000
	 * microdegrees becomes 1.5. This way the done button returns exactly the point that is shown.
	 */
	private void markAt(GeoPoint point) {
		if (currentPin != null) {
			itemizedoverlay.removeOverlay(currentPin);
		}
		currentPin = new OverlayItem(point, "", "");
		itemizedoverlay.addOverlay(currentPin);
		mapView.invalidate();
		markLat = (double)point.getLatitudeE6()/1E6;
		markLon = (double)point.getLongitudeE6()/1E6;
		
		Log.d("markLat = " + markLat);
		Log.d("markLon = " + markLon);
	}
	
	/**
	 * Only centres the map on the stored current position; callers mark it separately.
	 */
	private void gotoCurrentLocation() {
		GeoPoint initGeoPoint = new GeoPoint((int)(currentLat*1E6), (int)(currentLong*1E6));
		gotoLocation(initGeoPoint);
	}
	
	private void gotoLocation(double lat, double lon) {
		GeoPoint initGeoPoint = new GeoPoint((int)(lat*1E6), (int)(lon*1E6));
		gotoLocation(initGeoPoint);
	}
	
	private void gotoLocation(GeoPoint geoPoint) {
		mapView.getController().animateTo(geoPoint);
	}
	
	protected boolean isRouteDisplayed() {
		return true;
	}
	
	/**
	 * Events with two or more pointers are forwarded straight to the map, with clickable set only
	 * for that call. Every event, single or multi-finger, then also goes to the gesture detector,
	 * and its result is returned.
	 */
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getPointerCount() >= 2){
			mapView.setClickable(true);
			mapView.onTouchEvent(ev);
			mapView.setClickable(false);
		}
		
		return gestureDetector.onTouchEvent(ev);
	}

	@Override
	public void onClick(View view) {
		// The current-location button recentres and moves the pin to the latest position from
		// onLocationChanged or the initial network fix. The done button returns the marked point
		// under MARK_LAT and MARK_LONG with RESULT_OK and closes the activity.
		if (view.equals(currentLoctionBtn)) {
			Log.d("markAt1");
			gotoCurrentLocation();
			markAt(currentLat, currentLong);
		} else if (view.equals(doneBtn)) {
			Intent intent = new Intent();
			intent.putExtra(MARK_LAT, markLat);
			intent.putExtra(MARK_LONG, markLon);
			
			setResult(RESULT_OK, intent);
			
			finish();
		}
	}
	
	/**
	 * On construction, loads the done button image from a file under LayoutUtility.zipPath. It
	 * swaps the image in only when a bitmap comes back; otherwise the layout image stays.
	 */
	private class DoneBtnLoader implements BitmapLoader.BitmapDownloaderListener {

		public DoneBtnLoader() {
			BitmapLoader loader = new BitmapLoader(WLS3MarkPinMapActivity.this, LayoutUtility.zipPath + "map_done_bt.png", this);
			loader.load();
		}
		
		@Override
		public void onBitmapLoaded(Bitmap bitmap) {
			if (bitmap != null) {
				doneBtn.setImageBitmap(bitmap);
			}
		}
	}
	
	/**
	 * Same pattern as DoneBtnLoader, for the current-location button image.
	 */
	private class CurrentLocationBtnLoader implements BitmapLoader.BitmapDownloaderListener {

		public CurrentLocationBtnLoader() {
			BitmapLoader loader = new BitmapLoader(WLS3MarkPinMapActivity.this, LayoutUtility.zipPath + "current_locate_bt.png", this);
			loader.load();
		}
		
		@Override
		public void onBitmapLoaded(Bitmap bitmap) {
			if (bitmap != null) {
				currentLoctionBtn.setImageBitmap(bitmap);
			}
		}
		
	}

	@Override
	protected void onDestroy() {
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		// One call removes both the GPS and the network registrations made in onCreate, since both
		// use this listener.
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Only records the newest fix. The map and pin stay where they are until the
		// current-location button is used.
		currentLat = location.getLatitude();
		currentLong = location.getLongitude();
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	/**
	 * Turns single-finger input into map actions: a tap moves the pin, a drag scrolls the map, and
	 * flings are consumed with no effect.
	 */
	class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			Log.d("onSingleTapUpppppppppppppppppppppppppppppppppp");
			// getActionIndex picks the pointer that triggered the event, which is 0 for a
			// one-finger tap.
			markX = e.getX(e.getActionIndex());
			markY = e.getY(e.getActionIndex());
			// shift up by half the pin height so the pin tip sits on the tapped point
			markAt(mapView.getProjection().fromPixels((int)markX, (int)markY - pin.getIntrinsicHeight()/2));
			return true;
		}
		
		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// distanceX and distanceY are the previous position minus the current one, so
			// scrolling by them moves the map along with the finger.
			mapView.getController().scrollBy((int)distanceX, (int)distanceY);
			return true;
		}
		
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true makes the detector report the down event as handled.
			return true;
		}
		
		@Override
		public void onShowPress(MotionEvent e) {
			super.onShowPress(e);
		}
		
		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
		}
		
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// Consumes flings without acting on them, so the map does not keep moving after a drag
			// ends.
			return true;
		}
	}
	
}
