// Part of the replacement servers (see StubServers): the compose screen's APIs (sfeature, places,
// campaign, social hub), keeping what users post.
package shopstub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Lifestyle categories and their sub-categories, uploads (the reply is the stored file's
 * reference), posts of every kind (status, check-in, new place, photos, media, products, digital
 * products, campaign content, kept in order as "compose.posts"), places nearest first (a new
 * place posted with a check-in is kept), and whether a user has connected a social network (a
 * post shared to a connected one reaches its wall); stubs/data/compose.json seeds all but the posts.
 */
class Compose implements StubServers.Host {

	private static JSONObject data() throws Exception {
		return new JSONObject(StubServers.readData("compose.json"));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, String>> posts() {
		return (List<Map<String, String>>) StubServers.state().computeIfAbsent("compose.posts", k -> new CopyOnWriteArrayList<Object>());
	}

	/** The places: the seeded ones, then those that users added. */
	@SuppressWarnings("unchecked")
	static synchronized List<Map<String, String>> places() throws Exception {
		List<Map<String, String>> places = (List<Map<String, String>>) StubServers.state().get("compose.places");
		if (places == null) {
			places = new CopyOnWriteArrayList<Map<String, String>>();
			JSONArray seed = data().getJSONArray("places");
			for (int i = 0; i < seed.length(); i++) {
				Map<String, String> place = new java.util.concurrent.ConcurrentHashMap<String, String>();
				for (java.util.Iterator<String> keys = seed.getJSONObject(i).keys(); keys.hasNext();) {
					String key = keys.next();
					place.put(key, seed.getJSONObject(i).getString(key));
				}
				places.add(place);
			}
			StubServers.state().put("compose.places", places);
		}
		return places;
	}

	private static JSONObject ok(Object data) throws Exception {
		return new JSONObject().put("code", "200").put("description", "OK").put("data", data);
	}

	/** The networks the user connected, as a JSON array's text ("[]" for none). */
	private static String connected(String user) throws Exception {
		JSONArray connected = data().getJSONObject("social").optJSONArray(user);
		return connected == null ? "[]" : connected.toString();
	}

	/** What was posted to the user's wall on the network, newest first. */
	private static List<String> wall(String service, String user) {
		return StubServers.<String, List<String>>table("social.walls").computeIfAbsent(service + "/" + user,
				k -> new CopyOnWriteArrayList<String>());
	}

	/**
	 * The social hub: which networks a user connected, posting to a connected network, and the
	 * user's Facebook wall and Twitter timeline as what was posted there.
	 */
	private static JSONObject social(String method, StubServers.Request r) throws Exception {
		String user = r.get("userid", "");
		String networks = connected(user);
		JSONObject reply = new JSONObject().put("code", "200").put("description", "OK");
		if (method.equals("hasConnection")) {
			return reply.put("datas", new JSONObject().put("data", String.valueOf(networks.contains("\"" + r.get("service") + "\""))));
		}
		if (method.equals("getAllConnection")) {
			JSONArray items = new JSONArray();
			for (String service : new String[] { "facebook", "twitter" }) {
				items.put(new JSONObject().put("service", service).put("connected", String.valueOf(networks.contains("\"" + service + "\""))));
			}
			return reply.put("datas", new JSONObject().put("item", items));
		}
		String service = method.contains("Facebook") ? "facebook" : "twitter";
		List<String> wall = wall(service, user);
		if (method.equals("getFacebook") || method.equals("getTwitterUserTimeline")) {
			JSONArray items = new JSONArray();
			for (String msg : wall) {
				items.put(new JSONObject().put("msg", msg));
			}
			return reply.put("datas", new JSONObject().put("item", items));
		}
		if (method.equals("postMessageToFacebookWall") || method.equals("postMessageToTwitter")) {
			if (!networks.contains("\"" + service + "\"")) {
				return new JSONObject().put("code", "401").put("description", "Connect " + service + " first.");
			}
			wall.add(0, r.get("msg", "") + (r.get("link") == null ? "" : " " + r.get("link")));
			return reply.put("description", "Posted");
		}
		return new JSONObject().put("code", "404").put("description", "Unknown method " + method);
	}

	/**
	 * The share page (m.social.example/share?u=LINK&m_accesstoken=): its form posts the link with a
	 * message to the walls of the member's connected networks.
	 */
	private static StubServers.Reply share(StubServers.Request r) throws Exception {
		String uid = Sso.uidOf(r.get("m_accesstoken"));
		String link = r.get("u", "");
		String body;
		if (uid == null) {
			body = "<p>Please log in to share.</p>";
		} else if (r.method.equals("POST")) {
			JSONArray connected = new JSONArray(connected(uid));
			StringBuilder shared = new StringBuilder();
			for (int i = 0; i < connected.length(); i++) {
				wall(connected.getString(i), uid).add(0, (r.get("msg", "") + " " + link).trim());
				shared.append(i == 0 ? "" : ", ").append(connected.getString(i));
			}
			body = shared.length() == 0 ? "<p>Connect a network first.</p>" : "<p>Shared to " + shared + ".</p>";
		} else {
			body = "<h3>Share</h3><p>" + Sso.nameOf(uid) + ", share " + link + "</p><form method=\"post\" action=\"/share\">"
					+ "<input type=\"hidden\" name=\"u\" value=\"" + link + "\"><input type=\"hidden\" name=\"m_accesstoken\" value=\""
					+ r.get("m_accesstoken") + "\"><input name=\"msg\"><input type=\"submit\" value=\"Share\"></form>";
		}
		return StubServers.Reply.text("text/html; charset=utf-8", "<html><body>" + body + "</body></html>");
	}

	@Override
	public StubServers.Reply handle(StubServers.Request r) throws Exception {
		String method = r.get("method", "");
		if (r.path.endsWith("/rest/category")) {
			JSONArray lifestyles = data().getJSONArray("lifestyles");
			if (method.equals("getSubCateByCateId")) {
				JSONArray sub = new JSONArray();
				for (int i = 0; i < lifestyles.length(); i++) {
					if (lifestyles.getJSONObject(i).getString("cate_id").equals(r.get("cate_id"))) {
						sub = lifestyles.getJSONObject(i).getJSONArray("sub");
					}
				}
				return StubServers.Reply.json(ok(new JSONObject().put("total", String.valueOf(sub.length()))
						.put("result", new JSONObject().put("category", sub))));
			}
			JSONArray result = new JSONArray();
			for (int i = 0; i < lifestyles.length(); i++) {
				result.put(new JSONObject().put("cate_id", lifestyles.getJSONObject(i).getString("cate_id"))
						.put("name", lifestyles.getJSONObject(i).getString("name")));
			}
			return StubServers.Reply.json(ok(new JSONObject().put("result", result)));
		}
		if (r.path.endsWith("/rest/upload")) {
			if (r.files.isEmpty()) {
				return new StubServers.Reply(400, "text/plain", "no file".getBytes("UTF-8"));
			}
			Map.Entry<String, byte[]> file = r.files.entrySet().iterator().next();
			String name = "compose-" + StubServers.<String, byte[]>table("uploads").size() + (file.getKey().equals("vdo") ? ".3gp" : ".jpg");
			StubServers.<String, byte[]>table("uploads").put(name, file.getValue());
			return StubServers.Reply.text("text/plain", "http://app.shop.example/img/" + name);
		}
		if (r.path.endsWith("/rest/place")) {
			List<JSONObject> nearest = new java.util.ArrayList<JSONObject>();
			for (Map<String, String> place : places()) {
				nearest.add(new JSONObject(place));
			}
			double lat = Double.parseDouble(r.get("lat", "0"));
			double lon = Double.parseDouble(r.get("lon", "0"));
			nearest.sort(java.util.Comparator.comparingDouble(p -> Math.hypot(p.optDouble("lat") - lat, p.optDouble("lon") - lon)));
			return StubServers.Reply.json(new JSONObject().put("code", "200").put("data", new JSONObject().put("rows", new JSONArray(nearest))));
		}
		if (r.host.equals("m.social.example") && r.path.equals("/share")) {
			return share(r);
		}
		if (r.host.equals("api.service.example")) {
			return StubServers.Reply.json(social(method, r));
		}
		String user = r.get("user_id", "");
		if (user.isEmpty() || user.equals("null")) {
			return StubServers.Reply.json(new JSONObject().put("code", "401").put("description", "Please log in."));
		}
		Map<String, String> post = new java.util.HashMap<String, String>(r.params);
		post.put("api", r.path.substring(r.path.lastIndexOf('/') + 1));
		posts().add(post);
		if (method.equals("addPlaceAndCheckIn")) {
			Map<String, String> place = new java.util.concurrent.ConcurrentHashMap<String, String>();
			place.put("id", String.valueOf(501 + places().size()));
			place.put("title", r.get("place_name", ""));
			place.put("place_type", "1");
			place.put("lat", r.get("lat", "0"));
			place.put("lon", r.get("lon", "0"));
			places().add(place);
		}
		// share_content: 1 Facebook, 2 Twitter, or both as "1|2"; each connected network's wall gets the message
		String networks = connected(user);
		for (String share : r.get("share_content", "").split("\\|")) {
			String service = share.equals("1") ? "facebook" : share.equals("2") ? "twitter" : null;
			if (service != null && networks.contains("\"" + service + "\"")) {
				wall(service, user).add(0, r.get("msg", ""));
			}
		}
		return StubServers.Reply.json(ok(new JSONObject().put("id", String.valueOf(posts().size()))));
	}
}
