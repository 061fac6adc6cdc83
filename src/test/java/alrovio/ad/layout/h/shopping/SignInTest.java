/*
 * Robolectric tests for the sign-in library's screens around LoginActivity: a stored login, the
 * forgotten-password screen, the language switch, member-card registration in a web view, link
 * handling in that web view, and the about and feedback dialogs. loginScreen starts a login
 * activity and waits for its form. fetch talks HTTP to the stub servers directly to read or post
 * pages, and loginKeptPrivately checks where the login file was written. Results between the web
 * view and the login screen are passed by hand with receiveResult. Member data is checked against
 * the stub's sso.users and sso.tokens tables.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.alrovio.mobile.android.truelifelogin.ForgetPasswordActivity;
import com.alrovio.mobile.android.truelifelogin.WebViewActivity;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.login.LoginActivity;

import java.io.File;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import shopstub.StubServers;

/** The sign-in library's screens beside the login itself. */
@RunWith(ShopRunner.class)
public class SignInTest {

	static LoginActivity loginScreen() throws Exception {
		// Device.prepare runs first, and the form counts as ready once the username field is
		// shown.
		Device.prepare();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Device.waitFor("the login form", () -> login.findViewById(R.id.truelifelogin_edittext_username).isShown());
		return login;
	}

	private static String alert() {
		// Message of the latest alert dialog, or null when none has been shown.
		return ShadowAlertDialog.getLatestAlertDialog() == null ? null
				: String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** The stored login lies in the app's own files, and nothing of it in shared storage. */
	static void loginKeptPrivately(Activity screen) {
		// The folder is cache_name/cache/setting. The config file must exist there under the app's
		// files directory, and the same folder must be absent from external storage.
		String setting = screen.getString(R.string.cache_name) + "/cache/setting";
		assertTrue(new File(screen.getFilesDir(), setting + "/" + screen.getString(R.string.truelifelogin_fobject_login_file_config)).isFile());
		assertFalse(new File(Environment.getExternalStorageDirectory(), setting).exists());
	}

	@Test
	public void storedLoginIsAcceptedOnTheNextStart() throws Exception {
		LoginActivity first = loginScreen();
		LoginTest.signIn(first, "malee@shop.example", "flower99");
		Device.waitFor("the login", first::isFinishing);
		loginKeptPrivately(first);
		// A second login activity must finish without any input. Its result's data extra is JSON
		// carrying the stored member's uid.
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Device.waitFor("the stored login's check", next::isFinishing);
		assertEquals("1002", new JSONObject(shadowOf(next).getResultIntent().getStringExtra("data")).getString("uid"));
	}

	@Test
	public void forgottenPasswordShowsTheServicesAnswer() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.truelifelogin_button_forgetpassword).performClick();
		Intent intent = shadowOf(login).getNextStartedActivity();
		// ForgetPasswordActivity is built through a controller, so the test can later pause, stop
		// and destroy it.
		org.robolectric.android.controller.ActivityController<ForgetPasswordActivity> screen = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup();
		Activity forget = screen.get();
		((EditText) forget.findViewById(R.id.truelifeforgetpassword_email_edittext_username)).setText("nobody@shop.example");
		forget.findViewById(R.id.truelifeforgetpassword_email_button_forget).performClick();
		Device.waitFor("the answer", () -> "No member has this username.".equals(alert()));
		((EditText) forget.findViewById(R.id.truelifeforgetpassword_email_edittext_username)).setText("nok+deals@mailbox.example");
		forget.findViewById(R.id.truelifeforgetpassword_email_button_forget).performClick();
		Device.waitFor("the answer", () -> "A new password was sent to nok+deals@mailbox.example.".equals(alert()));
		// an answer that comes after the screen is closed shows nothing
		android.app.AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
		forget.findViewById(R.id.truelifeforgetpassword_email_button_forget).performClick();
		// The request is still pending when the screen is paused, stopped and destroyed. After
		// settling, the latest alert must be the same object as before.
		screen.pause().stop().destroy();
		Device.settle();
		assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void languageSwitchIsKeptForTheNextStart() throws Exception {
		LoginActivity login = loginScreen();
		Button sign = (Button) login.findViewById(R.id.truelifelogin_button_signin);
		String before = sign.getText().toString();
		// Switching the language changes the sign-in button's label.
		login.findViewById(R.id.truelifelogin_header_frame_button_switch_lan).performClick();
		String after = sign.getText().toString();
		assertTrue(before + " / " + after, !before.equals(after));
		// A new login screen must show the switched label, which shows the choice was stored.
		LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Device.waitFor("the login form", () -> next.findViewById(R.id.truelifelogin_edittext_username).isShown());
		assertEquals(after, ((Button) next.findViewById(R.id.truelifelogin_button_signin)).getText().toString());
	}

	@Test
	public void memberCardRegistrationPageSignsTheNewMemberIntoTheLoginScreen() throws Exception {
		LoginActivity login = loginScreen();
		login.findViewById(R.id.truelifelogin_button_register_truecard).performClick();
		// The registration page is started for a result, so its outcome returns to the login
		// screen.
		org.robolectric.shadows.ShadowActivity.IntentForResult web = shadowOf(login).getNextStartedActivityForResult();
		Activity page = Robolectric.buildActivity(WebViewActivity.class, web.intent).setup().get();
		WebView view = (WebView) page.findViewById(R.id.trueregisterwebview_webview);
		// The URL the web view loaded is fetched directly to check that it serves the registration
		// form.
		String form = fetch(shadowOf(view).getLastLoadedUrl(), null);
		assertTrue(form, form.contains("<form method=\"post\" action=\"/register/card.php\">"));
		String welcome = fetch("http://web.portal.example/register/card.php",
				"card=4000123412341234&email=kanya@mailbox.example&password=kanya777&display_name=Kanya");
		java.util.regex.Matcher done = java.util.regex.Pattern.compile("href=\"(app://[^\"]+)\"").matcher(welcome);
		assertTrue(welcome, done.find());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, done.group(1));
		assertTrue(page.isFinishing());
		loginKeptPrivately(page);
		// The page's result is relayed to the login screen, which must finish with the new member
		// as JSON data.
		shadowOf(login).receiveResult(web.intent, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		assertTrue(login.isFinishing());
		JSONObject member = new JSONObject(shadowOf(login).getResultIntent().getStringExtra("data"));
		// The uid must name a user in sso.users with the posted email, and the access token must
		// map to that uid in sso.tokens.
		assertEquals("kanya@mailbox.example", ((Map<?, ?>) ((Map<?, ?>) StubServers.state().get("sso.users")).get(member.getString("uid"))).get("username"));
		assertEquals(member.getString("uid"), StubServers.<String, String>table("sso.tokens").get(member.getString("access_token")));
	}

	/** The page's body: GET, or POST of the given form. */
	static String fetch(String url, String form) throws Exception {
		// Opens a plain HttpURLConnection. When a form is given, the request becomes a POST with a
		// url-encoded UTF-8 body.
		java.net.HttpURLConnection http = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
		if (form != null) {
			http.setDoOutput(true);
			http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			http.getOutputStream().write(form.getBytes("UTF-8"));
		}
		// Any status other than 200 fails, and the message names the URL.
		assertEquals(url, 200, http.getResponseCode());
		// readAllBytes needs Java 9 or later; the body is decoded as UTF-8.
		return new String(http.getInputStream().readAllBytes(), "UTF-8");
	}

	@Test
	public void webPageOpensItsLinkAsANewPage() throws Exception {
		LoginActivity login = loginScreen();
		// The intent carries the extras WebViewActivity reads: the app name, the title, the start
		// URL in register_api, and the cache name.
		Intent web = new Intent(login, WebViewActivity.class).putExtra("app_name", "shopping").putExtra("title", "register")
				.putExtra("register_api", "http://web.portal.example/register/card.php?lang=en").putExtra("cache_name", "myLife");
		Activity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		WebView view = (WebView) page.findViewById(R.id.trueregisterwebview_webview);
		String terms = "app://" + URLEncoder.encode("{\"method\":\"newPage\",\"parameters\":{\"url\":"
				+ "\"http://web.portal.example/register/term_condition.php\"}}", "UTF-8");
		// newPage with a portal URL must start another WebViewActivity.
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, terms);
		Activity next = Robolectric.buildActivity(WebViewActivity.class, shadowOf(page).getNextStartedActivity()).setup().get();
		String url = shadowOf((WebView) next.findViewById(R.id.trueregisterwebview_webview)).getLastLoadedUrl();
		// On the portal's own host, the URL gets "?1&m_ssoid=" appended, and the page must still
		// serve the terms.
		assertTrue(url, url.startsWith("http://web.portal.example/register/term_condition.php?1&m_ssoid="));
		assertTrue(fetch(url, null).contains("Terms and conditions"));
		// a link to another host gets no member token
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "app://" + URLEncoder.encode(
				"{\"method\":\"newPage\",\"parameters\":{\"url\":\"http://m.social.example/share?u=1\"}}", "UTF-8"));
		assertEquals("http://m.social.example/share?u=1", shadowOf(page).getNextStartedActivity().getStringExtra("register_api"));
	}

	@Test
	public void aboutDialogOpensTheFeedbackThatReachesTheServer() throws Exception {
		LoginActivity login = loginScreen();
		// The info menu item opens the about dialog, and its feedback button opens the feedback
		// dialog.
		shadowOf(login).clickMenuItem(R.id.menu_info);
		Dialog about = ShadowDialog.getLatestDialog();
		about.findViewById(R.id.btnFeedback).performClick();
		Dialog feedback = ShadowDialog.getLatestDialog();
		// Sending with an empty message shows the warning instead.
		feedback.findViewById(R.id.btnSend).performClick();
		assertTrue(feedback.findViewById(R.id.txtWarnning).isShown());
		((EditText) feedback.findViewById(R.id.txtMessage)).setText("Please add more lamps");
		feedback.findViewById(R.id.btnSend).performClick();
		// The stub's feedback table is read as it stands, and the wait ends once it holds the
		// typed message.
		Map<?, ?> received = StubServers.table("feedback");
		Device.waitFor("the feedback", () -> received.containsValue("Please add more lamps"));
	}
}
