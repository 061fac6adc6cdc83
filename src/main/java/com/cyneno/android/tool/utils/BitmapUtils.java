/*
 * Compresses a bitmap into an in-memory byte array. The quality, 0 to 100, is ignored by lossless
 * PNG.
 */
package com.cyneno.android.tool.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtils {

	public static byte[] getByteArrayFromBitmap(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(format, quality, out);
		return out.toByteArray();
	}
}
