package alrovio.ad.layout.gallery;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.Gallery;

import org.json.JSONObject;

/**
 * The photo gallery's pager: a swipe turns the page, except on a zoomed page, where it pans the
 * picture.
 */
public class GalleryView extends Gallery {

	public GalleryView(Context context, JSONObject json) {
		super(context);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Only a page zoomed beyond its fit scale pans, and returning true stops the Gallery from
		// also turning the page. The scroll distances run against the finger, so they are negated.
		if (getSelectedView() instanceof GalleryViewChild && ((GalleryViewChild) getSelectedView()).getScale() > 1f) {
			((GalleryViewChild) getSelectedView()).panBy(-distanceX, -distanceY);
			return true;
		}
		return super.onScroll(e1, e2, distanceX, distanceY);
	}
}
