package com.cyneno.android.tool.app;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Message boxes that may be called from any thread: they are built on the main looper.
 */
public class ToolAlertDialog {

	public static void alert(Context context, String message) {
		show(context, message, 0, null);
	}

	/**
	 * titleId is a string resource for the title, or 0 for none; the OK button calls listener.
	 */
	public static void show(final Context context, final String message, final int titleId,
			final DialogInterface.OnClickListener listener) {
		// Runs at once on the main thread, otherwise it is posted, so the dialog may appear after
		// show returns.
		ToolProgressDialog.runOnMain(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message)
						.setCancelable(false).setPositiveButton(android.R.string.ok, listener);
				if (titleId != 0) {
					builder.setTitle(titleId);
				}
				try {
					builder.show();
				} catch (RuntimeException e) {
					// the window is gone (the activity finished): nothing to show
				}
			}
		});
	}
}
