/*
 * Builds a token from text in four steps: Base64-encode it, make it URL-safe, cut it into
 * five-character chunks, and reverse the chunk order except for the last chunk. The result is then
 * Base64-encoded and made URL-safe again. genKey and genBase64 run this same pipeline; genKey
 * first builds its input from fixed fields, the current time and a content id. genBase64New
 * instead puts the Base64 of a key in front of the reordered text before the second encoding.
 */
package alrovio.ad.layout.stream;

import android.util.Log;

import java.util.Vector;

public class PlaylistToken {
	
	public static String KEY = "YOUR_PLAYLIST_KEY";
	
	public static String genKey(String Contentid) {
		
		// The fields are joined with '|' in a fixed order, so every token carries the time it was
		// built.
		String plan_text = "platform|video|" + GenerateUrlStreaming.getUnixTime() + "|YOUR_PLAYLIST_KEY|4|"+Contentid;
		
		String step1 = com.alrovio.mobile.android.util.encryption.Base64
				.encodeBytes(plan_text.getBytes());
		Log.e("(System.currentTimeMillis())",
				String.valueOf(System.currentTimeMillis()));

		String step2 = replaceString(step1);

		Vector<String> step3 = split5(step2);
		String step4 = reOrder(step3);

		String step5 = com.alrovio.mobile.android.util.encryption.Base64
				.encodeBytes(step4.getBytes());
		String step6 = replaceString(step5);
		return step6;

	}

	// URL-safe variant: '+' -> '-', '/' -> '_', '=' -> ','
	public static String replaceString(String step1) {
		String re = "";
		re = step1.replace("+", "-").replace("/", "_").replace("=", ",");
		return re;
	}
	
	// Splits the string into chunks of 5 characters, the last chunk may be shorter
	public static Vector<String> split5(String step2) {
		Vector<String> re = new Vector<String>();

		int count = 0;
		String str = "";
		// The counter resets after every fifth character, so each stored chunk has exactly five
		// characters.
		for (int i = 0; i < step2.length(); i++) {
			count++;
			str += step2.charAt(i);
			if (count == 5) {
				re.add(str);
				str = "";
				count = 0;
				System.out.println("" + str);
			}
		}

		// Any leftover characters become a shorter final chunk; "abcdefghijkl" splits into
		// "abcde", "fghij", "kl".
		if (!str.equals("")) {
			re.add(str);
		}
		return re;
	}
	
	// Reverses all chunks except the last one, which stays at the end
	public static String reOrder(Vector<String> step3) {
		String re = "";

		// Starts at the second-to-last chunk because the last chunk is appended separately;
		// "abcde", "fghij", "kl" becomes "fghijabcdekl". This needs at least one chunk.
		for (int i = step3.size() - 2; i >= 0; i--) {
			re += step3.get(i);
		}

		re += step3.get(step3.size() - 1);

		return re;
	}
	
	public static String genBase64(String plan_text) {

		String step1 = com.alrovio.mobile.android.util.encryption.Base64
				.encodeBytes(plan_text.getBytes());
		Log.e("(System.currentTimeMillis())",
				String.valueOf(System.currentTimeMillis()));

		String step2 = replaceString(step1);

		Vector<String> step3 = split5(step2);
		String step4 = reOrder(step3);

		String step5 = com.alrovio.mobile.android.util.encryption.Base64
				.encodeBytes(step4.getBytes());
		String step6 = replaceString(step5);
		return step6;

	}
	
	public static String genBase64New(String plan_text , String Key) {

		String step1 = com.alrovio.mobile.android.util.encryption.Base64
				.encodeBytes(plan_text.getBytes());
		Log.e("(System.currentTimeMillis())",
				String.valueOf(System.currentTimeMillis()));

		String step2 = replaceString(step1);
		
		Vector<String> step3 = split5(step2);
		String step4 = reOrder(step3);

		String step5_key = com.alrovio.mobile.android.util.encryption.Base64
				.encodeBytes(Key.getBytes());
		// The key part is added after the reorder, so it is encoded only by the outer Base64 and
		// is never chunked.
		String step5_all = step5_key + step4;
		String step5 = com.alrovio.mobile.android.util.encryption.Base64.encodeBytes(step5_all.getBytes());
		String step6 = replaceString(step5);
		return step6;

	}

}
