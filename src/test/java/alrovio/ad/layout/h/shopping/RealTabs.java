package alrovio.ad.layout.h.shopping;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric's own shadows of the tab classes keep tabs in a list of their own and start no tab
 * content; these empty shadows take their place, so the framework's real code runs, as on a phone.
 */
public class RealTabs {
	/**
	 * Extending ShadowViewGroup keeps the view-group shadowing of TabHost's superclasses.
	 */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/**
	 * An activity's parent is the group that started it, and a child's finish goes to that group
	 * (Robolectric's shadow keeps a parent of its own, unset).
	 */
	@Implements(Activity.class)
	public static class RealParent extends ShadowActivity {
		@Implementation
		protected Activity getParent() {
			// The field the framework sets when a group launches the activity as its child.
			return ReflectionHelpers.getField(realActivity, "mParent");
		}

		/** A child finishing asks its group, as Activity.finish does. */
		@Implementation
		protected void finish() {
			// With no parent, the shadow's own finish runs.
			if (getParent() != null) {
				getParent().finishFromChild(realActivity);
			} else {
				super.finish();
			}
		}
	}

	/**
	 * These subclasses have shadows of their own in Robolectric. Declaring them here gives them
	 * the parent and finish rules too.
	 */
	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealParent {
	}

	/** The activities a tab group starts itself are no SDK sandbox activities. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		/**
		 * Every intent then takes the ordinary activity start path.
		 */
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends RealParent {
	}
}
