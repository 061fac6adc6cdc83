/*
 * Robolectric tests, with native graphics, of the settings, about and advanced-search screens.
 * openFromAboutPage is the shared path: it starts the app, opens the dockless menu, picks its
 * fourth cell, and waits for the about page to list the wanted row. It then clicks that row and
 * returns the screen of the given type opened in the tab. loaded waits for a setting's switch to
 * show, webPage pulls out the url a layout page will show, and search fills and sends the
 * advanced-search form.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.alrovio.mobile.android.wlseries.AboutActivity;
import com.alrovio.mobile.android.wlseries.MainTabsActivity;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.SettingActivity;
import com.alrovio.mobile.android.wlseries.login.LoginActivity;
import com.alrovio.mobile.android.wlseries.search.SearchAdvanceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The app's own screens that pages open: settings, about, advanced search. */
@RunWith(ShopRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class AppScreensTest {

	/** The screen a row of the about page (reached from the dockless menu) opens in the tab. */
	private static <T extends Activity> T openFromAboutPage(String row, Class<T> type) throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		android.app.Dialog menu = tabs.onDocklessClicked(PostTest.tab(tabs));
		menu.show();
		android.widget.GridView grid = Device.find(menu.getWindow().getDecorView(), android.widget.GridView.class);
		// Position 3, the fourth cell, is the one that opens the about page.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		Device.waitFor("the about page", () -> StartAppTest.page(tabs) != null
				&& Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), row) != null);
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), row);
		return PostTest.child(tabs, type);
	}

	private static CheckBox loaded(Activity screen, int id) throws Exception {
		CheckBox box = (CheckBox) screen.findViewById(id);
		// The switch is taken as ready once it is shown; the tests read or click it only after
		// that.
		Device.waitFor("the setting", box::isShown);
		return box;
	}

	@Test
	public void changedSettingIsKeptAfterReopening() throws Exception {
		SettingActivity settings = openFromAboutPage("Notification settings", SettingActivity.class);
		CheckBox promotion = loaded(settings, R.id.chk_promotion);
		// every switch the screen shows is answered, logged out and in
		loaded(settings, R.id.chk_order);
		loaded(settings, R.id.chk_new);
		// Signs in user 1002 and opens a second screen, so the switches are also checked to appear
		// for a signed-in user.
		PostTest.signedIn(MainTabsActivity.getContext(), "1002");
		SettingActivity signedIn = Robolectric.buildActivity(SettingActivity.class).setup().get();
		loaded(signedIn, R.id.chk_promotion);
		loaded(signedIn, R.id.chk_order);
		loaded(signedIn, R.id.chk_new);
		alrovio.ad.layout.data.LayoutPreference.setToken(settings, "");
		// The promotion switch starts on and one click turns it off. A fresh screen must then come
		// up with it off, which shows the change was stored and not only drawn.
		assertTrue(promotion.isChecked());
		promotion.performClick();
		Device.waitFor("the saved setting", promotion::isShown);
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		CheckBox reloaded = (CheckBox) again.findViewById(R.id.chk_promotion);
		Device.waitFor("the reloaded setting", () -> reloaded.isShown() && !reloaded.isChecked());
	}

	@Test
	public void orderSwitchAsksForLoginWhenLoggedOut() throws Exception {
		Device.prepare();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		CheckBox order = (CheckBox) settings.findViewById(R.id.chk_order);
		boolean before = order.isChecked();
		// When logged out, the order switch springs back to its old state and the login screen is
		// started instead.
		order.setChecked(!before);
		assertEquals(before, order.isChecked());
		assertEquals(LoginActivity.class.getName(), Device.nextStarted(settings).getComponent().getClassName());
	}

	@Test
	public void aboutShowsTheVersionAndItsActionsOpenWhatTheyName() throws Exception {
		AboutActivity about = openFromAboutPage("About this app", AboutActivity.class);
		assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.textView3)).getText().toString());
		Device.readable(about.getWindow().getDecorView(), "about");
		about.findViewById(R.id.textView5).performClick();
		// The mail action starts a chooser, so the send intent is read from inside it.
		Intent chooser = shadowOf(about).getNextStartedActivity();
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("support@shop.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		about.findViewById(R.id.btn_rate).performClick();
		assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());
		about.findViewById(R.id.btn_credit).performClick();
		Intent credit = shadowOf(about).getNextStartedActivity();
		assertEquals(alrovio.ad.layout.app.LayoutDynamicActivity.class.getName(), credit.getComponent().getClassName());
		assertTrue(SignInTest.fetch(webPage(credit), null).contains("Credits"));
		// sharing needs a signed-in user: the login comes first
		about.findViewById(R.id.btn_share).performClick();
		assertEquals(LoginActivity.class.getName(), Device.nextStarted(about).getComponent().getClassName());
		// After user 1001 signs in, the same button goes to a page instead of the login.
		PostTest.signedIn(MainTabsActivity.getContext(), "1001");
		about.findViewById(R.id.btn_share).performClick();
		String share = webPage(Device.nextStarted(about));
		assertTrue(SignInTest.fetch(share, null).contains("Somchai, share http://www.shop.example/weloveapps/application.php"));
		// The token sits between "m_accesstoken=" (14 characters, hence + 14) and "&k=". For
		// "...m_accesstoken=abc&k=..." it gives "abc", which is then sent to the stub share
		// endpoint.
		String token = share.substring(share.indexOf("m_accesstoken=") + 14, share.indexOf("&k="));
		assertTrue(SignInTest.fetch("https://m.social.example/share", "u=http://www.shop.example/weloveapps/application.php&m_accesstoken="
				+ token + "&msg=Try+this+app").contains("Shared to facebook."));
		// The stub keeps each wall as a list under a network/user key; its first entry must be the
		// shared message followed by the link.
		assertEquals("Try this app http://www.shop.example/weloveapps/application.php",
				((java.util.List<?>) shopstub.StubServers.table("social.walls").get("facebook/1001")).get(0));
	}

	/** The url of the web page that a page opened by the intent shows. */
	private static String webPage(Intent page) throws Exception {
		// Walks response, layout, the first component and its config in turn. A missing level
		// throws a JSONException, which fails the test.
		return new org.json.JSONObject(page.getStringExtra("json")).getJSONObject("response").getJSONObject("layout")
				.getJSONArray("component").getJSONObject(0).getJSONObject("config").getString("url");
	}

	private static String search(SearchAdvanceActivity search, String keyword, int category) throws Exception {
		Spinner categories = (Spinner) search.findViewById(R.id.spinner_c);
		// More than one entry means the served categories are in, so the index given to
		// setSelection refers to the loaded list.
		Device.waitFor("the categories", () -> categories.getAdapter() != null && categories.getAdapter().getCount() > 1);
		categories.setSelection(category);
		// Runs the selection's listener before the keyword is typed and the form is sent.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		((EditText) search.findViewById(R.id.edt_search)).setText(keyword);
		search.findViewById(R.id.btn_search).performClick();
		MainTabsActivity tabs = MainTabsActivity.getContext();
		Device.waitFor("the result page", () -> StartAppTest.page(tabs) != null);
		// Returns the visible text of the page the tab shows after the search.
		return Device.text(StartAppTest.page(tabs).getWindow().getDecorView());
	}

	@Test
	public void advancedSearchShowsOnlyMatchingProductsOfTheCategory() throws Exception {
		SearchAdvanceActivity form = openFromAboutPage("Advanced search", SearchAdvanceActivity.class);
		Device.readable(form.getWindow().getDecorView(), "advanced-search");
		// With category 2 and keyword "e", the two gadgets match and the jacket must not appear.
		String shows = search(form, "e", 2);
		assertTrue(shows, shows.contains("Phone case"));
		assertTrue(shows, shows.contains("Wireless earphones"));
		assertFalse(shows, shows.contains("Denim jacket"));
	}

	@Test
	public void searchWithNoMatchShowsTheServersEmptyResult() throws Exception {
		SearchAdvanceActivity form = openFromAboutPage("Advanced search", SearchAdvanceActivity.class);
		// With no match, the page holds only the server's own empty-result line.
		assertEquals("No products found.\n", search(form, "zzz", 0));
	}
}
