// Part of the replacement servers (see StubServers): the stat pixel.
package shopstub;

/** stat.html?appID=: counts the hits of each app. */
class Stat implements StubServers.Host {

	@Override
	public StubServers.Reply handle(StubServers.Request request) {
		if (!request.path.endsWith("/stat/stat.html")) {
			return StubServers.Reply.notFound();
		}
		int hits = StubServers.<String, Integer>table("stat.hits").merge(request.get("appID", ""), 1, Integer::sum);
		return StubServers.Reply.text("text/html", "<html><body><!-- " + hits + " --></body></html>");
	}
}
