/*
 * Drives the sign-in clients Login, Register and UserProfile against the stub servers and checks
 * what their listeners report. answer builds one listener of each kind, all writing into one
 * shared three-slot array. It hands all three to the caller's lambda, which registers the one it
 * needs and starts a call, and then waits until slot 2 is set. got fills the array from a success
 * payload by reading response, then header, then code. Some tests also read StubServers state to
 * confirm that the server side changed, and the last test checks the login screen's dialog when
 * there is no network.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.alrovio.mobile.android.mylife.service.sso.Login;
import com.alrovio.mobile.android.mylife.service.sso.Register;
import com.alrovio.mobile.android.mylife.service.sso.UserProfile;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanChangePassword;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanGetProfileByAccessToken;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanLoginMobilePassword;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanPushUser;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanRegisterAll;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanRegisterMobilePassword;
import com.alrovio.mobile.android.mylife.service.sso.model.BeanUpdatePasswordByUID;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.login.LoginActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import shopstub.StubServers;

/** The sign-in service's client calls and their answers, errors included. */
@RunWith(ShopRunner.class)
public class SsoClientTest {

	/** What one call reported: [method, header code] on success, or [null, error]. */
	private static String[] answer(java.util.function.Consumer<Object[]> call) throws Exception {
		// Slot 0 holds the reported key, slot 1 the header code or the error message, and slot 2
		// "ok" or "error". Each callback writes slot 2 last, so the wait on it finds the other
		// slots already filled.
		String[] got = new String[3];
		// The order is fixed: index 0 is Login, 1 is Register and 2 is UserProfile. Each test's
		// lambda casts by these positions.
		Object[] listeners = { new Login.LoginListener() {
			public void onLoginSuccess(HashMap<String, Object> data, String key) {
				got(got, data, key);
			}

			public void onLoginError(String msg) {
				got[1] = msg;
				got[2] = "error";
			}
		}, new Register.RegisterListener() {
			public void onRegisterSuccess(HashMap<String, Object> data, String key) {
				got(got, data, key);
			}

			public void onRegisterError(String msg) {
				got[1] = msg;
				got[2] = "error";
			}
		}, new UserProfile.UserProfileListener() {
			public void onProfileSuccess(HashMap<String, Object> data, String key) {
				got(got, data, key);
			}

			public void onProfileError(String msg) {
				got[1] = msg;
				got[2] = "error";
			}
		} };
		// The lambda must register one of these listeners before it starts its call, because
		// nothing else here writes slot 2 and the wait depends on it.
		call.accept(listeners);
		Device.waitFor("the answer", () -> got[2] != null);
		return got;
	}

	@SuppressWarnings("unchecked")
	private static void got(String[] got, HashMap<String, Object> data, String key) {
		got[0] = key;
		Map<String, Object> response = (Map<String, Object>) data.get("response");
		// A payload without a response map leaves slot 1 null, so the joined text the tests
		// compare would read, for example, "loginMobile null".
		got[1] = response == null ? null : String.valueOf(((Map<String, Object>) response.get("header")).get("code"));
		got[2] = "ok";
	}

	@Test
	public void clientCallsGetTheServicesAnswers() throws Exception {
		Context context = Device.prepare();
		String[] mobile = answer(l -> {
			Login login = new Login(context);
			login.setOnListener((Login.LoginListener) l[0]);
			BeanLoginMobilePassword bean = new BeanLoginMobilePassword();
			bean.setMOBILE_NO("0898765432");
			bean.setPASSWORD("flower99");
			login.loginMobilePassword(bean);
		});
		assertEquals("loginMobile 200", mobile[0] + " " + mobile[1]);

		String[] update = answer(l -> {
			UserProfile profile = new UserProfile(context);
			profile.setOnListener((UserProfile.UserProfileListener) l[2]);
			BeanUpdatePasswordByUID bean = new BeanUpdatePasswordByUID();
			bean.setUID("1002");
			bean.setOLD_PASSWORD("flower99");
			bean.setNEW_PASSWORD("orchid88");
			profile.setUpdatePasswordByUID(bean);
		});
		assertEquals("ok", update[2]);
		// The test reads the stored password from the stub's user table rather than trusting the
		// reply, so a success reply without the change still fails.
		assertEquals("orchid88", ((Map<?, ?>) ((Map<?, ?>) StubServers.state().get("sso.users")).get("1002")).get("password"));

		String[] wrongOld = answer(l -> {
			UserProfile profile = new UserProfile(context);
			profile.setOnListener((UserProfile.UserProfileListener) l[2]);
			BeanChangePassword bean = new BeanChangePassword();
			bean.setSSO_UID("1001");
			bean.setOLD_PASSWORD("not-it");
			bean.setNEW_PASSWORD("x");
			profile.setChangePassword(bean);
		});
		// Only slot 1 is checked, and it holds either the header code or an error message. The
		// assertion therefore passes if either one is "401".
		assertEquals("401", wrongOld[1]);

		String[] push = answer(l -> {
			Login login = new Login(context);
			login.setOnListener((Login.LoginListener) l[0]);
			BeanPushUser bean = new BeanPushUser();
			bean.setSSO_ID("1001");
			bean.setUDID("device-1");
			login.pushUser(bean);
		});
		assertEquals("pushUser 200", push[0] + " " + push[1]);
		// The push is also checked on the server side: the stub's pushUser table should map member
		// 1001 to the device id that was sent.
		assertEquals("device-1", StubServers.<String, String>table("sso.pushUser").get("1001"));

		String[] registered = answer(l -> {
			Register register = new Register(context);
			register.setOnListener((Register.RegisterListener) l[1]);
			BeanRegisterMobilePassword bean = new BeanRegisterMobilePassword();
			bean.setMOBILE_NO("0870001111");
			bean.setPASSWORD("1357");
			register.registerMobilePassword(bean);
		});
		assertEquals(" registerMobile 200", registered[0] + " " + registered[1]);
	}

	@Test
	public void registerAllIsReportedUnderItsOwnName() throws Exception {
		Context context = Device.prepare();
		String[] registered = answer(l -> {
			Register register = new Register(context);
			register.setOnListener((Register.RegisterListener) l[1]);
			BeanRegisterAll bean = new BeanRegisterAll();
			bean.setUSERNAME("new@shop.example");
			bean.setPASSWORD("secret77");
			bean.setDISPLAY_NAME("Newbie");
			register.registerAll(bean);
		});
		assertEquals("registerAll 200", registered[0] + " " + registered[1]);
	}

	@Test
	public void profileByTokenAnswersTheTokensMemberAndRefusesAnExpiredOne() throws Exception {
		Context context = Device.prepare();
		// A fresh random token is used on each run and put in the stub's token table for member
		// 1002, so the lookup can't match a token left over from another test.
		String token = java.util.UUID.randomUUID().toString();
		StubServers.<String, String>table("sso.tokens").put(token, "1002");
		String[] found = answer(l -> {
			UserProfile user = new UserProfile(context);
			user.setOnListener((UserProfile.UserProfileListener) l[2]);
			BeanGetProfileByAccessToken bean = new BeanGetProfileByAccessToken();
			bean.setACCESS_TOKEN(token);
			user.getProfileByAccessToken(bean);
		});
		assertEquals("getProfileByAccessToken 200", found[0] + " " + found[1]);
		String[] refused = answer(l -> {
			UserProfile profile = new UserProfile(context);
			profile.setOnListener((UserProfile.UserProfileListener) l[2]);
			BeanGetProfileByAccessToken bean = new BeanGetProfileByAccessToken();
			// "expired" is never put in the token table, and the test expects the error callback
			// with a non-null message.
			bean.setACCESS_TOKEN("expired");
			profile.getProfileByAccessToken(bean);
		});
		assertEquals("error", refused[2]);
		assertNotNull(refused[1]);
	}

	@Test
	public void noNetworkStopsTheLoginScreenWithItsMessage() throws Exception {
		Device.prepare();
		// The network is switched off before the activity is built, so the login screen starts
		// without one.
		Device.online(false);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// The dialog may appear only after setup returns, so the test waits for it before
		// comparing its message with the string resource.
		Device.waitFor("the message", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(login.getString(R.string.truelifelogin_error_msg_002),
				String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
	}
}
