/*
 * Stand-in for the SDK's game server (not the real one): a small in-process HTTP server on
 * 127.0.0.1 for tests and the example run; it keeps accounts, sessions, captchas, saves, scores
 * and rewards in memory and serves malls, goods, props and rewards from sdk-server-data.json.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class SdkServer {

	/** One account; fields are never null except nickName (null for a tourist without one). */
	static final class Account {
		String userId, userName, password, nickName = "", userType;
		String phone = "", email = "", birthday = "", avatar = "";
		int sex;
	}

	/** A user's best score in one ranking, with when it was submitted. */
	static final class Score {
		String uid, score;
		double value;
		long time, seq;
	}

	/** A failed request: becomes {"errno":N,"errmsg":"..."}. */
	static final class Fail extends Exception {
		private static final long serialVersionUID = 1L;
		final int errno;

		Fail(int errno, String message) {
			super(message);
			this.errno = errno;
		}
	}

	private static final Comparator<Score> BEST_FIRST = Comparator
			.comparingDouble((Score s) -> -s.value)
			.thenComparingLong(s -> s.time)
			.thenComparingLong(s -> s.seq);

	private final HttpServer http;
	private final JSONObject data;
	private final SecureRandom random = new SecureRandom();

	private final Map<String, Account> accounts = new LinkedHashMap<>(); // userId -> account
	private final Map<String, String> sessions = new HashMap<>();        // token -> userId
	private final Map<String, String> tourists = new HashMap<>();        // device_id -> userId
	private final Map<String, String> thirds = new HashMap<>();          // type:id -> userId
	private final Map<String, String> captchas = new HashMap<>();        // phone -> last code
	private final Map<String, String[]> saves = new HashMap<>();         // uid\ngame -> {data, time}
	private final Map<String, Map<String, Score>> ranks = new HashMap<>(); // gtid -> uid -> best
	private final Map<String, Set<String>> claimed = new HashMap<>();    // uid -> reward ids
	private final Map<String, Set<String>> shown = new HashMap<>();      // uid -> reward ids
	private final List<JSONObject> events = new ArrayList<>();
	private final List<JSONObject> rewards = new ArrayList<>();          // newest first
	private int userCount, touristCount, orderCount;
	private long submitCount;

	private SdkServer(HttpServer http, JSONObject data) throws Exception {
		this.http = http;
		this.data = data;
		JSONArray all = data.getJSONArray("rewards");
		for (int i = 0; i < all.length(); i++) rewards.add(all.getJSONObject(i));
		rewards.sort(Comparator.comparingLong((JSONObject r) -> -r.optLong("createtime")));
	}

	/** Binds 127.0.0.1 on an ephemeral port and starts serving. */
	public static SdkServer start() {
		try (InputStream in = SdkServer.class.getResourceAsStream("/sdk-server-data.json")) {
			if (in == null) throw new IllegalStateException("sdk-server-data.json is not on the class path");
			JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			HttpServer http = HttpServer.create(
					new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
			SdkServer server = new SdkServer(http, data);
			http.createContext("/", server::handle);
			http.start();
			return server;
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (Exception e) {
			throw new IllegalStateException("cannot start the stand-in server", e);
		}
	}

	public String getUrl() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
	}

	public void stop() {
		http.stop(0);
	}

	/** The last captcha sent to a phone: what its owner reads in the text message. */
	public synchronized String captchaOf(String phone) {
		return captchas.get(stripPhone(phone));
	}

	// ---- HTTP plumbing ----

	private void handle(HttpExchange ex) throws IOException {
		int status = 200;
		JSONObject reply;
		try {
			Map<String, String> p = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), p);
			String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			if ("POST".equalsIgnoreCase(ex.getRequestMethod())) parseForm(body, p);
			String path = ex.getRequestURI().getPath().substring(1);
			reply = dispatch(path, p);
			if (reply == null) {
				status = 404;
				reply = error(1004, "接口不存在: /" + path);
			}
		} catch (Fail f) {
			reply = error(f.errno, f.getMessage());
		} catch (IllegalArgumentException e) { // malformed %-escapes
			reply = error(1000, "参数错误");
		} catch (Exception e) {
			status = 500;
			reply = error(500, "服务器内部错误: " + e);
		}
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parseForm(String form, Map<String, String> into) {
		if (form == null || form.isEmpty()) return;
		for (String pair : form.split("&")) {
			if (pair.isEmpty()) continue;
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
					URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	private static JSONObject error(int errno, String message) {
		try {
			return new JSONObject().put("errno", errno).put("errmsg", message);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static JSONObject ok() throws Exception {
		return new JSONObject().put("errno", 0);
	}

	/** All state is touched only from here, one request at a time. */
	private synchronized JSONObject dispatch(String path, Map<String, String> p) throws Exception {
		switch (path) {
			case "user/register": return register(p);
			case "user/login": return login(p);
			case "user/tourist": return tourist(p);
			case "user/third": return third(p);
			case "user/modify": return modify(p);
			case "user/password": return password(p);
			case "user/bind_email": return bindEmail(p);
			case "user/bind_phone": return bindPhone(p);
			case "user/reset_email": return resetEmail(p);
			case "user/reset_phone": return resetPhone(p);
			case "captcha": return captcha(p);
			case "": return phoneRegister(p);
			case "event": return event(p);
			case "order": return order(p);
			case "reward/list": return rewardList(p);
			case "reward/new": return rewardNew(p);
			case "reward/gain": return rewardGain(p);
			case "cloud/create": return cloudCreate(p);
			case "cloud/get": return cloudGet(p);
			case "time": return ok().put("currentTime", System.currentTimeMillis());
			case "mall/list": return ok().put("malls", select("malls", "game_id", arg(p, "game_id"), "id", "name", "desc", "icon"));
			case "mall/goods": return ok().put("goods", select("goods", "mall_id", arg(p, "mall_id"), "id", "name", "desc", "icon", "price", "discount"));
			case "mall/props": return ok().put("props", select("props", "goods_id", arg(p, "goods_id"), "id", "count"));
			case "rank/list": return rankList(p);
			case "rank/user": return rankUser(p);
			case "rank/submit": return rankSubmit(p);
			default: return null;
		}
	}

	// ---- helpers ----

	private static String arg(Map<String, String> p, String key) {
		return p.getOrDefault(key, "");
	}

	private static String stripPhone(String phone) {
		return phone.startsWith("+86") ? phone.substring(3) : phone;
	}

	private Account newAccount(String userName, String password, String userType) {
		Account a = new Account();
		a.userId = "u" + (++userCount);
		a.userName = userName;
		a.password = password;
		a.userType = userType;
		accounts.put(a.userId, a);
		return a;
	}

	private Account byName(String name) {
		for (Account a : accounts.values()) if (a.userName.equals(name)) return a;
		return null;
	}

	private Account byPhone(String phone) {
		if (phone.isEmpty()) return null;
		for (Account a : accounts.values()) if (a.phone.equals(phone)) return a;
		return null;
	}

	private Account byEmail(String email) {
		if (email.isEmpty()) return null;
		for (Account a : accounts.values()) if (a.email.equals(email)) return a;
		return null;
	}

	private Account byToken(Map<String, String> p) throws Fail {
		String userId = sessions.get(arg(p, "access_token"));
		if (userId == null) throw new Fail(1003, "登录已失效");
		return accounts.get(userId);
	}

	private void checkCaptcha(String phone, String captcha) throws Fail {
		if (captcha.isEmpty() || !captcha.equals(captchas.get(phone))) throw new Fail(1007, "验证码错误");
	}

	private static int parseInt(String s, String what) throws Fail {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			throw new Fail(1000, what + "格式错误");
		}
	}

	private JSONObject userReply(Account a, boolean newSession) throws Exception {
		JSONObject r = ok()
				.put("userId", a.userId)
				.put("userName", a.userName)
				.put("nickName", a.nickName == null ? JSONObject.NULL : a.nickName)
				.put("phone", a.phone)
				.put("avatorUrl", a.avatar)
				.put("description", "")
				.put("userType", a.userType);
		if (newSession) {
			String token = UUID.randomUUID().toString();
			sessions.put(token, a.userId);
			r.put("access_token", token);
		}
		return r;
	}

	/** Copies the chosen fields of the data file's entries whose key field equals value. */
	private JSONArray select(String array, String key, String value, String... fields) throws Exception {
		JSONArray all = data.getJSONArray(array), out = new JSONArray();
		for (int i = 0; i < all.length(); i++) {
			JSONObject item = all.getJSONObject(i);
			if (!value.equals(item.optString(key))) continue;
			JSONObject row = new JSONObject();
			for (String f : fields) row.put(f, item.get(f));
			out.put(row);
		}
		return out;
	}

	// ---- accounts ----

	private JSONObject register(Map<String, String> p) throws Exception {
		String name = arg(p, "name"), password = arg(p, "password");
		if (name.isEmpty() || password.isEmpty()) throw new Fail(1000, "用户名和密码不能为空");
		if (byName(name) != null) throw new Fail(1002, "用户名已被注册");
		return userReply(newAccount(name, password, "normal"), true);
	}

	private JSONObject login(Map<String, String> p) throws Exception {
		String name = arg(p, "name");
		Account a = byName(name);
		if (a == null) a = byName(stripPhone(name));
		if (a == null || !a.password.equals(arg(p, "password"))) throw new Fail(1001, "用户名或密码错误");
		return userReply(a, true);
	}

	private JSONObject tourist(Map<String, String> p) throws Exception {
		String device = arg(p, "device_id");
		Account a = accounts.get(tourists.getOrDefault(device, ""));
		if (a == null) {
			a = newAccount("tourist_" + (++touristCount), UUID.randomUUID().toString(), "tourist");
			a.nickName = null;
			tourists.put(device, a.userId);
		}
		return userReply(a, true);
	}

	private JSONObject third(Map<String, String> p) throws Exception {
		String type = arg(p, "third_type"), id = arg(p, "third_id");
		if (type.isEmpty() || id.isEmpty()) throw new Fail(1000, "第三方类型和账号不能为空");
		Account a = accounts.get(thirds.getOrDefault(type + ":" + id, ""));
		if (a == null) {
			a = newAccount(type + "_" + id, UUID.randomUUID().toString(), type);
			thirds.put(type + ":" + id, a.userId);
		}
		a.nickName = arg(p, "nickname");
		a.avatar = arg(p, "avatar");
		try {
			a.sex = Integer.parseInt(arg(p, "gender").trim());
		} catch (NumberFormatException e) {
			a.sex = 0;
		}
		return userReply(a, true);
	}

	private JSONObject modify(Map<String, String> p) throws Exception {
		Account a = byToken(p);
		String sex = arg(p, "sex");
		int newSex = sex.isEmpty() ? a.sex : parseInt(sex, "性别");
		if (!arg(p, "nickname").isEmpty()) a.nickName = arg(p, "nickname");
		if (!arg(p, "birthday").isEmpty()) a.birthday = arg(p, "birthday");
		if (!arg(p, "avatar").isEmpty()) a.avatar = arg(p, "avatar");
		a.sex = newSex;
		return userReply(a, false);
	}

	private JSONObject password(Map<String, String> p) throws Exception {
		Account a = byToken(p);
		if (!a.password.equals(arg(p, "old_password"))) throw new Fail(1001, "原密码错误");
		if (arg(p, "new_password").isEmpty()) throw new Fail(1000, "新密码不能为空");
		a.password = arg(p, "new_password");
		return ok();
	}

	private JSONObject bindEmail(Map<String, String> p) throws Exception {
		Account a = byToken(p);
		String email = arg(p, "email");
		if (!email.contains("@")) throw new Fail(1000, "邮箱格式错误");
		Account owner = byEmail(email);
		if (owner != null && owner != a) throw new Fail(1002, "邮箱已被绑定");
		a.email = email;
		return userReply(a, false);
	}

	private JSONObject bindPhone(Map<String, String> p) throws Exception {
		Account a = byToken(p);
		String phone = stripPhone(arg(p, "phone"));
		checkCaptcha(phone, arg(p, "captcha"));
		Account owner = byPhone(phone);
		if (owner != null && owner != a) throw new Fail(1002, "手机号已被绑定");
		a.phone = phone;
		return userReply(a, false);
	}

	private JSONObject resetEmail(Map<String, String> p) throws Exception {
		if (byEmail(arg(p, "email")) == null) throw new Fail(1004, "账号不存在");
		return ok(); // a reset mail would be sent here
	}

	private JSONObject resetPhone(Map<String, String> p) throws Exception {
		String phone = stripPhone(arg(p, "phone"));
		checkCaptcha(phone, arg(p, "captcha"));
		Account a = byPhone(phone);
		if (a == null) throw new Fail(1004, "账号不存在");
		if (arg(p, "password").isEmpty()) throw new Fail(1000, "密码不能为空");
		a.password = arg(p, "password");
		return ok();
	}

	private JSONObject captcha(Map<String, String> p) throws Exception {
		String phone = stripPhone(arg(p, "phone"));
		if (!phone.matches("\\d{11}")) throw new Fail(1000, "手机号格式错误");
		String code = String.format("%06d", random.nextInt(1_000_000));
		captchas.put(phone, code);
		return ok().put("captcha", code);
	}

	private JSONObject phoneRegister(Map<String, String> p) throws Exception {
		String phone = stripPhone(arg(p, "phone")), password = arg(p, "password");
		if (phone.isEmpty() || password.isEmpty()) throw new Fail(1000, "手机号和密码不能为空");
		if (byPhone(phone) != null || byName(phone) != null) throw new Fail(1002, "手机号已被注册");
		checkCaptcha(phone, arg(p, "captcha"));
		Account a = newAccount(phone, password, "phone");
		a.phone = phone;
		return userReply(a, true);
	}

	// ---- events and orders ----

	private JSONObject event(Map<String, String> p) throws Exception {
		if (arg(p, "event").isEmpty()) throw new Fail(1000, "事件不能为空");
		events.add(new JSONObject().put("game_id", arg(p, "game_id")).put("user_id", arg(p, "user_id"))
				.put("event", arg(p, "event")).put("desc", arg(p, "desc")));
		return ok();
	}

	private JSONObject order(Map<String, String> p) throws Exception {
		String fee = arg(p, "total_fee"), channel = arg(p, "channel");
		if (!fee.matches("\\d{1,9}") || Integer.parseInt(fee) <= 0) throw new Fail(1000, "金额错误");
		if (!channel.equals("alipay") && !channel.equals("wechat")) throw new Fail(1000, "不支持的支付渠道");
		String id = "O" + (++orderCount);
		if (channel.equals("alipay")) {
			return ok().put("order", id).put("orderInfo",
					"out_trade_no=" + id + "&subject=" + arg(p, "subject") + "&total_fee=" + Integer.parseInt(fee));
		}
		byte[] nonce = new byte[16];
		random.nextBytes(nonce);
		Map<String, String> pay = new LinkedHashMap<>(); // keys in alphabetical order
		pay.put("appid", arg(p, "appid"));
		pay.put("noncestr", hex(nonce));
		pay.put("package", "Sign=WXPay");
		pay.put("partnerid", "1900000000");
		pay.put("prepayid", "wx" + id);
		pay.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		StringBuilder joined = new StringBuilder();
		for (Map.Entry<String, String> e : pay.entrySet()) {
			if (joined.length() > 0) joined.append('&');
			joined.append(e.getKey()).append('=').append(e.getValue());
		}
		JSONObject r = ok().put("order", id);
		for (Map.Entry<String, String> e : pay.entrySet()) r.put(e.getKey(), e.getValue());
		byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(joined.toString().getBytes(StandardCharsets.UTF_8));
		return r.put("sign", hex(sha1));
	}

	private static String hex(byte[] bytes) {
		StringBuilder sb = new StringBuilder();
		for (byte b : bytes) sb.append(String.format("%02x", b));
		return sb.toString();
	}

	// ---- rewards ----

	private static JSONObject rewardRow(JSONObject r) throws Exception {
		return new JSONObject().put("reward_id", r.getString("reward_id")).put("title", r.getString("title"))
				.put("content", r.getString("content")).put("icon", r.getString("icon"))
				.put("createtime", r.getLong("createtime"));
	}

	private Set<String> setOf(Map<String, Set<String>> map, String uid) {
		return map.computeIfAbsent(uid, k -> new HashSet<>());
	}

	private JSONObject rewardList(Map<String, String> p) throws Exception {
		Set<String> done = setOf(claimed, arg(p, "user_id"));
		JSONArray out = new JSONArray();
		for (JSONObject r : rewards) if (!done.contains(r.getString("reward_id"))) out.put(rewardRow(r));
		return ok().put("rewards", out);
	}

	private JSONObject rewardNew(Map<String, String> p) throws Exception {
		String uid = arg(p, "user_id");
		Set<String> done = setOf(claimed, uid), seen = setOf(shown, uid);
		JSONArray out = new JSONArray();
		for (JSONObject r : rewards) {
			String id = r.getString("reward_id");
			if (done.contains(id) || seen.contains(id)) continue;
			out.put(rewardRow(r));
			if ("true".equals(arg(p, "ischange"))) seen.add(id);
			break;
		}
		return ok().put("rewards", out);
	}

	private JSONObject rewardGain(Map<String, String> p) throws Exception {
		String id = arg(p, "reward_id");
		JSONObject reward = null;
		for (JSONObject r : rewards) if (r.getString("reward_id").equals(id)) reward = r;
		if (reward == null) throw new Fail(1004, "奖励不存在");
		if (!setOf(claimed, arg(p, "user_id")).add(id)) throw new Fail(1008, "奖励已领取");
		JSONArray props = reward.getJSONArray("props"), out = new JSONArray();
		for (int i = 0; i < props.length(); i++) {
			JSONObject prop = props.getJSONObject(i);
			out.put(new JSONObject().put("id", prop.getString("id")).put("count", prop.getInt("count")));
		}
		return ok().put("props", out);
	}

	// ---- cloud saves ----

	private JSONObject cloudCreate(Map<String, String> p) throws Exception {
		String uid = arg(p, "user_id");
		if (uid.isEmpty()) throw new Fail(1000, "用户ID不能为空");
		String time = String.valueOf(System.currentTimeMillis());
		saves.put(uid + "\n" + arg(p, "game_id"), new String[] {arg(p, "data_packet"), time});
		return ok().put("createtime", time);
	}

	private JSONObject cloudGet(Map<String, String> p) throws Exception {
		String[] save = saves.get(arg(p, "user_id") + "\n" + arg(p, "game_id"));
		if (save == null) throw new Fail(1005, "没有存档");
		return ok().put("data_packet", save[0]).put("createtime", save[1]);
	}

	// ---- rankings ----

	private List<Score> ordered(String gtid) {
		List<Score> list = new ArrayList<>(ranks.getOrDefault(gtid, Map.of()).values());
		list.sort(BEST_FIRST);
		return list;
	}

	private JSONObject rankRow(Score s, int index) throws Exception {
		Account a = accounts.get(s.uid);
		String nick = a == null ? s.uid
				: a.nickName == null || a.nickName.isEmpty() ? a.userName : a.nickName;
		return new JSONObject().put("rank_index", index).put("user_id", s.uid).put("nick_name", nick)
				.put("score", s.score).put("headportrait_url", a == null ? "" : a.avatar);
	}

	private static Long optLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private JSONObject rankList(Map<String, String> p) throws Exception {
		String startArg = arg(p, "start"), countArg = arg(p, "count");
		int start = startArg.isEmpty() ? 0 : parseInt(startArg, "start");
		int count = countArg.isEmpty() ? Integer.MAX_VALUE : parseInt(countArg, "count");
		if (start < 0 || count < 0) throw new Fail(1000, "start和count不能为负数");
		Long from = optLong(arg(p, "start_time")), to = optLong(arg(p, "end_time"));
		List<Score> list = ordered(arg(p, "rank_id"));
		list.removeIf(s -> (from != null && s.time < from) || (to != null && s.time > to));
		JSONArray out = new JSONArray();
		for (int i = start; i < list.size() && out.length() < count; i++) out.put(rankRow(list.get(i), i + 1));
		return ok().put("ranklist", out);
	}

	private JSONObject rankUser(Map<String, String> p) throws Exception {
		List<Score> list = ordered(arg(p, "gtid"));
		for (int i = 0; i < list.size(); i++) {
			if (!list.get(i).uid.equals(arg(p, "uid"))) continue;
			JSONObject row = rankRow(list.get(i), i + 1), r = ok();
			for (String key : new String[] {"rank_index", "user_id", "nick_name", "score", "headportrait_url"}) {
				r.put(key, row.get(key));
			}
			return r;
		}
		throw new Fail(1006, "暂无排名");
	}

	private JSONObject rankSubmit(Map<String, String> p) throws Exception {
		String uid = arg(p, "uid"), gtid = arg(p, "gtid"), score = arg(p, "score");
		if (uid.isEmpty() || gtid.isEmpty()) throw new Fail(1000, "用户和排行榜不能为空");
		double value;
		try {
			value = Double.parseDouble(score);
		} catch (NumberFormatException e) {
			throw new Fail(1000, "分数格式错误");
		}
		if (Double.isNaN(value) || Double.isInfinite(value)) throw new Fail(1000, "分数格式错误");
		Map<String, Score> board = ranks.computeIfAbsent(gtid, k -> new HashMap<>());
		Score best = board.get(uid);
		if (best == null || value > best.value) {
			Score s = new Score();
			s.uid = uid;
			s.score = score;
			s.value = value;
			s.time = System.currentTimeMillis();
			s.seq = ++submitCount;
			board.put(uid, s);
		}
		return ok();
	}
}
