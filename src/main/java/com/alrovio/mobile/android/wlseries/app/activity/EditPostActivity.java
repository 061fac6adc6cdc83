/*
 * Loads an existing post by the id passed in the intent, fills the inherited post form with it,
 * and sends the edited fields back as an update. onCreate starts ProductHandler.getProductByID,
 * and the reply arrives in onAction, which stores productHolder and starts image and spinner
 * loading. The inherited onFinishLoadCategory hook then copies productHolder into the form through
 * setData. The state field records which request is pending so onRetry can repeat it, and
 * changeBitmap decides whether doWork uploads image bytes.
 */
package com.alrovio.mobile.android.wlseries.app.activity;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.apihandler.ApiAction;
import com.cyneno.android.tool.apihandler.ApiActionListener;
import com.cyneno.android.tool.app.ToolProgressDialog;
import com.cyneno.android.tool.connection.StopLoadListener;
import com.cyneno.android.tool.data.DataReader;
import com.cyneno.android.tool.utils.BitmapUtils;
import com.cyneno.android.tool.utils.HttpUtils;
import com.cyneno.android.tool.utils.ViewUtils;
import com.alrovio.mobile.android.wlseries.LayoutDynamicInflater;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.data.handler.ProductHandler;
import com.alrovio.mobile.android.wlseries.data.holder.ProductHolder;

import alrovio.ad.layout.app.TabGroupActivity;

public class EditPostActivity extends PostActivity implements ApiActionListener, DialogInterface.OnCancelListener {

	private static final int STATE_LOAD_PRODUCT = 0;

	private static final int STATE_EDIT_POST = 1;

	private ProductHandler pHandler;

	public static final String POST_ID = "post_id";

	private ProductHolder productHolder;

	private StopLoadListener stopListener;

	private Button doneBtn;

	/**
	 * Set to true once onGetPicture receives a non-null bitmap. While it is false, doWork passes a
	 * null image array to editProduct.
	 */
	private boolean changeBitmap = false;

	private int state;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("Edit Post");
		pHandler = new ProductHandler(mContext);
		pHandler.addListener(this);
		loadProduct();
	}
	
	/**
	 * STATE_LOAD_PRODUCT is recorded before the connectivity check, so a retry after noInternet
	 * repeats the load. The progress dialog gets this activity as its cancel listener, which lets
	 * onCancel stop the request through the returned stopListener.
	 */
	private void loadProduct() {
		state = STATE_LOAD_PRODUCT;
		if (HttpUtils.isHasNetworkConnection(mContext)) {
			pDialog = ToolProgressDialog.show(mContext, this);
			String postId = getIntent().getStringExtra(POST_ID);
			// Without the post_id extra there is nothing to load, so an alert is shown and the
			// screen is closed.
			if (postId == null) {
				showAlert("Unknowned Post");
				finishActivity();
			} else
				stopListener = pHandler.getProductByID(postId);
		} else
			noInternet();
	}

	@Override
	public void onClick(View v) {
		// Only the done button is handled here. state is set first so that onRetry re-submits.
		// Post type 3 goes to workOnWantToSell and type 4 to workOnWantToBuy; any other type does
		// nothing.
		if (v.equals(doneBtn)) {
			state = STATE_EDIT_POST;
			switch (getCurrentPostType()) {
			case 3:
				workOnWantToSell();
				break;
			case 4:
				workOnWantToBuy();
				break;
			}
		} else
			super.onClick(v);
	}
	
	@Override
	protected void onInitButtonLayout() {
		doneBtn = (Button) findViewById(R.id.post_layout_button_done);
		doneBtn.setOnClickListener(this);
	}

	@Override
	protected void doWork(String accessToken, int category, int type, String topic, String description, double price,
			double discount, double lat, double lng, String startDate, String stopDate, String contact, String metaTag,
			boolean isHideTag) {
		if (HttpUtils.isHasNetworkConnection(mContext)) {
			// The picture is re-encoded as JPEG at quality 100 only when the user picked a new
			// one; otherwise byteArray stays null.
			byte[] byteArray = null;
			if (changeBitmap)
				byteArray = BitmapUtils.getByteArrayFromBitmap(getBitmap(), Bitmap.CompressFormat.JPEG, 100);
			String postId = getIntent().getStringExtra(POST_ID);
			// This dialog is shown without a cancel listener, so cancelling it does not reach
			// onCancel.
			pDialog = ToolProgressDialog.show(mContext);
			pHandler.editProduct(accessToken, postId, category, type, topic, description, contact, price, discount,
					lat, lng, startDate, stopDate, metaTag, isHideTag, byteArray);
		} else
			noInternet();
	}

	@Override
	public void onAction(ApiAction event) {
		// Each reply dismisses the dialog opened for its request. On a successful load, the first
		// data row is taken as the product. A failed load closes the screen.
		if (event.isSource("getProductByID")) {
			pDialog.dismiss();
			if (event.isSuccess()) {
				productHolder = (ProductHolder) event.getDataReader().getData(0);
				loadProductImage(productHolder.getImageUrl());
				updateSpinner();
			} else {
				showAlert("Unknowned Post");
				finishActivity();
			}
		} 
		else if (event.isSource("editProduct")) {
			pDialog.dismiss();
			if (event.isSuccess()) {
				// On success, the child activity just below the current one is removed; with three
				// children, index 1 is dropped. The url value from the response then drives
				// LayoutDynamicInflater.
				TabGroupActivity activity = (TabGroupActivity) mContext;
				activity.removeChildActivity(activity.getChildActivitySize() - 2);
				DataReader reader = event.getDataReader();
			  	Log.d("URL:::= "+reader.getTableData("url"));
			  	LayoutDynamicInflater lInflater = new LayoutDynamicInflater(activity, reader.getTableData("url"));
			  	lInflater.inflat();
			} else
				showAlert("Cannot save post");
		}
	}

	/**
	 * Shared fields are filled first, then the fields for the post type. changeLocation runs after
	 * markLat and markLon are set, so it uses the loaded coordinates. Type 3 fills the product_tag
	 * fields, with prices turned into text by string concatenation. Type 4 fills the want_to_buy
	 * fields, and any other type gets only the shared fields.
	 */
	protected void setData(ProductHolder data) {
		setType(data.getType());
		setCategoty(data.getCategoryId());
		markLat = data.getLat();
		markLon = data.getLong();
		changeLocation();
		setTextToEditText(R.id.post_layout_edittext_contact, data.getContactUs());
		setTextToEditText(R.id.post_layout_edittext_keyword, data.getMetaTag());
		setBooleanToCheckBox(R.id.post_layout_checkbox_hidetag, data.isHideTag());

		switch (data.getType()) {
		case 3:
			setTextToEditText(R.id.product_tag_layout_edittext_name, data.getTopic());
			setTextToEditText(R.id.product_tag_layout_edittext_detail, data.getDescription());
			setTextToEditText(R.id.product_tag_layout_edittext_full_price, data.getPrice() + "");
			setTextToEditText(R.id.product_tag_layout_edittext_discount_price, data.getDiscount() + "");
			break;
		case 4:
			setTextToEditText(R.id.want_to_buy_post_layout_edittext_subject, data.getTopic());
			setTextToEditText(R.id.want_to_buy_post_layout_edittext_detail, data.getDescription());
			break;
		}
	}

	@Override
	public void onGetPicture(Uri uri, Bitmap bitmap) {
		// A null bitmap leaves the flag as it was, and nothing here resets it once it is true.
		if (bitmap != null)
			changeBitmap = true;
		super.onGetPicture(uri, bitmap);
	}

	@Override
	protected void onUpdateTagType() {
		// Reads productHolder, so this works only after a successful load.
		ViewUtils.setTextToTextView(this, R.id.post_layout_textview_post_type, productHolder.getTypeName());
	}

	@Override
	protected void onFinishLoadCategory() {
		// productHolder is null until getProductByID succeeds, and setData dereferences it.
		setData(productHolder);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// stopListener is null until a load has started.
		if (stopListener != null)
			stopListener.stopLoadAll();
	}

	@Override
	public void onRetry() {
		// Repeats the step recorded in state: either a fresh load, or a simulated done click that
		// reads the form again.
		switch (state) {
		case STATE_LOAD_PRODUCT:
			loadProduct();
			break;
		case STATE_EDIT_POST:
			onClick(doneBtn);
			break;
		}
	}
}
