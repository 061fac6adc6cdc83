package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

	@Test
	public void advancedSearchComponentSendsTheChosenFilter() throws Exception {
		MainTabsActivity tabs = open("All components", "Today's picks");
		alrovio.ad.layout.component.AdvanceSearchView search = Device.find(StartAppTest.page(tabs).getWindow().getDecorView(),
				alrovio.ad.layout.component.AdvanceSearchView.class);
		// the filter's button (its hint is the filter's argument), then its second choice
		Device.find(search, android.widget.Button.class).performClick();
		org.robolectric.Shadows.shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Device.find(search, android.widget.EditText.class).setText("e");
		Device.click(search, "Find");
		Device.waitFor("the gadgets", () -> {
			String shows = Device.text(StartAppTest.page(tabs).getWindow().getDecorView());
			return shows.contains("Phone case") && !shows.contains("Today's picks");
		});
		org.junit.Assert.assertFalse(Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains("Denim jacket"));
	}
}
