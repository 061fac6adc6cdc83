/*
 * Builds a scrolling list of cells from a JSON description and can append more cells fetched over
 * HTTP. The constructor reads "config" (column count, size, background), turns an optional
 * "header.layout" into a header view, and splits "item" entries into rows of col cells stored in
 * rData. An entry with a "type" other than null becomes the load-more footer instead of a cell.
 * ListAdapter shows each row as a GridView, and its GridAdapter builds each cell through
 * processLayout. A footer click or scrolling to the end sends one GET tagged "loadmore", and
 * dataReceived passes the reply to notifyData, which appends rows on the main looper and clears
 * the shared connection.
 */
package alrovio.ad.layout.component;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrovio.ad.net.HttpConnection;
import com.alrovio.ad.net.HttpEventListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.util.LayoutUtility;

/**
 * A ListView whose rows are GridViews, with a load-more footer. It also receives HTTP callbacks,
 * but dataReceived acts only on replies of type "loadmore".
 */
public class GridTable extends ListView implements HttpEventListener {
	private static HttpConnection conn = null;

	private Vector<HashMap<String, JSONObject>> vData;
	/**
	 * One entry per list row. Each row lists its cells in order, and each cell is a map whose
	 * "layout" and "action" values may be null when the item lacks them.
	 */
	private Vector<ArrayList<HashMap<String, JSONObject>>> rData;
	private Context mContext;
	private OnActionListener listener = null;
	private boolean isLoadmore;
	private TextView loadMore;
	private LinearLayout footer;
	private String txtLoadmore;
	private ProgressBar progressBar;
	private String urlLoadmore;
	/**
	 * Stays 1 when there is no "config" object, so the row-grouping loops still step by at least
	 * one item.
	 */
	private int col = 1;
	private String label_inside;
	private int height;
	private int width;
	private String background_color;
	private int item_height;
	private int screenWidth;
	private ListAdapter adapter;
	ViewHolder holder;
	ViewHolder holder_grid;
	private Handler handler;
	private int length;

	public GridTable(Context context, JSONObject jsonData,
			OnActionListener listener_) {
		super(context);
		listener = listener_;
		JSONArray jsonItems = null;
		mContext = context;
		vData = new Vector<HashMap<String, JSONObject>>();
		rData = new Vector<ArrayList<HashMap<String, JSONObject>>>();
		handler = new Handler(Looper.getMainLooper());
		isLoadmore = false;
		loadMore = new TextView(context);
		loadMore.setGravity(Gravity.CENTER);
		loadMore.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		loadMore.setTextColor(Color.DKGRAY);
		progressBar = new ProgressBar(context, null,
				android.R.attr.progressBarStyleSmall);
		progressBar.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		progressBar.setPadding(3, 3, 3, 3);
		footer = new LinearLayout(context);
		footer.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		footer.setPadding(10, 10, 10, 10);
		footer.setGravity(Gravity.CENTER);
		footer.setOrientation(LinearLayout.HORIZONTAL);
		footer.addView(progressBar);
		footer.addView(loadMore);
		footer.setVisibility(View.GONE);
		setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// *********************************config********************************
		JSONObject jsonConfig = null;
		try {
			jsonConfig = jsonData.getJSONObject("config");
		} catch (Exception e) {
		}
		if (jsonConfig != null) {
			// Starts at 0 so that a missing or unparsable "col" ends up below 1 and is raised to 1
			// just after.
			col = 0;
			try {
				col = Integer.parseInt(jsonConfig.getString("col"));
			} catch (Exception e) {
			}
			if (col < 1)
				col = 1;
			height = LayoutParams.MATCH_PARENT;
			try {
				height = Integer.parseInt(jsonConfig.getString("height"));
			} catch (Exception e) {
			}
			// A missing, unparsable or zero height leaves the view filling its parent. Any other
			// number, such as "300", is used as a pixel height.
			if (height == 0)
				height = LayoutParams.MATCH_PARENT;
			width = LayoutParams.MATCH_PARENT;
			try {
				width = Integer.parseInt(jsonConfig.getString("width"));
			} catch (Exception e) {
			}
			if (width == 0)
				width = LayoutParams.MATCH_PARENT;
			label_inside = "no";
			try {
				label_inside = jsonConfig.getString("label_inside");
			} catch (Exception e) {
			}
			background_color = "000000";
			try {
				background_color = jsonConfig.getString("background_color");
			} catch (Exception e) {
			}
			try {
				// The colour is parsed as a decimal integer and 0xff000000 is added to make it
				// opaque. For example "255" gives 0xff0000ff and the default "000000" gives
				// 0xff000000. A hex string such as "ffffff" fails the parse and gets the light
				// grey 0xffE6E6E6 instead.
				int color_int = Integer.parseInt(background_color) + 0xff000000;
				setBackgroundColor(color_int);
			} catch (Exception e) {
				setBackgroundColor(0xffE6E6E6);
			}
			setDividerHeight(0);
			setLayoutParams(new AbsListView.LayoutParams(width, height));
			item_height = 0;
			try {
				item_height = Integer.parseInt(jsonConfig
						.getString("item_height"));
			} catch (Exception e) {
			}
			// Casts the context to Activity to read the display width, so a GridTable with a
			// config object must be built with an Activity context.
			Display display = ((Activity) context).getWindowManager()
					.getDefaultDisplay();
			// col falls back to 1 when "col" is missing, not an integer or below 1, since this
			// division and the item loops below, which step by col, need col to be at least 1.
			screenWidth = display.getWidth() / col;// set width = with of screen
													// divide by coloumn
		}
		// ********************************header*******************************
		JSONObject jsonHeader = null;
		try {
			jsonHeader = jsonData.getJSONObject("header");
		} catch (Exception e) {
		}
		if (jsonHeader != null) {
			JSONObject jsonLayout = null;
			try {
				jsonLayout = jsonHeader.getJSONObject("layout");
			} catch (Exception e) {
			}
			if (jsonLayout != null) {
				addHeaderView(processHeader(jsonLayout));
			}
		}
		// *********************************item********************************
		jsonItems = null;
		try {
			jsonItems = LayoutUtility.jsonParser(jsonData, "item");
		} catch (Exception e) {
		}
		if (jsonItems != null) {
			// Items are taken col at a time. For example, five plain items with col 2 give the
			// rows [0,1], [2,3] and [4].
			for (int i = 0; i < jsonItems.length(); i += col) {
				ArrayList<HashMap<String, JSONObject>> aData = new ArrayList<HashMap<String, JSONObject>>();
				for (int j = 0; j < col; j++) {
					if ((i + j) < jsonItems.length()) {
						String jsonType = "null";
						try {
							jsonType = jsonItems.getJSONObject(i + j)
									.getString("type");
						} catch (Exception e) {
						}
						// A missing "type" leaves the string "null", so only items that have no
						// type, or the literal type null, become cells. Any other type is treated
						// as load more.
						if (jsonType.equals("null")) {
							HashMap<String, JSONObject> hData = new HashMap<String, JSONObject>();
							JSONObject jsonLayout = null;
							try {
								jsonLayout = jsonItems.getJSONObject(i + j)
										.getJSONObject("layout");
							} catch (Exception e) {
							}
							hData.put("layout", jsonLayout);
							JSONObject jsonAction = null;
							try {
								jsonAction = jsonItems.getJSONObject(i + j)
										.getJSONObject("action");
							} catch (Exception e) {
							}
							hData.put("action", jsonAction);
							aData.add(hData);
							continue;
						} else {// load more
							// Reaching a load-more entry stops filling the row being built; cells
							// already collected before it in the same row are kept.
							isLoadmore = true;
							txtLoadmore = "load more";
							try {
								txtLoadmore = jsonItems.getJSONObject(i + j)
										.getString("text");
							} catch (Exception e) {
							}
							loadMore.setText(txtLoadmore);
							urlLoadmore = "null";
							try {
								urlLoadmore = jsonItems.getJSONObject(i + j)
										.getString("url");
							} catch (Exception e) {
							}
							loadMore.setTag(urlLoadmore);
							footer.setVisibility(View.VISIBLE);
							// The break also drops any entries after the load-more entry in the
							// same group. For example, with col 3 and items A, L, B, C, D, the
							// rows are [A] and [C, D], and B is lost.
							break;
						}
					}
				}
				// Rows left empty are never added, so every entry in rData holds at least one
				// cell.
				if (aData != null && aData.size() != 0) {
					rData.add(aData);
				}
			}
		}
		// **********************************footer******************************
		footer.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// conn is static and shared by every GridTable. It stays non-null while a request
				// is in flight and is cleared once the reply has been handled or the request has
				// failed, so a second load-more cannot start until then.
				if (isLoadmore && conn == null) {// load more
					conn = new HttpConnection(GridTable.this);
					conn.connectionGet("loadmore", loadMore.getTag()
							.toString());
				}
			}
		});
		// The footer is added before setAdapter, which ListView requires on older Android
		// versions. It is added even while hidden, so it can appear later without being re-added.
		addFooterView(footer);
		// *************************************************************************
		adapter = new ListAdapter(context);
		setAdapter(adapter);
		setCacheColorHint(0);
		// Listener scroll
		setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& isLoadmore && conn == null) {// load more
					conn = new HttpConnection(GridTable.this);
					conn.connectionGet("loadmore", loadMore.getTag()
							.toString());
				}
			}
		});
		setPadding(5, 5, 5, 5);
		// ***********************************************************************
	}

	// set listener when action on component or scrollview
	public void setOnActionListener(OnActionListener listener_) {
		listener = listener_;
	}

	// set height of the list
	public void setLayout(int height) {
		setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT,
				height));
	}

	/**
	 * Repeats the constructor's grouping of "item" entries, but gathers the rows into a local list
	 * so that no view or adapter state is touched on the calling thread.
	 */
	private void notifyData(JSONObject jsonData) {
		Log.d("Layout", "Noti");
		// Cleared first so that a reply without a load-more entry ends paging. conn is still set
		// at this point, which keeps a new request from starting meanwhile.
		isLoadmore = false;
		urlLoadmore = "";
		JSONArray jsonItems = null;
		try {
			jsonItems = LayoutUtility.jsonParser(jsonData, "item");
		} catch (Exception e) {
		}
		if (jsonItems != null) {
			final ArrayList<ArrayList<HashMap<String, JSONObject>>> rows = new ArrayList<ArrayList<HashMap<String, JSONObject>>>();
			for (int i = 0; i < jsonItems.length(); i += col) {
				ArrayList<HashMap<String, JSONObject>> aData = new ArrayList<HashMap<String, JSONObject>>();
				for (int j = 0; j < col; j++) {
					if ((i + j) < jsonItems.length()) {
						String jsonType = "null";
						try {
							jsonType = jsonItems.getJSONObject(i + j)
									.getString("type");
						} catch (Exception e) {
						}
						if (jsonType.equals("null")) {
							HashMap<String, JSONObject> hData = new HashMap<String, JSONObject>();
							JSONObject jsonLayout = null;
							try {
								jsonLayout = jsonItems.getJSONObject(i + j)
										.getJSONObject("layout");
							} catch (Exception e) {
							}
							hData.put("layout", jsonLayout);
							JSONObject jsonAction = null;
							try {
								jsonAction = jsonItems.getJSONObject(i + j)
										.getJSONObject("action");
							} catch (Exception e) {
							}
							hData.put("action", jsonAction);
							aData.add(hData);
							continue;
						} else {// load more
							isLoadmore = true;
							txtLoadmore = "load more";
							try {
								txtLoadmore = jsonItems.getJSONObject(i + j)
										.getString("text");
							} catch (Exception e) {
							}
							urlLoadmore = "null";
							try {
								urlLoadmore = jsonItems.getJSONObject(i + j)
										.getString("url");
							} catch (Exception e) {
							}
							break;
						}
					}
				}
				if (aData != null && aData.size() != 0) {
					rows.add(aData);
				}
			}
			// dataReceived may run off the UI thread, so the rows, footer, adapter and conn
			// change together on the main looper.
			Handler handler = new Handler(Looper.getMainLooper());
			handler.post(new Runnable() {

				@Override
				public void run() {
					rData.addAll(rows);
					if (isLoadmore) {
						loadMore.setText(txtLoadmore);
						loadMore.setTag(urlLoadmore);
						footer.setVisibility(View.VISIBLE);
						try {
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
						}
					} else {
						// Without a load-more entry the footer is removed from the list rather
						// than hidden, so no further click on it is possible.
						removeFooterView(footer);
						try {
							adapter.notifyDataSetChanged();
						} catch (Exception e) {
						}
					}
					// Clearing conn re-enables load-more requests. Other replies and failed
					// requests clear it in dataReceived and dataError.
					conn = null;
				}
			});
		} else {
			// A reply with no item array still clears conn, so the next scroll or click can try
			// again.
			conn = null;
		}
	}

	@Override
	public void dataReceived(String type, byte[] content) {
		if (type.equals("loadmore")) {// load more
			JSONObject json = null;
			try {
				String response = new String(content, "UTF-8");
				json = new JSONObject(response);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					// If UTF-8 decoding or parsing fails, the parse is tried once more with the
					// platform default charset.
					json = new JSONObject(new String(content));
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
			if (json != null) {
				try {
					json = json.getJSONObject("response");
					String status_code = json.getString("status_code");
					if (status_code.equals("0") || status_code.equals("200")) {
						notifyData(json);
					} else {
						conn = null;
					}
				} catch (JSONException e) {
					e.printStackTrace();
					conn = null;
				}
			} else {
				conn = null;
			}
		}
	}

	@Override
	public void dataError(String type, String desc) {
		Log.d("Layout", "Error");
		conn = null;
	}

	// process header view
	private LinearLayout processHeader(JSONObject jsonLayout) {
		LinearLayout component = new LinearLayout(mContext);
		component.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		try {
			JSONArray jsonComponents = LayoutUtility
					.jsonParser(jsonLayout, "component");
			int componentLength = jsonComponents.length();
			for (int i = 0; i < componentLength; i++) {
				JSONObject jsonComponent = jsonComponents.getJSONObject(i);
				// <button>
				if (jsonComponent.getString("type").equals("button")) {
					ButtonView bnt_view = new ButtonView(mContext,
							jsonComponent);
					bnt_view.setOnActionListener(listener);
					component.addView(bnt_view);
					// <label>
				} else if (jsonComponent.getString("type").equals("label")) {
					LabelView label = new LabelView(mContext, jsonComponent);
					label.setOnActionListener(listener);
					component.addView(label);
					// <image>
				} else if (jsonComponent.getString("type").equals("image")) {
					PictureView picture = new PictureView(mContext,
							jsonComponent);
					picture.setOnActionListener(listener);
					component.addView(picture);
					// <image_label>
				} else if (jsonComponent.getString("type")
						.equals("image_label")) {
					ImageLabel image_label = new ImageLabel(mContext,
							jsonComponent);
					image_label.setOnActionListener(listener);
					component.addView(image_label);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LayoutUtility.log("LayoutDinamicActivity", "error: " + e.toString());
		}
		return component;
	}

	// process layout
	private LinearLayout processLayout(JSONObject jsonLayout) {
		LinearLayout component = new LinearLayout(mContext);
		component.setLayoutParams(new AbsListView.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		component.setOrientation(LinearLayout.VERTICAL);
		try {
			JSONArray jsonComponents = LayoutUtility
					.jsonParser(jsonLayout, "component");
			int componentLength = jsonComponents.length();
			for (int i = 0; i < componentLength; i++) {
				JSONObject jsonComponent = jsonComponents.getJSONObject(i);
				// <button>
				if (jsonComponent.getString("type").equals("button")) {
					ButtonView btn_view = new ButtonView(mContext,
							jsonComponent);
					btn_view.setLayoutParams(new AbsListView.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					btn_view.setOnActionListener(listener);
					component.addView(btn_view);
					// <label>
				} else if (jsonComponent.getString("type").equals("label")) {
					LabelView label = new LabelView(mContext, jsonComponent);
					label.setLayoutParams(new AbsListView.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));
					label.setOnActionListener(listener);
					component.addView(label);
					// <image>
				} else if (jsonComponent.getString("type").equals("image")) {
					PictureView picture = new PictureView(mContext,
							jsonComponent);
					picture.setOnActionListener(listener);
					// When label_inside is "yes", the picture is placed in a RelativeLayout, and
					// each label from the layout's "label_bar" is aligned to the bottom so that it
					// sits over the image.
					if (!label_inside.equals("yes")) {// no label inside
						component.addView(picture);
					} else {// label inside
						RelativeLayout view = new RelativeLayout(mContext);
						view.setLayoutParams(new AbsListView.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT));
						view.addView(picture);
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								LayoutParams.MATCH_PARENT,
								LayoutParams.WRAP_CONTENT);
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						JSONObject jsonLabel = jsonLayout
								.getJSONObject("label_bar");
						JSONArray jsonCpns = LayoutUtility.jsonParser(
								jsonLabel, "component");
						int length = jsonCpns.length();
						for (int j = 0; j < length; j++) {
							JSONObject jsonCpn = jsonCpns.getJSONObject(j);
							// label
							if (jsonCpn.getString("type").equals("label")) {
								LabelView label = new LabelView(mContext,
										jsonCpn);
								// Every overlay label shares this one params object, so all of
								// them are pinned to the same bottom edge.
								label.setLayoutParams(params);
								label.setOnActionListener(listener);
								view.addView(label);
							}
						}
						component.addView(view);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			LayoutUtility.log("LayoutDinamicActivity", "error: " + e.toString());
		}
		return component;
	}

	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		/**
		 * A weak reference, so a running download does not keep a discarded ImageView alive.
		 */
		private final WeakReference<ImageView> imageViewReference;
		private int position;

		public BitmapDownloaderTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {
				// Looks first for a cached file named after the part of the URL after its last
				// slash. For example, "a/b/c.png" maps to imgPath + "c.png". It downloads only
				// when no bitmap comes back.
				bitmap = LayoutUtility.reScalingImage(LayoutUtility.imgPath
						+ params[0].substring(params[0].lastIndexOf("/") + 1),
						1);
				if (bitmap == null)
					bitmap = downloadBitmap(params[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task still reaches the view, but with null, which clears the image.
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}

		/**
		 * Decodes the stream and, when it decodes, saves it as PNG under the same file name that
		 * doInBackground looks up, so the next load comes from the cache.
		 */
		private Bitmap downloadBitmap(String url) throws IOException {
			Bitmap bitmap = null;
			try {
				URL file = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) file
						.openConnection();
				// Connects with a 30-second timeout. The retry in the catch blocks sets none and
				// saves nothing, and its exceptions reach doInBackground, which then returns null.
				conn.setConnectTimeout(30000);
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
				if (bitmap != null) {
					Vector<byte[]> vFile = new Vector<byte[]>();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					// PNG is lossless, so the quality value of 100 has no effect on the saved
					// bytes.
					bitmap.compress(CompressFormat.PNG, 100, bos);
					byte[] bImg = bos.toByteArray();
					vFile.addElement(bImg);
					LayoutUtility.saveFile(LayoutUtility.imgPath,
							url.substring(url.lastIndexOf("/") + 1), vFile);
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				URL file = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) file
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
			} catch (IOException e) {
				e.printStackTrace();
				URL file = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) file
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();
				bitmap = BitmapFactory.decodeStream(is);
			}
			return bitmap;
		}
	}

	/**
	 * Supplies one list row per rData entry. Each row is a GridView with col columns, filled by a
	 * GridAdapter over that row's cells.
	 */
	public class ListAdapter extends BaseAdapter {
		private Context mContext;
		GridView gridRow;
		LinearLayout linearRow;
		private Bitmap bgImg;

		public ListAdapter(Context c) {
			mContext = c;
			bgImg = BitmapFactory.decodeResource(getResources(),
					LayoutConfig.THUMB_IMAGE);
		}

		int mGalleryItemBackground;

		private ArrayList<GridView> list_catch = new ArrayList<GridView>();

		public void setData() {
		}

		@Override
		public int getCount() {
			// Reads rData directly, so the rows that notifyData appends on the main looper are
			// counted after notifyDataSetChanged.
			return rData.size();
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		};

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			// check view existed if not create new.

			ArrayList<HashMap<String, JSONObject>> tmpArray = rData
					.get(position);
			GridView gridRow;
			try {
				// Each row's GridView is built once, kept in list_catch and returned again later
				// instead of convertView. A lookup past the end of the list throws, and the catch
				// then builds and appends a new GridView.
				gridRow = list_catch.get(position);
			} catch (Exception e) {
				gridRow = new GridView(mContext);
				gridRow.setNumColumns(col);
				GridAdapter adapter = new GridAdapter(tmpArray);
				gridRow.setAdapter(adapter);
				list_catch.add(gridRow);
			}
			return gridRow;
		}

		public LinearLayout processRow(
				Vector<HashMap<String, JSONObject>> tmpData) {
			LinearLayout Root = new LinearLayout(mContext);
			for (HashMap<String, JSONObject> item : tmpData) {
				JSONObject jsonLayout = item.get("layout");
				View v = processLayout(jsonLayout);
				Root.addView(v);
			}
			return Root;
		}

		class GridAdapter extends BaseAdapter {

			Vector<HashMap<String, JSONObject>> gData;
			private ArrayList<HashMap<String, JSONObject>> aData;
			
			View v;

			public GridAdapter(Vector<HashMap<String, JSONObject>> data) {
				gData = data;
			}

			public GridAdapter(ArrayList<HashMap<String, JSONObject>> data) {
				aData = data;				
			}

			public void setData(ArrayList<HashMap<String, JSONObject>> data) {
				aData = data;
				notifyDataSetChanged();
			}

			public int getCount() {
				return aData.size();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return 0;
			}

			/**
			 * Builds a new cell view from the cell's "layout" on every call through processLayout,
			 * without reusing convertView.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				JSONObject jsonLayout = aData.get(position).get("layout");
				Log.d("Layout", "new:" + position);
				LinearLayout v = processLayout(jsonLayout);				
				return v;
			}
		}

		public float getScale(boolean focused, int offset) {
			return Math.max(0, 1.0f / (float) Math.pow(2, Math.abs(offset)));
		}
	}

	public static class ViewHolder {
		public GridTable.ListAdapter.GridAdapter adapter;
		public GridView gridview_root;
		public LinearLayout linearLayout_root;
		public int index;
	}

	public static class ViewHolderGrid {
		public GridView gridview_root;
		public LinearLayout linearLayout_root;
		public int index;
	}
}
