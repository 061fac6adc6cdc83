/*
 * Form for creating a tag for any type other than "buy". The type lists stored by the check step
 * fill a spinner, and picking an entry sets the type from the matching holder. The post button
 * requires a photo, then dispatches on the current tag type to workOnProduct or workOnPromotion.
 * doWork uploads the form and a JPEG of the photo through addProduct. onAction opens the returned
 * url on success or shows the server error on failure.
 */
package com.alrovio.mobile.android.wlseries.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.apihandler.ApiAction;
import com.cyneno.android.tool.apihandler.ApiActionListener;
import com.cyneno.android.tool.app.ToolProgressDialog;
import com.cyneno.android.tool.data.DataReader;
import com.cyneno.android.tool.data.StoreDataForActivityManager;
import com.cyneno.android.tool.utils.BitmapUtils;
import com.cyneno.android.tool.utils.HttpUtils;
import com.alrovio.mobile.android.wlseries.LayoutDynamicInflater;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.data.handler.ProductHandler;
import com.alrovio.mobile.android.wlseries.data.holder.TagTypeHolder;

import alrovio.ad.layout.app.TabGroupActivity;

public class CreateTagActivity extends TagActivity implements
		AdapterView.OnItemSelectedListener, ApiActionListener {

	private ProductHandler pHandler;
	private Spinner typeListSpinner;
	private Button postBtn;
	private TagTypeHolder[] tagTypeHolderList;
	private int tagListId;
	private boolean getImage = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("Create Tag");

		// typeListSpinner must already be set by onInitTagTypeLayout at this point, or this line
		// throws.
		typeListSpinner.setOnItemSelectedListener(this);
		Intent intent = getIntent();
		tagListId = intent.getIntExtra(
				CheckPostTypeActivity.TAG_TYPE_LIST, -1);
		// The stored list is removed when the screen is destroyed for good, so a screen made anew
		// reads it again.
		tagTypeHolderList = (TagTypeHolder[]) StoreDataForActivityManager
				.getInstance().get(tagListId);
		// The array has to be loaded before this, because onUpdateTagType reads its length and
		// names.
		updateSpinner();
		pHandler = new ProductHandler(mContext);
		pHandler.addListener(this);
		int id = intent.getIntExtra("image_view", -1);
		if(id != -1) {
			getImage = true;
		}
	}
	@Override
	protected void onDestroy() {
		// The type list stays in the store while the screen is made anew.
		if (!isChangingConfigurations()) {
			StoreDataForActivityManager.getInstance().remove(tagListId);
		}
		super.onDestroy();
	}

	@Override
	public void onGetPicture(Uri uri, Bitmap bitmap) {
		if (bitmap != null) {
			getImage = true;
		}
		super.onGetPicture(uri, bitmap);
	}

	@Override
	public void onClick(View v) {
		// Without a photo, the alert shows and the method returns before super.onClick. With a
		// photo, the chosen action runs and then super.onClick also runs.
		if (v.equals(postBtn)) {
			if(!getImage) {
				showAlert("Please choose photo");
				return;
			} else {
				// Types 1, 3 and 5 go to workOnProduct and 2 to workOnPromotion. Any other type
				// does nothing here.
				switch (getCurrentTagType()) {
				case 1:
					workOnProduct();
					break;
				case 2:
					workOnPromotion();
					break;
				case 3:
					workOnProduct();
					break;
				case 5:
					workOnProduct();
					break;
				}
			}
		}
		super.onClick(v);
	}

	@Override
	protected void onInitButtonLayout() {
		postBtn = (Button) findViewById(R.id.tag_layout_button_done);
		postBtn.setOnClickListener(this);
	}

	@Override
	protected void doWork(String accessToken, int categoryId, int type,
			String title, String description, double price, double discount,
			double latitude, double longitude, String startDate,
			String stopDate, String contact, String metaTag,
			boolean is_contact_hidden) {

		// With no network nothing is sent, and noInternet handles it.
		if (HttpUtils.isHasNetworkConnection(mContext)) {
			byte[] userFile = BitmapUtils.getByteArrayFromBitmap(getBitmap(),
					Bitmap.CompressFormat.JPEG, 100);
			pDialog = ToolProgressDialog.show(mContext);
			pHandler.addProduct(accessToken, categoryId, type, title,
					description, contact, price, discount, latitude, longitude,
					startDate, stopDate, metaTag, is_contact_hidden, userFile);
		} else {
			noInternet();
		}
	}

	@Override
	protected void onFinishLoadCategory() {
	}

	@Override
	public void onItemSelected(AdapterView<?> adpater, View view, int index,
			long arg3) {
		// The spinner position equals the array index, because onUpdateTagType builds the names in
		// array order. For example, picking row 2 sets the id of tagTypeHolderList[2].
		setType(tagTypeHolderList[index].getId());

	}
	
	@Override
	protected void onInitTagTypeLayout() {
		typeListSpinner = (Spinner) findViewById(R.id.tag_layout_spinner_tag_type);
		typeListSpinner.setVisibility(View.VISIBLE);
		typeListSpinner.setOnItemSelectedListener(this);
	}

	@Override
	public void onNothingSelected(AdapterView<?> adpater) {

	}

	@Override
	protected void onUpdateTagType() {
		// There is one name per holder, in the same order, so the spinner rows match the array
		// indexes.
		String[] typeList = new String[tagTypeHolderList.length];
		TagTypeHolder ttHolder;
		for (int i = 0; i < tagTypeHolderList.length; i++) {
			ttHolder = tagTypeHolderList[i];
			typeList[i] = ttHolder.getName();
		}

		setItemToSpinner(typeListSpinner, typeList);

	}

	@Override
	public void onAction(ApiAction event) {
		Log.d("OnActionnnnnnnnnnnn");
		Log.d("event.isSource(ProductHandler.SOURCE_ADD_PRODUCT) = "
				+ event.isSource("addProduct"));
		Log.d("event.isSuccess() = "
				+ event.isSuccess());
		if (event.isSource("addProduct")) {
			pDialog.dismiss();
			// The inherited stopListener is cleared once the request has finished.
			stopListener = null;
			if (event.isSuccess()) {
				DataReader reader = event.getDataReader();
				LayoutDynamicInflater lInflater = new LayoutDynamicInflater(
						(TabGroupActivity) mContext, reader.getTableData("url"));
				lInflater.inflat();
			}else
			{
				// On failure the server's error text is shown as an alert.
				showAlert(event.getError());
			}
		}
	}
	
	@Override
	public void onRetry() {
		// Retrying replays the post button path, photo check included.
		onClick(postBtn);
	}


}
