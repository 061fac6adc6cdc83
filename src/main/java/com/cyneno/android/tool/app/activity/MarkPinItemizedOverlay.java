/*
 * Map overlay of pins drawn from a list. ItemizedOverlay reads that list only through size and
 * createItem, and every change is followed by populate so the overlay rebuilds its item cache.
 */
package com.cyneno.android.tool.app.activity;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The marked pin of the mark-pin map screens, drawn with its bottom centre on the point.
 */
public class MarkPinItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> items = new ArrayList<OverlayItem>();

	public MarkPinItemizedOverlay(Drawable pin, Context context) {
		super(boundCenterBottom(pin));
		// The list is still empty here. Calling populate once lets the overlay be drawn before the
		// first pin is added.
		populate();
	}

	public void addOverlay(OverlayItem item) {
		items.add(item);
		populate();
	}

	public void removeOverlay(OverlayItem item) {
		items.remove(item);
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		// i is a position in items, from 0 to size() - 1, as handed out by populate.
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}
}
