// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: called members only.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ZoomButtonsController;

import java.util.ArrayList;
import java.util.List;

/**
 * A map without tiles: a plain grey view that keeps its centre, zoom and overlays, draws the
 * overlays and passes its touches to them (the last added first).
 */
public class MapView extends FrameLayout {
	static final int MIN_ZOOM = 1;
	static final int MAX_ZOOM = 21;
	GeoPoint center = new GeoPoint(0, 0);
	int zoom = 10;
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private ZoomButtonsController zoomButtons;

	/**
	 * The API key is ignored in this stub. Maps v1 uses it to load map tiles.
	 */
	public MapView(Context context, String apiKey) {
		super(context);
		init();
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public GeoPoint getMapCenter() {
		return center;
	}

	public int getZoomLevel() {
		return zoom;
	}

	public ZoomButtonsController getZoomButtonsController() {
		if (zoomButtons == null) {
			zoomButtons = new ZoomButtonsController(this);
		}
		return zoomButtons;
	}

	/**
	 * This stub does nothing here. In Maps v1 it shows or hides the built-in zoom controls.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	/**
	 * This stub ignores this. In Maps v1 it switches the map to satellite imagery.
	 */
	public void setSatellite(boolean on) {
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this, true);
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		List<Overlay> list = new ArrayList<Overlay>(overlays);
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).onTouchEvent(event, this)) {
				return true;
			}
		}
		return isClickable();
	}
}
