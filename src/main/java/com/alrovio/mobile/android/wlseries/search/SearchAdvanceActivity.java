/*
 * Builds an advanced search form, turns its inputs into a search request, and opens the returned
 * JSON in a dynamic layout screen. On creation it loads a category list over HTTP into a spinner,
 * while checkbox and spinner listeners keep the option map, category label and search type up to
 * date. A search button click or the Enter key joins these into one query URL, saves the form to
 * default shared preferences and sends the request through the HTTP connection tagged "Search".
 * dataReceived then launches the result screen, inside the parent tab group when there is one. A
 * menu dialog sends push actions whose replies come back tagged "menu" and follow the same path,
 * while onResume refills the form from preferences and onDestroy blanks them unless a search was
 * started.
 */
package com.alrovio.mobile.android.wlseries.search;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.cyneno.android.tool.Log;
import com.alrovio.ad.net.HttpConnection;
import com.alrovio.ad.net.HttpEventListener;
import com.alrovio.mobile.android.wlseries.MainTabsActivity;
import com.alrovio.mobile.android.wlseries.MenuView;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.app.ProjectApplication;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.layout.app.LayoutDynamicActivity;
import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.app.TabGroupActivity;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.data.LayoutPreference;
import alrovio.ad.layout.util.LayoutUtility;

public class SearchAdvanceActivity extends Activity implements OnCheckedChangeListener, OnItemSelectedListener, HttpEventListener, OnActionListener, OnClickListener {

	private EditText edt_min_price, edt_max_price, edt_search;
	private ImageView img_clr;
	private ImageButton btn_reset, btn_search;
	private CheckBox chk1, chk2, chk3, chk4, chk5, chk6, chk_trust;
	private Spinner spin_cat, spin_product;
	private Context mContext;
	/**
	 * Seven entries, one per option checkbox, each value a "name=y" or "name=n" query fragment;
	 * the checkbox listener replaces values under the same keys, so the count stays seven.
	 */
	private HashMap<String, String> Options_Map = new HashMap<String, String>();
	/**
	 * Labels for the product-type spinner; position 0 selects a product search and position 1 a
	 * shop search in onItemSelected.
	 */
	private LinkedList<String> Product_list = new LinkedList<String>();
	/**
	 * Category names shown in the category spinner, appended by ParserItem in the same order as
	 * Cat_list_object.
	 */
	private LinkedList<String> Cat_list_Display = new LinkedList<String>();
	/**
	 * Parsed categories; getCatID searches them by name to turn the spinner's chosen label into
	 * the id sent as cateid.
	 */
	private LinkedList<CategoryObject> Cat_list_object = new LinkedList<CategoryObject>();
	private AsyncHttpClient asynhttpClient = new AsyncHttpClient();
	/**
	 * str_cat holds the selected category label and search_type the "search_type=..." fragment set
	 * by the product spinner; both stay null until a spinner reports a selection.
	 */
	private String str_cat, cateid, search_type;
	/**
	 * Sends GET requests tagged "Search" or "menu"; replies arrive in dataReceived with that tag
	 * as siteurl.
	 */
	private HttpConnection conn;
	/**
	 * Static, so one loading dialog reference is shared by every instance of this screen; the
	 * request paths create it and the response handlers dismiss it.
	 */
	private static ProgressDialog progress;
	private Dialog dialog;
	private TabActivity mTab;
	/**
	 * Set by saveCurrentTab; onDestroy keeps the stored form only while this is true.
	 */
	private boolean isSaveState;

	private String PREF_KEY_CURRENT_TAB = "SAVE_TAB";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		conn = new HttpConnection(this);
		// Inflates with the parent activity when embedded in a tab group, so the layout uses the
		// host's context.
		View viewToLoad = LayoutInflater.from(getParent() != null ? getParent() : this).inflate(R.layout.search_advance, null);
		this.setContentView(viewToLoad);
		isSaveState = false;

		// mContext is used for dialogs, adapters and toasts; when hosted, dataReceived also casts
		// it to TabGroupActivity, so the parent must be one.
		if (getParent() != null)
			mContext = this.getParent();
		else
			mContext = this;

		dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		final MenuView menuV = new MenuView(dialog.getContext());
		menuV.setOnActionListener(this);
		menuV.setBackgroundColor(0xcc000000);
		menuV.setPadding(0, 90, 0, 0);
		menuV.setDialog(dialog);
		// Setting a click listener makes the menu view clickable, so taps on its empty area are
		// absorbed by this no-op instead of passing through.
		menuV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {}
		});
		dialog.setContentView(menuV);

		ImageView menu = (ImageView) findViewById(R.id.btn_menu);
		// Toggles the menu dialog, so a second tap on the menu button closes it.
		menu.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				if (dialog.isShowing())
					dialog.dismiss();
				else
					dialog.show();
			}
		});

		// Views must be looked up first, because initValue attaches an adapter to spin_product.
		findviewByID();
		initValue();

		// onResume runs after this and overwrites the field with the stored "keyword" preference.
		if (savedInstanceState != null) {
			String temp = savedInstanceState.getString("keyword");
			edt_search.setText(temp);
		}
	}

	/**
	 * Fills the option map and product spinner synchronously, then requests categories
	 * asynchronously; the category spinner stays empty until the reply arrives.
	 */
	private void initValue() {
		// init option values
		initOptions();

		// init Product Type
		Product_list.add("สินค้า");
		Product_list.add("ร้านค้า");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, Product_list);

		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spin_product.setAdapter(dataAdapter);

		// init Category.
		String url_cat = "http://api.shop.example/rest/mobiles/?method=GetAllCategory&service=apps&format=json";
		// The application's API key is appended as a query parameter to the category request.
		url_cat = url_cat + "&apiKey=" + ProjectApplication.getInstance().getApiKey();

		asynhttpClient.get(url_cat, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(String response) {
				// called when response HTTP status is "200 OK"

				System.out.println(response);
				// ParserItem must run first so the adapter built in initCatSpinner sees the filled
				// lists.
				ParserItem(response);

				initCatSpinner();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
	}

	/**
	 * Every option starts as "n"; getOption sends all seven fragments, checked or not.
	 */
	private void initOptions() {
		Options_Map.put("ขายปีก", "saleretail=n");
		Options_Map.put("ขายส่ง", "salewhole=n");
		Options_Map.put("มือหนึ่ง", "handone=n");
		Options_Map.put("มือสอง", "handtwo=n");
		Options_Map.put("สินค้าในประเทศ", "internalkind=n");
		Options_Map.put("สินค้านำเข้า", "importKind=n");
		Options_Map.put("สินค้า wetrust", "is_wetrust=n");

		System.out.println();
	}

	/**
	 * Built over Cat_list_Display itself, so it shows whatever ParserItem has appended by the time
	 * it runs.
	 */
	protected void initCatSpinner() {

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_item, Cat_list_Display);
		// Drop down layout style - list view with radio button
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// attaching data adapter to spinner
		spin_cat.setAdapter(dataAdapter);
	}

	/**
	 * Expects response > data > record > item as an array whose elements carry category_id,
	 * category_name and default_tag strings, each trimmed. A JSONException stops the loop and
	 * leaves the categories added before it in both lists; the lists are not cleared here, so a
	 * second call appends again.
	 */
	protected void ParserItem(String response) {
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(response);
			JSONArray jsonArr = jsonObj.getJSONObject("response").getJSONObject("data").getJSONObject("record").getJSONArray("item");
			for (int i = 0; i < jsonArr.length(); i++) {
				CategoryObject catObj = new CategoryObject();
				catObj.category_id = jsonArr.getJSONObject(i).getString("category_id").trim();
				catObj.category_name = jsonArr.getJSONObject(i).getString("category_name").trim();
				catObj.default_tag = jsonArr.getJSONObject(i).getString("default_tag").trim();

				Cat_list_object.add(catObj);
				Cat_list_Display.add(catObj.category_name);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Binds the form views and wires the listeners; both spinners and all seven checkboxes report
	 * to this activity.
	 */
	private void findviewByID() {

		edt_min_price = (EditText) findViewById(R.id.edt_min);
		edt_max_price = (EditText) findViewById(R.id.edt_max);
		edt_search = (EditText) findViewById(R.id.edt_search);
		img_clr = (ImageView) findViewById(R.id.img_clr);
		img_clr.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				edt_search.setText("");
			}
		});
		btn_reset = (ImageButton) findViewById(R.id.btn_reset);
		btn_reset.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reset();
			}
		});
		btn_search = (ImageButton) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(this);

		// checkbox
		chk1 = (CheckBox) findViewById(R.id.chk_gr_1);
		chk2 = (CheckBox) findViewById(R.id.chk_gr_2);
		chk3 = (CheckBox) findViewById(R.id.chk_gr_3);
		chk4 = (CheckBox) findViewById(R.id.chk_gr_4);
		chk5 = (CheckBox) findViewById(R.id.chk_gr_5);
		chk6 = (CheckBox) findViewById(R.id.chk_gr_6);
		chk_trust = (CheckBox) findViewById(R.id.chk_trust);

		// spinner
		spin_product = (Spinner) findViewById(R.id.spinner_p);
		spin_cat = (Spinner) findViewById(R.id.spinner_c);

		// Set Listener
		spin_cat.setOnItemSelectedListener(this);
		spin_product.setOnItemSelectedListener(this);

		spin_cat.setTag("spin_cat");
		spin_product.setTag("spin_product");

		chk1.setOnCheckedChangeListener(this);
		chk2.setOnCheckedChangeListener(this);
		chk3.setOnCheckedChangeListener(this);
		chk4.setOnCheckedChangeListener(this);
		chk5.setOnCheckedChangeListener(this);
		chk6.setOnCheckedChangeListener(this);
		chk_trust.setOnCheckedChangeListener(this);

		// Acts on key release only. With an empty search field any key release shows a hint toast
		// and consumes the event; with text, Enter runs the same query building as onClick.
		// Returning false otherwise lets the field still handle the key.
		edt_search.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == KeyEvent.ACTION_UP) {

					if (edt_search.getText().toString().length() < 1) {
						Toast toast = Toast.makeText(mContext, "ยังไม่ได้ใส่คำที่ต้องการค้นหาค่ะ", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();

						return true;
					}

					if (keyCode == KeyEvent.KEYCODE_ENTER) {

						String option = getOption();
						cateid = getCatID(str_cat);
						// Blank price fields fall back to a 0 to 999999999 range; for example min
						// empty and max "500" give "&minprice=0&maxprice=500". Prices are appended
						// as typed, without encoding.
						String minprice = "&minprice=0";
						String maxprice = "&maxprice=999999999";

						if (edt_min_price.getText().toString().length() >= 1)
							minprice = "&minprice=" + edt_min_price.getText().toString();

						if (edt_max_price.getText().toString().length() >= 1)
							maxprice = "&maxprice=" + edt_max_price.getText().toString();

						String url = ProjectApplication.getInstance().getAdvanceSearchApi() + "&w=" + LayoutConfig.WIDTH_DEVICE + "&keyword=";
						// Only the keyword is URL-encoded; cateid is empty when no category
						// matched.
						url += URLEncoder.encode(edt_search.getText().toString()) + "&cateid=" + cateid + "&" + search_type;
						url += option + minprice + maxprice;

						// Saved before sending so the form survives onDestroy and is restored by
						// onResume.
						saveCurrentTab();

						progress = ProgressDialog.show(mContext, "Please wait", "Loading...", true);
						progress.setCancelable(true);
						Log.d("Search:" + url);
						conn.connectionGet("Search", url);

						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hides the soft keyboard once the Enter search is sent.
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
				}

				return false;
			}
		});
	}

	/**
	 * Clears the form widgets; the option map follows through onCheckedChanged, because
	 * setChecked(false) on a checked box fires its listener. Stored preferences are left
	 * unchanged.
	 */
	private void reset() {

		// reset search keyword
		edt_search.setText("");
		edt_min_price.setText("");
		edt_max_price.setText("");

		// reset spinner
		spin_product.setSelection(-1);
		spin_cat.setSelection(-1);

		// reset option checkbox
		chk1.setChecked(false);
		chk2.setChecked(false);
		chk3.setChecked(false);
		chk4.setChecked(false);
		chk5.setChecked(false);
		chk6.setChecked(false);
		chk_trust.setChecked(false);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();

		if (id == R.id.chk_gr_1) {
			if (isChecked)
				Options_Map.put("ขายปีก", "saleretail=y");
			else
				Options_Map.put("ขายปีก", "saleretail=n");

		} else if (id == R.id.chk_gr_2) {
			if (isChecked)
				Options_Map.put("ขายส่ง", "salewhole=y");
			else
				Options_Map.put("ขายส่ง", "salewhole=n");
		} else if (id == R.id.chk_gr_3) {
			if (isChecked)
				Options_Map.put("มือหนึ่ง", "handone=y");
			else
				Options_Map.put("มือหนึ่ง", "handone=n");
		} else if (id == R.id.chk_gr_4) {
			if (isChecked)
				Options_Map.put("มือสอง", "handtwo=y");
			else
				Options_Map.put("มือสอง", "handtwo=n");
		} else if (id == R.id.chk_gr_5) {
			if (isChecked)
				Options_Map.put("สินค้าในประเทศ", "internalkind=y");
			else
				Options_Map.put("สินค้าในประเทศ", "internalkind=n");
		} else if (id == R.id.chk_gr_6) {
			if (isChecked)
				Options_Map.put("สินค้านำเข้า", "importKind=y");
			else
				Options_Map.put("สินค้านำเข้า", "importKind=n");
		} else if (id == R.id.chk_trust) {
			if (isChecked)
				Options_Map.put("สินค้า wetrust", "is_wetrust=y");
			else
				Options_Map.put("สินค้า wetrust", "is_wetrust=n");
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

		// The cast holds because only the two spinners register this listener.
		Spinner spin_ = (Spinner) parent;

		int spin_id = spin_.getId();

		// Stores the category label, not its id; getCatID resolves the id when a search is built.
		if (spin_id == R.id.spinner_c) {
			try {
				String item = (String) parent.getItemAtPosition(position);
				str_cat = item;

				if (Debug.isDebuggerConnected()) {
					Log.e("onItemSelected = " + str_cat);
				}
			} catch (Exception e) {
				if (Debug.isDebuggerConnected()) {
					Log.e("onItemSelected = error");
				}
			}
		} else if (spin_id == R.id.spinner_p) {
			try {
				String item = (String) parent.getItemAtPosition(position);
				// Positions other than 0 and 1 leave search_type as it was.
				if (position == 0)
					search_type = "search_type=product";
				else if (position == 1)
					search_type = "search_type=shop";

			} catch (Exception e) {
				if (Debug.isDebuggerConnected()) {
					Log.e("onItemSelected error");
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

	@Override
	public void onClick(View v) {

		// The empty-keyword check runs before the id check, so any click routed here with an empty
		// field shows the toast.
		if (edt_search.getText().toString().length() < 1) {
			Toast toast = Toast.makeText(this, "ยังไม่ได้ใส่คำที่ต้องการค้นหาค่ะ", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();

			return;
		}
		if (v.getId() == R.id.btn_search) {

			String option = getOption();
			cateid = getCatID(str_cat);
			String minprice = "&minprice=0";
			String maxprice = "&maxprice=999999999";

			if (edt_min_price.getText().toString().length() >= 1)
				minprice = "&minprice=" + edt_min_price.getText().toString();

			if (edt_max_price.getText().toString().length() >= 1)
				maxprice = "&maxprice=" + edt_max_price.getText().toString();

			// Same query layout as the Enter path, though the API base comes from the activity's
			// application object: base, "&w=" width, "&keyword=" encoded word, "&cateid=" id,
			// "&search_type=...", the option fragments, then the price fragments.
			String url = ((ProjectApplication) getApplication()).getAdvanceSearchApi() + "&w=" + LayoutConfig.WIDTH_DEVICE + "&keyword=";
			url += URLEncoder.encode(edt_search.getText().toString()) + "&cateid=" + cateid + "&" + search_type;
			url += option + minprice + maxprice;

			Log.d("search url:" + url);

			saveCurrentTab();

			progress = ProgressDialog.show(mContext, "Please wait", "Loading...", true);
			progress.setCancelable(true);
			Log.d("Progress");
			conn.connectionGet("Search", url);
		}

	}

	/**
	 * Returns the id of the first category whose name matches s ignoring case, or an empty string
	 * when nothing matches, including when s is null or the list is empty.
	 */
	private String getCatID(String s) {
		String catid = "";
		for (CategoryObject obj : Cat_list_object) {
			if (obj.category_name.equalsIgnoreCase(s)) {
				catid = obj.category_id;
				break;
			}

		}

		return catid;
	}

	/**
	 * Joins every map value with a leading "&"; with nothing checked the result holds seven "=n"
	 * fragments. HashMap iteration order is not fixed, so the fragment order in the URL can vary.
	 */
	private String getOption() {
		String option = "";
		Iterator<String> it = Options_Map.keySet().iterator();

		while (it.hasNext()) {
			String key = "";

			try {
				key = it.next().toString();
				String value = Options_Map.get(key);
				option = option + "&" + value;

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		if (Debug.isDebuggerConnected()) {
			System.out.print(option);
		}

		return option;
	}

	@Override
	public void dataReceived(String siteurl, final byte[] message) {

		if (siteurl.equals("Search")) {
			JSONObject json = null;
			String text = "";
			try {

				text = new String(message, "UTF-8");
				json = new JSONObject(text);
			} catch (Exception e) {
				try {
					json = new JSONObject(new String(message));

				} catch (Exception e1) {
				}
			}

			try {
				// Proceeds only when text was set by the UTF-8 decode and a JSON object exists.
				if (!text.equals("") && json != null) {

					String status_code = json.getJSONObject("response").getString("status_code");

					if (status_code.equals("0") || status_code.equals("200")) {

						final String final_str = text;

						// Posts the dismissal and navigation to the UI thread, whichever thread
						// delivers this callback.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								if (progress != null && progress.isShowing())
									progress.dismiss();

								// The result screen gets the raw JSON, a fixed layout type, a
								// class tag and the current keyword as extras.
								String layoutType = "scroll_false";

								Intent intentLayout = new Intent(mContext, LayoutDynamicActivity.class);
								intentLayout.putExtra("json", final_str);
								intentLayout.putExtra("layouttype", layoutType);
								intentLayout.putExtra("class", "adcancesearch");
								intentLayout.putExtra("keyword", edt_search.getText().toString());

								// In a tab group the result is pushed as a child of the host so it
								// stays inside the tab; standalone it starts as a normal activity.
								if (getParent() != null)
									((TabGroupActivity) mContext).startChildActivity("LayoutDinamicActivity", intentLayout);
								else
									startActivity(intentLayout);

							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (siteurl.equals("menu")) {

			JSONObject json = null;
			String text = "";
			try {

				text = new String(message, "UTF-8");
				json = new JSONObject(text);
			} catch (Exception e) {
				try {
					json = new JSONObject(new String(message));

				} catch (Exception e1) {
				}
			}

			try {
				if (!text.equals("") && json != null) {

					String status_code = json.getJSONObject("response").getString("status_code");

					if (status_code.equals("0") || status_code.equals("200")) {

						final String final_str = text;

						runOnUiThread(new Runnable() {

							@Override
							public void run() {

								if (progress != null && progress.isShowing())
									progress.dismiss();

								String layoutType = "scroll_false";

								Intent intentLayout = new Intent(mContext, LayoutDynamicActivity.class);
								intentLayout.putExtra("json", final_str);
								intentLayout.putExtra("layouttype", layoutType);
								intentLayout.putExtra("class", "adcancesearch");
								intentLayout.putExtra("keyword", edt_search.getText().toString());

								if (getParent() != null)
									((TabGroupActivity) mContext).startChildActivity("LayoutDinamicActivity", intentLayout);
								else
									startActivity(intentLayout);

							}
						});
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public void dataError(String siteurl, String error) {

	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Writes each field to default shared preferences under the keys that onResume and onDestroy
	 * also use; every put is followed by its own synchronous commit.
	 */
	private void saveCurrentTab() {
		isSaveState = true;
		SharedPreferences.Editor toSaveEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
		toSaveEdit.putString("keyword", edt_search.getText().toString()).commit();
		toSaveEdit.putString("min", edt_min_price.getText().toString()).commit();
		toSaveEdit.putString("max", edt_max_price.getText().toString()).commit();
		toSaveEdit.putBoolean("chk1", chk1.isChecked()).commit();
		toSaveEdit.putBoolean("chk2", chk2.isChecked()).commit();
		toSaveEdit.putBoolean("chk3", chk3.isChecked()).commit();
		toSaveEdit.putBoolean("chk4", chk4.isChecked()).commit();
		toSaveEdit.putBoolean("chk5", chk5.isChecked()).commit();
		toSaveEdit.putBoolean("chk6", chk6.isChecked()).commit();
		toSaveEdit.putBoolean("chk_trust", chk_trust.isChecked()).commit();

	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences toSave = PreferenceManager.getDefaultSharedPreferences(this);
		edt_search.setText(toSave.getString("keyword", ""));
		edt_min_price.setText(toSave.getString("min", ""));
		edt_max_price.setText(toSave.getString("max", ""));
		chk1.setChecked(toSave.getBoolean("chk1", false));
		chk2.setChecked(toSave.getBoolean("chk2", false));
		chk3.setChecked(toSave.getBoolean("chk3", false));
		chk4.setChecked(toSave.getBoolean("chk4", false));
		chk5.setChecked(toSave.getBoolean("chk5", false));
		chk6.setChecked(toSave.getBoolean("chk6", false));
		chk_trust.setChecked(toSave.getBoolean("chk_trust", false));

	}

	@Override
	protected void onDestroy() {
		// clear the saved search form unless a search was started
		if (!isSaveState) {
			SharedPreferences.Editor toSaveEdit = PreferenceManager.getDefaultSharedPreferences(this).edit();
			toSaveEdit.putString("keyword", "").commit();
			toSaveEdit.putString("min", "").commit();
			toSaveEdit.putString("max", "").commit();
			toSaveEdit.putBoolean("chk1", false).commit();
			toSaveEdit.putBoolean("chk2", false).commit();
			toSaveEdit.putBoolean("chk3", false).commit();
			toSaveEdit.putBoolean("chk4", false).commit();
			toSaveEdit.putBoolean("chk5", false).commit();
			toSaveEdit.putBoolean("chk6", false).commit();
			toSaveEdit.putBoolean("chk_trust", false).commit();
		}

		super.onDestroy();
	}

	@Override
	public void onActionClick(View element_v, View v, JSONObject json) {

		if (json != null) {
			Log.d("LayoutDynamicActivity = " + json.toString());

			try {
				String type = json.getString("type");

				if (type.equals("push")) {
					JSONObject jsonParam = json.getJSONObject("param");

					String login = "no";
					try {
						login = jsonParam.getString("login");
					} catch (Exception err) {}

					// && binds tighter than ||, so this passes when login is not "yes", or when it
					// is "yes" and the token is non-empty; login "yes" with an empty token does
					// nothing.
					if (!login.equals("yes") || login.equals("yes") && !LayoutPreference.getToken(this).equals("")) {
						String url = jsonParam.getString("url");
						String arg = "";
						try {
							arg = jsonParam.getString("arg");
						} catch (Exception err) {}

						url = url.trim();

						// Adds the width as the first or a further query parameter; for example
						// "x/list" becomes "x/list?w=<width>&format=json", while "x/list?a=1"
						// becomes "x/list?a=1&w=<width>&format=json".
						if (url.indexOf("?") == -1)
							url += "?w=" + LayoutConfig.WIDTH_DEVICE;
						else
							url += "&w=" + LayoutConfig.WIDTH_DEVICE;

						if (url.indexOf("format=json") == -1)
							url += "&format=json";

						// logged before the access token is appended
						Log.d("URL:" + url);

						// The stored token is added only when arg is "access_token".
						if (arg.equals("access_token"))
							url += "&access_token=" + LayoutPreference.getToken(this);

						final String furl = url;

						if (!url.equals("")) {
							runOnUiThread(new Runnable() {

								@Override
								public void run() {
									progress = ProgressDialog.show(mContext, "Please wait", "Loading...", true);
									progress.setCancelable(true);
									Log.d("Progress");
									// Without a network connection the loading dialog stays up
									// behind a notice, and its OK button dismisses both.
									if (LayoutUtility.checkNetworkConnect(MainTabsActivity.getContext())) {
										conn.connectionGet("menu", furl);
									} else {

										final AlertDialog dialogCheckNet = new AlertDialog.Builder(mContext).create();
										dialogCheckNet.setTitle("Notice");
										dialogCheckNet.setMessage("Can not connect internet, Please check WIFI, GPRS and try again.");
										dialogCheckNet.setButton("OK", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												try {

													if (progress != null && progress.isShowing())
														progress.dismiss();
													dialogCheckNet.dismiss();
												} catch (Exception e) {
													e.printStackTrace();
												}
											}
										});
										dialogCheckNet.show();
									}
								}
							});
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onActionFocus(View element_v, View v, JSONObject json) {

	}
}
