/*
 * Robolectric tests that follow rows of the More page into the engine's own screens: a modal page,
 * the video player, the photo gallery, a web page that sends commands, and a map. Most tests open
 * the More page through more(), tap a row, and then build the started activity themselves from the
 * captured intent, because Robolectric does not launch activities on its own. Results and
 * callbacks that a device would deliver are passed by hand to the activity or view that waits for
 * them. The expected texts, such as captions, prices and pin titles, come from data served outside
 * this class.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.VideoView;

import com.alrovio.mobile.android.wlseries.MainTabsActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import alrovio.ad.component.R;
import alrovio.ad.layout.app.DialogActivity;
import alrovio.ad.layout.app.VideoPlayerActivity;
import alrovio.ad.layout.gallery.MainGallery;
import alrovio.ad.layout.map.CustomItemizedOverlay;

/** The engine's own screens that pages open: the modal page, the video player, the gallery, the map. */
@RunWith(ShopRunner.class)
public class EngineScreensTest {

	/**
	 * Opens the app at the More page through ComponentsTest.open, with "Shop news" as the text to
	 * expect there.
	 */
	private static MainTabsActivity more() throws Exception {
		return ComponentsTest.open("More", "Shop news");
	}

	/**
	 * Taps the row with the given text on the tab's current page and returns the intent the tab
	 * then started. The caller builds that activity itself.
	 */
	private static Intent tapOnMore(MainTabsActivity tabs, String row) throws Exception {
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), row);
		return Device.nextStarted(tabs);
	}

	@Test
	public void modalPageShowsItsComponentsAndCloses() throws Exception {
		Intent modal = tapOnMore(more(), "Shop news");
		// The modal page is started as its own DialogActivity rather than pushed inside the tab.
		assertEquals(DialogActivity.class.getName(), modal.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(DialogActivity.class, modal).setup().get();
		Device.waitFor("the news", () -> Device.text(page.getWindow().getDecorView()).contains("New lamps arrive next week."));
		// The content's first child is a ScrollView holding a LinearLayout, and the components
		// inside it must stack vertically.
		android.widget.ScrollView scroll = (android.widget.ScrollView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("one under the other", android.widget.LinearLayout.VERTICAL, ((android.widget.LinearLayout) scroll.getChildAt(0)).getOrientation());
		// Once the page has loaded, no dialog may remain showing: either none was made or the
		// latest one is dismissed.
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() == null || !org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
		// Back closes the modal page itself.
		page.onBackPressed();
		assertTrue(page.isFinishing());
	}

	@Test
	public void itemTappedInTheModalPageOpensItsPageInTheTab() throws Exception {
		MainTabsActivity tabs = more();
		alrovio.ad.layout.app.LayoutDynamicActivity from = StartAppTest.page(tabs);
		Device.click(from.getWindow().getDecorView(), "Shop news");
		// The modal page is started for a result, so the tapped item can report back to the page
		// that opened it.
		Intent modal = shadowOf(from).getNextStartedActivityForResult().intent;
		Activity page = Robolectric.buildActivity(DialogActivity.class, modal).setup().get();
		Device.waitFor("the news", () -> Device.find(page.getWindow().getDecorView(), "See our lamp") != null);
		Device.click(page.getWindow().getDecorView(), "See our lamp");
		assertTrue(page.isFinishing());
		// The modal page's result code and intent are handed to the opener by hand. The opener
		// must then push the lamp's page into the tab.
		shadowOf(from).receiveResult(modal, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
		// The new page must replace the original one and show the product's price.
		Device.waitFor("the lamp's page", () -> StartAppTest.page(tabs) != from
				&& Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains("450.00 Baht"));
	}

	@Test
	public void videoPlaysAndClosesAtItsEnd() throws Exception {
		Intent video = tapOnMore(more(), "Shop video");
		// The video URL travels in the intent's "url" extra.
		assertEquals("http://app.shop.example/video/shop.mp4", video.getStringExtra("url"));
		// Opening a connection to the same URL checks that the served content type is video/mp4.
		assertEquals("video/mp4", new java.net.URL(video.getStringExtra("url")).openConnection().getContentType());
		VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, video).setup().get();
		VideoView view = (VideoView) player.findViewById(R.id.videoview_videoplayer);
		assertEquals("http://app.shop.example/video/shop.mp4", shadowOf(view).getVideoPath());
		// Robolectric plays nothing, so completion is simulated by calling the view's completion
		// listener directly. The player must finish in response.
		shadowOf(view).getOnCompletionListener().onCompletion(null);
		assertTrue(player.isFinishing());
	}

	@Test
	@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
	public void galleryPageOpensThePhotoGallery() throws Exception {
		MainTabsActivity tabs = more();
		// the first photo is far wider than the screen
		java.io.ByteArrayOutputStream wide = new java.io.ByteArrayOutputStream();
		// A blank 2000 by 1000 PNG is stored as shop1.png in the uploads table before the gallery
		// opens, so the first photo has a 2:1 ratio.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(2000, 1000, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", wide);
		shopstub.StubServers.<String, byte[]>table("uploads").put("shop1.png", wide.toByteArray());
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "Shop photos");
		Intent gallery = Device.nextStarted(tabs);
		assertEquals(MainGallery.class.getName(), gallery.getComponent().getClassName());
		Activity photos = Robolectric.buildActivity(MainGallery.class, gallery).setup().get();
		Device.waitFor("the first caption", () -> Device.text(photos.getWindow().getDecorView()).contains("Our first shop"));
		android.widget.ImageView first = Device.find(photos.getWindow().getDecorView(), alrovio.ad.layout.gallery.GalleryViewChild.class);
		// Native graphics mode keeps real bitmap sizes. The drawable must keep the 2:1 ratio while
		// being narrower than 2000 pixels, for example 1000 by 500 after downsampling.
		Device.waitFor("the wide photo", () -> first.getDrawable().getIntrinsicWidth() == first.getDrawable().getIntrinsicHeight() * 2);
		assertTrue("decoded at a fraction of its size", first.getDrawable().getIntrinsicWidth() < 2000);
		Device.waitFor("the gallery's button", () -> Device.find(photos.getWindow().getDecorView(), alrovio.ad.layout.component.ButtonView.class) != null);
		android.view.View button = ((android.view.ViewGroup) Device.find(photos.getWindow().getDecorView(), alrovio.ad.layout.component.ButtonView.class)).getChildAt(0);
		// Views have no size until laid out, so layout runs before the button's first child is
		// checked for a non-zero width and height.
		Device.layOut(photos.getWindow().getDecorView());
		assertTrue(button.getWidth() > 0 && button.getHeight() > 0);
		Device.click(photos.getWindow().getDecorView(), "Search our products");
		// From the gallery, which is not inside a tab, the search row starts SearchAdvanceActivity
		// directly.
		Intent search = shadowOf(photos).getNextStartedActivity();
		assertEquals(com.alrovio.mobile.android.wlseries.search.SearchAdvanceActivity.class.getName(), search.getComponent().getClassName());
		// outside a tab, the advanced search opens on its own
		Activity advanced = Robolectric.buildActivity(com.alrovio.mobile.android.wlseries.search.SearchAdvanceActivity.class, search).setup().get();
		assertTrue(advanced.findViewById(com.alrovio.mobile.android.wlseries.R.id.btn_search) != null);
		photos.onBackPressed();
		assertTrue(photos.isFinishing());
	}

	@Test
	public void webPageCommandsOpenAPageAndGoBack() throws Exception {
		MainTabsActivity tabs = ComponentsTest.open("More", "Community");
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "Community");
		Device.waitFor("the community page", () -> StartAppTest.page(tabs) != null
				&& Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), android.webkit.WebView.class) != null);
		android.webkit.WebView web = Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), android.webkit.WebView.class);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"component://{\"action\":{\"type\":\"push\",\"param\":{\"url\":\"http://app.shop.example/layout/?page=promotion\"}}}");
		Device.waitFor("the promotion page", () -> StartAppTest.page(tabs) != null
				&& Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains("This week"));
		// After the push, the tab's stack holds four pages.
		assertEquals(4, PostTest.tab(tabs).getChildActivitySize());
		// Back pops the promotion page and returns to the community page with its web view.
		PostTest.tab(tabs).onBackPressed();
		Device.waitFor("the community page again", () -> StartAppTest.page(tabs) != null
				&& Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), android.webkit.WebView.class) != null);
		android.webkit.WebView again = Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), android.webkit.WebView.class);
		shadowOf(again).getWebViewClient().shouldOverrideUrlLoading(again, "app://" + java.net.URLEncoder.encode(
				"{\"method\":\"closeModalView\",\"parameters\":{}}", "UTF-8"));
		Device.waitFor("the more page", () -> StartAppTest.page(tabs) != null
				&& Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains("Shop news"));
	}

	@Test
	public void mapShowsThePinsItsUpdateBrings() throws Exception {
		MainTabsActivity tabs = more();
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "Shops nearby");
		Device.waitFor("the map", () -> StartAppTest.page(tabs) != null
				&& Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), MapView.class) != null);
		MapView map = Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), MapView.class);
		// first the newest three, then, answering the map's update from the phone's first fix, the nearest three
		Device.waitFor("the newest pins", () -> "Looking for a bicycle".equals(firstPin(map)));
		LocationManager locations = StartAppTest.page(tabs).getSystemService(LocationManager.class);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(13.70);
		here.setLongitude(100.50);
		// The GPS provider is enabled before the fix at 13.70, 100.50 is simulated. The pins near
		// that fix must then replace the first pin's title.
		shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(locations).simulateLocation(here);
		Device.waitFor("the nearest pins", () -> "Cotton T-shirt".equals(firstPin(map)));
	}

	/**
	 * Returns the first item's title from the first CustomItemizedOverlay that holds exactly three
	 * items, or null while no such overlay exists, so callers can wait on it.
	 */
	private static String firstPin(MapView map) {
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof CustomItemizedOverlay && ((CustomItemizedOverlay<?>) overlay).size() == 3) {
				return ((CustomItemizedOverlay<?>) overlay).getItem(0).getTitle();
			}
		}
		return null;
	}

}
