/*
 * Registers an account by email after the user accepts the terms. On creation it opens
 * TermActivity for a result, and a refusal closes this screen at once. A tap on the button checks
 * the fields, then a worker thread sends a GET with the URL-encoded fields and the API key and
 * reads the "response" JSON object. A success stores the "data" object's text in result and
 * finishes. The overridden finish() returns that text as the "data" extra with RESULT_OK unless
 * isCancel was set by a back press or a refused term screen.
 */
package com.alrovio.mobile.android.wlseries.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.app.ProjectApplication;

import java.io.IOException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import alrovio.ad.layout.data.LayoutPreference;

public class RegisterActivity extends Activity implements View.OnClickListener {
	private Context mContext;
	private EditText email;
	private EditText password;
	private EditText con_password;
	private EditText display_name;
	private Button signup;
	private static ProgressDialog progress;
	private boolean isCancel;
	private String result;
	/**
	 * Request code for the term screen, matched in onActivityResult.
	 */
	public static int TERM_CODE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trueliferegister_email_activity);

		mContext = this;
		isCancel = false;
		// Created once here, shown on each valid tap, and dismissed by uiRunable or onDismiss from
		// the worker thread.
		processDialog = new ProgressDialog(this);
		processDialog.setTitle("Please wait...");
		processDialog.setMessage("Register...");
		email = (EditText) findViewById(R.id.register_email_edittext_username);
		password = (EditText) findViewById(R.id.register_email_edittext_password);
		con_password = (EditText) findViewById(R.id.register_email_edittext_comfirm_password);
		display_name = (EditText) findViewById(R.id.register_email_edittext_displayname);

		signup = (Button) findViewById(R.id.register_email_button_register);
		signup.setOnClickListener(this);

		// The terms have to be accepted before registering
		Intent intent = new Intent(this, TermActivity.class);
		// The term screen opens on every creation; if it answers RESULT_CANCELED, onActivityResult
		// finishes this screen with a cancelled result.
		startActivityForResult(intent, TERM_CODE);
	}

	private ProgressDialog processDialog;

	@Override
	public void onClick(View v) {

		final String email = this.email.getText().toString();
		final String password = this.password.getText().toString();
		String con_password = this.con_password.getText().toString();
		final String display_name = this.display_name.getText().toString();

		boolean flag = true;

		if (email.length() < 6 || password.length() < 6
				|| display_name.length() == 0) {
			flag = false;
		}
		if (flag) {
			// The confirmation must match the password exactly, case included, before any request
			// is sent.
			if (password.equals(con_password)) {
				processDialog.show();
				Thread thread = new Thread(new Runnable() {
					@Override
					public void run() {
						String url;
						HttpClient httpClient;
						HttpGet httpGet;
						HttpResponse response;
						HttpEntity entity;
						try {

							// The email, password and display name are URL-encoded as UTF-8, so a
							// display name "Ann Lee" is sent as "Ann+Lee".
							url = "http://api.mall-service.example/rest/member/?method=registerGlobal&service=apps&format=json&email="
									+ URLEncoder.encode(email, "UTF-8")
									+ "&password="
									+ URLEncoder.encode(password, "UTF-8")
									+ "&display_name=" + URLEncoder.encode(display_name, "UTF-8")+
									"&appname=" + LayoutPreference.getAppNameForPush(RegisterActivity.this);
							url += "&apiKey="
									+ ProjectApplication.getInstance()
											.getApiKey();
							// Only the part before "&password=" is logged, so the password and the
							// API key after it never reach the log.
							com.cyneno.android.tool.Log.d("register url = "
									+ url.substring(0, url.indexOf("&password=")));
							httpClient = new DefaultHttpClient();
							httpGet = new HttpGet(url);
							response = httpClient.execute(httpGet);
							entity = response.getEntity();
							String ret = EntityUtils.toString(entity);
							// The reply must hold a top-level "response" object; if it is missing,
							// a JSONException goes to the catch below, which only closes the
							// progress dialog.
							JSONObject res = new JSONObject(ret)
									.getJSONObject("response");

							// Closes the progress dialog before the status is read, so any alert
							// that follows is not hidden behind it.
							runOnUiThread(uiRunable);
							// Success needs status_code "0" and status_txt "success" in any case;
							// a "0" with other text finishes nothing and shows nothing.
							if (res.getString("status_code").equals("0")) {
								if (res.getString("status_txt")
										.equalsIgnoreCase("success")) {
									result = res.getJSONObject("data")
											.toString();
									com.cyneno.android.tool.Log
											.d("res:" + result);

									// Called from the worker thread; the overridden finish() puts
									// result into the returned intent.
									finish();
								}
							} else {
								// Only these three codes show an alert; any other non-zero code
								// just closes the progress dialog.
								if (res.getString("status_code").equals("10030")
										|| res.getString("status_code").equals(
												"10029")
										|| res.getString("status_code").equals(
												"20004")) {

									// Both "data" and its "url" are optional; when either is
									// absent, errorUrl stays empty and the alert's OK button opens
									// nothing.
									JSONObject data = null;
									try {
										data = res.getJSONObject("data");
									} catch (Exception e) {
									}
									String errorUrl = "";
									try {
										errorUrl = data.getString("url");
									} catch (Exception e) {

									}
									showDialog(res.getString("status_txt"), errorUrl);
								}
							}

							// Runs after every parsed reply, even though uiRunable has already
							// been posted, because both check isShowing.
							onDismiss();

						} catch (ClientProtocolException e) {
							onDismiss();
							e.printStackTrace();
						} catch (IOException e) {
							onDismiss();
							e.printStackTrace();
						} catch (JSONException e) {
							onDismiss();
							e.printStackTrace();
						}
					}
				});
				thread.start();

			} else {
				// The message asks the user to enter the password confirmation correctly.
				Toast.makeText(mContext, "กรุณากรอกยืนยันรหัสผ่านให้ถูกต้อง", Toast.LENGTH_LONG)
						.show();
				this.password.setFocusable(true);
			}
		} else {
			// The checks run in this order, so only the first matching message is shown.
			if (display_name.length() == 0) {
				Toast.makeText(mContext, "กรุณากรอกข้อมูลชื่อที่ใช้แสดงค่ะ", Toast.LENGTH_LONG)
						.show();
			} else if (email.length() == 0) {
				Toast.makeText(mContext, "กรุณากรอกข้อมูลทรูไอดีค่ะ", Toast.LENGTH_LONG).show();
			} else if (password.length() == 0) {
				Toast.makeText(mContext, "กรุณากรอกข้อมูลรหัสผ่านค่ะ", Toast.LENGTH_LONG).show();
			} else if (password.length() <= 6) {
				Toast.makeText(mContext, "กรุณากรอกข้อมูลรหัสผ่าน มากกว่า 6 character", Toast.LENGTH_LONG)
						.show();
			} else if (con_password.length() == 0) {
				Toast.makeText(mContext, "กรุณากรอกข้อมูลรหัสผ่านค่ะ", Toast.LENGTH_LONG).show();
			}
			com.cyneno.android.tool.Log.d("pass false");
		}

	}

	/**
	 * Posts to the main looper because it is called from the worker thread, and an AlertDialog
	 * must be built and shown on the UI thread.
	 */
	private void showDialog(final String message, final String url) {
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog alertDialog = new AlertDialog.Builder(mContext)
						.create();
				alertDialog.setTitle("เกิดข้อผิดพลาด");
				alertDialog.setMessage(message);
				alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
				   public void onClick(DialogInterface dialog, int which) {

				// Open the page sent with the error, if any
				if (!url.equals("")) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(i);
				}
				}
				});

				alertDialog.setIcon(android.R.drawable.ic_dialog_alert);

				alertDialog.show();
			}
		});
	}

	/**
	 * Can be called from any thread; the null and isShowing checks mean a second call after
	 * dismissal does nothing.
	 */
	private void onDismiss() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (processDialog != null && processDialog.isShowing())
					processDialog.dismiss();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the term request is handled; a result code other than OK or CANCELED leaves
		// isCancel unchanged.
		if (requestCode == TERM_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				isCancel = false;
			} else if (resultCode == Activity.RESULT_CANCELED) {
				isCancel = true;
				finish();
			}
		}
	}

	/**
	 * Every exit passes through here; if no registration succeeded and isCancel is false, the
	 * "data" extra is null.
	 */
	@Override
	public void finish() {

		if (!isCancel) {
			Intent intent = getIntent();
			intent.putExtra("data", result);
			setResult(RESULT_OK, intent);
		} else {
			setResult(RESULT_CANCELED, null);
		}
		super.finish();
	}

	/**
	 * Marks the exit as a cancel, so finish() reports RESULT_CANCELED rather than RESULT_OK.
	 */
	@Override
	public void onBackPressed() {
		isCancel = true;
		super.onBackPressed();
	}

	/**
	 * Posted by the worker thread through runOnUiThread after a reply arrives.
	 */
	private Runnable uiRunable = new Runnable() {
		@Override
		public void run() {
			if (processDialog.isShowing()) {
				processDialog.dismiss();
			}
		}
	};

}
