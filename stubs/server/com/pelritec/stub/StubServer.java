/*
 * Every request goes through handle, which files the parameters decoded by params under the
 * request path and then lets answer pick the reply by path. The endpoints share in-memory state,
 * so a flow must call them in order. signIn issues the token that every later /Ucapi/ and /Pay/
 * path (except createQr) looks up. send stores a code under purpose:mobile, which checkVisitorSms,
 * checkPhoneSms, bindPhone and unbindPhone then compare. vtoken ties a checked code to a later
 * bindPhone or gameForgetPwd. Success replies carry errno 1000, a path with no answer gets 404,
 * and an exception gets 500 with its text.
 */
package com.pelritec.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Stand-in for the two server families the SDK calls, on loopback:
 * - the framework server (g./test.g.sdk-host.example api/..., Mpay/..., Getorder/...; tf.api.sdk-host.example
 *   adapi/reportornot; hb.sdk-host.example heartbeatreport/index; api.example log/...), reached through the JVM's
 *   http.proxyHost/http.proxyPort, so it routes on the path of the request URI;
 * - the account and pay server (PelriTecConstant's Ucapi/ and Pay/ bases), reached through the system properties
 *   pelritec.userApiBaseUrl and pelritec.payApiBaseUrl, served here under /Ucapi/ and /Pay/.
 * Sign-in and billing services are not rebuilt: accounts, SMS codes and tokens live in memory, a "sent" SMS code
 * is only kept for a test to read (smsCode), and every order stays unpaid.
 * Bodies are read as PelriTecHttpClient's multipart (no closing boundary) or as urlencoded form; every request is
 * recorded per path (requests).
 */
public class StubServer {

	private static final byte[] QR_PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAABkAAAAZAQAAAADskrjOAAAAaklEQVR42mP4//9/AwOYOODI2MBwv7S2geFiqiuQqAURhUDifjlQ7EAkUPb/daC68xfyGxgO/n7dwPDM3L+B4Y3S+waGh+X+IFMKgepyi4E6ojuBej2vAwlHRyBRDpS4n2QNlHWwh9oGIgDpOTzu8TsZXAAAAABJRU5ErkJggg==");

	private static class Account {
		String uid, uname, pwd, mobile = "", deviceId = "", identify = "0";
		boolean trial, adult;
	}

	private final HttpServer server;
	private final Random random = new Random();
	private int seq = 100000;
	private final Map<String, List<Map<String, String>>> requests = new LinkedHashMap<>();
	private final Map<String, Account> accounts = new LinkedHashMap<>();   // uid -> account
	private final Map<String, Account> tokens = new LinkedHashMap<>();     // login token -> account
	private final Map<String, String[]> vtokens = new LinkedHashMap<>();   // vtoken -> {uid, mobile}
	private final Map<String, String> codes = new LinkedHashMap<>();       // purpose:mobile -> code
	private final Map<String, String> sentCodes = new LinkedHashMap<>();   // mobile -> last code sent
	private final Map<String, String> platformIds = new LinkedHashMap<>();
	private final Map<String, String> platformUids = new LinkedHashMap<>();
	private String versionData;
	private boolean refuseDataCenter;
	private String switchOrNot = "0";
	private boolean refusePlatformKey;
	private String platformServer;
	private String forbiddenMsg = "抵制不良游戏，拒绝盗版游戏。<br>适度游戏益脑，沉迷游戏伤身。";

	public StubServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** Points the framework URLs (proxy) and the account and pay bases at this server. */
	public void applySettings() {
		int port = port();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		System.setProperty("pelritec.userApiBaseUrl", "http://127.0.0.1:" + port + "/Ucapi/");
		System.setProperty("pelritec.payApiBaseUrl", "http://127.0.0.1:" + port + "/Pay/");
	}

	// ---- test hooks ----

	/** Parameters of each request received on this path (e.g. "/Ucapi/login", "/api/getVersion"), oldest first. */
	public synchronized List<Map<String, String>> requests(String path) {
		List<Map<String, String>> list = requests.get(path);
		return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
	}

	/** The last SMS code "sent" to this mobile, or null. */
	public synchronized String smsCode(String mobile) {
		return sentCodes.get(mobile);
	}

	/** The "data" object getVersion answers (JSON text); null gives the default: no update, no "at". */
	public synchronized void setVersionData(String json) {
		versionData = json;
	}

	/** What Mpay/switchOrNot answers as "isOk": "1001" switches a tencent channel's payment to the switch page. */
	public synchronized void setSwitchOrNot(String isOk) {
		switchOrNot = isOk;
	}

	public synchronized void refuseDataCenter(boolean refuse) {
		refuseDataCenter = refuse;
	}

	public synchronized void refusePlatformKey(boolean refuse) {
		refusePlatformKey = refuse;
	}

	/** The "server" value platformKey answers besides the platform id; null sends none. */
	public synchronized void setPlatformServer(String server) {
		platformServer = server;
	}

	/** null makes getForbiddenMsg answer a failure. */
	public synchronized void setForbiddenMsg(String msg) {
		forbiddenMsg = msg;
	}

	/** An account as userReg would make it; returns its uid. */
	public synchronized String addAccount(String uname, String password) {
		return newAccount(uname, md5(password), false).uid;
	}

	/** Binds a mobile to the account, as the bind flow would. */
	public synchronized void setMobile(String uid, String mobile) {
		accounts.get(uid).mobile = mobile;
	}

	// ---- HTTP ----

	private synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		byte[] out;
		String type = "application/json; charset=utf-8";
		int status = 200;
		try {
			Map<String, String> p = params(ex);
			List<Map<String, String>> list = requests.get(path);
			if (list == null) {
				requests.put(path, list = new ArrayList<>());
			}
			list.add(Collections.unmodifiableMap(p));
			String json = answer(path, p);
			if ("/Pay/createQr".equals(path)) {
				out = QR_PNG;
				type = "image/png";
			} else if (path.startsWith("/download/")) {
				// the files the version data may name: an ad image (.png) and game APKs
				boolean png = path.endsWith(".png");
				out = png ? QR_PNG : ("stand-in APK " + path).getBytes(StandardCharsets.UTF_8);
				type = png ? "image/png" : "application/vnd.android.package-archive";
			} else if (json == null) {
				status = 404;
				out = err(404, "Not Found").getBytes(StandardCharsets.UTF_8);
			} else {
				out = json.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = err(500, String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		// a file under /download/chunked/ goes out in chunks, with no length
		ex.sendResponseHeaders(status, path.startsWith("/download/chunked/") ? 0 : out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	private static Map<String, String> params(HttpExchange ex) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		form(ex.getRequestURI().getRawQuery(), p);
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1; ) {
			buf.write(b, 0, n);
		}
		String body = new String(buf.toByteArray(), StandardCharsets.UTF_8);
		String ct = ex.getRequestHeaders().getFirst("Content-Type");
		int bi = ct == null ? -1 : ct.indexOf("boundary=");
		if (bi >= 0) {
			// PelriTecHttpClient: "--B\r\n" then per field the disposition line, a blank line, the value and
			// "\r\n--B\r\n"; the body ends with an empty part and no "--B--".
			String boundary = ct.substring(bi + 9).split(";")[0].trim().replace("\"", "");
			for (String part : body.split("--" + java.util.regex.Pattern.quote(boundary), -1)) {
				int ni = part.indexOf("name=\"");
				int vi = part.indexOf("\r\n\r\n");
				if (ni < 0 || vi < 0) {
					continue;
				}
				String name = part.substring(ni + 6, part.indexOf('"', ni + 6));
				String value = part.substring(vi + 4);
				if (value.endsWith("\r\n")) {
					value = value.substring(0, value.length() - 2);
				}
				p.put(name, value);
			}
		} else {
			form(body, p);
		}
		return p;
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i);
			String v = i < 0 ? "" : kv.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	// ---- endpoints ----

	private String answer(String path, Map<String, String> p) throws JSONException {
		Account acc = tokens.get(str(p, "token"));
		JSONObject d = new JSONObject(p.containsKey("data") && str(p, "data").startsWith("{") ? str(p, "data") : "{}");
		switch (path) {
			// account server
			case "/Ucapi/userReg": {
				String uname = str(p, "uname");
				if (uname.isEmpty() || str(p, "password").isEmpty()) {
					return err(1001, "用户名或密码不能为空");
				}
				if (find(uname) != null) {
					return err(1002, "用户名已存在");
				}
				return signIn(newAccount(uname, str(p, "password"), false));
			}
			case "/Ucapi/login": {
				Account a = find(str(p, "uname"));
				if (a == null || !a.pwd.equals(str(p, "password"))) {
					return err(1003, "用户名或密码错误");
				}
				return signIn(a);
			}
			case "/Ucapi/visitor": {
				String device = str(p, "deviceId");
				for (Account a : accounts.values()) {
					if (a.trial && !device.isEmpty() && device.equals(a.deviceId)) {
						return signIn(a);
					}
				}
				Account a = newAccount("ly" + (++seq), md5(String.valueOf(random.nextLong())), true);
				a.deviceId = device;
				return signIn(a);
			}
			case "/Ucapi/getUserLimit":
				return ok(new JSONObject()
						.put("username", "{\"length\":\"6,20\",\"msg\":\"用户名长度为6-20位\"}")
						.put("password", "{\"length\":\"6,20\",\"msg\":\"密码长度为6-20位\"}"));
			case "/Ucapi/sendRestPwdSms": {
				Account a = find(str(p, "uname"));
				if (a == null) {
					return err(1009, "账号不存在");
				}
				if (a.mobile.isEmpty()) {
					return err(1010, "该账号未绑定手机");
				}
				return send("reset", a.mobile);
			}
			case "/Ucapi/checkPhoneSms": {
				Account a = find(str(p, "uname"));
				if (a == null || a.mobile.isEmpty() || !str(p, "smscode").equals(codes.get("reset:" + a.mobile))) {
					return err(1012, "验证码错误");
				}
				return ok(new JSONObject().put("token", vtoken(a, a.mobile)));
			}
			case "/Ucapi/gameForgetPwd": {
				String[] v = vtokens.remove(str(p, "token"));
				if (v == null) {
					return err(1011, "验证已失效，请重新获取验证码");
				}
				if (str(p, "password").isEmpty()) {
					return err(1001, "密码不能为空");
				}
				accounts.get(v[0]).pwd = str(p, "password");
				codes.remove("reset:" + v[1]);
				return ok(new JSONObject());
			}
		}
		if (path.startsWith("/Ucapi/") || path.startsWith("/Pay/") && !path.equals("/Pay/createQr")) {
			if (acc == null) {
				return err(1004, "登录已失效，请重新登录");
			}
		}
		switch (path) {
			case "/Ucapi/checkLogin":
				return ok(user(acc, str(p, "token")));
			case "/Ucapi/logout":
				tokens.remove(str(p, "token"));
				return ok(new JSONObject());
			case "/Ucapi/setIdentifyCard": {
				String card = str(p, "cardnum");
				if (str(p, "cnname").isEmpty() || !card.matches("\\d{17}[\\dXx]")) {
					return err(1008, "身份信息有误");
				}
				Calendar adultBirth = Calendar.getInstance();
				adultBirth.add(Calendar.YEAR, -18);
				acc.identify = "1";
				acc.adult = Integer.parseInt(card.substring(6, 14)) <= adultBirth.get(Calendar.YEAR) * 10000
						+ (adultBirth.get(Calendar.MONTH) + 1) * 100 + adultBirth.get(Calendar.DAY_OF_MONTH);
				return ok(new JSONObject());
			}
			case "/Ucapi/sendBindSms": {
				String mobile = str(p, "mobile");
				if (!mobile.matches("1\\d{10}")) {
					return err(1005, "手机号码格式错误");
				}
				Account other = find(mobile);
				if (other != null && other != acc) {
					return err(1006, "该手机号已被绑定");
				}
				return send("bind", mobile);
			}
			case "/Ucapi/sendUnbindSms":
				if (acc.mobile.isEmpty() || !acc.mobile.equals(str(p, "mobile"))) {
					return err(1007, "手机号与绑定手机号不一致");
				}
				return send("unbind", acc.mobile);
			case "/Ucapi/checkVisitorSms": {
				String phone = str(p, "phone");
				if (!str(p, "smscode").equals(codes.get("bind:" + phone))) {
					return err(1012, "验证码错误");
				}
				return ok(new JSONObject().put("token", vtoken(acc, phone)));
			}
			case "/Ucapi/bindPhone": {
				String phone = str(p, "phone");
				if (p.containsKey("vtoken")) {
					String[] v = vtokens.get(str(p, "vtoken"));
					if (v == null || !v[0].equals(acc.uid)) {
						return err(1011, "验证已失效，请重新获取验证码");
					}
					phone = v[1];
				}
				if (phone.isEmpty() || !str(p, "smscode").equals(codes.get("bind:" + phone))) {
					return err(1012, "验证码错误");
				}
				Account other = find(phone);
				if (other != null && other != acc) {
					return err(1006, "该手机号已被绑定");
				}
				String uname = str(p, "uname");
				if (!uname.isEmpty()) {
					other = find(uname);
					if (other != null && other != acc) {
						return err(1002, "用户名已存在");
					}
					acc.uname = uname;
					acc.trial = false;
				}
				if (!str(p, "password").isEmpty()) {
					acc.pwd = str(p, "password");
				}
				acc.mobile = phone;
				codes.remove("bind:" + phone);
				vtokens.remove(str(p, "vtoken"));
				return ok(user(acc, str(p, "token")));
			}
			case "/Ucapi/unbindPhone":
				if (acc.mobile.isEmpty() || !acc.mobile.equals(str(p, "mobile"))) {
					return err(1007, "手机号与绑定手机号不一致");
				}
				if (!str(p, "smscode").equals(codes.get("unbind:" + acc.mobile))) {
					return err(1012, "验证码错误");
				}
				codes.remove("unbind:" + acc.mobile);
				acc.mobile = "";
				return ok(new JSONObject());
			case "/Ucapi/updatePwdByOld":
				if (!acc.pwd.equals(str(p, "oldpwd"))) {
					return err(1003, "原密码错误");
				}
				if (str(p, "newpwd").isEmpty()) {
					return err(1001, "密码不能为空");
				}
				acc.pwd = str(p, "newpwd");
				return ok(new JSONObject());
			// pay server
			case "/Pay/getAccount":
				return ok(new JSONObject().put("balance", "0"));
			case "/Pay/payChannels":
				return ok(new JSONObject()
						.put("certification", acc.identify)
						.put("payable", "1".equals(acc.identify) && acc.adult ? "1" : "0")
						.put("payChannels", new JSONArray()
								.put(channel("支付宝", "zfb", "zfb"))
								.put(channel("支付宝扫码", "zfb", "zfb_qr"))
								.put(channel("现在支付", "nowpay", "nowpay"))
								.put(channel("微信扫码", "nowpay", "weixin_qr"))));
			case "/Pay/createOrder": {
				int amount = num(str(p, "amount"));
				if (amount <= 0) {
					return err(1013, "订单金额错误");
				}
				String id = "LY" + (++seq);
				String code = "stubpay://" + id;
				String poststr = "zfb".equals(str(p, "channelId"))
						? "app_id=stub&out_trade_no=" + id + "&total_amount=" + (amount / 100.0) + "&subject=" + enc(str(p, "goodsName"))
						: "nowpay".equals(str(p, "channelId"))
						? "appId=stub&mhtOrderNo=" + id + "&mhtOrderAmt=" + amount + "&mhtOrderName=" + enc(str(p, "goodsName"))
						: code;
				String tn = "http://127.0.0.1:" + port() + "/Pay/createQr?codeUrl=" + enc(code);
				return ok(new JSONObject().put("orderId", id)
						.put("payParam", new JSONObject().put("poststr", poststr).put("tn", tn).toString()));
			}
			case "/Pay/createQr":
				return "";
			// framework server
			case "/api/getLoginMsg":
				return ok(new JSONObject().put("loginMsg", "如遇账号或充值问题，请联系游戏客服"));
			case "/api/getForbiddenMsg":
				return forbiddenMsg == null ? err(1001, "暂无公告") : ok(new JSONObject().put("forbiddenMsg", forbiddenMsg));
			case "/api/platformKey": {
				String key = d.optString("platform");
				if (key.isEmpty() || d.optString("game").isEmpty()) {
					return err(1001, "参数错误");
				}
				if (refusePlatformKey) {
					return err(1015, "服务繁忙，请稍后重试");
				}
				if (!platformIds.containsKey(key)) {
					platformIds.put(key, String.valueOf(platformIds.size() + 1));
				}
				return ok(new JSONObject().put("platform", platformIds.get(key)).putOpt("server", platformServer));
			}
			case "/api/getVersion":
				return ok(versionData != null ? new JSONObject(versionData) : new JSONObject()
						.put("toUpdate", false).put("versionCode", d.optString("versionCode"))
						.put("downloadUrl", "").put("at", ""));
			case "/api/getPlatformUid": {
				String key = d.optString("platform") + "|" + d.optString("uid");
				if (d.optString("uid").isEmpty()) {
					return err(1001, "缺少用户ID");
				}
				if (!platformUids.containsKey(key)) {
					platformUids.put(key, String.valueOf(++seq));
				}
				return ok(new JSONObject().put("pid", platformUids.get(key)));
			}
			case "/Mpay/switchOrNot":
				return ok(new JSONObject().put("isOk", switchOrNot));
			case "/Getorder/getOrder": {
				if (str(p, "uid").isEmpty()) {
					return err(1001, "缺少用户ID");
				}
				return ok(new JSONObject().put("orderid", "G" + (++seq))
						.put("channelRet", p.containsKey("flag") ? "{\"scale\":10}" : ""));
			}
			case "/Getorder/queryOrder":
				return err(1014, "订单未支付");
			case "/adapi/reportornot":
				if ("reportRegister".equals(str(p, "action"))) {
					return ok(new JSONObject().put("needReport", true).put("regStatus", 1));
				} else if ("reportAmount".equals(str(p, "action"))) {
					return ok(new JSONObject().put("needReport", true).put("payStatus", 0).put("amount", 0));
				}
				return err(1001, "参数错误");
			case "/log/log":
				return refuseDataCenter ? err(1015, "服务繁忙，请稍后重试") : ok(new JSONObject());
			case "/heartbeatreport/index":
			case "/log/logUpdate":
				return ok(new JSONObject());
			default:
				return null;
		}
	}

	// ---- helpers ----

	private Account newAccount(String uname, String pwd, boolean trial) {
		Account a = new Account();
		a.uid = String.valueOf(++seq);
		a.uname = uname;
		a.pwd = pwd;
		a.trial = trial;
		accounts.put(a.uid, a);
		return a;
	}

	/** By name, else by bound mobile. */
	private Account find(String name) {
		if (name.isEmpty()) {
			return null;
		}
		for (Account a : accounts.values()) {
			if (a.uname.equals(name)) {
				return a;
			}
		}
		for (Account a : accounts.values()) {
			if (a.mobile.equals(name)) {
				return a;
			}
		}
		return null;
	}

	private String signIn(Account a) throws JSONException {
		String token = md5(a.uid + ":" + random.nextLong());
		tokens.put(token, a);
		return ok(user(a, token));
	}

	private static JSONObject user(Account a, String token) throws JSONException {
		return new JSONObject().put("uid", a.uid).put("uname", a.uname).put("mobile", a.mobile)
				.put("flag", a.mobile.isEmpty() ? "0" : "1").put("token", token).put("identify", a.identify)
				.put("balance", "0").put("is_trial", a.trial ? "1" : "0");
	}

	private String send(String purpose, String mobile) throws JSONException {
		String code = String.valueOf(100000 + random.nextInt(900000));
		codes.put(purpose + ":" + mobile, code);
		sentCodes.put(mobile, code);
		return ok(new JSONObject());
	}

	private String vtoken(Account a, String mobile) {
		String v = md5("v:" + a.uid + ":" + random.nextLong());
		vtokens.put(v, new String[]{a.uid, mobile});
		return v;
	}

	private static JSONObject channel(String name, String payChannel, String childChannel) throws JSONException {
		return new JSONObject().put("name", name).put("payChannel", payChannel)
				.put("childChannel", childChannel).put("status", true);
	}

	private static String ok(JSONObject data) throws JSONException {
		return new JSONObject().put("errno", 1000).put("errmsg", "success").put("data", data).toString();
	}

	private static String err(int errno, String msg) {
		try {
			return new JSONObject().put("errno", errno).put("errmsg", msg).put("data", new JSONObject()).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private static String str(Map<String, String> p, String k) {
		String v = p.get(k);
		return v == null ? "" : v;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String enc(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8);
	}

	static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
