/*
 * Starts the app through its splash screen and main tabs and checks the home page it shows. start
 * builds the splash, checks the stat pixel URL loaded by its TrueHit view, and follows the intent
 * the splash started into MainTabsActivity. It then waits until page finds a LayoutDynamicActivity
 * inside the current IndexActivity tab; TagTest uses page the same way. The test reads the
 * screen's text and draws the screen into a 480 by 800 bitmap, which it saves as target/start.png.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.alrovio.mobile.android.wlseries.IndexActivity;
import com.alrovio.mobile.android.wlseries.MainTabsActivity;
import com.alrovio.mobile.android.wlseries.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import alrovio.ad.layout.app.LayoutDynamicActivity;

/** The app's start: splash, the access gate, the main tabs and the home tab's page. */
@RunWith(ShopRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

	/** Starts the app as the launcher does and returns the main tabs showing the home page. */
	public static MainTabsActivity start() throws Exception {
		Device.prepare();
		Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// the splash counts the start on the stat pixel
		assertEquals("http://widget.portal.example/stat/stat.html?appID=shopping&agent=android&userID=",
				shadowOf(((com.alrovio.mobile.android.wlseries.TrueHit) splash.findViewById(com.alrovio.mobile.android.wlseries.R.id.trueHit)).truehit)
						.getLastLoadedUrl());
		// The main tabs are built from the intent the splash itself started rather than launched
		// directly. This also checks that the splash leads to MainTabsActivity.
		Intent next = Device.nextStarted(splash);
		assertEquals(MainTabsActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<MainTabsActivity> tabs = Robolectric.buildActivity(MainTabsActivity.class, next).setup();
		Device.waitFor("the home page", () -> page(tabs.get()) != null);
		return tabs.get();
	}

	/** The page the current tab shows, or null while it loads. */
	static LayoutDynamicActivity page(MainTabsActivity tabs) {
		Activity tab = tabs.getLocalActivityManager().getCurrentActivity();
		// page returns null while the current tab is not an IndexActivity, or while that tab's own
		// current activity is not a LayoutDynamicActivity. The waits treat null as still loading.
		if (!(tab instanceof IndexActivity)) {
			return null;
		}
		Activity page = ((IndexActivity) tab).getLocalActivityManager().getCurrentActivity();
		// The page sits two activity managers deep, first in the tabs and then in the
		// IndexActivity group, so both must have a current activity.
		return page instanceof LayoutDynamicActivity ? (LayoutDynamicActivity) page : null;
	}

	@Test
	public void startShowsTheHomePage() throws Exception {
		MainTabsActivity tabs = start();
		View screen = tabs.getWindow().getDecorView();
		String text = Device.text(screen);
		System.out.println("---- the screen shows:\n" + text + "----");
		assertTrue(text, text.contains("Welcome to Shopping"));
		assertTrue(text, text.contains("Cotton T-shirt"));
		Device.layOut(screen);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(shot));
		// mkdirs creates target if it is missing. Bitmap.compress ignores the quality value of 100
		// for PNG, because PNG is lossless.
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
