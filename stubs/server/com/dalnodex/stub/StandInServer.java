// Stand-in for the content and account server the app calls (AppSettings: /media/api3.go, /mobile/api2.do, the H5 pages, covers, chapter audio, the upgrade apk), over the catalogue in stubs/server/data.
package com.dalnodex.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

/**
 * A small HTTP/1.1 server on 127.0.0.1. It is written on a plain ServerSocket rather than
 * com.sun.net.httpserver because that one rewrites header names ("codes" to "Codes",
 * "Cache-Control" to "Cache-control"), while the app looks its headers up by their exact names.
 */
public final class StandInServer {
	private static final String H5 = "/media/h5html/listenbook/html/";
	/** Captcha characters, in the order they stand in glyphs.png (cells 18 x 26). */
	private static final String GLYPHS = "abcdefhjkmnprstuvwxy345678";

	private final Path dir;
	private final JSONObject catalogue;
	private final List<JSONObject> albums = new ArrayList<>();
	private final Map<String, JSONObject> byId = new HashMap<>();
	/** Accounts by user name, or by "third:<third_id>:<cust_third_id>". */
	private final Map<String, JSONObject> accounts = new HashMap<>();
	/** Login token to userPubId. */
	private final Map<String, String> tokens = new HashMap<>();
	/** Favourite saleIds, newest first, by userPubId (or by the token itself when it is not one of ours). */
	private final Map<String, List<String>> favourites = new HashMap<>();
	/** Captcha answers handed out and not yet used. */
	private final Set<String> captchas = new LinkedHashSet<>();
	private String lastCaptcha;
	private final Map<String, List<Map<String, String>>> calls = new HashMap<>();
	private final Random random = new Random();
	private final ServerSocket socket;
	private final ExecutorService workers = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "stand-in-worker");
		t.setDaemon(true);
		return t;
	});

	private StandInServer(int port) throws IOException {
		dir = Paths.get(System.getProperty("standin.data", "stubs/server/data"));
		catalogue = JSON.parseObject(new String(Files.readAllBytes(dir.resolve("catalogue.json")), StandardCharsets.UTF_8));
		for (int i = 0; i < catalogue.getJSONArray("albums").size(); i++) {
			JSONObject a = catalogue.getJSONArray("albums").getJSONObject(i);
			albums.add(a);
			byId.put(a.getString("saleId"), a);
			byId.put(a.getString("mediaId"), a);
		}
		socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(this::accept, "stand-in-server").start();
	}

	/** Starts a server with a fresh state on a free port. */
	public static StandInServer start() {
		try {
			return new StandInServer(0);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
			// already closed
		}
		workers.shutdownNow();
	}

	/** For example http://127.0.0.1:40123 (no trailing slash). */
	public String baseUrl() {
		return "http://127.0.0.1:" + socket.getLocalPort();
	}

	/** The loaded catalogue; a caller may change it (e.g. version.name to offer an upgrade). */
	public JSONObject catalogue() {
		return catalogue;
	}

	/** The parameters (query and body) of every call of an action received so far. */
	public synchronized List<Map<String, String>> calls(String action) {
		return new ArrayList<>(calls.getOrDefault(action, Collections.emptyList()));
	}

	/** The four characters the last captcha image shows, as a user would read them off it. */
	public synchronized String lastCaptcha() {
		return lastCaptcha;
	}

	/** Points AppSettings' public URL fields at a server. By reflection, so this file compiles without the app. */
	public static void pointAppSettings(String baseUrl) {
		try {
			Class<?> c = Class.forName("com.dalnodex.me.util.AppSettings", true, StandInServer.class.getClassLoader());
			String[][] fields = {{"apiUrl", "/mobile/api2.do?"}, {"apiUrlAlt", "/mobile/api2.do?"},
					{"mediaApiUrl", "/media/api3.go?"}, {"hotWordsUrl", H5 + "hotwords.html"},
					{"rankListUrl", H5 + "ranklist.html"}, {"recommendUrl", H5 + "recommend.html"},
					{"classifyUrl", H5 + "classific.html"}, {"loadUrl", H5 + "load.html"}};
			for (String[] f : fields) {
				c.getField(f[0]).set(null, baseUrl + f[1]);
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static void main(String[] args) {
		StandInServer server = start();
		System.out.println("Stand-in server at " + server.baseUrl());
		System.out.println("  content  " + server.baseUrl() + "/media/api3.go?action=column&columnType=ts_selected&start=0&end=20");
		System.out.println("  account  " + server.baseUrl() + "/mobile/api2.do?action=getCaptcha");
		System.out.println("  pages    " + server.baseUrl() + H5 + "recommend.html");
	}

	// ---- HTTP ----

	private static final class Reply {
		int status = 200;
		String type;
		byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private void accept() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				workers.execute(() -> serve(s));
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	private void serve(Socket s) {
		try (Socket c = s) {
			InputStream in = new BufferedInputStream(c.getInputStream());
			// Only the target is used. The method is never looked at, so GET, POST and HEAD get
			// the same reply, and a HEAD reply still carries its body.
			String[] line = readLine(in).split(" ");
			Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (String h = readLine(in); !h.isEmpty(); h = readLine(in)) {
				int colon = h.indexOf(':');
				headers.put(h.substring(0, colon).trim(), h.substring(colon + 1).trim());
			}
			// Only a Content-Length body is read. A chunked body is left unread, so its form
			// parameters never reach the action. A body cut short keeps zero bytes where its data
			// is missing.
			byte[] body = new byte[Integer.parseInt(headers.getOrDefault("Content-Length", "0"))];
			for (int n = 0; n < body.length; ) {
				int r = in.read(body, n, body.length - n);
				if (r < 0) {
					break;
				}
				n += r;
			}
			Reply reply = route(line[1], headers.get("Range"), new String(body, StandardCharsets.UTF_8));
			StringBuilder head = new StringBuilder("HTTP/1.1 ").append(reply.status)
					.append(reply.status < 300 ? " OK" : " Error").append("\r\n");
			reply.headers.put("Content-Type", reply.type);
			reply.headers.put("Content-Length", String.valueOf(reply.body.length));
			reply.headers.put("Cache-Control", "no-cache");
			// Every reply closes the connection, so a client gets one exchange per connection and
			// never keep-alive.
			reply.headers.put("Connection", "close");
			for (Map.Entry<String, String> h : reply.headers.entrySet()) {
				head.append(h.getKey()).append(": ").append(h.getValue()).append("\r\n");
			}
			OutputStream out = c.getOutputStream();
			out.write(head.append("\r\n").toString().getBytes(StandardCharsets.UTF_8));
			out.write(reply.body);
			out.flush();
		} catch (IOException | RuntimeException e) {
			// a broken connection ends this exchange only
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		for (int b = in.read(); b >= 0 && b != '\n'; b = in.read()) {
			if (b != '\r') {
				line.write(b);
			}
		}
		return new String(line.toByteArray(), StandardCharsets.UTF_8);
	}

	private Reply route(String target, String range, String body) throws IOException {
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		Map<String, String> params = new HashMap<>();
		parseForm(body, params);
		if (q >= 0) {
			parseForm(target.substring(q + 1), params);
		}
		if (path.equals("/media/api3.go") || path.equals("/mobile/api2.do")) {
			return api(path.startsWith("/media"), params);
		}
		if (path.startsWith(H5)) {
			return page(path.substring(H5.length()));
		}
		// Downloads append the public params to a file URL without a '?'.
		if (path.indexOf('&') >= 0) {
			path = path.substring(0, path.indexOf('&'));
		}
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (path.equals("/img/" + name)) {
			return file(dir.resolve("img").resolve(name), "image/png", range);
		}
		if (path.equals("/apk/" + name)) {
			return file(dir.resolve("apk").resolve(name), "application/vnd.android.package-archive", range);
		}
		if (path.equals("/audio/" + name) && name.endsWith(".mp3")) {
			try {
				chapter(name.substring(0, name.length() - 4));
				return file(dir.resolve("audio/chapter.mp3"), "audio/mpeg", range);
			} catch (Fail e) {
				// no such chapter
			}
		}
		return text(404, "text/plain; charset=utf-8", "not found: " + path);
	}

	private static void parseForm(String form, Map<String, String> into) {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				String value = pair.substring(eq + 1);
				try {
					value = URLDecoder.decode(value, "UTF-8");
				} catch (IllegalArgumentException | IOException e) {
					// sent unencoded: keep it as it came
				}
				into.put(pair.substring(0, eq), value);
			}
		}
	}

	/** Whole file, or the part a "Range: bytes=from-[to]" header asks for. */
	private static Reply file(Path f, String type, String range) throws IOException {
		if (!Files.isRegularFile(f)) {
			return text(404, "text/plain; charset=utf-8", "not found");
		}
		byte[] all = Files.readAllBytes(f);
		Reply reply = new Reply(200, type, all);
		reply.headers.put("Accept-Ranges", "bytes");
		// Only one range, "bytes=from-" or "bytes=from-to", is served. A suffix range such as
		// "bytes=-500", or a list of ranges, gives the whole file with 200, which HTTP lets a
		// server do.
		if (range != null && range.matches("bytes=\\d+-\\d*")) {
			String[] fromTo = range.substring(6).split("-", -1);
			long from = Long.parseLong(fromTo[0]);
			long to = fromTo[1].isEmpty() ? all.length - 1 : Math.min(Long.parseLong(fromTo[1]), all.length - 1);
			if (from > to) {
				reply = text(416, "text/plain; charset=utf-8", "range not satisfiable");
				reply.headers.put("Content-Range", "bytes */" + all.length);
			} else {
				reply.status = 206;
				reply.body = Arrays.copyOfRange(all, (int) from, (int) to + 1);
				reply.headers.put("Content-Range", "bytes " + from + "-" + to + "/" + all.length);
			}
		}
		return reply;
	}

	private static Reply text(int status, String type, String text) {
		return new Reply(status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	// ---- JSON actions ----

	/** An answer with an error status: {"status":{"code":code,"message":message}}. */
	private static final class Fail extends RuntimeException {
		final String code;

		Fail(String code, String message) {
			super(message);
			this.code = code;
		}
	}

	private synchronized Reply api(boolean content, Map<String, String> p) throws IOException {
		String action = p.getOrDefault("action", "");
		calls.computeIfAbsent(action, k -> new ArrayList<>()).add(p);
		JSONObject root = new JSONObject(true);
		JSONObject status = new JSONObject(true);
		root.put("status", status);
		try {
			if (!content && action.equals("getCaptcha")) {
				return captcha();
			}
			JSONObject data = content ? content(action, p) : account(action, p);
			data.put("systemDate", System.currentTimeMillis());
			status.put("code", "0");
			status.put("message", "");
			root.put("data", data);
		} catch (Fail e) {
			status.put("code", e.code);
			status.put("message", e.getMessage());
		} catch (NumberFormatException e) {
			status.put("code", "10001");
			status.put("message", "参数错误");
		}
		return text(200, "application/json; charset=utf-8", root.toJSONString());
	}

	private JSONObject content(String action, Map<String, String> p) {
		String owner = owner(p);
		JSONObject data = new JSONObject(true);
		switch (action) {
		case "column": {
			JSONObject column = find("columns", need(p, "columnType"));
			List<JSONObject> page = page(albumsOf(column.getJSONArray("albums")), p, 20);
			if (page.isEmpty()) {
				throw new Fail("11003", "没有更多内容了");
			}
			data.put("saleList", sales(page, owner));
			return data;
		}
		case "mediaRankingList": {
			String by = find("rankings", need(p, "listType")).getString("by");
			List<JSONObject> list = new ArrayList<>(albums);
			list.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue(by)).reversed());
			data.put("saleList", sales(page(list, p, 20), owner));
			return data;
		}
		case "mediaCategoryLeaf": {
			String code = find("categories", need(p, "category")).getString("code");
			List<JSONObject> list = new ArrayList<>();
			for (JSONObject a : albums) {
				if (code.equals(a.getString("category"))) {
					list.add(a);
				}
			}
			String dimension = need(p, "dimension");
			if (dimension.equals("update")) {
				list.sort(Comparator.comparing((JSONObject a) -> a.getString("updated")).reversed());
			} else if (dimension.equals("play")) {
				list.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("plays")).reversed());
			} else {
				throw new Fail("10001", "不支持的排序: " + dimension);
			}
			data.put("saleList", sales(page(list, p, 20), owner));
			return data;
		}
		case "mediaCategory": {
			JSONArray list = new JSONArray();
			for (JSONObject c : page(objects("categories"), p, 16)) {
				JSONObject item = new JSONObject(true);
				item.put("code", c.getString("code"));
				item.put("name", c.getString("name"));
				item.put("image", cover(inCategory(c.getString("code")).get(0)));
				list.add(item);
			}
			data.put("catetoryList", list);
			return data;
		}
		case "block": {
			data.put("block", block(need(p, "code")).toJSONString());
			return data;
		}
		case "search": {
			JSONArray list = new JSONArray();
			for (JSONObject a : page(search(need(p, "searchContent")), p, 10)) {
				list.add(media(a, owner));
			}
			data.put("searchList", list);
			return data;
		}
		case "searchAssociate": {
			String typed = need(p, "searchContent");
			Set<String> words = new LinkedHashSet<>();
			for (JSONObject a : search(typed)) {
				for (String word : new String[] {a.getString("title"), a.getString("author")}) {
					if (word.toLowerCase().contains(typed.toLowerCase())) {
						words.add(word);
					}
				}
			}
			JSONArray list = new JSONArray();
			for (String word : words) {
				JSONObject item = new JSONObject(true);
				item.put("keyword", word);
				item.put("count", search(word).size());
				list.add(item);
			}
			data.put("searchList", list.size() > 10 ? new JSONArray(list.subList(0, 10)) : list);
			return data;
		}
		case "getMediasBySaleId":
			data.put("mediaSale", sale(album(need(p, "saleId")), owner));
			return data;
		case "getAllChapterByMediaIdForListen": {
			JSONObject album = album(need(p, "mediaId"));
			List<JSONObject> chapters = new ArrayList<>();
			long size = fileSize("audio/chapter.mp3");
			JSONArray titles = album.getJSONArray("chapters");
			for (int i = 0; i < titles.size(); i++) {
				String id = album.getString("mediaId") + "_" + (i + 1);
				JSONObject chapter = new JSONObject(true);
				chapter.put("id", id);
				chapter.put("title", titles.getString(i));
				chapter.put("fileSize", size);
				chapter.put("filePath", baseUrl() + "/audio/" + id + ".mp3");
				chapters.add(chapter);
			}
			List<JSONObject> page = page(chapters, p, 20);
			if (page.isEmpty()) {
				throw new Fail("12002", "没有更多章节了");
			}
			data.put("contents", page);
			return data;
		}
		case "storeUp":
			return storeUp(p, owner);
		case "addIWant":
			need(p, "title");
			return data;
		case "addReport":
			chapter(need(p, "chapterId"));
			need(p, "reportType");
			return data;
		case "suggestion":
			need(p, "advice");
			return data;
		case "saveUserBehavior": {
			// Plays, searches and downloads feed the rankings and the "play" order of the categories.
			String type = need(p, "behaviorType");
			String counter = type.equals("play") ? "plays" : type.equals("search") ? "searches"
					: type.equals("download") ? "downloads" : null;
			if (counter == null) {
				throw new Fail("10001", "未知的行为类型: " + type);
			}
			JSONObject album = album(need(p, "mediaId"));
			album.put(counter, album.getIntValue(counter) + 1);
			return data;
		}
		case "downloadMediaForListen":
			chapter(need(p, "chapterId"));
			return data;
		case "getOpenNotification":
			need(p, "planId");
			return data;
		case "getUpdateNotification":
		case "updateNotificationSwitch":
			need(p, "appId");
			return data;
		default:
			throw new Fail("10000", "未知的请求: " + action);
		}
	}

	private JSONObject storeUp(Map<String, String> p, String owner) {
		if (!"media".equals(p.get("type"))) {
			throw new Fail("10001", "不支持的收藏类型");
		}
		List<String> saved = favourites.computeIfAbsent(owner, k -> new ArrayList<>());
		JSONObject data = new JSONObject(true);
		switch (need(p, "op")) {
		case "save": {
			String saleId = album(need(p, "id")).getString("saleId");
			saved.remove(saleId);
			saved.add(0, saleId);
			return data;
		}
		case "delete":
			saved.remove(album(need(p, "id")).getString("saleId"));
			return data;
		case "get": {
			List<JSONObject> page = page(albumsOf(saved), p, 20);
			if (page.isEmpty()) {
				throw new Fail("10007", "暂无收藏");
			}
			data.put("total", saved.size());
			data.put("saleList", sales(page, owner));
			return data;
		}
		default:
			throw new Fail("10001", "不支持的操作");
		}
	}

	private JSONObject block(String code) {
		JSONArray items = new JSONArray();
		if (code.equals("ts_focus")) {
			for (JSONObject a : albumsOf(catalogue.getJSONArray("focus"))) {
				JSONObject item = new JSONObject(true);
				item.put("title", a.getString("title"));
				item.put("img", cover(a));
				item.put("mediaId", a.getString("mediaId"));
				item.put("saleId", a.getString("saleId"));
				item.put("itType", "danpin");
				items.add(item);
			}
		} else if (code.equals("ts_advertisement")) {
			for (JSONObject c : objects("columns")) {
				JSONObject item = new JSONObject(true);
				item.put("title", c.getString("title"));
				item.put("img", cover(byId.get(c.getJSONArray("albums").getString(0))));
				item.put("itType", "column");
				item.put("columnType", c.getString("code"));
				items.add(item);
			}
		} else if (code.equals("ts_recclassific")) {
			for (JSONObject c : objects("categories")) {
				JSONObject item = new JSONObject(true);
				item.put("name", c.getString("name"));
				item.put("code", c.getString("code"));
				items.add(item);
			}
		} else {
			throw new Fail("10002", "模块不存在: " + code);
		}
		JSONObject block = new JSONObject();
		block.put("data", items);
		return block;
	}

	private JSONObject account(String action, Map<String, String> p) {
		switch (action) {
		case "update": {
			JSONObject v = catalogue.getJSONObject("version");
			// Without a client version the server can't tell, so it offers nothing.
			String client = p.getOrDefault("clientVersionNo", "");
			JSONObject data = new JSONObject(true);
			data.put("isNew", !client.isEmpty() && compareVersions(v.getString("name"), client) > 0 ? 1 : 0);
			data.put("isCompatible", client.isEmpty() || compareVersions(client, v.getString("minName")) >= 0 ? 1 : 0);
			JSONObject version = new JSONObject(true);
			version.put("name", v.getString("name"));
			version.put("desc", v.getString("desc"));
			version.put("url", baseUrl() + "/apk/" + v.getString("apk"));
			version.put("no", v.getString("no"));
			version.put("fileSize", fileSize("apk/" + v.getString("apk")));
			data.put("version", version);
			return data;
		}
		case "registerV2": {
			checkCaptcha(p);
			String name = need(p, "userName");
			String password = need(p, "passWord");
			if (accounts.containsKey(name)) {
				throw new Fail("20002", "该用户名已被注册");
			}
			JSONObject user = newUser(name, baseUrl() + "/img/avatar.png");
			user.put("password", password);
			user.put("email", name.contains("@") ? name : "");
			accounts.put(name, user);
			return new JSONObject();
		}
		case "loginV2": {
			checkCaptcha(p);
			JSONObject user = accounts.get(need(p, "userName"));
			if (user == null || !user.getString("password").equals(need(p, "passWord"))) {
				throw new Fail("20003", "用户名或密码错误");
			}
			return login(user);
		}
		case "logoutV2":
			tokens.remove(need(p, "token"));
			return new JSONObject();
		case "thridLogin": {
			String key = "third:" + need(p, "third_id") + ":" + need(p, "cust_third_id");
			JSONObject user = accounts.get(key);
			if (user == null) {
				String image = p.getOrDefault("custImg", "");
				user = newUser(p.getOrDefault("nickName", ""), image.isEmpty() ? baseUrl() + "/img/avatar.png" : image);
				user.put("email", "");
				accounts.put(key, user);
			}
			JSONObject data = login(user);
			data.put("custImg", user.getString("headportrait"));
			data.put("custNickName", user.getString("nickName"));
			return data;
		}
		default:
			throw new Fail("10000", "未知的请求: " + action);
		}
	}

	private JSONObject newUser(String name, String image) {
		JSONObject user = new JSONObject(true);
		user.put("userPubId", "u" + (10001 + accounts.size()));
		user.put("userName", name);
		// The app logs in again with the nickname that its login history keeps, so it is the name.
		user.put("nickName", name);
		user.put("headportrait", image);
		user.put("phone", "");
		user.put("registerDate", System.currentTimeMillis());
		user.put("vipType", 0);
		return user;
	}

	private JSONObject login(JSONObject user) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, user.getString("userPubId"));
		JSONObject shown = new JSONObject(new LinkedHashMap<>(user));
		shown.remove("password");
		JSONObject data = new JSONObject(true);
		data.put("token", token);
		data.put("userPubId", user.getString("userPubId"));
		data.put("user", shown);
		return data;
	}

	private void checkCaptcha(Map<String, String> p) {
		if (!captchas.remove(p.getOrDefault("code", "").toLowerCase())) {
			throw new Fail("20001", "验证码错误");
		}
	}

	/**
	 * An image of four characters; the "codes" header holds, Base64-encoded and comma-separated,
	 * twelve characters among which the user taps those four in order.
	 */
	private Reply captcha() throws IOException {
		List<Character> pool = new ArrayList<>();
		for (char c : GLYPHS.toCharArray()) {
			pool.add(c);
		}
		Collections.shuffle(pool, random);
		List<Character> codes = new ArrayList<>(pool.subList(0, 12));
		BufferedImage glyphs = ImageIO.read(dir.resolve("glyphs.png").toFile());
		BufferedImage image = new BufferedImage(110, 36, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(new Color(0xf2f2f2));
		g.fillRect(0, 0, 110, 36);
		StringBuilder answer = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			char c = codes.get(i);
			answer.append(c);
			int cell = GLYPHS.indexOf(c) * 18;
			g.drawImage(glyphs.getSubimage(cell, 0, 18, 26), 8 + i * 24, 2 + random.nextInt(8), null);
		}
		g.setColor(new Color(0x999999));
		for (int i = 0; i < 4; i++) {
			g.drawLine(0, random.nextInt(36), 110, random.nextInt(36));
		}
		lastCaptcha = answer.toString();
		captchas.add(lastCaptcha);
		if (captchas.size() > 50) {
			Iterator<String> oldest = captchas.iterator();
			oldest.next();
			oldest.remove();
		}
		Collections.shuffle(codes, random);
		StringBuilder list = new StringBuilder();
		for (char c : codes) {
			list.append(list.length() > 0 ? "," : "").append(c);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		Reply reply = new Reply(200, "image/png", png.toByteArray());
		reply.headers.put("codes", Base64.getEncoder().encodeToString(list.toString().getBytes(StandardCharsets.UTF_8)));
		return reply;
	}

	// ---- H5 pages ----

	private Reply page(String name) {
		StringBuilder b = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width\"><style>body{font-family:sans-serif;margin:8px}"
				+ "a{color:#333;text-decoration:none}ul{list-style:none;padding:0}li{margin:6px 0}"
				+ "img{width:45px;height:60px;vertical-align:middle;margin-right:8px}"
				+ "h2{font-size:16px;border-left:3px solid #e5573b;padding-left:6px}.more{float:right;font-size:13px}"
				+ "</style></head><body>\n");
		switch (name) {
		case "recommend.html":
			b.append("<div class=\"focus\">");
			for (JSONObject a : albumsOf(catalogue.getJSONArray("focus"))) {
				b.append(link("onClickProduct", a.getString("saleId"))).append("<img src=\"").append(cover(a))
						.append("\">").append(esc(a.getString("title"))).append("</a>\n");
			}
			b.append("</div>\n");
			for (JSONObject c : objects("columns")) {
				JSONObject more = new JSONObject(true);
				more.put("title", c.getString("title"));
				more.put("column", c.getString("code"));
				b.append("<h2>").append(esc(c.getString("title"))).append(link("onGoMoreList", more.toJSONString())
						.replace("<a ", "<a class=\"more\" ")).append("更多</a></h2>\n");
				albumList(b, albumsOf(c.getJSONArray("albums")), 6);
			}
			break;
		case "ranklist.html":
			for (JSONObject r : objects("rankings")) {
				List<JSONObject> list = new ArrayList<>(albums);
				list.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue(r.getString("by"))).reversed());
				b.append("<h2>").append(esc(r.getString("name"))).append("</h2>\n");
				albumList(b, list, 10);
			}
			break;
		case "classific.html":
			b.append("<ul>\n");
			for (JSONObject c : objects("categories")) {
				JSONObject type = new JSONObject(true);
				type.put("title", c.getString("name"));
				type.put("code", c.getString("code"));
				List<JSONObject> in = inCategory(c.getString("code"));
				b.append("<li>").append(link("onClickType", type.toJSONString())).append("<img src=\"")
						.append(cover(in.get(0))).append("\">").append(esc(c.getString("name"))).append(" (")
						.append(in.size()).append(")</a></li>\n");
			}
			b.append("</ul>\n");
			break;
		case "hotwords.html": {
			List<JSONObject> list = new ArrayList<>(albums);
			list.sort(Comparator.comparingInt((JSONObject a) -> a.getIntValue("searches")).reversed());
			b.append("<h2>热门搜索</h2><div>\n");
			for (JSONObject a : list.subList(0, Math.min(10, list.size()))) {
				b.append(link("onClickWrod", a.getString("title"))).append(esc(a.getString("title"))).append("</a>\n");
			}
			b.append("</div>\n");
			break;
		}
		case "load.html": {
			JSONObject v = catalogue.getJSONObject("version");
			b.append("<h2>听书 ").append(esc(v.getString("name"))).append("</h2><p>").append(esc(v.getString("desc")))
					.append("</p><p><a href=\"").append(baseUrl()).append("/apk/").append(v.getString("apk"))
					.append("\">下载</a></p>\n");
			break;
		}
		default:
			return text(404, "text/plain; charset=utf-8", "not found: " + name);
		}
		return text(200, "text/html; charset=utf-8", b.append("</body></html>\n").toString());
	}

	private void albumList(StringBuilder b, List<JSONObject> list, int max) {
		b.append("<ul>\n");
		for (JSONObject a : list.subList(0, Math.min(max, list.size()))) {
			b.append("<li>").append(link("onProductId", a.getString("saleId"))).append("<img src=\"").append(cover(a))
					.append("\"><b>").append(esc(a.getString("title"))).append("</b> ").append(esc(a.getString("author")))
					.append(" / ").append(esc(a.getString("speaker"))).append("</a></li>\n");
		}
		b.append("</ul>\n");
	}

	/** An opening link tag whose click calls window.JSHandle.method(argument). */
	private static String link(String method, String argument) {
		String js = "window.JSHandle." + method + "('" + argument.replace("\\", "\\\\").replace("'", "\\'") + "');return false";
		return "<a href=\"#\" onclick=\"" + esc(js) + "\">";
	}

	private static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	// ---- catalogue ----

	private static String need(Map<String, String> p, String name) {
		String value = p.get(name);
		if (value == null || value.trim().isEmpty()) {
			throw new Fail("10001", "缺少参数: " + name);
		}
		return value.trim();
	}

	/** Items start to end (end excluded; missing end: start + size). */
	private static <T> List<T> page(List<T> all, Map<String, String> p, int size) {
		int start = Math.max(0, Integer.parseInt(p.getOrDefault("start", "0").trim()));
		String end = p.getOrDefault("end", "").trim();
		int stop = Math.min(all.size(), end.isEmpty() ? start + size : Integer.parseInt(end));
		return start >= stop ? Collections.emptyList() : all.subList(start, stop);
	}

	private String owner(Map<String, String> p) {
		String token = p.getOrDefault("token", "");
		return tokens.getOrDefault(token, token);
	}

	private JSONObject album(String id) {
		JSONObject album = byId.get(id);
		if (album == null) {
			throw new Fail("10002", "专辑不存在: " + id);
		}
		return album;
	}

	/** A chapter id is "<mediaId>_<number from 1>". */
	private JSONObject chapter(String id) {
		int cut = id.lastIndexOf('_');
		JSONObject album = cut < 0 ? null : byId.get(id.substring(0, cut));
		if (album == null || !id.substring(cut + 1).matches("\\d+")
				|| Integer.parseInt(id.substring(cut + 1)) < 1
				|| Integer.parseInt(id.substring(cut + 1)) > album.getJSONArray("chapters").size()) {
			throw new Fail("10002", "章节不存在: " + id);
		}
		return album;
	}

	private JSONObject find(String list, String code) {
		for (JSONObject item : objects(list)) {
			if (code.equals(item.getString("code"))) {
				return item;
			}
		}
		throw new Fail("10002", "不存在: " + code);
	}

	private List<JSONObject> objects(String list) {
		return catalogue.getJSONArray(list).toJavaList(JSONObject.class);
	}

	private List<JSONObject> albumsOf(List<?> ids) {
		List<JSONObject> list = new ArrayList<>();
		for (Object id : ids) {
			list.add(album(String.valueOf(id)));
		}
		return list;
	}

	private List<JSONObject> inCategory(String code) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject a : albums) {
			if (code.equals(a.getString("category"))) {
				list.add(a);
			}
		}
		return list;
	}

	/** Albums whose title or author holds the keyword, ignoring case. */
	private List<JSONObject> search(String keyword) {
		String k = keyword.toLowerCase();
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject a : albums) {
			if (a.getString("title").toLowerCase().contains(k) || a.getString("author").toLowerCase().contains(k)) {
				list.add(a);
			}
		}
		return list;
	}

	private String cover(JSONObject album) {
		return baseUrl() + "/img/" + album.getString("mediaId") + ".png";
	}

	/** Both key sets, since the app's two album parsers read different keys. */
	private JSONObject media(JSONObject a, String owner) {
		JSONObject m = new JSONObject(true);
		m.put("mediaId", a.getString("mediaId"));
		m.put("saleId", a.getString("saleId"));
		m.put("title", a.getString("title"));
		m.put("author", a.getString("author"));
		m.put("authorPenname", a.getString("author"));
		m.put("speaker", a.getString("speaker"));
		m.put("mediaPic", cover(a));
		m.put("coverPic", cover(a));
		m.put("description", a.getString("description"));
		m.put("descs", a.getString("description"));
		m.put("chapterCnt", a.getJSONArray("chapters").size());
		m.put("isFull", a.getIntValue("isFull"));
		m.put("isStore", stored(a, owner));
		return m;
	}

	private JSONObject sale(JSONObject a, String owner) {
		JSONObject sale = new JSONObject(true);
		sale.put("isStore", stored(a, owner));
		sale.put("mediaList", Collections.singletonList(media(a, owner)));
		return sale;
	}

	private List<JSONObject> sales(List<JSONObject> list, String owner) {
		List<JSONObject> sales = new ArrayList<>();
		for (JSONObject a : list) {
			sales.add(sale(a, owner));
		}
		return sales;
	}

	private int stored(JSONObject a, String owner) {
		return favourites.getOrDefault(owner, Collections.emptyList()).contains(a.getString("saleId")) ? 1 : 0;
	}

	private long fileSize(String name) {
		try {
			return Files.size(dir.resolve(name));
		} catch (IOException e) {
			return 0;
		}
	}

	/** Dotted numbers compared part by part ("1.10" > "1.9"; "1" = "1.0"). */
	private static int compareVersions(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(part(x, i), part(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int part(String[] parts, int i) {
		String digits = i < parts.length ? parts[i].replaceAll("\\D", "") : "";
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
