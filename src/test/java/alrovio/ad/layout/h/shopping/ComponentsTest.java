/*
 * Robolectric tests, with native graphics, of the layout engine's components as built from the
 * stub server's pages. open clicks a row on the start page and waits until the shown text contains
 * the given string; ComposeTest reuses it. all gathers every view of one type from a tree. Three
 * tests use the "All components" page to check text, laid-out sizes, the category preview and the
 * search filter. The last test builds components straight from small JSON objects that leave
 * optional keys out.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.alrovio.mobile.android.wlseries.MainTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The layout engine's components, built from a served page. */
@RunWith(ShopRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ComponentsTest {

	static MainTabsActivity open(String row, String shows) throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), row);
		// Waits on the page's text and not merely on the page being there, so the check passes
		// only once the expected text is in.
		Device.waitFor(shows, () -> StartAppTest.page(tabs) != null
				&& Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains(shows));
		return tabs;
	}

	@Test
	public void eachComponentShowsItsItems() throws Exception {
		MainTabsActivity tabs = open("All components", "Today's picks");
		String shows = Device.text(StartAppTest.page(tabs).getWindow().getDecorView());
		System.out.println("---- components:\n" + shows);
		Device.readable(tabs.getWindow().getDecorView(), "components");
		for (String text : new String[] { "Shop titles", "Gadgets", "Trusted shop", "Summer sale", "Somchai's corner",
				"Best sellers", "Shirts and jackets", "Find",
				"Free delivery over 500 Baht" }) {
			assertTrue(text + " in\n" + shows, shows.contains(text));
		}
		// 0xFFFFFFFF is opaque white as an ARGB int.
		assertEquals("the title bar button's served text colour", 0xFFFFFFFF,
				((android.widget.TextView) Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), "Menu")).getCurrentTextColor());
		// the best sellers' pictures
		assertEquals(2, Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), android.widget.GridView.class).getAdapter().getCount());
	}

	/** Every view of the given type in the tree. */
	static <T> java.util.List<T> all(android.view.View view, Class<T> type, java.util.List<T> into) {
		// Depth first, with the root included. For a view that is not a ViewGroup the loop stops
		// at once, which ends the recursion at leaves. The given list is filled and returned.
		if (type.isInstance(view)) {
			into.add(type.cast(view));
		}
		for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
			all(((android.view.ViewGroup) view).getChildAt(i), type, into);
		}
		return into;
	}

	@Test
	public void componentsGetEveryPartTheyLayOut() throws Exception {
		MainTabsActivity tabs = open("All components", "Today's picks");
		android.view.View page = StartAppTest.page(tabs).getWindow().getDecorView();
		// Lays the tree out so widths and heights are real before they are checked.
		Device.layOut(tabs.getWindow().getDecorView());
		for (alrovio.ad.layout.component.ButtonView button : all(page, alrovio.ad.layout.component.ButtonView.class, new java.util.ArrayList<>())) {
			// After layout, each button's first child must have a size above zero in both
			// directions.
			android.view.View item = ((android.view.ViewGroup) button).getChildAt(0);
			assertTrue("a button of " + item.getWidth() + "x" + item.getHeight(), item.getWidth() > 0 && item.getHeight() > 0);
		}
		android.widget.GridView highlight = Device.find(Device.find(page, alrovio.ad.layout.component.ProductHighlight.class), android.widget.GridView.class);
		// Cell 0 ends at or before cell 1 starts, so the two sit in one row rather than one above
		// the other.
		assertTrue("the best sellers' cells side by side",
				highlight.getChildAt(0).getRight() <= highlight.getChildAt(1).getLeft());
		alrovio.ad.layout.component.TabsView tabsView = Device.find(page, alrovio.ad.layout.component.TabsView.class);
		// The tab icons fill in later, so the test waits until each ImageView has a drawable.
		Device.waitFor("the tabs' icons", () -> all(tabsView, android.widget.ImageView.class, new java.util.ArrayList<>()).stream()
				.allMatch(icon -> icon.getDrawable() != null));
		android.widget.GridView categories = Device.find(Device.find(page, alrovio.ad.layout.component.PreviewCategory.class), android.widget.GridView.class);
		// Clicking the first category, idling and laying out again must put that category's
		// products in the preview.
		categories.performItemClick(categories.getChildAt(0), 0, 0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Device.layOut(tabs.getWindow().getDecorView());
		String shows = Device.text(Device.find(page, alrovio.ad.layout.component.PreviewCategory.class));
		assertTrue(shows, shows.contains("Denim jacket") && shows.contains("Size S to XL"));
	}

	@Test
	public void advancedSearchComponentSendsTheChosenFilter() throws Exception {
		MainTabsActivity tabs = open("All components", "Today's picks");
		alrovio.ad.layout.component.AdvanceSearchView search = Device.find(StartAppTest.page(tabs).getWindow().getDecorView(),
				alrovio.ad.layout.component.AdvanceSearchView.class);
		// the filter's button (its hint is the filter's argument), then its second choice
		Device.find(search, android.widget.Button.class).performClick();
		// Item 1 is the filter dialog's second choice. Idling lets the choice take effect before
		// the keyword is typed.
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Device.find(search, android.widget.EditText.class).setText("e");
		Device.click(search, "Find");
		Device.waitFor("the gadgets", () -> {
			String shows = Device.text(StartAppTest.page(tabs).getWindow().getDecorView());
			// The start page's "Today's picks" must be gone, so the text comes from the results
			// page.
			return shows.contains("Phone case") && !shows.contains("Today's picks");
		});
		org.junit.Assert.assertFalse(Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains("Denim jacket"));
	}
	/** Layouts that leave out their config, a count in it or an item's picture still build; a search without filters still searches. */
	@Test
	public void componentsWithoutOptionalPartsStillWork() throws Exception {
		android.app.Activity page = StartAppTest.page(StartAppTest.start());
		org.json.JSONObject noCount = new org.json.JSONObject("{\"config\":{\"height\":\"100\"},\"item\":[{\"layout\":{}},{\"layout\":{}}]}");
		alrovio.ad.layout.component.GridTable grid = new alrovio.ad.layout.component.GridTable(page, noCount, null);
		// With no count in the config, each of the two items gets its own row. The list adapter
		// wrapped by the header adapter therefore holds 2.
		assertEquals("one item a row", 2, ((android.widget.HeaderViewListAdapter) grid.getAdapter()).getWrappedAdapter().getCount());
		org.json.JSONObject bare = new org.json.JSONObject("{\"item\":[{\"image\":{\"url\":\"a.png\"}},{\"title\":\"no picture\"}],"
				+ "\"menu\":[{\"title\":\"Best\",\"item\":[]}],\"main_item\":[]}");
		// A cell is made for the item without a picture as well.
		assertEquals("a cell for each item", 2, new alrovio.ad.layout.component.PictureView(page, bare).getChildCount());
		// These two only need to build from the same sparse JSON without throwing.
		new alrovio.ad.layout.component.ProductHighlight(page, bare);
		new alrovio.ad.layout.component.MyLife(page, bare);

		alrovio.ad.layout.component.AdvanceSearchView search = new alrovio.ad.layout.component.AdvanceSearchView(page, new org.json.JSONObject(
				"{\"inputtext\":{\"arg\":\"q\"},\"submit\":{\"action\":{\"type\":\"get_push\",\"param\":{\"url\":\"http://app.shop.example/find\"}}}}"));
		org.json.JSONObject[] sent = new org.json.JSONObject[1];
		// Captures the action JSON the search hands to its listener instead of letting it be sent
		// on.
		search.setOnActionListener(new alrovio.ad.layout.app.OnActionListener() {
			public void onActionClick(android.view.View element, android.view.View v, org.json.JSONObject json) {
				sent[0] = json;
			}

			public void onActionFocus(android.view.View element, android.view.View v, org.json.JSONObject json) {
			}
		});
		Device.find(search, android.widget.EditText.class).setText("lamp");
		search.search(search);
		// The input's arg and text are appended to the submit url as "?&q=lamp", even though no
		// filters come before them.
		assertEquals("http://app.shop.example/find?&q=lamp", sent[0].getJSONObject("param").getString("url"));
	}
}
