/*
 * Supplies the settings ProjectApplication asks for: ids and names, version, keys, folders under
 * external storage, page host, search api and push configuration. Almost every method returns a
 * fixed value; getVersionApi adds getApiKey(), and the push config's version reuses getAppVersion.
 */
package alrovio.ad.layout.h.shopping;

import android.os.Environment;

import com.alrovio.mobile.android.wlseries.MenuViewAdapter;
import com.alrovio.mobile.android.wlseries.app.ProjectApplication;
import com.alrovio.mobile.android.wlseries.push.WLPushConfig;

/**
 * The app's own configuration: the hosts its pages, version API, search and push backend live on.
 */
public class ShoppingApplication extends ProjectApplication {
	/**
	 * Page names are appended to this prefix by getAdvanceSearchApi and by the menu adapter.
	 */
	public static final String PAGES = "http://app.shop.example/layout/?page=";
	/**
	 * Read once when the class loads; the zip, magazine and img folders are subfolders of it.
	 */
	private static final String DATA_DIR = Environment.getExternalStorageDirectory() + "/data/alrovio.ad.layout.h.shopping/";

	@Override
	public boolean debug() {
		return true;
	}

	@Override
	public String getAppNameForAccessBlocking() {
		return "shopping";
	}

	@Override
	public String getGoogleAnaliticSession() {
		return "UA-00000000-1";
	}

	@Override
	public String getAppVersion() {
		return "1.0";
	}

	@Override
	public String getAppId() {
		return "shopping";
	}

	@Override
	public String getMapKey() {
		return "YOUR_MAP_KEY";
	}

	@Override
	public String getVersionApi() {
		return "http://api.shop.example/rest/mobiles/?method=getContainerVersion&service=apps&format=json&apiKey=" + getApiKey();
	}

	@Override
	public String getSecretKey() {
		return "YOUR_SECRET_KEY";
	}

	@Override
	public int getAppIconId() {
		return R.drawable.ic_launcher;
	}

	@Override
	public MenuViewAdapter getMenuViewAdapter() {
		return new ShoppingMenuViewAdapter();
	}

	@Override
	protected String getZipPath() {
		return DATA_DIR + "zip/";
	}

	@Override
	protected String getExternalPath() {
		return DATA_DIR + "magazine/";
	}

	@Override
	protected String getImgPath() {
		return DATA_DIR + "img/";
	}

	@Override
	public String getAdvanceSearchApi() {
		return PAGES + "search";
	}

	@Override
	protected WLPushConfig initWLPushConfig() {
		return new WLPushConfig() {
			public String getC2DMSender() {
				return "shopping-sender";
			}

			public String getC2DMPassword() {
				return "";
			}

			public String getPushAppName() {
				return "shopping";
			}

			public String getPushAppVersion() {
				// Follows getAppVersion so the push backend and the app report one version.
				return getAppVersion();
			}

			public String getPushAppBaseUri() {
				return "http://api.store.example/rest/push/";
			}

			public String getPreference() {
				return "shopping_push";
			}
		};
	}
}
