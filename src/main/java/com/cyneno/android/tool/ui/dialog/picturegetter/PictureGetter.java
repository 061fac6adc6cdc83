package com.cyneno.android.tool.ui.dialog.picturegetter;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * The picture getter's result: the picked picture's Uri and the (cropped) bitmap, or a null bitmap
 * when the user cancelled.
 */
public class PictureGetter {

	public interface PictureGetterListener {
		/**
		 * bitmap is also null when the picture could not be read, while uri may still be set.
		 */
		public void onGetPicture(Uri uri, Bitmap bitmap);
	}
}
