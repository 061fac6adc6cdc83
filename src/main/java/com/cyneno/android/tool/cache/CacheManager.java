package com.cyneno.android.tool.cache;

/**
 * Where CacheObject keeps its files. Nothing in the app sets a folder, so caching stays off and
 * CacheObject connects directly.
 */
public class CacheManager {
	private static final CacheManager self = new CacheManager();

	public static CacheManager getInstance() {
		return self;
	}

	public boolean isUseCache() {
		// getCacheFolder always returns null, so this is always false.
		return getCacheFolder() != null;
	}

	/** Ends with a separator, or null when caching is off. */
	public String getCacheFolder() {
		return null;
	}
}
