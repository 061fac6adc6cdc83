/*
 * Runs a full-screen landscape camera screen that takes one photo, saves it, turns and shrinks it
 * to match how the device was held, and hands the file paths back to the caller. onCreate reads
 * the caller's extras and builds the output folder. In photo mode it also hooks the preview
 * surface and the orientation sensor. surfaceCreated opens the camera and surfaceChanged starts
 * the preview. A shutter tap goes through optional autofocus to takeing(), whose picture callback
 * saves the raw bytes and then calls fixOrientation. That method writes the final JPEG and calls
 * finish(), which reports RESULT_OK only if the raw save worked.
 */
package com.alrovio.mobile.android.components.camera;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.Size;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

@SuppressWarnings("deprecation")
public class CameraCapture extends Activity implements
		SurfaceHolder.Callback, SensorEventListener, OnClickListener {

	public static final int REQUEST_Video = 123;
	public static final int REQUEST_CAMERA = 929;

	/**
	 * Key under which finish() puts the full path of the final photo in the result Intent.
	 */
	public final static String FILE_FULLPATH = "components.camera.FULLpath";

	/**
	 * onCreate reads FILE_PATH, FILE_NAME and FILE_TYPE from the launching Intent, and finish()
	 * puts all five keys in the result.
	 */
	public final static String FILE_PATH = "components.camera.path";
	public final static String FILE_NAME = "components.camera.filename";
	public final static String FILE_EXTENTION = "components.camera.extention";
	public final static String FILE_TYPE = "components.camera.type";

	public final static String TYPE_VIDEO = "video";
	public final static String TYPE_PHOTO = "photo";

	/**
	 * Pose buckets set by onSensorChanged; fixOrientation turns TOP into 90 degrees, LEFT into
	 * 180, BOTTOM into 270 and leaves RIGHT unrotated.
	 */
	static final int PICTH_TOP = 0;
	static final int PICTH_LEFT = 1;
	static final int PICTH_RIGHT = 2;
	static final int PICTH_BOTTOM = 3;

	private int CUR_PICTH = 0;

	private String TAG = "CameraCapture";

	/**
	 * Set when a tap on the preview finishes autofocus, so the shutter can skip its own focus
	 * pass.
	 */
	private boolean isFocusedByUser = false;

	/**
	 * Preview size from surfaceChanged: first the surface size, then the supported size whose
	 * height is nearest.
	 */
	private int mFrameWidth;
	private int mFrameHeight;

	SensorManager sm;
	private LinearLayout recZone;
	private ImageButton btnTakePhoto;
	private SurfaceView preview;

	private String fileType = "photo";
	private String fileName = null;
	private String fileExtention = ".jpg";

	private boolean inPreview = false;

	/**
	 * Output prefix; the file names "temp" and "ori" are joined straight onto this string.
	 */
	public String dirPath;
	private String filePath;

	private SurfaceHolder previewHolder;
	private Camera camera;

	/**
	 * Set only by a successful raw save; decides RESULT_OK or RESULT_CANCELED in finish().
	 */
	private boolean isHasData = false;

	private LinearLayout loadOverlay;

	private Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// ==================== Full screen and landscape config
		// ==================================//
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		// Window features must be requested before setContentView, so these flags come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// =========================================================================//

		setContentView(R.layout.photo_camera);
		// The storage root and the relative path are joined with no separator added, so a
		// separator must come from the resource or extra.
		dirPath = Environment.getExternalStorageDirectory() + getString(R.string.dir_path_main);
		Intent i = getIntent();
		if (i.hasExtra(FILE_TYPE)) {
			fileType = i.getStringExtra(FILE_TYPE);
		}
		if (i.hasExtra(FILE_NAME)) {
			fileName = i.getStringExtra(FILE_NAME);
		}
		if (i.hasExtra(FILE_PATH)) {
			dirPath = Environment.getExternalStorageDirectory()
					+ i.getStringExtra(FILE_PATH);
		}

		// Controls, surface and sensor are set up only in photo mode.
		if (fileType.equals(TYPE_PHOTO)) {
			inPreview = true;
			initControls();
			// Needs btnTakePhoto from initControls, and must run before mkdirs because it adds the
			// subfolder to dirPath.
			changeMode();

			File f = new File(dirPath);
			f.mkdirs();

			previewHolder = preview.getHolder();
			previewHolder.addCallback(this);
			previewHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

			sm = (SensorManager) getSystemService(SENSOR_SERVICE);
			Sensor sensor = sm.getDefaultSensor(Sensor.TYPE_ORIENTATION);
			// Orientation updates keep CUR_PICTH current until onDestroy unregisters the listener.
			sm.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
		}
	}

	@Override
	public void finish() {
		if (isHasData) {
			Intent data = new Intent();
			data.putExtra(FILE_PATH, dirPath);
			data.putExtra(FILE_FULLPATH, filePath);
			data.putExtra(FILE_TYPE, fileType);
			data.putExtra(FILE_NAME, fileName);
			data.putExtra(FILE_EXTENTION, fileExtention);

			setResult(RESULT_OK, data);
		} else {
			setResult(RESULT_CANCELED);
		}
		// Cleared so any later finish() call reports a cancel.
		isHasData = false;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// sm stays null outside photo mode, hence the check.
		if (sm != null) {
			sm.unregisterListener(this);
		}
		super.onDestroy();
	}

	private void initControls() {
		preview = (SurfaceView) findViewById(R.id.preview);
		preview.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// autofocus
				PackageManager pm = getPackageManager();
				if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {
					camera.autoFocus(null);
					camera.autoFocus(new AutoFocusCallback() {

						@Override
						public void onAutoFocus(boolean success, Camera camera) {

							// Marked as focused whether or not focus succeeded.
							isFocusedByUser = true;
						}
					});
				}
			}
		});

		btnTakePhoto = (ImageButton) findViewById(R.id.takepicture);
		btnTakePhoto.setOnClickListener(this);

		recZone = (LinearLayout) findViewById(R.id.recZone);
		recZone.setVisibility(View.INVISIBLE);

		loadOverlay = (LinearLayout) findViewById(R.id.loadOverlay);
	}

	private void changeMode() {
		if (fileType.equals(TYPE_PHOTO)) {
			btnTakePhoto.setImageResource(R.drawable.btn_camera);
			dirPath += getString(R.string.dir_path_photos);

		} else {
			btnTakePhoto.setImageResource(R.drawable.btn_vdo);
			dirPath += getString(R.string.dir_path_videos);
		}
	}

	/**
	 * Writes the raw JPEG to "dirPath + temp" and sets isHasData only after the write succeeds,
	 * so finish() returns RESULT_OK only when the write worked.
	 */
	private void SavePhotoTask(byte[] data) {
		try {
			// The default name is the current time in milliseconds; it is only returned to the
			// caller and is not part of the saved paths.
			if (fileName == null) {
				fileName = String.valueOf(System.currentTimeMillis());
			}
			fileExtention = ".jpg";
			// The final path is set here but written only later, by fixOrientation.
			filePath = dirPath + "ori";
			fileType = TYPE_PHOTO;

			File fileResult = new File(dirPath + "temp");
			if (fileResult.exists()) {
				fileResult.delete();
			}
			FileOutputStream o = new FileOutputStream(fileResult.getPath());
			o.write(data);
			o.flush();
			o.close();
			isHasData = true;

		} catch (IOException e) {
			// write failures leave isHasData false
		}
	}

	public int getFrameWidth() {
		return mFrameWidth;
	}

	public int getFrameHeight() {
		return mFrameHeight;
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (camera == null) {
			return;
		}
		Camera.Parameters p = camera.getParameters();

		List<Size> sizes = p.getSupportedPreviewSizes();

		mFrameWidth = width;
		mFrameHeight = height;

		// selecting optimal camera preview size
		int diff = Integer.MAX_VALUE;
		for (Size size : sizes) {
			// Only heights are compared, and a strict < keeps the first of equal matches; e.g.
			// surface height 720 with sizes 640x480 and 1280x720 gives diffs 240 then 0, so
			// 1280x720 is picked.
			if (Math.abs(size.height - height) < diff) {
				mFrameWidth = size.width;
				mFrameHeight = size.height;
				diff = Math.abs(size.height - height);
			}
		}
		p.setPreviewSize(getFrameWidth(), getFrameHeight());
		// Auto focus mode is set only when the camera lists it, because an unsupported mode makes
		// setParameters fail.
		if (p.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
			p.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
		}
		camera.setParameters(p);

		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			inPreview = true;

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		try {
			// Camera.open() throws when the camera is busy and returns null when there is no back
			// camera; both lead to the toast and a cancelled finish.
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}

		if (camera == null) {
			Toast.makeText(getApplicationContext(), "Camera is not available!",
					Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera == null)
			return;
		if (inPreview)
			camera.stopPreview();
			
		inPreview = false;
		// Releasing frees the camera for other apps, and nulling it makes surfaceChanged return
		// early.
		camera.release();
		camera = null;
		

	}

	/**
	 * Runs when takePicture delivers the JPEG bytes: first the raw save, then the rotate and
	 * rewrite, which ends the activity.
	 */
	private PictureCallback photoCallback = new PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			SavePhotoTask(data);

			fixOrientation(filePath);
			inPreview = true;

		}

	};

	private void fixOrientation(String file_path) {
		Bitmap bmp = null;
		Bitmap original = null;
		Matrix mtx = new Matrix();

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = 512;
		int width = 512;

		Log.d(TAG, "width : " + width);
		Log.d(TAG, "height : " + height);

		BitmapFactory.Options options = new BitmapFactory.Options();
		// The photo's bounds are read first, so that the sample size fits it to width x height.
		options.inJustDecodeBounds = true;
		// A bounds-only decode returns no bitmap but fills outWidth and outHeight for the
		// sample-size step.
		BitmapFactory.decodeFile(dirPath + "temp", options);
		options.inJustDecodeBounds = false;
		options.inSampleSize = calculateInSampleSize(options, width, height);

		if(CUR_PICTH == PICTH_BOTTOM){
			mtx.postRotate(270);
		}else if(CUR_PICTH == PICTH_TOP){
			mtx.postRotate(90);
		}else if(CUR_PICTH == PICTH_LEFT){
			mtx.postRotate(180);
		}
		
		
		try {

			// If this decode fails, the exception is caught, bmp stays null, and the write below
			// falls back to the raw file.
			original = BitmapFactory.decodeFile(dirPath + "temp", options);

			width = original.getWidth();
			height = original.getHeight();

			int screenSize = 764;
			// Both axes get the smaller factor; e.g. 1280x960 gives 764/1280 ≈ 0.597 and 764/960 ≈
			// 0.796, so 0.597 is used and the result is about 764x573.
			if (width > screenSize || height > screenSize) {
				float scaledDimen = 1;
				float scaleWidth = ((float) screenSize / width);
				float scaleHeight = ((float) screenSize / height);

				if (scaleWidth > scaleHeight) {
					scaledDimen = scaleHeight;
				} else {
					scaledDimen = scaleWidth;
				}

				scaleWidth = ((float) (width * scaledDimen) / width);
				scaleHeight = ((float) (height * scaledDimen) / height);

				mtx.postScale(scaleWidth, scaleHeight);
			}

			// Rotation and scale are applied in one copy, with filtering.
			bmp = Bitmap.createBitmap(original, 0, 0, original.getWidth(),
					original.getHeight(), mtx, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {

			// Because isHasData is already set, this finish() returns RESULT_OK with the rotated
			// file.
			FileOutputStream out = new FileOutputStream(file_path);

			bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();

			finish();
		} catch (Exception e) {
			e.printStackTrace();
			// Moves the unrotated raw file to the final path; if the raw save had failed, no temp
			// file exists and finish() reports a cancel.
			moveFile(new File(dirPath + "temp"), new File(file_path));
			finish();
		}
	}

	/**
	 * Scales by the smaller side: for 2592x1944 with 512x512, width is larger, so round(1944/512)
	 * = round(3.8) = 4 and the decode gives 648x486. A very thin image can give 0, which
	 * BitmapFactory treats as 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			if (width > height) {
				inSampleSize = Math.round((float) height / (float) reqHeight);
			} else {
				inSampleSize = Math.round((float) width / (float) reqWidth);
			}
		}
		return inSampleSize;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// For TYPE_ORIENTATION, values[2] is roll and values[1] is pitch, in degrees; a roll
		// within ±45 is split by the sign of pitch, and larger rolls count as left or right.
		float x = event.values[2];

		if (x <= 45 && x >= -45) {
			if (event.values[1] < 0) {
				// top
				CUR_PICTH = PICTH_TOP;

			} else if (event.values[1] >= 0) {
				// bottom
				CUR_PICTH = PICTH_BOTTOM;
			}

		} else if (x < -45) {
			// left
			CUR_PICTH = PICTH_LEFT;
		} else if (x > 45) {
			// right
			CUR_PICTH = PICTH_RIGHT;
		}

	}

	@Override
	public void onClick(View v) {
		// autofocus
		PackageManager pm = getPackageManager();
		if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS)) {

			// Focuses before shooting unless a preview tap already focused; the shot is taken in
			// the callback even if focus failed.
			if (!isFocusedByUser) {
				camera.autoFocus(null);
				camera.autoFocus(new AutoFocusCallback() {

					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						takeing();
					}
				});
			} else {
				takeing();
			}

		} else {

			takeing();
		}

	}

	private void takeing() {
		if (fileType.equals(TYPE_PHOTO)) {
			// Disabling the button blocks a second capture; setAlpha(int) takes 0 to 255, so 100
			// is about 40% opacity.
			btnTakePhoto.setEnabled(false);
			btnTakePhoto.setAlpha(100);
			camera.takePicture(null, null, photoCallback);
			inPreview = false;

		}

		// The Handler is bound to the UI thread that calls takeing(), so the overlay change runs
		// there, 500 ms after the shot starts.
		handler = new Handler();

		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(500);
					handler.post(new Runnable() {
						@Override
						public void run() {

							loadOverlay.setVisibility(LinearLayout.VISIBLE);
						}
					});

				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};

		thread.start();
	}

	/**
	 * Copies in 1 KB chunks and overwrites dest; returns false if any read, write or close fails.
	 */
	private boolean copyFile(File source, File dest) {
		BufferedInputStream bi = null;
		BufferedOutputStream bo = null;
		boolean success = true;

		try {
			bi = new BufferedInputStream(new FileInputStream(source));
			bo = new BufferedOutputStream(new FileOutputStream(dest, false));
			byte[] buf = new byte[1024];

			int len;
			while ((len = bi.read(buf)) != -1) {
				bo.write(buf, 0, len);
			}
		} catch (IOException e) {

			success = false;
		} finally {
			try {
				if (bi != null) {
					bi.close();
				}
				if (bo != null) {
					bo.close();
				}
			} catch (IOException e) {

				success = false;
			}
		}

		return success;
	}

	/**
	 * The source is deleted only after a full copy, and the result is that of the delete.
	 */
	private boolean moveFile(File source, File dest) {
		if (copyFile(source, dest)) {
			return source.delete();
		}

		return false;
	}
}
