// Part of the replacement servers (see StubServers): a plain stand-in for the sign-in (SSO)
// service and the shop's member registration (not rebuilt: it knows the users of
// stubs/data/users.json and those registered here, checks the tokens it issued and keeps the
// feedback it is sent).
package shopstub;

import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

class Sso implements StubServers.Host {

	@SuppressWarnings("unchecked")
	static synchronized Map<String, Map<String, String>> users() throws Exception {
		Map<String, Object> state = StubServers.state();
		Map<String, Map<String, String>> users = (Map<String, Map<String, String>>) state.get("sso.users");
		if (users == null) {
			users = new java.util.concurrent.ConcurrentHashMap<String, Map<String, String>>();
			JSONArray seed = new JSONArray(StubServers.readData("users.json"));
			for (int i = 0; i < seed.length(); i++) {
				Map<String, String> user = new java.util.concurrent.ConcurrentHashMap<String, String>();
				for (java.util.Iterator<String> keys = seed.getJSONObject(i).keys(); keys.hasNext();) {
					String key = keys.next();
					user.put(key, seed.getJSONObject(i).getString(key));
				}
				users.put(user.get("uid"), user);
			}
			state.put("sso.users", users);
		}
		return users;
	}

	/** The user id a token was issued to, or null for no or an unknown token. */
	static String uidOf(String token) {
		if (token == null || token.isEmpty()) {
			return null;
		}
		Map<String, String> tokens = StubServers.table("sso.tokens");
		return tokens.get(token);
	}

	static String nameOf(String uid) throws Exception {
		Map<String, String> user = users().get(uid);
		return user == null ? uid : user.get("name");
	}

	private static Map<String, String> find(String login) throws Exception {
		for (Map<String, String> user : users().values()) {
			if (login.equalsIgnoreCase(user.get("username")) || login.equals(user.get("mobile"))) {
				return user;
			}
		}
		return null;
	}

	private static String issue(String uid) {
		String token = UUID.randomUUID().toString();
		StubServers.<String, String>table("sso.tokens").put(token, uid);
		return token;
	}

	private static Map<String, String> register(String username, String mobile, String password, String name) throws Exception {
		Map<String, String> user = new java.util.concurrent.ConcurrentHashMap<String, String>();
		user.put("uid", String.valueOf(2000 + users().size()));
		user.put("username", username);
		user.put("mobile", mobile);
		user.put("password", password);
		user.put("name", name);
		users().put(user.get("uid"), user);
		return user;
	}

	private static JSONObject header(String code, String description) throws Exception {
		return new JSONObject().put("code", code).put("status", code.equals("200") ? "1" : "0").put("description", description);
	}

	private static JSONObject profile(Map<String, String> user, String token) throws Exception {
		return new JSONObject().put("email", user.get("username")).put("sso_uid", user.get("uid")).put("sso_id", user.get("uid"))
				.put("sso_access_token", token).put("access_token", token)
				.put("sso_expires", String.valueOf(System.currentTimeMillis() / 1000 + 86400)).put("role_id", "1")
				.put("employee_id", "").put("gender", "").put("name", user.get("name")).put("display_name", user.get("name"))
				.put("mobile", user.get("mobile")).put("birthday", "").put("verify_status", "1");
	}

	@Override
	public StubServers.Reply handle(StubServers.Request r) throws Exception {
		String method = r.get("method", "").trim();
		if (r.path.endsWith("getTime.php")) {
			return StubServers.Reply.json(new JSONObject().put("msisdn", "").put("millisecond", String.valueOf(System.currentTimeMillis())));
		}
		if (r.path.endsWith("/sso/reAccessToken")) {
			String uid = uidOf(r.get("access_token"));
			return StubServers.Reply.json(new JSONObject().put("uid", uid == null ? JSONObject.NULL : uid)
					.put("access_token", uid == null ? JSONObject.NULL : issue(uid)));
		}
		if (method.equals("validAccessToken")) {
			return StubServers.Reply.json(new JSONObject().put("dataReturn",
					new JSONObject().put("status", uidOf(r.get("access_token")) == null ? "0" : "1")));
		}
		if (method.equals("loginAll") || method.equals("loginAlrovio") || method.equals("loginMobile")) {
			Map<String, String> user = find(r.get(method.equals("loginMobile") ? "mobile" : "username", ""));
			JSONObject response = new JSONObject();
			if (user == null || !user.get("password").equals(r.get("password"))) {
				response.put("header", header("401", "Wrong username or password."));
			} else {
				response.put("header", header("200", "Login success")).put("profile", profile(user, issue(user.get("uid"))));
			}
			return StubServers.Reply.json(new JSONObject().put("response", response));
		}
		if (method.equals("registerAll") || method.equals("registerAlroVio")
				|| (method.equals("registerMobile") && r.host.equals("web.portal.example"))) {
			String username = r.get(method.equals("registerAlroVio") ? "email" : method.equals("registerMobile") ? "mobile" : "username", "");
			if (method.equals("registerMobile")) {
				r.params.put("password", new String(java.util.Base64.getDecoder().decode(r.get("password", "")), "UTF-8"));
			}
			JSONObject response = new JSONObject();
			if (username.isEmpty() || r.get("password", "").isEmpty()) {
				response.put("header", header("400", "Username and password are required."));
			} else if (find(username) != null) {
				response.put("header", header("409", "This user is already registered."));
			} else {
				boolean mobile = username.matches("\\d+");
				Map<String, String> user = register(mobile ? "" : username, mobile ? username : "", r.get("password"),
						r.get("display_name", username));
				response.put("header", header("200", "Registered")).put("profile", profile(user, issue(user.get("uid"))));
			}
			return StubServers.Reply.json(new JSONObject().put("response", response));
		}
		if (r.path.equals("/register/card.php")) {
			return cardRegistration(r);
		}
		if (r.path.equals("/me")) {
			method = "getProfileByAccessToken";
		}
		if (method.equals("getProfileByAccessToken") || method.equals("getProfileByUid")) {
			String uid = method.equals("getProfileByUid") ? r.get("uid") : uidOf(r.get("access_token"));
			Map<String, String> user = uid == null ? null : users().get(uid);
			if (method.equals("getProfileByAccessToken") && user == null) {
				return new StubServers.Reply(401, "application/json", "{\"error\":\"invalid access token\"}".getBytes("UTF-8"));
			}
			JSONObject response = new JSONObject().put("header", user == null ? header("404", "No such member.") : header("200", "OK"));
			if (user != null) {
				response.put("profile", profile(user, r.get("access_token", "")));
			}
			return StubServers.Reply.json(new JSONObject().put("response", response));
		}
		if (method.equals("changePassword") || method.equals("updatePassword") || method.equals("updatePasswordByUid")
				|| method.equals("update_profile_by_userid")) {
			boolean coded = !method.equals("changePassword");
			Map<String, String> user = method.equals("updatePassword") ? find(r.get("email", ""))
					: users().get(r.get(method.equals("changePassword") ? "sso_uid" : "uid", ""));
			String old = r.get("old_password");
			if (old != null && coded) {
				old = new String(java.util.Base64.getDecoder().decode(old), "UTF-8");
			}
			String code = user == null ? "404" : old != null && !old.equals(user.get("password")) ? "401" : "200";
			if (code.equals("200") && method.equals("update_profile_by_userid")) {
				user.put("name", r.get("display_name", user.get("name")));
			} else if (code.equals("200")) {
				String now = r.get("new_password", "");
				user.put("password", coded ? new String(java.util.Base64.getDecoder().decode(now), "UTF-8") : now);
			}
			String text = code.equals("200") ? "Saved." : code.equals("401") ? "Wrong password." : "No such member.";
			return StubServers.Reply.json(new JSONObject().put("response", new JSONObject().put("header", header(code, text)))
					.put("dataReturn", new JSONObject().put("status", code.equals("200") ? "1" : "0").put("description", text)));
		}
		if (method.equals("migrateUser") || method.equals("pushUser") || method.equals("resetPushUser")) {
			boolean known = users().containsKey(r.get("sso_id", ""));
			if (known) {
				StubServers.<String, String>table("sso." + method).put(r.get("sso_id"), r.get("udid", r.get("username", "")));
			}
			return StubServers.Reply.json(new JSONObject().put("response",
					new JSONObject().put("header", known ? header("200", "OK") : header("404", "No such member."))));
		}
		if (method.equals("forgotPasswordAll")) {
			Map<String, String> user = find(r.get("username", ""));
			return StubServers.Reply.json(new JSONObject().put("response", new JSONObject().put("header", user == null
					? header("404", "No member has this username.")
					: header("200", "A new password was sent to " + r.get("username") + "."))));
		}
		if (method.equals("request_otp") || method.equals("validate_otp")) {
			Map<String, String> pins = StubServers.table("sso.pins");
			String msisdn = r.get("msisdn", "");
			if (!msisdn.matches("0\\d{9}")) {
				return StubServers.Reply.json(new JSONObject().put("code", "400").put("description", "Invalid mobile number."));
			}
			if (method.equals("request_otp")) {
				pins.put(msisdn, String.format("%04d", new java.util.Random().nextInt(10000)));
				return StubServers.Reply.json(new JSONObject().put("code", "200").put("description", "The PIN was sent by SMS."));
			}
			boolean ok = r.get("otp", "").equals(pins.get(msisdn));
			return StubServers.Reply.json(ok ? new JSONObject().put("code", "200").put("description", "OK")
					: new JSONObject().put("code", "401").put("description", "Wrong PIN."));
		}
		if (method.equals("feedback")) {
			StubServers.<String, String>table("feedback").put(String.valueOf(System.nanoTime()), r.get("comment", ""));
			return StubServers.Reply.json(new JSONObject().put("code", "200").put("description", "Thank you for your feedback."));
		}
		if (r.path.endsWith("term_condition.php")) {
			return StubServers.Reply.text("text/html; charset=utf-8",
					"<html><head><title>Terms</title></head><body><h3>Terms and conditions</h3><p>Members keep their posts true and lawful.</p></body></html>");
		}
		if (method.equals("registerGlobal") || method.equals("registerMobile")) {
			boolean mobile = method.equals("registerMobile");
			String login = r.get(mobile ? "mobile" : "email", "");
			JSONObject response = new JSONObject();
			if (login.isEmpty() || r.get("password", "").isEmpty()) {
				response.put("status_code", "20004").put("status_txt", "Please fill in every field.");
			} else if (find(login) != null) {
				response.put("status_code", mobile ? "10030" : "10029").put("status_txt", "This member is already registered.");
			} else {
				Map<String, String> user = register(mobile ? "" : login, mobile ? login : "", r.get("password"),
						r.get("display_name", login));
				response.put("status_code", "0").put("status_txt", "success")
						.put("data", new JSONObject().put("uid", user.get("uid")).put("access_token", issue(user.get("uid"))));
			}
			return StubServers.Reply.json(new JSONObject().put("response", response));
		}
		return StubServers.Reply.notFound();
	}

	/**
	 * The member-card registration page: its form (card number, e-mail, password, name) registers
	 * the member and then hands the new login to the app through the app://register_success command.
	 */
	private static StubServers.Reply cardRegistration(StubServers.Request r) throws Exception {
		String email = r.get("email", "").trim();
		String message = "";
		if (r.method.equals("POST")) {
			if (!r.get("card", "").matches("\\d{16}") || email.isEmpty() || r.get("password", "").isEmpty()) {
				message = "Please enter the 16 digits of your card, your e-mail and a password.";
			} else if (find(email) != null) {
				message = "This member is already registered.";
			} else {
				Map<String, String> user = register(email, "", r.get("password"), r.get("display_name", email));
				String done = "app://" + java.net.URLEncoder.encode(new JSONObject().put("method", "register_success")
						.put("parameters", profile(user, issue(user.get("uid")))).toString(), "UTF-8");
				return StubServers.Reply.text("text/html; charset=utf-8", "<html><body><p>Welcome, " + user.get("name")
						+ ".</p><a id=\"done\" href=\"" + done + "\">Continue</a><script>location.href = document.getElementById('done').href;</script></body></html>");
			}
		}
		return StubServers.Reply.text("text/html; charset=utf-8", "<html><body><h3>Register with your member card</h3><p>" + message
				+ "</p><form method=\"post\" action=\"/register/card.php\">Card number <input name=\"card\"><br>E-mail <input name=\"email\"><br>"
				+ "Password <input type=\"password\" name=\"password\"><br>Name <input name=\"display_name\"><br>"
				+ "<input type=\"submit\" value=\"Register\"></form></body></html>");
	}
}
