/*
 * Collects the inputs for a new tag (a picture, a map location, a category and a form chosen by
 * tag type), checks them and passes the result to a subclass through doWork. onCreate builds the
 * screen and takes the category arrays and any starting bitmap from the shared store, using ids
 * sent in the intent. It then calls the subclass hooks onInitTagTypeLayout and onInitButtonLayout.
 * setType swaps the detail form and refills the category spinner. workOnProduct or workOnPromotion
 * checks the form, then workOn requires a location and calls doWork. Bitmaps pass between screens
 * as integer keys into the shared store, and the value -1 marks location, date and category fields
 * that are not set yet.
 */
package com.alrovio.mobile.android.wlseries.app.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.app.ToolAlertDialog;
import com.cyneno.android.tool.app.ToolProgressDialog;
import com.cyneno.android.tool.connection.StopLoadListener;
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

abstract public class TagActivity extends Activity implements View.OnClickListener, 
	PictureGetter.PictureGetterListener, HandleResultActivity, DialogInterface.OnCancelListener, RetryInternetLayout.RetryInternetListener, ProductTypeList, LazyImageView.LazyImageViewListener{

	/**
	 * Intent extra keys. IMAGE_VIEW carries a store key for a starting bitmap, not the bitmap
	 * itself.
	 */
	public static final String ACCESS_TOKEN = "access_token";
	public static final String IMAGE_VIEW = "image_view";
	
	/**
	 * Request codes for activities started from mContext. handleActivityResult switches on them.
	 */
	private static final int REQUEST_MARK_LOCATION = 0;
	private static final int REQUEST_CODE_FOR_PHOTO_EFFECT = 1;
	
	/**
	 * Codes sent through postProductHandler. Each one picks a branch in
	 * PostProductHandler.onHandlerMessage.
	 */
	private static final int UPDATE_SPINNER = 0;
	private static final int FINISH_ACTIVITY = 1;

	/**
	 * Dialog ids for showDialog and onCreateDialog.
	 */
	private static final int PROMOTION_START_DATE_DIALOG = 0;
	private static final int PROMOTION_STOP_DATE_DIALOG = 1;
	
	/**
	 * Filled from the shared store in onCreate. Spinner positions index straight into whichever
	 * array matches the current type.
	 */
	protected CategoryHolder[] catHolderList;
	protected ShopCategoryHolder[] shopCatHolderList;
	/**
	 * Store keys for the two category arrays, kept so onDestroy can remove them.
	 */
	private int catListId, shopCatListId;
	/**
	 * The parent activity when this screen is embedded, otherwise this activity. Dialogs, adapters
	 * and startActivityForResult all use it, so results are delivered to the parent.
	 */
	protected Activity mContext;
	private Spinner categorySpinner;
	private LazyImageView productImageView;
	private LinearLayout detailLayout;
	private LinearLayout mapLayout;
	private TextView locationTextView;
	
	private LinearLayout promotionStartDateLayout;
	private LinearLayout promotionStopDateLayout;
	private TextView promotionStartDateTextView;
	private TextView promotionStopDateTextView;
	
	private LinearLayout promotionDetailLayout;
	private LinearLayout productDetailLayout;
	private LayoutInflater mInflater;
	private NativeTitleBar titleBar;
	protected ToolProgressDialog pDialog;
	protected StopLoadListener stopListener;
	private RetryInternetLayout retryLayout;
	protected PostProductHandler postProductHandler;
	
	/**
	 * -1 means no location chosen. changeLocation and workOn treat it that way, so an actual
	 * coordinate of -1 counts as unset.
	 */
	protected double markLat = -1;
	protected double markLon = -1;
	
	/**
	 * Fixed once in onCreate. Promotion dates are checked against it.
	 */
	private Date currentDate;
	
	private SimpleDateFormat showDateFormat;
	private SimpleDateFormat postDateFormat;
	
	/**
	 * Promotion date parts in Calendar form with a zero-based month, or -1 until a date picker
	 * sets them. initDetailLayout resets them all to -1 for type 2.
	 */
	protected int promotionStopYear;
	protected int promotionStartYear;
	protected int promotionStopMonth;
	protected int promotionStartMonth;
	protected int promotionStopDayInMonth;
	protected int promotionStartDayInMonth;
	
	/**
	 * Set only by setType. It chooses the category array, the form and the checks in
	 * workOnProduct.
	 */
	private int currentTagType;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mContext = this;
		// When the screen is hosted inside a parent activity, the parent is used as the context
		// for dialogs and for launching other screens.
		if(getParent() != null){
			mContext = getParent();
		}
		currentDate = getCurrentDate();
		mInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		
		// The content view is the retry wrapper layout. The finds that follow assume the tag form
		// is inside that inflated tree.
		View viewToLoad = LayoutInflater.from(mContext).inflate(R.layout.tag_retry_layout, null);
        retryLayout = (RetryInternetLayout)viewToLoad.findViewById(R.id.tag_retry_layout_retryinternetlayout_retrylayout);
        retryLayout.setRetryInternetListener(this);
        setContentView(viewToLoad);
		
		showDateFormat = new SimpleDateFormat("EEE, MMM dd");
		postDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		categorySpinner = (Spinner) findViewById(R.id.tag_layout_spinner_category);
		productImageView = (LazyImageView) findViewById(R.id.tag_layout_lazyimageview_viewimage);
		detailLayout = (LinearLayout) findViewById(R.id.tag_layout_linearlayout_tag_detail);
		mapLayout = (LinearLayout) findViewById(R.id.tag_layout_linearlayout_map);
		locationTextView = (TextView) findViewById(R.id.tag_layout_textview_location);
		titleBar = (NativeTitleBar) findViewById(R.id.tag_retry_layout_titlebar);
		
		// 320 by 320 matches the crop size requested in onClick when a new picture is picked.
		productImageView.setExpectWidth(320);
		productImageView.setExpectHeight(320);
		productImageView.setTimeOut(180000);
		productImageView.setLazyImageViewListener(this);
		
		postProductHandler = new PostProductHandler();
		
		productImageView.setOnClickListener(this);
		mapLayout.setOnClickListener(this);

		Intent intent = getIntent();
		int imageViewId = intent.getIntExtra(IMAGE_VIEW, -1);
		if (imageViewId != -1) {
			// The bitmap is read and then removed from the store, so the key is used once only.
			Bitmap bm = (Bitmap) StoreDataForActivityManager.getInstance().get(imageViewId);
			StoreDataForActivityManager.getInstance().remove(imageViewId);
			productImageView.setImageBitmap(bm);
		}
		
		// The subclass hooks run after the views and handler exist but before the category arrays
		// are loaded. Code in them should not touch catHolderList or shopCatHolderList.
		onInitTagTypeLayout();
		
		onInitButtonLayout();
		
		catListId = intent.getIntExtra("category_list", -1);
		shopCatListId = intent.getIntExtra("shop_category_list", -1);
		// A missing extra gives -1 as the key. Whatever the store returns for -1, null or
		// otherwise, is cast and kept. The lists are removed when the screen is destroyed for good.
		catHolderList = (CategoryHolder[]) StoreDataForActivityManager.getInstance().get(catListId);
		shopCatHolderList = (ShopCategoryHolder[]) StoreDataForActivityManager.getInstance().get(shopCatListId);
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
	
	protected abstract void onInitButtonLayout();
	protected abstract void onInitTagTypeLayout();
	
	protected void noInternet(){
		retryLayout.showRetry();
	}
	
	protected void setTitleBar(String text){
		titleBar.setTitle(text);
	}
	
	protected abstract void onUpdateTagType();
	protected abstract void onFinishLoadCategory();
	
	/**
	 * The spinner update and finish are both handed to postProductHandler rather than run
	 * directly.
	 */
	protected void updateSpinner(){
		postProductHandler.sendMessage(UPDATE_SPINNER);
	}
	
	protected void finishActivity(){
		postProductHandler.sendMessage(FINISH_ACTIVITY);
	}
	
	protected void showAlert(String error){
		ToolAlertDialog.alert(mContext, error);
	}
	
	/**
	 * Shows "Map" until both coordinates are set. After that it shows "lat, lon" using default
	 * double formatting.
	 */
	protected void changeLocation(){
		String title = "Map";
		if(markLat != -1 && markLon != -1){
			title = markLat + ", " + markLon;
		}
		locationTextView.setText(title);
	}
	
	protected void loadProductImage(String url){
		productImageView.setUrl(url);
		productImageView.reload();
	}
	
	/**
	 * Order matters: the detail form is rebuilt first, then the spinner is filled from the array
	 * for this type.
	 */
	protected void setType(int type){
		Log.d("TagActivity setType = " + type);
		currentTagType = type;
		initDetailLayout(type);
		changeCategory(type);
	}
	
	/**
	 * Type 5 searches the shop category array and every other type searches the general one. The
	 * loop scans the whole array, so with duplicate ids the last match is selected. With no match
	 * the current selection is kept.
	 */
	protected void setCategoty(int category){
		if(currentTagType != 5){
			for (int i = 0; i < catHolderList.length; i++) {
				if(catHolderList[i].getCategoryId() == category){
					categorySpinner.setSelection(i);
				}
			}
		}
		else{
			for (int i = 0; i < shopCatHolderList.length; i++) {
				if(shopCatHolderList[i].getCategoryId() == category){
					categorySpinner.setSelection(i);
				}
			}
		}
	}
	
	protected Bitmap getBitmap(){
		// Works only while the image view holds a BitmapDrawable. Any other drawable fails the
		// cast.
		return ((BitmapDrawable)productImageView.getDrawable()).getBitmap();
	}
	
	protected int getCurrentTagType(){
		return currentTagType;
	}
	
	protected String getTextFromEditText(int id){
		return ViewUtils.getTextFromEditText(this, id);
	}
	
	protected void setTextToEditText(int id, String text){
		ViewUtils.setTextToEditText(this, id, text);
	}
	
	protected void setTextToTextView(int id, String text){
		ViewUtils.setTextToTextView(this, id, text);
	}
	
	protected boolean getBooleanFromCheckBox(int id){
		return ViewUtils.getBooleanFromCheckBox(this, id);
	}
	
	protected void setBooleanToCheckBox(int id, boolean check){
		ViewUtils.setBooleanToCheckBox(this, id, check);
	}
	
	private void initDetailLayout(int type){
		// Any previous form is dropped, so text typed into it is lost when the type changes.
		if(detailLayout.getChildCount() > 0){
			detailLayout.removeAllViews();
		}
		
		View layoutToInsert = null;
		
		switch (type) {
			case 5 :
				case 1 :
				case 3 :
					// Types 1, 3 and 5 share one product form.
					productDetailLayout = (LinearLayout) mInflater.inflate(R.layout.product_tag_layout, null, false);
					// only type 3 shows the contact field
					if(type == 3){
						ViewUtils.setViewVisible(productDetailLayout, R.id.product_tag_layout_linearlayout_contact);
					}
					else{
						ViewUtils.setViewGone(productDetailLayout, R.id.product_tag_layout_linearlayout_contact);
					}
					layoutToInsert = productDetailLayout;
					break;
			case 2 :
				// Type 2 gets the promotion form. Its date views are looked up again and the date
				// fields are reset, so dates chosen for an earlier form do not carry over.
				promotionDetailLayout = (LinearLayout) mInflater.inflate(R.layout.promotion_tag_layout, null, false);
				promotionStartDateLayout = (LinearLayout) promotionDetailLayout.findViewById(R.id.promotion_tag_layout_linearlayout_promotion_start_date);
				promotionStopDateLayout = (LinearLayout) promotionDetailLayout.findViewById(R.id.promotion_tag_layout_linearlayout_promotion_stop_date);
				promotionStartDateTextView = (TextView) promotionDetailLayout.findViewById(R.id.promotion_tag_layout_textview_start_date);
				promotionStopDateTextView = (TextView) promotionDetailLayout.findViewById(R.id.promotion_tag_layout_textview_stop_date);
				
				promotionStopYear = -1;
				promotionStartYear = -1;
				promotionStopMonth = -1;
				promotionStartMonth = -1;
				promotionStopDayInMonth = -1;
				promotionStartDayInMonth = -1;
				
				promotionStartDateLayout.setOnClickListener(this);
				promotionStopDateLayout.setOnClickListener(this);
				layoutToInsert = promotionDetailLayout;
				break;
			default:
				break;
		}
		detailLayout.addView(layoutToInsert);
	}
	
	protected void workOnProduct(){
		// Stays -1 for any type other than 1, 3 or 5, which then stops at the "choose category"
		// check.
		int categoryId = -1;
		switch(currentTagType){
			case 1 :
			case 3 :
				categoryId = catHolderList[categorySpinner.getSelectedItemPosition()].getCategoryId();
				break;
			case 5 :
				categoryId = shopCatHolderList[categorySpinner.getSelectedItemPosition()].getCategoryId();
				break;
		}
		
		// These ids belong to the product form, so this method assumes setType was called with 1,
		// 3 or 5.
		String title = getTextFromEditText(R.id.product_tag_layout_edittext_name);
		String price = getTextFromEditText(R.id.product_tag_layout_edittext_full_price);
		String discount = getTextFromEditText(R.id.product_tag_layout_edittext_discount_price);
		String description = getTextFromEditText(R.id.product_tag_layout_edittext_detail);
		
		if(categoryId == -1){
			showAlert("Please choose category");
			return;
		}
		// Checks run in a fixed order and stop at the first failure, so the user sees one message
		// at a time.
		if(title == null || title.length() == 0){
			showAlert("Please insert product name");
			return;
		}
		if(description == null || description.length() ==  0){
			showAlert("Please insert product description");
			return;
		}
		if(price == null || price.length() == 0){
			showAlert("Please insert full price");
			return;
		}
		if(discount == null || discount.length() == 0){
			showAlert("Please insert discount price");
			return;
		}
		
		// Prices are parsed only after both fields are known to be non-empty. Text that is not a
		// number shows a message. A discount equal to the full price is accepted.
		double p, d;
		try{
			p = Double.parseDouble(price);
			d = Double.parseDouble(discount);
		}catch(NumberFormatException e){
			showAlert("Please insert a valid price");
			return;
		}
		if(d > p){
			showAlert("Please discount price must less then full price");
			return;
		}
		
		String contact = null;
		// Contact is required only for type 3, the same type whose form shows the contact field.
		if(currentTagType == 3){
			contact = getTextFromEditText(R.id.product_tag_layout_edittext_contact);
			if(contact == null || contact.length() == 0){
				showAlert("Please insert contact");
				return;
			}
		}
		
		// Product posts send no dates.
		String startDate = null;
		String stopDate = null;
		
		workOn(categoryId, title, description,  p, d, startDate, stopDate, contact);
	}
	
	protected void workOnPromotion(){
		// The general category array is used here whatever the type. The -1 check below therefore
		// applies only if a stored category id is itself -1.
		int categoryId = catHolderList[categorySpinner.getSelectedItemPosition()].getCategoryId();
		String title = getTextFromEditText(R.id.promotion_tag_layout_edittext_name);
		String description = getTextFromEditText(R.id.promotion_tag_layout_edittext_detail);
		
		if(categoryId == -1){
			showAlert("Please choose category");
			return;
		}
		if(title == null || title.length() == 0){
			showAlert("Please insert promotion name");
			return;
		}
		if(description == null || description.length() ==  0){
			showAlert("Please insert promotion description");
			return;
		}

		// Only the day field is tested, because each date listener sets year, month and day
		// together.
		if(promotionStartDayInMonth == -1){
			showAlert("Please choose promotion start date");
			return;
		}
		
		if(promotionStopDayInMonth == -1){
			showAlert("Please choose promotion stop date");
			return;
		}
		
		// Each Date takes the chosen year, month and day but the time of day at which getDate
		// runs. Because that is later than currentDate, choosing today still passes the not-before
		// check.
		Date startDate = getPromotionStartDate();
		Date stopDate = getPromotionStopDate();
		
		Log.d("promotionStartYear = " + promotionStartYear);
		Log.d("promotionStopYear = " + promotionStopYear);
		Log.d("startDate = " + startDate);
		Log.d("stopDate = " + stopDate);
		Log.d("currentDate = " + currentDate);
		Log.d("startDate.before(currentDate) = " + startDate.before(currentDate));
		Log.d("stopDate.before(currentDate) = " + stopDate.before(currentDate));
		Log.d("startDate.after(stopDate) = " + startDate.after(stopDate));
		
		// Rejects a start or stop before today and a start after the stop. Start and stop on the
		// same day pass.
		if(startDate.before(currentDate) || stopDate.before(currentDate) || startDate.after(stopDate)){
			showAlert("Invalid promotion duration");
			return;
		}
		
		// The yyyy-MM-dd strings go to the subclass. The EEE, MMM dd format is only used for what
		// the screen shows.
		String sDate = postDateFormat.format(startDate);
		String eDate = postDateFormat.format(stopDate);
		
		// Promotion posts send a price and discount of zero and no contact.
		workOn(categoryId, title, description, 0, 0, sDate, eDate, null);
	}
	
	private Date getPromotionStopDate(){
		return getDate(promotionStopYear, promotionStopMonth, promotionStopDayInMonth);
	}
	
	private String getPromotionStopDateFormat(){
		return getDateFormat(getPromotionStopDate());
	}
	
	private Date getPromotionStartDate(){
		return getDate(promotionStartYear, promotionStartMonth, promotionStartDayInMonth);
	}
	
	private String getPromotionStartDateFormat(){
		return getDateFormat(getPromotionStartDate());
	}
	
	private Date getCurrentDate(){
		Calendar c = Calendar.getInstance();
		return getDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
	}
	
	/**
	 * Calendar.set changes year, month and day but keeps the current time of day. The month is
	 * zero-based, and out-of-range values roll over under the default lenient Calendar.
	 */
	private Date getDate(int year, int month, int day){
		Calendar c = Calendar.getInstance();
		c.set(year, month, day);
		return c.getTime();
	}
	
	protected String getDateFormat(Date date){
		return showDateFormat.format(date);
	}
	
	protected void workOn(int categoryId, String title, String description, double price, double discount, String startDate, String stopDate, String contact){
		// Location is checked last, after the type-specific checks, so its message appears only
		// once the form is otherwise valid.
		if(markLat == -1 || markLon == -1){
			showAlert("Please tag your location");
			return;
		}
		
		// The access token comes from this activity's own launch intent.
		String accessToken = getIntent().getStringExtra(ACCESS_TOKEN);
		String metaTag = getTextFromEditText(R.id.tag_layout_edittext_keyword);
		boolean hideTag = ViewUtils.getBooleanFromCheckBox(this, R.id.tag_layout_checkbox_hidetag);
		
		Log.d("categoryId = " + categoryId);
		Log.d("type = " + currentTagType);
		Log.d("title = " + title);
		Log.d("price = " + price);
		Log.d("discount = " + discount);
		Log.d("markLat = " + markLat);
		Log.d("markLon = " + markLon);
		Log.d("startDate = " + startDate);
		Log.d("stopDate = " + stopDate);
		Log.d("contact = " + contact);
		Log.d("metaTag = " + metaTag);
		Log.d("hideTag = " + hideTag);
		doWork(accessToken, categoryId, currentTagType, title, description, price, discount, markLat, markLon, startDate, stopDate, contact, metaTag, hideTag);
	}
	
	protected abstract void doWork(String accessToken, int categoryId, int type, String title, String detail, double price, double discount, double markLat, double markLon, String startDate, String stopDate, String contact,
			String metaTag, boolean isHideTag);
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		int year;
		int month;
		int day;
		Calendar c = Calendar.getInstance();
		switch(id){
		case PROMOTION_START_DATE_DIALOG:
			// With no date chosen yet, the picker opens on today. Otherwise it opens on the stored
			// date.
			if(promotionStartDayInMonth == -1){
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
			}
			else{
				year = promotionStartYear;
				month = promotionStartMonth;
				day = promotionStartDayInMonth;
			}
			
			dialog = new DatePickerDialog(mContext, startDateSetListener,
                    year, month,
                    day);
			break;
		case PROMOTION_STOP_DATE_DIALOG:
			if(promotionStopDayInMonth == -1){
				year = c.get(Calendar.YEAR);
				month = c.get(Calendar.MONTH);
				day = c.get(Calendar.DAY_OF_MONTH);
			}
			else{
				year = promotionStopYear;
				month = promotionStopMonth;
				day = promotionStopDayInMonth;
			}
			
			dialog = new DatePickerDialog(mContext, stopDateSetListener,
                    year, month,
                    day);
			break;
		}
		return dialog;
	}
	
	/**
	 * Stores the picked start date and shows it with the short display format. Validation waits
	 * until workOnPromotion.
	 */
	private DatePickerDialog.OnDateSetListener startDateSetListener =
            new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, 
                              int monthOfYear, int dayOfMonth) {
            promotionStartDayInMonth = dayOfMonth;
            promotionStartMonth = monthOfYear;
            promotionStartYear = year;
            promotionStartDateTextView.setText(getPromotionStartDateFormat());
        }
    };
    
    private DatePickerDialog.OnDateSetListener stopDateSetListener =
        new DatePickerDialog.OnDateSetListener() {

    	public void onDateSet(DatePicker view, int year, 
    			int monthOfYear, int dayOfMonth) {
    		promotionStopDayInMonth = dayOfMonth;
    		promotionStopMonth = monthOfYear;
    		promotionStopYear = year;
    		promotionStopDateTextView.setText(getPromotionStopDateFormat());
    	}
    };
    

	@Override
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			case REQUEST_MARK_LOCATION :
				if(resultCode == RESULT_OK){
					// A missing extra gives -1, which leaves that coordinate unset.
					markLat = data.getDoubleExtra("mark_lat", -1);
					markLon = data.getDoubleExtra("mark_long", -1);
					
					changeLocation();
					return true;
				}
				break;
			case REQUEST_CODE_FOR_PHOTO_EFFECT :
				if(resultCode == Activity.RESULT_OK){
					int id = data.getIntExtra("original_bitmap_id", -1);

					// Stops any pending URL load before showing the edited bitmap, so a late
					// download does not replace it. The store entry is removed once read.
					productImageView.stopLoad();
					productImageView.setImageBitmap((Bitmap)StoreDataForActivityManager.getInstance().get(id));
					StoreDataForActivityManager.getInstance().remove(id);
					return true;
				}
				break;
		}
		
		return false;
	}

	@Override
	public void onClick(View v) {
		// The promotion layouts stay null until a type 2 form is built, so for other types only
		// the map and image branches can match.
		if(v.equals(promotionStartDateLayout)){
			showDialog(PROMOTION_START_DATE_DIALOG);
		}
		else if(v.equals(promotionStopDateLayout)){
			showDialog(PROMOTION_STOP_DATE_DIALOG);
		}
		else if(v.equals(mapLayout)){
			Intent intent = new Intent(mContext, WLS3MarkPinMapActivity.class);
			// The current mark, or -1 when unset, is sent so the map screen can start from it.
			intent.putExtra("mark_lat", markLat);
			intent.putExtra("mark_long", markLon);
			mContext.startActivityForResult(intent, REQUEST_MARK_LOCATION);
		}
		else if(v.equals(productImageView)){
			WLPictureGetterCropOption cOption = new WLPictureGetterCropOption(320, 320);
			// The picked picture comes back through onGetPicture.
			PictureGetterManager.getInstance().openPictureGetter(mContext, cOption, true, this);
		}
	}

	@Override
	public void onGetPicture(Uri uri, Bitmap bitmap) {
		Log.d("Tag activity onGetPicture = " + bitmap);
		if(bitmap != null){
			// The bitmap's hash code is used as the store key. PhotoEffectActivity gets the key
			// under original_bitmap_id and sends a key back under the same name.
			int id = bitmap.hashCode();
			StoreDataForActivityManager.getInstance().put(id, bitmap);
			Intent intent = new Intent(mContext, PhotoEffectActivity.class);
			intent.putExtra("original_bitmap_id", id);
			mContext.startActivityForResult(intent, REQUEST_CODE_FOR_PHOTO_EFFECT);
		}
	}

	@Override
	public void onCancel(DialogInterface di) {
		if(stopListener != null){
			stopListener.stopLoadAll();
		}
	}
	
	protected void setItemToSpinner(Spinner spinner, String[] itemList){
		// The closed spinner uses the app's own text layout and the dropdown uses the platform's
		// standard item layout.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.create_tag_spinner_textview, itemList);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
	}

	private void changeCategory(int type){
		// Type 5 lists shop category names and types 1, 2 and 3 list general category names. Item
		// i matches holder i in the array, which is what workOnProduct and setCategoty rely on.
		switch (type) {
			case 5 :
				String[] scatList = new String[shopCatHolderList.length];
				for (int i = 0; i < shopCatHolderList.length; i++) {
					ShopCategoryHolder scHolder = shopCatHolderList[i];
					scatList[i] = scHolder.getCategoryName();
				}
				setItemToSpinner(categorySpinner, scatList);
				break;
			case 2 :
			case 1 :
			case 3 :
				String[] catList = new String[catHolderList.length];
				for (int i = 0; i < catHolderList.length; i++) {
					CategoryHolder cHolder = catHolderList[i];
					catList[i] = cHolder.getCategoryName();
				}
				setItemToSpinner(categorySpinner, catList);
				break;
		}
	}
	
	@Override
	public void onBitmapLoaded(LazyImageView lView, Bitmap bitmap) {
		
	}
	

	/**
	 * Turns the codes from updateSpinner and finishActivity into calls. It always returns true,
	 * even for a code it does not know.
	 */
	class PostProductHandler extends UIHandler{

		@Override
		protected boolean onHandlerMessage(Message msg, int source) {
			switch(source){
				case UPDATE_SPINNER :
					// The subclass updates the type first and then finishes its category loading.
					onUpdateTagType();
					onFinishLoadCategory();
					break;
				case FINISH_ACTIVITY :
					// Dismisses the subclass's progress dialog, if one is showing, before the
					// activity finishes.
					if(pDialog != null){
						pDialog.dismiss();
					}
					finish();
					break;
			}
			return true;
		}
		
	}
}
