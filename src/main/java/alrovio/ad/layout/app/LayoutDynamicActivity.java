/*
 * Turns a layout JSON reply into a column of component views and acts on every action those views
 * raise. onCreate parses the "json" extra and hands each entry of layout.component to build, which
 * picks a view class by "type" and hooks this activity in as the view's action listener.
 * onActionClick dispatches by action type. Page loads go through pageUrl and load to the one
 * HttpConnection, and its dataReceived opens the next instance of this activity with the reply
 * text, or asks for login on status 10015. The progress dialog opened by load is closed through
 * dismiss from both dataReceived and dataError.
 */
package alrovio.ad.layout.app;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import alrovio.ad.component.R;
import alrovio.ad.layout.component.AdvanceSearchView;
import alrovio.ad.layout.component.ButtonView;
import alrovio.ad.layout.component.CustomView;
import alrovio.ad.layout.component.GridTable;
import alrovio.ad.layout.component.ImageLabel;
import alrovio.ad.layout.component.ImageSlide;
import alrovio.ad.layout.component.LabelView;
import alrovio.ad.layout.component.ListTable;
import alrovio.ad.layout.component.MapLocation;
import alrovio.ad.layout.component.MenuList;
import alrovio.ad.layout.component.MyLife;
import alrovio.ad.layout.component.PictureView;
import alrovio.ad.layout.component.PreviewCategory;
import alrovio.ad.layout.component.ProductHighlight;
import alrovio.ad.layout.component.SearchView;
import alrovio.ad.layout.component.SpaceView;
import alrovio.ad.layout.component.TabsView;
import alrovio.ad.layout.component.TitleBar;
import alrovio.ad.layout.component.TitleView;
import alrovio.ad.layout.component.WebsiteView;
import alrovio.ad.layout.data.LayoutConfig;
import alrovio.ad.layout.data.LayoutPreference;
import alrovio.ad.layout.gallery.MainGallery;
import alrovio.ad.layout.util.LayoutUtility;
import alrovio.ad.layout.util.Param;

import com.alrovio.ad.net.HttpConnection;
import com.alrovio.ad.net.HttpEventListener;
import com.google.android.maps.MapActivity;

import java.util.Enumeration;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The layout engine's page: builds the components of a layout response (extra "json", the whole
 * {"response":{...}}) in order, in a scroll view unless "layouttype" is scroll_false, and carries
 * out their actions. Inside a tab it opens the next pages in the tab's TabGroupActivity; it is
 * rebuilt from its extras alone.
 */
public class LayoutDynamicActivity extends MapActivity implements OnActionListener, HttpEventListener {
	/** The maps key of the "map" component. */
	public static String key;
	/**
	 * Key under which every page loaded from here is started or replaced in the tab group, so
	 * pushed pages all share one child id.
	 */
	private static final String CHILD_ID = "LayoutDinamicActivity";
	/**
	 * Request code that onActivityResult checks to pick out replies from DialogActivity.
	 */
	private static final int MODAL = 30;
	/**
	 * Created in onCreate with this activity as listener; replies come back through dataReceived
	 * or dataError.
	 */
	private HttpConnection conn;
	/**
	 * Null until the first load; dismiss checks for that.
	 */
	private ProgressDialog progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView below, or Android refuses the window feature.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		conn = new HttpConnection(this);
		LinearLayout main = new LinearLayout(this);
		main.setOrientation(LinearLayout.VERTICAL);
		// Only the exact value scroll_false leaves the column unscrolled; any other value, or a
		// missing extra, wraps it in a ScrollView.
		if ("scroll_false".equals(getIntent().getStringExtra("layouttype"))) {
			setContentView(main);
		} else {
			ScrollView scroll = new ScrollView(this);
			scroll.addView(main);
			setContentView(scroll);
		}
		// A bad reply or a component missing a field ends the loop there: views already added
		// stay, the rest are dropped and only logged.
		try {
			JSONObject layout = new JSONObject(getIntent().getStringExtra("json")).getJSONObject("response")
					.getJSONObject("layout");
			JSONArray components = LayoutUtility.jsonParser(layout, "component");
			for (int i = 0; i < components.length(); i++) {
				View view = build(components.getJSONObject(i));
				// build returns null for unknown types and for "gallery", which add nothing to the
				// column.
				if (view != null) {
					main.addView(view);
				}
			}
		} catch (JSONException e) {
			LayoutUtility.log("LayoutDinamicActivity", "onCreate - " + e.toString());
		}
	}

	/**
	 * getString throws when "type" is missing, which ends onCreate's loop. Most views get this
	 * activity through setOnActionListener, some through their constructor; TitleView and
	 * SpaceView get no listener.
	 */
	private View build(JSONObject component) throws JSONException {
		String type = component.getString("type");
		if (type.equals("image_slide")) {
			ImageSlide view = new ImageSlide(this, component, R.drawable.bullet_act, R.drawable.bullet_non);
			view.setOnActionListener(this);
			return view;
		} else if (type.equals("menu_list")) {
			MenuList view = new MenuList(this, component);
			view.setOnActionListener(this);
			return view;
		} else if (type.equals("product_highlight")) {
			ProductHighlight view = new ProductHighlight(this, component);
			view.setOnActionListener(this);
			return view;
		} else if (type.equals("button")) {
			ButtonView view = new ButtonView(this, component);
			view.setOnActionListener(this);
			return view;
		} else if (type.equals("grid_table")) {
			return new GridTable(this, component, this);
		} else if (type.equals("list_table")) {
			return new ListTable(this, component, this);
		} else if (type.equals("webview")) {
			WebsiteView view = new WebsiteView(this, component);
			view.setOnActionListener(this);
			return view;
		} else if (type.equals("label")) {
			LabelView view = new LabelView(this, component);
			view.setOnActionListener(this);
			return view;
		} else if (type.equals("preview_category")) {
			PreviewCategory view = new PreviewCategory(this, component);
			view.setOnActionListener(this);
			return view;
		} else if (type.equals("image")) {
			PictureView view = new PictureView(this, component);
			view.setOnActionListener(this);
			return view;
		} else if (type.equals("tabs")) {
			TabsView view = new TabsView(this, component);
			view.setOnActionListener(this);
			return view;
		} else if (type.equals("search")) {
			SearchView view = new SearchView(this, component);
			view.setOnActionListener(this);
			return view;
		} else if (type.equals("advancesearch")) {
			AdvanceSearchView view = new AdvanceSearchView(this, component);
			view.setOnActionListener(this);
			return view;
		} else if (type.equals("mylife")) {
			MyLife view = new MyLife(this, component);
			view.setOnActionListener(this);
			return view;
		} else if (type.equals("image_label")) {
			ImageLabel view = new ImageLabel(this, component);
			view.setOnActionListener(this);
			return view;
		} else if (type.equals("customview")) {
			return new CustomView(this, component, this);
		} else if (type.equals("map")) {
			// Reads the static key as it stands when the page is built.
			return new MapLocation(this, component, key, this);
		} else if (type.equals("titlebar")) {
			return new TitleBar(this, component, this);
		} else if (type.equals("title")) {
			return new TitleView(this, component);
		} else if (type.equals("space")) {
			return new SpaceView(this, component);
		} else if (type.equals("gallery")) {
			// A gallery becomes its own activity with the component's JSON; nothing is added here,
			// so build falls through to null.
			Intent gallery = new Intent(this, MainGallery.class);
			gallery.putExtra("json", component.toString());
			startActivity(gallery);
		}
		return null;
	}

	/**
	 * Required by MapActivity; false because no routes are drawn.
	 */
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Null when the page is top-level or hosted by any other parent, and callers branch on that.
	 */
	private TabGroupActivity getGroup() {
		return getParent() instanceof TabGroupActivity ? (TabGroupActivity) getParent() : null;
	}

	@Override
	public void onBackPressed() {
		// Inside a parent the back key is handed to the parent, which decides what to pop.
		if (getParent() != null) {
			getParent().onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Focus events are ignored.
	 */
	@Override
	public void onActionFocus(View elementView, View v, JSONObject json) {
	}

	/** An item tapped in a modal page (DialogActivity) hands its action back here. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results from the modal page are handled; its "action" extra is replayed as if
		// tapped here, with no views attached.
		if (requestCode == MODAL && resultCode == RESULT_OK) {
			try {
				onActionClick(null, null, new JSONObject(data.getStringExtra("action")));
			} catch (JSONException e) {
				LayoutUtility.log("LayoutDinamicActivity", "onActivityResult - " + e.toString());
			}
		}
	}

	@Override
	public void onActionClick(View elementView, View v, JSONObject json) {
		// Views may report a null action; it is ignored.
		if (json == null) {
			return;
		}
		try {
			String type = json.getString("type");
			// A missing param becomes an empty object, so the optString reads below give ""
			// instead of throwing; a url read from it still throws and is logged.
			JSONObject param = json.optJSONObject("param");
			if (param == null) {
				param = new JSONObject();
			}
			// Login is needed only when param.login is "yes" and the stored token is empty. For
			// example login "yes" with token "" opens the login screen, while a stored token lets
			// the action go on.
			boolean needLogin = "yes".equals(param.optString("login"))
					&& LayoutPreference.getToken(this).equals("");
			// The type travels with the request and returns to dataReceived, where it chooses
			// between replacing and pushing the page.
			if (type.equals("push") || type.equals("replace")) {
				if (needLogin) {
					login();
				} else {
					load(type, pageUrl(param));
				}
			} else if (type.equals("native_push") || type.equals("native_pop")) {
				// native_push and native_pop share one path; only the push flag differs.
				openNative(json, type.equals("native_push"), needLogin);
			} else if (type.equals("dockless")) {
				Enumeration<LayoutDynamicListener> listeners = LayoutDynamicManager.getInstatnce().getList();
				// Each registered listener is asked for a dialog for this tab group; outside a
				// group the loop never runs.
				while (listeners.hasMoreElements() && getGroup() != null) {
					Dialog dialog = listeners.nextElement().onDocklessClicked(getGroup());
					if (dialog != null) {
						dialog.show();
					}
				}
			} else if (type.equals("gototab")) {
				Enumeration<LayoutDynamicListener> listeners = LayoutDynamicManager.getInstatnce().getList();
				while (listeners.hasMoreElements()) {
					// A missing "tab" throws on the first listener, so none is called and the
					// error is logged.
					listeners.nextElement().onGotoTab(param.getInt("tab"));
				}
			} else if (type.equals("gotohome")) {
				Enumeration<LayoutDynamicListener> listeners = LayoutDynamicManager.getInstatnce().getList();
				while (listeners.hasMoreElements()) {
					listeners.nextElement().onGotoHome();
				}
			} else if (type.equals("modal")) {
				// The modal's answer comes back through onActivityResult under MODAL.
				startActivityForResult(new Intent(this, DialogActivity.class).putExtra("url", pageUrl(param)), MODAL);
			} else if (type.equals("video")) {
				// The video url is passed as given, without the width or format pageUrl adds.
				startActivity(new Intent(this, VideoPlayerActivity.class).putExtra("url", param.getString("url")));
			}
		} catch (JSONException e) {
			LayoutUtility.log("LayoutDinamicActivity", "onActionClick - " + e.toString());
		}
	}

	/** The page's url with the screen width, JSON format and, when asked, the user's token. */
	private String pageUrl(JSONObject param) throws JSONException {
		// The width always follows, joined with "?" or "&". For example "a/p" with width 480
		// becomes "a/p?w=480&format=json", and "a/p?x=1" becomes "a/p?x=1&w=480&format=json";
		// format=json is not added twice.
		String url = param.getString("url").trim();
		url += (url.indexOf("?") == -1 ? "?w=" : "&w=") + LayoutConfig.WIDTH_DEVICE;
		if (url.indexOf("format=json") == -1) {
			url += "&format=json";
		}
		if ("access_token".equals(param.optString("arg"))) {
			url += "&access_token=" + LayoutPreference.getToken(this);
		}
		return url;
	}

	private void login() {
		// The activity class is looked up in LayoutConfig.PACKAGE under "login". When hosted, the
		// parent starts it, so the parent receives the result, not this page.
		Intent intent = new Intent().setClassName(this, LayoutConfig.PACKAGE.get("login"));
		(getParent() != null ? getParent() : this).startActivityForResult(intent, Param.INTENTCODE_LOGIN);
	}

	/**
	 * Each entry of parameters.parameter becomes a string extra. classname serves both as the key
	 * into LayoutConfig.PACKAGE and as the child id in the tab group.
	 */
	private void openNative(JSONObject json, boolean push, boolean needLogin) throws JSONException {
		if (needLogin) {
			login();
			return;
		}
		String classname = json.getString("classname");
		Intent intent = new Intent().setClassName(this, LayoutConfig.PACKAGE.get(classname));
		JSONObject parameters = json.optJSONObject("parameters");
		// Missing parameters give an empty list, so the intent carries no extras.
		JSONArray list = parameters == null ? new JSONArray() : LayoutUtility.jsonParser(parameters, "parameter");
		for (int i = 0; i < list.length(); i++) {
			JSONObject p = list.getJSONObject(i);
			intent.putExtra(p.getString("parameter_name"), p.getString("parameter_value"));
		}
		// Only native_push inside a tab group is stacked in the group; everything else is a plain
		// startActivity.
		if (push && getGroup() != null) {
			getGroup().startChildActivity(classname, intent);
		} else {
			startActivity(intent);
		}
	}

	private void load(final String type, final String url) {
		// Shown on the parent when there is one. Cancelling only hides the dialog: the request
		// goes on, and a later reply still opens the page.
		progress = ProgressDialog.show(getParent() != null ? getParent() : this, "Please wait", "Loading...", true);
		progress.setCancelable(true);
		// The action type is passed along and handed back to dataReceived.
		conn.connectionGet(type, url);
	}

	@Override
	public void dataReceived(final String type, byte[] data) {
		// Closed first so the dialog goes away whatever the reply holds. View work here is posted
		// with runOnUiThread, so these callbacks can arrive on any thread.
		dismiss();
		try {
			final String text = new String(data, "UTF-8");
			JSONObject response = new JSONObject(text).getJSONObject("response");
			String status = response.getString("status_code");
			// "0" and "200" both mean success. layouttype comes from layout.config and defaults to
			// scroll_true, and the whole text is passed on because the next page rebuilds from its
			// extras alone.
			if (status.equals("0") || status.equals("200")) {
				JSONObject config = response.getJSONObject("layout").optJSONObject("config");
				final String layoutType = config == null ? "scroll_true" : config.optString("layouttype", "scroll_true");
				runOnUiThread(new Runnable() {
					public void run() {
						Intent next = new Intent(LayoutDynamicActivity.this, LayoutDynamicActivity.class);
						next.putExtra("json", text);
						next.putExtra("layouttype", layoutType);
						// Outside a group a plain activity is started; inside one, "replace" swaps
						// the current child under CHILD_ID and anything else pushes a new one.
						if (getGroup() == null) {
							startActivity(next);
						} else if (type.equals("replace")) {
							getGroup().replaceChildActivity(CHILD_ID, next);
						} else {
							getGroup().startChildActivity(CHILD_ID, next);
						}
					}
				});
			} else if (status.equals("10015")) {
				// Status 10015 opens login; any other status is dropped without a message.
				runOnUiThread(new Runnable() {
					public void run() {
						login();
					}
				});
			}
		} catch (Exception e) {
			// Bad bytes, bad JSON or a missing field all end here and are only logged.
			LayoutUtility.log("LayoutDinamicActivity", "dataReceived - " + e.toString());
		}
	}

	@Override
	public void dataError(String type, String desc) {
		dismiss();
	}

	/**
	 * Posted to the UI thread because it can be called from the connection's callbacks.
	 */
	private void dismiss() {
		runOnUiThread(new Runnable() {
			public void run() {
				if (progress != null && progress.isShowing()) {
					progress.dismiss();
				}
			}
		});
	}
}
