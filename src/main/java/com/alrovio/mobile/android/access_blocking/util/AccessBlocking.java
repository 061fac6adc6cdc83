/*
 * Runs one access check per call to checking. getInstance keeps the latest activity and intents,
 * and the handler given to Blocking.checkAccessBlocking delivers the reply on the main thread to
 * onAnswer. onAnswer takes the reply's first map as the verdict (allow, update, description) and
 * an optional second map as a dialog with a title and up to three buttons. It then either goes
 * straight on to the next intent or shows a non-cancelable dialog whose buttons go on, retry the
 * previous intent, open a url or the store, or exit.
 */
package com.alrovio.mobile.android.access_blocking.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * The start-up gate: asks the access server (Blocking) whether this app and version may run, and
 * on its answer goes on to the next screen, offers the update or shows the server's control
 * dialog, or stops the app with the server's message when it is not allowed. When the server
 * cannot be reached or read, the app goes on. A refusal stops the process, as the gate library's
 * own checks do, so that no later start (a tapped notification) finds the app marked running.
 */
public class AccessBlocking {
	/**
	 * One shared instance; each getInstance call overwrites its activity and intents.
	 */
	private static AccessBlocking self;
	private Activity activity;
	private Intent next;
	private Intent previous;
	private boolean answered;

	public static AccessBlocking getInstance(Activity activity, Intent next, Intent previous) {
		if (self == null) {
			self = new AccessBlocking();
		}
		self.activity = activity;
		self.next = next;
		self.previous = previous;
		return self;
	}

	public void checking(String appName, String version, String deviceId, String device) {
		answered = false;
		// Captured now so a later getInstance call cannot change where this check's answer leads.
		final Activity act = activity;
		final Intent nextIntent = next;
		final Intent previousIntent = previous;
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				// Only the first message of a check is acted on; answered is reset when the next
				// check starts.
				if (!answered) {
					answered = true;
					onAnswer(act, nextIntent, previousIntent, msg);
				}
			}
		};
		// Values are URL-encoded, with null becoming "", except device, which is passed unencoded
		// in two places.
		Blocking.checkAccessBlocking(handler, encode(appName), encode(version),
				encode(TrueAppUtility.getNetworkCountryIso(act)), encode(TrueAppUtility.getSimOperator(act)), device,
				encode(deviceId), device);
	}

	private static String encode(String value) {
		return value == null ? "" : URLEncoder.encode(value);
	}

	/**
	 * True for "1", or "true" or "yes" in any case, after trimming; null reads as the text "null"
	 * and gives false.
	 */
	private static boolean isYes(Object value) {
		String v = String.valueOf(value).trim();
		return v.equals("1") || v.equalsIgnoreCase("true") || v.equalsIgnoreCase("yes");
	}

	@SuppressWarnings("unchecked")
	private void onAnswer(final Activity act, final Intent nextIntent, final Intent previousIntent, Message msg) {
		// Any code other than 200, or no payload, counts as unreachable, and the app goes on.
		if (msg.what != 200 || msg.obj == null) {
			goOn(act, nextIntent);
			return;
		}
		List<HashMap<String, Object>> data = (List<HashMap<String, Object>>) msg.obj;
		HashMap<String, Object> main = data.get(0);
		HashMap<String, Object> control = data.size() > 1 ? data.get(1) : null;
		// Allowed unless "allow" reads as no, so a missing allow counts as allowed.
		final boolean allowed = !(isNo(main.get("allow")));
		String description = main.get("description") == null ? "" : String.valueOf(main.get("description"));
		// The plain case: allowed, no control dialog and no update flag means no dialog at all.
		if (allowed && control == null && !isYes(main.get("update"))) {
			goOn(act, nextIntent);
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(act).setMessage(description).setCancelable(false);
		if (control != null && control.get("title") != null) {
			builder.setTitle(String.valueOf(control.get("title")));
		}
		List<HashMap<String, Object>> buttons = control == null ? null : (List<HashMap<String, Object>>) control.get("button");
		if (buttons != null && !buttons.isEmpty()) {
			// At most three buttons; positions 0, 1 and 2 become positive, negative and neutral.
			for (int i = 0; i < buttons.size() && i < 3; i++) {
				final HashMap<String, Object> button = buttons.get(i);
				DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// A url button opens its param first, then still follows the rules below.
						if ("url".equalsIgnoreCase(String.valueOf(button.get("type"))) && button.get("param") != null) {
							act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(String.valueOf(button.get("param")))));
						}
						// Retry restarts the previous intent. Otherwise the app goes on only if
						// allowed and the button is not "exit"; anything else finishes and ends
						// the process.
						if ("retry".equalsIgnoreCase(String.valueOf(button.get("type")))) {
							goOn(act, previousIntent);
						} else if (allowed && !"exit".equalsIgnoreCase(String.valueOf(button.get("type")))) {
							goOn(act, nextIntent);
						} else {
							act.finish();
							System.exit(0);
						}
					}
				};
				String caption = String.valueOf(button.get("caption"));
				if (i == 0) {
					builder.setPositiveButton(caption, click);
				} else if (i == 1) {
					builder.setNegativeButton(caption, click);
				} else {
					builder.setNeutralButton(caption, click);
				}
			}
		} else if (!allowed) {
			// A refusal without server buttons offers only OK, which ends the process.
			builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					act.finish();
					System.exit(0);
				}
			});
		} else {
			// Reached when allowed with an update flag, or with a control map that has no buttons.
			// Both Update and Later go on to the next screen.
			builder.setPositiveButton("Update", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					act.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + act.getPackageName())));
					goOn(act, nextIntent);
				}
			}).setNegativeButton("Later", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					goOn(act, nextIntent);
				}
			});
		}
		builder.show();
	}

	private static boolean isNo(Object value) {
		String v = String.valueOf(value).trim();
		// True for "0", or "false" or "no" in any case, after trimming.
		return v.equals("0") || v.equalsIgnoreCase("false") || v.equalsIgnoreCase("no");
	}

	/**
	 * The gate activity finishes so back does not return to it.
	 */
	private static void goOn(Activity act, Intent nextIntent) {
		act.startActivity(nextIntent);
		act.finish();
	}
}
