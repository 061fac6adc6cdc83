/*
 * Robolectric tests for the create-post form, reached from the campaign tab while signed in.
 * Static helpers sign a member in, open the app on a tab, open the buy form, pick and filter a
 * picture, and drop a map pin. Each helper builds the started activities from captured intents and
 * hands their recorded results back to the tab's IndexActivity by calling onActivityResult itself.
 * The tests then read the stub's catalogue.products and uploads state to see what the form sent,
 * or that it sent nothing.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.alrovio.mobile.android.wlseries.IndexActivity;
import com.alrovio.mobile.android.wlseries.MainTabsActivity;
import com.alrovio.mobile.android.wlseries.PhotoEffectActivity;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.app.activity.CreatePostActivity;
import com.alrovio.mobile.android.wlseries.app.activity.WLS3MarkPinMapActivity;
import com.cyneno.android.tool.ui.dialog.picturegetter.PictureGetterActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import alrovio.ad.layout.data.LayoutPreference;
import shopstub.StubServers;

/** Posting from the campaign tab as a signed-in user: the form, its picture, photo effect and map pin. */
@RunWith(ShopRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostTest {

	/** Signed in as the stub's user uid, as the login screen leaves it. */
	static void signedIn(Context context, String uid) {
		// Each call makes a fresh random token and maps it to the uid in the stub's sso.tokens
		// table, so the token resolves to this member. The token and uid are then stored in
		// LayoutPreference.
		String token = UUID.randomUUID().toString();
		StubServers.<String, String>table("sso.tokens").put(token, uid);
		LayoutPreference.setToken(context, token);
		LayoutPreference.setUserId(context, uid);
	}

	/**
	 * The activity group in the selected tab.
	 */
	static IndexActivity tab(MainTabsActivity tabs) {
		return (IndexActivity) tabs.getLocalActivityManager().getCurrentActivity();
	}

	static <T extends Activity> T child(MainTabsActivity tabs, Class<T> type) throws Exception {
		// Waits until the tab group's current child is of the given type, then returns it cast to
		// that type.
		Device.waitFor(type.getSimpleName(), () -> type.isInstance(tab(tabs).getLocalActivityManager().getCurrentActivity()));
		return type.cast(tab(tabs).getLocalActivityManager().getCurrentActivity());
	}

	/** The app started with the member signed in, on tab N once its page shows the text. */
	static MainTabsActivity signedInTab(String uid, int tab, String shows) throws Exception {
		MainTabsActivity tabs = StartAppTest.start();
		// Sign-in happens after start but before the tab is clicked, so the tab's page loads for
		// the member.
		signedIn(tabs, uid);
		tabs.getTabWidget().getChildAt(tab).performClick();
		Device.waitFor("the tab's page with " + shows, () -> StartAppTest.page(tabs) != null
				&& Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains(shows));
		return tabs;
	}

	static CreatePostActivity openBuyForm() throws Exception {
		// Member 1001 on the campaign tab, at index 3.
		MainTabsActivity tabs = signedInTab("1001", 3, "Post to buy");
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "Post to buy");
		return child(tabs, CreatePostActivity.class);
	}

	private static Uri photo() throws Exception {
		// A 640 by 480 JPEG filled with rgb(200, 40, 40) is written to a temp file. The sepia
		// check later compares against this colour.
		Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(200, 40, 40));
		File file = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return Uri.fromFile(file);
	}

	/** A finger on the screen at (x, y) of the view, dispatched through the activity's window. */
	private static void tap(Activity activity, android.view.View view, float x, float y) {
		// Coordinates are relative to the view, so its position in the window is added. The up
		// event follows the down by 50 ms at the same point, which makes a tap.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		long now = SystemClock.uptimeMillis();
		android.view.View window = activity.getWindow().getDecorView();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
	}

	/** Picks a picture from the gallery and applies sepia; returns what the form then shows (before[0]: the cropped pick). */
	static Bitmap choosePicture(IndexActivity group, Activity form, int imageId, Bitmap[] before) throws Exception {
		form.findViewById(imageId).performClick();
		PictureGetterActivity getter = Robolectric.buildActivity(PictureGetterActivity.class, Device.nextStarted(group)).setup().get();
		// The picture getter's second dialog item, at index 1, must lead to the gallery, as the
		// ACTION_GET_CONTENT check confirms.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent gallery = shadowOf(getter).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		// The gallery's answer is delivered by hand with the temp file's URI.
		shadowOf(getter).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(photo()));
		PhotoEffectActivity effect = Robolectric.buildActivity(PhotoEffectActivity.class, Device.nextStarted(group)).setup().get();
		ImageView preview = (ImageView) effect.findViewById(R.id.composer_photo_img_preview);
		// The unfiltered preview is kept in before[0]. The wait compares bitmap identity, so sepia
		// must produce a new Bitmap object.
		before[0] = ((BitmapDrawable) preview.getDrawable()).getBitmap();
		effect.findViewById(R.id.composer_photo_button_sepia).performClick();
		Device.waitFor("the sepia preview", () -> ((BitmapDrawable) preview.getDrawable()).getBitmap() != before[0]);
		Device.readable(effect.getWindow().getDecorView(), "photo-effect");
		effect.findViewById(R.id.composer_photo_filter_button_use).performClick();
		// Request code 1 routes the effect screen's result to the form as its picture.
		group.onActivityResult(1, shadowOf(effect).getResultCode(), shadowOf(effect).getResultIntent());
		return ((BitmapDrawable) ((ImageView) form.findViewById(imageId)).getDrawable()).getBitmap();
	}

	/** Opens the map where the phone is (13.7563, 100.5018), taps 100 pixels east of the middle, Done. */
	static Intent pinOnMap(IndexActivity group, Activity form, int mapLayoutId) throws Exception {
		form.findViewById(mapLayoutId).performClick();
		ActivityController<WLS3MarkPinMapActivity> opening = Robolectric.buildActivity(WLS3MarkPinMapActivity.class, Device.nextStarted(group));
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(13.7563);
		here.setLongitude(100.5018);
		// The last known network location is set before setup, so the map centres on it when it is
		// created.
		shadowOf(opening.get().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		WLS3MarkPinMapActivity map = opening.setup().get();
		android.view.View mapView = map.findViewById(R.id.wl_mark_pin_map_activity_layout_mapview_mapview);
		// The tap lands half the pin's height below the middle. The test then expects the pin at
		// the middle's latitude, 13.7563.
		int pinHalf = map.getResources().getDrawable(R.drawable.map_pin).getIntrinsicHeight() / 2;
		tap(map, mapView, mapView.getWidth() / 2f + 100, mapView.getHeight() / 2f + pinHalf);
		map.findViewById(R.id.wl_mark_pin_map_activity_layout_button_done2).performClick();
		// Request code 0 hands the pin's result to the form, and the same intent is returned for
		// the test's checks.
		group.onActivityResult(0, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		return shadowOf(map).getResultIntent();
	}

	@Test
	public void buyPostWithPictureEffectAndPinIsHeldByTheServerAndShown() throws Exception {
		CreatePostActivity form = openBuyForm();
		MainTabsActivity tabs = MainTabsActivity.getContext();
		IndexActivity group = tab(tabs);
		// an earlier post, the highest id held
		java.util.List<Map<String, Object>> products = (java.util.List<Map<String, Object>>) StubServers.state().get("catalogue.products");
		// A copy of the first product with id 107 is added, so the new post must get id 108.
		Map<String, Object> earlier = new java.util.HashMap<String, Object>(products.get(0));
		earlier.put("id", "107");
		earlier.put("title", "Rye starter kit");
		products.add(earlier);
		assertEquals("Want to buy", ((android.widget.TextView) form.findViewById(R.id.post_layout_textview_post_type)).getText().toString());
		// the form made anew, as when the screen turns, reads its lists again
		Activity again = Robolectric.buildActivity(CreatePostActivity.class, form.getIntent()).setup().recreate().get();
		assertEquals("Want to buy", ((android.widget.TextView) again.findViewById(R.id.post_layout_textview_post_type)).getText().toString());

		Bitmap[] before = new Bitmap[1];
		Bitmap chosen = choosePicture(group, form, R.id.post_layout_lazyimageview_viewimage, before);
		// The effect screen receives a 320-pixel-wide picture taken from the 640-pixel photo.
		assertEquals(320, before[0].getWidth());
		// Sepia must change the red fill at (160, 160) of the filtered picture.
		assertNotEquals("sepia changed the picture", Color.rgb(200, 40, 40), chosen.getPixel(160, 160));
		Intent pin = pinOnMap(group, form, R.id.post_layout_linearlayout_map);
		// the map opens where the phone is; the tap was 100 pixels east of the middle at zoom 15
		assertEquals(13.7563, pin.getDoubleExtra("mark_lat", 0), 1e-5);
		// At zoom 15 the world is 256 × 32768 = 8,388,608 pixels wide. So 100 pixels east adds 100
		// × 360 / 8,388,608 ≈ 0.00429 degrees of longitude, while latitude stays the phone's.
		assertEquals(100.5018 + 100 * 360.0 / (256 * 32768), pin.getDoubleExtra("mark_long", 0), 1e-5);

		((Spinner) form.findViewById(R.id.post_layout_spinner_category)).setSelection(2);
		((EditText) form.findViewById(R.id.want_to_buy_post_layout_edittext_subject)).setText("ซื้อกล้องมือสอง");
		((EditText) form.findViewById(R.id.want_to_buy_post_layout_edittext_detail)).setText("A used camera in good shape.");
		((EditText) form.findViewById(R.id.post_layout_edittext_contact)).setText("0812345678");
		// Spinner position 2 and the typed subject, detail and phone number are sent on Done.
		form.findViewById(R.id.post_layout_button_done).performClick();

		// The new post's page, showing its subject, must appear in the tab.
		Device.waitFor("the post's page", () -> StartAppTest.page(tabs) != null
				&& Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains("ซื้อกล้องมือสอง"));
		Map<String, Object> post = null;
		// Scans the products for the typed subject; if several match, the last one wins.
		for (Object p : (Iterable<?>) StubServers.state().get("catalogue.products")) {
			if ("ซื้อกล้องมือสอง".equals(((Map<?, ?>) p).get("title"))) {
				post = (Map<String, Object>) p;
			}
		}
		assertNotNull(post);
		assertEquals("a new post gets an id above any held", "108", post.get("id"));
		assertEquals("1001", post.get("owner"));
		assertEquals("2", post.get("category_id"));
		// The test expects type "4" for a post from this buy form and category "2" from the
		// spinner position.
		assertEquals("4", post.get("type"));
		assertEquals(13.7563, Double.parseDouble((String) post.get("lat")), 1e-4);
		// The chosen picture is uploaded under a name built from the new id, here upload-108.jpg.
		assertTrue(((Map<?, ?>) StubServers.state().get("uploads")).containsKey("upload-" + post.get("id") + ".jpg"));
	}

	@Test
	public void offlineFormShowsTheRetryViewAndRetriesWhenTheNetworkIsBack() throws Exception {
		MainTabsActivity tabs = signedInTab("1001", 3, "Post to buy");
		// The network goes off after the tab's page has loaded, so only the form's own loading
		// fails.
		Device.online(false);
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "Post to buy");
		Device.waitFor("the retry view", () -> tab(tabs).getLocalActivityManager().getCurrentActivity() != null
				&& Device.find(tab(tabs).getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "Try again") != null);
		// The form must appear once the network is back and Try again is clicked.
		Device.online(true);
		Device.click(tab(tabs).getLocalActivityManager().getCurrentActivity().getWindow().getDecorView(), "Try again");
		child(tabs, CreatePostActivity.class);
	}

	@Test
	public void emptyRequiredFieldShowsTheFormsMessageAndSendsNothing() throws Exception {
		CreatePostActivity form = openBuyForm();
		Device.readable(form.getWindow().getDecorView(), "post-form");
		// The product count is taken first, to show later that nothing was added.
		int products = ((java.util.List<?>) StubServers.state().get("catalogue.products")).size();
		// the picture getter cancelled: still no photo
		form.findViewById(R.id.post_layout_lazyimageview_viewimage).performClick();
		Robolectric.buildActivity(PictureGetterActivity.class, Device.nextStarted(tab(MainTabsActivity.getContext()))).setup();
		// Cancelling the dialog leaves the form without a photo. Idling the main looper runs the
		// queued cancel handling before Done is clicked.
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		form.findViewById(R.id.post_layout_button_done).performClick();
		// The form must show its own message for the missing photo.
		Device.waitFor("the message", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& "Please choose photo".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(products, ((java.util.List<?>) StubServers.state().get("catalogue.products")).size());
	}
}
