/*
 * Wraps one file path for storing and loading a single Java-serialized object. Since read returns
 * null both for a missing file and an unreadable one, callers use isFile when they must tell the
 * two apart.
 */
package com.alrovio.mobile.android.util.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * One serialized object in a file: read gives null when the file is missing or unreadable.
 */
public class UtilFileObject {
	private File file;

	public UtilFileObject(String path) {
		file = new File(path);
	}

	public static void chkDir(String path) {
		// mkdirs creates any missing parents, does nothing if the folder exists, and its result is
		// ignored.
		new File(path).mkdirs();
	}

	public boolean isFile() {
		return file.isFile();
	}

	public Object read() {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public void write(Object object) {
		try {
			// Parent folders are created first so a write to a new path works. Failures are
			// printed, not thrown.
			file.getParentFile().mkdirs();
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
			try {
				out.writeObject(object);
			} finally {
				out.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void delete() {
		file.delete();
	}
}
