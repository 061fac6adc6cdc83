package com.alrovio.mobile.android.util.imagefilter;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.alrovio.mobile.android.callback.PhotoEffectCallback;

/**
 * Photo effects on a copy of the picture; each hands its result to the callback with the caller's
 * id.
 */
public class UtilPhotoEffect {

	/** Contrast by value percent (50 = one and a half times), around the middle grey. */
	public static void contrastScale(Bitmap src, float value, int id, PhotoEffectCallback callback) {
		// A value of 50 gives scale 1.5 and shift 128 × (1 − 1.5) = −64, so 128 stays 128 and 200
		// becomes 236. A value of −100 turns every channel into 128.
		float scale = 1f + value / 100f;
		float shift = 128f * (1f - scale);
		// The alpha row is the identity. Results outside 0–255 are clamped.
		callback.renderEffect(filter(src, new ColorMatrix(new float[] { scale, 0, 0, 0, shift, 0, scale, 0, 0, shift,
				0, 0, scale, 0, shift, 0, 0, 0, 1, 0 })), id);
	}

	public static void convert2Sepia(Bitmap src, int id, PhotoEffectCallback callback) {
		// The red row sums to 1.351, so bright pixels reach 255 and clip.
		callback.renderEffect(filter(src, new ColorMatrix(new float[] { 0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f,
				0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0 })), id);
	}

	public static void convert2GreyScale(Bitmap src, int id, PhotoEffectCallback callback) {
		ColorMatrix grey = new ColorMatrix();
		grey.setSaturation(0);
		callback.renderEffect(filter(src, grey), id);
	}

	/** The picture with the mask drawn over it, stretched to its size. */
	public static void applyMask(Bitmap src, Bitmap mask, int id, PhotoEffectCallback callback) {
		// The copy is mutable so the Canvas can draw on it; src itself is not changed.
		Bitmap out = src.copy(Bitmap.Config.ARGB_8888, true);
		// The mask is stretched to the picture's size with filtering, and its alpha decides how
		// much of the picture shows through.
		new Canvas(out).drawBitmap(mask, null, new Rect(0, 0, out.getWidth(), out.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
		callback.renderEffect(out, id);
	}

	private static Bitmap filter(Bitmap src, ColorMatrix matrix) {
		// A new blank bitmap is made on every call; src is only read.
		Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		new Canvas(out).drawBitmap(src, 0, 0, paint);
		return out;
	}
}
