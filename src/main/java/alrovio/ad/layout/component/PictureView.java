/*
 * Builds a horizontal row of picture cells from a JSON description: an optional "config" object
 * sets image size, padding, border colour and row gravity, and an "item" array gives each cell one
 * or more image URLs and an optional "action" object. For each URL an ImageView starts with a
 * placeholder, then takes a bitmap from a cache file named by the URL's hashCode, from a file
 * under zipPath, or from a BitmapDownloaderTask that downloads, writes that cache file and sets
 * the bitmap when it finishes. Clicks on cells with an action go to the OnActionListener given
 * through setOnActionListener, which the click handlers read only when a click happens.
 */
package alrovio.ad.layout.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.component.R;
import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.util.LayoutUtility;

public class PictureView extends LinearLayout {

	private Context mContext;
	/**
	 * border_magin becomes the padding on all four sides of every ImageView; width and height hold
	 * the raw config numbers, which are converted through LayoutUtility whenever they are used.
	 */
	private int border_magin, width, height;
	/**
	 * Hex colour string for each cell's background, accepted with or without a leading '#'; it
	 * keeps this default when config is absent or gives an empty value.
	 */
	private String border_color = "00000000";
	/**
	 * Stays null until setOnActionListener is called; a click before that does nothing.
	 */
	private OnActionListener listener = null;

	public PictureView(Context context, JSONObject json) {
		super(context);
		mContext = context;
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT));

		JSONObject jsonConfig = null;
		try {
			// A missing or non-object "config" leaves jsonConfig null, so size and padding stay at
			// 0, the colour keeps its default and no gravity is set.
			jsonConfig = json.getJSONObject("config");
		} catch (Exception e) {
		}

		// Each key is read in its own try, so a missing or mistyped key keeps only that value at
		// its default while the others still load.
		if (jsonConfig != null) {
			width = 0;
			try {
				width = jsonConfig.getInt("width");
			} catch (Exception e) {
			}

			height = 0;
			try {
				height = jsonConfig.getInt("height");
			} catch (Exception e) {
			}

			border_magin = 0;
			try {
				border_magin = jsonConfig.getInt("border");
			} catch (Exception e) {
			}

			border_color = "00000000";
			try {
				border_color = jsonConfig.getString("border_color");
			} catch (Exception e) {
			}

			// An empty string would reach Color.parseColor below as a bare "#", so it is swapped
			// for the default.
			if (border_color.length() == 0)
				border_color = "00000000";

			String layout = "left";
			try {
				layout = jsonConfig.getString("align");
			} catch (Exception e) {
			}

			// Matching ignores case, and the default "left" matches the LEFT branch, so a config
			// without "align" gives Gravity.LEFT; a value matching no branch leaves gravity
			// unchanged.
			if (layout.equalsIgnoreCase("center")) {
				setGravity(Gravity.CENTER);
			} else if (layout.equalsIgnoreCase("CENTER_HORIZONTAL")) {
				setGravity(Gravity.CENTER_HORIZONTAL);
			} else if (layout.equalsIgnoreCase("CENTER_VERTICAL")) {
				setGravity(Gravity.CENTER_VERTICAL);
			} else if (layout.equalsIgnoreCase("BOTTOM")) {
				setGravity(Gravity.BOTTOM);
			} else if (layout.equalsIgnoreCase("LEFT")) {
				setGravity(Gravity.LEFT);
			} else if (layout.equalsIgnoreCase("RIGHT")) {
				setGravity(Gravity.RIGHT);
			} else if (layout.equalsIgnoreCase("FILL_HORIZONTAL")) {
				setGravity(Gravity.FILL_HORIZONTAL);
			} else if (layout.equalsIgnoreCase("FILL_VERTICAL")) {
				setGravity(Gravity.FILL_VERTICAL);
			}

		}

		JSONArray jsonItems = null;
		try {
			// If the item list cannot be obtained, jsonItems stays null and the row is left with
			// no children.
			jsonItems = LayoutUtility.jsonParser(json, "item");
		} catch (Exception e) {
		}
		if (jsonItems != null) {
			for (int i = 0; i < jsonItems.length(); i++) {
				try {
					jsonItems.getJSONObject(i).getString("type");
				} catch (Exception e) {
				}
				JSONObject jsonImage = null;
				try {
					jsonImage = jsonItems.getJSONObject(i)
							.getJSONObject("image");
				} catch (Exception e) {
				}

				String url = "";
				JSONArray jsonUrlArray = null;
				try {
					// "url" may be an array or a single string; when the array lookup throws
					// (including a NullPointerException for a missing "image"), the string is
					// tried and wrapped in a one-element array, so {"url":"a.png"} becomes
					// ["a.png"] and a missing URL becomes [""]. Either way jsonUrlArray is
					// non-null after this block.
					jsonUrlArray = jsonImage.getJSONArray("url");
				} catch (Exception e) {
					try {
						url = jsonImage.getString("url");
					} catch (Exception e1) {
					}
					jsonUrlArray = new JSONArray();
					jsonUrlArray.put(url);
				}

				RelativeLayout itemLayout = new RelativeLayout(context);
				if (jsonUrlArray != null) {
					itemLayout.setGravity(Gravity.CENTER);
					// A '#' anywhere in the string means it is passed unchanged; otherwise one is
					// prefixed. A string that is not a valid colour makes parseColor throw, which
					// is not caught here and aborts construction.
					if (border_color.indexOf("#") != -1) {
						itemLayout.setBackgroundColor(Color
								.parseColor(border_color));
					} else {
						itemLayout.setBackgroundColor(Color.parseColor("#"
								+ border_color));
					}
					// Every URL of one item becomes a child of the same cell, added in array
					// order, so later images are drawn over earlier ones.
					for (int j = 0; j < jsonUrlArray.length(); j++) {
						String url_img = "";
						try {
							url_img = jsonUrlArray.getString(j);
						} catch (Exception e) {
						}
						ImageView imageView = new ImageView(context);
						imageView.setLayoutParams(new LayoutParams(
								LayoutUtility.getWidthComponent(width),
								LayoutUtility.getHeightComponent(height)));
						imageView.setPadding(border_magin, border_magin,
								border_magin, border_magin);
						// Placeholder shown until one of the branches below replaces it, or kept
						// when the URL is empty.
						imageView.setImageResource(LayoutConfig.THUMB_IMAGE);
						imageView.setScaleType(ScaleType.CENTER_CROP);
						if (!url_img.equals("")) {
							if (url_img.indexOf("http://") != -1) {
								// Cache key is the URL's hashCode plus ".jpg" under imgPath, the
								// same name downloadBitmap writes; a null result starts a
								// download.
								Bitmap bmp = LayoutUtility.reScalingImage(
										LayoutUtility.imgPath + url_img.hashCode()
												+ ".jpg", 1);
								if (bmp == null) {
									final String f_url_img = url_img;
									final ImageView f_imageView = imageView;
									// Each ImageView gets its own task; the view is held weakly,
									// so the task cannot set a bitmap on a view that has already
									// been collected.
									BitmapDownloaderTask task = new BitmapDownloaderTask(
											f_imageView);
									task.execute(f_url_img);
								} else {
									imageView.setImageBitmap(bmp);
								}
							} else {
								// Any other non-empty value is treated as a path relative to
								// zipPath; if no bitmap comes back, the thumb drawable is shown
								// instead.
								Bitmap b_img = LayoutUtility.reScalingImage(
										LayoutUtility.zipPath + url_img, 1);
								if (b_img != null) {
									imageView.setImageBitmap(b_img);
								} else {
									imageView.setImageResource(R.drawable.thumb);
								}
							}
						} else {
							imageView.setScaleType(ScaleType.CENTER_CROP);
						}
						itemLayout.addView(imageView);
					}
				}
				JSONObject jsonAction = null;
				try {
					jsonAction = jsonItems.getJSONObject(i).getJSONObject(
							"action");
				} catch (Exception e) {
				}
				// Only cells with an "action" object become clickable; the handler passes this
				// row, the clicked cell and that item's action JSON.
				if (jsonAction != null) {
					final JSONObject f_jsonAction = jsonAction;
					itemLayout.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (listener != null) {
								listener.onActionClick(PictureView.this, v,
										f_jsonAction);
							}
						}
					});
				}
				// Cells are appended in item order, so they sit left to right in the horizontal
				// row.
				addView(itemLayout);
			}
		}
	}

	/**
	 * Builds the same cells as the first constructor, but the row wraps its content, each cell
	 * fills the row width, and the given long-click listener is attached to every cell.
	 */
	public PictureView(Context context, JSONObject json,
			OnLongClickListener longClick) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

		JSONObject jsonConfig = null;
		try {
			jsonConfig = json.getJSONObject("config");
		} catch (Exception e) {
		}

		if (jsonConfig != null) {
			width = 0;
			try {
				width = jsonConfig.getInt("width");
			} catch (Exception e) {
			}

			height = 0;
			try {
				height = jsonConfig.getInt("height");
			} catch (Exception e) {
			}

			border_magin = 0;
			try {
				border_magin = jsonConfig.getInt("border");
			} catch (Exception e) {
			}

			border_color = "00000000";
			try {
				border_color = jsonConfig.getString("border_color");
			} catch (Exception e) {
			}

			if (border_color.length() == 0)
				border_color = "00000000";

			String layout = "left";
			try {
				layout = jsonConfig.getString("align");
			} catch (Exception e) {
			}

			if (layout.equalsIgnoreCase("center")) {
				setGravity(Gravity.CENTER);
			} else if (layout.equalsIgnoreCase("CENTER_HORIZONTAL")) {
				setGravity(Gravity.CENTER_HORIZONTAL);
			} else if (layout.equalsIgnoreCase("CENTER_VERTICAL")) {
				setGravity(Gravity.CENTER_VERTICAL);
			} else if (layout.equalsIgnoreCase("BOTTOM")) {
				setGravity(Gravity.BOTTOM);
			} else if (layout.equalsIgnoreCase("LEFT")) {
				setGravity(Gravity.LEFT);
			} else if (layout.equalsIgnoreCase("RIGHT")) {
				setGravity(Gravity.RIGHT);
			} else if (layout.equalsIgnoreCase("FILL_HORIZONTAL")) {
				setGravity(Gravity.FILL_HORIZONTAL);
			} else if (layout.equalsIgnoreCase("FILL_VERTICAL")) {
				setGravity(Gravity.FILL_VERTICAL);
			}

		}

		JSONArray jsonItems = null;
		try {
			jsonItems = LayoutUtility.jsonParser(json, "item");
		} catch (Exception e) {
		}
		if (jsonItems != null) {
			for (int i = 0; i < jsonItems.length(); i++) {
				try {
					jsonItems.getJSONObject(i).getString("type");
				} catch (Exception e) {
				}
				JSONObject jsonImage = null;
				try {
					jsonImage = jsonItems.getJSONObject(i)
							.getJSONObject("image");
				} catch (Exception e) {
				}

				String url = "";
				JSONArray jsonUrlArray = null;
				try {
					jsonUrlArray = jsonImage.getJSONArray("url");
				} catch (Exception e) {
					try {
						url = jsonImage.getString("url");
					} catch (Exception e1) {
					}
					jsonUrlArray = new JSONArray();
					jsonUrlArray.put(url);
				}

				RelativeLayout itemLayout = new RelativeLayout(context);
				itemLayout.setLayoutParams(new LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				if (jsonUrlArray != null) {
					itemLayout.setGravity(Gravity.CENTER);
					if (border_color.indexOf("#") != -1) {
						itemLayout.setBackgroundColor(Color
								.parseColor(border_color));
					} else {
						itemLayout.setBackgroundColor(Color.parseColor("#"
								+ border_color));
					}
					for (int j = 0; j < jsonUrlArray.length(); j++) {
						String url_img = "";
						try {
							url_img = jsonUrlArray.getString(j);
						} catch (Exception e) {
						}
						ImageView imageView = new ImageView(context);
						imageView.setLayoutParams(new LayoutParams(
								LayoutUtility.getWidthComponent(width),
								LayoutUtility.getHeightComponent(height)));
						imageView.setPadding(border_magin, border_magin,
								border_magin, border_magin);
						imageView.setImageResource(LayoutConfig.THUMB_IMAGE);
						imageView.setScaleType(ScaleType.CENTER_CROP);
						if (!url_img.equals("")) {
							if (url_img.indexOf("http://") != -1) {
								Bitmap bmp = LayoutUtility.reScalingImage(
										LayoutUtility.imgPath + url_img.hashCode()
												+ ".jpg", 1);
								if (bmp == null) {
									new Handler(Looper.getMainLooper());
									final String f_url_img = url_img;
									final ImageView f_imageView = imageView;
									BitmapDownloaderTask task = new BitmapDownloaderTask(
											f_imageView);
									task.execute(f_url_img);
								} else {
									imageView.setImageBitmap(bmp);
								}
							} else {
								Bitmap b_img = LayoutUtility.reScalingImage(
										LayoutUtility.zipPath + url_img, 1);
								if (b_img != null) {
									imageView.setImageBitmap(b_img);
								} else {
									imageView.setImageResource(R.drawable.thumb);
								}
							}
						} else {
							imageView.setScaleType(ScaleType.CENTER_CROP);
						}
						itemLayout.addView(imageView);
					}
				}
				JSONObject jsonAction = null;
				try {
					jsonAction = jsonItems.getJSONObject(i).getJSONObject(
							"action");
				} catch (Exception e) {
				}
				if (jsonAction != null) {
					final JSONObject f_jsonAction = jsonAction;
					itemLayout.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							if (listener != null) {
								listener.onActionClick(PictureView.this, v,
										f_jsonAction);
							}
						}
					});
				}
				// One listener instance is shared by all cells; it can tell them apart through the
				// View it receives. A null argument attaches nothing.
				if (longClick != null)
					itemLayout.setOnLongClickListener(longClick);
				addView(itemLayout);
			}
		}
	}

	/**
	 * Uses the same conversion as each ImageView's layout width, so the result matches the width
	 * of one image before padding is considered.
	 */
	public int getComponentWidth() {
		return LayoutUtility.getWidthComponent(width);
	}

	/**
	 * Safe to call after construction, because the click handlers look up this field only when a
	 * click occurs.
	 */
	public void setOnActionListener(OnActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Runs downloadBitmap on a background thread and onPostExecute on the UI thread, which is the
	 * only place the ImageView is touched.
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
		private String url;
		private final WeakReference<ImageView> imageViewReference;

		public BitmapDownloaderTask(ImageView imageView) {
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected Bitmap doInBackground(String... params) {
			// Only the first parameter is used; the constructors pass exactly one URL per task.
			return downloadBitmap(params[0]);
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {

			// A cancelled task is treated like a failed download, so the view falls back to the
			// thumb drawable.
			if (isCancelled()) {
				bitmap = null;
			}

			if (imageViewReference != null) {
				ImageView imageView = imageViewReference.get();
				if (imageView != null) {
					if (bitmap != null) {
						imageView.setImageBitmap(bitmap);
					} else {
						imageView.setImageResource(R.drawable.thumb);
					}
				}
			}
		}

		/**
		 * Decodes the response stream into a bitmap, re-encodes it as PNG (the quality argument
		 * has no effect for PNG) and hands the bytes to LayoutUtility.saveFile in a Vector. It
		 * returns null on a malformed URL, an I/O error or an undecodable response, and
		 * onPostExecute then shows the thumb.
		 */
		private Bitmap downloadBitmap(String url) {
			Log.d("Layout", "DLB:" + url);
			try {
				URL file = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) file
						.openConnection();
				conn.setDoInput(true);
				conn.connect();
				InputStream is = conn.getInputStream();

				// When decoding fails, nothing is written to the cache, so the next construction
				// tries the download again.
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				if (bitmap != null) {
					Vector<byte[]> vFile = new Vector<byte[]>();
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					bitmap.compress(CompressFormat.PNG, 100, bos);
					byte[] bImg = bos.toByteArray();
					vFile.addElement(bImg);
					// The file name must keep the same formula as the lookups in both constructors
					// (URL hashCode plus ".jpg" under imgPath); if they differ, cached files are
					// never found.
					LayoutUtility.saveFile(LayoutUtility.imgPath, url.hashCode()
							+ ".jpg", vFile);
				}
				return bitmap;
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
