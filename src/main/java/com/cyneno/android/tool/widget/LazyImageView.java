/*
 * An ImageView that fetches its picture through a BitmapLoader, shrinks it to fit the expected
 * width and height, and shows it. Loading starts in the constructor when the layout sets the
 * imageUrl attribute. Otherwise setUrl and then reload must be called, since setUrl alone loads
 * nothing. Each reload stops and drops the previous loader first. The loader's callback lands in
 * onBitmapLoaded, which passes the result on to the main thread.
 */
package com.cyneno.android.tool.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.cyneno.android.tool.R;
import com.cyneno.android.tool.graphics.BitmapLoader;

/**
 * An ImageView that loads its picture from a url (attribute imageUrl, or setUrl and reload), scaled
 * down to the expected size, and tells its listener when the picture is in.
 */
public class LazyImageView extends ImageView implements BitmapLoader.BitmapDownloaderListener {
	private String url;
	private int expectWidth;
	private int expectHeight;
	/**
	 * Handed to each new loader in reload, so a change counts only from the next reload.
	 */
	private int timeout = 30 * 1000;
	private BitmapLoader loader;
	private LazyImageViewListener listener;

	public interface LazyImageViewListener {
		public void onBitmapLoaded(LazyImageView view, Bitmap bitmap);
	}

	public LazyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LazyImageView);
		url = a.getString(R.styleable.LazyImageView_imageUrl);
		a.recycle();
		if (url != null) {
			reload();
		}
	}

	public void setExpectWidth(int width) {
		expectWidth = width;
	}

	public void setExpectHeight(int height) {
		expectHeight = height;
	}

	public void setTimeOut(int timeout) {
		this.timeout = timeout;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setLazyImageViewListener(LazyImageViewListener listener) {
		this.listener = listener;
	}

	public void reload() {
		stopLoad();
		loader = new BitmapLoader(getContext(), url, this);
		loader.setTimeout(timeout);
		loader.load();
	}

	public void stopLoad() {
		if (loader != null) {
			loader.stopLoad();
			loader = null;
		}
	}

	@Override
	public void onBitmapLoaded(Bitmap bitmap) {
		// This only shrinks, and only when both expected sizes are set. For example, 400x200 into
		// 100x100 gives scale min(0.25, 0.5) = 0.25 and a 100x50 result. Math.max keeps each side
		// at least 1 pixel, so 1000x1 becomes 100x1 rather than 100x0.
		if (bitmap != null && expectWidth > 0 && expectHeight > 0
				&& (bitmap.getWidth() > expectWidth || bitmap.getHeight() > expectHeight)) {
			float scale = Math.min((float) expectWidth / bitmap.getWidth(), (float) expectHeight / bitmap.getHeight());
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
					Math.max(1, (int) (bitmap.getHeight() * scale)), true);
		}
		final Bitmap result = bitmap;
		// Posted to the main looper so the view and the listener are touched on the main thread.
		// The listener is told even when the bitmap is null; the image is then left as it was.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (result != null) {
					setImageBitmap(result);
				}
				if (listener != null) {
					listener.onBitmapLoaded(LazyImageView.this, result);
				}
			}
		});
	}
}
