/*
 * Crop option that writes the cropped picture to a JPEG on external storage, named with the
 * current millisecond time, and turns on removeUriAfterFinish. The constructor passes its width
 * and height to the superclass, then sets the crop size to 320 by 320 with a 1:1 aspect.
 */
package com.alrovio.mobile.android.wlseries.app.dialog;

import android.net.Uri;
import android.os.Environment;

import com.cyneno.android.tool.ui.dialog.picturegetter.PictureGetterCropOption;

import java.io.File;

public class WLPictureGetterCropOption extends PictureGetterCropOption {

	public WLPictureGetterCropOption(int cropWidth, int cropHeight) {
		super(cropWidth, cropHeight);
		
		File f = new File(Environment.getExternalStorageDirectory(), "tmp_picturegetter_crop_option_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
		Uri tmpCropOutputUri = Uri.fromFile(f);
		setExtraOutputUri(tmpCropOutputUri);
		
		setCropSize(320, 320);
		setAspect(1, 1);
		
		removeUriAfterFinish(true);
	}

}
