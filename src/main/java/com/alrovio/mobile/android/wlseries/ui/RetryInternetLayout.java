/*
 * Container that swaps between a normal content view, chosen by the subclass, and a retry screen.
 * The retry screen's button restores the normal view and then calls the registered listener. Both
 * views are inflated once in the constructor, and only one is attached at a time.
 */
package com.alrovio.mobile.android.wlseries.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alrovio.mobile.android.wlseries.R;

public abstract class RetryInternetLayout extends LinearLayout implements View.OnClickListener {

	private View normalView, retryView;
	private Button retryBtn;
	private RetryInternetListener retryListener;

	public interface RetryInternetListener {
		public void onRetry();
	}

	public RetryInternetLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		// getNormalViewId is called from this constructor before the subclass's own fields are
		// set, so it must return a constant.
		normalView = LayoutInflater.from(context).inflate(getNormalViewId(), null);

		retryView = LayoutInflater.from(context).inflate(R.layout.tryinternet, null);
		retryBtn = (Button) retryView.findViewById(R.id.btn_try);
		retryBtn.setOnClickListener(this);

		showNormal();
	}

	public void setRetryInternetListener(RetryInternetListener rListener){
		retryListener = rListener;
	}
	
	private void showNormal() {
		if (getChildCount() != 0) {
			removeAllViews();
		}
		addView(normalView);
	}

	public void showRetry() {
		if (getChildCount() != 0) {
			removeAllViews();
		}
		addView(retryView);
	}

	protected abstract int getNormalViewId();

	@Override
	public void onClick(View v) {
		// The normal view comes back before onRetry, so the listener can call showRetry again if
		// the retry fails.
		if (v.equals(retryBtn)) {
			showNormal();

			if (retryListener != null) {
				retryListener.onRetry();
			}
		}
	}

}
