package alrovio.ad.layout.stream;

import android.content.Context;
import android.os.Build;

import com.alrovio.mobile.android.util.UtilGenerator;
import com.alrovio.mobile.android.util.UtilNetwork;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * All methods in this Utility class provide some methods used to generate
 * data-structure to form playlist token
 * 
 * 
 */

public class UtilStreamingAPI {
	
	public final static String SECRET_KEY = "YOUR_STREAMING_SECRET_KEY";
	public final static String IV = "YOUR_STREAMING_IV";

	/**
	 * Method used to generate playlist token
	 * 
	 * @return
	 */
	public static String getToken(Context context,
			HashMap<String, String> streamingTokenObject) {
		// Joins six fields with "|" in this fixed order. A missing entry is written as "null".
		// Returns null if the encryption call throws.
		StringBuffer token = new StringBuffer();

		token.append(streamingTokenObject
				.get(StreamingTokenModel.CONTENT_SCOPE)
				+ "|");
		token.append(streamingTokenObject
				.get(StreamingTokenModel.CONTENT_GROUP)
				+ "|");
		token.append(streamingTokenObject
				.get(StreamingTokenModel.UNIXTIME)
				+ "|");
		// StreamingTokenModel presets KEY in its constructor. Removing it puts "null" in this
		// slot.
		token.append(streamingTokenObject.get(StreamingTokenModel.KEY) + "|");
		token.append(streamingTokenObject
				.get(StreamingTokenModel.PROJECT_ID)
				+ "|");
		token.append(streamingTokenObject
				.get(StreamingTokenModel.CONTENT_ID));

		String plToken = null;
		try {
			plToken = com.alrovio.mobile.android.util.encryption.UtilAESEncryption
					.getPLToken(token.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}

		return plToken;
	}

	/**
	 * Get secure key: SHA-1 hex of the MD5 hex of the joined parameters
	 * 
	 * @param context
	 * @param securekeyObject
	 * @return
	 */
	public static String getSecureKey(Context context,
			HashMap<String, String> securekeyObject) {
		StringBuffer securekey = new StringBuffer();
		// The prefix depends on the running SDK level, so the same content gives a different key
		// on devices below Honeycomb.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			securekey.append("http_androidtruelife");
		} else {
			securekey.append("androidtruelife");
		}

		securekey.append(UtilNetwork.getNetworkType(context));
		securekey.append("alrovio");
		securekey.append(securekeyObject.get(StreamingSecureKeyModel.CONTENT_TYPE));
		securekey.append("alrovio");
		securekey.append(securekeyObject.get(StreamingSecureKeyModel.CONTENT_ID));
		securekey.append("alrovio");
		securekey.append(securekeyObject.get(StreamingSecureKeyModel.CONTENT_SCOPE));
		// UNIXTIME must parse as a long. It is formatted to the minute, so the key changes once a
		// minute. A parse failure throws here, outside the try below.
		securekey.append(UtilGenerator
				.millisec2Date("yyyyMMddHHmm", Long.parseLong(securekeyObject.get(StreamingSecureKeyModel.UNIXTIME))));

		String secure_key = securekey.toString();

		String secure_md5 = null;

		try {
			byte[] bytesOfMessage = secure_key.getBytes();
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(bytesOfMessage);
			byte[] thedigest = md.digest();

			// The MD5 hex is 32 characters. SHA-1 is taken over that text, giving 40 hex
			// characters.
			String md5_str = new String(convertToHex(thedigest));

			MessageDigest sha_1 = MessageDigest.getInstance("SHA-1");
			sha_1.update(md5_str.getBytes());
			byte[] thesha_1sum = sha_1.digest();

			String sha1_str = new String(convertToHex(thesha_1sum));

			secure_md5 = sha1_str;
		} catch (Exception e) {
		}

		// Null when either digest cannot be computed.
		return secure_md5;
	}

	// Lower-case hex, high nibble first
	private static String convertToHex(byte[] data) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < data.length; i++) {
			int two_halfs = 0;
			// Masking with 0x0F undoes the sign extension of negative bytes. For example, 0xA5
			// gives 10 and then 5, written as "a5".
			int halfbyte = (data[i] >>> 4) & 0x0F;
			// The body runs twice per byte: first with the high nibble, then with the low nibble
			// set at the end of the first pass.
			do {
				if ((0 <= halfbyte) && (halfbyte <= 9))
					buf.append((char) ('0' + halfbyte));
				else
					buf.append((char) ('a' + (halfbyte - 10)));
				halfbyte = data[i] & 0x0F;
			} while (two_halfs++ < 1);
		}

		return buf.toString();
	}

	/**
	 * This method is used to generate set of api and their respective amount of
	 * parameter, and formate them required to generate the fully qualified url
	 * 
	 * @param context
	 * @param initialAPI
	 * @param apiModel
	 * @return
	 */
	public static String getAPI(Context context, String initialAPI,
			HashMap<String, String> apiModel) {
		StringBuffer url = new StringBuffer();

		// The first pair is also preceded by "&", giving "api?&a=1&b=2". An empty map leaves just
		// "api?".
		url.append(initialAPI + "?");

		Set<String> key = apiModel.keySet();

		// HashMap order is unspecified, so the parameter order in the URL can differ between runs.
		ArrayList<String> keyList = new ArrayList<String>(key);

		for (int i = 0; i < keyList.size(); i++) {
			// Values are appended without encoding; only setACCESS_TOKEN encodes its value. A null
			// value appears as "null".
			url.append("&" + String.valueOf(keyList.get(i)) + "="
					+ String.valueOf(apiModel.get(String.valueOf(keyList.get(i)))));
		}

		return url.toString();
	}

	/**
	 * An Object Model class used to create and set the value to generate the
	 * play-list token
	 * 
	 * 
	 */
	public class StreamingTokenModel {

		/** Play-List Token Specific Model */
		public static final String CONTENT_ID = "content_id";
		public static final String CONTENT_SCOPE = "content_scope";
		public static final String CONTENT_GROUP = "content_group";
		public static final String PROJECT_ID = "project_id";
		public static final String UNIXTIME = "unixtime";
		public static final String KEY = "key";
		public static final String KEY_VALUE = "YOUR_PLAYLIST_KEY";
		
		/**
		 * This inner class is not static, so creating it needs an enclosing UtilStreamingAPI
		 * instance.
		 */
		private HashMap<String, String> model = null;

		public StreamingTokenModel() {
			model = new HashMap<String, String>();
			// With this preset, getToken always has a key unless removeParam removes it.
			model.put(KEY, KEY_VALUE);
		}

		/**
		 * @param cONTENT_ID
		 *            the cONTENT_ID to set
		 */
		public void setCONTENT_ID(String cONTENT_ID) {
			model.put(CONTENT_ID, cONTENT_ID);
		}

		/**
		 * @param cONTENT_GROUP
		 *            the cONTENT_GROUP to set
		 */
		public void setCONTENT_GROUP(String cONTENT_GROUP) {
			model.put(CONTENT_GROUP, cONTENT_GROUP);
		}

		/**
		 * @param cONTENT_SCOPE
		 *            the cONTENT_SCOPE to set
		 */
		public void setCONTENT_SCOPE(String cONTENT_SCOPE) {
			model.put(CONTENT_SCOPE, cONTENT_SCOPE);
		}

		/**
		 * @param pROJECT_ID
		 *            the pROJECT_ID to set
		 */
		public void setPROJECT_ID(String pROJECT_ID) {
			model.put(PROJECT_ID, pROJECT_ID);
		}

		/**
		 * @param uNIXTIME
		 *            the uNIXTIME to set
		 */
		public void setUNIXTIME(String uNIXTIME) {
			model.put(UNIXTIME, uNIXTIME);
		}

		/**
		 * Method used to remove parameter
		 * 
		 * @param param
		 *            the parameter to be removed
		 */
		public void removeParam(String param) {
			model.remove(param);
		}

		/**
		 * Get all params as a map, used to form the token
		 * 
		 * @return
		 */
		public HashMap<String, String> getParamObject() {
			// Returns the internal map itself, so later setter calls also change a map that was
			// already handed out.
			return model;
		}
	}

	/**
	 * Model used to generate the secure key
	 * 
	 */
	public final class StreamingSecureKeyModel {

		/**
		 * Specific Variable for generating the secure key
		 */
		public static final String CONTENT_TYPE = "content_type";
		public static final String CONTENT_ID = "content_id";
		public static final String CONTENT_SCOPE = "content_scope";
		public static final String UNIXTIME = "unixtime";

		private HashMap<String, String> model = null;

		/**
		 * Fields left unset are appended to the secure key as "null", except UNIXTIME, which must
		 * be set and numeric.
		 */
		public StreamingSecureKeyModel() {
			model = new HashMap<String, String>();
		}

		/**
		 * @param uNIXTIME
		 *            the uNIXTIME to set
		 */
		public void setUNIXTIME(String uNIXTIME) {
			model.put(UNIXTIME, uNIXTIME);
		}

		/**
		 * @param cONTENT_ID
		 *            the cONTENT_ID to set
		 */
		public void setCONTENT_ID(String cONTENT_ID) {
			model.put(CONTENT_ID, cONTENT_ID);
		}

		/**
		 * @param cONTENT_TYPE
		 *            the cONTENT_TYPE to set
		 */
		public void setCONTENT_TYPE(String cONTENT_TYPE) {
			model.put(CONTENT_TYPE, cONTENT_TYPE);
		}

		/**
		 * @param cONTENT_SCOPE
		 *            the cONTENT_SCOPE to set
		 */
		public void setCONTENT_SCOPE(String cONTENT_SCOPE) {
			model.put(CONTENT_SCOPE, cONTENT_SCOPE);
		}

		/**
		 * Method used to remove parameter
		 * 
		 * @param param
		 *            the parameter to be removed
		 */
		public void removeParam(String param) {
			model.remove(param);
		}

		/**
		 * Method to get the param object containing the parameter related to
		 * the specific API
		 * 
		 * @return
		 */
		public HashMap<String, String> getParamObject() {
			return model;
		}
	}

	/**
	 * Model used to form URL for streaming
	 * 
	 * 
	 * 
	 */
	public final class StreamingAPIModel {

		/**
		 * Static variable contains name of api key parameters
		 */
		public static final String PROJECT_ID = "project_id";
		public static final String SCOPE = "scope";
		public static final String CONTENT_ID = "content_id";
		public static final String CONTENT_GROUP = "contentgroup";
		public static final String DEVICE = "device";
		public static final String TOKEN = "pl_token";
		public static final String USER_ID = "user_id";
		public static final String ACCESS_TOKEN = "access_token";
		public static final String FORMAT = "format";

		public static final String FORMAT_JSON = "json";
		public static final String FORMAT_XML = "xml";

		private HashMap<String, String> model = null;

		public StreamingAPIModel() {
			model = new HashMap<String, String>();
		}

		/**
		 * @param pROJECT_ID
		 *            the pROJECT_ID to set
		 */
		public void setPROJECT_ID(String pROJECT_ID) {
			model.put(PROJECT_ID, pROJECT_ID);
		}

		/**
		 * @param sCOPE
		 *            the sCOPE to set
		 */
		public void setSCOPE(String sCOPE) {
			model.put(SCOPE, sCOPE);
		}

		/**
		 * @param cONTENT_GROUP
		 *            the cONTENT_GROUP to set
		 */
		public void setCONTENT_GROUP(String cONTENT_GROUP) {
			model.put(CONTENT_GROUP, cONTENT_GROUP);
		}

		/**
		 * @param cONTENT_ID
		 *            the cONTENT_ID to set
		 */
		public void setCONTENT_ID(String cONTENT_ID) {
			model.put(CONTENT_ID, cONTENT_ID);
		}

		/**
		 * @param tOKEN
		 *            the tOKEN to set
		 */
		public void setTOKEN(String tOKEN) {
			model.put(TOKEN, tOKEN);
		}

		/**
		 * @param dEVICE
		 *            the dEVICE to set
		 */
		public void setDEVICE(String dEVICE) {
			model.put(DEVICE, dEVICE);
		}

		/**
		 * @param uSER_ID
		 *            the uSER_ID to set
		 */
		public void setUSER_ID(String uSER_ID) {
			model.put(USER_ID, uSER_ID);
		}

		/**
		 * @param aCCESS_TOKEN
		 *            the aCCESS_TOKEN to set
		 */
		public void setACCESS_TOKEN(String aCCESS_TOKEN) {
			try {
				// Only this value is URL-encoded. If encoding throws, the raw value is stored
				// instead.
				model.put(ACCESS_TOKEN, URLEncoder.encode(aCCESS_TOKEN,
						"UTF-8"));
			} catch (Exception e) {
				model.put(ACCESS_TOKEN, aCCESS_TOKEN);
			}

		}

		/**
		 * @param fORMAT
		 *            the fORMAT to set
		 */
		public void setFORMAT(String fORMAT) {
			model.put(FORMAT, fORMAT);
		}

		public void removeParam(String param) {
			model.remove(param);
		}

		public HashMap<String, String> getParamObject() {
			return model;
		}
	}
}
