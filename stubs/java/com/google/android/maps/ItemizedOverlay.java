// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: called members only.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Pins drawn at their points with their marker (or the default one); a tap on a pin's marker
 * calls onTap with its index.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final Drawable defaultMarker;
	private List<Item> items = new ArrayList<Item>();

	public ItemizedOverlay(Drawable defaultMarker) {
		this.defaultMarker = defaultMarker;
	}

	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	protected static Drawable boundCenter(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		return marker;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected final void populate() {
		List<Item> list = new ArrayList<Item>();
		for (int i = 0; i < size(); i++) {
			list.add(createItem(i));
		}
		items = list;
	}

	public Item getItem(int i) {
		return items.get(i);
	}

	protected boolean onTap(int index) {
		return false;
	}

	private Drawable markerOf(Item item) {
		Drawable marker = item.getMarker(0);
		if (marker == null) {
			return defaultMarker;
		}
		if (marker.getBounds().isEmpty()) {
			boundCenterBottom(marker);
		}
		return marker;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// No shadow is drawn in this stub. Maps v1 draws each marker twice: first skewed and
		// darkened in the shadow pass, then normally.
		if (shadow) {
			return;
		}
		Point p = new Point();
		for (Item item : items) {
			mapView.getProjection().toPixels(item.getPoint(), p);
			Drawable marker = markerOf(item);
			canvas.save();
			canvas.translate(p.x, p.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapView) {
		if (event.getAction() != MotionEvent.ACTION_UP) {
			return false;
		}
		Point p = new Point();
		for (int i = items.size() - 1; i >= 0; i--) {
			mapView.getProjection().toPixels(items.get(i).getPoint(), p);
			Rect bounds = new Rect(markerOf(items.get(i)).getBounds());
			bounds.offset(p.x, p.y);
			if (bounds.contains((int) event.getX(), (int) event.getY())) {
				return onTap(i);
			}
		}
		return false;
	}
}
