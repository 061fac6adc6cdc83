/*
 * Builds a tab strip from a JSON description and shows one content panel per tab beneath it. The
 * "config" object sets the icon size and the panel background, and each "item" becomes a TabsData
 * entry with a title, two icon URLs and a nested layout. Header hosts, icons, titles and panels
 * live in parallel arrays indexed like data, and each host and icon carries its index as its view
 * tag. Clicking a host shows its panel, hides the rest and restyles titles and icons. Icons load
 * through BitmapDownloaderTask, which stores each result back in TabsData so later switches reuse
 * it.
 */
package alrovio.ad.layout.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.component.R;
import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.util.LayoutUtility;

public class TabsView extends LinearLayout {

	/**
	 * One entry per JSON item, in array order; its position is the index shared by the view arrays
	 * and by the Integer tags on hosts and icons.
	 */
	private ArrayList<TabsData> data;
	/**
	 * Index of the panel left visible at construction; set to 0 here and not reassigned elsewhere
	 * in this class.
	 */
	private int tabIndex;
	/**
	 * The four arrays are parallel and sized to data.size(), so tab i always uses slot i in each
	 * of them.
	 */
	private LinearLayout[] tabHost;
	private ImageView[] tabHostIcon;
	private TextView[] tabHostTitle;
	private LinearLayout[] tabChild;
	/**
	 * Icon width and height; they stay 0 when config lacks or cannot parse the value, and that 0
	 * goes unchanged into the icon LayoutParams.
	 */
	private int width;
	private int height;
	/**
	 * Background applied to every content panel; stays black when background_color is absent or
	 * invalid.
	 */
	private int bgColor = Color.BLACK;
	private Context mContext;
	
	/**
	 * Read only when the posted component runnables run on the main looper, so a listener set
	 * right after the constructor still reaches components built during construction.
	 */
	private OnActionListener listener = null;

	public TabsView(Context context, JSONObject json) {
		super(context);

		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		this.mContext = context;
		this.tabIndex = 0;

		Log.d("Layout", "json:" + json.toString());

		data = new ArrayList<TabsView.TabsData>();

		try {
			// A missing "config" object throws into the catch below, so width and height keep
			// their field default of 0 and the colour stays black.
			JSONObject jsonConfig = json.getJSONObject("config");

			width = 0;
			try {
				// A non-numeric or absent value throws and is ignored, leaving 0; for example
				// "120" parses to 120 and is then scaled.
				width = Integer.parseInt(jsonConfig.getString("width"));
			} catch (Exception e) {
			}
			// Only a nonzero size is scaled, so "not given" stays 0 rather than becoming a scaled
			// value.
			if (width != 0) {
				width = LayoutUtility.getWidthComponent(width);
			}

			height = 0;
			try {
				height = Integer.parseInt(jsonConfig.getString("height"));
			} catch (Exception e) {
			}
			if (height != 0) {
				height = LayoutUtility.getHeightComponent(height);
			}

			// The config value carries no leading '#', so it is added here. Color.parseColor
			// throws IllegalArgumentException on a bad value, which then keeps the default
			// colour.
			String strBgColor = "";
			try {
				strBgColor = jsonConfig.getString("background_color");
			} catch (Exception e) {
			}
			if (!strBgColor.equals("")) {
				try {
					this.bgColor = Color.parseColor("#" + strBgColor);
				} catch (IllegalArgumentException e) {
				}
			}

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

		try {
			// An exception anywhere in this loop stops reading further items, but items already
			// added are kept and still get tabs.
			JSONArray jsonItem = LayoutUtility.jsonParser(json, "item");
			for (int i = 0; i < jsonItem.length(); i++) {
				JSONObject jsonObj = jsonItem.getJSONObject(i);

				TabsData tmp = new TabsData();
				// Each field is read independently, so a missing key leaves only that field null.
				try {
					tmp.setTitle(jsonObj.getString("title"));
				} catch (Exception e) {
				}
				try {
					tmp.setImageActiveUrl(jsonObj.getString("image_active"));
				} catch (Exception e) {
				}
				try {
					tmp.setImageNonActiveUrl(jsonObj
							.getString("image_nonactive"));
				} catch (Exception e) {
				}
				try {
					tmp.setJSON(jsonObj.getJSONObject("layout"));
				} catch (Exception e) {
				}

				// An item is added even when every field was missing, so it still gets a host and
				// a panel.
				data.add(tmp);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// Header row for the tab hosts; LinearLayout defaults to horizontal, so hosts sit side by
		// side.
		LinearLayout tabLayout = new LinearLayout(context);
		tabLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		tabHost = new LinearLayout[data.size()];
		tabHostIcon = new ImageView[data.size()];
		tabHostTitle = new TextView[data.size()];
		tabChild = new LinearLayout[data.size()];

		// The header is added before any panel, so it stays above the panels appended at the end
		// of the loop.
		this.addView(tabLayout);

		for (int i = 0; i < data.size(); i++) {
			tabHost[i] = new LinearLayout(context);
			tabHostIcon[i] = new ImageView(context);
			tabHostIcon[i].setLayoutParams(new LinearLayout.LayoutParams(width,
					height));
			// onPostExecute reads this tag to find which TabsData should receive the downloaded
			// bitmap.
			tabHostIcon[i].setTag(i);
			tabHostIcon[i].setScaleType(ImageView.ScaleType.FIT_XY);
			tabHostTitle[i] = new TextView(context);
			// A null or empty title is hidden with GONE so it takes no room beside the icon.
			if (data.get(i).getTitle() == null
					|| data.get(i).getTitle().length() == 0) {
				tabHostTitle[i].setVisibility(View.GONE);
			} else {
				tabHostTitle[i].setText(data.get(i).getTitle());
			}
			// The click handler parses this tag back to an int to learn which tab was pressed.
			tabHost[i].setTag(i);
			// Only indices 0 and 1 are styled and given an icon here; a third tab onward keeps
			// default title styling and no image.
			switch (i) {
			case 0:
				tabHostTitle[i].setTextColor(Color.WHITE);
				tabHostTitle[i].setTextSize(16);
				tabHostTitle[i]
						.setTypeface(LayoutConfig.TAB_FONT_TYPE_ACTIVE);
				// TabsData was just created, so no bitmap is cached yet and the download branch
				// runs during construction.
				if (data.get(i).getImageActive() != null) {
					tabHostIcon[i].setImageBitmap(data.get(i).getImageActive());
				} else {
					final int index = i;
					// Posting to the main looper makes AsyncTask.execute run on the main thread.
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {

						@Override
						public void run() {
							// "act" makes onPostExecute save the result as this tab's active
							// image.
							BitmapDownloaderTask task = new BitmapDownloaderTask(
									tabHostIcon[index], "act");
							task.execute(data.get(index).getImageActiveUrl());
							
						}
						
					});
				}
				break;
			case 1:
				tabHostTitle[i].setTextColor(Color.LTGRAY);
				tabHostTitle[i].setTextSize(16);
				tabHostTitle[i]
						.setTypeface(LayoutConfig.TAB_FONT_TYPE_INACTIVE);
				if (data.get(i).getImageNonActive() != null) {
					tabHostIcon[i].setImageBitmap(data.get(i)
							.getImageNonActive());
				} else {
					final int index = i;
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {

						@Override
						public void run() {
							BitmapDownloaderTask task = new BitmapDownloaderTask(
									tabHostIcon[index], "non");
							task.execute(data.get(index).getImageNonActiveUrl());
							
						}
						
					});
				}
				break;
			}
			tabHost[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag set on the host is an Integer, so its string form parses back to the
					// tab index.
					int index = Integer.parseInt(v.getTag().toString());
					// Every tab is visited: the pressed one becomes visible and active-styled, and
					// all others are hidden and inactive-styled.
					for (int i = 0; i < tabChild.length; i++) {
						if (i == index) {
							switch (i) {
							case 0:
								tabHostTitle[i].setTextColor(Color.WHITE);
								tabHostTitle[i].setTextSize(16);
								tabHostTitle[i]
										.setTypeface(LayoutConfig.TAB_FONT_TYPE_ACTIVE);
								// A bitmap cached by an earlier download is reused; otherwise a
								// new download is posted for that URL.
								if (data.get(i).getImageActive() != null) {
									tabHostIcon[i].setImageBitmap(data.get(i)
											.getImageActive());
								} else {
									final int j = i;
									Handler handler = new Handler(Looper.getMainLooper());
									handler.post(new Runnable() {
										
										@Override
										public void run() {
											BitmapDownloaderTask task = new BitmapDownloaderTask(
													tabHostIcon[j], "act");
											task.execute(data.get(j).getImageActiveUrl());
											
										}
									});
									
								}
								break;
							case 1:
								tabHostTitle[i].setTextColor(Color.WHITE);
								tabHostTitle[i].setTextSize(16);
								tabHostTitle[i]
										.setTypeface(LayoutConfig.TAB_FONT_TYPE_ACTIVE);
								if (data.get(i).getImageActive() != null) {
									tabHostIcon[i].setImageBitmap(data.get(i)
											.getImageActive());
								} else {
									final int j = i;
									Handler handler = new Handler(Looper.getMainLooper());
									handler.post(new Runnable() {
										
										@Override
										public void run() {
											BitmapDownloaderTask task = new BitmapDownloaderTask(
													tabHostIcon[j],
													"act");
											task.execute(data.get(j).getImageActiveUrl());
											
										}
									});
									
								}
								break;
							}
							// Only the pressed tab's panel is shown; the other branch hides the
							// rest, so exactly one panel is visible after a click.
							tabChild[i].setVisibility(View.VISIBLE);
						} else {
							tabChild[i].setVisibility(View.GONE);
							switch (i) {
							case 0:
								tabHostTitle[i].setTextColor(Color.LTGRAY);
								tabHostTitle[i].setTextSize(16);
								tabHostTitle[i]
										.setTypeface(LayoutConfig.TAB_FONT_TYPE_INACTIVE);
								if (data.get(i).getImageNonActive() != null) {
									tabHostIcon[i].setImageBitmap(data.get(i)
											.getImageNonActive());
								} else {
									final int j = i;
									Handler handler = new Handler(Looper.getMainLooper());
									handler.post(new Runnable() {
										
										@Override
										public void run() {
											BitmapDownloaderTask task = new BitmapDownloaderTask(
													tabHostIcon[j], "non");
											task.execute(data.get(j).getImageNonActiveUrl());
											
										}
									});
									
								}
								break;
							case 1:
								tabHostTitle[i].setTextColor(Color.LTGRAY);
								tabHostTitle[i].setTextSize(16);
								tabHostTitle[i]
										.setTypeface(LayoutConfig.TAB_FONT_TYPE_INACTIVE);
								if (data.get(i).getImageNonActive() != null) {
									tabHostIcon[i].setImageBitmap(data.get(i)
											.getImageNonActive());
								} else {
									final int j = i;
									Handler handler = new Handler(Looper.getMainLooper());
									handler.post(new Runnable() {
										
										@Override
										public void run() {
											BitmapDownloaderTask task = new BitmapDownloaderTask(
													tabHostIcon[j], "non");
											task.execute(data.get(j).getImageNonActiveUrl());
											
										}
									});
									
								}
								break;
							}
						}
					}
				}
			});

			tabHost[i].addView(tabHostIcon[i]);
			tabHost[i].addView(tabHostTitle[i]);
			tabLayout.addView(tabHost[i]);

			// Content panel for tab i; it fills the remaining space and takes the configured
			// background.
			tabChild[i] = new LinearLayout(context);
			tabChild[i].setBackgroundColor(this.bgColor);
			tabChild[i].setOrientation(LinearLayout.VERTICAL);
			tabChild[i].setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));

			// The tab's layout may be null when the item had no "layout" key; processLayout
			// catches and logs any exception this causes.
			processLayout(data.get(i).getJSON(), tabChild[i]);

			// Panels other than tabIndex start hidden; with tabIndex 0, only the first panel is
			// visible after construction.
			if (tabIndex != i) {
				tabChild[i].setVisibility(View.GONE);
				switch (i) {
				case 0:
					tabHostTitle[i].setTextColor(Color.WHITE);
					tabHostTitle[i].setTextSize(16);
					tabHostTitle[i]
							.setTypeface(LayoutConfig.TAB_FONT_TYPE_ACTIVE);
					if (data.get(i).getImageNonActive() != null) {
						tabHostIcon[i].setImageBitmap(data.get(i)
								.getImageNonActive());
					} else {
						final int j = i;
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								BitmapDownloaderTask task = new BitmapDownloaderTask(
										tabHostIcon[j], "non");
								task.execute(data.get(j).getImageNonActiveUrl());
								
							}
						});
						
					}
					break;
				case 1:
					tabHostTitle[i].setTextColor(Color.LTGRAY);
					tabHostTitle[i].setTextSize(16);
					tabHostTitle[i]
							.setTypeface(LayoutConfig.TAB_FONT_TYPE_INACTIVE);
					if (data.get(i).getImageNonActive() != null) {
						tabHostIcon[i].setImageBitmap(data.get(i)
								.getImageNonActive());
					} else {
						final int j = i;
						Handler handler = new Handler(Looper.getMainLooper());
						handler.post(new Runnable() {
							
							@Override
							public void run() {
								BitmapDownloaderTask task = new BitmapDownloaderTask(
										tabHostIcon[j], "non");
								task.execute(data.get(j).getImageNonActiveUrl());
								
							}
						});
						
					}
					break;
				}
			}

			// Panels are appended in tab order below the header.
			this.addView(tabChild[i]);
		}
	}
	
	public void setOnActionListener(OnActionListener listener) {
		this.listener = listener;
	}

	/**
	 * Walks the "component" array and, for each recognised type, posts a runnable to the main
	 * looper that builds the view and appends it to main. Handler posts run in order, so
	 * components appear in array order. Types not listed are skipped, and grid_table, list_table
	 * and webview post runnables that add nothing. An exception stops the loop, but runnables
	 * already posted still run.
	 */
	private void processLayout(JSONObject json, LinearLayout main) {
		try {

			Log.d("Layout", "do");

			try {

				// Only probes for a config title; the value is discarded and any failure is
				// ignored.
				json.getJSONObject("config").getString("title");
			} catch (Exception e) {
			}

			int i = 0;

			JSONArray jsonComponents = LayoutUtility.jsonParser(json,
					"component");
			final int componentLength = jsonComponents.length();

			for (i = 0; i < componentLength; i++) {
				// Declared final so the posted runnable can capture it.
				final JSONObject jsonComponent = jsonComponents.getJSONObject(i);

				// A component without "type" throws, which ends the loop at that component.
				if (jsonComponent.getString("type").equals("image_slide")) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							ImageSlide imageSlide = new ImageSlide(
									mContext, jsonComponent,
									R.drawable.bullet_act,
									R.drawable.bullet_non);
							imageSlide.setOnActionListener(listener);
							main.addView(imageSlide);
						}
					});

				} else if (jsonComponent.getString("type").equals("menu_list")) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							MenuList menuList = new MenuList(mContext,
									jsonComponent);
							menuList.setOnActionListener(listener);
							main.addView(menuList);
						}
					});
				

				} else if (jsonComponent.getString("type").equals(
						"product_highlight")) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							ProductHighlight product = new ProductHighlight(
									mContext, jsonComponent);
							product.setOnActionListener(listener);
							main.addView(product);
						}
					});

				} else if (jsonComponent.getString("type").equals("button")) {
					Handler handler = new Handler(Looper.getMainLooper());
					
						handler.post(new Runnable() {
						
						@Override
						public void run() {
							ButtonView bnt_view = new ButtonView(mContext,
									jsonComponent);
							bnt_view.setOnActionListener(listener);
							main.addView(bnt_view);
						}
					});

				} else if (jsonComponent.getString("type").equals("grid_table")) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						
						@Override
						public void run() {
						}
					});

				} else if (jsonComponent.getString("type").equals("list_table")) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						
						@Override
						public void run() {
						}
					});

				} else if (jsonComponent.getString("type").equals("webview")) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						
						@Override
						public void run() {
						}
					});

				} else if (jsonComponent.getString("type").equals("label")) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							LabelView label = new LabelView(mContext,
									jsonComponent);
							label.setOnActionListener(listener);
							main.addView(label);
						}
					});

				} else if (jsonComponent.getString("type").equals(
						"preview_category")) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							PreviewCategory preview = new PreviewCategory(
									mContext, jsonComponent);
							preview.setOnActionListener(listener);
							main.addView(preview);
						}
					});

				} else if (jsonComponent.getString("type").equals("image")) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							PictureView picture = new PictureView(mContext,
									jsonComponent);
							picture.setOnActionListener(listener);
							main.addView(picture);
						}
					});

				} else if (jsonComponent.getString("type").equals("tabs")) {
					Handler handler = new Handler(Looper.getMainLooper());
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							// A nested tabs component is built recursively by constructing another
							// TabsView.
							TabsView tab = new TabsView(mContext,
									jsonComponent);
							tab.setOnActionListener(listener);
							main.addView(tab);
						}
					});

				}
			}
		} catch (Exception e) {
			// Every exception from the loop ends up here and is only logged.
			LayoutUtility.log("LayoutDinamicActivity", "error: "
					+ e.toString());
		}
	}

	/**
	 * Holds one tab's parsed fields plus the bitmaps fetched for it; the bitmaps start null and
	 * are filled by BitmapDownloaderTask.
	 */
	class TabsData {
		private String title;
		private String image_active_url;
		private String image_nonactive_url;
		private JSONObject json;
		/**
		 * Cached icon bitmaps; a non-null value lets a later tab switch skip the download.
		 */
		private Bitmap image_active = null;
		private Bitmap image_nonactive = null;

		public void setTitle(String title) {
			this.title = title;
		}

		public String getTitle() {
			return this.title;
		}

		public void setImageActiveUrl(String url) {
			this.image_active_url = url;
		}

		public String getImageActiveUrl() {
			return this.image_active_url;
		}

		public void setImageNonActiveUrl(String url) {
			this.image_nonactive_url = url;
		}

		public String getImageNonActiveUrl() {
			return this.image_nonactive_url;
		}

		private void setJSON(JSONObject json) {
			this.json = json;
		}

		private JSONObject getJSON() {
			return this.json;
		}

		public void setImageActive(Bitmap bmp) {
			this.image_active = bmp;
		}

		public Bitmap getImageActive() {
			return this.image_active;
		}

		public void setImageNonActive(Bitmap bmp) {
			this.image_nonactive = bmp;
		}

		public Bitmap getImageNonActive() {
			return this.image_nonactive;
		}

	}
	
	/**
	 * Loads one icon off the main thread: from the local cache if present, else from the network.
	 * It then sets the icon on the view and records it in TabsData.
	 */
	class BitmapDownloaderTask extends AsyncTask<String, Void, Bitmap> {
        /**
         * Held weakly so a pending task does not keep the icon view alive.
         */
        private final WeakReference<ImageView> imageViewReference;
        /**
         * "act" stores the result as the active image; any other value stores it as the inactive
         * one.
         */
        private String state;

        public BitmapDownloaderTask(ImageView imageView, String state) {
            imageViewReference = new WeakReference<ImageView>(imageView);
            this.state = state;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
        	Bitmap bitmap = null;
        	try {
				// A tab without that URL yields null, and onPostExecute then sets a null bitmap on
				// the icon.
				if (params[0] == null) {
					return null;
				}
				// The cache name is the text after the last '/'; for example, a URL ending in
				// /icons/tab1.png is looked up as tab1.png. Two URLs with the same final segment
				// therefore share one cache file.
				byte[] bImage = LayoutUtility.openFile(LayoutUtility.imgPath + params[0].substring(params[0].lastIndexOf("/") + 1));
				if (bImage != null) {
					bitmap = BitmapFactory.decodeByteArray(bImage, 0, bImage.length);
				} else {
					// download
					bitmap = downloadBitmap(params[0]);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // A cancelled task delivers null, so the view and TabsData receive null instead of the
            // bitmap.
            if (isCancelled()) {
                bitmap = null;
            }

            if (imageViewReference != null) {
                ImageView imageView = imageViewReference.get();
                if (imageView != null) {
                	imageView.setImageBitmap(bitmap);
                	if (state.equals("act")) {
                		// The icon's tag gives the TabsData index; storing the bitmap there lets
                		// later clicks reuse it.
                		data.get(Integer.parseInt(imageView
								.getTag().toString()))
                        .setImageActive(bitmap);
                	} else {
						data.get(Integer.parseInt(imageView
								.getTag().toString()))
                        .setImageNonActive(bitmap);
                	}
                }
            }
        }

        /**
         * Opens the URL with a 5 second connect timeout, decodes the stream, and saves a PNG
         * re-encoding of the result under imgPath. On MalformedURLException or IOException it
         * tries once more without a timeout, and exceptions from that retry propagate to
         * doInBackground.
         */
        private Bitmap downloadBitmap(String url) throws IOException {
        	Bitmap bitmap = null;
        	try {
	            URL file = new URL(url);
	            HttpURLConnection conn = (HttpURLConnection) file.openConnection();
	            conn.setConnectTimeout(5000);
	            conn.setDoInput(true);
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            bitmap = BitmapFactory.decodeStream(is);
	            if (bitmap != null) {
	    	        Vector<byte[]> vFile = new Vector<byte[]>();
	                ByteArrayOutputStream bos = new ByteArrayOutputStream();
	                // The saved file is a quality-100 PNG re-encoding of the decoded bitmap, which
	                // doInBackground later decodes with decodeByteArray.
	                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
	                byte[] bImg = bos.toByteArray();
	                vFile.addElement(bImg);
	                // saveFile receives the bytes wrapped in a one-element Vector, under the same
	                // name doInBackground looks up.
	                LayoutUtility.saveFile(LayoutUtility.imgPath, url.substring(url.lastIndexOf("/") + 1), vFile);
	            }
	            conn.disconnect();
        	} catch (MalformedURLException e) {
        		e.printStackTrace();
        		URL file = new URL(url);
	            HttpURLConnection conn = (HttpURLConnection) file.openConnection();
	            conn.setDoInput(true);
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            bitmap = BitmapFactory.decodeStream(is);
	            if (bitmap != null) {
	    	        Vector<byte[]> vFile = new Vector<byte[]>();
	                ByteArrayOutputStream bos = new ByteArrayOutputStream();
	                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
	                byte[] bImg = bos.toByteArray();
	                vFile.addElement(bImg);
	                LayoutUtility.saveFile(LayoutUtility.imgPath, url.substring(url.lastIndexOf("/") + 1), vFile);
	            }
	            conn.disconnect();
			} catch (IOException e) {
				e.printStackTrace();
				URL file = new URL(url);
	            HttpURLConnection conn = (HttpURLConnection) file.openConnection();
	            conn.setDoInput(true);
	            conn.connect();
	            InputStream is = conn.getInputStream();
	            bitmap = BitmapFactory.decodeStream(is);
	            if (bitmap != null) {
	    	        Vector<byte[]> vFile = new Vector<byte[]>();
	                ByteArrayOutputStream bos = new ByteArrayOutputStream();
	                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
	                byte[] bImg = bos.toByteArray();
	                vFile.addElement(bImg);
	                LayoutUtility.saveFile(LayoutUtility.imgPath, url.substring(url.lastIndexOf("/") + 1), vFile);
	            }
	            conn.disconnect();
			}
        	return bitmap;
        }
    }
}
