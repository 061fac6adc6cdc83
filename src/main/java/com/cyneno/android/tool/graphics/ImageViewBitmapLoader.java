package com.cyneno.android.tool.graphics;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Loads a picture (web address, file or asset) into an ImageView; the view is set on the UI thread.
 */
public class ImageViewBitmapLoader implements BitmapLoader.BitmapDownloaderListener {
	private ImageView imageView;
	private BitmapLoader loader;

	public ImageViewBitmapLoader(String url, ImageView imageView) {
		this.imageView = imageView;
		loader = new BitmapLoader(imageView.getContext(), url, this);
	}

	public void load() {
		loader.load();
	}

	@Override
	public void onBitmapLoaded(final Bitmap bitmap) {
		// A null bitmap (failed load) leaves the view as it was.
		if (bitmap != null) {
			// The callback may arrive off the main thread; views may only be changed on it.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					imageView.setImageBitmap(bitmap);
				}
			});
		}
	}
}
