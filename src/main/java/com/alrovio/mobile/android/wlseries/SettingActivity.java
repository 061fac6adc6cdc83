/*
 * Shows three notification checkboxes (promotion, order status, new order), keeps them in step
 * with a REST notification service, and hosts a pop-up menu whose push items load a remote layout.
 * Each checkbox change sends a GET tagged with a request name. The shared HttpConnection then
 * calls dataReceived or dataError with that tag, which picks the spinner to hide or the checkboxes
 * to set. onResume fetches the current settings and rebuilds the menu dialog, which the menu
 * button then toggles. mContext is the parent activity when there is one, so dialogs and child
 * activities are opened through it.
 */
package com.alrovio.mobile.android.wlseries;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.cyneno.android.tool.Log;
import com.alrovio.ad.net.HttpConnection;
import com.alrovio.ad.net.HttpEventListener;
import com.alrovio.mobile.android.wlseries.login.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import alrovio.ad.layout.app.LayoutDynamicActivity;
import alrovio.ad.layout.app.OnActionListener;
import alrovio.ad.layout.app.TabGroupActivity;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.data.LayoutPreference;
import alrovio.ad.layout.util.LayoutUtility;

public class SettingActivity extends Activity implements HttpEventListener,
		OnActionListener {
	private ImageButton btn_menu;
	/**
	 * Menu dialog, rebuilt on every resume; the menu button only shows or hides it.
	 */
	private Dialog dialog;
	private HttpConnection conn;
	/**
	 * Shown while a menu push request loads; created in onActionClick and dismissed by either
	 * connection callback.
	 */
	private ProgressDialog progressDialog;
	private CheckBox chk_promotion, chk_order, chk_new;
	private ProgressBar progress_promotion, progress_order, progress_new;
	/**
	 * Parent activity when nested, else this activity; used for dialogs, toasts and intents so
	 * they attach to the visible window.
	 */
	private Context mContext;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting_layout);
		// A nested activity needs its parent's context for dialogs and for the TabGroupActivity
		// cast in dataReceived.
		if (getParent() != null) {
			mContext = getParent();
		} else {
			mContext = this;
		}
		// One connection serves every request; replies come back to this activity as
		// HttpEventListener and are told apart by the tag passed to connectionGet.
		conn = new HttpConnection(this);
		btn_menu = (ImageButton) findViewById(R.id.btn_menu);
		progress_order = (ProgressBar) findViewById(R.id.progress_order);
		progress_promotion = (ProgressBar) findViewById(R.id.progress_promotion);
		progress_new = (ProgressBar) findViewById(R.id.progress_new);
		chk_promotion = (CheckBox) findViewById(R.id.chk_promotion);
		chk_order = (CheckBox) findViewById(R.id.chk_order);
		chk_new = (CheckBox) findViewById(R.id.chk_new);

		chk_promotion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

				// Checked maps to "1" and unchecked to "2", the same codes read back in the
				// getAllSetting reply.
				String status = "";
				if (isChecked)
					status = "1";
				else
					status = "2";
				// The checkbox is swapped for its spinner until dataReceived or dataError restores
				// it for the "checkPromotion" tag.
				chk_promotion.setVisibility(View.GONE);
				progress_promotion.setVisibility(View.VISIBLE);
				String url = "http://api.store.example/rest/notification/?method=setPublicNotification";
				url += "&service=apps";
				url += "&format=json";
				url += "&apiKey=YOUR_API_KEY";
				// Promotion is set through the public endpoint keyed by device id, so it needs no
				// login.
				url += "&udid=" + LayoutUtility.getUDID(mContext);
				url += "&update=promotion=" + status;
				conn.connectionGet("checkPromotion", url);
			}
		});
		chk_order.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Order status goes to the private endpoint keyed by user id, so a stored token is
				// required.
				if (!LayoutPreference.getToken(mContext).equals("")) {
					String status = "";
					if (isChecked)
						status = "1";
					else
						status = "2";
					chk_order.setVisibility(View.GONE);
					progress_order.setVisibility(View.VISIBLE);
					String url = "http://api.store.example/rest/notification/?method=setPrivateNotification";
					url += "&service=apps";
					url += "&format=json";
					url += "&apiKey=YOUR_API_KEY";
					url += "&uid="
							+ LayoutPreference.getUserId(SettingActivity.this.mContext);
					url += "&update=order_status=" + status;
					conn.connectionGet("checkOrder", url);
				} else {
					// Without a login the tick is undone and the login screen is opened instead of
					// sending a request.
					chk_order.setChecked(!isChecked);
					Toast.makeText(mContext, "Please Login Or Register.",
							Toast.LENGTH_SHORT).show();
					Intent loginIntent = new Intent(mContext,
							LoginActivity.class);
					mContext.startActivity(loginIntent);
				}
			}
		});
		chk_new.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				String status = "";
				if (isChecked)
					status = "1";
				else
					status = "2";
				chk_new.setVisibility(View.GONE);
				progress_new.setVisibility(View.VISIBLE);
				// New-order uses the same private endpoint and user id, but no token check is made
				// before sending.
				String url = "http://api.store.example/rest/notification/?method=setPrivateNotification";
				url += "&service=apps";
				url += "&format=json";
				url += "&apiKey=YOUR_API_KEY";
				url += "&uid="
						+ LayoutPreference.getUserId(SettingActivity.this.mContext);
				url += "&update=new_order=" + status;
				conn.connectionGet("checkNew", url);
			}
		});

		btn_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// dialog is created in onResume, which always runs after onCreate and before the
				// button can be tapped.
				if (dialog.isShowing()) {
					dialog.dismiss();
				} else {
					dialog.show();
				}
			}
		});
	}

	protected void onResume() {
		super.onResume();
		// With no token, all settings are fetched by device id; with one, the user's order_status
		// setting is fetched by user id. Both use the "getAllSetting" tag, so one branch of
		// dataReceived applies either reply.
		if (LayoutPreference.getToken(mContext).equals("")) {
			String url = "http://api.store.example/rest/notification/?method=getAllNotificationUser";
			url += "&service=apps";
			url += "&format=json";
			url += "&apiKey=YOUR_API_KEY";
			url += "&udid=" + LayoutUtility.getUDID(mContext);
			conn.connectionGet("getAllSetting", url);
		} else {
			String url = "http://api.store.example/rest/notification/?method=getNotificationUser";
			url += "&service=apps";
			url += "&apiKey=YOUR_API_KEY";
			url += "&uid="
					+ LayoutPreference.getUserId(SettingActivity.this);
			url += "&type=order_status";
			url += "&format=json";
			conn.connectionGet("getAllSetting", url);
		}
		// Rebuilt with a translucent theme on each resume; the MenuView reports item taps back to
		// onActionClick.
		dialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
		MenuView menuV = new MenuView(dialog.getContext());
		menuV.setOnActionListener(this);
		menuV.setBackgroundColor(0xcc000000);
		menuV.setPadding(0, 90, 0, 0);
		menuV.setDialog(dialog);
		// An empty listener makes the menu view clickable, so taps on its background are consumed
		// by the view.
		menuV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		dialog.setContentView(menuV);
		
	}

	/**
	 * Called by the connection with the request tag and raw body. A "menu" reply opens its layout.
	 * Any other tag is a settings reply that restores a checkbox or, for "getAllSetting", sets the
	 * checkboxes from the server.
	 */
	public void dataReceived(final String type, byte[] content) {
		if (type.equals("menu")) {
			JSONObject json = null;;
			String str = "";
			try {
				// The body is parsed as UTF-8 first, then with the platform charset; if both fail,
				// json stays null and nothing happens.
				str = new String(content, "UTF-8");
				json = new JSONObject(str);
			} catch (Exception e) {
				try {
					json = new JSONObject(new String(content));
				} catch (Exception e2) {
				}
			}
			try {
				if (!str.equals("")) {
					if (json != null) {
						JSONObject jsonRes = json.getJSONObject("response");
						String status_code = jsonRes.getString("status_code");
						// Only status "0" or "200" opens the layout.
						if (status_code.equals("0")
								|| status_code.equals("200")) {
							final String final_str = str;
							// Views and activity starts are posted with runOnUiThread so they run
							// on the UI thread.
							runOnUiThread(new Runnable() {
								public void run() {
									if (progressDialog != null
											&& progressDialog.isShowing()) {
										progressDialog.dismiss();
									}
									String layoutType = "scroll_true";
									Intent intentLayout = new Intent(
											SettingActivity.this.mContext,
											LayoutDynamicActivity.class);
									intentLayout.putExtra("json", final_str);
									intentLayout.putExtra("layouttype",
											layoutType);
									// When nested, the layout is pushed inside the tab group,
									// which is why mContext must be that TabGroupActivity.
									if (SettingActivity.this.getParent() != null) {
										((TabGroupActivity) SettingActivity.this.mContext)
												.startChildActivity(
														"LayoutDinamicActivity",
														intentLayout);
									} else {
										startActivity(intentLayout);
									}
								}
							});
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				JSONObject json = null;
				try {
					String str = new String(content, "UTF-8");

					json = new JSONObject(str);
				} catch (Exception e) {
					try {
						json = new JSONObject(new String(content));
					} catch (Exception e2) {
					}
				}
				JSONObject jsonRes = null;
				try {
					// A missing body or a missing "response" object leaves jsonRes null, and the
					// reply is dropped.
					jsonRes = json.getJSONObject("response");
				} catch (Exception e) {
				}
				if (jsonRes != null) {
					String code = jsonRes.getString("status_code");
					// For the three check tags any status restores the checkbox, e.g. a
					// "checkPromotion" reply with status "500" still hides the spinner; a
					// "getAllSetting" reply needs "0" or "200".
					if (code.equals("0") || code.equals("200")
							|| !type.equals("getAllSetting")) {
						if (type.equals("checkOrder")) {

							// A main-looper Handler posts the view changes so they run on the UI
							// thread.
							new Handler(Looper.getMainLooper())
									.post(new Runnable() {
										public void run() {
											chk_order.setVisibility(View.VISIBLE);
											progress_order
													.setVisibility(View.GONE);
										}
									});
						} else if (type.equals("checkPromotion")) {
							new Handler(Looper.getMainLooper())
									.post(new Runnable() {
										public void run() {
											chk_promotion
													.setVisibility(View.VISIBLE);
											progress_promotion
													.setVisibility(View.GONE);
										}
									});
						} else if (type.equals("checkNew")) {
							new Handler(Looper.getMainLooper())
									.post(new Runnable() {
										public void run() {
											chk_new.setVisibility(View.VISIBLE);
											progress_new
													.setVisibility(View.GONE);
										}
									});
						} else if (type.equals("getAllSetting")) {
							JSONObject jsonData = jsonRes.getJSONObject("data");
							JSONObject jsonNoti = jsonData
									.getJSONObject("notification_settings");
							// jsonParser is given the notification_settings object and the "item"
							// key; each element holds a type and a notification_status.
							JSONArray jsonItems = LayoutUtility.jsonParser(
									jsonNoti, "item");
							for (int i = 0; i < jsonItems.length(); i++) {
								// item and strType are final so the posted runnable can read them.
								final JSONObject item = jsonItems
										.getJSONObject(i);
								final String strType = item.getString("type");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										try {
											Log.d("type:" + strType);
											if (strType.equals("order_status")) {
												String noti = item
														.getString("notification_status");
												// The order checkbox is only set from the server
												// when logged in; its spinner is hidden either way.
												if (!LayoutPreference.getToken(SettingActivity.this.mContext).equals("")) {
													// "1" ticks and "2" clears; any other value leaves
													// the checkbox as it was.
													if (noti.equals("1")) {
														chk_order.setChecked(true);
													} else if (noti
															.equals("2")) {
														chk_order.setChecked(false);
													}
												}
												chk_order
														.setVisibility(View.VISIBLE);
												progress_order
														.setVisibility(View.GONE);
											} else if (strType
													.equals("promotion")) {
												String noti = item
														.getString("notification_status");
												if (noti.equals("1")) {
													chk_promotion
															.setChecked(true);
												} else if (noti.equals("2")) {
													chk_promotion
															.setChecked(false);
												}
												chk_promotion
														.setVisibility(View.VISIBLE);
												progress_promotion
														.setVisibility(View.GONE);
											} else if (strType
													.equals("new_order")) {
												String noti = item
														.getString("notification_status");
												if (noti.equals("1")) {
													chk_new.setChecked(true);
												} else if (noti.equals("2")) {
													chk_new.setChecked(false);
												}
												chk_new
														.setVisibility(View.VISIBLE);
												progress_new
														.setVisibility(View.GONE);
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});

							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * A failure restores the checkbox of the failed request and closes the progress dialog; for
	 * "getAllSetting" and "menu" only the progress dialog is closed.
	 */
	public void dataError(final String type, final String desc) {
		runOnUiThread(new Runnable() {
			public void run() {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				if ("checkOrder".equals(type)) {
					chk_order.setVisibility(View.VISIBLE);
					progress_order.setVisibility(View.GONE);
				} else if ("checkPromotion".equals(type)) {
					chk_promotion.setVisibility(View.VISIBLE);
					progress_promotion.setVisibility(View.GONE);
				} else if ("checkNew".equals(type)) {
					chk_new.setVisibility(View.VISIBLE);
					progress_new.setVisibility(View.GONE);
				}
			}
		});
	}

	public void onActionFocus(View elementView, View v, JSONObject json) {
	}

	/**
	 * Runs when a menu item is tapped; only items of type "push" are acted on, loading their
	 * param.url through the "menu" request.
	 */
	public void onActionClick(View elementView, final View v,
			final JSONObject json) {
		if (json != null) {
			Log.d("LayoutDynamicActivity = " + json.toString());
			try {
				if (json.getString("type").equals("push")) {
					JSONObject jsonParam = json.getJSONObject("param");
					// login defaults to "no" when the param has none.
					String login = "no";
					try {
						login = jsonParam.getString("login");
					} catch (Exception e) {
					}
					// Goes ahead unless the item needs a login and no token is stored, e.g. login
					// "yes" with an empty token does nothing.
					if ((!login.equals("yes"))
							|| ((login.equals("yes")) && (!LayoutPreference
									.getToken(SettingActivity.this)
									.equals("")))) {
						String url = jsonParam.getString("url");
						String arg = "";
						try {
							arg = jsonParam.getString("arg");
						} catch (Exception e) {
						}
						url = url.trim();
						// The width starts the query with "?" when there is none yet, else joins
						// it with "&".
						if (url.indexOf("?") == -1) {
							url += "?w=" + LayoutConfig.WIDTH_DEVICE;
						} else {
							url += "&w=" + LayoutConfig.WIDTH_DEVICE;
						}
						if (url.indexOf("format=json") == -1) {
							url += "&format=json";
						}
						if (arg.equals("access_token")) {
							url += "&access_token="
									+ LayoutPreference.getToken(SettingActivity.this);
						}
						final String fUrl = url;
						if (!url.equals("")) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Progress is shown before the network check; it is
									// cancelable, and dataReceived or dataError dismiss it.
									progressDialog = ProgressDialog.show(mContext,
											"Please wait", "Loading...", true);
									progressDialog.setCancelable(true);
									Log.d("Progress");
									// Network state is read through the MainTabsActivity context.
									Boolean check_net = LayoutUtility.checkNetworkConnect(MainTabsActivity.getContext());
									if (check_net) {
										conn.connectionGet("menu", fUrl);
									} else {
										final AlertDialog dialogCheckNet = new AlertDialog.Builder(
												mContext).create();
										dialogCheckNet.setTitle("Notice");
										dialogCheckNet
												.setMessage("Can not connect internet, Please check WIFI, GPRS and try again.");
										// OK closes both the progress and this notice, since no
										// request was sent that would dismiss the progress.
										dialogCheckNet
												.setButton(
														"OK",
														new DialogInterface.OnClickListener() {
															@Override
															public void onClick(
																	DialogInterface dialog,
																	int which) {
																try {
																	if (progressDialog != null
																			&& progressDialog
																					.isShowing()) {
																		progressDialog
																				.dismiss();
																	}
																	dialogCheckNet
																			.dismiss();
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
}
