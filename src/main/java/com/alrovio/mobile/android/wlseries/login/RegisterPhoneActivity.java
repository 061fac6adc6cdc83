/*
 * Registers an account by phone number with a 4-character password. The number comes from the
 * "msisdn" extra; the value "not" first opens OtpActivity, whose OK result supplies the number,
 * and any non-OK result closes this screen. A tap runs checkValue, shows a progress dialog and
 * starts a thread that sends a GET to the member service. A status "0" returns the "data" JSON as
 * the "data" extra with RESULT_OK. Any other status shows status_txt, and a connection failure
 * shows a retry message.
 */
package com.alrovio.mobile.android.wlseries.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.app.ProjectApplication;

import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class RegisterPhoneActivity extends Activity {
	private TextView txt_msisdn;
	private EditText edt_password;
	private EditText edt_con_password;
	private Button btn_singup;

	private Context context;
	private String msisdn;

	/**
	 * Static and replaced on each tap; the worker thread dismisses whichever dialog it holds at
	 * that moment.
	 */
	private static ProgressDialog progress;

	/**
	 * Request code for the OTP screen; onActivityResult reads the number only for this code.
	 */
	private final int REQUEST_OTP_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The caller must supply this extra: getStringExtra returns null when it is absent, and
		// the equals call below would then throw.
		msisdn = getIntent().getStringExtra("msisdn");
		setContentView(R.layout.trueliferegister_activity);
		context = this;
		txt_msisdn = (TextView) findViewById(R.id.register_textview_msisdn);
		edt_password = (EditText) findViewById(R.id.register_edittext_password);
		edt_con_password = (EditText) findViewById(R.id.register_edittext_comfirm_password);
		btn_singup = (Button) findViewById(R.id.register_button_register);

		// "not" means the number is unknown and has to be verified by OTP first
		if (msisdn.equals("not")) {
			Intent intent = new Intent(this, OtpActivity.class);
			startActivityForResult(intent, REQUEST_OTP_CODE);
		} else {
			this.txt_msisdn.setText(msisdn);
		}
		btn_singup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (checkValue()) {

					// Cancelable, so the user can dismiss the dialog while the request keeps
					// running on its thread.
					progress = ProgressDialog.show(context, "Please wait",
							"Loading...", true);
					progress.setCancelable(true);

					// Read on the UI thread before the thread starts and captured as final for the
					// Runnable.
					final String str_pass = edt_password.getText().toString();

					Thread thread = new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								HttpClient client = new DefaultHttpClient();

								// The password is URL-encoded as UTF-8; the msisdn is inserted as
								// it stands.
								String url = "http://api.mall-service.example/rest/member/?method=registerMobile&service=apps&format=json&mobile="
										+ msisdn + "&password=" + URLEncoder.encode(str_pass, "UTF-8");
								url += "&apiKey="
										+ ProjectApplication.getInstance()
												.getApiKey();
								HttpGet checkHttpGet = new HttpGet(url);
								HttpResponse checkHttpResponse;
								checkHttpResponse = client.execute(checkHttpGet);
								HttpEntity check_entity = checkHttpResponse
										.getEntity();

								String tmpResult = EntityUtils
										.toString(check_entity);

								// Parse errors inside this block are only printed, and the block
								// after it still closes the progress dialog.
								try {
									JSONObject jsonResponse = new JSONObject(
											tmpResult).getJSONObject("response");
									String status = jsonResponse
											.getString("status_code");
									final String status_txt = jsonResponse
											.getString("status_txt");
									// Here status "0" alone means success; status_txt is not
									// checked, unlike on the email screen.
									if (status.equals("0")) {
										final String result = jsonResponse
												.getJSONObject("data")
												.toString();
										// Reuses the starting intent to carry the result back to
										// the caller.
										Intent intent = getIntent();
										intent.putExtra("data", result);
										setResult(Activity.RESULT_OK, intent);

										// Called from the worker thread; once this screen
										// finishes, the caller receives the "data" extra.
										finish();

									} else {
										// A non-zero status shows the server's status_txt in an
										// alert built on the UI thread.
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												AlertDialog.Builder builder = new AlertDialog.Builder(
														context);
												builder.setMessage(status_txt)
														.setCancelable(false)
														.setPositiveButton(
																"OK",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,
																			int id) {
																	}
																});
												AlertDialog alert = builder
														.create();
												alert.show();
											}
										});

									}

								} catch (Exception e) {
									e.printStackTrace();

								}

								// Closes the progress dialog after every reply, whether it parsed
								// or not.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (progress != null
												&& progress.isShowing())
											progress.dismiss();
									}
								});
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (progress != null
												&& progress.isShowing())
											progress.dismiss();
										new AlertDialog.Builder(context)
												.setMessage("Unable to connect. Please try again.")
												.setPositiveButton("OK", null)
												.show();
									}
								});
							}
						}
					});
					thread.start();
				}
			}
		});
	}

	// Both password fields must hold 4 characters and match
	private boolean checkValue() {
		String str_pass = edt_password.getText().toString();
		String str_con_pass = edt_con_password.getText().toString();
		// Length is checked before equality, so "123" and "1234" get message 004, while "1234" and
		// "1235" get message 003.
		if (str_pass.length() == 4 && str_con_pass.length() == 4) {
			if (str_con_pass.equals(str_pass)) {

				return true;
			} else {
				// This runs on the UI thread from the click, so runOnUiThread runs the Runnable
				// immediately.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								context);
						builder.setMessage(
								getString(R.string.truelifelogin_error_msg_003))
								.setCancelable(false)
								.setPositiveButton("OK",
										new DialogInterface.OnClickListener() {
											public void onClick(
													DialogInterface dialog,
													int id) {
											}
										});
						AlertDialog alert = builder.create();
						alert.show();
					}
				});
			}
		} else {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage(
							getString(R.string.truelifelogin_error_msg_004))
							.setCancelable(false)
							.setPositiveButton("OK",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
										}
									});
					AlertDialog alert = builder.create();
					alert.show();
				}
			});
		}
		// Every failing branch falls through to false after its alert.
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Any non-OK result, from any request, closes this screen; an OK from the OTP screen must
		// carry the "msisdn" extra.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == REQUEST_OTP_CODE) {
				msisdn = data.getStringExtra("msisdn");
				txt_msisdn.setText(msisdn);
			}
		} else {
			finish();
		}
	}
}
