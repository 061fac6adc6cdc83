/*
 * Lets the user drop a single pin on a Google map and returns its coordinates to the caller.
 * onCreate reads the pin drawable and an optional starting mark from the intent, centres and pins
 * there or at the last network fix, and subscribes to GPS and network updates. Because the map is
 * not clickable, the activity's gesture detector scrolls it and moves the pin on single tap. The
 * done button returns markLat/markLon.
 */
package com.cyneno.android.tool.app.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ZoomControls;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.R;

import java.util.List;

public class MarkPinMapActivity extends MapActivity implements
		android.view.View.OnClickListener, LocationListener {

	/**
	 * Intent extra keys: callers pass a drawable id and a starting mark, and MARK_LAT/MARK_LONG
	 * also carry the chosen point back in the result.
	 */
	public static final String PIN_ID = "pin_id", MARK_LAT = "mark_lat",
			MARK_LONG = "mark_long";

	private MarkPinItemizedOverlay itemizedoverlay;
	private MapView mapView;
	private Drawable pin;

	private Button currentLoctionBtn, doneBtn;
	/**
	 * After onCreate, markLat/markLon hold the pinned point; currentLat/currentLong stay 0.0 until
	 * a location is known.
	 */
	private double currentLat, currentLong, markLat, markLon;

	private OverlayItem currentPin;
	private GestureDetector gestureDetector;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mark_pin_map_activity_layout);

		mapView = (MapView) findViewById(R.id.mark_pin_map_activity_layout_mapview_mapview);
		currentLoctionBtn = (Button) findViewById(R.id.mark_pin_map_activity_layout_button_current_location);
		doneBtn = (Button) findViewById(R.id.mark_pin_map_activity_layout_button_done);

		currentLoctionBtn.setOnClickListener(this);
		doneBtn.setOnClickListener(this);

		gestureDetector = new GestureDetector(this,
				new MySimpleOnGestureListener());

		gestureDetector.setIsLongpressEnabled(true);

		// Keeps the map from handling touches itself, so onTouchEvent and the gesture detector
		// decide between scrolling and pinning.
		mapView.setClickable(false);
		mapView.getController().setZoom(15);
		Intent intent = getIntent();

		pin = getResources().getDrawable(
				intent.getIntExtra(PIN_ID, R.drawable.map_pin));

		List<Overlay> mapOverlays = mapView.getOverlays();
		itemizedoverlay = new MarkPinItemizedOverlay(pin, this);
		mapOverlays.add(itemizedoverlay);

		// -1.0 means the extra is missing; if either coordinate is -1.0, the map falls back to the
		// current position.
		markLat = intent.getDoubleExtra(MARK_LAT, -1.0);
		markLon = intent.getDoubleExtra(MARK_LONG, -1.0);

		Log.d("currentLat1 = " + currentLat);
		Log.d("currentLong1 = " + currentLong);

		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		Location currentLocation = locationManager
				.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		// With no cached network fix, the coordinates stay 0.0, so the map centres and pins at
		// 0,0.
		if (currentLocation != null) {
			currentLat = currentLocation.getLatitude();
			currentLong = currentLocation.getLongitude();
		}
		
		if (markLat != -1.0 && markLon != -1.0) {
			gotoLocation(markLat, markLon);
			markAt(markLat, markLon);
		} else{
			gotoCurrentLocation();
			markAt(currentLat, currentLong);
		}

		// GPS is asked for every update (0 ms, 0 m), and the network provider uses a 1 ms and 1 m
		// minimum; both feed onLocationChanged.
		locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0,
				0, this);

		locationManager.requestLocationUpdates(
				LocationManager.NETWORK_PROVIDER, 1, 1, this);

		// Configure the Zoom control
		ZoomControls zoomControl = (ZoomControls) findViewById(R.id.mark_pin_map_activity_layout_zoomcontrols_zoomcontrols);
		zoomControl.setOnZoomInClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mapView.getController().zoomIn();
			}
		});
		zoomControl.setOnZoomOutClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				mapView.getController().zoomOut();
			}
		});
	}

	class MySimpleOnGestureListener extends GestureDetector.SimpleOnGestureListener {
		public boolean onDown(MotionEvent e) {
			return true;
		}

		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			return true;
		}

		public void onLongPress(MotionEvent e) {
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			mapView.getController().scrollBy((int) distanceX, (int) distanceY);
			return true;
		}

		public void onShowPress(MotionEvent e) {
		}

		public boolean onSingleTapUp(MotionEvent e) {
			Log.d("onSingleTapUpppppppppppppppppppppppppppppppppp");
			// For a 40-pixel-tall pin, a tap at (100, 300) is converted at pixel (100, 280), half
			// the pin height higher.
			markX = e.getX(e.getActionIndex());
			markY = e.getY(e.getActionIndex());
			// shift up by half the pin height before converting to a map point
			markAt(mapView.getProjection().fromPixels(
					(int) markX,
					(int) markY - pin.getIntrinsicHeight() / 2));
			return true;
		}
	}

	private float markX, markY;

	private void markAt(double lat, double lon) {
		// Coordinates become integer micro-degrees: 35.6895 becomes 35689500, and the cast drops
		// digits past the sixth decimal.
		GeoPoint geoPoint = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
		markAt(geoPoint);
	}

	private void markAt(GeoPoint geoPoint) {
		// Removing the previous item keeps at most one pin on the overlay.
		if (currentPin != null) {
			itemizedoverlay.removeOverlay(currentPin);
		}
		currentPin = new OverlayItem(geoPoint, "", "");
		itemizedoverlay.addOverlay(currentPin);
		mapView.invalidate();

		// Reading back from the GeoPoint makes the returned value match the drawn pin, e.g.
		// 35.68951234 comes back as 35.689512.
		markLat = geoPoint.getLatitudeE6() / 1e6;
		markLon = geoPoint.getLongitudeE6() / 1e6;

		Log.d("markLat = " + markLat);
		Log.d("markLon = " + markLon);
	}

	private void gotoCurrentLocation() {
		GeoPoint initGeoPoint = new GeoPoint((int) (currentLat * 1E6),
				(int) (currentLong * 1E6));
		gotoLocation(initGeoPoint);
	}

	private void gotoLocation(double lat, double lon) {
		GeoPoint initGeoPoint = new GeoPoint((int) (lat * 1E6), (int) (lon * 1E6));
		gotoLocation(initGeoPoint);
	}

	private void gotoLocation(GeoPoint geoPoint) {
		mapView.getController().animateTo(geoPoint);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return true;
	}

	@Override
	protected void onDestroy() {
		// One removeUpdates call ends both subscriptions, because this activity is the listener
		// for each.
		LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
		locationManager.removeUpdates(this);
		super.onDestroy();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// multi-touch gestures are passed straight to the map
		if (event.getPointerCount() >= 2) {
			mapView.setClickable(true);
			mapView.onTouchEvent(event);
			mapView.setClickable(false);
		}
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Current-location recentres and re-pins on the latest fix; done returns the pinned point with
	 * RESULT_OK and closes.
	 */
	public void onClick(View v) {
		if (v.equals(currentLoctionBtn)) {
			Log.d("markAt1");
			gotoCurrentLocation();
			markAt(currentLat, currentLong);
		} else if (v.equals(doneBtn)) {
			Intent intent = new Intent();

			intent.putExtra(MARK_LAT, markLat);
			intent.putExtra(MARK_LONG, markLon);
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * Only records the fix; the pin moves there only when the current-location button is pressed.
	 */
	public void onLocationChanged(Location location) {
		currentLat = location.getLatitude();
		currentLong = location.getLongitude();
	}

	public void onProviderDisabled(String provider) {
	}

	public void onProviderEnabled(String provider) {
	}

	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
