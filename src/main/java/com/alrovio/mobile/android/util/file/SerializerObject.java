/*
 * Turns an object into a byte array through Java serialization.
 */
package com.alrovio.mobile.android.util.file;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializerObject {

	/** The object's Java serialization, fit for an Intent extra. */
	public static byte[] serializeObject(Object object) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// The cast fails at once with ClassCastException for a non-Serializable object. Write
			// errors, including a non-serializable field, come back as IllegalArgumentException.
			out.writeObject((Serializable) object);
			out.close();
			return bytes.toByteArray();
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
