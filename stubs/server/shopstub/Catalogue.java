// Part of the replacement servers (see StubServers): the shop's catalogue, seeded from stubs/data/catalogue.json.
package shopstub;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/** The products (the seeded ones and those users post) and the categories. */
class Catalogue {

	@SuppressWarnings("unchecked")
	static synchronized List<Map<String, Object>> all() throws Exception {
		Map<String, Object> state = StubServers.state();
		List<Map<String, Object>> products = (List<Map<String, Object>>) state.get("catalogue.products");
		if (products == null) {
			products = new CopyOnWriteArrayList<Map<String, Object>>();
			JSONArray seed = new JSONObject(StubServers.readData("catalogue.json")).getJSONArray("products");
			for (int i = 0; i < seed.length(); i++) {
				products.add(toMap(seed.getJSONObject(i)));
			}
			state.put("catalogue.products", products);
		}
		return products;
	}

	static Map<String, Object> toMap(JSONObject json) {
		Map<String, Object> map = new java.util.concurrent.ConcurrentHashMap<String, Object>();
		for (java.util.Iterator<String> keys = json.keys(); keys.hasNext();) {
			String key = keys.next();
			map.put(key, json.opt(key));
		}
		return map;
	}

	static JSONArray categories() throws Exception {
		return new JSONObject(StubServers.readData("catalogue.json")).getJSONArray("categories");
	}

	static JSONArray shopCategories() throws Exception {
		return new JSONObject(StubServers.readData("catalogue.json")).getJSONArray("shop_categories");
	}

	static Map<String, Object> find(String id) throws Exception {
		for (Map<String, Object> p : all()) {
			if (String.valueOf(p.get("id")).equals(id)) {
				return p;
			}
		}
		return null;
	}

	static JSONObject product(String id) throws Exception {
		Map<String, Object> p = find(id);
		return p == null ? null : new JSONObject(p);
	}

	/** Map pins of the three products nearest to (lat, lng), or of the three newest without them. */
	static JSONArray nearby(String lat, String lng) throws Exception {
		JSONArray pins = new JSONArray();
		java.util.List<JSONObject> products = new java.util.ArrayList<JSONObject>();
		for (Map<String, Object> p : all()) {
			products.add(0, new JSONObject(p));
		}
		if (lat != null && lng != null) {
			double la = Double.parseDouble(lat);
			double lo = Double.parseDouble(lng);
			products.sort(java.util.Comparator.comparingDouble(
					p -> Math.hypot(p.optDouble("lat", 0) - la, p.optDouble("long", 0) - lo)));
		}
		for (JSONObject p : products.subList(0, Math.min(3, products.size()))) {
			pins.put(new JSONObject().put("type", "pin").put("text_1", p.getString("title"))
					.put("text_2", String.format(java.util.Locale.US, "%.2f Baht", p.optDouble("price", 0)))
					.put("text_3", p.optString("description")).put("latitude", p.optString("lat"))
					.put("longitude", p.optString("long")).put("pin", "map_pin.png").put("image", "")
					.put("action", new JSONObject().put("type", "push").put("param",
							new JSONObject().put("url", "http://app.shop.example/layout/?page=product&id=" + p.getString("id")))));
		}
		return pins;
	}

	/** "products": filtered by keyword (in the title), cateid (-1: any), minprice and maxprice; "mypost": the user's own. */
	static JSONArray products(String list, StubServers.Request request, String uid) throws Exception {
		String keyword = request.get("keyword", "").trim().toLowerCase();
		String category = request.get("cateid", "");
		double min = Double.parseDouble(request.get("minprice", "0").isEmpty() ? "0" : request.get("minprice", "0"));
		double max = Double.parseDouble(request.get("maxprice", "").isEmpty() ? "1e18" : request.get("maxprice", ""));
		JSONArray out = new JSONArray();
		for (Map<String, Object> p : all()) {
			JSONObject product = new JSONObject(p);
			double price = product.optDouble("price", 0);
			boolean match = list.equals("mypost") ? uid != null && uid.equals(product.optString("owner"))
					: product.getString("title").toLowerCase().contains(keyword)
							&& (category.isEmpty() || category.equals("-1") || category.equals(product.optString("category_id")))
							&& price >= min && price <= max;
			if (match) {
				out.put(product);
			}
		}
		return out;
	}
}
