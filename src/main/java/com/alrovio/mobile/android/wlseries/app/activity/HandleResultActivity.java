/*
 * Contract for activities that handle a returned activity result themselves.
 */
package com.alrovio.mobile.android.wlseries.app.activity;

import android.content.Intent;

public interface HandleResultActivity {
	
	boolean handleActivityResult(int requestCode, int resultCode, Intent data);

}
