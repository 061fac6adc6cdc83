/*
 * Converts dp to pixels by multiplying by display density and adding 0.5, so truncation rounds.
 */
package com.cyneno.android.tool.utils;

import android.content.Context;

public class UiUtils {
	public static float convertDpiToPixel(Context context, int dpi){
		float scale = context.getResources().getDisplayMetrics().density;
		float padding_in_px = dpi * scale + 0.5f;
		return padding_in_px;
	}
}
