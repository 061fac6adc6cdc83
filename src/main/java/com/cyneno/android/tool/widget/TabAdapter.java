/*
 * Supplies tab views and their count by position, with callbacks for selection and deselection.
 */
package com.cyneno.android.tool.widget;

import android.view.View;
import android.view.ViewGroup;

public interface TabAdapter {
	public View getView(int position,ViewGroup root);
	public int getCount();
	public void onViewSelected(View v,int position);
	public void onViewUnSelected(View v,int position);
}
