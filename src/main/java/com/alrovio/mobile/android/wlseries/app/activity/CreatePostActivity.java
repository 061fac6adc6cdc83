/*
 * Form for creating a post, reached when the type extra is "buy". It takes the first tag type from
 * the stored list as its fixed type and will not submit until a photo is present. On the post
 * button it dispatches on the current post type: 3 goes to workOnWantToSell and 4 to
 * workOnWantToBuy. doWork uploads the form and the photo through ProductHandler.addProduct, and
 * onAction closes the progress dialog when the addProduct result arrives. On success it opens the
 * returned url with LayoutDynamicInflater.
 */
package com.alrovio.mobile.android.wlseries.app.activity;

import android.content.DialogInterface;
import android.content.Intent;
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
import com.cyneno.android.tool.data.StoreDataForActivityManager;
import com.cyneno.android.tool.utils.BitmapUtils;
import com.cyneno.android.tool.utils.HttpUtils;
import com.cyneno.android.tool.utils.ViewUtils;
import com.alrovio.mobile.android.wlseries.LayoutDynamicInflater;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.data.handler.ProductHandler;
import com.alrovio.mobile.android.wlseries.data.holder.TagTypeHolder;

import alrovio.ad.layout.app.TabGroupActivity;

public class CreatePostActivity extends PostActivity implements
		ApiActionListener, DialogInterface.OnCancelListener {

	/**
	 * Registered as a listener in onCreate, so addProduct results come back through onAction.
	 */
	private ProductHandler pHandler;
	private Button postBtn;
	private StopLoadListener listener;
	private TagTypeHolder postTypeHolder;
	private int tagListId;
	/**
	 * Becomes true once a picture is chosen or the intent carried an image_view extra. Until then
	 * the post button only shows an alert.
	 */
	private boolean getImage = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitleBar("Create Post");
		
		pHandler = new ProductHandler(mContext);
		pHandler.addListener(this);
		Intent intent = getIntent();
		// Reads the list stored under this id, which is removed when the screen is destroyed for
		// good; a missing entry gives null and the indexing throws.
		tagListId = intent.getIntExtra(CheckPostTypeActivity.TAG_TYPE_LIST, -1);
		// Only the first element is used, so an empty array throws here.
		postTypeHolder = ((TagTypeHolder[]) StoreDataForActivityManager
				.getInstance().get(tagListId))[0];
		
		updateSpinner();
		setType(postTypeHolder.getId());
		// Any image_view value other than the default -1 counts as a photo that is already chosen.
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
		// A null bitmap leaves the flag as it was, so an earlier photo still counts.
		if (bitmap != null) {
			getImage = true;
		}
		super.onGetPicture(uri, bitmap);
	}
	
	@Override
	public void onClick(View v) {
		// Clicks on any other view are passed on to PostActivity.
		if (v.equals(postBtn)) {
			if(!getImage) {
				showAlert("Please choose photo");
			} else {
				// Post types other than 3 and 4 do nothing when the button is pressed.
				switch (getCurrentPostType()) {
				case 3:
					workOnWantToSell();
					break;
				case 4:
					workOnWantToBuy();
					break;
				}
			}
		} else
			super.onClick(v);
	}

	@Override
	protected void onInitButtonLayout() {
		postBtn = (Button) findViewById(R.id.post_layout_button_done);
		postBtn.setOnClickListener(this);
	}

	@Override
	public void onAction(ApiAction event) {
		Log.d("OnActionnnnnnnnnnnn");
		Log.d("event.isSource(ProductHandler.SOURCE_ADD_PRODUCT) = "
				+ event.isSource("addProduct"));
		Log.d("event.isSuccess() = "
				+ event.isSuccess());
		// Only addProduct results are handled. On failure this screen just closes the dialog and
		// shows nothing more.
		if (event.isSource("addProduct")) {
			pDialog.dismiss();
			listener = null;

			if (event.isSuccess()) {
				DataReader reader = event.getDataReader();
				Log.d("URL:::= "+reader.getTableData("url"));
				LayoutDynamicInflater lInflater = new LayoutDynamicInflater(
						(TabGroupActivity) mContext, reader.getTableData("url"));
				lInflater.inflat();
			}
		}

	}

	@Override
	protected void doWork(String accessToken, int categoryId, int type,
			String title, String description, double price, double discount,
			double lat, double lng, String startDate, String stopDate,
			String contact, String metaTag, boolean is_contact_hidden) {

		if (HttpUtils.isHasNetworkConnection(mContext)) {
			// The current bitmap is compressed to JPEG at full quality 100 before upload.
			byte[] userFile = BitmapUtils.getByteArrayFromBitmap(getBitmap(),
					Bitmap.CompressFormat.JPEG, 100);
			// Stored in the inherited pDialog field so that onAction can dismiss it.
			pDialog = ToolProgressDialog.show(mContext);
			pHandler.addProduct(accessToken, categoryId, type, title,
					description, contact, price, discount, lat, lng, startDate,
					stopDate, metaTag, is_contact_hidden, userFile);

		} else {
			noInternet();
		}

	}

	@Override
	protected void onUpdateTagType() {
		// Shows the one fixed type name, with no selection offered.
		ViewUtils.setTextToTextView(this,R.id.post_layout_textview_post_type,
				 postTypeHolder.getName());
	}


	@Override
	protected void onFinishLoadCategory() {
		
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		if(listener!=null)
			listener.stopLoadAll();
	}
	
	@Override
	public void onRetry() {
		onClick(postBtn);
	}
}
