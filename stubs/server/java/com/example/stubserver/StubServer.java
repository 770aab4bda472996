/*
 * Stand-in for the app's servers (REST .ashx, SOAP .asmx, form posts, weather API) for tests and
 * the README start; not part of the app.
 */
package com.example.stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.helpers.DefaultHandler;

/**
 * One in-process HTTP/1.1 server on 127.0.0.1 answering for every host the app calls. The app
 * reaches it through the JVM proxy settings that {@link #start()} sets, so requests arrive with an
 * absolute URI; only the path's last segment and the parameters matter. Answers are computed from
 * the JSON data under stubserver/ on the class path and from the state that saves add to it.
 */
public final class StubServer {

	private static final int DEFAULT_PAGE_SIZE = 10;
	private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final Gson GSON = new GsonBuilder().serializeNulls().create();
	private static final byte[] PNG = placeholderPng();

	private static StubServer instance;

	private final ServerSocket serverSocket;
	private final List<String> log = new ArrayList<String>();

	// shipped data
	private JsonObject main;
	private List<JsonObject> scenic, hotels, specialties, relaxation, brands, items;
	// state
	private Map<String, JsonObject> users;
	private Set<String> favorites;
	private List<String[]> shares;
	private Map<String, Map<String, String>> rentals, itineraries;

	private StubServer() throws IOException {
		serverSocket = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
		load();
		final ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		Thread acceptor = new Thread(() -> {
			while (true) {
				try {
					final Socket s = serverSocket.accept();
					pool.execute(() -> serve(s));
				} catch (IOException e) {
					return;
				}
			}
		}, "stub-server-accept");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	/** Starts the server once per JVM (class loader) and points http.proxyHost/Port at it. */
	public static synchronized StubServer start() {
		if (instance == null) {
			try {
				instance = new StubServer();
			} catch (IOException e) {
				throw new IllegalStateException("stub server did not start", e);
			}
		}
		// Only the http.* proxy properties are set, so https URLs, which the JVM routes by
		// https.proxyHost and https.proxyPort, do not pass through this server. Setting the
		// properties again on every start() call points the JVM back here even if something
		// changed them after the first start.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(instance.port()));
		return instance;
	}

	public int port() {
		return serverSocket.getLocalPort();
	}

	/** One line per request: "METHOD /path?query", plus " soap:method" for SOAP calls. */
	public synchronized List<String> requests() {
		return new ArrayList<String>(log);
	}

	/** Clears the request log and all stored state back to the shipped data. */
	public synchronized void reset() {
		log.clear();
		load();
	}

	// ------------------------------------------------------------------ data

	private void load() {
		main = read("main.json");
		JsonObject places = read("places.json");
		scenic = list(places.getAsJsonArray("scenic"));
		hotels = list(places.getAsJsonArray("hotels"));
		specialties = list(places.getAsJsonArray("specialties"));
		relaxation = list(places.getAsJsonArray("relaxation"));
		brands = list(places.getAsJsonArray("brands"));
		items = list(read("items.json").getAsJsonArray("items"));
		users = new LinkedHashMap<String, JsonObject>();
		for (JsonObject u : list(main.getAsJsonArray("users"))) {
			users.put(s(u, "userCode"), u);
		}
		favorites = new HashSet<String>();
		shares = new ArrayList<String[]>();
		rentals = new LinkedHashMap<String, Map<String, String>>();
		itineraries = new LinkedHashMap<String, Map<String, String>>();
	}

	private static JsonObject read(String name) {
		InputStream in = StubServer.class.getClassLoader().getResourceAsStream("stubserver/" + name);
		if (in == null) {
			throw new IllegalStateException("missing class path resource stubserver/" + name);
		}
		try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
			return JsonParser.parseReader(r).getAsJsonObject();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<JsonObject> list(JsonArray a) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonElement e : a) {
			l.add(e.getAsJsonObject());
		}
		return l;
	}

	private static String s(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static JsonObject byId(List<JsonObject> l, String id) {
		for (JsonObject o : l) {
			if (s(o, "id").equals(id)) {
				return o;
			}
		}
		return null;
	}

	/** Builds an object from name/value pairs; Strings become JSON strings. */
	private static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v
					: v == null ? JsonNull.INSTANCE
					: v instanceof Number ? new JsonPrimitive((Number) v) : new JsonPrimitive(v.toString()));
		}
		return o;
	}

	private static JsonObject copy(JsonObject src, String... names) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < names.length; i += 2) {
			o.addProperty(names[i + 1], s(src, names[i]));
		}
		return o;
	}

	private static JsonArray array(List<JsonObject> l) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			a.add(o);
		}
		return a;
	}

	// ------------------------------------------------------------------ HTTP

	private static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static Reply json(JsonElement e) {
		return new Reply(200, "application/json; charset=utf-8", GSON.toJson(e).getBytes(StandardCharsets.UTF_8));
	}

	private static Reply text(String t) {
		return new Reply(200, "text/plain; charset=utf-8", t.getBytes(StandardCharsets.UTF_8));
	}

	private static Reply notFound() {
		return new Reply(404, "text/plain; charset=utf-8", "Not Found".getBytes(StandardCharsets.UTF_8));
	}

	private void serve(Socket socket) {
		try (Socket s = socket) {
			InputStream in = s.getInputStream();
			String requestLine = readLine(in);
			if (requestLine == null || requestLine.isEmpty()) {
				return;
			}
			Map<String, String> headers = new HashMap<String, String>();
			for (String line = readLine(in); line != null && !line.isEmpty(); line = readLine(in)) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
				}
			}
			byte[] body = readBody(in, headers);
			// "METHOD target HTTP/1.1"; the target may hold raw spaces, so take the middle part
			int sp1 = requestLine.indexOf(' ');
			int sp2 = requestLine.lastIndexOf(' ');
			Reply reply;
			if (sp1 < 0 || sp2 <= sp1) {
				reply = new Reply(400, "text/plain; charset=utf-8", new byte[0]);
			} else {
				String target = requestLine.substring(sp1 + 1, sp2);
				if (target.startsWith("http://") || target.startsWith("https://")) {
					// The scheme and host of an absolute request target are dropped and only the
					// path and query are kept, so every host gets the same answers, unlike real
					// servers, which each answer only for their own host.
					int slash = target.indexOf('/', target.indexOf("//") + 2);
					target = slash < 0 ? "/" : target.substring(slash);
				}
				reply = handle(requestLine.substring(0, sp1), target, headers, body);
			}
			OutputStream out = s.getOutputStream();
			// Every reply says Connection: close, and the socket closes once the reply is written,
			// so each connection carries one request. HTTP/1.1 keeps connections open by default.
			String head = "HTTP/1.1 " + reply.status + " " + reason(reply.status) + "\r\n"
					+ "Content-Type: " + reply.type + "\r\n"
					+ "Content-Length: " + reply.body.length + "\r\n"
					+ "Connection: close\r\n\r\n";
			out.write(head.getBytes(StandardCharsets.ISO_8859_1));
			out.write(reply.body);
			out.flush();
		} catch (IOException e) {
			// the client went away
		}
	}

	private static String reason(int status) {
		switch (status) {
		case 200: return "OK";
		case 404: return "Not Found";
		case 500: return "Internal Server Error";
		default: return "Bad Request";
		}
	}

	/** Reads one line of bytes up to LF, drops the CR, decodes UTF-8; null at end of stream. */
	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			b.write(c);
		}
		if (c == -1 && b.size() == 0) {
			return null;
		}
		String line = new String(b.toByteArray(), StandardCharsets.UTF_8);
		return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
			while (true) {
				String size = readLine(in);
				int n = size == null ? 0 : Integer.parseInt(size.split(";")[0].trim(), 16);
				if (n == 0) {
					// The trailer fields after a chunked body are read and thrown away, not merged
					// into the headers as HTTP/1.1 allows.
					while (size != null && !size.isEmpty()) { // trailers up to the empty line
						size = readLine(in);
					}
					break;
				}
				b.write(in.readNBytes(n));
				readLine(in);
			}
		} else if (headers.containsKey("content-length")) {
			b.write(in.readNBytes(Integer.parseInt(headers.get("content-length"))));
		}
		return b.toByteArray();
	}

	/** Splits "a=1&b=2", percent-decoding names and values as UTF-8 (raw UTF-8 passes through). */
	private static Map<String, String> parseForm(String s) {
		Map<String, String> m = new LinkedHashMap<String, String>();
		for (String pair : s.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			m.put(decode(k), decode(v));
		}
		return m;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) { // a stray '%' is kept as it is
			return s;
		}
	}

	private Reply handle(String method, String target, Map<String, String> headers, byte[] body) {
		int q = target.indexOf('?');
		String path = q < 0 ? target : target.substring(0, q);
		Map<String, String> p = parseForm(q < 0 ? "" : target.substring(q + 1));
		String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT);
		if (name.endsWith(".asmx")) {
			return soap(method + " " + target, name, body);
		}
		String contentType = headers.get("content-type");
		if (contentType != null && contentType.toLowerCase(Locale.ROOT).startsWith("application/x-www-form-urlencoded")) {
			p.putAll(parseForm(new String(body, StandardCharsets.UTF_8)));
		}
		synchronized (this) {
			log.add(method + " " + target);
			if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg")) {
				// Every path ending in .png, .jpg or .jpeg gets the same 16x16 placeholder PNG
				// with type image/png, including .jpg names. A real image server would send the
				// image stored under that path.
				return new Reply(200, "image/png", PNG);
			}
			String action = p.containsKey("action") ? p.get("action") : "";
			switch (name) {
			case "query":
				return path.endsWith("/weather/query") ? weather(p.get("cityname")) : notFound();
			case "main.ashx":
				if (action.equals("mainPage")) {
					return json(obj("mainPage", main.get("mainPage")));
				}
				return action.equals("rollView") ? json(main.get("rollView")) : notFound();
			case "scenic.ashx":
				if (action.equals("priceDateList")) {
					return priceDates(p);
				}
				return place(scenic, action, p);
			case "hotel.ashx":
				return place(hotels, action, p);
			case "specialty.ashx":
				return place(specialties, action, p);
			case "brand.ashx":
				return place(brands, action, p);
			case "relaxation.ashx":
				return relaxation(action, p);
			case "score.ashx":
				return action.equals("detail") ? score(p.get("id")) : notFound();
			case "news.ashx":
				return news(action, p);
			case "common.ashx":
				return action.equals("newsList") ? json(xinwen(p)) : notFound();
			case "jsrecreationwebservice.ashx":
				if (!action.equals("getAllJSRecreationInfo")) {
					return notFound();
				}
				return json(isEmpty(p.get("categoryId")) ? obj("zhihuijinshi", rows(pool("recreation"), p)) : xinwen(p));
			case "jsshopwebservice.ashx":
				return action.equals("getAllJSShopInfo") ? json(obj("zhihuijinshi", rows(pool("shop"), p))) : notFound();
			case "jsecologywebservice.ashx":
				if (!action.equals("list")) {
					return notFound();
				}
				// ShengTaiListActivity reads this list as "jinshiEcology", NoTabListActivity (type 7)
				// as "zhihuijinshi": the same rows under both names.
				JsonArray eco = rows(pool("ecology"), p);
				return json(obj("jinshiEcology", eco, "zhihuijinshi", eco));
			case "attractionwebservice.ashx":
				if (action.equals("getAttractionsName")) {
					List<JsonObject> names = new ArrayList<JsonObject>();
					for (JsonObject o : page(scenic, p)) {
						names.add(copy(o, "id", "id", "title", "title"));
					}
					return json(obj("list", array(names)));
				}
				return sceneList(scenic, "attraction", action, p);
			case "restaurantwebservice.ashx":
				List<JsonObject> food = new ArrayList<JsonObject>();
				for (JsonObject o : specialties) {
					if (s(o, "channelId").equals("9")) {
						food.add(o);
					}
				}
				return sceneList(food, "restaurant", action, p);
			case "hotelwebservice.ashx":
				return sceneList(hotels, "hotel", action, p);
			case "myitineraryadd.aspx":
				return itinerary(p);
			default:
				return notFound();
			}
		}
	}

	private static boolean isEmpty(String s) {
		return s == null || s.isEmpty();
	}

	private static int intParam(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	/** The page'th slice of pageSize rows (page from 1; empty or missing pageSize = 10). */
	private static <T> List<T> page(List<T> all, Map<String, String> p) {
		long page = Math.max(1, intParam(p.get("page"), 1));
		long size = intParam(p.get("pageSize"), DEFAULT_PAGE_SIZE);
		if (size < 1) {
			size = DEFAULT_PAGE_SIZE;
		}
		long from = (page - 1) * size;
		if (from >= all.size()) {
			return new ArrayList<T>();
		}
		return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
	}

	// ------------------------------------------------------------------ REST

	private Reply weather(String city) {
		JsonObject c = city == null || !main.getAsJsonObject("weather").has(city) ? null
				: main.getAsJsonObject("weather").getAsJsonObject(city);
		if (c == null) {
			return json(obj("reason", "暂不支持该城市", "error_code", 207301, "result", null));
		}
		// The forecast dates count from the JVM clock's current date, so day 0 is always today,
		// whatever the shipped data holds.
		LocalDate today = LocalDate.now();
		JsonArray days = new JsonArray();
		JsonArray forecast = c.getAsJsonArray("forecast");
		for (int i = 0; i < forecast.size(); i++) {
			LocalDate d = today.plusDays(i);
			days.add(obj("date", d.toString(), "week", weekChar(d), "info", forecast.get(i)));
		}
		JsonObject data = obj(
				"realtime", obj("city_name", city, "date", today.toString(),
						"week", today.getDayOfWeek().getValue(), "weather", c.get("realtime")),
				"life", obj("date", today.toString(), "info", c.get("life")),
				"weather", days,
				"pm25", obj("pm25", obj("quality", s(c, "pm25"))));
		return json(obj("reason", "查询成功", "error_code", 0, "result", obj("data", data)));
	}

	private static String weekChar(LocalDate d) {
		return String.valueOf("一二三四五六日".charAt(d.getDayOfWeek().getValue() - 1));
	}

	/** The model shape {"result":{id,title,content,imgList:[{thumb_path}]}}. */
	private static JsonObject model(JsonObject o, String title, String content, JsonArray imgs) {
		JsonArray imgList = new JsonArray();
		for (JsonElement e : imgs) {
			imgList.add(obj("thumb_path", e.getAsString()));
		}
		return obj("result", obj("id", s(o, "id"), "title", title, "content", content, "imgList", imgList));
	}

	private static JsonObject row(JsonObject o) {
		return obj("id", s(o, "id"), "title", s(o, "title"), "imgUrl", firstImg(o), "address", s(o, "address"));
	}

	private static String firstImg(JsonObject o) {
		return o.getAsJsonArray("imgs").get(0).getAsString();
	}

	/** list (by channelId when given) or detail by id for scenic, hotel, specialty and brand. */
	private Reply place(List<JsonObject> all, String action, Map<String, String> p) {
		String channel = p.get("channelId");
		if (action.equals("detail")) {
			JsonObject o = byId(all, p.get("id"));
			if (o == null || (!isEmpty(channel) && o.has("channelId") && !s(o, "channelId").equals(channel))) {
				return text("-1");
			}
			return json(model(o, s(o, "title"), s(o, "content"), o.getAsJsonArray("imgs")));
		}
		if (!action.equals("list")) {
			return notFound();
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : all) {
			if (isEmpty(channel) || !o.has("channelId") || s(o, "channelId").equals(channel)) {
				rows.add(row(o));
			}
		}
		return json(obj("result", obj("list", array(page(rows, p)))));
	}

	/** Ticket prices for the next seven days of the scenic spot whose id is priceId. */
	private Reply priceDates(Map<String, String> p) {
		JsonObject o = byId(scenic, p.get("priceId"));
		if (o == null) {
			return text("-1");
		}
		JsonArray dates = new JsonArray();
		for (int i = 0; i < 7; i++) {
			dates.add(obj("date", LocalDate.now().plusDays(i).toString(), "price", s(o, "price")));
		}
		return json(obj("result", obj("list", dates)));
	}

	private Reply relaxation(String action, Map<String, String> p) {
		if (action.equals("detail")) {
			JsonObject o = byId(relaxation, p.get("id"));
			if (o == null) {
				return text("-1");
			}
			JsonArray imgs = new JsonArray();
			imgs.add(s(o, "imgUrl"));
			return json(model(o, s(o, "productName"), s(o, "content"), imgs));
		}
		if (!action.equals("list")) {
			return notFound();
		}
		// WenQuanActivity reads this list as WenquanBean, NewsActivity (type 5) as XinwenBean: each
		// row carries both shapes' fields.
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : page(relaxation, p)) {
			rows.add(copy(o, "productId", "productId", "productName", "productName", "address", "address",
					"tel", "tel", "imgUrl", "imgUrl", "id", "newsId", "productName", "title", "content", "introduction"));
		}
		return json(obj("result", obj("list", array(rows))));
	}

	private Reply score(String id) {
		JsonObject u = id == null ? null : users.get(id);
		if (u == null) {
			return text("-1");
		}
		return json(obj("result", obj("userCode", id, "score", u.has("score") ? s(u, "score") : "0")));
	}

	private List<JsonObject> category(String categoryId) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : items) {
			if (!isEmpty(categoryId) && s(o, "categoryId").equals(categoryId)) {
				l.add(o);
			}
		}
		return l;
	}

	/** The items a detail service (services, ecology, recreation, shop, video) lists itself. */
	private List<JsonObject> pool(String detail) {
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : items) {
			if (s(o, "detail").equals(detail) && !o.has("categoryId")) {
				l.add(o);
			}
		}
		return l;
	}

	private static JsonArray rows(List<JsonObject> all, Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (JsonObject o : page(all, p)) {
			a.add(copy(o, "id", "id", "title", "title", "tel", "tel", "imgurl", "imgurl", "address", "address"));
		}
		return a;
	}

	/** XinwenBean: {"result":{"list":[{newsId,title,imgUrl,introduction}]}} of categoryId. */
	private JsonObject xinwen(Map<String, String> p) {
		JsonArray a = new JsonArray();
		for (JsonObject o : page(category(p.get("categoryId")), p)) {
			a.add(copy(o, "id", "newsId", "title", "title", "imgurl", "imgUrl", "introduction", "introduction"));
		}
		return obj("result", obj("list", a));
	}

	private Reply news(String action, Map<String, String> p) {
		if (action.equals("newslist") || action.equals("carRentalList")) {
			JsonArray a = new JsonArray();
			for (JsonObject o : page(category(p.get("categoryId")), p)) {
				a.add(copy(o, "id", "newsId", "title", "title", "imgurl", "imgUrl", "introduction", "introduction",
						"addTime", "addTime"));
			}
			return json(obj("list", a));
		}
		if (action.equals("carRentalDes")) {
			JsonObject o = byId(category("227"), p.get("id"));
			if (o == null) {
				return text("-1");
			}
			JsonArray imgs = new JsonArray();
			imgs.add(s(o, "imgurl"));
			return json(model(o, s(o, "title"), s(o, "introduction"), imgs));
		}
		if (action.equals("subCarRental")) {
			if (isEmpty(p.get("mobile")) || isEmpty(p.get("startTime")) || isEmpty(p.get("endTime"))) {
				return text("");
			}
			// A new rental's id is the number of stored rentals plus one, so the first is "1".
			// Rentals, itineraries, favorites, shares and registered users live only in this
			// object's memory, and reset() or a new JVM drops them.
			String id = String.valueOf(rentals.size() + 1);
			Map<String, String> r = new LinkedHashMap<String, String>(p);
			r.remove("action");
			rentals.put(id, r);
			return text(id);
		}
		return notFound();
	}

	/**
	 * ScenceBean rows of a place list: level, ticketType and startPrice/endPrice filter when given;
	 * Price actions sort by price, Renqi by popularity, Juli by distance from longitude/latitude.
	 */
	private Reply sceneList(List<JsonObject> all, String advertKey, String action, Map<String, String> p) {
		if (!action.startsWith("get")) {
			return notFound();
		}
		List<JsonObject> l = new ArrayList<JsonObject>();
		for (JsonObject o : all) {
			if (!isEmpty(p.get("level")) && !s(o, "level").equals(p.get("level"))) {
				continue;
			}
			if (!isEmpty(p.get("ticketType")) && !s(o, "ticketType").equals(p.get("ticketType"))) {
				continue;
			}
			double price = Double.parseDouble(s(o, "price"));
			if (price < number(p.get("startPrice"), Double.NEGATIVE_INFINITY)
					|| price > number(p.get("endPrice"), Double.POSITIVE_INFINITY)) {
				continue;
			}
			l.add(o);
		}
		if (action.contains("Price")) {
			l.sort(Comparator.comparingDouble(o -> Double.parseDouble(s(o, "price"))));
		} else if (action.contains("Renqi")) {
			l.sort(Comparator.comparingInt(o -> -o.get("hot").getAsInt()));
		} else if (action.contains("Juli")) {
			final double lng = number(p.get("longitude"), Double.NaN);
			final double lat = number(p.get("latitude"), Double.NaN);
			if (!Double.isNaN(lng) && !Double.isNaN(lat)) {
				l.sort(Comparator.comparingDouble(o -> Math.hypot(Double.parseDouble(s(o, "longitude")) - lng,
						Double.parseDouble(s(o, "latitude")) - lat)));
			}
		}
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (JsonObject o : page(l, p)) {
			rows.add(row(o));
		}
		return json(obj("advert", main.getAsJsonObject("listAdverts").get(advertKey), "list", array(rows)));
	}

	private static double number(String s, double dflt) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return dflt;
		}
	}

	/** Adds (or, with the id of one of the user's own, updates) an itinerary; answers its id. */
	private Reply itinerary(Map<String, String> p) {
		if (isEmpty(p.get("usercode")) || isEmpty(p.get("playDate")) || isEmpty(p.get("attId"))
				|| !p.containsKey("remark") || byId(scenic, p.get("attId")) == null) {
			return text("");
		}
		String id = p.get("id");
		if (isEmpty(id)) {
			id = String.valueOf(itineraries.size() + 1);
		} else if (!itineraries.containsKey(id) || !itineraries.get(id).get("usercode").equals(p.get("usercode"))) {
			return text("");
		}
		Map<String, String> r = new LinkedHashMap<String, String>(p);
		r.put("id", id);
		itineraries.put(id, r);
		return text(id);
	}

	// ------------------------------------------------------------------ SOAP

	private Reply soap(String logLine, String service, byte[] body) {
		String methodName;
		Map<String, String> args = new LinkedHashMap<String, String>();
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(true);
			DocumentBuilder builder = f.newDocumentBuilder();
			builder.setErrorHandler(new DefaultHandler()); // throws on fatal errors, prints nothing
			Element env = builder.parse(new ByteArrayInputStream(body)).getDocumentElement();
			Element method = firstChild(firstChild(env, "Body"), null);
			methodName = method.getLocalName();
			for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					Element e = (Element) n;
					boolean nil = "true".equals(e.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
					args.put(e.getLocalName(), nil ? null : e.getTextContent());
				}
			}
		} catch (Exception e) {
			synchronized (this) {
				log.add(logLine);
			}
			return fault("请求格式错误");
		}
		synchronized (this) {
			log.add(logLine + " soap:" + methodName);
			String user = args.get("userCode");
			switch (methodName) {
			case "getAllHotForMonthData":
				return soapResult(methodName, hotForMonth(user));
			case "getAllName":
				return soapResult(methodName, allNames());
			case "getAllJSServicesInfo":
				return soapResult(methodName, obj("jinshiServices", soapRows(pool("services"), user, "8")));
			case "getAllJSEcologyInfo":
				return soapResult(methodName, obj("jinshiEcology", soapRows(pool("ecology"), user, "9")));
			case "getDetailByid":
				return detail(service, user, args.get("id"));
			case "saveFavorite":
				return soapResult(methodName, saveFavorite(user, args.get("attId"), args.get("type")));
			case "saveShare":
				return soapResult(methodName, saveShare(user, args.get("attId"), args.get("type"), args.get("title")));
			case "saveUser":
				return soapResult(methodName, saveUser(user, args.get("password")));
			default:
				return fault("未知的方法 " + methodName);
			}
		}
	}

	private static Element firstChild(Element parent, String localName) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
				return (Element) n;
			}
		}
		throw new IllegalArgumentException("no " + localName + " in " + parent.getLocalName());
	}

	private static Reply soapResult(String method, JsonObject result) {
		return soapReply(200, "<" + method + "Response xmlns=\"http://tempuri.org/\"><" + method + "Result>"
				+ xml(GSON.toJson(result)) + "</" + method + "Result></" + method + "Response>");
	}

	private static Reply fault(String message) {
		return soapReply(500, "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + xml(message)
				+ "</faultstring></soap:Fault>");
	}

	private static Reply soapReply(int status, String bodyContent) {
		String envelope = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP_ENV
				+ "\"><soap:Body>" + bodyContent + "</soap:Body></soap:Envelope>";
		return new Reply(status, "text/xml; charset=utf-8", envelope.getBytes(StandardCharsets.UTF_8));
	}

	private static String xml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	private String favorite(String user, String type, String id) {
		return !isEmpty(user) && favorites.contains(user + "|" + type + "|" + id) ? "1" : "0";
	}

	private JsonArray soapRows(List<JsonObject> l, String user, String type) {
		JsonArray a = new JsonArray();
		for (JsonObject o : l) {
			JsonObject r = copy(o, "id", "id", "title", "title", "tel", "tel", "imgurl", "imgurl", "address", "address");
			r.addProperty("favorite", favorite(user, type, s(o, "id")));
			a.add(r);
		}
		return a;
	}

	private static List<JsonObject> byHot(List<JsonObject> l) {
		List<JsonObject> sorted = new ArrayList<JsonObject>(l);
		sorted.sort(Comparator.comparingInt(o -> -o.get("hot").getAsInt()));
		return sorted;
	}

	/** The three most popular scenic spots (type 1), hotels (2) and specialties (3), hottest first. */
	private JsonObject hotForMonth(String user) {
		List<JsonObject> rows = new ArrayList<JsonObject>();
		List<List<JsonObject>> kinds = Arrays.asList(scenic, hotels, specialties);
		for (int k = 0; k < kinds.size(); k++) {
			String type = String.valueOf(k + 1);
			for (JsonObject o : byHot(kinds.get(k)).subList(0, 3)) {
				rows.add(obj("id", s(o, "id"), "title", s(o, "title"), "type", type, "imgurl", firstImg(o),
						"address", s(o, "address"), "level", s(o, "level"), "tel", s(o, "tel"),
						"favorite", favorite(user, type, s(o, "id")), "hot", o.get("hot")));
			}
		}
		rows = byHot(rows);
		for (JsonObject r : rows) {
			r.remove("hot");
		}
		return obj("hotForMonthInfo", array(rows));
	}

	/** Every searchable name: places (types 1, 2, 3) and the listed items of each detail service. */
	private JsonObject allNames() {
		JsonArray a = new JsonArray();
		List<List<JsonObject>> kinds = Arrays.asList(scenic, hotels, specialties, pool("services"),
				pool("ecology"), pool("recreation"), pool("shop"), pool("video"));
		String[] types = {"1", "2", "3", "8", "9", "10", "11", "12"};
		for (int k = 0; k < types.length; k++) {
			for (JsonObject o : kinds.get(k)) {
				a.add(obj("name", s(o, "title"), "type", types[k], "id", s(o, "id")));
			}
		}
		return obj("allNameInfo", a);
	}

	private Reply detail(String service, String user, String id) {
		String[][] services = {{"jsserviceswebservice.asmx", "services", "8"},
				{"jsecologywebservice.asmx", "ecology", "9"}, {"jsrecreationwebservice.asmx", "recreation", "10"},
				{"jsshopwebservice.asmx", "shop", "11"}, {"jscharismawebservice.asmx", "video", "12"}};
		for (String[] sv : services) {
			if (!sv[0].equals(service)) {
				continue;
			}
			JsonObject d = null;
			for (JsonObject o : items) {
				if (s(o, "detail").equals(sv[1]) && s(o, "id").equals(id)) {
					d = copy(o, "id", "id", "title", "title", "tel", "tel", "imgurl", "imgurl",
							"address", "address", "introduction", "introduction");
					if (sv[1].equals("video")) {
						for (String k : new String[] {"description", "uploadDate", "viewCount", "vediourl"}) {
							d.addProperty(k, s(o, k));
						}
					}
					break;
				}
			}
			// NewsActivity type 5 opens relaxation rows as "jour", the ecology service
			JsonObject r = d == null && sv[1].equals("ecology") ? byId(relaxation, id) : null;
			if (r != null) {
				d = copy(r, "id", "id", "productName", "title", "tel", "tel", "imgUrl", "imgurl",
						"address", "address", "content", "introduction");
			}
			if (d != null) {
				d.addProperty("favorite", favorite(user, sv[2], id));
				JsonArray a = new JsonArray();
				a.add(d);
				return soapResult("getDetailByid", obj("Detail", a));
			}
			return fault("没有找到编号为 " + id + " 的信息");
		}
		return fault("该服务不提供 getDetailByid");
	}

	private static JsonObject result(boolean ok, String mesg) {
		return obj("success", ok ? "true" : "false", "mesg", mesg);
	}

	private JsonObject saveFavorite(String user, String attId, String type) {
		if (isEmpty(user)) {
			return result(false, "请先登录");
		}
		if (isEmpty(attId) || isEmpty(type)) {
			return result(false, "缺少收藏的编号或类型");
		}
		if (!favorites.add(user + "|" + type + "|" + attId)) {
			return result(false, "已收藏过");
		}
		return result(true, "收藏成功");
	}

	private JsonObject saveShare(String user, String attId, String type, String title) {
		if (isEmpty(user)) {
			return result(false, "请先登录");
		}
		if (isEmpty(attId)) {
			return result(false, "缺少分享的编号");
		}
		shares.add(new String[] {user, type, attId, title});
		return result(true, "分享成功");
	}

	private JsonObject saveUser(String user, String password) {
		if (isEmpty(user)) {
			return result(false, "手机号不能为空");
		}
		if (isEmpty(password)) {
			return result(false, "密码不能为空");
		}
		if (users.containsKey(user)) {
			return result(false, "该手机号已注册");
		}
		// A newly registered user starts with score "0", so score.ashx with detail and that
		// userCode then answers "0".
		users.put(user, obj("userCode", user, "password", password, "score", "0"));
		return result(true, "注册成功");
	}

	// ------------------------------------------------------------------ image

	/** A 16x16 solid grey-blue PNG, encoded by hand. */
	private static byte[] placeholderPng() {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			for (int y = 0; y < 16; y++) {
				raw.write(0); // filter: none
				for (int x = 0; x < 16; x++) {
					raw.write(0x88);
					raw.write(0xaa);
					raw.write(0xcc);
				}
			}
			ByteArrayOutputStream z = new ByteArrayOutputStream();
			try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
				d.write(raw.toByteArray());
			}
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
			chunk(png, "IHDR", new byte[] {0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
			chunk(png, "IDAT", z.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		writeInt(out, data.length);
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		writeInt(out, (int) crc.getValue());
	}

	private static void writeInt(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
