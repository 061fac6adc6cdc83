package com.alrovio.mobile.android.util.encryption;

import com.alrovio.mobile.android.util.UtilString;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Helpers for AES encryption and playlist token encoding.
 */
public class UtilAESEncryption {
	/** Secret Key For Encrypt Method */
	public static String SECRET_KEY = "YOUR_AES_SECRET_KEY";

	/** IV(Initialization vector) */
	public static String IV = "YOUR_AES_IV";

	/** Algorithm name used for the secret key */
	public static String ENCRYPT_METHOD = "AES";

	/**
	 * Method used to get the encoded playlist token
	 * 
	 * @param key
	 * @return
	 * @throws Exception
	 */
	public static String getPLToken(String key) throws Exception {
		// key must encode to at least 5 characters (4 bytes or more). Otherwise no pieces are cut,
		// and plToken.get(-1) below throws.
		String encryptstring = Base64.encodeBytes(key.getBytes());

		// These three replacements give a URL-safe alphabet: "+" becomes "-", "/" becomes "_" and
		// padding "=" becomes ",". Each indexOf test only skips a needless copy.
		if (encryptstring.indexOf("+") != -1) {
			encryptstring = UtilString.replaceAll(encryptstring, "+", "-");
		}

		if (encryptstring.indexOf("/") != -1) {
			encryptstring = UtilString.replaceAll(encryptstring, "/", "_");
		}

		if (encryptstring.indexOf("=") != -1) {
			encryptstring = UtilString.replaceAll(encryptstring, "=", ",");
		}

		int index = 0;

		List plToken = new ArrayList();
		// This cuts the text into 5-character pieces while 5 or more remain; a shorter tail is not
		// kept. For example, 22 characters give 4 pieces, and the last 2 characters are left out.
		while ((encryptstring.length() / 5) > 0) {
			plToken.add(encryptstring.substring(0, 5));
			try {
				if (encryptstring.length() >= 5)
					encryptstring = encryptstring.substring(5, encryptstring
							.length());
			} catch (Exception e) {
				encryptstring = "";
			}
			index++;
		}

		StringBuffer newPL_TOKEN = new StringBuffer();
		// All pieces but the last are joined in reverse order, then the last is appended
		// unchanged: A B C D becomes C B A D. With one piece, the loop adds nothing.
		for (int i = plToken.size() - 2; i >= 0; i--) {
			newPL_TOKEN.append(plToken.get(i));
		}

		newPL_TOKEN.append(plToken.get(plToken.size() - 1));

		// The reordered text is Base64-encoded a second time and gets the same character mapping.
		String new_encryptstring = Base64.encodeBytes(newPL_TOKEN.toString()
				.getBytes());

		if (new_encryptstring.indexOf("+") != -1) {
			new_encryptstring = UtilString.replaceAll(new_encryptstring, "+",
					"-");
		}

		if (new_encryptstring.indexOf("/") != -1) {
			new_encryptstring = UtilString.replaceAll(new_encryptstring, "/",
					"_");
		}

		if (new_encryptstring.indexOf("=") != -1) {
			new_encryptstring = UtilString.replaceAll(new_encryptstring, "=",
					",");
		}

		return new_encryptstring;
	}

	/**
	 * Encrypts the string with AES/CBC and returns it as URL-safe Base64
	 * 
	 * @param key
	 * @param iv
	 * @param originalstring
	 * @return
	 * @throws Exception
	 */
	public static String getEncrypt(String key, String iv,
			String originalstring) throws Exception {
		// Key and IV bytes use the default charset. AES accepts only 16, 24 or 32 key bytes, and
		// CBC needs a 16-byte IV; other lengths make init throw.
		SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),
				ENCRYPT_METHOD);
		IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());

		// Instantiate the cipher
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);

		// PKCS5 padding always yields whole 16-byte blocks, at least one. For example, 20 bytes
		// become 32, and 16 bytes also become 32.
		byte[] encrypted = cipher.doFinal((originalstring.getBytes()));
		String textEncrypted = Base64.encodeBytes(encrypted);

		String newLine = System.getProperty("line.separator");
		textEncrypted = textEncrypted.replaceAll(newLine, "");

		// This is the same mapping as getPLToken, and getDecrypt reverses it, so these must change
		// together.
		if (textEncrypted.indexOf("+") != -1) {
			textEncrypted = UtilString.replaceAll(textEncrypted, "+", "-");
		}

		if (textEncrypted.indexOf("/") != -1) {
			textEncrypted = UtilString.replaceAll(textEncrypted, "/", "_");
		}

		if (textEncrypted.indexOf("=") != -1) {
			textEncrypted = UtilString.replaceAll(textEncrypted, "=", ",");
		}

		return textEncrypted;
	}

	/**
	 * This method Decrypt the Encrypted text and return the decrypted text,
	 * or null on failure
	 * 
	 * @param key
	 * @param iv
	 * @param encryptstring
	 * @return
	 * @throws Exception
	 */
	public static String getDecrypt(String key, String iv,
			String encryptstring) throws Exception {
		// Every exception ends in a printed trace and a null result, including a bad key, bad
		// Base64 or bad padding.
		try {

			SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes(),
					ENCRYPT_METHOD);
			IvParameterSpec ivSpec = new IvParameterSpec(iv.getBytes());

			// Instantiate the cipher
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
			byte[] encrypted = null;
			// This reverses getEncrypt's mapping before decoding, since the standard decoder
			// expects "+", "/" and "=".
			if (encryptstring.indexOf("-") != -1) {
				encryptstring = UtilString.replaceAll(encryptstring, "-", "+");
			}

			if (encryptstring.indexOf("_") != -1) {
				encryptstring = UtilString.replaceAll(encryptstring, "_", "/");
			}

			if (encryptstring.indexOf(",") != -1) {
				encryptstring = UtilString.replaceAll(encryptstring, ",", "=");
			}

			encrypted = Base64.decode(encryptstring);

			// Decryption needs the same key and IV as encryption. A mismatch usually fails the
			// padding check and is caught below.
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
			byte[] original = cipher.doFinal(encrypted);

			// The default charset is used here, matching getBytes in getEncrypt.
			String originalString = new String(original);
			return originalString;

		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Generates a random 128-bit AES key as a hex string
	 * 
	 * @return
	 */
	public static String generateKey() {
		// The result stays null if no AES KeyGenerator is available.
		String KS = null;

		try {
			// Get the KeyGenerator

			KeyGenerator kgen = KeyGenerator.getInstance(ENCRYPT_METHOD);
			// This gives 16 random bytes, so the hex string is 32 characters long.
			kgen.init(128); // 128, 192 and 256 bits may not available

			// Generate the secret key specs.
			SecretKey skey = kgen.generateKey();
			byte[] raw = skey.getEncoded();

			KS = toHex(raw);

		} catch (Exception e) {
			e.printStackTrace();
		}

		return KS;

	}

	/**
	 * convert the byte array to the hex string
	 * 
	 * @param buf
	 * @return
	 */
	public static String toHex(byte[] buf) {
		// Each byte becomes two upper-case hex digits, high nibble first: 0x3A gives "3A" and -1
		// gives "FF". The & 0xF removes the sign bits that >> 4 carries in.
		char[] cbf = new char[2 * buf.length];
		for (int jj = 0, kk = 0; jj < buf.length; jj++) {
			cbf[kk++] = "0123456789ABCDEF".charAt((buf[jj] >> 4) & 0xF);
			cbf[kk++] = "0123456789ABCDEF".charAt(buf[jj] & 0xF);
		}
		return new String(cbf);
	}

}
