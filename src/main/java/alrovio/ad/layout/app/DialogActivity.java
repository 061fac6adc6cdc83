/*
 * Displays a server-described page in a scrolling vertical column. onCreate shows a progress
 * dialog and issues a GET for the "url" extra tagged "modaldialog". When that reply arrives,
 * dataReceived parses it and appends one component view for each entry of the layout's component
 * array. Most component types are given this activity as their action listener. A click reported
 * through onActionClick ends the activity and returns that component's JSON to the caller. The
 * static progress dialog is shown in onCreate and dismissed by dataError.
 */
package alrovio.ad.layout.app;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.alrovio.ad.net.HttpConnection;
import com.alrovio.ad.net.HttpEventListener;

import org.json.JSONArray;
import org.json.JSONObject;

import alrovio.ad.component.R;
import alrovio.ad.layout.component.AdvanceSearchView;
import alrovio.ad.layout.component.ButtonView;
import alrovio.ad.layout.component.CustomView;
import alrovio.ad.layout.component.GridTable;
import alrovio.ad.layout.component.ImageLabel;
import alrovio.ad.layout.component.ImageSlide;
import alrovio.ad.layout.component.LabelView;
import alrovio.ad.layout.component.ListTable;
import alrovio.ad.layout.component.MenuList;
import alrovio.ad.layout.component.MyLife;
import alrovio.ad.layout.component.PictureView;
import alrovio.ad.layout.component.PreviewCategory;
import alrovio.ad.layout.component.ProductHighlight;
import alrovio.ad.layout.component.SearchView;
import alrovio.ad.layout.component.TabsView;
import alrovio.ad.layout.component.WebsiteView;
import alrovio.ad.layout.gallery.MainGallery;
import alrovio.ad.layout.util.LayoutUtility;

public class DialogActivity extends Activity implements  HttpEventListener, OnActionListener{
	private HttpConnection conn;
	private LinearLayout main;
	/**
	 * Stays empty when the intent has no extras, and becomes null when extras exist without a
	 * "url" key, since Bundle.getString returns null for a missing key.
	 */
	private String url = "";
	/**
	 * Static, so all instances share one dialog; dataError checks it for null and isShowing before
	 * dismissing it.
	 */
	private static ProgressDialog progress;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		conn = new HttpConnection(this);
		
		ScrollView scrollMain = new ScrollView(this);
		main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);
		scrollMain.addView(main);
		setContentView(scrollMain);
		
		Bundle extras = getIntent().getExtras();
		if(extras != null){
			url = extras.getString("url");
		}
		
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
			    // Shown before the request is issued, so the reply's dismissal finds it on screen;
			    // being cancelable, the user can close it with back, which does not touch conn.
			    progress = ProgressDialog.show(DialogActivity.this, "Please wait", "Loading...", true);
			    progress.setCancelable(true);
				// The "modaldialog" tag comes back as the type argument of dataReceived, which
				// ignores every other type.
				conn.connectionGet("modaldialog",url);
			}});
	}
	
	@Override
	public void dataReceived(String type, byte[] data) {
		if(type.equals("modaldialog")){
			// Dismissing first means the dialog closes even when the body turns out to be empty,
			// unparsable or unsuccessful.
			dataError(type, null);
			try {
				
				JSONObject json = null;
				JSONArray jsonLoad = null;
				String msg = "";
				// UTF-8 decoding is tried first; if it or the parse throws, the bytes are parsed
				// again with the platform default charset, and a failure there leaves json null.
				try {
					msg = new String(data,"UTF-8");
					json = new JSONObject(msg);
				}catch(Exception e){
					//try another encoder
					try{
						json = new JSONObject(new String(data));
					}catch(Exception ec){ }
				}
		
				
				// Nothing is added when msg is still empty or no JSONObject was built.
				if(msg.equals("") || json == null){
					return;
				}
						
				
				// Expected shape is {"response":{"status_code":...,"layout":{...}}}; a missing key
				// throws JSONException and ends in the catch below.
				JSONObject jsonRes = json.getJSONObject("response");
				String status_code = jsonRes.getString("status_code");
				// Case Success
				if(status_code.equals("0") || status_code.equals("200")){
					// Only status codes "0" and "200" count as success; for example "404" returns
					// without adding any view.
					jsonLoad = LayoutUtility.jsonParser(jsonRes.getJSONObject("layout"),"component");
				}else{
					return;
				}
				
				// Components are handled in array order; each is matched on its "type" string, and
				// unknown types are skipped.
				int componentLength = jsonLoad.length();
				for(int i = 0 ;i < componentLength;i++){
					// Final so the Runnables below can capture it.
					final JSONObject jsonComponent = jsonLoad.getJSONObject(i);
					
					if(jsonComponent.getString("type").equals("image_slide")){
						// View creation and addView happen on the UI thread; runOnUiThread runs
						// the block at once when already on that thread and otherwise queues it,
						// so views are appended in array order.
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								ImageSlide imageSlide = new ImageSlide(DialogActivity.this, jsonComponent, R.drawable.bullet_act,R.drawable.bullet_non);
								imageSlide.setOnActionListener(DialogActivity.this);
								main.addView(imageSlide);
					}});
						
					}else if(jsonComponent.getString("type").equals("menu_list")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
							MenuList menuList = new MenuList(DialogActivity.this, jsonComponent);
							menuList.setOnActionListener(DialogActivity.this);
							main.addView(menuList);
						}});
						
					}else if(jsonComponent.getString("type").equals("product_highlight")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
							ProductHighlight product = new ProductHighlight(DialogActivity.this, jsonComponent);
							product.setOnActionListener(DialogActivity.this);
							main.addView(product);
						}});
						
					}else if(jsonComponent.getString("type").equals("button")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
							ButtonView bnt_view = new ButtonView(DialogActivity.this, jsonComponent);
							bnt_view.setOnActionListener(DialogActivity.this);
							
							main.addView(bnt_view);
						}});
						
					}else if(jsonComponent.getString("type").equals("grid_table")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
							// Grid and list tables, like customview, take this activity as a third
							// constructor argument instead of through setOnActionListener.
							GridTable gridTable = new GridTable(DialogActivity.this, jsonComponent, DialogActivity.this);
							main.addView(gridTable);
						
						}});
						
					}else if(jsonComponent.getString("type").equals("list_table")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
							ListTable listTable = new ListTable(DialogActivity.this, jsonComponent, DialogActivity.this);
							main.addView(listTable);
						
						}});
					}else if(jsonComponent.getString("type").equals("webview")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
							WebsiteView web = new WebsiteView(DialogActivity.this, jsonComponent);
							web.setOnActionListener(DialogActivity.this);
							main.addView(web);
						
						}});	
					}else if(jsonComponent.getString("type").equals("label")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
							LabelView label = new LabelView(DialogActivity.this, jsonComponent);
							label.setOnActionListener(DialogActivity.this);
							main.addView(label);
						
						}});
					
					}else if(jsonComponent.getString("type").equals("preview_category")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								PreviewCategory preview = new PreviewCategory(DialogActivity.this, jsonComponent);
								preview.setOnActionListener(DialogActivity.this);
								main.addView(preview);
							
							}});
						
					}else if(jsonComponent.getString("type").equals("image")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
							PictureView picture = new PictureView(DialogActivity.this, jsonComponent);
							picture.setOnActionListener(DialogActivity.this);
							main.addView(picture);
						
						}});
					
					}else if(jsonComponent.getString("type").equals("tabs")){
						 // Posting to the main Looper always queues, unlike runOnUiThread, so if
						 // this method runs on the main thread, a tabs view is added after the
						 // components that follow it in the array.
						 new Handler(Looper.getMainLooper()).post(new Runnable() {
							public void run() {
							TabsView tab = new TabsView(DialogActivity.this, jsonComponent);
							tab.setOnActionListener(DialogActivity.this);
							main.addView(tab);
						
						}});
					
					
					}else if(jsonComponent.getString("type").equals("search")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
							SearchView search = new SearchView(DialogActivity.this, jsonComponent);
							search.setOnActionListener(DialogActivity.this);
							main.addView(search);
						
						}});
					
					}else if(jsonComponent.getString("type").equals("advancesearch")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
							AdvanceSearchView adSearch = new AdvanceSearchView(DialogActivity.this, jsonComponent);
							adSearch.setOnActionListener(DialogActivity.this);
							main.addView(adSearch);
						
						}});
					
					}else if(jsonComponent.getString("type").equals("mylife")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
							MyLife mylife = new MyLife(DialogActivity.this, jsonComponent);
							mylife.setOnActionListener(DialogActivity.this);
							main.addView(mylife);
						
						}});
					
					}else if(jsonComponent.getString("type").equals("gallery")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
		
							// A gallery opens as a separate MainGallery activity that carries the
							// component JSON as the "json" extra, and adds nothing to main.
							Intent galleryIntent = new Intent(DialogActivity.this, MainGallery.class);
							galleryIntent.putExtra("json", jsonComponent.toString());
							startActivity(galleryIntent);
						
						}});
					
					}else if(jsonComponent.getString("type").equals("image_label")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								ImageLabel image_label = new ImageLabel(DialogActivity.this, jsonComponent);
								image_label.setOnActionListener(DialogActivity.this);
								main.addView(image_label);
						
						}});
					}else if(jsonComponent.getString("type").equals("customview")){
						runOnUiThread(new Runnable(){
							@Override
							public void run() {
								main.addView(new CustomView(DialogActivity.this, jsonComponent, DialogActivity.this));
						}});
					}
					
				}
				
			}catch(Exception e){
				// Any JSON error stops the loop, but views already queued for earlier components
				// are still added.
				LayoutUtility.log("DialogActivity", "dataReceived - " + e.toString());
			}
		}
	}

	/**
	 * Dismisses the progress dialog: on a failure, and when the page arrives.
	 */
	@Override
	public void dataError(String type, String desc) {
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				if(progress != null && progress.isShowing()){progress.dismiss();}
			}});
	}

	@Override
	public void onActionClick(View element_v, View v, JSONObject json) {
		// the page that opened the modal carries out the tapped item's action
		setResult(RESULT_OK, new Intent().putExtra("action", String.valueOf(json)));
		// Calling setResult before finish delivers RESULT_OK and the extra to the starting
		// activity; String.valueOf sends a null json as the text "null".
		finish();
	}

	/**
	 * Focus events are ignored in this dialog.
	 */
	@Override
	public void onActionFocus(View element_v, View v, JSONObject json) {
		
	}
}
