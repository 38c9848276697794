/*
 * Stand-in for the shop server that the app talks to: a small working replacement
 * (com.sun.net.httpserver) started in the JVM of the tests and of the start example;
 * its data comes from stubs/data/shop.json.
 */
package fenvatro.middleware.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public final class ShopServer {

	private static final String DATA_FILE = "stubs/data/shop.json";

	private static HttpServer server;
	private static String contextPath = "/";
	private static JSONObject data;
	private static final Map<String, JSONObject> goods = new HashMap<String, JSONObject>();
	private static final Map<String, JSONObject> stores = new HashMap<String, JSONObject>();
	private static final Map<String, JSONObject> users = new HashMap<String, JSONObject>();

	// state changed by the requests
	private static final Map<String, List<String>> carts = new HashMap<String, List<String>>();
	private static final Map<String, List<String>> collected = new HashMap<String, List<String>>();
	private static final List<JSONObject> orderList = new ArrayList<JSONObject>();
	private static int orderCounter = 10000;

	private ShopServer() {
	}

	public static synchronized void start(String baseUrl) {
		if (server != null) {
			return;
		}
		try {
			load();
			URI uri = new URI(baseUrl);
			int port = uri.getPort() < 0 ? 80 : uri.getPort();
			String path = uri.getPath() == null || uri.getPath().length() == 0 ? "/" : uri.getPath();
			contextPath = path.endsWith("/") ? path : path + "/";
			HttpServer s = HttpServer.create(new InetSocketAddress(uri.getHost(), port), 0);
			s.createContext("/", new HttpHandler() {
				@Override
				public void handle(HttpExchange exchange) throws IOException {
					serve(exchange);
				}
			});
			s.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "ShopServer");
					t.setDaemon(true);
					return t;
				}
			}));
			s.start();
			server = s;
		} catch (Exception e) {
			throw new IllegalStateException("ShopServer cannot start on " + baseUrl + ": " + e, e);
		}
	}

	public static synchronized List<String> cart(String userid) {
		List<String> l = carts.get(userid);
		return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
	}

	public static synchronized List<String> collections(String userid) {
		List<String> l = collected.get(userid);
		return l == null ? new ArrayList<String>() : new ArrayList<String>(l);
	}

	public static synchronized List<JSONObject> orders() {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject o : orderList) {
			try {
				result.add(new JSONObject(o.toString()));
			} catch (JSONException e) {
				result.add(o);
			}
		}
		return result;
	}

	private static void load() throws IOException, JSONException {
		byte[] bytes = Files.readAllBytes(new File(DATA_FILE).toPath());
		data = new JSONObject(new String(bytes, StandardCharsets.UTF_8));
		goods.clear();
		stores.clear();
		users.clear();
		index(data.getJSONArray("goods"), goods);
		index(data.getJSONArray("stores"), stores);
		index(data.getJSONArray("users"), users);
	}

	private static void index(JSONArray array, Map<String, JSONObject> into) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			into.put(o.getString("id"), o);
		}
	}

	private static void serve(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			String rel = path.startsWith(contextPath) ? path.substring(contextPath.length()) : null;
			Map<String, String> params = new HashMap<String, String>();
			parse(exchange.getRequestURI().getRawQuery(), params);
			if (rel != null && rel.startsWith("img/") && rel.endsWith(".png")) {
				send(exchange, 200, "image/png", image(rel));
				return;
			}
			String answer = rel == null ? null : answer(rel, params, base(exchange));
			if (answer == null) {
				exchange.sendResponseHeaders(404, -1);
				return;
			}
			// org.json writes "/" as "\/"; both are valid JSON, the plain form is easier to read
			answer = answer.replace("\\/", "/");
			send(exchange, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
			send(exchange, 500, "text/plain; charset=utf-8", msg);
		} finally {
			exchange.close();
		}
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	private static String base(HttpExchange exchange) {
		String host = exchange.getRequestHeaders().getFirst("Host");
		if (host == null || host.trim().length() == 0) {
			InetSocketAddress a = exchange.getLocalAddress();
			host = a.getHostString() + ":" + a.getPort();
		}
		return "http://" + host.trim() + contextPath;
	}

	private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
		if (query == null || query.length() == 0) {
			return;
		}
		for (String pair : query.split("&")) {
			if (pair.length() == 0) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
		}
	}

	private static byte[] image(String rel) throws IOException {
		int rgb = 0xFF000000 | (rel.hashCode() & 0xFFFFFF);
		BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 48; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	// the answer for a request, or null for 404
	private static synchronized String answer(String rel, Map<String, String> p, String base) throws JSONException {
		if (rel.equals("api/config")) {
			return fill(data.getJSONObject("config"), base).toString();
		}
		if (rel.equals("api/page")) {
			JSONObject page = data.getJSONObject("pages").optJSONObject(get(p, "id"));
			return page == null ? "[]" : fill(page, base).toString();
		}
		if (rel.endsWith("GetPageList")) {
			return pageList(p, base).toString();
		}
		if (rel.contains("get_good_info")) {
			JSONObject g = goodsFor(get(p, "id"), get(p, "userid"), base);
			return g != null ? g.toString() : msg("0", "该商品不存在").toString();
		}
		if (rel.equals("mall/goods")) {
			JSONObject g = goodsFor(get(p, "id"), get(p, "userid"), base);
			JSONObject o = new JSONObject();
			o.put("status", g != null ? "1" : "0");
			o.put("message", g != null ? g : msg("0", "该商品不存在"));
			return o.toString();
		}
		if (rel.equals("mall/addcart")) {
			return addCart(get(p, "userid"), get(p, "goodsid"), get(p, "sp")).toString();
		}
		if (rel.equals("mall/collect")) {
			return collect(get(p, "userid"), get(p, "goodsid")).toString();
		}
		if (rel.equals("mall/login")) {
			return login(get(p, "name"), get(p, "password")).toString();
		}
		if (rel.equals("mall/address")) {
			JSONObject a = data.getJSONObject("addresses").optJSONObject(get(p, "userid"));
			JSONObject o = a == null ? new JSONObject() : new JSONObject(a.toString());
			o.put("msg", a == null ? "0" : "1");
			return o.toString();
		}
		if (rel.equals("mall/delivery")) {
			return delivery(get(p, "ids"), get(p, "count")).toString();
		}
		if (rel.equals("mall/order")) {
			return order(p).toString();
		}
		return null;
	}

	private static String get(Map<String, String> p, String key) {
		String v = p.get(key);
		return v == null ? "" : v.trim();
	}

	private static JSONObject msg(String code, String text) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("msg", code);
		o.put("msgbox", text);
		return o;
	}

	// a copy of a data value with "{base}" replaced in all strings
	private static Object fill(Object value, String base) throws JSONException {
		if (value instanceof String) {
			return ((String) value).replace("{base}", base);
		}
		if (value instanceof JSONObject) {
			JSONObject src = (JSONObject) value;
			JSONObject o = new JSONObject();
			Iterator<String> keys = src.keys();
			while (keys.hasNext()) {
				String k = keys.next();
				o.put(k, fill(src.get(k), base));
			}
			return o;
		}
		if (value instanceof JSONArray) {
			JSONArray src = (JSONArray) value;
			JSONArray a = new JSONArray();
			for (int i = 0; i < src.length(); i++) {
				a.put(fill(src.get(i), base));
			}
			return a;
		}
		return value;
	}

	private static int number(String s, int dflt) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return dflt;
		}
	}

	private static JSONArray pageList(Map<String, String> p, String base) throws JSONException {
		JSONArray result = new JSONArray();
		JSONArray ids = data.getJSONObject("lists").optJSONArray(get(p, "classid"));
		if (ids == null) {
			return result;
		}
		int size = number(get(p, "size"), 10);
		if (size <= 0) {
			size = 10;
		}
		int page = number(get(p, "page"), 1);
		int from = (page <= 1 ? 0 : page - 1) * size;
		for (int i = from; i < ids.length() && i < from + size; i++) {
			JSONObject g = goods.get(ids.getString(i));
			if (g == null) {
				continue;
			}
			JSONArray imgs = g.optJSONArray("imgUrl");
			JSONObject e = new JSONObject();
			e.put("Pageid", "21");
			e.put("Targerid", "21");
			e.put("Data", g.getString("id"));
			e.put("Title", g.optString("title"));
			e.put("Image", imgs != null && imgs.length() > 0 ? fill(imgs.getString(0), base) : "");
			e.put("Price", g.optString("price"));
			result.put(e);
		}
		return result;
	}

	private static JSONObject goodsFor(String id, String userid, String base) throws JSONException {
		JSONObject g = goods.get(id);
		if (g == null) {
			return null;
		}
		JSONObject o = (JSONObject) fill(g, base);
		List<String> c = collected.get(userid);
		o.put("is_col", c != null && c.contains(id) ? "1" : "0");
		return o;
	}

	// the answer for a user or goods that isn't known, or null
	private static JSONObject refuse(String userid, String goodsid) throws JSONException {
		if (!users.containsKey(userid)) {
			return msg("0", "请先登录");
		}
		return goods.containsKey(goodsid) ? null : msg("0", "该商品不存在");
	}

	private static List<String> listOf(Map<String, List<String>> lists, String userid) {
		List<String> l = lists.get(userid);
		if (l == null) {
			l = new ArrayList<String>();
			lists.put(userid, l);
		}
		return l;
	}

	private static JSONObject addCart(String userid, String goodsid, String sp) throws JSONException {
		JSONObject refused = refuse(userid, goodsid);
		if (refused != null) {
			return refused;
		}
		List<String> l = listOf(carts, userid);
		l.add(goodsid + "|" + sp);
		return msg("1", "已加入购物车，购物车中共有" + l.size() + "件商品");
	}

	private static JSONObject collect(String userid, String goodsid) throws JSONException {
		JSONObject refused = refuse(userid, goodsid);
		if (refused != null) {
			return refused;
		}
		List<String> l = listOf(collected, userid);
		if (l.contains(goodsid)) {
			return msg("2", "已经收藏过了");
		}
		l.add(goodsid);
		return msg("1", "收藏成功");
	}

	private static JSONObject login(String name, String password) throws JSONException {
		for (JSONObject u : users.values()) {
			if (u.getString("name").equals(name) && u.getString("password").equals(password)) {
				JSONObject o = msg("1", "登录成功");
				o.put("id", u.getString("id"));
				o.put("name", u.getString("name"));
				return o;
			}
		}
		return msg("0", "用户名或密码错误");
	}

	private static List<String> split(String s) {
		List<String> l = new ArrayList<String>();
		if (s.length() == 0) {
			return l;
		}
		for (String part : s.split(",", -1)) {
			l.add(part.trim());
		}
		return l;
	}

	private static JSONArray delivery(String ids, String count) throws JSONException {
		List<String> idList = split(ids);
		List<String> countList = split(count);
		Map<String, Integer> items = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < idList.size(); i++) {
			JSONObject g = goods.get(idList.get(i));
			if (g == null || !stores.containsKey(g.optString("storeid"))) {
				continue;
			}
			int n = i < countList.size() ? number(countList.get(i), 1) : 1;
			String store = g.optString("storeid");
			Integer had = items.get(store);
			items.put(store, (had == null ? 0 : had.intValue()) + n);
		}
		JSONArray result = new JSONArray();
		for (Map.Entry<String, Integer> e : items.entrySet()) {
			JSONObject store = stores.get(e.getKey());
			JSONArray ship = store.getJSONArray("ship");
			JSONArray infos = new JSONArray();
			for (int i = 0; i < ship.length(); i++) {
				JSONObject s = ship.getJSONObject(i);
				double fee = Double.parseDouble(s.getString("fee"));
				double extra = Double.parseDouble(s.getString("extra"));
				JSONObject info = new JSONObject();
				info.put("shipmethod", s.getString("method"));
				info.put("freight", String.format(Locale.US, "%.2f", fee + extra * (e.getValue().intValue() - 1)));
				infos.put(info);
			}
			JSONObject o = new JSONObject();
			o.put("shopid", store.getString("id"));
			o.put("shopname", store.getString("name"));
			o.put("freightinfos", infos);
			result.put(o);
		}
		return result;
	}

	private static boolean hasMethod(JSONObject store, String method) throws JSONException {
		JSONArray ship = store.getJSONArray("ship");
		for (int i = 0; i < ship.length(); i++) {
			if (ship.getJSONObject(i).getString("method").equals(method)) {
				return true;
			}
		}
		return false;
	}

	private static JSONObject order(Map<String, String> p) throws JSONException {
		JSONObject o = new JSONObject();
		if (!users.containsKey(get(p, "userid"))) {
			return o.put("msg", 0).put("msgbox", "用户不存在");
		}
		if (get(p, "name").length() == 0 || get(p, "mobile").length() == 0
				|| get(p, "address").length() == 0 || get(p, "areaid").length() == 0) {
			return o.put("msg", 0).put("msgbox", "收货地址不完整");
		}
		List<String> shops = split(get(p, "shopid"));
		List<String> methods = split(get(p, "shipmethod"));
		boolean ok = shops.size() > 0 && shops.size() == methods.size();
		for (int i = 0; ok && i < shops.size(); i++) {
			JSONObject store = stores.get(shops.get(i));
			ok = store != null && hasMethod(store, methods.get(i));
		}
		if (!ok) {
			return o.put("msg", 0).put("msgbox", "请选择快递方式");
		}
		orderCounter++;
		String orderid = "DD" + orderCounter;
		List<String> keys = new ArrayList<String>(p.keySet());
		Collections.sort(keys);
		JSONObject stored = new JSONObject();
		for (String k : keys) {
			stored.put(k, p.get(k));
		}
		stored.put("orderid", orderid);
		orderList.add(stored);
		return o.put("msg", 1).put("orderid", orderid);
	}
}
