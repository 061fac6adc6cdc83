/*
 * Builds a full-width blank spacer whose optional "config" sets a background colour, an alpha
 * percentage and a height. Any parsing error leaves the view with default settings rather than
 * failing construction.
 */
package alrovio.ad.layout.component;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;

import org.json.JSONObject;

import alrovio.ad.layout.util.LayoutUtility;

public class SpaceView extends LinearLayout {
	private Context mContext;

	public SpaceView(Context context, JSONObject jsonObj) {
		super(context);

		mContext = context;

		JSONObject config = null;
		try {
			config = jsonObj.getJSONObject("config");
		} catch (Exception ex) {

		}

		try {
			if (config != null) {

				String bg_color;
				try {
					bg_color = config.getString("background_color");
				} catch (Exception e) {
					bg_color = "";
				}
				if (!bg_color.equals("")) {
					int iBg_color = 0;
					// The colour may come with or without "#": "FF0000" becomes "#FF0000", while
					// "#FF0000" is parsed as given.
					if (bg_color.indexOf("#") == -1) {
						iBg_color = Color.parseColor("#" + bg_color);
					} else {
						iBg_color = Color.parseColor(bg_color);
					}
					
					setBackgroundColor(iBg_color);
					
					int alpha = -1;
					try {
						alpha = config.getInt("alpha");
					} catch (Exception ex) {

					}

					// Alpha is only applied with a colour; 50 maps to 127 after the product 127.5
					// is truncated.
					if (alpha != -1) {	
						// alpha is given as a percentage (0-100)
						getBackground().setAlpha((int)(alpha * 2.55));
					} 					
				}

				int height = LayoutParams.WRAP_CONTENT;
				try {
					// The height is parsed as a decimal and truncated, so "40.7" gives 40.
					height = (int) Double.parseDouble(config
							.getString("height"));
				} catch (Exception ex) {

				}
				// The MATCH_PARENT and WRAP_CONTENT codes pass through unchanged; any other number
				// is first converted by LayoutUtility.getHeightComponent.
				if (height != LayoutParams.MATCH_PARENT && height != LayoutParams.WRAP_CONTENT) {
					height = LayoutUtility.getHeightComponent(height);
				}

				setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));

			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
