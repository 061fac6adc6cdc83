/*
 * Keeps the pins in a list that ItemizedOverlay reads through size and createItem, calling
 * populate after each change so the overlay's items match the list. onTap builds one balloon
 * TextView from the tapped pin at the pin's pixel point in the map view. hideBalloon removes that
 * balloon and clears MapLocation.isBalloon; it runs before each new balloon, on clear and on a
 * balloon tap, so at most one balloon exists.
 */
package alrovio.ad.layout.map;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

import alrovio.ad.layout.component.MapLocation;

/**
 * The pins of a "map" component. A tap on a pin opens its balloon (its texts) over the map and
 * holds the map's reloads (MapLocation.isBalloon); a tap on the balloon sends the pin's action and
 * closes it.
 */
public class CustomItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {
	private ArrayList<Item> items = new ArrayList<Item>();
	private MapView mapView;
	private TextView balloon;

	public CustomItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.mapView = mapView;
		// Populated while still empty, so the overlay starts in a valid state before any pin is
		// added.
		populate();
	}

	public void addOverlay(Item item) {
		items.add(item);
		populate();
		// Redraws the map so the new pin shows at once.
		mapView.invalidate();
	}

	public void clearOverlay() {
		hideBalloon();
		items.clear();
		populate();
	}

	@Override
	protected Item createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	protected boolean onTap(int index) {
		hideBalloon();
		final Item item = items.get(index);
		StringBuilder text = new StringBuilder();
		// Title, snippet and the third text are joined by newlines, skipping null or empty ones.
		// For example "Shop", "" and "Open 9-5" give "Shop\nOpen 9-5".
		for (String line : new String[] { item.getTitle(), item.getSnippet(),
				item instanceof CustomOverlayItem ? ((CustomOverlayItem) item).getText3() : null }) {
			if (line != null && line.length() > 0) {
				text.append(text.length() > 0 ? "\n" : "").append(line);
			}
		}
		balloon = new TextView(mapView.getContext());
		balloon.setText(text);
		balloon.setTextColor(Color.BLACK);
		balloon.setBackgroundColor(Color.WHITE);
		balloon.setPadding(10, 10, 10, 10);
		// Position is computed once, from the map's projection at tap time.
		Point p = mapView.getProjection().toPixels(item.getPoint(), null);
		balloon.setTranslationX(p.x);
		balloon.setTranslationY(p.y);
		balloon.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				hideBalloon();
				// Only a CustomOverlayItem with a listener sends an action; other pins just close
				// the balloon.
				if (item instanceof CustomOverlayItem && ((CustomOverlayItem) item).getListener() != null) {
					((CustomOverlayItem) item).getListener().onActionClick(mapView, v, ((CustomOverlayItem) item).getAction());
				}
			}
		});
		mapView.addView(balloon, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// Returning true consumes the tap.
		MapLocation.isBalloon = true;
		return true;
	}

	private void hideBalloon() {
		if (balloon != null) {
			mapView.removeView(balloon);
			balloon = null;
		}
		MapLocation.isBalloon = false;
	}
}
