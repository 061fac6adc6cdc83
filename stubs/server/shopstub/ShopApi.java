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
 * stubs/data/container (its version in version.txt).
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
		if (request.path.equals("/container/container_android.zip")) {
			return new StubServers.Reply(200, "application/zip", zip(StubServers.data("container")));
		}
		return StubServers.Reply.notFound();
	}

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
