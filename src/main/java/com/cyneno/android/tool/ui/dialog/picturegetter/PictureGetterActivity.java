/*
 * Reads its crop option, crop flag and listener from the PictureGetterManager singleton, so
 * openPictureGetter must set them before this screen starts. The chooser dialog starts either the
 * camera, writing to the option's output Uri, or the gallery. onActivityResult decodes the
 * returned picture, crops it when asked, and deletes the camera file when asked. deliver then
 * hands the result to the listener and closes this screen. Cancelling the chooser delivers nulls.
 */
package com.cyneno.android.tool.ui.dialog.picturegetter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.cyneno.android.tool.Log;

import java.io.File;
import java.io.InputStream;

/**
 * The picture getter's own screen: asks camera or gallery, takes that app's result, crops the
 * picture to the option's aspect and size, and hands it to the manager's listener.
 */
public class PictureGetterActivity extends Activity implements DialogInterface.OnClickListener,
		DialogInterface.OnCancelListener {
	private static final int REQUEST_CAMERA = 1;
	private static final int REQUEST_GALLERY = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		new AlertDialog.Builder(this).setTitle("Choose photo")
				.setItems(new String[] { "Camera", "Gallery" }, this).setOnCancelListener(this).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		PictureGetterCropOption option = PictureGetterManager.getInstance().option;
		if (which == 0) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, option.extraOutputUri);
			startActivityForResult(intent, REQUEST_CAMERA);
		} else {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_GALLERY);
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		deliver(null, null);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		PictureGetterCropOption option = PictureGetterManager.getInstance().option;
		Uri uri = null;
		Bitmap bitmap = null;
		if (resultCode == RESULT_OK) {
			// The camera writes into the EXTRA_OUTPUT file and returns no Uri, so the option's Uri
			// is used. The gallery returns its pick in data.
			uri = requestCode == REQUEST_CAMERA ? option.extraOutputUri : data == null ? null : data.getData();
			bitmap = decode(uri);
			if (bitmap != null && PictureGetterManager.getInstance().crop) {
				bitmap = crop(bitmap, option);
			}
		}
		// The camera file is removed for any result, including a cancelled camera or a gallery
		// pick. A cancelled chooser never reaches this point.
		if (option.removeUriAfterFinish && option.extraOutputUri != null) {
			new File(option.extraOutputUri.getPath()).delete();
		}
		deliver(uri, bitmap);
	}

	private Bitmap decode(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			InputStream in = getContentResolver().openInputStream(uri);
			try {
				// decodeStream gives null for data that is not a picture, so the listener then
				// receives a Uri with a null bitmap.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("PictureGetter: cannot read " + uri, e);
			return null;
		}
	}

	/** The largest centred part of the option's aspect, scaled to the crop size. */
	static Bitmap crop(Bitmap src, PictureGetterCropOption option) {
		int w = src.getWidth();
		int h = src.getHeight();
		// Cross-multiplying compares the two aspects without division. For example, 400×300 at 1:1
		// gives 400 > 300, so w = 300. The 300×300 part starts at x = 50, y = 0 and is scaled to
		// the crop size. Integer division truncates odd results.
		if (w * option.aspectY > h * option.aspectX) {
			w = h * option.aspectX / option.aspectY;
		} else {
			h = w * option.aspectY / option.aspectX;
		}
		Bitmap part = Bitmap.createBitmap(src, (src.getWidth() - w) / 2, (src.getHeight() - h) / 2, w, h);
		return Bitmap.createScaledBitmap(part, option.cropWidth, option.cropHeight, true);
	}

	private void deliver(Uri uri, Bitmap bitmap) {
		PictureGetter.PictureGetterListener listener = PictureGetterManager.getInstance().listener;
		if (listener != null) {
			listener.onGetPicture(uri, bitmap);
		}
		// The screen closes after every delivery, whether or not a listener is set.
		finish();
	}
}
