/*
 * Runs the app's list and grid components against the stub servers and checks that they load
 * further items and that removing a row reaches the server. Each test opens a page through the tab
 * screens and finds the component in that page's decor view. It then polls with Device.waitFor,
 * which idles the main looper while the app's background threads answer. The grid test grows the
 * stub catalogue before the grid opens, and counts rows only after Device.settle, so no load is
 * still in flight.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.alrovio.mobile.android.wlseries.MainTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import alrovio.ad.layout.component.GridTable;
import alrovio.ad.layout.component.ListTable;

import shopstub.StubServers;

/** A list's next items, and removing one's own post from a list. */
@RunWith(ShopRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ListTableTest {

	/**
	 * A ListView with header or footer views counts them in its adapter, so they are taken off to
	 * leave only data rows. With six products and one loading footer, 7 - 1 - 0 gives 6.
	 */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount();
	}

	@Test
	public void reachingTheEndLoadsTheNextItems() throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "Promotions");
		Device.waitFor("the promotion page", () -> StartAppTest.page(tabs) != null
				&& Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains("This week"));
		ListTable list = Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), ListTable.class);
		// two a page; the end is on the screen, so the list keeps loading to the last product
		Device.waitFor("all six products", () -> rows(list) == 6);
		Device.waitFor("no more to load", () -> list.getFooterViewsCount() == 0);
	}

	@Test
	public void gridLoadsItsNextItems() throws Exception {
		MainTabsActivity tabs = ComponentsTest.open("More", "Product grid");
		@SuppressWarnings("unchecked")
		java.util.List<java.util.Map<String, Object>> products = (java.util.List<java.util.Map<String, Object>>) StubServers.state().get("catalogue.products");
		// Nineteen copies of the first product, with ids 201 to 219, join the live catalogue
		// before the grid opens, so its first request already sees them. Each copy is a new
		// HashMap, so the first product itself is not changed.
		for (int i = 1; i <= 19; i++) {
			java.util.Map<String, Object> more = new java.util.HashMap<String, Object>(products.get(0));
			more.put("id", String.valueOf(200 + i));
			more.put("title", "Scarf no. " + i);
			products.add(more);
		}
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "Product grid");
		Device.waitFor("the grid", () -> StartAppTest.page(tabs) != null
				&& Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), GridTable.class) != null);
		GridTable grid = Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), GridTable.class);
		// four a page in rows of two; kept at its end, the grid loads each next page once
		long end = System.currentTimeMillis() + 20000;
		// Selecting the last item keeps the grid at its end, and idling runs what that posts. The
		// loop stops once no footer remains or after 20 seconds. It never fails by itself; the row
		// count below does.
		while (grid.getFooterViewsCount() > 0 && System.currentTimeMillis() < end) {
			grid.setSelection(grid.getCount() - 1);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		Device.settle();
		// Six seeded products plus nineteen copies make 25. In rows of two that is twelve full
		// rows and one row with a single item, 13 in all.
		assertEquals("all 25 products in 13 rows", 13, rows(grid));
		Device.waitFor("the last product", () -> Device.text(grid).contains("Scarf no. 19"));
		Device.readable(tabs.getWindow().getDecorView(), "grid");
	}

	@Test
	public void removingARowRemovesThePostOnTheServer() throws Exception {
		MainTabsActivity tabs = PostTest.signedInTab("1001", 4, "My posts");
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "My posts");
		Device.waitFor("my posts", () -> Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), ListTable.class) != null);
		ListTable list = Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), ListTable.class);
		int before = rows(list);
		android.app.Activity shown = StartAppTest.page(tabs);
		// a long press, then the finger lifted: only the question, not the post
		android.view.View row = list.getChildAt(0);
		// The press and the lift share one down time. Idling the looper past the long-press
		// timeout lets the long-press callback run before the lift arrives.
		long down = android.os.SystemClock.uptimeMillis();
		row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
		row.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, 10, 10, 0));
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The page taken before the press must still be the one shown, so the press did not open
		// the post.
		org.junit.Assert.assertSame("the post is not opened", shown, StartAppTest.page(tabs));
		assertEquals(before - 1, rows(list));
		// The server may drop the post after the row is gone, so its removal is polled before the
		// final check.
		Device.waitFor("the post gone from the server", () -> TagTest.product("Cotton T-shirt") == null);
		assertNull(TagTest.product("Cotton T-shirt"));
	}
}
