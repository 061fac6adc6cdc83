/*
 * Walks the two sign-up paths that start on the login screen and follows each back to it. At each
 * step, the activity the current screen started is caught with Device.nextStarted, built and
 * driven. Then answer waits for that activity to finish and delivers its result to the screen that
 * started it, as the system would. The e-mail path goes through the terms screen and ends by
 * signing in with the new account. The mobile path goes through a PIN request and check. Results
 * are checked against the stub SSO tables.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alrovio.mobile.android.wlseries.MainTabsActivity;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.login.LoginActivity;
import com.alrovio.mobile.android.wlseries.login.OtpActivity;
import com.alrovio.mobile.android.wlseries.login.RegisterActivity;
import com.alrovio.mobile.android.wlseries.login.RegisterPhoneActivity;
import com.alrovio.mobile.android.wlseries.login.TermActivity;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import shopstub.StubServers;

/** Registering from the login screen: by e-mail after the terms, by mobile after its PIN. */
@RunWith(ShopRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class RegisterTest {

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** The activity from started for a result, built, and its result handed back to from. */
	private static <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
		// Waits for the next started intent and fails if it names another class. The activity is
		// built from that intent, but its result is not passed back here; answer does that.
		Intent intent = Device.nextStarted(from);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	private static void answer(Activity from, Activity to) throws Exception {
		Device.waitFor("the result of " + to, to::isFinishing);
		// receiveResult finds the request code from the starting intent, so the finished
		// activity's own intent is passed along with its result code and data.
		shadowOf(from).receiveResult(to.getIntent(), shadowOf(to).getResultCode(), shadowOf(to).getResultIntent());
	}

	@Test
	public void registerByEmailThenLogInAsTheNewMember() throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		LoginActivity login = LoginTest.openCart(tabs);
		login.findViewById(R.id.truelifelogin_button_register_email).performClick();
		RegisterActivity form = open(login, RegisterActivity.class);
		TermActivity terms = open(form, TermActivity.class);
		// The terms text arrives on its own schedule, so the test waits for it before accepting.
		Device.waitFor("the terms", () -> ((TextView) terms.findViewById(R.id.textView)).getText().toString().contains("Terms"));
		terms.findViewById(R.id.accept).performClick();
		answer(form, terms);
		// A field belonging to the other form must stay hidden once the terms are accepted.
		org.junit.Assert.assertFalse("only the form's own fields show", form.findViewById(R.id.trueregister_email_edittext_username).isShown());
		Device.readable(form.getWindow().getDecorView(), "register-email");
		type(form, R.id.register_email_edittext_username, "dao@shop.example");
		type(form, R.id.register_email_edittext_password, "starry77");
		type(form, R.id.register_email_edittext_comfirm_password, "starry77");
		type(form, R.id.register_email_edittext_displayname, "Dao");
		form.findViewById(R.id.register_email_button_register).performClick();
		// The form's result goes to the login screen, which is expected to finish and hand back
		// the new member's data.
		answer(login, form);
		assertTrue(login.isFinishing());
		JSONObject member = new JSONObject(shadowOf(login).getResultIntent().getStringExtra("data"));
		// The stub SSO users table, keyed by uid, must hold the display name typed above.
		assertEquals("Dao", ((Map<?, ?>) ((Map<?, ?>) StubServers.state().get("sso.users")).get(member.getString("uid"))).get("name"));

		// A fresh login screen, built with no intent, checks that the new credentials sign in and
		// return the same uid.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Device.waitFor("the login form", () -> again.findViewById(R.id.truelifelogin_edittext_username).isShown());
		LoginTest.signIn(again, "dao@shop.example", "starry77");
		Device.waitFor("the login's end", again::isFinishing);
		assertEquals(member.getString("uid"), new JSONObject(shadowOf(again).getResultIntent().getStringExtra("data")).getString("uid"));
	}

	@Test
	public void decliningTheTermsRegistersNothing() throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		LoginActivity login = LoginTest.openCart(tabs);
		login.findViewById(R.id.truelifelogin_button_register_email).performClick();
		RegisterActivity form = open(login, RegisterActivity.class);
		TermActivity terms = open(form, TermActivity.class);
		terms.findViewById(R.id.cancel).performClick();
		answer(form, terms);
		// Declining the terms cancels the form too, and passing that cancel on to the login screen
		// leaves it open.
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
		answer(login, form);
		assertFalse(login.isFinishing());
		// A missing table counts as no new member; otherwise only the two members the stub seeds
		// may be present.
		assertTrue("only the two seeded members", Sso() == null || Sso().size() == 2);
	}

	/**
	 * Returns the stub's sso.users map, or null when the state holds none.
	 */
	private static Map<?, ?> Sso() {
		return (Map<?, ?>) StubServers.state().get("sso.users");
	}

	@Test
	public void registerByMobileWithItsPin() throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		LoginActivity login = LoginTest.openCart(tabs);
		login.findViewById(R.id.truelifelogin_button_register).performClick();
		RegisterPhoneActivity form = open(login, RegisterPhoneActivity.class);
		OtpActivity otp = open(form, OtpActivity.class);
		type(otp, R.id.trueotp_edittext_username, "0861112222");
		Device.readable(otp.getWindow().getDecorView(), "otp");
		otp.findViewById(R.id.trueotp_button_request_pin).performClick();
		Map<?, ?> pins = StubServers.table("sso.pins");
		// The server fills the PIN table and the app enables the PIN field. Both must hold before
		// the stored PIN is typed.
		Device.waitFor("the PIN", () -> pins.get("0861112222") != null && otp.findViewById(R.id.trueotp_edittext_password).isEnabled());
		org.junit.Assert.assertFalse("the status line goes with its frame", otp.findViewById(R.id.trueotp_loadingframe_text).isShown());
		type(otp, R.id.trueotp_edittext_password, (String) pins.get("0861112222"));
		otp.findViewById(R.id.trueotp_button_validate_pin).performClick();
		answer(form, otp);
		// The checked number comes back to the form and is shown there.
		assertEquals("0861112222", ((TextView) form.findViewById(R.id.register_textview_msisdn)).getText().toString());
		type(form, R.id.register_edittext_password, "2468");
		type(form, R.id.register_edittext_comfirm_password, "2468");
		form.findViewById(R.id.register_button_register).performClick();
		answer(login, form);
		assertTrue(login.isFinishing());
		// Registering by mobile ends the same way as by e-mail: the login screen finishes with
		// RESULT_OK.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}
}
