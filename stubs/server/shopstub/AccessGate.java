// Part of the replacement servers (see StubServers): the start-up access gate.
package shopstub;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * validate: decides from the apps it knows (seeded from stubs/data/accessgate.json, kept in the
 * state as "accessgate.json") whether an app's version may run. An unknown
 * app or a version that is not allowed is refused with the app's message and an update button;
 * an allowed version older than the latest gets the update offer; the latest goes on.
 */
class AccessGate implements StubServers.Host {

	@Override
	public StubServers.Reply handle(StubServers.Request request) throws Exception {
		if (!"validate".equals(request.get("method"))) {
			return StubServers.Reply.notFound();
		}
		Object apps = StubServers.state().computeIfAbsent("accessgate.json", k -> {
			try {
				return StubServers.readData("accessgate.json");
			} catch (java.io.IOException e) {
				throw new IllegalStateException(e);
			}
		});
		JSONObject app = new JSONObject((String) apps).optJSONObject(request.get("appname", ""));
		String version = request.get("ver", "");
		boolean allowed = false;
		boolean update = false;
		String description;
		StringBuilder control = new StringBuilder();
		if (app == null) {
			description = "Unknown application.";
		} else {
			JSONArray versions = app.getJSONArray("allowed");
			for (int i = 0; i < versions.length(); i++) {
				allowed |= versions.getString(i).equals(version);
			}
			update = allowed && !version.equals(app.getString("latest"));
			description = allowed ? (update ? app.getString("update_message") : "OK") : app.getString("refused_message");
			if (!allowed) {
				control.append("<control><action>popup</action><title>").append(xml(app.getString("title")))
						.append("</title><url/><button><item><caption>Update</caption><type>url</type><param>")
						.append(xml(app.getString("store_url"))).append("</param></item>")
						.append("<item><caption>Close</caption><type>exit</type><param/></item></button></control>");
			}
		}
		StubServers.<String, Integer>table("accessgate.checks").merge(request.get("appname", "") + "/" + version, 1, Integer::sum);
		return StubServers.Reply.text("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><result><code>200</code><description>"
				+ xml(description) + "</description><update>" + (update ? 1 : 0) + "</update><allow>" + (allowed ? 1 : 0)
				+ "</allow><credit/>" + control + "</result>");
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
