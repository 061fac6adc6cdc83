/*
 * Static helpers for the layout code: device ids and connectivity, file and bitmap storage under
 * external-storage folders, image scaling, JSON access, server-to-device size conversion and
 * location tracking. Location state is shared through static fields. MyLocation writes lat and lng
 * from the last network fix and from every update, and getLocation and getGeoLocation read them.
 * onDrawLocation stores the pin and overlay list that onLocationChanged moves. Bitmaps are stored
 * as PNG bytes through saveFile, which writes a Vector of byte chunks into one file.
 */
package alrovio.ad.layout.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.layout.component.MapLocation;
import alrovio.ad.layout.data.LayoutConfig;

public abstract class LayoutUtility {

	/**
	 * Image folder used by saveFileById and downloadBitmap; like the other two paths it ends in
	 * '/' and is resolved once when the class loads.
	 */
	public static String imgPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/data/alrovio.ad.layout/img/";
	public static String zipPath = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/data/alrovio.ad.layout/zip/";
	public static String externalPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/data/alrovio.ad.layout/magazine/";

	public static void log(String tag, String msg) {
		Log.w(tag, msg);
	}

	/**
	 * Uses the telephony device id and, only when that is null, the Wi-Fi MAC address.
	 */
	public static String getUDID(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);

		String udid = telephonyManager.getDeviceId();
		if (udid == null) {
			WifiManager wifiMan = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			udid = wifiInf.getMacAddress();
		}
		return udid;
	}

	/**
	 * True once any network whose type name is MOBILE or WIFI, ignoring case, is CONNECTED; other
	 * types are ignored and a missing service gives false.
	 */
	public static boolean checkNetworkConnect(Context ctx) {
		ConnectivityManager connectivity = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null)
				for (int i = 0; i < info.length; i++)
					if ((String.valueOf(info[i].getTypeName())
							.equalsIgnoreCase("MOBILE") || String.valueOf(
							info[i].getTypeName()).equalsIgnoreCase("WIFI"))
							&& info[i].getState() == NetworkInfo.State.CONNECTED)
						return true;
		}
		return false;
	}

	/**
	 * context is cast to Activity, and the DATA column of the first row is returned.
	 */
	public static String getRealPathFromURI(Context context, Uri contentUri) {
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = ((Activity) context).managedQuery(contentUri, proj,
				null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * True only when the external storage root exists as a readable path.
	 */
	public static boolean isExistExternalPath() {

		String path = Environment.getExternalStorageDirectory().getAbsolutePath();
		if (path != null) { 
			File f = new File(path); 
			if (f != null && f.canRead()) {
				return true;
			}

		}
		return false;
	}

	/**
	 * Any exception, including a null subscriber id, leaves the empty string; spaces are stripped
	 * from a real value.
	 */
	public static String getIMSI(Context context) {
		String s = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			s = mTelephonyMgr.getSubscriberId().replaceAll(" ", "");
		} catch (Exception ex) {
		}

		return s;
	}

	/**
	 * Same pattern as getIMSI, but for the device id.
	 */
	public static String getIMEI(Context context) {
		String s = "";
		try {
			TelephonyManager mTelephonyMgr = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			s = mTelephonyMgr.getDeviceId().replaceAll(" ", "");
		} catch (Exception ex) {
		}
		return s;
	}

	/**
	 * quality becomes inSampleSize, so 4 decodes at about a quarter of the width and height; null
	 * when decoding fails.
	 */
	public static Bitmap reScalingImage(String file_path, int quality) {
		Bitmap bitmapOrg = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = quality;
			bitmapOrg = BitmapFactory.decodeFile(file_path, options);

		} catch (Exception ex) {
		}
		return bitmapOrg;
	}

	/**
	 * Starts rm -r without waiting for it, so files may still exist when this returns; exec
	 * failures are ignored.
	 */
	public static void deleteFiles(String path) {
		File file = new File(path);
		if (file.exists()) {
			String[] deleteCmd = { "rm", "-r", path };
			Runtime runtime = Runtime.getRuntime();
			try {
				runtime.exec(deleteCmd);
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Sizes the buffer from available() and reads once; any exception gives null.
	 */
	public static byte[] openFile(String fpath) {
		byte[] bs = null;
		try {

			InputStream is = new FileInputStream(fpath);
			int size = is.available();
			bs = new byte[size];
			is.read(bs);
			is.close();

		} catch (Exception ex) {
			bs = null;
		}

		return bs;
	}

	public static boolean saveBitmap(Bitmap bitmap, String path, String fname) {
		Vector<byte[]> vFile = new Vector();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Always PNG at quality 100, whatever extension fname has.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		byte[] bImg = bos.toByteArray();
		vFile.addElement(bImg);
		return saveFile(path, fname, vFile);
	}

	public static void saveFileById(Context context, String fname, int id) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
		Vector<byte[]> vFile = new Vector();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
		byte[] bImg = bos.toByteArray();
		vFile.addElement(bImg);
		// The boolean result of the save is dropped here.
		saveFile(imgPath, fname, vFile);
	}

	/**
	 * Creates missing folders, then writes every chunk in order to path/fname, replacing any
	 * existing file. Returns false on any exception and true otherwise, and closes the stream
	 * either way.
	 */
	public static boolean saveFile(String path, String fname,
			Vector<byte[]> contents) {
		OutputStream os = null;
		try {
			File fc = new File(path);
			if (!fc.exists()) {
				fc.mkdirs();
			}
			File f = new File(path, fname);
			os = new FileOutputStream(f);
			for (int i = 0; i < contents.size(); i++) {
				byte[] data = contents.elementAt(i);
				os.write(data);

			}
			os.flush();
		} catch (Exception fnfe) {
			return false;
		} finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();

				}
			}
		}
		return true;
	}


	/**
	 * Set by onDrawLocation and read by onLocationChanged of whichever MyLocation is registered.
	 */
	private static MapLocation.PinItem pItem;
	private static List<Overlay> mOverlays;

	public static void onDrawLocation(Context context, MapLocation.PinItem item,
			List<Overlay> mapOverlays) {

		pItem = item;
		mOverlays = mapOverlays;
		// Each call registers a new listener after removing the previous one.
		if (location != null) {
			location.locationManager.removeUpdates(location);
		}
		// pItem and mOverlays are assigned before the new listener starts, so its first update
		// already moves the right pin.
		location = new MyLocation(context);
	}

	/**
	 * Current listener, created lazily by getLocation or replaced by onDrawLocation.
	 */
	public static MyLocation location = null;

	public static String[] getLocation(Context context) {
		if (location == null) {
			location = new MyLocation(context);
		}
		// Before any fix both values are "0.0"; on the first call they come only from the last
		// known network location.
		String[] latlng = { lat + "", lng + "" };
		return latlng;
	}

	public static String[] getCenterLocation(MapView map) {
		return null;
	}

	/**
	 * Degrees; 0 until a fix arrives.
	 */
	private static double lat, lng;

	public static GeoPoint getGeoLocation() {

		// Microdegrees with truncation: 52.5200009 becomes 52520000.
		GeoPoint p = new GeoPoint((int) (lat * 1E6), (int) (lng * 1E6));
		return p;

	}

	/**
	 * Registers for both GPS and network updates with zero minimum time and distance, so each fix
	 * from either provider overwrites the shared coordinates.
	 */
	public static class MyLocation implements LocationListener {
		private LocationManager locationManager;

		public MyLocation(Context context) {
			locationManager = (LocationManager) ((Activity) context)
					.getSystemService(Context.LOCATION_SERVICE);

			locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0,
		               this);
		        locationManager
		               .requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0,
		               0, this);

			Location location = locationManager
					.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

			if (location != null) {

				lat = location.getLatitude();
				lng = location.getLongitude();

			}

		}

		@Override
		public void onLocationChanged(Location location) {

			lat = location.getLatitude();
			lng = location.getLongitude();
			// The pin is cleared and taken out of the list before the new item is added, so it
			// ends up holding a single marker at the latest position.
			if (pItem != null) {
				// move the pin to the new position
				pItem.clearOverlays();
				mOverlays.remove(pItem);

				GeoPoint point = new GeoPoint((int) (lat * 1E6),
						(int) (lng * 1E6));
				OverlayItem overlayitem = new OverlayItem(point, "", "");
				pItem.addOverlay(overlayitem);
				mOverlays.add(pItem);
			}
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

	}

	/**
	 * The longer side becomes newWidthHeight with the aspect ratio kept: 800x600 with 400 gives
	 * 400x300 (400*600/800, integer division). A square image gets newWidthHeight on both sides.
	 */
	public static Bitmap reImage(Bitmap img, int newWidthHeight) {
		int width = img.getWidth();
		int height = img.getHeight();
		int newWidth;
		int newHeight;
		if (width > height) {
			newWidth = newWidthHeight;
			newHeight = (newWidth * height) / width;
		} else if (width < height) {
			newHeight = newWidthHeight;
			newWidth = (newHeight * width) / height;
		} else {
			newWidth = newWidthHeight;
			newHeight = newWidthHeight;
		}

		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// CREATE A MATRIX FOR THE MANIPULATION
		Matrix matrix = new Matrix();
		// RESIZE THE BIT MAP
		matrix.postScale(scaleWidth, scaleHeight);
		// "RECREATE" THE NEW BITMAP
		Bitmap reImage = Bitmap.createBitmap(img, 0, 0, width, height, matrix,
				true);
		return reImage;
	}

	/**
	 * A single object under key is wrapped into a one-element array; a missing key or any other
	 * value gives an empty array.
	 */
	public static JSONArray jsonParser(JSONObject jsonObject, String key) {
		JSONArray jsonArray;
		try {
			jsonArray = new JSONArray();
			jsonArray = jsonObject.getJSONArray(key);
		} catch (Exception e) {
			// a single object under the key is wrapped into an array
			jsonArray = new JSONArray();
			try {
				JSONObject jsonObject2 = jsonObject.getJSONObject(key);
				jsonArray.put(jsonObject2);
			} catch (JSONException e1) {
			}
		}
		return jsonArray;
	}

	public static int getWidthComponent(int width) {
		// Multiplies before dividing to keep precision: 100 with WIDTH_DEVICE 480 and WIDTH_SERVER
		// 320 gives 150.
		return (LayoutConfig.WIDTH_DEVICE * width)
				/ LayoutConfig.WIDTH_SERVER;
	}

	public static int getHeightComponent(int height) {
		// Heights use the same width ratio, so proportions are kept.
		return (LayoutConfig.WIDTH_DEVICE * height)
				/ LayoutConfig.WIDTH_SERVER;
	}

	/**
	 * On a decoded image, stores it as PNG bytes in imgPath under the URL's hashCode plus ".jpg".
	 * Each catch repeats the whole request once, and an exception from that retry leaves the
	 * method. Returns null when the body cannot be decoded.
	 */
	public static Bitmap downloadBitmap(String url) throws IOException {
		Bitmap bitmap = null;
		try {
			URL file = new URL(
					url);
			HttpURLConnection conn = (HttpURLConnection) file.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			if (null != bitmap) {
				Vector<byte[]> vFile = new Vector();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				byte[] bImg = bos.toByteArray();
				vFile.addElement(bImg);
				LayoutUtility.saveFile(imgPath, url.hashCode() + ".jpg",
						vFile);
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
			URL file = new URL(
					url);
			HttpURLConnection conn = (HttpURLConnection) file.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			if (null != bitmap) {
				Vector<byte[]> vFile = new Vector();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				byte[] bImg = bos.toByteArray();
				vFile.addElement(bImg);
				LayoutUtility.saveFile(imgPath, url.hashCode() + ".jpg",
						vFile);
			}
			conn.disconnect();
		} catch (IOException e) {
			e.printStackTrace();
			URL file = new URL(
					url);
			HttpURLConnection conn = (HttpURLConnection) file.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
			if (null != bitmap) {
				Vector<byte[]> vFile = new Vector();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				byte[] bImg = bos.toByteArray();
				vFile.addElement(bImg);
				LayoutUtility.saveFile(imgPath, url.hashCode() + ".jpg",
						vFile);
			}
			conn.disconnect();
		}
		return bitmap;
	}

	public static Bitmap getVideoFrame(String uri) {

		String sVersion = Build.VERSION.RELEASE;
		// Keeps the first three characters, e.g. "4.4.2" gives 4.4; below 2.3 null is returned.
		sVersion = sVersion.substring(0, Math.min(3, sVersion.length()));
		float fVersion = Float.parseFloat(sVersion);

		Bitmap bMap = null;
		if (fVersion >= 2.3F) {
			bMap = android.media.ThumbnailUtils.createVideoThumbnail(uri,
					MediaStore.Video.Thumbnails.MICRO_KIND);
		}
		return bMap;
	}

}
