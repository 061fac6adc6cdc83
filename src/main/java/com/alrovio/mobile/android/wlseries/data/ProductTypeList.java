/*
 * Integer codes for the kinds of product post, numbered 1 to 5.
 */
package com.alrovio.mobile.android.wlseries.data;

public interface ProductTypeList {
	public final int CLASSICFIED = 1;
	public final int PROMOTION = 2;
	public final int WANT_TO_SELL = 3;
	public final int WANT_TO_BUY = 4;
	public final int PRODUCT = 5;
}
