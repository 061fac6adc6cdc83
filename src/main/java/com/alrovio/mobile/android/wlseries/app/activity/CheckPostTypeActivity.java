/*
 * Screen that, before a create or edit form opens, fetches the post type, category and shop
 * category lists for the intent's type extra, then passes them to an activity chosen by the
 * subclass. onCreate inflates the layout and calls doLoad, which starts a Connection behind a
 * progress dialog or, when offline, shows a try-again view. onConnected parses the reply, stores
 * each list in StoreDataForActivityManager under an int id and puts those ids and the token on the
 * intent. It then posts FINISH_CHECK, and onUpdateUI swaps this child for the target inside the
 * TabGroupActivity parent. Failures show an alert and finish.
 */
package com.alrovio.mobile.android.wlseries.app.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.app.ToolAlertDialog;
import com.cyneno.android.tool.app.ToolProgressDialog;
import com.cyneno.android.tool.connection.Connection;
import com.cyneno.android.tool.connection.StopLoadListener;
import com.cyneno.android.tool.data.DataHolder;
import com.cyneno.android.tool.data.StoreDataForActivityManager;
import com.cyneno.android.tool.os.UIHandler;
import com.cyneno.android.tool.utils.HttpUtils;
import com.cyneno.android.tool.utils.IOUtils;
import com.cyneno.android.tool.utils.JSONUtils;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.data.handler.ProductHandler;
import com.alrovio.mobile.android.wlseries.data.holder.CategoryHolder;
import com.alrovio.mobile.android.wlseries.data.holder.ShopCategoryHolder;
import com.alrovio.mobile.android.wlseries.data.holder.TagTypeHolder;

import java.io.InputStream;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.layout.app.TabGroupActivity;
import alrovio.ad.layout.data.LayoutPreference;

public abstract class CheckPostTypeActivity extends Activity implements
		DialogInterface.OnCancelListener, View.OnClickListener,
		Connection.ConnectionListener, UIHandler.UIHandlerListener {

	/**
	 * This is the parent when the screen is hosted in a tab group. Inflation, dialogs and the cast
	 * in onUpdateUI use it, so navigation needs the parent to be a TabGroupActivity.
	 */
	protected Activity mContext;
	private StopLoadListener stopListener;
	private ToolProgressDialog pDialog;
	private boolean loadEnabled = true;
	private LinearLayout normalView;
	private RelativeLayout tryAgainView;
	private Button tryAgainBtn;

	/**
	 * Delivers FINISH_CHECK back to onUpdateUI and runs the posted finish after an error.
	 */
	private UIHandler uiHandler;

	public static final String CAT_LIST = "category_list";
	public static final String SHOP_CAT_LIST = "shop_category_list";
	public static final String TAG_TYPE_LIST = "tag_type_list";
	public static final String TYPE = "type";
	public static final String ACCESS_TOKEN = "access_token";
	private String access_token;
	private static final int FINISH_CHECK = 0;
	public static final String SELL = "sell";
	public static final String BUY = "buy";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Log.d("CreateTagOrPostActivity12234444444444444444444444444444444444444444444444444444444444444444444444444444444444 = ");
		mContext = this;
		if (getParent() != null) {
			mContext = getParent();
		}
		uiHandler = new UIHandler();
		uiHandler.setUIHandlerListener(this);
		normalView = (LinearLayout) LayoutInflater.from(mContext).inflate(
				R.layout.create_tag_or_post_layout, null);

		setContentView(normalView);

		doLoad();

	}

	private void doLoad() {
		// With no network, nothing is requested and the try-again view is shown instead.
		if (loadEnabled && HttpUtils.isHasNetworkConnection(mContext)) {

			String type = getIntent().getStringExtra(TYPE);
			// Kept in a field so that onConnected can forward the same token to the target screen.
			access_token = LayoutPreference.getToken(mContext);
			Log.d("AccessTokennnnnnnnnnnnnnnnnnnnn = " + access_token);
			ProductHandler pHandler = new ProductHandler(mContext);

			pDialog = ToolProgressDialog.show(mContext, this);
			Connection conn = new Connection(mContext,
					pHandler.getPostTypeApi(access_token, type));
			conn.setConnectiontListener(this);
			conn.connect();
			// Held so that cancelling the dialog can stop the request. Both result callbacks clear
			// it.
			stopListener = conn;
		} else {
			// The try-again view is inflated once and reused. onClick removes it before the next
			// attempt, so it is never added to the layout twice.
			if (tryAgainView == null) {
				tryAgainView = (RelativeLayout) LayoutInflater.from(mContext)
						.inflate(R.layout.tryinternet, null);
				tryAgainBtn = (Button) tryAgainView.findViewById(R.id.btn_try);
				tryAgainBtn.setOnClickListener(this);
			}
			normalView.addView(tryAgainView);
		}
	}

	private void showConnectionFailError() {
		showError(getResources().getString(R.string.connection_failed));
	}

	private void showError(String error) {

		ToolAlertDialog.alert(mContext, error);
		// finish is queued on the handler and runs after the alert call returns.
		uiHandler.post(new Runnable() {

			@Override
			public void run() {
				finish();
			}
		});
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Stops the request if it is still running. Either way the screen closes.
		if (stopListener != null) {
			stopListener.stopLoadAll();
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// Only the try-again button is registered with this listener.
		loadEnabled = true;
		normalView.removeView(tryAgainView);
		doLoad();
	}

	@Override
	public void onConnectFailed(int errorCode, String error) {
		// The dialog is always shown before a connection starts, so it exists here.
		pDialog.dismiss();
		stopListener = null;
		showError(error);
	}

	protected abstract Class getHandleClass(String type);

	protected abstract String getHandleClassName(String type);

	private Intent intent;

	@Override
	public void onConnected(InputStream in) {
		pDialog.dismiss();
		stopListener = null;
		String jsonString = IOUtils.readStringFromInputStream(in);
		// An unreadable body is treated like a failed connection.
		if (jsonString == null) {
			showConnectionFailError();
		} else {
			try {
				JSONObject json = new JSONObject(jsonString);
				JSONObject responseJson = json.getJSONObject("response");
				// A missing response, status_code or status_txt key throws JSONException, which
				// ends in the connection-failed alert.
				String statusCode = responseJson.getString("status_code");
				String statusTxt = responseJson.getString("status_txt");

				if (statusCode == null) {
					showConnectionFailError();
				} else {
					// Only the status "0" means success. Any other code shows the server's
					// status_txt and closes the screen.
					if (statusCode.equals("0")) {
						JSONObject dataJson = responseJson.getJSONObject("data");
						JSONObject postTypeJson = dataJson
								.getJSONObject("posttype");
						JSONObject categoryJson = null;
						JSONObject shopCategoryJson = null;
						// opt gives null when a key is absent. A value that is not an object, such
						// as an array, is ignored, so that list is simply not sent on.
						Object categoryObj = dataJson.opt("categories");
						Object shopCategoryObj = dataJson.opt("shop_categories");
						if (categoryObj != null) {
							if (categoryObj instanceof JSONObject) {
								categoryJson = (JSONObject) categoryObj;
							}
						}
						if (shopCategoryObj != null) {
							if (shopCategoryObj instanceof JSONObject) {
								shopCategoryJson = (JSONObject) shopCategoryObj;
							}
						}

						// The screen's own intent is reused, so TYPE and every other original
						// extra reach the target along with the list ids.
						intent = getIntent();

						Vector tagsVector = extractData(postTypeJson,
								new TagTypeHolder());
						TagTypeHolder[] tags = new TagTypeHolder[tagsVector
								.size()];
						tagsVector.copyInto(tags);
						// The array's hash code serves as the store key. The target reads it back
						// with getIntExtra on TAG_TYPE_LIST and removes the entry when it is
						// destroyed for good.
						int tagListId = tags.hashCode();
						StoreDataForActivityManager.getInstance().put(tagListId,
								tags);
						// The tag type list is always sent. The two category lists are sent only
						// when their objects were present.
						intent.putExtra(TAG_TYPE_LIST, tagListId);

						if (categoryJson != null) {
							Vector catsVector = extractData(categoryJson,
									new CategoryHolder());
							CategoryHolder[] cats = new CategoryHolder[catsVector
									.size()];
							catsVector.copyInto(cats);
							int catListId = cats.hashCode();
							StoreDataForActivityManager.getInstance().put(
									catListId, cats);
							intent.putExtra(CAT_LIST, catListId);
						}

						if (shopCategoryJson != null) {
							Vector shopCatsVector = extractData(
									shopCategoryJson, new ShopCategoryHolder());
							ShopCategoryHolder[] shopCats = new ShopCategoryHolder[shopCatsVector
									.size()];
							shopCatsVector.copyInto(shopCats);
							int shopCatListId = shopCats.hashCode();
							StoreDataForActivityManager.getInstance().put(
									shopCatListId, shopCats);
							intent.putExtra(SHOP_CAT_LIST, shopCatListId);
						}

						intent.putExtra(ACCESS_TOKEN, access_token);

						// Navigation is deferred to a handler message instead of running inside
						// this callback.
						uiHandler.sendMessage(FINISH_CHECK);
					} else {
						showError(statusTxt);
					}
				}

			} catch (JSONException e) {
				showConnectionFailError();
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onUpdateUI(int source) {
		// FINISH_CHECK is the only code handled. Any other source is ignored.
		switch (source) {
		case FINISH_CHECK:
			String type = getIntent().getStringExtra(TYPE);
			String className = getHandleClassName(type);
			Class mClass = getHandleClass(type);

			// setClass retargets the reused intent, and replaceChildActivity puts the new screen
			// in this one's place under className.
			intent.setClass(mContext, mClass);
			((TabGroupActivity) mContext).replaceChildActivity(className,
					intent);
			break;
		}
	}

	/**
	 * Reads record.item, which may be one object or an array. For example, item {...} gives a
	 * vector of 1 and item [a, b, c] gives 3. The dataHolder argument only serves as a factory:
	 * each element gets a fresh holder from initDataHolder.
	 */
	private Vector extractData(JSONObject json, DataHolder dataHolder)
			throws JSONException {
		JSONObject recordJson = json.getJSONObject("record");
		if (recordJson != null) {
			// get throws JSONException when item is missing. That is caught in onConnected.
			Object itemObj = recordJson.get("item");
			if (itemObj != null) {
				if (itemObj instanceof JSONObject) {
					DataHolder dHolder = dataHolder.initDataHolder();
					JSONUtils.readJsonObjectToDataHolder((JSONObject) itemObj,
							dHolder);
					Vector vector = new Vector();
					vector.add(dHolder);
					return vector;
				} else if (itemObj instanceof JSONArray) {
					JSONArray itemJArray = (JSONArray) itemObj;
					Vector vector = new Vector();
					JSONObject itemJObject;
					DataHolder dHolder;
					for (int i = 0; i < itemJArray.length(); i++) {
						itemJObject = itemJArray.getJSONObject(i);
						dHolder = dataHolder.initDataHolder();
						JSONUtils.readJsonObjectToDataHolder(itemJObject,
								dHolder);
						vector.add(dHolder);
					}
					return vector;
				}
			}
		}
		// Returned when item is neither an object nor an array; callers call size() on the result,
		// so that case gives an empty list.
		return new Vector();
	}

}
