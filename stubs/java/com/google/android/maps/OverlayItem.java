// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: called members only.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/** One pin: its point, texts and own marker. */
public class OverlayItem {
	private final GeoPoint point;
	private final String title;
	private final String snippet;
	private Drawable marker;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public GeoPoint getPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setMarker(Drawable marker) {
		this.marker = marker;
	}

	public Drawable getMarker(int state) {
		return marker;
	}
}
