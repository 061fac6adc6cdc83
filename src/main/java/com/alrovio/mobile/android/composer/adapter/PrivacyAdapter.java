/*
 * Shows privacy options in a ListView inside a dialog, highlights the option whose "id" equals the
 * selected value, and on a tap reports that id as an int to a listener, then closes the dialog.
 * renderPrivacyList has to be called to attach the adapter, and setOnListener can be called before
 * or after it.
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

public class PrivacyAdapter {

	private List<HashMap<String, String>> data;
	/**
	 * Compared with each row's "id" value, not with its position in the list.
	 */
	private int selected_index = 0;
	private ListAdapter adapter = null;
	private OnPrivacyChangedListener listener = null;
	private ListView listViewObj;
	private AlertDialog dialog;

	Context context;

	public PrivacyAdapter(Context context, ListView lv, List<HashMap<String, String>> item_data, AlertDialog dialog) {
		data = item_data;
		this.dialog = dialog;
		this.context = context;
		listViewObj = lv;
	}

	/**
	 * Example: passing 2 highlights the row whose "id" is "2", wherever that row appears.
	 */
	public void renderPrivacyList(int _selected_index) {
		selected_index = _selected_index;
		// Rows use the lifestyle row layout and its title view.
		adapter = new ListAdapter(context, R.layout.row_lifestyle, data);
		listViewObj.setAdapter(adapter);
	}

	public void setOnListener(OnPrivacyChangedListener _listener) {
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

				// Each row map needs a numeric "id"; a missing or non-numeric value makes parseInt
				// throw while the row is drawn.
				if (selected_index == Integer.parseInt(o.get("id"))) {
					row.setBackgroundColor(0xFF91C701);
				} else {
					row.setBackgroundColor(0xFFD4D4D4);
				}

				holder.row_lifestyle_title.setText(String.valueOf(o.get("title")));
				holder.row_lifestyle_title.setTag(o);
				holder.row_lifestyle_title.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {

						if (listener != null) {
							// The listener receives the option's id, not its list position.
							listener.onSelectedPrivacy(Integer.parseInt((String) ((HashMap<String, String>) view
									.getTag()).get("id")));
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

	public interface OnPrivacyChangedListener {
		public void onSelectedPrivacy(int index);
	}
}
