// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: called members only.
package com.google.android.maps;

/** Moves and zooms a MapView. */
public class MapController {
	private final MapView map;

	MapController(MapView map) {
		this.map = map;
	}

	public int setZoom(int zoom) {
		map.zoom = Math.max(MapView.MIN_ZOOM, Math.min(MapView.MAX_ZOOM, zoom));
		map.invalidate();
		return map.zoom;
	}

	public boolean zoomIn() {
		return setZoom(map.zoom + 1) != map.zoom - 1;
	}

	public boolean zoomOut() {
		return setZoom(map.zoom - 1) != map.zoom + 1;
	}

	/**
	 * Jumps straight there; the real controller animates the move.
	 */
	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		map.center = point;
		map.invalidate();
	}

	public void scrollBy(int x, int y) {
		setCenter(map.getProjection().fromPixels(map.getWidth() / 2 + x, map.getHeight() / 2 + y));
	}

	/** The largest zoom at which the spans fit in the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int width = Math.max(1, map.getWidth());
		int height = Math.max(1, map.getHeight());
		int zoom = MapView.MAX_ZOOM;
		while (zoom > MapView.MIN_ZOOM && (Math.abs(lonSpanE6) / 360E6 * Projection.worldSize(zoom) > width
				|| Math.abs(latSpanE6) / 180E6 * Projection.worldSize(zoom) > height)) {
			zoom--;
		}
		setZoom(zoom);
	}
}
