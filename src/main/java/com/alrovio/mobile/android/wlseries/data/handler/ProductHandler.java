/*
 * Builds parameter tables for product API calls and hands each DataReader to ApiCallBack, tagged
 * with its method name. The edit and add calls pass the table with the v3 base, plus a JPEG upload
 * with a 60-second timeout when used. The product, post type and category lookups are fetched from
 * a GET URL, each with its own data holder, and the reader is returned to the caller as a
 * StopLoadListener. The constructor registers a status code of "0" as success.
 */
package com.alrovio.mobile.android.wlseries.data.handler;

import android.content.Context;

import com.cyneno.android.tool.Log;
import com.cyneno.android.tool.connection.StopLoadListener;
import com.cyneno.android.tool.data.DataReader;
import com.cyneno.android.tool.data.DataReaderOption;
import com.alrovio.mobile.android.wlseries.data.holder.CategoryHolder;
import com.alrovio.mobile.android.wlseries.data.holder.CheckUserHolder;
import com.alrovio.mobile.android.wlseries.data.holder.ProductHolder;

import java.util.Hashtable;

public class ProductHandler extends WeLoveShoppingHandler {

	public static final String SOURCE_GET_PRODUCT_BY_ID = "getProductByID";
	public static final String SOURCE_ADD_PRODUCT = "addProduct"; 
	public static final String SOURCE_GET_ALL_CATEGORY = "GetAllCategory";
	public static final String SOURCE_GET_POST_TYPE = "getPostType";
	public static final String SOURCE_EDIT_PRODUCT = "editProduct";
	
	public ProductHandler(Context context) {
		super(context);
		
		addSuccessCode("0");
	}
	
	/**
	 * Optional fields are left out rather than sent empty: contact and the dates when null, price
	 * and discount when not above zero, and tag when null or empty. lat, long and hidetag ("1" or
	 * "0") are always sent. For example, price 0 and discount 12.5 send only discount=12.5.
	 */
	public void editProduct(String accessToken, String post_id, int categoryId, int type, String title, String description, String contact, double price, double discount, double latitude, double longitude, String startDate, String stopDate, String metaTag, boolean hideTag, byte[] userFile) {
		Hashtable<String, String> table = initTable(SOURCE_EDIT_PRODUCT);
		
		table.put("access_token",accessToken);
		table.put("post_id", post_id);
		
		
		table.put("category_id",String.valueOf(categoryId));
		table.put("type",String.valueOf(type));
		table.put("title",title);
		table.put("description",description);
		if (contact!=null){
			table.put("contact",contact);
		}
		if (price>0){
			table.put("price",String.valueOf(price));
		}
		if (discount>0){
			table.put("discount",String.valueOf(discount));
		}
		table.put("lat",String.valueOf(latitude));
		table.put("long",String.valueOf(longitude));
		if (startDate!=null){
			table.put("startdate", startDate);
		}
		if (stopDate!=null){
			table.put("enddate", stopDate);
		}
		if (metaTag!=null && metaTag.length()>0){
			table.put("tag", metaTag);
		}
		if (hideTag){
			table.put("hidetag", "1");
		}else{
			table.put("hidetag", "0");
		}
		
		// Used only for logging; the request below is built from API_V3 and the table.
		Log.d("Edit product = " + getUrlForGetMethodForV3(table));
		DataReaderOption dOption = null;
		// With an image, the bytes go as file 1.jpeg in the userfile field with a 60-second
		// timeout. Without one, the table-only form is used and no timeout is set here.
		if (userFile!=null){
			dOption = new DataReaderOption(getContext(), API_V3, table,"1.jpeg","userfile",userFile);
			dOption.setTimeout(60000);
		}else{
			dOption = new DataReaderOption(getContext(), API_V3, table);
		}
		
		DataReader dataReader = new DataReader(dOption);
		new ApiCallBack(dataReader, SOURCE_EDIT_PRODUCT).execute();
		
	}
	
	/**
	 * The post id travels as the id parameter in a v3 GET URL, and the reply goes into a
	 * ProductHolder.
	 */
	public StopLoadListener getProductByID(String post_id) {
		Hashtable<String, String> table = initTable(SOURCE_GET_PRODUCT_BY_ID);
		table.put("id", post_id);
		
		DataReaderOption dOption = new DataReaderOption(getContext(), getUrlForGetMethodForV3(table));
		dOption.setDataHolder(new ProductHolder());
		
		DataReader dataReader = new DataReader(dOption);
		new ApiCallBack(dataReader, SOURCE_GET_PRODUCT_BY_ID).execute();
		
		return dataReader;
	}
	
	/**
	 * Follows the same optional-field rules as editProduct, without post_id. Unlike editProduct,
	 * it always uses the upload form with its 60-second timeout, even when userFile is null.
	 */
	public void addProduct(String accessToken, int categoryId, int type, String title, String description, String contact, double price, double discount, double latitude, double longitude, String startDate, String stopDate, String metaTag, boolean hideTag, byte[] userFile) {
		Hashtable<String, String> table = initTable(SOURCE_ADD_PRODUCT);
		
		table.put("access_token",accessToken);
		table.put("category_id",String.valueOf(categoryId));
		table.put("type",String.valueOf(type));
		table.put("title",title);
		table.put("description",description);
		if (contact!=null){
			table.put("contact",contact);
		}
		if (price>0){
			table.put("price",String.valueOf(price));
		}
		if (discount>0){
			table.put("discount",String.valueOf(discount));
		}
		table.put("lat",String.valueOf(latitude));
		table.put("long",String.valueOf(longitude));
		if (startDate!=null){
			table.put("startdate", startDate);
		}
		if (stopDate!=null){
			table.put("enddate", stopDate);
		}
		if (metaTag!=null && metaTag.length()>0){
			table.put("tag", metaTag);
		}
		if (hideTag){
			table.put("hidetag", "1");
		}else{
			table.put("hidetag", "0");
		}
		
		Log.d(getUrlForGetMethodForV3(table));
		
		DataReaderOption dOption = new DataReaderOption(getContext(), API_V3, table,"1.jpeg","userfile",userFile);
		dOption.setTimeout(60000);
		DataReader dataReader = new DataReader(dOption);
		new ApiCallBack(dataReader, SOURCE_ADD_PRODUCT).execute();
		
	}
	
	/**
	 * Only builds the v2 URL without sending anything; getPostType uses it for the actual call.
	 */
	public String getPostTypeApi(String accessToken, String type) {
		Hashtable<String, String> table = initTable(SOURCE_GET_POST_TYPE);
		table.put("access_token", accessToken);
		table.put("type", type);
		
		return getUrlForGetMethodForV2(table);
	}
	
	public StopLoadListener getPostType(String accessToken, String type) {
		DataReaderOption dOption = new DataReaderOption(getContext(), getPostTypeApi(accessToken, type));
		// The reply is read into a CheckUserHolder.
		dOption.setDataHolder(new CheckUserHolder());
		DataReader dataReader = new DataReader(dOption);
		new ApiCallBack(dataReader, SOURCE_GET_POST_TYPE).execute();
		
		return dataReader;
	}
	
	public StopLoadListener getAllCategory() {
		// Needs only the base parameters from initTable: method, service, API key and format.
		Hashtable<String, String> table = initTable(SOURCE_GET_ALL_CATEGORY);
		
		DataReaderOption dOption = new DataReaderOption(getContext(), getUrlForGetMethodForV2(table));
		dOption.setDataHolder(new CategoryHolder());
		
		DataReader dataReader = new DataReader(dOption);
		new ApiCallBack(dataReader, SOURCE_GET_ALL_CATEGORY).execute();
		
		return dataReader;
	}
	
}
