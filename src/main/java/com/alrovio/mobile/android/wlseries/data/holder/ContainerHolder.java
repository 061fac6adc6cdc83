package com.alrovio.mobile.android.wlseries.data.holder;

import com.cyneno.android.tool.data.DataHolder;

import org.json.JSONObject;

/**
 * One tab of the container (containner.json): content_url, need_login ("yes") and its tab images,
 * image.active and image.nonactive, file names in the container.
 */
public class ContainerHolder extends DataHolder {
	private String imageActive;
	private String imageNonActive;

	@Override
	public DataHolder initDataHolder() {
		return new ContainerHolder();
	}

	/** Reads the nested image names. */
	public void extractInner() {
		// The names are read only when "image" is a JSON object; otherwise both stay null. Until
		// this is called, both getters return null.
		Object image = get("image");
		if (image instanceof JSONObject) {
			imageActive = ((JSONObject) image).optString("active", null);
			imageNonActive = ((JSONObject) image).optString("nonactive", null);
		}
	}

	public String getImageActive() {
		return imageActive;
	}

	public String getImageNonActive() {
		return imageNonActive;
	}

	public String getContentUrl() {
		return getString("content_url");
	}

	public boolean isNeedLogin() {
		// The match ignores case, so "YES" also counts. A missing value means no login is needed.
		return "yes".equalsIgnoreCase(getString("need_login"));
	}
}
