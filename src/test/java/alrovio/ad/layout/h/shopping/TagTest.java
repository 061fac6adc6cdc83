/*
 * Creates product and promotion tags, and edits an existing post and tag, through the app's forms,
 * then checks the records the stub server holds. product scans the stub's catalogue.products list
 * for a title. pickDate drives the date picker dialog. openEdit walks from the My posts page to a
 * post's Edit screen. Each test signs in through PostTest.signedInTab, fills a form and presses
 * done. It then waits until the catalogue holds the expected title before asserting that record's
 * fields.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Spinner;

import com.alrovio.mobile.android.wlseries.IndexActivity;
import com.alrovio.mobile.android.wlseries.MainTabsActivity;
import com.alrovio.mobile.android.wlseries.R;
import com.alrovio.mobile.android.wlseries.app.activity.CreateTagActivity;
import com.alrovio.mobile.android.wlseries.app.activity.EditPostActivity;
import com.alrovio.mobile.android.wlseries.app.activity.EditTagActivity;

import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import shopstub.StubServers;

/** Tags (a promotion with its dates) and editing one's own post and tag from its page. */
@RunWith(ShopRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagTest {

	/**
	 * product is a linear scan by exact title that returns the first match, or null. The waits
	 * poll it until the record appears, and with duplicate titles it finds the earliest.
	 */
	static Map<?, ?> product(String title) {
		for (Object p : (Iterable<?>) StubServers.state().get("catalogue.products")) {
			if (title.equals(((Map<?, ?>) p).get("title"))) {
				return (Map<?, ?>) p;
			}
		}
		return null;
	}

	private static void pickDate(Activity form, int layoutId, Calendar day) {
		form.findViewById(layoutId).performClick();
		// The click is expected to have opened a date picker as the latest dialog. If a later
		// dialog of another kind exists, the cast throws ClassCastException.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so it is passed
		// through unchanged.
		picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work posted by the positive button before the caller
		// goes on with the form.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void promotionTagWithDatesIsHeldByTheServer() throws Exception {
		MainTabsActivity tabs = PostTest.signedInTab("1001", 3, "Tag a product");
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "Tag a product");
		CreateTagActivity form = PostTest.child(tabs, CreateTagActivity.class);
		IndexActivity group = PostTest.tab(tabs);
		((Spinner) form.findViewById(R.id.tag_layout_spinner_tag_type)).setSelection(1);
		// After the type spinner is set to index 1, the test waits until the promotion name field
		// exists before filling the form.
		Device.waitFor("the promotion form", () -> form.findViewById(R.id.promotion_tag_layout_edittext_name) != null);
		PostTest.choosePicture(group, form, R.id.tag_layout_lazyimageview_viewimage, new android.graphics.Bitmap[1]);
		PostTest.pinOnMap(group, form, R.id.tag_layout_linearlayout_map);
		((Spinner) form.findViewById(R.id.tag_layout_spinner_category)).setSelection(1);
		((EditText) form.findViewById(R.id.promotion_tag_layout_edittext_name)).setText("Half price shirts");
		((EditText) form.findViewById(R.id.promotion_tag_layout_edittext_detail)).setText("All shirts at half price.");
		// Dates are relative to today: the start is tomorrow and the stop eight days ahead. From
		// the 10th, for example, they are the 11th and the 18th.
		Calendar start = Calendar.getInstance();
		start.add(Calendar.DAY_OF_MONTH, 1);
		Calendar stop = Calendar.getInstance();
		stop.add(Calendar.DAY_OF_MONTH, 8);
		pickDate(form, R.id.promotion_tag_layout_linearlayout_promotion_start_date, start);
		pickDate(form, R.id.promotion_tag_layout_linearlayout_promotion_stop_date, stop);
		form.findViewById(R.id.tag_layout_button_done).performClick();
		Device.waitFor("the tag on the server", () -> product("Half price shirts") != null);
		Map<?, ?> tag = product("Half price shirts");
		assertEquals("2", tag.get("type"));
		// The stop date must come back as yyyy-MM-dd text, formatted in the default time zone that
		// stop was built in.
		assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(stop.getTime()), tag.get("enddate"));
	}

	@Test
	public void productTagIsHeldByTheServer() throws Exception {
		MainTabsActivity tabs = PostTest.signedInTab("1002", 3, "Tag a product");
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "Tag a product");
		CreateTagActivity form = PostTest.child(tabs, CreateTagActivity.class);
		IndexActivity group = PostTest.tab(tabs);
		// the first type, a classified, with the product form
		Device.waitFor("the product form", () -> form.findViewById(R.id.product_tag_layout_edittext_name) != null);
		PostTest.choosePicture(group, form, R.id.tag_layout_lazyimageview_viewimage, new android.graphics.Bitmap[1]);
		PostTest.pinOnMap(group, form, R.id.tag_layout_linearlayout_map);
		((Spinner) form.findViewById(R.id.tag_layout_spinner_category)).setSelection(2);
		((EditText) form.findViewById(R.id.product_tag_layout_edittext_name)).setText("Used phone");
		((EditText) form.findViewById(R.id.product_tag_layout_edittext_detail)).setText("Works well.");
		((EditText) form.findViewById(R.id.product_tag_layout_edittext_full_price)).setText("2500");
		((EditText) form.findViewById(R.id.product_tag_layout_edittext_discount_price)).setText(".");
		form.findViewById(R.id.tag_layout_button_done).performClick();
		// A discount price of "." is expected to be refused with this dialog. The field is then
		// corrected and done is pressed again.
		assertEquals("Please insert a valid price", String.valueOf(shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		((EditText) form.findViewById(R.id.product_tag_layout_edittext_discount_price)).setText("2000");
		form.findViewById(R.id.tag_layout_button_done).performClick();
		Device.waitFor("the tag on the server", () -> product("Used phone") != null);
		assertEquals("1", product("Used phone").get("type"));
		assertEquals("1002", product("Used phone").get("owner"));
		// The stored price is expected as "2500.0", the full price in decimal form, not the
		// discount price of 2000.
		assertEquals("2500.0", product("Used phone").get("price"));
	}

	/** The owner's product page, opened from the signed-in user's posts, and its edit screen. */
	private static <T extends Activity> T openEdit(String title, Class<T> type) throws Exception {
		// openEdit signs in as member 1001 on tab index 4. StartAppTest.page is read again at each
		// step because every click can change the current page.
		MainTabsActivity tabs = PostTest.signedInTab("1001", 4, "My posts");
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "My posts");
		Device.waitFor("my posts", () -> Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains(title));
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), title);
		// The Edit action is looked up by its text only after the product page shows it. Clicking
		// before that would find nothing to click.
		Device.waitFor("the product page", () -> Device.find(StartAppTest.page(tabs).getWindow().getDecorView(), "Edit") != null);
		Device.click(StartAppTest.page(tabs).getWindow().getDecorView(), "Edit");
		T form = PostTest.child(tabs, type);
		return form;
	}

	@Test
	public void editedPostIsHeldByTheServer() throws Exception {
		EditPostActivity form = openEdit("Looking for a bicycle", EditPostActivity.class);
		Device.waitFor("the post in the form", () -> form.findViewById(R.id.want_to_buy_post_layout_edittext_subject) != null
				&& "Looking for a bicycle".equals(String.valueOf(((EditText) form.findViewById(R.id.want_to_buy_post_layout_edittext_subject)).getText())));
		((EditText) form.findViewById(R.id.want_to_buy_post_layout_edittext_subject)).setText("Looking for a red bicycle");
		form.findViewById(R.id.post_layout_button_done).performClick();
		Device.waitFor("the change on the server", () -> product("Looking for a red bicycle") != null);
		// The tabs are reached through MainTabsActivity.getContext() because openEdit returns only
		// the form.
		MainTabsActivity tabs = MainTabsActivity.getContext();
		Device.waitFor("the post's new page", () -> StartAppTest.page(tabs) != null
				&& Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains("A city bike"));
		// back goes to the user's posts: the old page of the post is gone from the tab's stack
		PostTest.tab(tabs).onBackPressed();
		// The back press must show My posts again: the wait needs the list's other item and no
		// sign of the edited post's page.
		Device.waitFor("my posts again", () -> StartAppTest.page(tabs) != null
				&& !Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains("A city bike")
				&& Device.text(StartAppTest.page(tabs).getWindow().getDecorView()).contains("Denim jacket"));
	}

	@Test
	public void editedTagIsHeldByTheServer() throws Exception {
		EditTagActivity form = openEdit("Cotton T-shirt", EditTagActivity.class);
		Device.waitFor("the tag in the form", () -> form.findViewById(R.id.product_tag_layout_edittext_name) != null
				&& "Cotton T-shirt".equals(String.valueOf(((EditText) form.findViewById(R.id.product_tag_layout_edittext_name)).getText())));
		((EditText) form.findViewById(R.id.product_tag_layout_edittext_name)).setText("Organic cotton T-shirt");
		form.findViewById(R.id.tag_layout_button_done).performClick();
		Device.waitFor("the change on the server", () -> product("Organic cotton T-shirt") != null);
		// The price is read back as text and expected as 199.0, unchanged by the name edit.
		assertEquals("199.0", String.valueOf(product("Organic cotton T-shirt").get("price")));
	}
}
