package com.alrovio.mobile.android.callback;

import android.graphics.Bitmap;

/** The result of a UtilPhotoEffect call, with the id the caller gave. */
public interface PhotoEffectCallback {
	/**
	 * The id lets one callback tell several requests apart.
	 */
	public void renderEffect(Bitmap bitmap, int id);
}
