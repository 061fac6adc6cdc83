package com.cyneno.android.tool.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class IOUtils {

	/** The whole stream, or null when it cannot be read. */
	public static byte[] readByteArrayFromInputStream(InputStream in) {
		if (in == null) {
			return null;
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads 8 KB at a time until the end; the stream is left open for the caller.
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			// Bytes read before the error are discarded.
			return null;
		}
	}

	/** The whole stream as UTF-8 text, or null when it cannot be read. */
	public static String readStringFromInputStream(InputStream in) {
		byte[] data = readByteArrayFromInputStream(in);
		try {
			// UTF-8 is always supported; malformed bytes are replaced rather than thrown.
			return data == null ? null : new String(data, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}
}
