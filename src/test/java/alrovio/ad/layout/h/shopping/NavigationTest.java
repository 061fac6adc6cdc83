/*
 * Robolectric tests that move between the server-built pages of the tabbed app: switching tabs,
 * pushing a page and going back or home, running a search, using the dockless menu, and page
 * actions that change the tab. Each test starts the app through StartAppTest.start or
 * ComponentsTest.open and reads what the current page shows through shows(). Page stacks are
 * checked through the current tab's IndexActivity, whose child count grows by one for each pushed
 * page. The offline test starts from the splash screen instead and expects a notice in place of a
 * page.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.alrovio.mobile.android.wlseries.IndexActivity;
import com.alrovio.mobile.android.wlseries.MainTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import alrovio.ad.layout.app.LayoutDynamicActivity;

/** Moving between the server's pages: tabs, push and back, search, the dockless menu, home. */
@RunWith(ShopRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class NavigationTest {

	/**
	 * Text shown by the tab's current page. This throws if no page is shown yet, which is why some
	 * waits first check for a page.
	 */
	private static String shows(MainTabsActivity tabs) {
		return Device.text(StartAppTest.page(tabs).getWindow().getDecorView());
	}

	/**
	 * The activity group hosted in the selected tab, cast to IndexActivity; it holds that tab's
	 * page stack.
	 */
	private static IndexActivity tab(MainTabsActivity tabs) {
		return (IndexActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	@Test
	public void switchingTabsShowsThatTabsPage() throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		// Clicks the fourth tab, at index 3, in the tab widget.
		tabs.getTabWidget().getChildAt(3).performClick();
		Device.waitFor("the campaign page", () -> StartAppTest.page(tabs) != null && shows(tabs).contains("Post to buy"));
		// The tab host must follow the click to index 3.
		assertEquals(3, tabs.getTabHost().getCurrentTab());
		// the tab's page view is counted
		assertTrue(org.robolectric.shadows.ShadowLog.getLogsForTag("GoogleAnalyticsTracker").stream()
				.anyMatch(log -> log.msg.endsWith("/Shopping_Device_Vervion_Campaign")));
	}

	@Test
	public void pushOpensTheNextPageAndBackReturns() throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		LayoutDynamicActivity home = StartAppTest.page(tabs);
		Device.click(home.getWindow().getDecorView(), "Promotions");
		Device.waitFor("the promotion page", () -> shows(tabs).contains("This week"));
		// The home page plus the pushed page make two children.
		assertEquals(2, tab(tabs).getChildActivitySize());
		tab(tabs).onBackPressed();
		Device.waitFor("the home page again", () -> shows(tabs).contains("Welcome to Shopping"));
		assertEquals(1, tab(tabs).getChildActivitySize());
		// home from a pushed page leaves the home page alone on the stack
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "Promotions");
		Device.waitFor("the promotion page", () -> shows(tabs).contains("This week"));
		tab(tabs).gotoHome();
		Device.waitFor("the home page again", () -> shows(tabs).contains("Welcome to Shopping"));
		assertEquals(1, tab(tabs).getChildActivitySize());
	}

	@Test
	public void searchShowsOnlyMatchingProducts() throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		LayoutDynamicActivity home = StartAppTest.page(tabs);
		// The view with id 1412 is clicked to send the search. The keyword field is taken as the
		// first child of that view's parent.
		EditText keyword = (EditText) ((android.view.ViewGroup) home.getWindow().getDecorView().findViewById(1412).getParent()).getChildAt(0);
		// the whole phrase is sent: "phone" alone would also find the wireless earphones
		keyword.setText("phone case");
		home.getWindow().getDecorView().findViewById(1412).performClick();
		// The wait ends once the result lists the phone case and the home page's welcome text is
		// gone.
		Device.waitFor("the search result", () -> shows(tabs).contains("Phone case") && !shows(tabs).contains("Welcome"));
		assertFalse(shows(tabs).contains("Wireless earphones"));
	}

	@Test
	public void docklessMenuOpensItsPage() throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "Menu");
		// Tapping "Menu" must show the menu as a dialog, which Robolectric records as the latest
		// dialog.
		Dialog menu = ShadowDialog.getLatestDialog();
		assertTrue(menu.isShowing());
		android.widget.GridView grid = Device.find(menu.getWindow().getDecorView(), android.widget.GridView.class);
		Device.readable(((android.view.ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0), "dockless-menu");
		java.util.Set<Integer> looks = new java.util.HashSet<>();
		for (android.widget.ImageView icon : ComponentsTest.all(grid, android.widget.ImageView.class, new java.util.ArrayList<>())) {
			android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable) icon.getDrawable()).getBitmap();
			// The pixel at (1, 1) of each icon stands for its look. Five distinct colours there
			// mean five icons that differ.
			looks.add(bitmap.getPixel(1, 1));
		}
		assertEquals("each item told apart", 5, looks.size());
		// The first item must open the Gadgets category page in the tab.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Device.waitFor("the category page", () -> shows(tabs).contains("Gadgets"));
		// the menu opens pages with no login: the third one is shown, not the login screen
		Dialog second = tabs.onDocklessClicked(tab(tabs));
		second.show();
		android.widget.GridView again = Device.find(second.getWindow().getDecorView(), android.widget.GridView.class);
		again.performItemClick(again.getChildAt(2), 2, 2);
		Device.waitFor("the third item's page", () -> shows(tabs).contains("Shop news"));
		// No activity, such as a login screen, was started from the tab host.
		assertEquals(null, shadowOf((android.app.Activity) tabs).getNextStartedActivity());
	}

	@Test
	public void lastMenuItemGoesHome() throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		tabs.getTabWidget().getChildAt(3).performClick();
		Device.waitFor("the campaign page", () -> StartAppTest.page(tabs) != null && shows(tabs).contains("Post to buy"));
		// The menu is built directly for the campaign tab's activity group and shown by hand.
		Dialog menu = tabs.onDocklessClicked(tab(tabs));
		menu.show();
		android.widget.GridView grid = Device.find(menu.getWindow().getDecorView(), android.widget.GridView.class);
		// The fifth item, at position 4, must switch back to the first tab.
		grid.performItemClick(grid.getChildAt(4), 4, 4);
		assertEquals(0, tabs.getTabHost().getCurrentTab());
	}

	@Test
	public void pageActionsGoToATabAndHome() throws Exception {
		MainTabsActivity tabs = ComponentsTest.open("More", "Campaign tab");
		LayoutDynamicActivity more = StartAppTest.page(tabs);
		// Both rows act on the tab host from the More page: one selects tab 3 and the other
		// selects tab 0.
		Device.click(more.getWindow().getDecorView(), "Campaign tab");
		assertEquals(3, tabs.getTabHost().getCurrentTab());
		Device.click(more.getWindow().getDecorView(), "Home tab");
		assertEquals(0, tabs.getTabHost().getCurrentTab());
	}

	@Test
	public void offlineTabShowsTheNoticeInsteadOfItsPage() throws Exception {
		Device.prepare();
		// Networking is off before the splash screen starts. The main tabs are built from the
		// intent the splash started.
		Device.online(false);
		android.app.Activity splash = org.robolectric.Robolectric.buildActivity(com.alrovio.mobile.android.wlseries.SplashActivity.class).setup().get();
		MainTabsActivity tabs = org.robolectric.Robolectric.buildActivity(MainTabsActivity.class, Device.nextStarted(splash)).setup().get();
		// An alert carrying the connection notice must appear, and no page is shown in the tab.
		Device.waitFor("the notice", () -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("Can not connect internet, Please check WIFI, GPRS and try again.",
				org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(null, StartAppTest.page(tabs));
	}


}
