/*
 * Retry layout whose normal content is tag_layout; swapping to the retry screen and back comes
 * from RetryInternetLayout.
 */
package com.alrovio.mobile.android.wlseries.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.alrovio.mobile.android.wlseries.R;

public class TagRetryLayout extends RetryInternetLayout {

	public TagRetryLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected int getNormalViewId() {
		return R.layout.tag_layout;
	}

}
