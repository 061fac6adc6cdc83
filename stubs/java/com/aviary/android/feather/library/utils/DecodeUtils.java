// Stand-in for the photo editor's library (com.aviary.android.feather.library), which no registry serves: called members only.
package com.aviary.android.feather.library.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class DecodeUtils {

	/** Decodes the picture at uri, sampled down to fit maxW x maxH; null when it cannot be read. */
	public static Bitmap decode(Context context, Uri uri, int maxW, int maxH, ImageLoader.ImageSizes sizes) {
		try {
			BitmapFactory.Options bounds = new BitmapFactory.Options();
			bounds.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, bounds);
			in.close();
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			while (bounds.outWidth / (options.inSampleSize * 2) >= maxW || bounds.outHeight / (options.inSampleSize * 2) >= maxH) {
				options.inSampleSize *= 2;
			}
			in = context.getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
			in.close();
			if (sizes != null && bitmap != null) {
				sizes.originalSize = new int[] { bounds.outWidth, bounds.outHeight };
				sizes.newSize = new int[] { bitmap.getWidth(), bitmap.getHeight() };
			}
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
