/*
 * Stand-in for the app's backend (its "wes" HTTP API), which can't be had here. It answers every
 * path the app calls, in the XML or JSON its parsers read, from the data files in
 * stubs/server/data, and keeps what the app writes (accounts, alerts, positions and orders,
 * subscriptions, comments, live-room messages, speeches) in memory so that the next read shows it.
 * Start it with BackendServer.start(port), or from the command line (see README).
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.atomic.AtomicInteger;

public class BackendServer {
	/** The seeded account: user name and password. */
	public static final String SEED_USER = "13800000000";
	public static final String SEED_PASSWORD = "123456";
	static final double START_BALANCE = 100000;

	final File data;
	public final Market market;
	final HttpServer server;
	final AtomicInteger ids = new AtomicInteger(1000);
	final Random random = new Random();
	final Map<String, List<Map<String, String>>> files = new HashMap<String, List<Map<String, String>>>();
	final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	final Map<String, String> verCodes = new HashMap<String, String>();
	final Map<String, Map<String, String>> products = new HashMap<String, Map<String, String>>();
	final Map<String, Double> balances = new HashMap<String, Double>();
	final List<Map<String, String>> pricewarns = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> positions = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> entrusts = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> history = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> comments = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> hall = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> speeches = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> guesses = new ArrayList<Map<String, String>>();
	final List<Map<String, String>> applications = new ArrayList<Map<String, String>>();
	final Map<String, Long> signins = new HashMap<String, Long>();
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	public BackendServer(File data, int port) throws IOException {
		this.data = data;
		this.market = new Market(data);
		Map<String, String> product = null;
		for (String line : Files.readAllLines(new File(data, "catalog.xml").toPath())) {
			String t = line.trim();
			if (t.startsWith("<code>")) {
				product = new HashMap<String, String>();
				products.put(text(t), product);
			} else if (product != null && (t.startsWith("<unit>") || t.startsWith("<marginRatio>") && !product.containsKey("marginRatio"))) {
				product.put(t.substring(1, t.indexOf('>')), text(t));
			}
		}
		reset();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
	}

	private static String text(String line) {
		return line.substring(line.indexOf('>') + 1, line.lastIndexOf('<'));
	}

	/** Back to the data files: all that the app wrote is forgotten. */
	public synchronized void reset() {
		synchronized (files) {
			files.clear();
		}
		users.clear();
		for (Map<String, String> u : load("users.xml")) {
			users.put(u.get("username"), u);
		}
		for (java.util.Collection<?> c : java.util.Arrays.asList(pricewarns, positions, entrusts, history, guesses, applications,
				comments, hall, speeches)) {
			c.clear();
		}
		verCodes.clear();
		balances.clear();
		signins.clear();
		uploads.clear();
		comments.addAll(load("comments.xml"));
		hall.addAll(load("hall.xml"));
		speeches.addAll(load("speeches.xml"));
	}

	public static BackendServer start(File data, int port) throws IOException {
		BackendServer s = new BackendServer(data, port);
		s.server.start();
		return s;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** The address the app's "fo178.server" setting takes. */
	public String url() {
		return "http://127.0.0.1:" + port() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/** The analyst applications received, as sent. */
	public List<Map<String, String>> applications() {
		return applications;
	}

	/** The last code sent by SMS to a phone number (the stand-in's SMS goes to its log). */
	public String lastVerCode(String mobile) {
		return verCodes.get(mobile);
	}

	/** Starts the backend (default port 8080) and the quote stand-in (default 9090) on 127.0.0.1. */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		BackendServer s = start(new File(args.length > 2 ? args[2] : "stubs/server/data"), port);
		QuoteServer q = new QuoteServer(s.market, args.length > 1 ? Integer.parseInt(args[1]) : 9090, 1000);
		System.out.println("backend stand-in at " + s.url() + ", quote stand-in at 127.0.0.1:" + q.port());
	}

	/** The records of a data file, as the stand-in serves and changes them. */
	public List<Map<String, String>> load(String name) {
		synchronized (files) {
			List<Map<String, String>> list = files.get(name);
			if (list == null) {
				list = Records.load(new File(data, name));
				files.put(name, list);
			}
			return list;
		}
	}

	// ---- HTTP ----

	void handle(HttpExchange ex) throws IOException {
		try {
			// the app writes some paths with "//", which the URI would read as a host
			String path = ex.getRequestURI().toString().replaceFirst("\\?.*", "").replaceAll("/+", "/").replaceFirst("^/", "");
			Params p = new Params(ex);
			Object body;
			synchronized (this) {
				body = answer(path, p);
			}
			if (body instanceof String) {
				body = ((String) body).replace("SERVER/", url());
			}
			byte[] bytes = body instanceof byte[] ? (byte[]) body : ((String) body).getBytes("UTF-8");
			String type = body instanceof byte[] ? "application/octet-stream"
					: ((String) body).startsWith("<?xml") ? "text/xml; charset=UTF-8"
					: ((String) body).startsWith("<") ? "text/html; charset=UTF-8" : "text/plain; charset=UTF-8";
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, bytes.length);
			ex.getResponseBody().write(bytes);
		} catch (NotFound e) {
			ex.sendResponseHeaders(404, -1);
		} catch (Exception e) {
			e.printStackTrace();
			ex.sendResponseHeaders(500, -1);
		} finally {
			ex.close();
		}
	}

	static class NotFound extends RuntimeException {
		NotFound(String path) {
			super(path);
		}
	}

	/** The query string and the form or multipart body of a request. */
	static class Params {
		final Map<String, List<String>> values = new LinkedHashMap<String, List<String>>();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		Params(HttpExchange ex) throws IOException {
			parse(ex.getRequestURI().getRawQuery());
			byte[] body = read(ex.getRequestBody());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, type.substring(type.indexOf("boundary=") + 9));
			} else {
				parse(new String(body, "UTF-8"));
			}
		}

		void parse(String s) throws IOException {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				int i = pair.indexOf('=');
				String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
				add(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
		}

		void add(String k, String v) {
			values.computeIfAbsent(k, x -> new ArrayList<String>()).add(v);
		}

		void multipart(byte[] body, String boundary) throws IOException {
			String s = new String(body, "ISO-8859-1");
			for (String part : s.split("--" + java.util.regex.Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String headers = part.substring(0, head);
				String content = part.substring(head + 4, Math.max(head + 4, part.length() - 2));
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
				if (!m.find()) {
					continue;
				}
				if (headers.contains("filename=")) {
					files.put(m.group(1), content.getBytes("ISO-8859-1"));
				} else {
					add(m.group(1), new String(content.getBytes("ISO-8859-1"), "UTF-8"));
				}
			}
		}

		String get(String k) {
			List<String> l = values.get(k);
			return l == null ? "" : l.get(0);
		}

		List<String> all(String k) {
			List<String> l = values.get(k);
			return l == null ? new ArrayList<String>() : l;
		}
	}

	static byte[] read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		int n;
		while ((n = in.read(b)) != -1) {
			out.write(b, 0, n);
		}
		return out.toByteArray();
	}

	static Map<String, String> map(String... kv) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	static String result(String result, String msg) {
		return Records.json(map("result", result, "msg", msg));
	}

	static int intOr(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static String now() {
		return String.valueOf(System.currentTimeMillis());
	}

	// ---- the API ----

	Object answer(String path, Params p) throws IOException {
		if (path.startsWith("wes/include/") || path.startsWith("dasein/include/") || path.startsWith("uaams/download/")) {
			return file(path);
		}
		if (path.equals("tuwen")) {
			return new String(Files.readAllBytes(new File(data, "tuwen.html").toPath()), "UTF-8");
		}
		switch (path) {
		case "wes/user/login.do":
			return login(p.get("userName"), p.get("password"));
		case "wes/user/getSendVerCode.do": {
			String code = String.format("%06d", random.nextInt(1000000));
			verCodes.put(p.get("mobileNum"), code);
			System.out.println("SMS to " + p.get("mobileNum") + ": " + code);
			return result("1", "验证码已发送");
		}
		case "wes/user/registerUser.do":
		case "wes/user/registerUserByactivation.do":
			return register(p);
		case "wes/user/resetPassword.do": {
			Map<String, String> u = users.get(p.get("mobileNum"));
			if (u == null) {
				return result("0", "该手机号未注册");
			}
			if (!p.get("verCode").equals(verCodes.get(p.get("mobileNum")))) {
				return result("0", "验证码错误");
			}
			u.put("#password", p.get("password"));
			return result("1", "密码已重置");
		}
		case "wes/user/cancellationUser.do":
			return result("1", "已退出登录");
		case "wes/user/submitMySubscription.do":
		case "wes/user/updateMySubscription.do": {
			Map<String, String> u = userById(p.get("userId"));
			if (u == null) {
				return result("0", "用户不存在");
			}
			u.put("expertid", p.get("expertIds"));
			u.put("speechid", p.get("speechIds"));
			u.put("videoid", p.get("videoIds"));
			return Records.json(u);
		}
		case "wes/user/applyAnalysts.do": {
			Map<String, String> a = new LinkedHashMap<String, String>();
			for (String k : p.values.keySet()) {
				a.put(k, p.get(k));
			}
			applications.add(a);
			return result("1", "申请已提交，请等待审核");
		}
		case "wes/user/guessQuotation.do":
			return guess(p);
		case "wes/user/guessQuotationInfo.do":
			return guessInfo(p);
		case "wes/user/littleMoney.do":
			return littleMoney(p);
		case "wes/content/uploadCommonFile.do": {
			String name = ids.incrementAndGet() + ".png";
			uploads.put("wes/include/member/image/" + name, p.files.get("file"));
			return "SERVER/wes/include/member/image/" + name;
		}
		case "wes/documentary/saveDocumentaryApply.do":
			return follow(p);
		case "wes/documentary/getIncomeTop.do":
			return ranking(p);
		case "wes/market/getCodesLastMarket.do":
			market.tick();
			return market.quotesJson(p.all("code"));
		case "wes/market/getCodeKLine.do":
			return market.klineXml(p.get("code"), p.get("type").isEmpty() ? "day" : p.get("type"), intOr(p.get("count"), 179));
		case "wes/market/getCodeTodayMinMarket.do":
			return market.minuteXml(p.get("code"), intOr(p.get("days"), 1), intOr(p.get("type"), 1));
		case "e-trader/hangqing/showrealtime.do": {
			Map<String, String> q = market.quote(p.get("code"));
			return Records.json(map("Code", q.get("code"), "QuoteTime", q.get("time"), "Last", q.get("newPrice"),
					"Open", q.get("open"), "High", q.get("high"), "Low", q.get("low"), "LastClose", q.get("lastClose"),
					"Buy", q.get("bp1"), "Sell", q.get("sp1")));
		}
		case "e-trader/hangqing/showrealtimebytype.do": {
			List<String> codes = new ArrayList<String>();
			for (Map<String, String> m : load("market.xml")) {
				codes.add(m.get("code"));
			}
			return market.quotesJson(codes);
		}
		case "wes/product/getProductList.do":
			return new String(Files.readAllBytes(new File(data, "catalog.xml").toPath()), "UTF-8");
		case "wes/onlineUpgrade/showAppImageAdInfo.do":
			return Records.xml("appAd", page(filter(load("appads.xml"), "#type", p.get("type")), p, null));
		case "wes/onlineUpgrade/showAPPInfo.do":
			return Records.xml("onlineUpgrade", load("version.xml"));
		case "wes/news/getManyNewsList.do":
			return Records.xml("commonmessage", page(filter(load("news.xml"), "#type", p.get("type")), p, "time"));
		case "wes/news/getManyVideoList.do":
			// the teaching videos are asked for as modeltype 3 or as "Video"
			return Records.xml("commonmessage", page(filter(load("videos.xml"), "#modeltype",
					"Video".equals(p.get("modeltype")) ? "3" : p.get("modeltype")), p, "time"));
		case "wes/news/getRequireNewsList.do":
			return requireNews(p);
		case "wes/news/getCommentAnalysisList.do":
			return Records.xml("commentAnalysises", page(load("tuwen.xml"), p, "createdate"));
		case "wes/news/getCommentContent.do": {
			List<Map<String, String>> l = filter(filter(comments, "#newsID", p.get("newsID")), "#modelType", p.get("modelType"));
			return Records.xml("commentcontent", l);
		}
		case "wes/news/setNewsComment.do":
			return comment(p);
		case "wes/etf/getETF.do":
			return Records.xml("etf", page(filter(load("etf.xml"), "type", p.get("type")), p, null));
		case "wes/etf/getCFTC.do":
			return Records.xml("cftc", page(load("cftc.xml"), p, null));
		case "wes/calendar/getDayEconomicIndex.do":
			return calendar(p);
		case "wes/simulationExchange/commodity.do":
			return Records.xml("commoditys", filter(load("commodity.xml"), "commoditycode", p.get("code")));
		case "wes/pushcontent/getpushinfobyid.do":
		case "wes/pushcontent/getpushinfobyidprofile.do":
			return Records.xml("pushcontent", filter(load("pushcontent.xml"), "#id", p.get("id")));
		case "wes/pricewarn/add.do":
			return addPricewarn(p);
		case "wes/pricewarn/del.do":
			for (Iterator<Map<String, String>> it = pricewarns.iterator(); it.hasNext();) {
				Map<String, String> w = it.next();
				if (w.get("id").equals(p.get("id")) && w.get("userid").equals(p.get("uid"))) {
					it.remove();
					return result("1", "删除成功");
				}
			}
			return result("0", "没有该提醒");
		case "wes/pricewarn/showlist.do":
		case "wes/pricewarn/showhistorylist.do":
			return pricewarnList(p, path.endsWith("showhistorylist.do"));
		case "wes/liveroom/getHallinteractionUserList.do":
			return hallList(exclude(hall, "teachid", "0"), p);
		case "wes/liveroom/getHallinteractionTeachList.do":
			return hallList(hall, p);
		case "wes/liveroom/sendHinteractionFromUser.do":
			return hallMessage(p, false);
		case "wes/liveroom/sendHinteractionFromTeach.do":
			return hallMessage(p, true);
		case "wes/liveroom/getSpeechList.do":
			return Records.xml("speech", page(speeches, p, "createtime"));
		case "wes/liveroom/sendSpeech.do":
			return speech(p);
		default:
			if (path.startsWith("wes/simulationExchange/")) {
				return trade(path.substring("wes/simulationExchange/".length()), p);
			}
			throw new NotFound(path);
		}
	}

	Object file(String path) throws IOException {
		if (uploads.containsKey(path)) {
			return uploads.get(path);
		}
		String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
		File f = new File(data, "static/placeholder." + ("wav".equals(ext) || "amr".equals(ext) || "mp3".equals(ext) ? "wav"
				: "mp4".equals(ext) || "apk".equals(ext) ? ext : "png"));
		if (!f.exists()) {
			throw new NotFound(path);
		}
		return Files.readAllBytes(f.toPath());
	}

	static List<Map<String, String>> filter(List<Map<String, String>> list, String field, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : list) {
			if (value == null || value.isEmpty() || value.equals(m.get(field))) {
				out.add(m);
			}
		}
		return out;
	}

	static List<Map<String, String>> exclude(List<Map<String, String>> list, String field, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>(list);
		out.removeAll(filter(list, field, value));
		return out;
	}

	/**
	 * Newest first; with a time and direction BACK the older ones, FORWARD the newer ones;
	 * then count records (from onset where given).
	 */
	static List<Map<String, String>> page(List<Map<String, String>> list, Params p, final String timeField) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>(list);
		if (timeField != null) {
			Collections.sort(out, new Comparator<Map<String, String>>() {
				public int compare(Map<String, String> a, Map<String, String> b) {
					return Long.compare(Long.parseLong(b.get(timeField)), Long.parseLong(a.get(timeField)));
				}
			});
			String time = p.get("time");
			if (!time.isEmpty() && !p.get("direction").isEmpty()) {
				long t = Long.parseLong(time);
				boolean back = "BACK".equals(p.get("direction"));
				for (Iterator<Map<String, String>> it = out.iterator(); it.hasNext();) {
					long v = Long.parseLong(it.next().get(timeField));
					if (back ? v >= t : v <= t) {
						it.remove();
					}
				}
			}
		}
		int onset = Math.min(out.size(), intOr(p.get("onset"), 0));
		int count = intOr(p.get("count"), out.size());
		return new ArrayList<Map<String, String>>(out.subList(onset, Math.min(out.size(), onset + count)));
	}

	// ---- accounts ----

	Map<String, String> userById(String id) {
		for (Map<String, String> u : users.values()) {
			if (u.get("id").equals(id)) {
				return u;
			}
		}
		return null;
	}

	public String login(String name, String password) {
		Map<String, String> u = users.get(name);
		if (u == null || !u.get("#password").equals(password)) {
			return result("0", "用户名或密码错误");
		}
		return Records.json(u);
	}

	/** By SMS code (registerUser.do) or by e-mail (registerUserByactivation.do, no code). */
	String register(Params p) {
		boolean byEmail = p.get("mobileNum").isEmpty();
		String mobile = byEmail ? p.get("telephone") : p.get("mobileNum");
		if (users.containsKey(mobile)) {
			return result("0", "该手机号已注册");
		}
		if (!byEmail && !p.get("verCode").equals(verCodes.get(mobile))) {
			return result("0", "验证码错误");
		}
		String id = String.valueOf(ids.incrementAndGet());
		String head = "";
		if (p.files.containsKey("headurl")) {
			head = id + ".png";
			uploads.put("wes/include/member/image/" + head, p.files.get("headurl"));
		}
		Map<String, String> u = map("id", id, "type", "1", "username", mobile, "truename", p.get("truename"),
				"headurl", head, "midurl", head, "bigurl", head, "telephone", mobile, "nickname", p.get("truename"),
				"isexpert", "0", "agencyid", p.get("organId"), "expertnumber", "", "fun", "", "adeptProduct", "",
				"exchangeHabit", "", "risk", "", "expertid", "", "roomstores", "", "speechid", "", "videoid", "");
		u.put("#password", p.get("password"));
		u.put("#email", p.get("email"));
		users.put(mobile, u);
		return result("1", byEmail ? "注册成功，激活邮件已发送" : "注册成功");
	}

	String follow(Params p) {
		Map<String, String> u = userById(p.get("userID"));
		if (u == null) {
			return Records.json(map("isError", "0", "result", ""));
		}
		List<String> experts = new ArrayList<String>();
		for (String e : u.get("expertid").split(",")) {
			if (!e.isEmpty() && !e.equals(p.get("expertID"))) {
				experts.add(e);
			}
		}
		if ("1".equals(p.get("state"))) {
			experts.add(p.get("expertID"));
		}
		u.put("expertid", String.join(",", experts));
		return Records.json(map("isError", "1", "result", u.get("expertid")));
	}

	String ranking(Params p) {
		final String key = "successRate".equals(p.get("order")) ? "success_rate" : "yield_rate";
		List<Map<String, String>> list = new ArrayList<Map<String, String>>(load("analysts.xml"));
		Collections.sort(list, new Comparator<Map<String, String>>() {
			public int compare(Map<String, String> a, Map<String, String> b) {
				return Double.compare(Double.parseDouble(b.get(key)), Double.parseDouble(a.get(key)));
			}
		});
		return Records.xml("memberinfo", page(list, p, null));
	}

	String requireNews(Params p) {
		List<Map<String, String>> all = page(load("requirenews.xml"), p, "createdate");
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><list>");
		for (Map<String, String> m : all) {
			Records.append(sb, "1".equals(m.get("istop")) ? "topRequireNewsInfo" : "requireNewsInfo", m);
		}
		return sb.append("</list>").toString();
	}

	String comment(Params p) {
		Map<String, String> u = userById(p.get("userID"));
		if (u == null) {
			return result("0", "请先登录");
		}
		if (p.get("commentContent").trim().isEmpty() || p.get("modelType").isEmpty()) {
			return result("0", p.get("modelType").isEmpty() ? "没有评论模块" : "评论内容不能为空");
		}
		Map<String, String> c = map("content", p.get("commentContent"), "headurl", u.get("headurl"),
				"id", String.valueOf(ids.incrementAndGet()), "trueName", u.get("truename"), "userId", u.get("id"));
		c.put("#newsID", p.get("newsID"));
		c.put("#modelType", p.get("modelType"));
		comments.add(0, c);
		return result("1", "评论成功");
	}

	String calendar(Params p) {
		Calendar c = Calendar.getInstance();
		if (!p.get("time").isEmpty()) {
			c.setTimeInMillis(Long.parseLong(p.get("time")));
		}
		String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> m : filter(load("calendar.xml"), "#weekday", String.valueOf(c.get(Calendar.DAY_OF_WEEK)))) {
			Map<String, String> r = new LinkedHashMap<String, String>(m);
			r.put("publishdate", day);
			out.add(r);
		}
		return Records.xml("economicindex", out);
	}

	String addPricewarn(Params p) {
		if (userById(p.get("uid")) == null) {
			return result("0", "请先登录");
		}
		if (!market.knows(p.get("code"))) {
			return result("0", "没有该品种");
		}
		pricewarns.add(0, map("id", String.valueOf(ids.incrementAndGet()), "userid", p.get("uid"), "name", p.get("name"),
				"code", p.get("code"), "lowwarnprice", p.get("lowwarnprice"), "topwarnprice", p.get("topwarnprice"),
				"createtime", String.valueOf(System.currentTimeMillis() / 1000),
				"warntime", String.valueOf(System.currentTimeMillis() / 1000),
				"direction", p.get("direction"), "addprice", p.get("addprice")));
		return result("1", "添加成功");
	}

	/** Alerts whose price has been reached move to the history; their warntime becomes the time they were reached. */
	String pricewarnList(Params p, boolean historyList) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> w : pricewarns) {
			if (!w.get("userid").equals(p.get("uid"))) {
				continue;
			}
			if (!w.containsKey("#reached")) {
				double last = market.last(w.get("code"));
				String top = w.get("topwarnprice"), low = w.get("lowwarnprice");
				if (!top.isEmpty() && last >= Double.parseDouble(top) || !low.isEmpty() && last <= Double.parseDouble(low)) {
					w.put("warntime", String.valueOf(System.currentTimeMillis() / 1000));
					w.put("#reached", "1");
				}
			}
			if (w.containsKey("#reached") == historyList) {
				out.add(w);
			}
		}
		return Records.xml("pricewarn", historyList ? page(out, p, null) : out);
	}

	String hallMessage(Params p, boolean teacher) {
		if (p.get("content").trim().isEmpty()) {
			return result("0", "内容不能为空");
		}
		Map<String, String> m;
		if (teacher) {
			m = null;
			for (Map<String, String> h : hall) {
				if (h.get("id").equals(p.get("hallId"))) {
					m = h;
				}
			}
			if (m == null) {
				return result("0", "没有该提问");
			}
			Map<String, String> t = userById(p.get("teachId"));
			m.put("teachid", p.get("teachId"));
			m.put("teachname", t == null ? "" : t.get("username"));
			m.put("teachtruename", t == null ? "" : t.get("truename"));
			m.put("teachpicture", t == null ? "" : t.get("headurl"));
			m.put("teachcontent", p.get("content"));
			m.put("teachtime", now());
			m.put("teachtype", "1");
			return result("1", "回复成功");
		}
		Map<String, String> u = userById(p.get("userId"));
		if (u == null) {
			return result("0", "请先登录");
		}
		m = map("id", String.valueOf(ids.incrementAndGet()), "userid", u.get("id"), "username", u.get("username"),
				"usertruename", u.get("truename"), "userpicture", u.get("headurl"), "usercontent", p.get("content"),
				"usertime", now(), "teachid", "0", "teachname", "", "teachtruename", "", "teachpicture", "",
				"teachcontent", "", "teachtime", "0", "teachtype", "");
		hall.add(0, m);
		return result("1", "发送成功");
	}

	/**
	 * The room as users see it (teacher posts and answered questions) or as teachers see it (all,
	 * with the questions to answer): newest first by its latest post, count records.
	 */
	String hallList(List<Map<String, String>> list, Params p) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>(list);
		Collections.sort(out, new Comparator<Map<String, String>>() {
			long latest(Map<String, String> m) {
				return Math.max(Long.parseLong(m.get("usertime")), Long.parseLong(m.get("teachtime")));
			}

			public int compare(Map<String, String> a, Map<String, String> b) {
				return Long.compare(latest(b), latest(a));
			}
		});
		return Records.xml("hallinteraction", out.subList(0, Math.min(out.size(), intOr(p.get("count"), out.size()))));
	}

	String speech(Params p) {
		Map<String, String> u = userById(p.get("userId"));
		if (u == null || p.files.get("speech") == null) {
			return result("0", "发送失败");
		}
		String name = ids.incrementAndGet() + ".wav";
		uploads.put("wes/include/liveroom/speech/" + name, p.files.get("speech"));
		speeches.add(0, map("id", String.valueOf(ids.get()), "userid", u.get("id"), "username", u.get("username"),
				"truename", u.get("truename"), "headurl", u.get("headurl"), "usertype", u.get("type"),
				"createtime", now(), "speechurl", name, "speechtime", p.get("speechtime")));
		return result("1", "发送成功");
	}

	// ---- guessing and points ----

	/** A guess takes the points bet on it and keeps the price it was made at. */
	String guess(Params p) {
		Map<String, String> u = userById(p.get("userid"));
		if (u == null) {
			return result("0", "请先登录");
		}
		if (!market.knows(p.get("code"))) {
			return result("0", "没有该品种");
		}
		int bet = intOr(p.get("betscore"), 0);
		if (bet > points(u.get("id"))) {
			return result("0", "积分不足");
		}
		u.put("#score", String.valueOf(points(u.get("id")) - bet));
		guesses.add(0, map("id", String.valueOf(ids.incrementAndGet()), "userid", p.get("userid"), "gstatus", p.get("gstatus"),
				"code", p.get("code"), "guessprice", market.quote(p.get("code")).get("newPrice"),
				"guesstime", now(), "rstatus", "0"));
		return result("1", "竞猜成功");
	}

	/**
	 * A guess came true when the price has since moved the way it guessed (H up, L down);
	 * overcome is the share of the other guessers with fewer right guesses than this user.
	 */
	String guessInfo(Params p) {
		List<Map<String, String>> mine = filter(guesses, "userid", p.get("userid"));
		Map<String, Integer> right = new HashMap<String, Integer>();
		for (Map<String, String> g : guesses) {
			double moved = market.last(g.get("code")) - Double.parseDouble(g.get("guessprice"));
			right.merge(g.get("userid"), ("H".equals(g.get("gstatus")) ? moved > 0 : moved < 0) ? 1 : 0, Integer::sum);
		}
		int mineRight = right.getOrDefault(p.get("userid"), 0), beaten = 0;
		for (int r : right.values()) {
			beaten += r < mineRight ? 1 : 0;
		}
		int others = right.size() - (right.containsKey(p.get("userid")) ? 1 : 0);
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><list><signinList>");
		sb.append("<rewardfunds>").append(points(p.get("userid"))).append("</rewardfunds><perpleCount>").append(guesses.size())
				.append("</perpleCount><trueCount>").append(mineRight).append("</trueCount><overcome>")
				.append(others == 0 ? 0 : beaten * 100 / others).append("</overcome>");
		for (Map<String, String> g : mine) {
			Records.append(sb, "guessQuotation", g);
		}
		return sb.append("</signinList></list>").toString();
	}

	int points(String userid) {
		Map<String, String> u = userById(userid);
		return u == null || u.get("#score") == null ? 0 : Integer.parseInt(u.get("#score"));
	}

	/**
	 * Hourly check-in: status 0 asks for the points and the time left to the next check-in
	 * (result 1); status 1 checks in, 5 points, or while the hour runs answers the time left
	 * (result 0).
	 */
	String littleMoney(Params p) {
		Map<String, String> u = userById(p.get("userid"));
		if (u == null) {
			return result("0", "请先登录");
		}
		long last = signins.containsKey(u.get("id")) ? signins.get(u.get("id")) : 0;
		long left = Math.max(0, 3600000 - (System.currentTimeMillis() - last));
		if ("0".equals(p.get("status")) || left > 0) {
			return Records.json(map("intervaltime", String.valueOf(left), "score",
					String.valueOf(points(u.get("id"))), "result", "0".equals(p.get("status")) ? "1" : "0"));
		}
		signins.put(u.get("id"), System.currentTimeMillis());
		u.put("#score", String.valueOf(points(u.get("id")) + 5));
		return result("1", "签到成功，积分+5");
	}

	// ---- simulated trading ----

	double unit(String code) {
		Map<String, String> pr = products.get(code);
		return pr == null ? 1 : Double.parseDouble(pr.get("unit"));
	}

	double marginRatio(String code) {
		Map<String, String> pr = products.get(code);
		return pr == null || pr.get("marginRatio") == null ? 0.1 : Double.parseDouble(pr.get("marginRatio"));
	}

	double balance(String userid) {
		Double b = balances.get(userid);
		return b == null ? START_BALANCE : b;
	}

	double profit(Map<String, String> pos) {
		int dir = "1".equals(pos.get("direction")) ? 1 : -1;
		return dir * (market.last(pos.get("productCode")) - Double.parseDouble(pos.get("initialPrice")))
				* Double.parseDouble(pos.get("positionVolume")) * unit(pos.get("productCode"));
	}

	double margin(Map<String, String> pos) {
		return Double.parseDouble(pos.get("initialPrice")) * Double.parseDouble(pos.get("positionVolume"))
				* unit(pos.get("productCode")) * marginRatio(pos.get("productCode"));
	}

	Map<String, String> open(String userid, String code, String direction, String volume, double price,
			String gain, String loss, String pending) {
		Map<String, String> pos = map("createtime", now(), "direction", direction, "id", String.valueOf(ids.incrementAndGet()),
				"initialPrice", String.valueOf(price), "initialVolume", volume, "pendingDirection", pending,
				"positionVolume", volume, "positionVolumeTotal", volume, "productCode", code,
				"productName", market.name(code), "stopGainPrice", gain, "stopLossPrice", loss, "userid", userid);
		positions.add(0, pos);
		deal(pos, "1", price, volume, 0);
		return pos;
	}

	void deal(Map<String, String> pos, String type, double price, String volume, double gainLoss) {
		history.add(0, map("commission", "0", "createtime", now(), "dealType", type, "direction", pos.get("direction"),
				"entrustid", "", "gainLoss", String.format(java.util.Locale.US, "%.2f", gainLoss),
				"id", String.valueOf(ids.incrementAndGet()), "offsetType", "1".equals(type) ? "0" : "1", "operateType", type,
				"positionid", pos.get("id"), "price", String.valueOf(price), "productCode", pos.get("productCode"),
				"productName", pos.get("productName"), "type", type, "userid", pos.get("userid"), "volume", volume));
	}

	void close(Map<String, String> pos, String volume) {
		double v = Math.min(Double.parseDouble(volume), Double.parseDouble(pos.get("positionVolume")));
		double gain = profit(pos) * v / Double.parseDouble(pos.get("positionVolume"));
		balances.put(pos.get("userid"), balance(pos.get("userid")) + gain);
		double left = Double.parseDouble(pos.get("positionVolume")) - v;
		deal(pos, "2", market.last(pos.get("productCode")), String.valueOf((int) v), gain);
		if (left <= 0) {
			positions.remove(pos);
		} else {
			pos.put("positionVolume", String.valueOf((int) left));
		}
	}

	/** Fills limit orders whose price has been reached, and closes positions at their stops. */
	void settle() {
		for (Map<String, String> e : new ArrayList<Map<String, String>>(entrusts)) {
			double last = market.last(e.get("product_code"));
			double price = Double.parseDouble(e.get("price"));
			String pd = e.get("pending_direction");
			boolean reached = "1".equals(pd) || "4".equals(pd) ? last <= price : last >= price;
			if (reached) {
				entrusts.remove(e);
				open(e.get("userid"), e.get("product_code"), e.get("direction"), e.get("contract"), price,
						e.get("stop_gain_price"), e.get("stop_loss_price"), pd);
			}
		}
		for (Map<String, String> pos : new ArrayList<Map<String, String>>(positions)) {
			double last = market.last(pos.get("productCode"));
			boolean buy = "1".equals(pos.get("direction"));
			String gain = pos.get("stopGainPrice"), loss = pos.get("stopLossPrice");
			boolean hitGain = !gain.isEmpty() && Double.parseDouble(gain) > 0 && (buy ? last >= Double.parseDouble(gain) : last <= Double.parseDouble(gain));
			boolean hitLoss = !loss.isEmpty() && Double.parseDouble(loss) > 0 && (buy ? last <= Double.parseDouble(loss) : last >= Double.parseDouble(loss));
			if (hitGain || hitLoss) {
				close(pos, pos.get("positionVolume"));
			}
		}
	}

	Object trade(String call, Params p) {
		settle();
		String user = p.get("userId").isEmpty() ? p.get("userid") : p.get("userId");
		switch (call) {
		case "getAccountInfo.do": {
			double used = 0, floating = 0;
			for (Map<String, String> pos : filter(positions, "userid", user)) {
				used += margin(pos);
				floating += profit(pos);
			}
			double balance = balance(user);
			double total = balance + floating;
			return Records.json(map("result", "1", "balance", fmt(balance), "freemargin", fmt(total - used),
					"floatingprofit", fmt(floating), "riskratio", used == 0 ? "0" : fmt(total / used * 100),
					"totalamount", fmt(total), "usedmargin", fmt(used)));
		}
		case "holdPositionDetail.do":
			return Records.xml("mopositionlist", filter(positions, "userid", user));
		case "getEntrustDetail.do":
			return Records.xml("moentrustlist", filter(entrusts, "userid", user));
		case "getHistoryDeal.do":
			return Records.xml("mohistorylist", page(filter(history, "userid", user), p, null));
		case "createPosition.do": {
			String code = p.get("productcode");
			if (userById(user) == null || !market.knows(code)) {
				return result("0", "建仓失败");
			}
			double lots;
			try {
				lots = Double.parseDouble(p.get("contract"));
			} catch (NumberFormatException e) {
				lots = 0;
			}
			if (lots <= 0) {
				return result("0", "手数有误");
			}
			double used = 0, floating = 0;
			for (Map<String, String> pos : filter(positions, "userid", user)) {
				used += margin(pos);
				floating += profit(pos);
			}
			double price = "1".equals(p.get("tradetype")) ? Double.parseDouble(p.get("price")) : market.last(code);
			if (price * lots * unit(code) * marginRatio(code) > balance(user) + floating - used) {
				return result("0", "可用保证金不足");
			}
			if ("1".equals(p.get("tradetype"))) {
				entrusts.add(0, map("id", String.valueOf(ids.incrementAndGet()), "userid", user, "product_code", code,
						"product_name", market.name(code), "contract", p.get("contract"), "direction", p.get("direction"),
						"pending_direction", p.get("pendingdirection"), "trade_type", "1", "type", p.get("type"),
						"status", "0", "price", p.get("price"), "stop_gain_price", p.get("stopgainprice"),
						"stop_loss_price", p.get("stoplossprice"), "createtime", now(), "positionid", ""));
				settle();
				return result("1", "挂单成功");
			}
			open(user, code, p.get("direction"), p.get("contract"), market.last(code), p.get("stopgainprice"),
					p.get("stoplossprice"), "");
			return result("1", "建仓成功");
		}
		case "offsetPosition.do": {
			for (Map<String, String> pos : filter(positions, "id", p.get("positionid"))) {
				if (!pos.get("userid").equals(user)) {
					break;
				}
				if (!p.get("contract").isEmpty() && Double.parseDouble(p.get("contract")) > 0) {
					close(pos, p.get("contract"));
				}
				if (positions.contains(pos)) {
					pos.put("stopGainPrice", p.get("stopgainprice"));
					pos.put("stopLossPrice", p.get("stoplossprice"));
				}
				return result("1", "操作成功");
			}
			return result("0", "没有该持仓");
		}
		case "revokeEntrust.do":
			for (Map<String, String> e : filter(entrusts, "id", p.get("id"))) {
				if (e.get("userid").equals(user)) {
					entrusts.remove(e);
					return result("1", "撤单成功");
				}
			}
			return result("0", "没有该挂单");
		default:
			throw new NotFound(call);
		}
	}

	static String fmt(double v) {
		return String.format(java.util.Locale.US, "%.2f", v);
	}
}
