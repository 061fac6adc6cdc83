/*
 * Builds a three-column grid of menu icons from the menu adapter held by ProjectApplication and
 * turns each tap into an action. The constructor copies each item's icon id and URL from that
 * adapter into MenuViewHolder objects in vData, and the inner ImageAdapter reads vData to build
 * Icon cells. A tap goes to the adapter's onMenuViewItemClicked first. If that returns true the
 * dialog is only dismissed; otherwise a push action with the item URL plus the device width goes
 * to the registered OnActionListener.
 */
package com.alrovio.mobile.android.wlseries;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrovio.mobile.android.wlseries.app.ProjectApplication;
import com.alrovio.mobile.android.wlseries.data.holder.MenuViewHolder;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.data.LayoutConfig;

public class MenuView extends LinearLayout {

	/**
	 * Shared by the constructor, the click handler and ImageAdapter, so grid position i is always
	 * element i here.
	 */
	private Vector<MenuViewHolder> vData;
	private OnActionListener listener = null;
	private MenuViewAdapter menuAdapter;
	/**
	 * Dereferenced on every tap without a null check, so setDialog has to be called before the
	 * grid can be clicked.
	 */
	private Dialog dialog;
	private Context mContext;
	private GridView grid;
	private ImageAdapter adapter;

	public MenuView(Context context) {
		super(context);
		mContext = context;

		menuAdapter = ProjectApplication.getInstance().getMenuViewAdapter();
		vData = new Vector<MenuViewHolder>();

		// One holder per menu item in adapter order, so grid position i matches adapter position
		// i.
		for (int i = 0; i < menuAdapter.getMenuViewCount(); i++) {
			MenuViewHolder mHolder = new MenuViewHolder();
			mHolder.setIconId(menuAdapter.getIconId(i));
			mHolder.setUrl(menuAdapter.getUrl(i));
			vData.add(mHolder);
		}

		adapter = new ImageAdapter(context);
		grid = new GridView(context);
		grid.setAdapter(adapter);
		grid.setNumColumns(3);
		grid.setGravity(Gravity.CENTER);
		grid.setVerticalScrollBarEnabled(false);
		// The weight of 1.0 lets the grid take the leftover space in this LinearLayout.
		grid.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT, 1.0f));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int index, long id) {

				// True means the adapter handled the item itself, so no action is built.
				if (menuAdapter.onMenuViewItemClicked(index)) {

					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				} else {
					try {
						MenuViewHolder mHolder = vData.elementAt(index);

						JSONObject jsonAction = new JSONObject();
						jsonAction.put("type", "push");
						// For example, a URL of "page?id=3" and a device width of 480 give
						// "page?id=3&w=480".
						jsonAction.put(
								"param",
								new JSONObject().put("url", mHolder.getUrl()
										+ "&w=" + LayoutConfig.WIDTH_DEVICE));

						// With no listener set, the tap does nothing and the dialog stays open.
						if (listener != null) {
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							listener.onActionClick(MenuView.this, parent,
									jsonAction);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		addView(grid);
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Both the click handler and ImageAdapter read this field, so later taps and cell builds use
	 * the new vector.
	 */
	public void setData(Vector<MenuViewHolder> vData) {
		this.vData = vData;
	}

	public void setOnActionListener(OnActionListener listener) {
		this.listener = listener;
	}

	/**
	 * A cell with the image centred above its label.
	 */
	public class Icon extends LinearLayout {
		private TextView tv;
		private ImageView imgV;

		public Icon(Context context) {
			super(context);
			setOrientation(VERTICAL);
			imgV = new ImageView(context);
			tv = new TextView(context);
			setGravity(Gravity.CENTER);
			addView(imgV);
			addView(tv);
		}

		public void setText(String text) {
			tv.setText(text);
		}

		/**
		 * A null bitmap leaves the current image in place, which on a recycled cell is the
		 * previous item's image.
		 */
		public void setImage(Bitmap bitmap) {
			if (bitmap != null) {
				imgV.setImageBitmap(bitmap);
			}
		}
	}

	public class ImageAdapter extends BaseAdapter {

		private Context mContext;
		private Bitmap bgImg;

		public ImageAdapter(Context c) {
			mContext = c;
			bgImg = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bgImg);

			Paint bgPaint = new Paint();
			bgPaint.setColor(Color.LTGRAY);
			bgPaint.setStyle(Paint.Style.FILL);

			canvas.drawRect(0, 0, 10, 10, bgPaint);
		}

		@Override
		public int getCount() {
			// The cell count follows vData, so it changes with setData.
			return vData.size();
		}

		@Override
		public Object getItem(int position) {
			return vData.elementAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Icon icon;

			// A recycled view is cast back to Icon, since this adapter only ever hands out Icon
			// cells.
			if (convertView == null) {
				icon = new Icon(mContext);
			} else {
				icon = (Icon) convertView;
			}

			MenuViewHolder mHolder = vData.elementAt(position);
			// The resource is decoded again each time a cell is bound.
			icon.setImage(BitmapFactory.decodeResource(getResources(),
					mHolder.getIconId()));

			icon.setText(mHolder.getText());

			return icon;
		}
	}
}
