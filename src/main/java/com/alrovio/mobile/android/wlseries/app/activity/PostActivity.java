/*
 * Base screen for composing a product post, either a sale or a want-to-buy request, that
 * subclasses complete with their own buttons and upload step. onCreate builds the form. It then
 * pulls a preview bitmap and two category arrays out of StoreDataForActivityManager, using the
 * integer ids given in the intent. Subclasses then call setType, setCategoty and updateSpinner to
 * fill the form in. Tapping the map or the image opens another screen for a result, and
 * handleActivityResult writes the chosen location or edited picture back into markLat, markLon and
 * postImageView. On submit, workOnWantToSell or workOnWantToBuy checks the type-specific fields,
 * workOn checks contact and location, and doWork receives everything.
 */
package com.alrovio.mobile.android.wlseries.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.app.ToolAlertDialog;
import com.cyneno.android.tool.app.ToolProgressDialog;
import com.cyneno.android.tool.data.StoreDataForActivityManager;
import com.cyneno.android.tool.os.UIHandler;
import com.cyneno.android.tool.ui.dialog.picturegetter.PictureGetter;
import com.cyneno.android.tool.ui.dialog.picturegetter.PictureGetterManager;
import com.cyneno.android.tool.utils.ViewUtils;
import com.cyneno.android.tool.widget.LazyImageView;
import com.alrovio.mobile.android.wlseries.PhotoEffectActivity;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.app.dialog.WLPictureGetterCropOption;
import com.alrovio.mobile.android.wlseries.data.ProductTypeList;
import com.alrovio.mobile.android.wlseries.data.holder.CategoryHolder;
import com.alrovio.mobile.android.wlseries.data.holder.ShopCategoryHolder;
import com.alrovio.mobile.android.wlseries.ui.NativeTitleBar;
import com.alrovio.mobile.android.wlseries.ui.RetryInternetLayout;

public abstract class PostActivity extends Activity implements AdapterView.OnItemSelectedListener, View.OnClickListener,
		PictureGetter.PictureGetterListener, HandleResultActivity, RetryInternetLayout.RetryInternetListener, ProductTypeList {

	public static final String ACCESS_TOKEN = "access_token";

	public static final String IMAGE_VIEW = "image_view";

	/**
	 * Message codes passed to postProductHandler; each selects one branch of onHandlerMessage.
	 */
	private static final int UPDATE_SPINNER = 0;

	private static final int FINISH_ACTIVITY = 1;

	/**
	 * Request codes for the map and photo-effect screens; handleActivityResult switches on them,
	 * so the two values must stay distinct.
	 */
	private static final int REQUEST_MARK_LOCATION = 0;

	private static final int REQUEST_CODE_FOR_PHOTO_EFFECT = 1;

	private Spinner categorySpinner;

	private LazyImageView postImageView;

	private LinearLayout detailLayout, wantToBuyLayout, productDetailLayout;

	private LinearLayout mapLayout;

	private TextView locationTextView;

	private LayoutInflater mInflater;

	protected Activity mContext;

	/**
	 * Its index order is the spinner's item order, which workOnWantToBuy and workOnWantToSell rely
	 * on when turning the selected position back into a category id.
	 */
	protected CategoryHolder[] catHolderList;

	protected ShopCategoryHolder[] shopCatHolderList;

	/**
	 * Store keys read from the intent, kept so onDestroy removes the same entries it read.
	 */
	private int catListId, shopCatListId;

	/**
	 * -1 means no location is chosen yet; workOn refuses to post and changeLocation shows "Map"
	 * while either coordinate is still -1.
	 */
	protected double markLat = -1;

	protected double markLon = -1;

	/**
	 * Never created in this class; the FINISH_ACTIVITY branch dismisses it only when a subclass
	 * has set it.
	 */
	protected ToolProgressDialog pDialog;

	protected PostProductHandler postProductHandler;

	/**
	 * Set through setType and sent to doWork as the post type; initDetailLayout treats 3 as a sale
	 * and 4 as a want-to-buy request.
	 */
	private int currentPostType;

	private RetryInternetLayout retryLayout;

	private NativeTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = PostActivity.this;
		Log.d("POSTACTIVITYYYYYYYYYYYYYYYYYYYYYYYYYYYYY getParent() = " + getParent());
		// when hosted inside a parent activity, dialogs and results go through the parent
		if (getParent() != null)
			mContext = getParent();
		Log.d("POSTACTIVITYYYYYYYYYYYYYYYYYYYYYYYYYYYYY = " + mContext.getClass());
		// The retry layout is taken from the inflated view before setContentView, and this
		// activity receives its retry callbacks.
		View view = LayoutInflater.from(mContext).inflate(R.layout.post_retry_layout, null);
		retryLayout = (RetryInternetLayout) view
				.findViewById(R.id.post_retry_layout_retryinternetlayout_retrylayout);
		retryLayout.setRetryInternetListener(this);
		setContentView(view);

		categorySpinner = (Spinner) findViewById(R.id.post_layout_spinner_category);
		postImageView = (LazyImageView) findViewById(R.id.post_layout_lazyimageview_viewimage);
		detailLayout = (LinearLayout) findViewById(R.id.post_layout_linearlayout_detail);
		mapLayout = (LinearLayout) findViewById(R.id.post_layout_linearlayout_map);
		locationTextView = (TextView) findViewById(R.id.post_layout_textview_location);
		titleBar = (NativeTitleBar) findViewById(R.id.post_retry_layout_titlebar);

		// Images are expected at 320 by 320, the same size as the crop option in onClick, and a
		// load may take up to 3 * 60 * 1000 = 180000 ms.
		postImageView.setExpectWidth(320);
		postImageView.setExpectHeight(320);
		postImageView.setTimeOut(3 * 60 * 1000);
		postImageView.setOnClickListener(this);
		mapLayout.setOnClickListener(this);
		Intent intent = getIntent();
		// The preview bitmap comes by store id rather than inside the intent; its entry is removed
		// right after reading, so the id works once, and -1 means none was sent.
		int imageBitmapId = intent.getIntExtra(IMAGE_VIEW, -1);
		if (imageBitmapId != -1) {
			Bitmap bitmap = (Bitmap) StoreDataForActivityManager.getInstance().get(imageBitmapId);
			StoreDataForActivityManager.getInstance().remove(imageBitmapId);
			postImageView.setImageBitmap(bitmap);
		}
		mInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		// onInitButtonLayout runs before postProductHandler and the category arrays are set, so
		// subclass code in it must not use them.
		onInitButtonLayout();
		postProductHandler = new PostProductHandler();
		catListId = intent.getIntExtra("category_list", -1);
		shopCatListId = intent.getIntExtra("shop_category_list", -1);
		// Both category arrays are looked up by the ids from the intent and removed when the
		// screen is destroyed for good; when an id is -1, the array field can end up null and the
		// spinner and category code will fail on it.
		catHolderList = (CategoryHolder[]) StoreDataForActivityManager.getInstance().get(catListId);
		shopCatHolderList = (ShopCategoryHolder[]) StoreDataForActivityManager.getInstance()
				.get(shopCatListId);
	}

	@Override
	protected void onDestroy() {
		// The category lists stay in the store while the screen is made anew.
		if (!isChangingConfigurations()) {
			StoreDataForActivityManager.getInstance().remove(catListId);
			StoreDataForActivityManager.getInstance().remove(shopCatListId);
		}
		super.onDestroy();
	}

	protected void noInternet() {
		retryLayout.showRetry();
	}

	protected void setTitleBar(String title) {
		titleBar.setTitle(title);
	}

	/**
	 * The spinner is rebuilt in the handler's UPDATE_SPINNER branch, so catHolderList must already
	 * be loaded when this is called.
	 */
	protected void updateSpinner() {
		postProductHandler.sendMessage(UPDATE_SPINNER);
	}

	/**
	 * The handler's FINISH_ACTIVITY branch dismisses pDialog, if any, and then finishes.
	 */
	protected void finishActivity() {
		postProductHandler.sendMessage(FINISH_ACTIVITY);
	}

	protected void showAlert(String message) {
		ToolAlertDialog.alert(mContext, message);
	}

	protected void loadProductImage(String url) {
		postImageView.setUrl(url);
		postImageView.reload();
	}

	protected void setType(int type) {
		currentPostType = type;
		initDetailLayout(type);
	}

	protected void setCategoty(int category) {
		// Every entry is checked, so if several share the id the last one is selected; with no
		// match the spinner keeps its current selection.
		for (int i = 0; i < catHolderList.length; i++) {
			if (catHolderList[i].getCategoryId() == category)
				categorySpinner.setSelection(i);
		}
	}

	private void initDetailLayout(int type) {
		// The old detail form is removed first so detailLayout holds one type's fields at a time;
		// the new form is inflated fresh, so text typed into the old one is lost.
		if (detailLayout.getChildCount() > 0)
			detailLayout.removeAllViews();
		View insertView = null;

		switch (type) {
		case 3: // want to sell
			productDetailLayout = (LinearLayout) mInflater.inflate(R.layout.product_tag_layout, null,
					false);
			insertView = productDetailLayout;
			break;
		case 4: // want to buy
			wantToBuyLayout = (LinearLayout) mInflater.inflate(R.layout.want_to_buy_post_layout, null,
					false);
			insertView = wantToBuyLayout;
			break;
		default:
			break;
		}
		detailLayout.addView(insertView);
	}

	protected void workOnWantToBuy() {
		// The spinner position indexes catHolderList directly, and a category id of -1 counts as
		// no category chosen.
		int categoryId = catHolderList[categorySpinner.getSelectedItemPosition()].getCategoryId();
		String title = getTextFromEditText(R.id.want_to_buy_post_layout_edittext_subject);
		String description = getTextFromEditText(R.id.want_to_buy_post_layout_edittext_detail);
		if (categoryId == -1)
			showAlert("Please choose category");
		else if (title == null || title.length() == 0)
			showAlert("Please insert subject");
		else if (description == null || description.length() == 0)
			showAlert("Please insert detail");

		else {
			// A want-to-buy post has no price fields, so 0 is sent for both price and discount.
			double price = 0;
			double discount = 0;
			workOn(categoryId, title, description, price, discount);
		}
	}

	protected void workOnWantToSell() {
		int categoryId = catHolderList[categorySpinner.getSelectedItemPosition()].getCategoryId();
		String title = getTextFromEditText(R.id.product_tag_layout_edittext_name);
		String priceString = getTextFromEditText(R.id.product_tag_layout_edittext_full_price);
		String discountString = getTextFromEditText(R.id.product_tag_layout_edittext_discount_price);
		String description = getTextFromEditText(R.id.product_tag_layout_edittext_detail);

		// Checks run in order and only the first failure is shown; an empty name together with an
		// empty price alerts only about the name.
		if (categoryId == -1)
			showAlert("Please choose category");
		else if (title == null || title.length() == 0)
			showAlert("Please insert product name");
		else if (description == null || description.length() == 0)
			showAlert("Please insert product description");
		else if (priceString == null || priceString.length() == 0)
			showAlert("Please insert full price");
		else if (discountString == null || discountString.length() == 0)
			showAlert("Please insert discount price");
		else {
			// The fields are checked for being empty, then for being numbers.
			double price, discount;
			try {
				// For example "1200" parses to 1200.0, while "1,200" throws and the method stops
				// after the alert without calling workOn.
				price = Double.parseDouble(priceString);
				discount = Double.parseDouble(discountString);
			} catch (NumberFormatException e) {
				showAlert("Please insert a valid price");
				return;
			}
			workOn(categoryId, title, description, price, discount);
		}
	}

	protected abstract void onInitButtonLayout();

	protected abstract void doWork(String accessToken, int categoryId, int type, String title,
			String description, double price, double discount, double latCoordinates,
			double lonCoordinates, String imageViewPath, String imageContentType,
			String contactNumber, String tag, boolean flag);

	protected abstract void onFinishLoadCategory();

	protected abstract void onUpdateTagType();

	protected void workOn(int categoryId, String title, String description, double price,
			double discount) {
		String contactNumber = getTextFromEditText(R.id.post_layout_edittext_contact);
		// Contact is checked before location, so with both missing only the contact alert shows.
		if (contactNumber == null || contactNumber.length() == 0)
			showAlert("Please insert your contact");
		else if (markLat == -1 || markLon == -1)
			showAlert("Please tag your location");
		else {
			int type = currentPostType;
			String metaTag = getTextFromEditText(R.id.post_layout_edittext_keyword);
			boolean hideTag = ViewUtils.getBooleanFromCheckBox(this, R.id.post_layout_checkbox_hidetag);
			// The access token is read from the intent on each submit, and doWork gets null for
			// the image path and content type; getBitmap is there for subclasses that need the
			// picture.
			String access_token = getIntent().getStringExtra(ACCESS_TOKEN);
			Log.d("categoryId = " + categoryId);
			Log.d("type = " + type);
			Log.d("title = " + title);
			Log.d("price = " + price);
			Log.d("discount = " + discount);
			Log.d("markLat = " + markLat);
			Log.d("markLon = " + markLon);
			Log.d("metaTag = " + metaTag);
			Log.d("hideTag = " + hideTag);
			doWork(access_token, categoryId, type, title, description, price, discount, markLat,
					markLon, null, null, contactNumber, metaTag, hideTag);
		}
	}

	protected void changeLocation() {
		String txt = "Map";
		// For example lat 13.75 and lon 100.5 show as "13.75, 100.5".
		if (markLat != -1 && markLon != -1)
			txt = markLat + ", " + markLon;
		locationTextView.setText(txt);
	}

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_MARK_LOCATION:
			if (resultCode == RESULT_OK) {
				// Missing extras fall back to -1, which returns the screen to the no-location
				// state.
				markLat = data.getDoubleExtra("mark_lat", -1);
				markLon = data.getDoubleExtra("mark_long", -1);
				changeLocation();
				return true;
			}
			break;
		case REQUEST_CODE_FOR_PHOTO_EFFECT:
			if (resultCode == RESULT_OK) {
				int id = data.getIntExtra("original_bitmap_id", -1);
				// Any load started through loadProductImage is stopped before the edited bitmap is
				// set, and the store entry is then removed so its id is used once.
				postImageView.stopLoad();
				postImageView.setImageBitmap((Bitmap) StoreDataForActivityManager.getInstance().get(id));
				StoreDataForActivityManager.getInstance().remove(id);
				return true;
			}
			break;
		}
		return false;
	}

	/**
	 * Holds the spinner refresh and the closing step; the source code of each message picks the
	 * branch, and every message is reported as handled.
	 */
	class PostProductHandler extends UIHandler {

		@Override
		protected boolean onHandlerMessage(Message msg, int source) {
			switch (source) {
			case UPDATE_SPINNER:
				onUpdateTagType();
				// One label per category in the same order, so spinner position i maps to
				// catHolderList[i].
				String[] catList = new String[catHolderList.length];
				for (int i = 0; i < catHolderList.length; i++) {
					CategoryHolder cHolder = catHolderList[i];
					catList[i] = cHolder.getCategoryName();
				}

				setItemToSpinner(categorySpinner, catList);
				onFinishLoadCategory();
				break;

			case FINISH_ACTIVITY:
				if (pDialog != null)
					pDialog.dismiss();
				finish();
			}
			return true;
		}

		private void setItemToSpinner(Spinner spinner, String[] text) {
			// The closed spinner uses create_tag_spinner_textview for its rows and the open list
			// uses the platform dropdown item layout.
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(mContext,
					R.layout.create_tag_spinner_textview, text);
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spinner.setAdapter(spinnerArrayAdapter);

		}
	}

	protected String getTextFromEditText(int id) {
		// These helpers resolve view ids against this activity, not mContext.
		return ViewUtils.getTextFromEditText(this, id);

	}

	protected void setTextToEditText(int id, String value) {
		ViewUtils.setTextToEditText(this, id, value);
	}

	protected boolean getBooleanFromCheckBox(int id) {
		return ViewUtils.getBooleanFromCheckBox(this, id);
	}

	protected void setBooleanToCheckBox(int id, boolean value) {
		ViewUtils.setBooleanToCheckBox(this, id, value);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// The spinner position is used as the post type, so only positions 3 and 4 choose a detail
		// form.
		initDetailLayout(position);

	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void onClick(View v) {
		// The request is started on mContext, so when the screen sits inside a parent, the result
		// arrives at the parent activity. The current coordinates, -1 when unset, go along.
		if (v.equals(mapLayout)) {
			Intent intent = new Intent(mContext, WLS3MarkPinMapActivity.class);
			intent.putExtra("mark_lat", markLat);
			intent.putExtra("mark_long", markLon);
			mContext.startActivityForResult(intent, REQUEST_MARK_LOCATION);
		} else if (v.equals(postImageView)) {
			WLPictureGetterCropOption cOption = new WLPictureGetterCropOption(320, 320);
			PictureGetterManager.getInstance().openPictureGetter(mContext, cOption,
					true, this);
		}
	}

	@Override
	public void onGetPicture(Uri uri, Bitmap bitmap) {
		if (bitmap != null) {
			// The bitmap's hashCode is the store key, sent as "original_bitmap_id";
			// handleActivityResult reads the returned id under the same extra name. A null bitmap
			// is ignored.
			int id = bitmap.hashCode();
			StoreDataForActivityManager.getInstance().put(id, bitmap);
			Intent intent = new Intent(mContext, PhotoEffectActivity.class);
			intent.putExtra("original_bitmap_id", id);
			mContext.startActivityForResult(intent, REQUEST_CODE_FOR_PHOTO_EFFECT);
		}
	}

	protected Bitmap getBitmap() {
		// Assumes the image view holds a BitmapDrawable; any other drawable makes the cast throw,
		// and no drawable at all fails on null.
		return ((BitmapDrawable) postImageView.getDrawable()).getBitmap();
	}

	protected int getCurrentPostType() {
		// Last value given to setType, or 0 if it was never called.
		return currentPostType;
	}

}
