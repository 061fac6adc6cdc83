package alrovio.ad.layout.component;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import alrovio.ad.layout.util.LayoutUtility;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * Downloads an image in the background, keeps a PNG copy in the image folder under the url's last
 * segment (where the components look first), and sets it as the view's background.
 */
public class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
	/**
	 * Held weakly so a pending download does not keep a released view alive.
	 */
	private WeakReference<View> viewReference;

	public BitmapDownloaderTask(View view) {
		viewReference = new WeakReference<View>(view);
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		String url = params[0];
		try {
			Bitmap bitmap = LayoutUtility.downloadBitmap(url);
			if (bitmap != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				Vector<byte[]> vFile = new Vector<byte[]>();
				vFile.addElement(bos.toByteArray());
				// The cache file is named after everything past the last "/", query included, so
				// urls ending the same way share one file.
				LayoutUtility.saveFile(LayoutUtility.imgPath, url.substring(url.lastIndexOf("/") + 1), vFile);
			}
			return bitmap;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		View view = viewReference.get();
		// A cancelled task, or a view that is gone, leaves the background unchanged.
		if (bitmap != null && !isCancelled() && view != null) {
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
