// Replacement for every *.example host the app calls (stubs/hosts points them at this machine):
// one HTTP server on 127.0.0.1:80 and one HTTPS server on 127.0.0.1:443, dispatching on the Host
// header. State lives in memory, seeded from stubs/data; GET and POST are accepted alike.
package shopstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StubServers {

	/** One request: its host (no port), path, parameters (query, form or multipart text) and files. */
	public static class Request {
		public String host;
		public String path;
		public String method;
		public Map<String, String> params = new HashMap<String, String>();
		public Map<String, byte[]> files = new HashMap<String, byte[]>();

		public String get(String key) {
			return params.get(key);
		}

		public String get(String key, String otherwise) {
			String value = params.get(key);
			return value == null ? otherwise : value;
		}
	}

	/** One reply. */
	public static class Reply {
		final int status;
		final String type;
		final byte[] body;

		public Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}

		public static Reply text(String type, String text) {
			return new Reply(200, type, text.getBytes(StandardCharsets.UTF_8));
		}

		public static Reply json(Object json) {
			return text("application/json; charset=utf-8", json.toString());
		}

		public static Reply notFound() {
			return new Reply(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
		}
	}

	public interface Host {
		Reply handle(Request request) throws Exception;
	}

	private static final Map<String, Host> HOSTS = new HashMap<String, Host>();

	/**
	 * The servers' state, shared by every class loader of the JVM (the tests' sandboxes load
	 * these classes again): only JDK types are kept in it.
	 */
	@SuppressWarnings("unchecked")
	public static synchronized Map<String, Object> state() {
		Object state = System.getProperties().get("shopstub.state");
		if (state == null) {
			state = new ConcurrentHashMap<String, Object>();
			System.getProperties().put("shopstub.state", state);
		}
		return (Map<String, Object>) state;
	}

	/** A map kept in the state under name, made empty the first time. */
	@SuppressWarnings("unchecked")
	public static <K, V> Map<K, V> table(String name) {
		Map<String, Object> state = state();
		synchronized (state) {
			Object table = state.get(name);
			if (table == null) {
				table = new ConcurrentHashMap<K, V>();
				state.put(name, table);
			}
			return (Map<K, V>) table;
		}
	}

	public static Path data(String name) {
		return Paths.get(System.getProperty("stub.data", "stubs/data"), name);
	}

	public static String readData(String name) throws IOException {
		return new String(Files.readAllBytes(data(name)), StandardCharsets.UTF_8);
	}

	static {
		Pages pages = new Pages();
		HOSTS.put("app.shop.example", pages);
		HOSTS.put("api.shop.example", new ShopApi(pages));
		HOSTS.put("widget2.accessgate.example", new AccessGate());
		HOSTS.put("widget.portal.example", new Stat());
		HOSTS.put("api.store.example", new Store());
		Compose compose = new Compose();
		for (String host : new String[] { "api.sfeature.example", "api.places.example", "api.campaign.example", "api.service.example",
				"m.social.example" }) {
			HOSTS.put(host, compose);
		}
		Sso sso = new Sso();
		for (String host : new String[] { "web.portal.example", "accounts.portal.example", "auth.portal.example",
				"widget.example", "widget3.portal.example", "api.mall-service.example", "mobile.mall-service.example",
				"me.portal.example", "adapter.portal.example" }) {
			HOSTS.put(host, sso);
		}
	}

	/** Starts both servers once per JVM; later calls (from any class loader) do nothing. */
	public static synchronized void start() throws Exception {
		if (System.getProperties().get("shopstub.started") != null) {
			return;
		}
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
		serve(http);
		String keystore = System.getProperty("stub.keystore");
		if (keystore != null) {
			KeyStore ks = KeyStore.getInstance("JKS");
			try (InputStream in = new FileInputStream(keystore)) {
				ks.load(in, "changeit".toCharArray());
			}
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, "changeit".toCharArray());
			SSLContext ssl = SSLContext.getInstance("TLS");
			ssl.init(kmf.getKeyManagers(), null, null);
			HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
			https.setHttpsConfigurator(new HttpsConfigurator(ssl));
			serve(https);
		}
		System.getProperties().put("shopstub.started", Boolean.TRUE);
	}

	private static void serve(HttpServer server) {
		server.createContext("/", StubServers::exchange);
		server.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "shopstub");
			t.setDaemon(true);
			return t;
		}));
		server.start();
	}

	private static void exchange(HttpExchange exchange) throws IOException {
		Reply reply;
		try {
			Request request = new Request();
			String host = exchange.getRequestHeaders().getFirst("Host");
			request.host = host == null ? "" : host.replaceAll(":\\d+$", "");
			request.path = exchange.getRequestURI().getPath();
			request.method = exchange.getRequestMethod();
			parseQuery(exchange.getRequestURI().getRawQuery(), request.params);
			byte[] body = readAll(exchange.getRequestBody());
			String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			if (contentType != null && contentType.startsWith("multipart/form-data")) {
				Multipart.parse(body, contentType, request);
			} else if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
				parseQuery(new String(body, StandardCharsets.UTF_8), request.params);
			}
			Host handler = HOSTS.get(request.host);
			reply = handler == null ? Reply.notFound() : handler.handle(request);
			if (reply == null) {
				reply = Reply.notFound();
			}
		} catch (Exception e) {
			e.printStackTrace();
			reply = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		exchange.getResponseHeaders().set("Content-Type", reply.type);
		exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply.body);
		}
	}

	static void parseQuery(String query, Map<String, String> into) {
		if (query == null || query.isEmpty()) {
			return;
		}
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			try {
				into.putIfAbsent(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
			} catch (IllegalArgumentException | IOException e) {
				into.putIfAbsent(key, value);
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** Runs the servers alone until the process is stopped. */
	public static void main(String[] args) throws Exception {
		start();
		System.out.println("stub servers on 127.0.0.1:80 and :443");
		Thread.currentThread().join();
	}
}
