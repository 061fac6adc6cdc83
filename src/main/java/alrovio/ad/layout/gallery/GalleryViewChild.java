package alrovio.ad.layout.gallery;

import android.content.Context;
import android.graphics.Matrix;
import android.widget.ImageView;

/**
 * One page of the photo gallery: an image that can be zoomed about a point and panned.
 */
public class GalleryViewChild extends ImageView {
	private int imageWidth;
	private int imageHeight;
	private float scale = 1f;
	private Matrix matrix = new Matrix();

	public GalleryViewChild(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
	}

	public void setImageWidth(int width) {
		imageWidth = width;
	}

	public void setImageHeight(int height) {
		imageHeight = height;
	}

	/** The scale at which the whole image fits the screen. */
	public float getScaleRate() {
		// An unset or non-positive size counts as already fitting, which also keeps the division
		// below from dividing by zero.
		if (imageWidth <= 0 || imageHeight <= 0) {
			return 1f;
		}
		// For example, a 2000 by 1000 image on a 1080 by 1920 screen fits at min(0.54, 1.92) =
		// 0.54.
		return Math.min((float) MainGallery.screenWidth / imageWidth, (float) MainGallery.screenHeight / imageHeight);
	}

	public float getScale() {
		return scale;
	}

	/** Scales the image to scale and centres it on (centerX, centerY); the duration is not animated. */
	public void zoomTo(float scale, float centerX, float centerY, float durationMs) {
		float fit = getScaleRate();
		matrix.reset();
		matrix.postScale(scale, scale);
		// The matrix scales first and then translates, so the scaled image's centre lands on
		// (centerX, centerY).
		matrix.postTranslate(centerX - imageWidth * scale / 2f, centerY - imageHeight * scale / 2f);
		// The stored scale is relative to the fit scale. Zooming to 1.08 when the fit is 0.54
		// stores 2, and GalleryView pans only above 1.
		this.scale = scale / fit;
		setImageMatrix(matrix);
	}

	/** Moves a zoomed image by (dx, dy). */
	public void panBy(float dx, float dy) {
		// Pans add to the current matrix without bounds, and the next zoomTo resets them.
		matrix.postTranslate(dx, dy);
		setImageMatrix(matrix);
	}
}
