/*
 * Receives click and focus events from layout components, each with the element, the view and its
 * JSON.
 */
package alrovio.ad.layout.app;

import android.view.View;

import org.json.JSONObject;

public interface OnActionListener {
	public void onActionClick(View element_v, View v, JSONObject json);
	public void onActionFocus(View element_v, View v, JSONObject json);
}
