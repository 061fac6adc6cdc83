/*
 * Builds an empty horizontal row that fills its parent's width and takes a fixed pixel height from
 * a positive "height" in the JSON "config" object, otherwise wrapping its content.
 */
package alrovio.ad.layout.component;

import android.content.Context;
import android.widget.LinearLayout;

import org.json.JSONObject;

import alrovio.ad.layout.util.LayoutUtility;

public class TitleView extends LinearLayout
{
	
	public TitleView(Context context, JSONObject json)
	{
		super(context);
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		try{
			JSONObject jsonConfig = json.getJSONObject("config");
			int height = 0;
			try{
				height = jsonConfig.getInt("height");
			}
			catch (Exception e) {
			}
			
			// A missing or non-numeric height leaves 0, so the wrap-content params set above stay,
			// as they do when "config" itself is missing.
			if(height > 0)
				this.setLayoutParams(new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT,
						height));
		}
		catch (Exception e) {
			LayoutUtility.log("TitleView", "Json error : "+e.toString());
		}
	}
}
