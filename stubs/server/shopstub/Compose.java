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
 * products, campaign content, kept in order as "compose.posts"), nearby places, and whether a
 * user has connected a social network (stubs/data/compose.json seeds all but the posts).
 */
class Compose implements StubServers.Host {

	private static JSONObject data() throws Exception {
		return new JSONObject(StubServers.readData("compose.json"));
	}

	@SuppressWarnings("unchecked")
	static List<Map<String, String>> posts() {
		return (List<Map<String, String>>) StubServers.state().computeIfAbsent("compose.posts", k -> new CopyOnWriteArrayList<Object>());
	}

	private static JSONObject ok(Object data) throws Exception {
		return new JSONObject().put("code", "200").put("description", "OK").put("data", data);
	}

	/**
	 * The social hub: which networks a user connected, posting to a connected network, and the
	 * user's Facebook wall and Twitter timeline as what was posted there.
	 */
	private static JSONObject social(String method, StubServers.Request r) throws Exception {
		String user = r.get("userid", "");
		JSONArray connected = data().getJSONObject("social").optJSONArray(user);
		String networks = connected == null ? "[]" : connected.toString();
		Map<String, List<String>> walls = StubServers.table("social.walls");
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
		List<String> wall = walls.computeIfAbsent(service + "/" + user, k -> new CopyOnWriteArrayList<String>());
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
			JSONArray places = data().getJSONArray("places");
			return StubServers.Reply.json(new JSONObject().put("code", "200").put("data", new JSONObject().put("rows", places)));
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
		return StubServers.Reply.json(ok(new JSONObject().put("id", String.valueOf(posts().size()))));
	}
}
