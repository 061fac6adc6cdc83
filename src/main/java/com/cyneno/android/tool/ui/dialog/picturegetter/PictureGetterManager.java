package com.cyneno.android.tool.ui.dialog.picturegetter;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the picture getter (camera or gallery, then crop) over an activity. The result goes to the
 * listener, not to the activity's onActivityResult.
 */
public class PictureGetterManager {
	private static final PictureGetterManager self = new PictureGetterManager();
	PictureGetterCropOption option;
	boolean crop;
	PictureGetter.PictureGetterListener listener;

	public static PictureGetterManager getInstance() {
		return self;
	}

	public void openPictureGetter(Activity activity, PictureGetterCropOption option, boolean crop,
			PictureGetter.PictureGetterListener listener) {
		// One shared state: a second open before the first result replaces the listener, and the
		// first never hears back.
		this.option = option;
		this.crop = crop;
		this.listener = listener;
		// The listener is called from PictureGetterActivity just before it finishes.
		activity.startActivity(new Intent(activity, PictureGetterActivity.class));
	}
}
