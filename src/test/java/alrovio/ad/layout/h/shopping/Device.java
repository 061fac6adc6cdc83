package alrovio.ad.layout.h.shopping;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import shopstub.StubServers;

/**
 * What a phone gives the app (a mounted SD card, the phone-state permission, a network) and the
 * stub servers as their data seeds them, plus waiting for the app's background work.
 */
public class Device {

	/**
	 * Readies a fresh device for one test: stub servers up with their shared state emptied,
	 * storage mounted, the phone-state and location permissions granted, and Wi-Fi connected.
	 * Returns the application.
	 */
	public static Application prepare() throws Exception {
		StubServers.start();
		// Emptying the shared state keeps one test's changes to the stub data out of the next
		// test.
		StubServers.state().clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		online(true);
		// LocalActivityManager (the tab groups) starts its activities through the real
		// ActivityThread, which asks its system context; Robolectric leaves that unset.
		Object thread = Class.forName("android.app.ActivityThread").getMethod("currentActivityThread").invoke(null);
		java.lang.reflect.Field systemContext = thread.getClass().getDeclaredField("mSystemContext");
		systemContext.setAccessible(true);
		// The system context is set only when it is still unset, so one the runtime already holds
		// is kept.
		if (systemContext.get(thread) == null) {
			systemContext.set(thread, app.getBaseContext());
		}
		return app;
	}

	/** A connected Wi-Fi network, or none. */
	public static void online(boolean on) {
		ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
				true, NetworkInfo.State.CONNECTED);
		// Sets the type name this network reports through getTypeName.
		ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
		// Networks are cleared first, so with on false no network remains, and repeated calls
		// never leave a second Wi-Fi entry.
		shadowOf(cm).clearAllNetworks();
		shadowOf(cm).setActiveNetworkInfo(on ? wifi : null);
		if (on) {
			shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), wifi);
		}
	}

	/** Runs the main looper until the condition holds (background threads keep going meanwhile). */
	public static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
		// The wait gives up after twenty seconds. The message then includes the last alert's text,
		// so a failure shows what the app last told the user.
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
				throw new AssertionError("timed out waiting for " + what
						+ (alert == null ? "" : " (the last message: " + shadowOf(alert).getMessage() + ")"));
			}
			// idle runs only what is already posted. The sleep gives background threads time to
			// post more.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	/**
	 * Lets the app's own background threads end and their posts to the main looper run, so that
	 * an answer still on its way when a test ends does not land in the next test's reset windows.
	 */
	public static void settle() throws InterruptedException {
		// After five seconds this gives up without failing. The final idle still runs whatever was
		// posted by then.
		long end = System.currentTimeMillis() + 5000;
		while (appThreadsRunning() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A thread counts as the app's if any frame on its stack is in one of these packages. The
	 * calling thread is skipped because it is itself in alrovio.
	 */
	private static boolean appThreadsRunning() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			for (StackTraceElement frame : thread.getValue()) {
				if (thread.getKey() != Thread.currentThread() && (frame.getClassName().startsWith("com.alrovio.")
						|| frame.getClassName().startsWith("alrovio.") || frame.getClassName().startsWith("com.cyneno."))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Checks that each field shown on the screen's white form is readable (dark typed text, hints
	 * darker than white) and saves the screen as target/shots/NAME.png.
	 */
	public static void readable(View screen, String name) throws Exception {
		for (android.widget.EditText field : ComponentsTest.all(screen, android.widget.EditText.class, new java.util.ArrayList<>())) {
			if (field.isShown()) {
				// Typed text must be darker than mid grey (luminance below 0.5). Hints may be
				// lighter, up to 0.8, but never white (1.0).
				org.junit.Assert.assertTrue(name + ": typed text", android.graphics.Color.luminance(field.getCurrentTextColor()) < 0.5f);
				org.junit.Assert.assertTrue(name + ": hint", android.graphics.Color.luminance(field.getCurrentHintTextColor()) < 0.8f);
			}
		}
		// Measured and laid out first so that draw has sizes, at the same 480x800 as the bitmap.
		layOut(screen);
		android.graphics.Bitmap shot = android.graphics.Bitmap.createBitmap(480, 800, android.graphics.Bitmap.Config.ARGB_8888);
		screen.draw(new android.graphics.Canvas(shot));
		new java.io.File("target/shots").mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream("target/shots/" + name + ".png")) {
			shot.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Lays the view out as a 480x800 screen. */
	public static void layOut(View screen) {
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
	}

	/** The next activity the given one started, waiting for it. */
	public static Intent nextStarted(Activity from) throws InterruptedException {
		Intent[] next = new Intent[1];
		// Each getNextStartedActivity call takes the intent off the list, so the one the lambda
		// sees is kept here.
		waitFor("an activity started by " + from, () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Clicks the view showing text (or its clickable parent, or its row in a list). */
	public static void click(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			throw new AssertionError("nothing shows \"" + text + "\" in\n" + text(root));
		}
		// Climbs to the first ancestor with a click listener. A row of an AdapterView is clicked
		// through its list, so the item-click listener gets the row's position and id. If nothing
		// up to the root listens, the root gets the click.
		while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
			View parent = (View) view.getParent();
			if (parent instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) parent;
				int position = list.getPositionForView(view);
				list.performItemClick(view, position, list.getItemIdAtPosition(position));
				return;
			}
			view = parent;
		}
		view.performClick();
	}

	/** The first view of the given type in the tree, or null. */
	public static <T> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static View find(View view, String text) {
		// Only a TextView whose whole text is equal matches. The first match in depth-first order
		// wins.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Every text the view tree shows, one per line. */
	public static String text(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// An invisible or gone view is skipped along with all its children, so only text that
		// could be on screen is listed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
