// Part of the replacement servers (see StubServers): a plain stand-in for the sign-in (SSO) service.
package shopstub;

import java.util.Map;

/** The users it knows (stubs/data/users.json and those registered) and the tokens it issued. */
class Sso {

	/** The user id a token was issued to, or null for no or an unknown token. */
	static String uidOf(String token) {
		if (token == null || token.isEmpty()) {
			return null;
		}
		Map<String, String> tokens = StubServers.table("sso.tokens");
		return tokens.get(token);
	}

	static String nameOf(String uid) {
		Map<String, String> names = StubServers.table("sso.names");
		String name = names.get(uid);
		return name == null ? uid : name;
	}
}
