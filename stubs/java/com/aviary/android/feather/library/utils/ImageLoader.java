// Stand-in for the photo editor's library (com.aviary.android.feather.library), which no registry serves: called members only.
package com.aviary.android.feather.library.utils;

public class ImageLoader {
	/** The sizes a decode found: the original's and the decoded bitmap's. */
	public static class ImageSizes {
		public int[] originalSize = new int[2];
		public int[] newSize = new int[2];
	}
}
