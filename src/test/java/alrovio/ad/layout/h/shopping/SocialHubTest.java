/*
 * Sends social hub requests through UtilHttpConnection.get and checks what the app's parsers read
 * from the replies. send turns the asynchronous callback into a return value, and text turns a
 * bean's parameter map into the string map that send takes. The one test posts a link, then tries
 * a message to a second network, then reads the first network's wall. The wall read depends on the
 * link posted before it.
 */
package alrovio.ad.layout.h.shopping;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.alrovio.mobile.android.callback.ResponseCallback;
import com.alrovio.mobile.android.service.socialhub.api.SocialHubAPIs;
import com.alrovio.mobile.android.service.socialhub.json.FacebookConnectResultParser;
import com.alrovio.mobile.android.service.socialhub.json.SocialHubPostingResultParser;
import com.alrovio.mobile.android.service.socialhub.model.facebook.BeanGetFacebookWall;
import com.alrovio.mobile.android.service.socialhub.model.posting.BeanPostFacebookLink;
import com.alrovio.mobile.android.service.socialhub.model.posting.BeanPostTwitterMessage;
import com.alrovio.mobile.android.util.http.UtilHttpConnection;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The social hub client's requests, sent as the compose screen sends its own, and the replies its parsers read. */
@RunWith(ShopRunner.class)
public class SocialHubTest {

	private static String send(Context context, HashMap<String, String> params) throws Exception {
		// A one-slot array lets the anonymous callback hand back the reply. The slot stays null
		// until either callback fires, and the wait below checks for that.
		String[] reply = new String[1];
		UtilHttpConnection.get(context, SocialHubAPIs.SOCIALHUB_REST, params, "socialhub", null, 0, new ResponseCallback() {
			public void errorcallback(String msg) {
				// An error is folded into the returned string with an "error " prefix, so the wait
				// also ends on failure and the caller gets the message.
				reply[0] = "error " + msg;
			}

			public void rendercallback(String data, String key) {
				reply[0] = data;
			}
		}, false, false);
		Device.waitFor("the social hub", () -> reply[0] != null);
		return reply[0];
	}

	private static HashMap<String, String> text(Map<String, Object> params) {
		HashMap<String, String> text = new HashMap<String, String>();
		for (Map.Entry<String, Object> p : params.entrySet()) {
			// String.valueOf turns each value into text; a null value becomes the string "null".
			text.put(p.getKey(), String.valueOf(p.getValue()));
		}
		return text;
	}

	@Test
	public void postsReachTheConnectedNetworksWall() throws Exception {
		Context context = Device.prepare();
		BeanPostFacebookLink link = new BeanPostFacebookLink();
		link.setUSERID("1001");
		// The message is set already percent-encoded. The wall check at the end expects it decoded
		// and followed by a space and the link.
		link.setMSG("New%20lamps");
		link.setLINK("http://www.shop.example/lamps");
		link.setFORMAT("json");
		assertEquals("200", new SocialHubPostingResultParser(send(context, text(link.getParamObj()))).getResult().get("code"));

		BeanPostTwitterMessage tweet = new BeanPostTwitterMessage();
		tweet.setUSERID("1001");
		tweet.setMSG("hello");
		assertEquals("Connect twitter first.", new SocialHubPostingResultParser(send(context, text(tweet.getParamObj()))).getResult().get("description"));

		BeanGetFacebookWall wall = new BeanGetFacebookWall();
		wall.setUSERID("1001");
		wall.setFORMAT("json");
		Map<String, Object> datas = (Map<String, Object>) new FacebookConnectResultParser(send(context, wall.getParamObj())).getResult().get("datas");
		assertEquals("New lamps http://www.shop.example/lamps", ((List<Map<String, Object>>) datas.get("item")).get(0).get("msg"));
	}
}
