// Part of the replacement servers (see StubServers): the layout pages of app.shop.example.
package shopstub;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.util.Locale;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * /layout/?page=NAME: the page stubs/data/pages/NAME.json as a layout response. A page that needs
 * login answers 10015 unless a valid access_token is sent, and then first says who is signed in. A component with "list" gets its items
 * from the catalogue: "products" (filtered by keyword, cateid, minprice and maxprice) or
 * "mypost" (the signed-in user's posts, each removable), a page at a time (page=more gives the
 * next), or says that none were found; a map's "nearby" list has the pins of the three products
 * nearest to the lat and lng sent (the three newest before the map sends them). page=product&id= shows one product.
 * /community.html: the community's web page, whose link opens the app's compose screen.
 * /img/NAME: a picture a user uploaded, the picture stubs/data/img/NAME (art with its words or
 * colours), or else a plain picture in a colour of its own.
 * /video/NAME: a clip kept in stubs/data/video. /signature/credit.php: the credits page.
 */
class Pages implements StubServers.Host {

	@Override
	public StubServers.Reply handle(StubServers.Request request) throws Exception {
		if (request.path.startsWith("/img/")) {
			return image(request.path.substring(5));
		}
		if (request.path.equals("/community.html")) {
			return StubServers.Reply.text("text/html; charset=utf-8", "<html><body><h3>Community</h3>"
					+ "<a href=\"app://" + java.net.URLEncoder.encode("{\"method\":\"composer\",\"parameters\":{\"tab\":\"text\"}}", "UTF-8")
					+ "\">Write a post</a></body></html>");
		}
		if (request.path.startsWith("/video/") && Files.exists(StubServers.data(request.path.substring(1)))) {
			return new StubServers.Reply(200, "video/mp4", Files.readAllBytes(StubServers.data(request.path.substring(1))));
		}
		if (request.path.equals("/signature/credit.php")) {
			return StubServers.Reply.text("text/html; charset=utf-8", "<html><body><h3>Credits</h3>"
					+ "<p>Made by the Shopping team. Pictures by our shops and members.</p></body></html>");
		}
		if (!request.path.startsWith("/layout")) {
			return StubServers.Reply.notFound();
		}
		String name = request.get("page", "home").replaceAll("[^a-z0-9_]", "");
		String uid = Sso.uidOf(request.get("access_token"));
		if (name.equals("product")) {
			return page(productPage(request.get("id", ""), uid));
		}
		if (name.equals("more")) {
			return StubServers.Reply.json(new JSONObject().put("response", new JSONObject().put("status_code", "200")
					.put("item", page(request.get("list", ""), Catalogue.products(request.get("list", ""), request, uid), request, uid))));
		}
		if (name.equals("remove")) {
			java.util.Map<String, Object> product = Catalogue.find(request.get("id", ""));
			boolean mine = product != null && uid != null && uid.equals(product.get("owner"));
			if (mine) {
				Catalogue.all().remove(product);
			}
			return StubServers.Reply.json(new JSONObject().put("response", new JSONObject()
					.put("status_code", mine ? "200" : "403").put("status_txt", mine ? "Removed" : "This post is not yours.")));
		}
		if (!Files.exists(StubServers.data("pages/" + name + ".json"))) {
			return StubServers.Reply.json(new JSONObject().put("response",
					new JSONObject().put("status_code", "404").put("status_txt", "No such page")));
		}
		JSONObject page = new JSONObject(StubServers.readData("pages/" + name + ".json"));
		if (page.optBoolean("need_login") && uid == null) {
			return StubServers.Reply.json(new JSONObject().put("response",
					new JSONObject().put("status_code", "10015").put("status_txt", "Please log in")));
		}
		JSONArray components = page.getJSONArray("component");
		for (int i = 0; i < components.length(); i++) {
			JSONObject component = components.getJSONObject(i);
			String list = component.optString("list", null);
			if ("nearby".equals(list)) {
				component.put("item", Catalogue.nearby(request.get("lat"), request.get("lng")));
			} else if (list != null) {
				JSONArray products = Catalogue.products(list, request, uid);
				components.put(i, products.length() == 0 ? label("No products found.")
						: component.put("item", page(list, products, request, uid)));
			}
		}
		if (uid != null && page.optBoolean("need_login")) {
			JSONArray signedIn = new JSONArray().put(label("Signed in as " + Sso.nameOf(uid)));
			for (int i = 0; i < components.length(); i++) {
				signedIn.put(components.get(i));
			}
			page.put("component", signedIn);
		}
		return page(page);
	}

	private static StubServers.Reply page(JSONObject page) throws Exception {
		JSONObject layout = new JSONObject().put("config", page.optJSONObject("config") == null ? new JSONObject() : page.getJSONObject("config"))
				.put("component", page.getJSONArray("component"));
		return StubServers.Reply.json(new JSONObject().put("response",
				new JSONObject().put("status_code", "200").put("status_txt", "success").put("layout", layout)));
	}

	/**
	 * The rows from offset on, page_size of them (10) and then the load-more row for the rest; the
	 * user's own posts can be removed.
	 */
	static JSONArray page(String list, JSONArray products, StubServers.Request request, String uid) throws Exception {
		int offset = Integer.parseInt(request.get("offset", "0"));
		int size = Integer.parseInt(request.get("page_size", "10"));
		JSONArray rows = rows(products, offset, Math.min(products.length(), offset + size));
		for (int i = 0; list.equals("mypost") && i < rows.length(); i++) {
			rows.getJSONObject(i).put("removeurl", "http://app.shop.example/layout/?page=remove&id="
					+ products.getJSONObject(offset + i).getString("id") + "&access_token=" + request.get("access_token"));
		}
		if (offset + size < products.length()) {
			StringBuilder more = new StringBuilder("http://app.shop.example/layout/?page=more&list=" + list);
			for (java.util.Map.Entry<String, String> p : request.params.entrySet()) {
				if (!p.getKey().equals("page") && !p.getKey().equals("offset") && !p.getKey().equals("list")) {
					more.append('&').append(p.getKey()).append('=').append(java.net.URLEncoder.encode(p.getValue(), "UTF-8"));
				}
			}
			rows.put(new JSONObject().put("type", "loadmore").put("text", "load more")
					.put("url", more.append("&page_size=").append(size).append("&offset=").append(offset + size).toString()));
		}
		return rows;
	}

	/** One list row per product: its title and price, opening the product's page. */
	static JSONArray rows(JSONArray products, int from, int to) throws Exception {
		JSONArray rows = new JSONArray();
		for (int i = from; i < to; i++) {
			JSONObject p = products.getJSONObject(i);
			JSONArray cells = new JSONArray()
					.put(label(p.getString("title")))
					.put(label(String.format(Locale.US, "%.2f Baht", p.optDouble("price", 0))));
			rows.put(new JSONObject().put("layout", new JSONObject().put("component", cells))
					.put("action", new JSONObject().put("type", "push").put("param",
							new JSONObject().put("url", "http://app.shop.example/layout/?page=product&id=" + p.getString("id"))
									.put("arg", "access_token"))));
		}
		return rows;
	}

	static JSONObject label(String text) throws Exception {
		return new JSONObject().put("type", "label").put("config", new JSONObject())
				.put("item", new JSONArray().put(new JSONObject().put("text", text)));
	}

	/** The product; its owner also gets the edit screen of a post (types 3, 4) or a tag. */
	private static JSONObject productPage(String id, String uid) throws Exception {
		JSONObject p = Catalogue.product(id);
		JSONArray components = new JSONArray();
		if (p == null) {
			components.put(label("No such product."));
		} else {
			components.put(label(p.getString("title")))
					.put(new JSONObject().put("type", "image").put("config", new JSONObject().put("width", "320").put("height", "320"))
							.put("item", new JSONArray().put(new JSONObject().put("image", new JSONObject().put("url", p.optString("image"))))))
					.put(label(p.optString("description")))
					.put(label(String.format(Locale.US, "%.2f Baht", p.optDouble("price", 0))));
			if (uid != null && uid.equals(p.optString("owner"))) {
				boolean post = p.optString("type").equals("3") || p.optString("type").equals("4");
				JSONArray parameters = new JSONArray()
						.put(new JSONObject().put("parameter_name", "type").put("parameter_value", post ? "buy" : "sell"))
						.put(new JSONObject().put("parameter_name", "post_id").put("parameter_value", id));
				components.put(new JSONObject().put("type", "menu_list").put("config", new JSONObject().put("height", "60"))
						.put("item", new JSONArray().put(new JSONObject().put("title", "Edit").put("theme", "round")
								.put("action", new JSONObject().put("type", "native_push").put("classname", post ? "editpost_view" : "edittag_view")
										.put("param", new JSONObject().put("login", "yes"))
										.put("parameters", new JSONObject().put("parameter", parameters))))));
			}
		}
		return new JSONObject().put("config", new JSONObject().put("title", p == null ? "Product" : p.getString("title"))
				.put("layouttype", "scroll_true")).put("component", components);
	}

	private static StubServers.Reply image(String name) throws Exception {
		byte[] upload = StubServers.<String, byte[]>table("uploads").get(name);
		if (upload != null) {
			return new StubServers.Reply(200, "image/jpeg", upload);
		}
		if (!name.contains("/") && Files.exists(StubServers.data("img/" + name))) {
			return new StubServers.Reply(200, "image/png", Files.readAllBytes(StubServers.data("img/" + name)));
		}
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		Color color = Color.getHSBColor((name.hashCode() & 0xffff) / 65535f, 0.6f, 0.85f);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new StubServers.Reply(200, "image/png", out.toByteArray());
	}
}
