package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * STAND-IN SERVER, not the real platform: plays every server the app calls (the medical platform's REST hosts and
 * the hospital system's SOAP service) on this machine. The app reaches it through the JVM's proxy setting
 * (http.proxyHost=127.0.0.1, http.proxyPort=its port): every http:// URL, whatever its host, arrives here as an
 * absolute request URI and is routed on its path alone. Answers are computed from in-memory data seeded from
 * stubs/server/data.json; writes change that data.
 *
 * Run alone: java -cp <test classpath> standin.StandIn [port]
 */
public final class StandIn {

	/** Answers one request: a JsonElement or bean is sent as JSON, a String as it is, a byte[] as a file. */
	public interface Handler {
		Object handle(Request r) throws Exception;
	}

	private static final class Route {
		final String method;
		final Pattern path;
		final Handler handler;

		Route(String method, String path, Handler handler) {
			this.method = method;
			this.path = Pattern.compile(path);
			this.handler = handler;
		}
	}

	public static final Gson GSON = new Gson();
	private static final List<Route> ROUTES = new ArrayList<Route>();
	private static HttpServer server;
	private static JsonObject data;
	private static int ids = 1000;

	private StandIn() {
	}

	/** Starts the server once per JVM on the port of http.proxyPort (default 18089) and seeds its data. */
	public static synchronized int start() throws IOException {
		int port = Integer.parseInt(System.getProperty("http.proxyPort", "18089"));
		if (server == null) {
			reset();
			AccountApi.register();
			UploadApi.register();
			HomeApi.register();
			OrdersApi.register();
			SettingsApi.register();
			SocialApi.register();
			HisApi.register();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
			server.createContext("/", StandIn::serve);
			server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
			server.start();
		}
		return port;
	}

	/** Throws away every write: the data is seeded again from the data file. */
	public static synchronized void reset() throws IOException {
		File file = new File(System.getProperty("standin.data", "stubs/server/data.json"));
		FILES.clear();
		data = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
				.getAsJsonObject();
	}

	/** The bytes of the uploaded files, by file id (their descriptions are in the data's "uploads" list). */
	static final Map<String, byte[]> FILES = new LinkedHashMap<String, byte[]>();

	/** The live data (tests read generated values, such as SMS codes, from it). */
	public static synchronized JsonObject data() {
		return data;
	}

	public static JsonObject section(String name) {
		return data().getAsJsonObject(name);
	}

	public static synchronized String nextId() {
		return String.valueOf(++ids);
	}

	static void get(String path, Handler h) {
		ROUTES.add(new Route("GET", path, h));
	}

	static void post(String path, Handler h) {
		ROUTES.add(new Route("POST", path, h));
	}

	static void any(String path, Handler h) {
		ROUTES.add(new Route(null, path, h));
	}

	/** The envelope every REST answer uses. */
	public static JsonObject ok(String msg, Object payload) {
		JsonObject o = new JsonObject();
		o.addProperty("success", true);
		o.addProperty("msg", msg);
		if (payload != null) {
			o.add("data", payload instanceof JsonElement ? (JsonElement) payload : GSON.toJsonTree(payload));
		}
		return o;
	}

	public static JsonObject fail(String msg) {
		JsonObject o = new JsonObject();
		o.addProperty("success", false);
		o.addProperty("msg", msg);
		return o;
	}

	/** Upload and delete answers: the envelope wrapped in one character on each side, as their callers cut it. */
	public static String wrapped(JsonObject envelope) {
		return "[" + envelope + "]";
	}

	/** Items [from, from+size) of a list. */
	public static JsonArray slice(JsonArray all, int from, int size) {
		JsonArray out = new JsonArray();
		for (int i = Math.max(0, from); i < all.size() && i < from + size; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	/** The first item of a list whose field equals the value, or null. */
	public static JsonObject find(JsonArray list, String field, String value) {
		for (JsonElement e : list) {
			JsonObject o = e.getAsJsonObject();
			if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equals(value)) {
				return o;
			}
		}
		return null;
	}

	public static String str(JsonObject o, String field) {
		return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
	}

	private static void serve(HttpExchange ex) throws IOException {
		byte[] reply;
		int status = 200;
		String type = "application/json; charset=UTF-8";
		try {
			Request r = new Request(ex);
			Object answer = null;
			boolean found = false;
			for (Route route : ROUTES) {
				Matcher m = route.path.matcher(r.path);
				if ((route.method == null || route.method.equals(r.method)) && m.matches()) {
					r.matcher = m;
					synchronized (StandIn.class) {
						answer = route.handler.handle(r);
					}
					found = true;
					break;
				}
			}
			if (!found) {
				System.err.println("standin: no route for " + r.method + " " + ex.getRequestURI());
				status = 404;
				answer = fail("no such service: " + r.path);
			}
			if (answer instanceof byte[]) {
				type = "application/octet-stream";
				reply = (byte[]) answer;
			} else {
				String text = answer instanceof String ? (String) answer
						: answer instanceof JsonElement ? answer.toString() : GSON.toJson(answer);
				if (text.startsWith("<")) {
					type = (text.startsWith("<html") ? "text/html" : "text/xml") + "; charset=UTF-8";
				}
				reply = text.getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			reply = fail("stand-in error: " + e).toString().getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, reply.length);
		OutputStream out = ex.getResponseBody();
		out.write(reply);
		out.close();
	}

	/** One request: its method, decoded path, query, body and the groups of the route that matched it. */
	public static final class Request {
		public final String method;
		public final String path;
		public final Map<String, String> query;
		public final Map<String, String> headers = new LinkedHashMap<String, String>();
		public final byte[] body;
		Matcher matcher;

		Request(HttpExchange ex) throws IOException {
			method = ex.getRequestMethod();
			URI uri = ex.getRequestURI();
			StringBuilder p = new StringBuilder();
			for (String seg : uri.getRawPath().split("/", -1)) {
				if (p.length() > 0 || seg.length() > 0) {
					p.append('/').append(unquote(decode(seg)));
				}
			}
			path = p.toString();
			query = parse(uri.getRawQuery());
			for (String h : ex.getRequestHeaders().keySet()) {
				headers.put(h.toLowerCase(), ex.getRequestHeaders().getFirst(h));
			}
			InputStream in = ex.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			body = buf.toByteArray();
		}

		/** Group i of the path pattern (decoded, '…' quotes taken off). */
		public String group(int i) {
			return matcher.group(i);
		}

		public String q(String name) {
			return query.get(name);
		}

		public String text() {
			return new String(body, StandardCharsets.UTF_8);
		}

		public JsonObject json() {
			return JsonParser.parseString(text()).getAsJsonObject();
		}

		/** A url-encoded body (form or StringEntity), k=v&... */
		public Map<String, String> form() {
			return parse(text());
		}

		/** The text parts and the file parts (name → bytes, file name under name + ".filename") of a multipart body. */
		public Map<String, Object> multipart() {
			Map<String, Object> parts = new LinkedHashMap<String, Object>();
			String type = headers.get("content-type");
			String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
			String all = new String(body, StandardCharsets.ISO_8859_1);
			for (String part : all.split(Pattern.quote(boundary))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1),
						StandardCharsets.UTF_8);
				String content = part.substring(head + 4, part.length() - 2);
				Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
				Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
				if (!name.find()) {
					continue;
				}
				if (file.find()) {
					parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
					parts.put(name.group(1) + ".filename", file.group(1));
				} else {
					parts.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1),
							StandardCharsets.UTF_8));
				}
			}
			return parts;
		}
	}

	static Map<String, String> parse(String raw) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw != null && raw.length() > 0) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				map.put(decodeQuery(eq < 0 ? pair : pair.substring(0, eq)),
						eq < 0 ? "" : decodeQuery(pair.substring(eq + 1)));
			}
		}
		return map;
	}

	static String decode(String s) {
		try {
			return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static String decodeQuery(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	static String unquote(String s) {
		return s.length() >= 2 && s.startsWith("'") && s.endsWith("'") ? s.substring(1, s.length() - 1) : s;
	}

	public static void main(String[] args) throws Exception {
		if (args.length > 0) {
			System.setProperty("http.proxyPort", args[0]);
		}
		System.out.println("stand-in listening on 127.0.0.1:" + start());
	}
}
