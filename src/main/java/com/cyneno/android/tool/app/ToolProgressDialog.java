package com.cyneno.android.tool.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * A "Please wait" dialog that may be shown and dismissed from any thread: the work is posted to
 * the main looper.
 */
public class ToolProgressDialog {
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	private ProgressDialog dialog;
	/**
	 * Lets a dismiss that runs before the posted show keep the dialog from ever appearing.
	 */
	private boolean dismissed;

	public static ToolProgressDialog show(Context context) {
		return show(context, null);
	}

	public static ToolProgressDialog show(final Context context, final DialogInterface.OnCancelListener cancelListener) {
		final ToolProgressDialog self = new ToolProgressDialog();
		runOnMain(new Runnable() {
			public void run() {
				// Happens when show was posted from a worker thread and dismiss then ran directly
				// on the main thread.
				if (self.dismissed) {
					return;
				}
				try {
					// Cancelable by the user only when a cancel listener is given.
					self.dialog = ProgressDialog.show(context, "", "Please wait...", true, cancelListener != null, cancelListener);
				} catch (RuntimeException e) {
					// the window is gone (the activity finished): nothing to show
				}
			}
		});
		return self;
	}

	public void dismiss() {
		runOnMain(new Runnable() {
			public void run() {
				dismissed = true;
				if (dialog != null && dialog.isShowing()) {
					try {
						dialog.dismiss();
					} catch (RuntimeException e) {
						// the window is already gone
					}
				}
			}
		});
	}

	static void runOnMain(Runnable r) {
		// Inline on the main thread, otherwise queued, so the effect may come after the caller
		// returns.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			MAIN.post(r);
		}
	}
}
