package alrovio.ad.layout.map;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

import org.json.JSONObject;

import alrovio.ad.layout.app.OnActionListener;

/** A map pin of a "map" component: its balloon texts and image, and the action a tap on the balloon sends. */
public class CustomOverlayItem extends OverlayItem {
	private JSONObject action;
	private OnActionListener listener;
	private String text3;
	private String image;

	public CustomOverlayItem(JSONObject action, OnActionListener listener, GeoPoint point, String text1,
			String text2, String text3, String image) {
		// text1 and text2 become the title and snippet, which the balloon shows before text3. With
		// a null listener, a tap on the balloon sends nothing.
		super(point, text1, text2);
		this.action = action;
		this.listener = listener;
		this.text3 = text3;
		this.image = image;
	}

	public JSONObject getAction() {
		return action;
	}

	public OnActionListener getListener() {
		return listener;
	}

	public String getText3() {
		return text3;
	}

	public String getImage() {
		return image;
	}
}
