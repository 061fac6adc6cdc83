/*
 * Declares one stop hook for any object that can cancel its pending loads.
 */
package com.cyneno.android.tool.connection;

public interface StopLoadListener {

	public void stopLoadAll();
}
