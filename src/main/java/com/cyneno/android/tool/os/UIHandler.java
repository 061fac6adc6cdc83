package com.cyneno.android.tool.os;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A handler on the main looper: sendMessage(int) from any thread runs onHandlerMessage there, and
 * when that does not consume the message the listener's onUpdateUI gets it.
 */
public class UIHandler extends Handler {
	/**
	 * The "what" sent by sendUpdateUi; callers' own codes should differ from it so onUpdateUI can
	 * tell them apart.
	 */
	private static final int UPDATE_UI = 0x00FFFFF0;
	private UIHandlerListener listener;

	public UIHandler() {
		// Bound to the main looper whichever thread creates it.
		super(Looper.getMainLooper());
	}

	public void setUIHandlerListener(UIHandlerListener listener) {
		this.listener = listener;
	}

	public void sendMessage(int what) {
		sendEmptyMessage(what);
	}

	public void sendUpdateUi() {
		sendEmptyMessage(UPDATE_UI);
	}

	@Override
	public final void handleMessage(Message msg) {
		if (!onHandlerMessage(msg, msg.what) && listener != null) {
			listener.onUpdateUI(msg.what);
		}
	}

	/**
	 * Returns true when the message is consumed.
	 */
	protected boolean onHandlerMessage(Message msg, int what) {
		return false;
	}

	public interface UIHandlerListener {
		public void onUpdateUI(int source);
	}
}
