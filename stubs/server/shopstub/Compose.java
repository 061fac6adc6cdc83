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
			JSONArray connected = data().getJSONObject("social").optJSONArray(r.get("userid", ""));
			boolean on = connected != null && connected.toString().contains("\"" + r.get("service") + "\"");
			return StubServers.Reply.json(new JSONObject().put("code", "200").put("description", "OK")
					.put("datas", new JSONObject().put("data", String.valueOf(on))));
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
