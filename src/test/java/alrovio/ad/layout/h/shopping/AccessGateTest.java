/*
 * Robolectric tests of the start-up gate: each seeds the stub server's accessgate.json entry,
 * builds the splash screen, and checks the dialog it shows and where the app goes next. gateKnows
 * writes the entry, gateDialog waits for the dialog, and reseed removes the entry after every test
 * so no answer carries over. exitStatusOf traps System.exit, so a refusal can be seen without
 * ending the test run. One test instead checks that dialled codes turn the CN log on and off.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alrovio.mobile.android.wlseries.MainTabsActivity;
import com.alrovio.mobile.android.wlseries.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import shopstub.StubServers;

/** The start-up gate's answers: refused, update offered, and no readable answer. */
@RunWith(ShopRunner.class)
public class AccessGateTest {

	@After
	public void reseed() {
		StubServers.state().remove("accessgate.json");
	}

	/**
	 * allowed is pasted in as raw JSON array items, so each version must carry its own quotes.
	 * latest fills both the latest field and the update message; for example, "1.1" gives "Version
	 * 1.1 is out.".
	 */
	private static void gateKnows(String allowed, String latest) {
		StubServers.state().put("accessgate.json", "{\"shopping\":{\"title\":\"Shopping\",\"allowed\":[" + allowed
				+ "],\"latest\":\"" + latest + "\",\"update_message\":\"Version " + latest
				+ " is out.\",\"refused_message\":\"This version is no longer allowed.\",\"store_url\":\"market://details?id=x\"}}");
	}

	private static AlertDialog gateDialog() throws Exception {
		// Polls until a dialog exists, then returns the newest one.
		Device.waitFor("the gate's dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void refusedVersionStopsTheAppWithTheGatesMessage() throws Exception {
		Device.prepare();
		gateKnows("\"0.9\"", "0.9");
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = gateDialog();
		assertEquals("This version is no longer allowed.", shadowOf(dialog).getMessage());
		assertEquals("the app stops its process", Integer.valueOf(0),
				exitStatusOf(() -> {
					dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
					// Idles the main looper so work the click posts still runs while the exit trap
					// is in place.
					shadowOf(android.os.Looper.getMainLooper()).idle();
				}));
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	/** The status the action passes to System.exit (trapped), or null when it does not exit. */
	@SuppressWarnings("removal")
	private static Integer exitStatusOf(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		Integer[] status = new Integer[1];
		// The empty checkPermission lets every other check through, including the later call that
		// puts the old manager back. checkExit records the code and throws, so the process keeps
		// running.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			action.run();
		} catch (SecurityException trapped) {
			// the exit, stopped here
		} finally {
			System.setSecurityManager(before);
		}
		// Stays null when the action never reached checkExit.
		return status[0];
	}

	@Test
	public void olderVersionIsOfferedTheUpdateAndMayGoOn() throws Exception {
		Device.prepare();
		gateKnows("\"1.0\",\"1.1\"", "1.1");
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		AlertDialog dialog = gateDialog();
		assertEquals("Version 1.1 is out.", shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(MainTabsActivity.class.getName(), Device.nextStarted(splash).getComponent().getClassName());
	}

	@Test
	public void dialledCodeSwitchesTheGatesLog() throws Exception {
		android.app.Application app = Device.prepare();
		app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_NEW_OUTGOING_CALL)
				.putExtra(android.content.Intent.EXTRA_PHONE_NUMBER, "##1331##1"));
		// Runs the broadcast's receivers before the operator is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		com.alrovio.mobile.android.access_blocking.util.TrueAppUtility.getSimOperator(app);
		assertTrue(logged("CN"));
		app.sendBroadcast(new android.content.Intent(android.content.Intent.ACTION_NEW_OUTGOING_CALL)
				.putExtra(android.content.Intent.EXTRA_PHONE_NUMBER, "##1331##0"));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// Drops the CN entries left by the first call, so only the second call is judged.
		org.robolectric.shadows.ShadowLog.clear();
		com.alrovio.mobile.android.access_blocking.util.TrueAppUtility.getSimOperator(app);
		org.junit.Assert.assertFalse(logged("CN"));
	}

	private static boolean logged(String tag) {
		return !org.robolectric.shadows.ShadowLog.getLogsForTag(tag).isEmpty();
	}

	@Test
	public void unreadableAnswerLetsTheAppGoOn() throws Exception {
		Device.prepare();
		// A body that is not JSON at all must not block the way to the main tabs.
		StubServers.state().put("accessgate.json", "not json");
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		assertEquals(MainTabsActivity.class.getName(), Device.nextStarted(splash).getComponent().getClassName());
	}
}
