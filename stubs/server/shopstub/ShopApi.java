// Part of the replacement servers (see StubServers): the shop API of api.shop.example.
package shopstub;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.json.JSONObject;

/**
 * /rest/mobiles/: the container's version (getContainerVersion) and the categories
 * (GetAllCategory). /container/container_android.zip: the container, zipped from
 * stubs/data/container (its version in version.txt). /rest/appv2/ and /rest/appv3/ (https):
 * the post types and categories a signed-in user may post in (getPostType), a product by id
 * (getProductByID), and adding or editing one's own product with its picture (addProduct,
 * editProduct); the reply's url is the product's page.
 */
class ShopApi implements StubServers.Host {
	private final Pages pages;

	ShopApi(Pages pages) {
		this.pages = pages;
	}

	@Override
	public StubServers.Reply handle(StubServers.Request request) throws Exception {
		String method = request.get("method", "");
		if (request.path.startsWith("/rest/mobiles")) {
			if (method.equals("getContainerVersion")) {
				return StubServers.Reply.json(new JSONObject().put("response", new JSONObject().put("status_code", "200")
						.put("data", new JSONObject().put("version", StubServers.readData("container/version.txt").trim())
								.put("path_android", "http://api.shop.example/container/container_android.zip"))));
			}
			if (method.equals("GetAllCategory")) {
				return StubServers.Reply.json(new JSONObject().put("response", new JSONObject().put("status_code", "200")
						.put("data", new JSONObject().put("record", new JSONObject().put("item", Catalogue.categories())))));
			}
		}
		if (request.path.startsWith("/rest/appv")) {
			return StubServers.Reply.json(new JSONObject().put("response", app(method, request)));
		}
		if (request.path.equals("/container/container_android.zip")) {
			return new StubServers.Reply(200, "application/zip", zip(StubServers.data("container")));
		}
		return StubServers.Reply.notFound();
	}

	private static JSONObject status(String code, String text) throws Exception {
		return new JSONObject().put("status_code", code).put("status_txt", text);
	}

	private static JSONObject records(org.json.JSONArray items) throws Exception {
		return new JSONObject().put("record", new JSONObject().put("item", items));
	}

	private static JSONObject app(String method, StubServers.Request r) throws Exception {
		if (method.equals("getProductByID")) {
			JSONObject product = Catalogue.product(r.get("id", ""));
			return product == null ? status("404", "No such product.")
					: status("0", "success").put("data", records(new org.json.JSONArray().put(product)));
		}
		String uid = Sso.uidOf(r.get("access_token"));
		if (uid == null) {
			return status("10015", "Please log in.");
		}
		if (method.equals("getPostType")) {
			org.json.JSONArray types = new org.json.JSONArray();
			int[] ids = "buy".equals(r.get("type")) ? new int[] { 4 } : new int[] { 1, 2, 3, 5 };
			for (int id : ids) {
				types.put(new JSONObject().put("id", String.valueOf(id)).put("name", TYPE_NAMES[id]));
			}
			return status("0", "success").put("data", new JSONObject().put("posttype", records(types))
					.put("categories", records(Catalogue.categories())).put("shop_categories", records(Catalogue.shopCategories())));
		}
		if (method.equals("addProduct") || method.equals("editProduct")) {
			java.util.Map<String, Object> product;
			if (method.equals("editProduct")) {
				JSONObject old = Catalogue.product(r.get("post_id", ""));
				if (old == null || !uid.equals(old.optString("owner"))) {
					return status("403", "This post is not yours.");
				}
				product = Catalogue.find(r.get("post_id"));
			} else {
				if (!r.files.containsKey("userfile")) {
					return status("400", "Please choose a photo.");
				}
				product = new java.util.concurrent.ConcurrentHashMap<String, Object>();
				// one above the highest id ever given or held, so that no id (nor its picture) comes twice
				java.util.concurrent.atomic.AtomicInteger last = (java.util.concurrent.atomic.AtomicInteger) StubServers.state()
						.computeIfAbsent("shop.last_id", k -> new java.util.concurrent.atomic.AtomicInteger(99));
				for (java.util.Map<String, Object> held : Catalogue.all()) {
					last.accumulateAndGet(Integer.parseInt(String.valueOf(held.get("id"))), Math::max);
				}
				product.put("id", String.valueOf(last.incrementAndGet()));
				product.put("owner", uid);
			}
			if (r.get("title", "").trim().isEmpty() || r.get("category_id", "-1").equals("-1")) {
				return status("400", "Please give a title and a category.");
			}
			for (String key : new String[] { "category_id", "type", "title", "description", "contact", "price", "discount", "lat",
					"long", "startdate", "enddate", "tag", "hidetag" }) {
				if (r.get(key) != null) {
					product.put(key, r.get(key));
				}
			}
			int type = Integer.parseInt(r.get("type", "0"));
			product.put("type_name", type > 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "");
			if (r.files.containsKey("userfile")) {
				StubServers.<String, byte[]>table("uploads").put("upload-" + product.get("id") + ".jpg", r.files.get("userfile"));
				product.put("image", "http://app.shop.example/img/upload-" + product.get("id") + ".jpg");
			}
			if (method.equals("addProduct")) {
				Catalogue.all().add(product);
			}
			return status("0", "success").put("url", "http://app.shop.example/layout/?page=product&id=" + product.get("id"));
		}
		return status("404", "Unknown method " + method);
	}

	private static final String[] TYPE_NAMES = { "", "Classified", "Promotion", "Want to sell", "Want to buy", "Product" };

	private static byte[] zip(Path dir) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			for (Path file : (Iterable<Path>) Files.list(dir).sorted()::iterator) {
				if (!file.getFileName().toString().equals("version.txt")) {
					zip.putNextEntry(new ZipEntry(file.getFileName().toString()));
					zip.write(Files.readAllBytes(file));
					zip.closeEntry();
				}
			}
		}
		return bytes.toByteArray();
	}
}
