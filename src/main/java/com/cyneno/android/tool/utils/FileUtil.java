package com.cyneno.android.tool.utils;

import android.os.Environment;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class FileUtil {

	public static boolean isExternalPathExist() {
		// A read-only mount gives false; only full read-write mounting counts.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** Opens a plain path or a file:// address. */
	public static FileInputStream openFile(String path) throws FileNotFoundException {
		if (path.startsWith("file://")) {
			path = path.substring("file://".length());
		}
		return new FileInputStream(path);
	}
}
