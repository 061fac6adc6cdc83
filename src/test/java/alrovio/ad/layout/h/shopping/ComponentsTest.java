package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alrovio.mobile.android.wlseries.MainTabsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The layout engine's components, built from a served page. */
@RunWith(ShopRunner.class)
public class ComponentsTest {

	static MainTabsActivity open(String row, String shows) throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), row);
		Device.waitFor(shows, () -> StartAppTest.page(tabs) != null
				&& Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains(shows));
		return tabs;
	}

	@Test
	public void eachComponentShowsItsItems() throws Exception {
		MainTabsActivity tabs = open("All components", "Today's picks");
		String shows = Device.text(StartAppTest.page(tabs).getWindow().getDecorView());
		System.out.println("---- components:\n" + shows);
		for (String text : new String[] { "Shop titles", "Gadgets", "Trusted shop", "Summer sale", "Somchai's corner",
				"Best sellers", "Fashion corner", "Shirts and jackets", "Find",
				"Free delivery over 500 Baht" }) {
			assertTrue(text + " in\n" + shows, shows.contains(text));
		}
		// the best sellers' pictures
		assertEquals(2, Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), android.widget.GridView.class).getAdapter().getCount());
	}
}
