/*
 * Exercises the login screen that the cart tab opens, checking a good login, a wrong password, and
 * the form's layout and empty-password message. openCart catches the intent the tab started and
 * builds the login activity from it by hand. signIn fills and submits the form, and the tests then
 * poll with Device.waitFor until the activity finishes or an alert dialog shows. A successful
 * login's result is passed back to the cart page by calling its onActivityResult directly.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alrovio.mobile.android.wlseries.IndexActivity;
import com.alrovio.mobile.android.wlseries.MainTabsActivity;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.login.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import alrovio.ad.layout.data.LayoutPreference;

/** Pages that need login, and the login screen they open. */
@RunWith(ShopRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class LoginTest {

	/** The login screen the cart tab (a page that needs login) opens. */
	static LoginActivity openCart(MainTabsActivity tabs) throws Exception {
		// This helper treats index 2 of the tab widget as the cart tab, and expects that tab's
		// page to start the login activity.
		tabs.getTabWidget().getChildAt(2).performClick();
		Intent login = Device.nextStarted(tabs);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		// Robolectric records started activities instead of launching them, so the login activity
		// is built from the recorded intent and taken through setup to the resumed state.
		LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
		Device.waitFor("the login form", () -> screen.findViewById(R.id.truelifelogin_edittext_username).isShown());
		return screen;
	}

	/**
	 * Only fills the two fields and presses sign-in. It returns at once, so callers wait for the
	 * answer themselves.
	 */
	static void signIn(Activity screen, String username, String password) {
		((EditText) screen.findViewById(R.id.truelifelogin_edittext_username)).setText(username);
		((EditText) screen.findViewById(R.id.truelifelogin_edittext_password)).setText(password);
		screen.findViewById(R.id.truelifelogin_button_signin).performClick();
	}

	@Test
	public void knownUserLogsInAndThePageReloadsWithTheirContent() throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		LoginActivity screen = openCart(tabs);
		signIn(screen, "somchai@shop.example", "secret123");
		// The shot is taken straight after the press, so it shows the form while the sign-in is
		// still running.
		Device.readable(screen.getWindow().getDecorView(), "login-signing-in");
		android.view.View frame = screen.findViewById(R.id.truelifelogin_loadingframe);
		// The test tells that the loading frame covers the whole form by checking that its height
		// equals the content view's height.
		assertTrue("the frame covers the form while signing in", frame.isShown()
				&& frame.getHeight() == screen.findViewById(android.R.id.content).getHeight());
		Device.waitFor("the login's end", screen::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		JSONObject data = new JSONObject(shadowOf(screen).getResultIntent().getStringExtra("data"));
		assertEquals("1001", data.getString("uid"));
		// The token saved through LayoutPreference must be the same one the result data carries.
		assertEquals(data.getString("access_token"), LayoutPreference.getToken(screen));

		IndexActivity cart = (IndexActivity) tabs.getLocalActivityManager().getCurrentActivity();
		// The login activity was built outside the tab group, so its result is handed to the cart
		// page by hand, together with the login request code.
		cart.onActivityResult(MainTabsActivity.INTENTCODE_LOGIN, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
		Device.waitFor("the cart page", () -> StartAppTest.page(tabs) != null
				&& Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains("Signed in as Somchai"));
	}

	@Test
	public void wrongPasswordShowsTheErrorAndStays() throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		LoginActivity screen = openCart(tabs);
		signIn(screen, "somchai@shop.example", "wrong");
		// The test checks both that a dialog is present and that its message is exact, so an
		// earlier, unrelated dialog does not end the wait.
		Device.waitFor("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Wrong username or password.".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertFalse(screen.isFinishing());
		// A failed login leaves the stored token empty.
		assertTrue(LayoutPreference.getToken(screen).isEmpty());
	}

	@Test
	public void formReadsInOrderMasksThePasswordAndAsksForAMissingOne() throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		LoginActivity screen = openCart(tabs);
		org.junit.Assert.assertNull("no bar above the screen", screen.getActionBar());
		int[] order = { R.id.truelifelogin_text_username, R.id.truelifelogin_edittext_username, R.id.truelifelogin_text_password,
				R.id.truelifelogin_edittext_password, R.id.truelifelogin_button_signin };
		// Each pair of neighbours must have strictly increasing tops, so the five views run label,
		// field, label, field, button from top to bottom.
		for (int i = 1; i < order.length; i++) {
			assertTrue(screen.findViewById(order[i - 1]).getTop() < screen.findViewById(order[i]).getTop());
		}
		EditText password = (EditText) screen.findViewById(R.id.truelifelogin_edittext_password);
		assertTrue(password.getTransformationMethod() instanceof android.text.method.PasswordTransformationMethod);
		signIn(screen, "somchai@shop.example", "");
		Device.waitFor("the message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		String message = String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Either of the two error string resources is accepted as the message.
		assertTrue(message, message.equals(screen.getString(R.string.truelifelogin_error_msg_016))
				|| message.equals(screen.getString(R.string.truelifelogin_error_msg_016_en)));
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		Device.readable(screen.getWindow().getDecorView(), "login");
	}
}
