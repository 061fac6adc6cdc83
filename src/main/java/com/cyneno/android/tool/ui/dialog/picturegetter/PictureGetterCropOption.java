package com.cyneno.android.tool.ui.dialog.picturegetter;

import android.net.Uri;

/**
 * How a picked picture is cropped: the output size, the aspect ratio, and the file the camera
 * writes to (removed afterwards when asked).
 */
public class PictureGetterCropOption {
	int cropWidth;
	int cropHeight;
	/**
	 * The default aspect is 1:1, a square.
	 */
	int aspectX = 1;
	int aspectY = 1;
	Uri extraOutputUri;
	boolean removeUriAfterFinish;

	public PictureGetterCropOption(int cropWidth, int cropHeight) {
		setCropSize(cropWidth, cropHeight);
	}

	public void setExtraOutputUri(Uri uri) {
		extraOutputUri = uri;
	}

	public void setCropSize(int width, int height) {
		cropWidth = width;
		cropHeight = height;
	}

	public void setAspect(int x, int y) {
		aspectX = x;
		aspectY = y;
	}

	/**
	 * When true, the file is removed after every result, cancelled ones included.
	 */
	public void removeUriAfterFinish(boolean remove) {
		removeUriAfterFinish = remove;
	}
}
