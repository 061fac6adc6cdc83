/*
 * Loads nearby places for a latitude and longitude from a web service into a ListView and narrows
 * them by name prefix as the user types. fetchingData sends the request with this object as the
 * callback; rendercallback parses the reply and, on code 200, stores the rows as the full set in
 * item_temp and copies them into the displayed list on the handler's thread. searchData rebuilds
 * the displayed list from item_temp, or, if nothing matches, shows a single row offering to add
 * the typed name as a new place. Tapping a row passes its map to the registered listener.
 */
package com.alrovio.mobile.android.composer.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alrovio.mobile.android.callback.ResponseCallback;
import com.alrovio.mobile.android.composer.R;
import com.alrovio.mobile.android.composer.json.UtilJSONParser;
import com.alrovio.mobile.android.mylifeservice.compose.model.BeanGetPlaceWithESRI;
import com.alrovio.mobile.android.util.http.UtilHttpConnection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

public class PlaceListAdapter implements ResponseCallback {

	/**
	 * Bound to the looper of the thread that constructs this object; all list and view changes
	 * made after a response are posted through it.
	 */
	Handler handler = new Handler();
	private OnLocationListListener listener = null;
	private UtilJSONParser json = null;
	private BeanGetPlaceWithESRI model = null;
	private ListView listViewObj;
	private ListAdapter adapter = null;
	Context context;
	private ProgressBar progress;
	/**
	 * Full result set from the last successful fetch; null until one arrives, and searchData
	 * checks for that.
	 */
	private List<HashMap<String, String>> item_temp = null;
	private List<HashMap<String, String>> item_search = null;
	/**
	 * The list that backs the adapter; it is always the same object and changed in place, so
	 * notifyDataSetChanged picks up the changes.
	 */
	private List<HashMap<String, String>> itemListObj = null;

	public PlaceListAdapter(Context context, ListView listViewObj, ProgressBar progress) {
		this.context = context;
		this.progress = progress;
		this.listViewObj = listViewObj;

		itemListObj = new ArrayList<HashMap<String, String>>();

		adapter = new ListAdapter(context, R.layout.row_placelist, itemListObj);
		this.listViewObj.setAdapter(adapter);

	}

	public void fetchingData(String latitude, String longitude) {

		model = new BeanGetPlaceWithESRI();
		model.setFORMAT("json");
		model.setLATITUDE(latitude);
		model.setLONGITUDE(longitude);

		progress.setVisibility(ProgressBar.VISIBLE);
		// The key "getPlaceWithEsri" comes back in rendercallback and decides which response
		// branch runs.
		UtilHttpConnection.get(context, "http://api.places.example/apis/rest/place", model.getParamObj(),
				"getPlaceWithEsri", null, 0, this, false, false);
	}

	public void searchData(String name) {

		if (name.length() > 0) {
			item_search = new ArrayList<HashMap<String, String>>();
			// If places are not loaded yet, item_search stays empty, so the "Add" row is shown
			// below.
			if (item_temp != null) {
				if (item_temp.size() > 0) {
					for (int i = 0; i < item_temp.size(); i++) {
						HashMap<String, String> o = item_temp.get(i);
						// Case-insensitive prefix match: "caf" matches "Cafe Roma" but not "The
						// Cafe". A row with no title is compared as the text "null".
						if (String.valueOf(o.get("title")).toLowerCase().indexOf(name.toLowerCase()) == 0) {
							item_search.add(o);
						}
					}

					try {
						itemListObj.clear();
					} catch (Exception e) {
					}

					for (int i = 0; i < item_search.size(); i++) {
						itemListObj.add(item_search.get(i));
					}
				}

			}

			// Example: typing "Zoo" with no matching title leaves one row captioned Add "Zoo" to a
			// new place, with title "Zoo".
			if (item_search.size() == 0) {

				HashMap<String, String> o = new HashMap<String, String>();
				o.put("caption", "Add \"" + name + "\" to a new place");
				o.put("title", name);
				// The old rows are cleared first, so this row is the only one showing.
				itemListObj.clear();
				itemListObj.add(o);

			}

		} else {

			// An empty query restores the full loaded set, or leaves the list empty if nothing has
			// loaded.
			try {
				itemListObj.clear();
			} catch (Exception e) {
			}

			// places may not be loaded yet
			if (item_temp != null) {
				for (int i = 0; i < item_temp.size(); i++) {
					itemListObj.add(item_temp.get(i));
				}
			}

		}

		// A single refresh covers every branch above.
		adapter.notifyDataSetChanged();

	}

	public void setOnListener(OnLocationListListener _listener) {
		listener = _listener;
	}

	@Override
	public void errorcallback(final String msg) {
		// The progress bar and toast are changed only through the handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				progress.setVisibility(ProgressBar.GONE);
				Toast.makeText(context, String.valueOf(msg), Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void rendercallback(String data, String connection_key) {

		// Responses with any other key are ignored, and the progress bar stays visible.
		if (connection_key.equalsIgnoreCase("getPlaceWithEsri")) {
			try {
				json = new UtilJSONParser(data);

				HashMap<String, Object> results = json.parserGetPlace();

				// The code is compared as text, so both the number 200 and the string "200" pass.
				if (String.valueOf(results.get("code")).equals("200")) {
					HashMap<String, Object> o = (HashMap<String, Object>) results.get("data");
					final List<HashMap<String, String>> rows = (List<HashMap<String, String>>) o.get("rows");

					// Posted before the refresh below, so the rows are in place when
					// notifyDataSetChanged runs. They are appended to what the list already holds,
					// not swapped in.
					handler.post(new Runnable() {
						@Override
						public void run() {
							item_temp = rows;
							// itemListObj is changed on the main thread, before
							// notifyDataSetChanged runs there.
							for (int i = 0; i < item_temp.size(); i++) {
								itemListObj.add(item_temp.get(i));
							}
						}
					});

				}

				// This also runs for codes other than 200: the spinner is hidden and the list is
				// refreshed with no message.
				handler.post(new Runnable() {
					@Override
					public void run() {
						progress.setVisibility(ProgressBar.GONE);
						adapter.notifyDataSetChanged();
					}
				});

			} catch (final JSONException e) {
				e.printStackTrace();
				// A parse failure hides the spinner and shows the exception message in a toast.
				handler.post(new Runnable() {
					@Override
					public void run() {
						progress.setVisibility(ProgressBar.GONE);
						Toast.makeText(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
					}
				});
			}
		}

	}

	class ListAdapter extends ArrayAdapter<HashMap<String, String>> {

		private List<HashMap<String, String>> items;
		Context context;

		public ListAdapter(Context context, int textViewResourceId, List<HashMap<String, String>> _items) {
			super(context, textViewResourceId, _items);
			items = _items;
			this.context = context;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public HashMap<String, String> getItem(int i) {
			return items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {
			View row = v;
			if (row == null) {
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = vi.inflate(R.layout.row_placelist, null);

				ViewHolder holder = new ViewHolder();
				holder.row_placelist_title = (TextView) row.findViewById(R.id.row_placelist_title);
				row.setTag(holder);
			}

			final HashMap<String, String> o = items.get(position);
			final ViewHolder holder = (ViewHolder) row.getTag();

			if (o != null) {

				// A missing caption turns into the text "null" through String.valueOf, so such
				// rows show their title; the "Add" row has a caption and shows that.
				if (String.valueOf(o.get("caption")).equalsIgnoreCase("null")) {
					holder.row_placelist_title.setText(String.valueOf(o.get("title")));
				} else {
					holder.row_placelist_title.setText(String.valueOf(o.get("caption")));
				}
				holder.row_placelist_title.setTag(o);
				holder.row_placelist_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listener != null) {
							// For the "Add" row, the map holds only caption and title.
							listener.onSelectedLocation((HashMap<String, String>) view.getTag());
						}
					}
				});

			}

			return row;
		}

	}

	static class ViewHolder {
		TextView row_placelist_title;
	}

	public interface OnLocationListListener {
		public void onSelectedLocation(HashMap<String, String> location);
	}
}
