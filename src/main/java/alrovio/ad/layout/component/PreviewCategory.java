/*
 * Builds an expandable category strip from a JSON config: a row of category icons, a triangle
 * pointer under the chosen icon, and for each category a hidden two-column grid of items with a
 * bar below it. The constructor parses the "config" sizes and the "main_item" entries into
 * PreviewCategoryData objects, then creates every view up front. Tapping an icon opens that
 * category's panel and moves the pointer; tapping it again closes it. Item and load-more taps pass
 * the entry's "action" JSON to the OnActionListener. Images are looked up in a local cache under
 * LayoutUtility.imgPath and otherwise fetched by BitmapDownloaderTask, which saves successful
 * downloads to that cache.
 */
package alrovio.ad.layout.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

import alrovio.ad.component.R;
import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.util.LayoutUtility;

public class PreviewCategory extends LinearLayout {

	private Context mContext;
	private TextView[] showMore;
	private RelativeLayout[] showMoreLayout;
	private GridView[] previewGrid;
	private LinearLayout[] previewLayout;
	private PointerBar pointerBar;
	private GridView catGrid;
	/**
	 * index is the position of the open category, or -1 when none is open; the click handlers read
	 * it to pick which category's actions to send. The size fields stay 0 when their config key is
	 * missing or not an integer.
	 */
	private int index, startPointer, gridWidth, halfGridwidth, halfPointerWidth, height, image_width, image_height, item_image_width, item_image_height, item_width, item_height,
			bgColor;
	private ArrayList<PreviewCategoryData> data;
	/**
	 * Shared by every instance, and this constructor only raises it, so each strip uses the column
	 * count of the largest category set built so far; a strip with fewer categories leaves columns
	 * empty at the right.
	 */
	public static int max_index;
	private OnActionListener listener = null;

	public PreviewCategory(Context context, JSONObject json) {
		super(context);
		// Default background for the item grids, used unless config gives background_color.
		bgColor = 0xfff1f1f1;
		setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		mContext = context;
		index = -1;
		data = new ArrayList<PreviewCategoryData>();
		try {
			// A missing "config" object, or any exception that escapes the inner catches, jumps to
			// the outer catch, so parsing stops and data keeps only the categories added so far.
			JSONObject jsonConfig = json.getJSONObject("config");

			try {
				// Each size is read as a string and parsed; a missing or non-numeric value leaves
				// the field at 0.
				height = Integer.parseInt(jsonConfig.getString("height"));
			} catch (Exception e) {
			}

			try {
				image_height = Integer.parseInt(jsonConfig.getString("image_height"));
			} catch (Exception e) {
			}

			try {
				image_width = Integer.parseInt(jsonConfig.getString("image_width"));
			} catch (Exception e) {
			}

			try {
				item_image_height = Integer.parseInt(jsonConfig.getString("item_image_height"));
			} catch (Exception e) {
			}

			try {
				item_image_width = Integer.parseInt(jsonConfig.getString("item_image_width"));
			} catch (Exception e) {
			}

			try {
				item_height = Integer.parseInt(jsonConfig.getString("item_height"));
			} catch (Exception e) {
			}

			try {
				item_width = Integer.parseInt(jsonConfig.getString("item_width"));
			} catch (Exception e) {
			}

			String strBgColor = "";
			try {
				strBgColor = jsonConfig.getString("background_color");
			} catch (Exception e) {
			}

			// The config value has no leading '#', so one is added: "336699" becomes "#336699".
			// Color.parseColor throws on a malformed value, and that reaches the outer catch
			// before any category is parsed, leaving data empty.
			if (!strBgColor.equals("")) {
				bgColor = Color.parseColor("#" + strBgColor);
			}

			item_image_height = (int) (item_image_height * 1.0);
			item_image_width = (int) (item_image_width * 1.0);
			// Each main_item entry becomes one category: its title and icon URL go into a
			// PreviewCategoryData, and each entry of its "item" array appends values to the
			// per-entry lists.
			JSONArray jsonMainItem = LayoutUtility.jsonParser(json, "main_item");

			for (int i = 0; i < jsonMainItem.length(); i++) {
				String title = jsonMainItem.getJSONObject(i).getString("title");
				String image = jsonMainItem.getJSONObject(i).getString("image");
				PreviewCategoryData tmp = new PreviewCategoryData(title, image);
				JSONArray jsonItem = jsonMainItem.getJSONObject(i).getJSONArray("item");
				for (int j = 0; j < jsonItem.length(); j++) {
					String tmpType = "";
					try {
						tmpType = jsonItem.getJSONObject(j).getString("type");
					} catch (Exception e) {
					}
					// A "content" entry adds one value to each list. A key that is missing adds an
					// empty value, so every list stays in line with its type position.
					if (tmpType.equals("content")) {
						tmp.setType(tmpType);
						try {
							tmp.setText1(jsonItem.getJSONObject(j).getString("text_1"));
						} catch (Exception e) {
							tmp.setText1("");
						}
						try {
							tmp.setText2(jsonItem.getJSONObject(j).getString("text_2"));
						} catch (Exception e) {
							tmp.setText2("");
						}
						try {
							tmp.setText3(jsonItem.getJSONObject(j).getString("text_3"));
						} catch (Exception e) {
							tmp.setText3("");
						}
						try {
							tmp.setImageUrl(jsonItem.getJSONObject(j).getString("image"));
						} catch (Exception e) {
							tmp.setImageUrl("");
						}
						try {
							tmp.setThumbUrl(jsonItem.getJSONObject(j).getString("thumbnail"));
						} catch (Exception e) {
							tmp.setThumbUrl("");
						}
						try {
							tmp.setJsonAction(jsonItem.getJSONObject(j).getJSONObject("action"));
						} catch (Exception e) {
							tmp.setJsonAction(null);
						}
					} else {
						// Non-content entries, such as a trailing "loadmore", keep only their type
						// and action; the text and URL slots get empty strings.
						try {
							tmp.setType(jsonItem.getJSONObject(j).getString("type"));
						} catch (Exception e) {
						}
						tmp.setText1("");
						tmp.setText2("");
						tmp.setText3("");
						tmp.setImageUrl("");
						tmp.setThumbUrl("");
						try {
							tmp.setJsonAction(jsonItem.getJSONObject(j).getJSONObject("action"));
						} catch (Exception e) {
							tmp.setJsonAction(null);
						}
					}
				}
				data.add(tmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// The shared maximum is raised before dividing, so gridWidth matches one catGrid column: a
		// device width of 720 px with max_index 4 gives 180 px per column.
		if (max_index < data.size()) {
			max_index = data.size();
		}

		// With no categories gridWidth stays 0, which also avoids dividing by a max_index that may
		// still be 0.
		if (data.size() != 0) {
			gridWidth = LayoutConfig.WIDTH_DEVICE / max_index;
		}

		halfGridwidth = gridWidth / 2;

		catGrid = new GridView(context);
		catGrid.setGravity(Gravity.LEFT);
		catGrid.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		catGrid.setNumColumns(max_index);
		catGrid.setVerticalScrollBarEnabled(false);
		catGrid.setAdapter(new CategoryAdapter(mContext));
		// A tap hides the open panel, then either opens the tapped category and moves the pointer
		// under it, or, if the tapped one was already open, leaves everything closed. Focus is
		// requested only when opening from the fully closed state.
		catGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				if (index != -1) {
					previewLayout[index].setVisibility(View.GONE);
				}
				if (index != pos) {
					int oldIndex = index;
					index = pos;
					// Centres the pointer under column index: with gridWidth 180, halfGridwidth 90
					// and a 20 px pointer (half 10), index 2 gives 360 + 90 - 10 = 440 px of left
					// margin.
					startPointer = (gridWidth * index) + halfGridwidth - halfPointerWidth;
					pointerBar.setPointerIndex(startPointer);
					pointerBar.setVisibility(View.VISIBLE);
					previewLayout[index].setVisibility(View.VISIBLE);
					if (oldIndex == -1) {
						previewLayout[index].requestFocus();
					}
				} else {
					index = -1;
					pointerBar.setVisibility(View.GONE);

				}
			}
		});

		setGravity(Gravity.LEFT);
		addView(catGrid);

		// Built after the click listener is set but before any tap can run; its constructor sets
		// halfPointerWidth, which the pointer formula needs.
		pointerBar = new PointerBar(mContext);
		pointerBar.setVisibility(View.GONE);
		addView(pointerBar);

		// One panel per category, in the same order as data and the catGrid cells, so a catGrid
		// position indexes previewLayout directly.
		previewGrid = new GridView[data.size()];
		previewLayout = new LinearLayout[data.size()];
		showMoreLayout = new RelativeLayout[data.size()];
		showMore = new TextView[data.size()];
		for (int i = 0; i < previewGrid.length; i++) {
			previewLayout[i] = new LinearLayout(mContext);
			previewLayout[i].setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			previewLayout[i].setOrientation(LinearLayout.VERTICAL);
			previewGrid[i] = new GridView(mContext);
			// Fixed height for two rows of item_image_height + 140 px each: an item_image_height
			// of 200 gives (200 + 140) * 2 = 680 px.
			previewGrid[i].setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, (item_image_height + 140) * 2));
			previewGrid[i].setVerticalScrollBarEnabled(false);
			previewGrid[i].setNumColumns(2);
			previewGrid[i].setBackgroundColor(bgColor);
			previewGrid[i].setAdapter(new PreviewAdapter(mContext, data.get(i)));
			// The index parameter shadows the field: it is the tapped cell's grid position, which
			// equals its entry position because the grid shows entries from 0 on. The category
			// comes from PreviewCategory.this.index, the one currently open.
			previewGrid[i].setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
					if (listener != null) {
						listener.onActionClick(PreviewCategory.this, v, data.get(PreviewCategory.this.index).getJsonAction(index));
					}
				}
			});

			// This local RelativeLayout, not the field array of the same name, is the one added to
			// the panel.
			RelativeLayout showMoreLayout = new RelativeLayout(mContext);

			showMoreLayout.setBackgroundResource(LayoutConfig.PREVIEW_CATEGORY_SHOWMORE_BG);
			LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			showMoreLayout.setLayoutParams(params);

			// The bar reacts to taps only when the category's last entry has type "loadmore"; it
			// then sends that last entry's action for the open category.
			if (!data.get(i).getTypeArray().isEmpty() && data.get(i).getType(data.get(i).getTypeArray().size() - 1).equals("loadmore")) {
				showMoreLayout.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						listener
								.onActionClick(PreviewCategory.this, v, data.get(PreviewCategory.this.index).getJsonAction(
										data.get(PreviewCategory.this.index).getTypeArray().size() - 1));
					}
				});
			}

			previewLayout[i].addView(previewGrid[i]);
			previewLayout[i].addView(showMoreLayout);

			// Panels start hidden; only the category click handler shows them.
			previewLayout[i].setVisibility(View.GONE);
			addView(previewLayout[i]);
		}

		Log.d("Layout", "preview");
	}

	/**
	 * The listener is read at tap time, so it can be set after construction; with none set, item
	 * taps do nothing.
	 */
	public void setOnActionListener(OnActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Row under catGrid holding one triangle image; its left margin places the triangle under the
	 * selected column.
	 */
	class PointerBar extends RelativeLayout {

		private Context mContext;
		private ImageView pointer;
		private Bitmap pointerImage;

		public PointerBar(Context context) {
			super(context);
			mContext = context;
			pointerImage = BitmapFactory.decodeResource(getResources(), R.drawable.triangle_white);
			pointer = new ImageView(mContext);
			pointer.setImageBitmap(pointerImage);
			pointer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// Written into the outer class so the category click handler can centre the triangle;
			// it is set once, when the bar is built.
			halfPointerWidth = pointerImage.getWidth() / 2;
			addView(pointer);

		}

		/**
		 * pos is the left margin in pixels; fresh params replace the old ones on each call, and
		 * requestLayout applies the move.
		 */
		public void setPointerIndex(int pos) {
			LayoutParams params = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.leftMargin = pos;
			pointer.setLayoutParams(params);
			requestLayout();
		}
	}

	/**
	 * Supplies one catGrid cell per category: the category icon with an optional two-line title.
	 */
	class CategoryAdapter extends BaseAdapter {

		private Context mContext;

		public CategoryAdapter(Context context) {
			mContext = context;
		}

		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new cell is built on every call; convertView is not reused.
			LinearLayout view = new LinearLayout(mContext);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.FILL_PARENT));
			view.setOrientation(LinearLayout.VERTICAL);
			view.setGravity(Gravity.CENTER_HORIZONTAL);
			view.setPadding(5, 5, 5, 5);

			final ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new LayoutParams(image_width, image_height));
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setImageResource(LayoutConfig.THUMB_IMAGE);

			// A view just created is not yet attached to a window, so getHandler can return null;
			// posting then throws, and the catch starts the download task directly. When a handler
			// is present, the posted task checks the cache first and downloads only on a miss.
			Handler handlerImage = imageView.getHandler();

			try {
				handlerImage.post(new Runnable() {

					@Override
					public void run() {
						// The cache file name is the URL's last path segment: a URL ending in
						// "/icons/shoe.png" is looked up as imgPath + "shoe.png".
						Bitmap imageContact = LayoutUtility.reScalingImage(LayoutUtility.imgPath
								+ data.get(position).getIconUrl().substring(data.get(position).getIconUrl().lastIndexOf("/") + 1), 5);

						if (imageContact != null) {
							imageView.setImageBitmap(imageContact);
						} else {
							BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
							task.execute(data.get(position).getIconUrl());
						}
					}
				});
			} catch (Exception e) {
				BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
				task.execute(data.get(position).getIconUrl());
			}

			view.addView(imageView);

			if (data.get(position).getTitle() != null && !data.get(position).getTitle().equals("")) {
				TextView title = new TextView(mContext);
				title.setLines(2);
				title.setEllipsize(TextUtils.TruncateAt.END);
				title.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				title.setText(data.get(position).getTitle());
				title.setTextColor(Color.LTGRAY);
				title.setTypeface(LayoutConfig.PREVIEW_CATEGORY_FONT_CAT1_TYPE);
				title.setGravity(Gravity.CENTER);

				view.addView(title);
			}

			return view;
		}

	}

	/**
	 * Fills one category's two-column grid; its data field is a single PreviewCategoryData and
	 * shadows the outer data list.
	 */
	class PreviewAdapter extends BaseAdapter {

		private Context mContext;
		private PreviewCategoryData data;

		public PreviewAdapter(Context context, PreviewCategoryData data) {
			mContext = context;
			this.data = data;
		}

		// The last entry is the "load more" action, not a grid item
		@Override
		public int getCount() {
			return data.getTypeArray().size() - 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			LinearLayout view = new LinearLayout(mContext);
			if (data.getType(position).equals("content")) {
				PreviewChild preview;
				
				// The full image URL is preferred; the thumbnail URL is used only when the image
				// URL is the empty string.
				if(data.getImageUrl(position).equals("")){
					preview = new PreviewChild(mContext, data.getThumbUrl(position), data.getText1(position), data.getText2(position), data.getText3(position));
				}else{
					preview = new PreviewChild(mContext, data.getImageUrl(position), data.getText1(position), data.getText2(position), data.getText3(position));
				}
				
				preview.setVisibility(View.VISIBLE);
				// For any type other than "content", this method returns an empty layout.
				view = preview.getView();
			}
			return view;
		}
	}

	/**
	 * Holds one category: a title and icon URL, plus parallel lists in which position i of each
	 * list describes entry i of the category's "item" array. The set* methods for list values
	 * append rather than replace, and get*(pos) throws IndexOutOfBoundsException for a position
	 * past the end.
	 */
	class PreviewCategoryData {

		private String title;
		private String iconUrl;
		private ArrayList<String> type;
		private ArrayList<String> text_1;
		private ArrayList<String> text_2;
		private ArrayList<String> text_3;
		private ArrayList<String> imageUrl;
		private ArrayList<String> thumbUrl;
		private ArrayList<JSONObject> jsonAction;

		public PreviewCategoryData(String title, String imgUrl) {
			this.title = title;
			iconUrl = imgUrl;

			type = new ArrayList<String>();
			text_1 = new ArrayList<String>();
			text_2 = new ArrayList<String>();
			text_3 = new ArrayList<String>();
			imageUrl = new ArrayList<String>();
			thumbUrl = new ArrayList<String>();
			jsonAction = new ArrayList<JSONObject>();
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		public void setIconUrl(String iconUrl) {
			this.iconUrl = iconUrl;
		}

		public String getIconUrl() {
			return iconUrl;
		}

		public void setText1(String text) {
			text_1.add(text);
		}

		public String getText1(int pos) {
			return text_1.get(pos);
		}

		public ArrayList<String> getText1Array() {
			return text_1;
		}

		public void setText2(String text) {
			text_2.add(text);
		}

		public String getText2(int pos) {
			return text_2.get(pos);
		}

		public ArrayList<String> getText2Array() {
			return text_2;
		}

		public void setText3(String text) {
			text_3.add(text);
		}

		public String getText3(int pos) {
			return text_3.get(pos);
		}

		public ArrayList<String> getText3Array() {
			return text_3;
		}

		public void setImageUrl(String url) {
			imageUrl.add(url);
		}

		public String getImageUrl(int pos) {
			return imageUrl.get(pos);
		}

		public ArrayList<String> getImageUrlArray() {
			return imageUrl;
		}

		public void setThumbUrl(String url) {
			thumbUrl.add(url);
		}

		public String getThumbUrl(int pos) {
			return thumbUrl.get(pos);
		}

		public ArrayList<String> getThumbUrlArray() {
			return thumbUrl;
		}

		public void setJsonAction(JSONObject json) {
			jsonAction.add(json);
		}

		public JSONObject getJsonAction(int pos) {
			return jsonAction.get(pos);
		}

		public ArrayList<JSONObject> getJsonActionArray() {
			return jsonAction;
		}

		public void setType(String type) {
			this.type.add(type);
		}

		public String getType(int pos) {
			return type.get(pos);
		}

		public ArrayList<String> getTypeArray() {
			return type;
		}

	}

	/**
	 * Holds one entry's image URL and three texts; getView builds the displayed cell as a separate
	 * LinearLayout, and the adapter returns that cell rather than this object.
	 */
	class PreviewChild extends LinearLayout {
		private Context mContext;
		private String imageUrl, text_1, text_2, text_3;
		

		public PreviewChild(Context context, String imageUrl, String text_1, String text_2, String text_3) {
			super(context);
			mContext = context;
			this.imageUrl = imageUrl;
			this.text_1 = text_1;
			this.text_2 = text_2;
			this.text_3 = text_3;

		}

		public LinearLayout getView() {
			LinearLayout view = new LinearLayout(mContext);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			view.setGravity(Gravity.CENTER_HORIZONTAL);
			view.setOrientation(LinearLayout.VERTICAL);
			view.setPadding(10, 10, 10, 0);

			final ImageView imageView = new ImageView(mContext);
			// Sized from item_image_width and item_image_height, which are 0 when those config
			// keys are absent.
			imageView.setLayoutParams(new LayoutParams(item_image_width, item_image_height));
			imageView.setImageResource(LayoutConfig.THUMB_IMAGE);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

			// Same cache-then-download path as the category icons, keyed by the last path segment
			// of imageUrl.
			Handler handlerImage = imageView.getHandler();
			try {
				handlerImage.post(new Runnable() {

					@Override
					public void run() {
						Bitmap imageContact = LayoutUtility.reScalingImage(LayoutUtility.imgPath
								+ imageUrl.substring(imageUrl.lastIndexOf("/") + 1), 5);

						if (imageContact != null) {
							imageView.setImageBitmap(imageContact);
						} else {
							BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
							task.execute(imageUrl);
						}
					}
				});
			} catch (Exception e) {
				BitmapDownloaderTask task = new BitmapDownloaderTask(imageView);
				task.execute(imageUrl);
			}

			view.addView(imageView);

			// Each text line is added only when non-empty: text_1 is struck through at 16 sp,
			// text_2 is red at 18 sp, and text_3 takes two ellipsized lines at 14 sp.
			if (text_1 != null && !text_1.equals("")) {
				TextView tv_1 = new TextView(mContext);
				tv_1.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tv_1.setGravity(Gravity.CENTER);
				tv_1.setText(text_1);
				tv_1.setPaintFlags(tv_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				tv_1.setTextColor(Color.BLACK);
				tv_1.setTextSize(16);
				view.addView(tv_1);
			}

			if (text_2 != null && !text_2.equals("")) {
				TextView tv_2 = new TextView(mContext);
				tv_2.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tv_2.setGravity(Gravity.CENTER);
				tv_2.setText(text_2);
				tv_2.setTextColor(Color.RED);
				tv_2.setTextSize(18);

				view.addView(tv_2);
			}

			if (text_3 != null && !text_3.equals("")) {
				TextView tv_3 = new TextView(mContext);
				tv_3.setLayoutParams(new LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				tv_3.setLines(2);
				tv_3.setEllipsize(TextUtils.TruncateAt.END);
				tv_3.setGravity(Gravity.CENTER);
				tv_3.setText(text_3);
				tv_3.setTextColor(Color.BLACK);
				tv_3.setTextSize(14);

				view.addView(tv_3);
			}

			return view;
		}
	}

	/**
	 * Loads one bitmap off the UI thread and shows it in an ImageView held through a
	 * WeakReference, so a pending task does not keep a discarded cell alive.
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		private final WeakReference<ImageView> imageViewReference;

		public BitmapDownloaderTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		/**
		 * Loads the image from the local cache, downloading it if missing.
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			Bitmap bitmap = null;
			try {

				// The cache is checked here too, which is the only cache lookup when the caller's
				// handler post failed. An IOException from downloadBitmap is logged, and the
				// result is then null.
				bitmap = LayoutUtility.reScalingImage(LayoutUtility.imgPath + params[0].substring(params[0].lastIndexOf("/") + 1), 1);
				if (bitmap == null) {
					bitmap = downloadBitmap(params[0]);
				}

			} catch (IOException e) {
				e.printStackTrace();
			}
			return bitmap;
		}

		/**
		 * Once the image is downloaded, associates it to the imageView
		 */
		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// A cancelled task shows nothing; passing null to setImageBitmap clears the view's
			// image.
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
		 * Connects with a 30 s connect timeout and decodes the stream. A decoded bitmap is
		 * re-encoded as PNG at quality 100 and saved to the cache under the URL's last path
		 * segment, wrapped in a one-element Vector for saveFile. A stream that does not decode
		 * yields the THUMB_IMAGE placeholder instead, which is not cached.
		 */
		private Bitmap downloadBitmap(String url) throws IOException {
			HttpURLConnection urlConnection = null;
			InputStream in = null;
			try {

				URL file = new URL(url);
				urlConnection = (HttpURLConnection) file.openConnection();
				urlConnection.setConnectTimeout(30 * 1000);
				urlConnection.setDoInput(true);
				urlConnection.connect();

				in = urlConnection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);

				if (bitmap != null) {
					Vector<byte[]> vFile = new Vector<byte[]>();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
					byte[] bImg = bos.toByteArray();

					vFile.addElement(bImg);
					LayoutUtility.saveFile(LayoutUtility.imgPath, url.substring(url.lastIndexOf("/") + 1), vFile);
					
				}else{
					bitmap = BitmapFactory.decodeResource(getResources(), LayoutConfig.THUMB_IMAGE);
				}

				return bitmap;
			} catch (MalformedURLException e) {
				e.printStackTrace();
				URL file = new URL(url);
				urlConnection = (HttpURLConnection) file.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.connect();

				in = urlConnection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);
				return bitmap;
			} catch (IOException e) {
				e.printStackTrace();
				URL file = new URL(url);
				urlConnection = (HttpURLConnection) file.openConnection();
				urlConnection.setDoInput(true);
				urlConnection.connect();

				in = urlConnection.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(in);

				return bitmap;
			}

		}
	}
}
