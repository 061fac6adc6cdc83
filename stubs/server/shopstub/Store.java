// Part of the replacement servers (see StubServers): api.store.example, the notification
// settings and the push registrations.
package shopstub;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * /rest/notification/: the promotion setting per device (udid) and the order settings per user
 * (uid), all on ("1") until changed to "2"; both reads answer all three. /rest/push/: the push registration of each app and
 * device (method=register with token, or a form post of register_id).
 */
class Store implements StubServers.Host {

	private static JSONObject item(String type, String status) throws Exception {
		return new JSONObject().put("type", type).put("notification_status", status == null ? "1" : status);
	}

	@Override
	public StubServers.Reply handle(StubServers.Request r) throws Exception {
		Map<String, String> settings = StubServers.table("notification.settings");
		String method = r.get("method", "");
		JSONObject response = new JSONObject().put("status_code", "200").put("status_txt", "success");
		if (r.path.startsWith("/rest/notification")) {
			String device = "device/" + r.get("udid", "");
			String user = "user/" + r.get("uid", "") + "/";
			if (method.equals("getAllNotificationUser") || method.equals("getNotificationUser")) {
				// every setting the screen shows: the device's, and the user's (defaults without one)
				response.put("data", new JSONObject().put("notification_settings", new JSONObject().put("item", new JSONArray()
						.put(item("promotion", settings.get(device)))
						.put(item("order_status", settings.get(user + "order_status")))
						.put(item("new_order", settings.get(user + "new_order"))))));
			} else if (method.equals("setPublicNotification") || method.equals("setPrivateNotification")) {
				String[] update = r.get("update", "").split("=", 2);
				boolean known = update.length == 2 && (update[1].equals("1") || update[1].equals("2"))
						&& (method.equals("setPublicNotification") ? update[0].equals("promotion")
								: (update[0].equals("order_status") || update[0].equals("new_order")) && !r.get("uid", "").isEmpty());
				if (!known) {
					response.put("status_code", "400").put("status_txt", "Unknown setting " + r.get("update"));
				} else {
					settings.put(method.equals("setPublicNotification") ? device : user + update[0], update[1]);
				}
			} else {
				return StubServers.Reply.notFound();
			}
			return StubServers.Reply.json(new JSONObject().put("response", response));
		}
		if (r.path.startsWith("/rest/push")) {
			Map<String, String> registrations = StubServers.table("push.registrations");
			if (method.equals("register")) {
				registrations.put(r.get("appname", "") + "/" + r.get("udid", ""), r.get("token", ""));
			} else if (r.get("register_id") != null) {
				registrations.put("account/" + r.get("accountName", ""), r.get("register_id"));
			} else {
				return new StubServers.Reply(400, "text/plain", "no registration".getBytes("UTF-8"));
			}
			return StubServers.Reply.json(new JSONObject().put("response", response));
		}
		return StubServers.Reply.notFound();
	}
}
