package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.alrovio.mobile.android.composer.ComposeActivity;
import com.alrovio.mobile.android.composer.R;
import com.alrovio.mobile.android.wlseries.MainTabsActivity;
import com.alrovio.mobile.android.wlseries.login.LoginActivity;

import java.net.URLEncoder;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import shopstub.StubServers;

/** The compose screen, opened by a web page's command. */
@RunWith(ShopRunner.class)
@org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
public class ComposeTest {

	/** Signed in as Somchai, the community page's "Write a post" link opens the compose screen. */
	static ComposeActivity open() throws Exception {
		// Reaches the page holding the Community row. The login screen is then built on its own,
		// and the sign-in must finish before the row is clicked.
		MainTabsActivity tabs = ComponentsTest.open("More", "Community");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		Device.waitFor("the login form", () -> login.findViewById(com.alrovio.mobile.android.wlseries.R.id.truelifelogin_edittext_username).isShown());
		LoginTest.signIn(login, "somchai@shop.example", "secret123");
		Device.waitFor("the login", login::isFinishing);
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "Community");
		Device.waitFor("the community page", () -> StartAppTest.page(tabs) != null && Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), WebView.class) != null);
		WebView page = Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), WebView.class);
		String link = "app://" + URLEncoder.encode("{\"method\":\"composer\",\"parameters\":{\"tab\":\"text\"}}", "UTF-8");
		// Calls the web view client as if the page had followed the link, which makes the tab
		// start the compose screen.
		shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
		Intent compose = Device.nextStarted(tabs);
		assertEquals(ComposeActivity.class.getName(), compose.getComponent().getClassName());
		return Robolectric.buildActivity(ComposeActivity.class, compose).setup().get();
	}

	@Test
	public void statusIsPostedForTheSignedInUser() throws Exception {
		ComposeActivity compose = open();
		((EditText) compose.findViewById(R.id.composer_edittext_desc)).setText("สวัสดี from the shop");
		Device.readable(compose.getWindow().getDecorView(), "compose");
		// Share posts the status; the test waits for the stub to record it before reading any
		// field.
		compose.findViewById(R.id.composer_header_button_share).performClick();
		Device.waitFor("the post", () -> !Compose_posts().isEmpty());
		Map<String, String> post = Compose_posts().get(0);
		assertEquals("status", post.get("api"));
		assertEquals("setStatus", post.get("method"));
		// 1001 is the account the sign-in in open used.
		assertEquals("1001", post.get("user_id"));
		assertTrue(post.get("msg"), post.get("msg").contains("from the shop"));
		Device.waitFor("the screen's close", compose::isFinishing);
		// shared to the network the user connected
		assertEquals(post.get("msg"), ((java.util.List<?>) StubServers.table("social.walls").get("facebook/1001")).get(0));
	}

	private static void pickPlace(ComposeActivity compose, String search, String row) throws Exception {
		compose.findViewById(R.id.composer_menubar_button_location).performClick();
		android.widget.ListView places = (android.widget.ListView) compose.findViewById(R.id.composer_location_listview_placelist);
		// The list must hold exactly the three places the stub serves at first before any search
		// text is typed.
		Device.waitFor("the places", () -> places.getAdapter() != null && places.getAdapter().getCount() == 3);
		// A search text, when given, narrows the list or offers to add a new place.
		if (search != null) {
			((EditText) compose.findViewById(R.id.composer_location_edittext_search)).setText(search);
		}
		Device.waitFor(row, () -> Device.find(places, row) != null);
		Device.find(places, row).performClick();
		// Waits until the chosen place's name shows, then writes a description and shares. The
		// post is left for the caller to check.
		Device.waitFor("the chosen place", () -> ((android.widget.TextView) compose.findViewById(R.id.composer_textview_location_selected)).length() > 0);
		((EditText) compose.findViewById(R.id.composer_edittext_desc)).setText("Shopping today");
		compose.findViewById(R.id.composer_header_button_share).performClick();
		Device.waitFor("the post", () -> !Compose_posts().isEmpty());
	}

	@Test
	public void checkInAtAListedPlace() throws Exception {
		ComposeActivity compose = open();
		pickPlace(compose, null, "Chatuchak Market");
		android.widget.ListView places = (android.widget.ListView) compose.findViewById(R.id.composer_location_listview_placelist);
		// Lumphini Park must come first in the list. Picking Chatuchak Market must send its
		// place_id 502.
		assertEquals("the nearest first", "Lumphini Park", ((Map<?, ?>) places.getAdapter().getItem(0)).get("title"));
		Map<String, String> post = Compose_posts().get(0);
		assertEquals("checkIn", post.get("method"));
		assertEquals("502", post.get("place_id"));
		assertEquals("1001", post.get("user_id"));
	}

	@Test
	public void checkInAtANewPlace() throws Exception {
		ComposeActivity compose = open();
		// Text that matches no place offers an add row. Picking it posts addPlaceAndCheckIn with
		// the typed name.
		pickPlace(compose, "Grandma's shop", "Add \"Grandma's shop\" to a new place");
		Map<String, String> post = Compose_posts().get(0);
		assertEquals("addPlaceAndCheckIn", post.get("method"));
		assertEquals("Grandma's shop", post.get("place_name"));
		// the new place is kept: the next search finds it
		ComposeActivity next = Robolectric.buildActivity(ComposeActivity.class, compose.getIntent()).setup().get();
		next.findViewById(R.id.composer_menubar_button_location).performClick();
		android.widget.ListView places = (android.widget.ListView) next.findViewById(R.id.composer_location_listview_placelist);
		// The new screen must now list four places: the three served ones plus the added one.
		Device.waitFor("the places", () -> places.getAdapter() != null && places.getAdapter().getCount() == 4);
		((EditText) next.findViewById(R.id.composer_location_edittext_search)).setText("Grandma");
		Device.waitFor("the new place", () -> Device.find(places, "Grandma's shop") != null);
	}

	@Test
	public void photoFromTheCameraIsUploadedAndPosted() throws Exception {
		ComposeActivity compose = open();
		takePhoto(compose);
		((EditText) compose.findViewById(R.id.composer_main_middle_edittext_desc)).setText("Our new window");
		// The upload button gets its listener only once the photo is in, so the click waits for
		// it.
		Device.waitFor("the upload button", () -> compose.findViewById(R.id.composer_header_button_upload).hasOnClickListeners());
		compose.findViewById(R.id.composer_header_button_upload).performClick();
		Device.waitFor("the post", () -> !Compose_posts().isEmpty());
		Map<String, String> post = Compose_posts().get(0);
		assertEquals("addPhotos", post.get("method"));
		assertTrue(post.get("image_source"), post.get("image_source").startsWith("http://app.shop.example/img/compose-"));
		// the taken picture's pixels reach the server
		byte[] upload = StubServers.<String, byte[]>table("uploads").get("compose-0.jpg");
		// The uploaded bytes are decoded; the width of 64 matches the bitmap takePhoto made.
		android.graphics.Bitmap sent = android.graphics.BitmapFactory.decodeByteArray(upload, 0, upload.length);
		assertEquals(64, sent.getWidth());
		int pixel = sent.getPixel(32, 24);
		// Pixel (32, 24) is the picture's centre. JPEG shifts colours, so the red of rgb(200, 40,
		// 40) is checked with room to spare: red above 180 and green below 70.
		assertTrue(Integer.toHexString(pixel), android.graphics.Color.red(pixel) > 180 && android.graphics.Color.green(pixel) < 70);
	}

	/** A photo from the camera screen, through the editor, into the compose screen. */
	static void takePhoto(ComposeActivity compose) throws Exception {
		compose.findViewById(R.id.composer_menubar_button_photo).performClick();
		android.app.Dialog source = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		// The source dialog's second button picks the camera, as the next assert confirms.
		source.findViewById(R.id.dialog_button_02).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(compose).getNextStartedActivityForResult();
		assertEquals("com.alrovio.mobile.android.components.camera.CameraCapture", camera.intent.getComponent().getClassName());
		// the camera screen's answer: the photo it saved
		java.io.File shot = java.io.File.createTempFile("shot", ".jpg");
		// A 64x48 picture in a single red is saved as a JPEG at quality 90 to a temp file.
		android.graphics.Bitmap picture = android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888);
		picture.eraseColor(android.graphics.Color.rgb(200, 40, 40));
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
			picture.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Returned the way the capture screen returns, with the path in
		// components.camera.FULLpath.
		shadowOf(compose).receiveResult(camera.intent, android.app.Activity.RESULT_OK,
				new Intent().putExtra("components.camera.FULLpath", shot.getPath()));
		// Receiving the photo makes the compose screen start the photo editor for a result. The
		// editor is built from that intent, and its result code and intent are passed straight
		// back.
		org.robolectric.shadows.ShadowActivity.IntentForResult editor = shadowOf(compose).getNextStartedActivityForResult();
		android.app.Activity feather = Robolectric.buildActivity(com.aviary.android.feather.FeatherActivity.class, editor.intent).setup().get();
		shadowOf(compose).receiveResult(editor.intent, shadowOf(feather).getResultCode(), shadowOf(feather).getResultIntent());
	}

	@Test
	public void soldItemIsPostedOnceTitleAndDescriptionAreThere() throws Exception {
		ComposeActivity compose = open();
		takePhoto(compose);
		compose.findViewById(R.id.composer_main_footer_button_buy).performClick();
		// This test picks button 01 of the sale dialog; the video sale test picks button 02.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_01).performClick();
		android.view.View share = compose.findViewById(R.id.composer_buy_button_share);
		((EditText) compose.findViewById(R.id.composer_buy_edittext_title)).setText("Blue vase");
		// A title alone is not enough: share has no listener until the description is filled as
		// well.
		org.junit.Assert.assertFalse("no description yet", share.hasOnClickListeners());
		((EditText) compose.findViewById(R.id.composer_buy_edittext_desc)).setText("Hand made");
		((EditText) compose.findViewById(R.id.composer_buy_productstore_edittext_price)).setText("350");
		((EditText) compose.findViewById(R.id.composer_buy_productstore_edittext_discount)).setText("300");
		((EditText) compose.findViewById(R.id.composer_buy_edittext_title)).setText("Blue vase");
		share.performClick();
		Device.waitFor("the post", () -> !Compose_posts().isEmpty());
		Map<String, String> post = Compose_posts().get(0);
		assertEquals("product", post.get("api"));
		assertEquals("addProduct", post.get("method"));
		assertEquals("Blue vase", post.get("title"));
		// sale_price carries the 350 typed as the price, not the 300 typed as the discount.
		assertEquals("350", post.get("sale_price"));
	}

	/** A video from the recording screen into the compose screen. */
	static void recordVideo(ComposeActivity compose) throws Exception {
		compose.findViewById(R.id.composer_menubar_button_video).performClick();
		// The source dialog's second button picks the recorder, as the next assert confirms.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_02).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult recorder = shadowOf(compose).getNextStartedActivityForResult();
		assertEquals("com.alrovio.mobile.android.components.camera.VideoCapture", recorder.intent.getComponent().getClassName());
		java.io.File clip = java.io.File.createTempFile("clip", ".mp4");
		// A short file named .mp4 is returned as the recording's path.
		java.nio.file.Files.write(clip.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p' });
		shadowOf(compose).receiveResult(recorder.intent, android.app.Activity.RESULT_OK,
				new Intent().putExtra("components.camera.FULLpath", clip.getPath()));
	}

	@Test
	public void recordedVideoIsUploadedAndPosted() throws Exception {
		ComposeActivity compose = open();
		recordVideo(compose);
		// Accepts the recorded video before the title is written and the upload is sent.
		compose.findViewById(R.id.composer_video_button_use).performClick();
		((EditText) compose.findViewById(R.id.composer_main_middle_edittext_title)).setText("Our shop at night");
		compose.findViewById(R.id.composer_header_button_upload).performClick();
		Device.waitFor("the post", () -> !Compose_posts().isEmpty());
		Map<String, String> post = Compose_posts().get(0);
		assertEquals("media", post.get("api"));
		assertEquals("add", post.get("method"));
		// The server-side source ends in .3gp, although the file handed over ends in .mp4.
		assertTrue(post.get("file_source"), post.get("file_source").endsWith(".3gp"));
	}

	@Test
	public void recordedVideoSoldAsADigitalProductIsPostedAndTheScreenCloses() throws Exception {
		ComposeActivity compose = open();
		recordVideo(compose);
		compose.findViewById(R.id.composer_video_button_use).performClick();
		compose.findViewById(R.id.composer_main_footer_button_buy).performClick();
		// The sale dialog's second button, with a video attached, must lead to an
		// addMediaDigitalProduct post.
		org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_02).performClick();
		((EditText) compose.findViewById(R.id.composer_buy_edittext_title)).setText("Cooking lesson");
		((EditText) compose.findViewById(R.id.composer_buy_edittext_desc)).setText("Ten minutes of Thai cooking");
		((EditText) compose.findViewById(R.id.composer_buy_edittext_title)).setText("Cooking lesson");
		compose.findViewById(R.id.composer_buy_button_share).performClick();
		Device.waitFor("the post", () -> !Compose_posts().isEmpty());
		Map<String, String> post = Compose_posts().get(0);
		assertEquals("addMediaDigitalProduct", post.get("method"));
		// As in the upload test, the media source recorded by the server ends in .3gp.
		assertTrue(post.get("media_source"), post.get("media_source").endsWith(".3gp"));
		Device.waitFor("the screen's close", compose::isFinishing);
	}

	@SuppressWarnings("unchecked")
	static java.util.List<Map<String, String>> Compose_posts() {
		// Until the stub records its first post the key is absent, so an empty list is returned.
		// Waits on isEmpty then keep polling instead of failing.
		return (java.util.List<Map<String, String>>) StubServers.state().getOrDefault("compose.posts", new java.util.ArrayList<Object>());
	}
}
