/*
 * Fills a ListView inside a dialog with lifestyle rows taken from a list of string maps,
 * highlights the row at a chosen position, and reports the tapped row's map to a listener before
 * dismissing the dialog. renderLifestyleList has to be called to attach the adapter. The click
 * handler reads the listener field at tap time, so setOnListener works both before and after
 * rendering.
 */
package com.alrovio.mobile.android.composer.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alrovio.mobile.android.composer.R;

import java.util.HashMap;
import java.util.List;

public class LifeStyleAdapter {

	private List<HashMap<String, String>> data;
	/**
	 * A list position; -1 matches no row, so nothing is highlighted until a render passes another
	 * value.
	 */
	private int selected_index = -1;
	private ListAdapter adapter = null;
	private OnLifeStyleChangedListener listener = null;
	private ListView listViewObj;
	private AlertDialog dialog;

	Context context;

	public LifeStyleAdapter(Context context, ListView lv, List<HashMap<String, String>> item_data, AlertDialog dialog) {
		data = item_data;
		this.dialog = dialog;
		this.context = context;
		listViewObj = lv;
	}

	/**
	 * Compared with row positions in getView; each call builds a new adapter over the same data
	 * list.
	 */
	public void renderLifestyleList(int _selected_index) {
		selected_index = _selected_index;
		adapter = new ListAdapter(context, R.layout.row_lifestyle, data);
		listViewObj.setAdapter(adapter);
	}

	public void setOnListener(OnLifeStyleChangedListener _listener) {
		listener = _listener;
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
			final int index = position;
			// Only newly inflated rows get a holder; recycled rows already carry one in their tag.
			if (row == null) {
				LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				row = vi.inflate(R.layout.row_lifestyle, null);

				ViewHolder holder = new ViewHolder();
				holder.row_lifestyle_title = (TextView) row.findViewById(R.id.row_lifestyle_title);
				row.setTag(holder);
			}

			final HashMap<String, String> o = items.get(position);
			final ViewHolder holder = (ViewHolder) row.getTag();

			if (o != null) {

				// Example: with index 2, the third row is green (0xFF91C701) and every other row
				// is grey (0xFFD4D4D4).
				if (selected_index == index) {
					row.setBackgroundColor(0xFF91C701);
				} else {
					row.setBackgroundColor(0xFFD4D4D4);
				}

				// Writes the row position into the caller's own map, so the listener can read it
				// back from the map it receives.
				o.put("position", String.valueOf(index));
				holder.row_lifestyle_title.setText(String.valueOf(o.get("name")));
				holder.row_lifestyle_title.setTag(o);
				holder.row_lifestyle_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						if (listener != null) {
							listener.onSelectedLifeStyle((HashMap<String, String>) view.getTag());
						}
						// The dialog closes on every tap, even when no listener is set.
						dialog.dismiss();
					}
				});

			}

			return row;
		}

	}

	static class ViewHolder {
		TextView row_lifestyle_title;
	}

	public interface OnLifeStyleChangedListener {
		public void onSelectedLifeStyle(HashMap<String, String> aboutme);
	}
}
