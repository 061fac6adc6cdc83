// Stand-in for Google Maps v1 (com.google.android.maps), which no registry serves: called members only.
package com.google.android.maps;

import android.graphics.Point;

/**
 * Pixels on the map view to points on the earth and back, on the Web Mercator plane whose world
 * is 256 * 2^zoom pixels wide, with the map's centre in the middle of the view.
 */
public class Projection {
	private final MapView map;

	Projection(MapView map) {
		this.map = map;
	}

	static double worldSize(int zoom) {
		return 256.0 * (1L << zoom);
	}

	static double toWorldX(int lonE6, int zoom) {
		return (lonE6 / 1E6 + 180.0) / 360.0 * worldSize(zoom);
	}

	static double toWorldY(int latE6, int zoom) {
		double sin = Math.sin(Math.toRadians(Math.max(-85.05112878, Math.min(85.05112878, latE6 / 1E6))));
		return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize(zoom);
	}

	static GeoPoint fromWorld(double x, double y, int zoom) {
		double size = worldSize(zoom);
		double lon = x / size * 360.0 - 180.0;
		double n = Math.PI - 2.0 * Math.PI * y / size;
		double lat = Math.toDegrees(Math.atan(Math.sinh(n)));
		return new GeoPoint((int) Math.round(lat * 1E6), (int) Math.round(lon * 1E6));
	}

	public GeoPoint fromPixels(int x, int y) {
		GeoPoint c = map.getMapCenter();
		int z = map.getZoomLevel();
		return fromWorld(toWorldX(c.getLongitudeE6(), z) + x - map.getWidth() / 2.0,
				toWorldY(c.getLatitudeE6(), z) + y - map.getHeight() / 2.0, z);
	}

	public Point toPixels(GeoPoint point, Point out) {
		GeoPoint c = map.getMapCenter();
		int z = map.getZoomLevel();
		if (out == null) {
			out = new Point();
		}
		out.x = (int) Math.round(toWorldX(point.getLongitudeE6(), z) - toWorldX(c.getLongitudeE6(), z) + map.getWidth() / 2.0);
		out.y = (int) Math.round(toWorldY(point.getLatitudeE6(), z) - toWorldY(c.getLatitudeE6(), z) + map.getHeight() / 2.0);
		return out;
	}
}
