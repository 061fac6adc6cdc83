/*
 * Checks push handling with Robolectric standing in for the system. A Google account is added and
 * the app is started. The intent service that the app's receiver starts is run by hand, because
 * Robolectric only records started services. Registration is read from the stub server's
 * push.registrations table. A push is sent as a c2dm RECEIVE broadcast, and running the service it
 * starts must post exactly one notification.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.alrovio.mobile.android.wlseries.MainTabsActivity;
import com.alrovio.mobile.android.wlseries.SplashActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import shopstub.StubServers;

/** Push: the app registers when it starts; a message shows a notification and the tab's badge. */
@RunWith(ShopRunner.class)
public class PushTest {

	/** Runs the push service the app's receiver started, as the system would. */
	private static void runStartedService() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent[] started = new Intent[1];
		Device.waitFor("the push service's start", () -> (started[0] = shadowOf(app).getNextStartedService()) != null);
		assertEquals(ShoppingIntentService.class.getName(), started[0].getComponent().getClassName());
		// Calling create and then startCommand, with flags 0 and start id 1, runs the service as
		// one delivered start.
		Robolectric.buildService(ShoppingIntentService.class, started[0]).create().startCommand(0, 1);
	}

	private static MainTabsActivity startRegistered() throws Exception {
		Application app = Device.prepare();
		// The account is added before the app starts, so the registration the test waits for can
		// be made under it.
		shadowOf(AccountManager.get(app)).addAccount(new Account("somchai@mail.example", "com.google"));
		MainTabsActivity tabs = StartAppTest.start();
		runStartedService();
		Map<?, ?> registrations = StubServers.table("push.registrations");
		// The app counts as registered only once an account key and some key beginning with
		// shopping/ both appear. The map is polled in place while the server fills it.
		Device.waitFor("the server's registration", () -> registrations.containsKey("account/somchai@mail.example")
				&& registrations.keySet().stream().anyMatch(k -> String.valueOf(k).startsWith("shopping/")));
		return tabs;
	}

	@Test
	public void startingTheAppRegistersItWithTheServer() throws Exception {
		startRegistered();
		Map<?, ?> registrations = StubServers.table("push.registrations");
		Object token = registrations.get("account/somchai@mail.example");
		// The stub server's tokens begin with stub-.
		assertTrue(String.valueOf(token).startsWith("stub-"));
		assertTrue(registrations.containsValue(token));
	}

	/** The notification shown for a push message of type 2 that the phone receives. */
	private static Notification pushed(String message) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The package and the category both name the app, which limits the broadcast to the app's
		// own package. Type 2 is the message type these tests use.
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.addCategory(app.getPackageName()).putExtra("message", message).putExtra("type", "2"));
		runStartedService();
		NotificationManager notifications = app.getSystemService(NotificationManager.class);
		// The wait is for exactly one notification, so a test that leaves an earlier notification
		// behind times out here.
		Device.waitFor("the notification", () -> shadowOf(notifications).getAllNotifications().size() == 1);
		return shadowOf(notifications).getAllNotifications().get(0);
	}

	@Test
	public void messageShowsTheNotificationAndTheTabBadge() throws Exception {
		MainTabsActivity tabs = startRegistered();
		Notification shown = pushed("Your order has shipped");
		assertEquals("Your order has shipped", shadowOf(shown).getContentText());
		// The badge is taken as the second child of the fifth tab's indicator view.
		View badge = ((ViewGroup) tabs.getTabWidget().getChildAt(4)).getChildAt(1);
		Device.waitFor("the badge", badge::isShown);

		// The pending intent's saved intent shows where tapping the notification leads.
		Intent opened = shadowOf(shown.contentIntent).getSavedIntent();
		assertEquals(MainTabsActivity.class.getName(), opened.getComponent().getClassName());
		assertTrue(opened.getBooleanExtra("push_comming", false));
	}

	@Test
	public void notificationOpensTheAppThroughTheSplashWhenItIsNotRunning() throws Exception {
		MainTabsActivity tabs = startRegistered();
		((com.alrovio.mobile.android.wlseries.app.ProjectApplication) RuntimeEnvironment.getApplication()).exitApp();
		Intent opened = shadowOf(pushed("New promotion").contentIntent).getSavedIntent();
		assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", opened.getStringExtra("push_type"));
		assertNotNull(tabs);
	}
}
