/*
 * Callbacks for dockless taps, which return a Dialog, and for tab or home navigation.
 */
package alrovio.ad.layout.app;

import android.app.Dialog;
import android.content.Context;

public interface LayoutDynamicListener {	
	Dialog onDocklessClicked(Context context);
	void onGotoTab(int index);
	void onGotoHome();
}
