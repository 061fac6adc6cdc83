/*
 * Loads an existing tag by the post id in the intent, fills the inherited tag form with it, and
 * submits the edited values as an update through ProductHandler. onCreate starts getProductByID,
 * and onAction stores the returned productHolder and starts image and spinner loading. The
 * inherited onFinishLoadCategory hook then copies productHolder into the form via setData. The
 * state field records whether a load or an edit is pending so onRetry can repeat it, and
 * changeBitmap decides whether doWork uploads image bytes.
 */
package com.alrovio.mobile.android.wlseries.app.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.apihandler.ApiAction;
import com.cyneno.android.tool.apihandler.ApiActionListener;
import com.cyneno.android.tool.app.ToolProgressDialog;
import com.cyneno.android.tool.data.DataReader;
import com.cyneno.android.tool.utils.BitmapUtils;
import com.cyneno.android.tool.utils.HttpUtils;
import com.cyneno.android.tool.utils.ViewUtils;
import com.alrovio.mobile.android.wlseries.LayoutDynamicInflater;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.data.handler.ProductHandler;
import com.alrovio.mobile.android.wlseries.data.holder.ProductHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import alrovio.ad.layout.app.TabGroupActivity;

public class EditTagActivity extends TagActivity implements ApiActionListener {

	private static final int STATE_LOAD_PRODUCT = 0;

	private static final int STATE_EDIT_TAG = 1;

	public static final String POST_ID = "post_id";

	private ProductHandler pHandler;

	private ProductHolder productHolder;

	private Button doneBtn;

	private int state;

	/**
	 * Set to true by onGetPicture when a non-null bitmap arrives. While it is false, doWork sends
	 * a null image array.
	 */
	private boolean changeBitmap = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("Edit Tag");
		pHandler = new ProductHandler(mContext);
		pHandler.addListener(this);
		loadProduct();
	}
	
	/**
	 * The state is recorded before the connectivity check, so a retry after noInternet repeats the
	 * load. The dialog uses this activity as its cancel listener so that cancelling can stop the
	 * request.
	 */
	private void loadProduct() {
		state = STATE_LOAD_PRODUCT;
		if (HttpUtils.isHasNetworkConnection(mContext)) {
			pDialog = ToolProgressDialog.show(mContext, this);
			String postId = getIntent().getStringExtra(POST_ID);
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
		// Tag types 1 and 5 both go to workOnProduct, and type 2 goes to workOnPromotion; other
		// types do nothing. state is not changed here, only once the flow reaches doWork.
		if (v.equals(doneBtn)) {
			switch (getCurrentTagType()) {
			case 1:
			case 5:
				workOnProduct();
				break;
			case 2:
				workOnPromotion();
				break;
			}
		} else
			super.onClick(v);
	}

	@Override
	protected void onInitButtonLayout() {
		doneBtn = (Button) findViewById(R.id.tag_layout_button_done);
		doneBtn.setOnClickListener(this);
	}

	@Override
	protected void doWork(String accessToken, int category, int type, String topic, String description, double price,
			double discount, double lat, double lng, String startDate, String stopDate, String contact, String metaTag,
			boolean isHideTag) {
		// Set before the connectivity check, so onRetry after noInternet re-submits through the
		// done button.
		state = STATE_EDIT_TAG;
		if (HttpUtils.isHasNetworkConnection(mContext)) {
			byte[] byteArray = null;
			// The image is JPEG at quality 100 and is sent only after a new picture was chosen.
			if (changeBitmap)
				byteArray = BitmapUtils.getByteArrayFromBitmap(getBitmap(), Bitmap.CompressFormat.JPEG, 100);
			String postId = getIntent().getStringExtra(POST_ID);
			// This dialog has no cancel listener, so the edit request cannot be stopped through
			// onCancel.
			pDialog = ToolProgressDialog.show(mContext);
			pHandler.editProduct(accessToken, postId, category, type, topic, description, contact, price, discount,
					lat, lng, startDate, stopDate, metaTag, isHideTag, byteArray);
		} else
			noInternet();
	}
	
	@Override
	protected void onFinishLoadCategory() {
		setData(productHolder);
	}

	@Override
	public void onAction(ApiAction event) {
		if (event.isSource("getProductByID")) {
			pDialog.dismiss();
			// Cleared once the load reply arrives, so a later cancel has nothing to stop.
			stopListener = null;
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
				TabGroupActivity activity = (TabGroupActivity) mContext;
				// The child activity below the current one is removed; for example, with three
				// children, index 1 is dropped. The response url is then inflated.
				activity.removeChildActivity(activity.getChildActivitySize() - 2);
				DataReader reader = event.getDataReader();
			  	Log.d("URL:::= "+reader.getTableData("url"));
			  	LayoutDynamicInflater lInflater = new LayoutDynamicInflater(activity, reader.getTableData("url"));
			  	lInflater.inflat();
			} else
				showAlert(event.getError());
		}
	}

	@Override
	public void onGetPicture(Uri uri, Bitmap bitmap) {
		if (bitmap != null)
			changeBitmap = true;
		super.onGetPicture(uri, bitmap);
	}

	/**
	 * Shared fields come first, and changeLocation runs only after markLat and markLon hold the
	 * loaded coordinates. Types 1 and 5 fill the product fields; type 2 fills the promotion fields
	 * and dates.
	 */
	protected void setData(ProductHolder data) {
		setType(data.getType());
		setCategoty(data.getCategoryId());
		markLat = data.getLat();
		markLon = data.getLong();
		changeLocation();
		setTextToEditText(R.id.tag_layout_edittext_keyword, data.getMetaTag());
		setBooleanToCheckBox(R.id.tag_layout_checkbox_hidetag, data.isHideTag());

		switch (data.getType()) {
		case 1:
		case 5:
			setTextToEditText(R.id.product_tag_layout_edittext_name, data.getTopic());
			setTextToEditText(R.id.product_tag_layout_edittext_detail, data.getDescription());
			setTextToEditText(R.id.product_tag_layout_edittext_full_price, data.getPrice() + "");
			setTextToEditText(R.id.product_tag_layout_edittext_discount_price, data.getDiscount() + "");
			break;
		case 2:
			setTextToEditText(R.id.promotion_tag_layout_edittext_name, data.getTopic());
			setTextToEditText(R.id.promotion_tag_layout_edittext_detail, data.getDescription());
			// Dates are parsed as yyyy-MM-dd. If either one fails to parse, both start and stop
			// fall back to the current time, even when the start parsed.
			String strStartDate = data.getStartDate();
			String strStopDate = data.getEndDate();
			Date startDate, stopDate;
			try {
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				startDate = format.parse(strStartDate);
				stopDate = format.parse(strStopDate);
			} catch (ParseException e) {
				startDate = stopDate = new Date(); 
				e.printStackTrace();
			}
			// Calendar.MONTH is zero-based, so a March date stores 2 in the month fields; day and
			// year are stored as read.
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(startDate);
			promotionStartDayInMonth = calendar.get(Calendar.DATE);
			promotionStartMonth = calendar.get(Calendar.MONTH);
			promotionStartYear = calendar.get(Calendar.YEAR);
			calendar.setTime(stopDate);
			promotionStopDayInMonth = calendar.get(Calendar.DATE);
			promotionStopMonth = calendar.get(Calendar.MONTH);
			promotionStopYear = calendar.get(Calendar.YEAR);
			
			// The visible date texts are built from the same Date objects that produced the stored
			// fields, so they match.
			setTextToTextView(R.id.promotion_tag_layout_textview_start_date,
					getDateFormat(startDate));
			setTextToTextView(R.id.promotion_tag_layout_textview_stop_date,
					getDateFormat(stopDate));
			break;
		}
	}

	@Override
	protected void onInitTagTypeLayout() {
		// Shows the tag type text view that onUpdateTagType fills from productHolder.
		findViewById(R.id.tag_layout_textview_tag_type).setVisibility(View.VISIBLE);
	}

	@Override
	protected void onUpdateTagType() {
		// Reads productHolder, so this must run only after a successful load.
		ViewUtils.setTextToTextView(this, R.id.tag_layout_textview_tag_type, productHolder.getTypeName());
	}
	
	@Override
	public void onRetry() {
		// Repeats the pending step: a fresh load, or a simulated done click that reads the form
		// again.
		switch (state) {
		case STATE_LOAD_PRODUCT:
			loadProduct();
			break;
		case STATE_EDIT_TAG:
			onClick(doneBtn);
			break;
		}
	}
}
