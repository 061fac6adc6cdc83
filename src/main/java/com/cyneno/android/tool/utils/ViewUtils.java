/*
 * Static helpers that look a view up by id, under an activity or a parent view, cast it to the
 * expected widget, and set or read its text, checked state or visibility. Nothing is checked
 * first: an id that is not found gives a NullPointerException, and a view of another type gives a
 * ClassCastException.
 */
package com.cyneno.android.tool.utils;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

public class ViewUtils {

	public static void setTextToTextView(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	public static void setTextToTextView(View parent, int id, String text) {
		((TextView) parent.findViewById(id)).setText(text);
	}

	public static String getTextFromEditText(Activity activity, int id) {
		// The field's editable text is turned into a plain String, so later typing in the field
		// does not change the value already returned.
		return ((EditText) activity.findViewById(id)).getText().toString();
	}

	public static void setTextToEditText(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	public static boolean getBooleanFromCheckBox(Activity activity, int id) {
		return ((CheckBox) activity.findViewById(id)).isChecked();
	}

	public static void setBooleanToCheckBox(Activity activity, int id, boolean checked) {
		((CheckBox) activity.findViewById(id)).setChecked(checked);
	}

	public static void setViewVisible(View parent, int id) {
		parent.findViewById(id).setVisibility(View.VISIBLE);
	}

	public static void setViewGone(View parent, int id) {
		parent.findViewById(id).setVisibility(View.GONE);
	}
}
