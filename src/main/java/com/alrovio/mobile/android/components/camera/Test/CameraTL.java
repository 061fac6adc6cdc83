/*
 * Screen with two buttons that start the photo or the video capture activity for a result, then
 * shows the returned file path and type in a short toast. Both launches use one request code, so
 * onActivityResult reads the same two extras for either kind of capture. The result handler acts
 * only on RESULT_OK; other result codes, including a cancel, change nothing.
 */
package com.alrovio.mobile.android.components.camera.Test;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alrovio.mobile.android.components.camera.CameraCapture;
import com.alrovio.mobile.android.components.camera.R;
import com.alrovio.mobile.android.components.camera.VideoCapture;

import java.io.File;

public class CameraTL extends Activity {
	private static final int ACTION_REQUEST_FEATHER = 100;
	private static final String API_KEY = "YOUR_API_KEY";
	private static final int EXTERNAL_STORAGE_UNAVAILABLE = 1;
	private static final String FOLDER_NAME = ".data/TempPhotoEditor";
	protected int REQUEST_CAMERA = 787;
	String TAG = "CameraComponent.Test";
	private ImageView imgBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		setContentView(R.layout.photo_preview);
		imgBitmap = (ImageView) findViewById(R.id.img);

		findViewById(R.id.btnCamera).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent i = new Intent(getApplicationContext(), CameraCapture.class);
				// The video button below uses this same request code, so photo and video results
				// can only be told apart by the returned type extra.
				startActivityForResult(i, REQUEST_CAMERA);
			}
		});

		findViewById(R.id.btnVideo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), VideoCapture.class);
				startActivityForResult(i, REQUEST_CAMERA);
			}
		});

	}

	String mOutputFilePath;
	Uri mImageUri;
	private String filePath;
	private String fileType;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == REQUEST_CAMERA) {
				// The extras are null when the capture activity set a result without extras; in
				// that case nothing is shown.
				Bundle extras = data.getExtras();
				if (extras != null) {
					// These keys must match the ones the capture activity puts in its result;
					// VideoCapture.finish writes both of them.
					filePath = extras.getString("components.camera.FULLpath");
					fileType = extras.getString("components.camera.type");
					// File Information.
					String txtMsg = "Path : " + filePath + "\nType : " + fileType;
					File imgFile = new File(filePath);
					Uri imgUri = Uri.fromFile(imgFile);

					Toast.makeText(getApplicationContext(), txtMsg, Toast.LENGTH_SHORT).show();
				}
			} else {
				// Reached only for an OK result whose request code is not REQUEST_CAMERA; failed
				// or cancelled captures never get here.
				Toast.makeText(getApplicationContext(), "Error", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
