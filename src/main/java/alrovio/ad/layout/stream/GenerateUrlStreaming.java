package alrovio.ad.layout.stream;

import com.alrovio.mobile.android.mylife.service.sso.api.SSOAPIs;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * Streaming urls are signed with the server's time: the time service's clock, in seconds.
 */
public class GenerateUrlStreaming {

	/** The time service's unix time, or this device's when the service cannot be reached. */
	public static long getUnixTime() {
		try {
			InputStream in = new URL(SSOAPIs.GET_UNIX_TIME + "?format=json").openStream();
			try {
				// The "\\A" delimiter reads the whole body as one token. An empty body throws, and
				// the time falls back to the device's.
				String body = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				// The reply gives milliseconds as text, so "12345678" becomes 12345 seconds.
				return Long.parseLong(new JSONObject(body).getString("millisecond").trim()) / 1000;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			// Any failure (network, parsing, a missing field) falls back to the device clock.
			return System.currentTimeMillis() / 1000;
		}
	}
}
