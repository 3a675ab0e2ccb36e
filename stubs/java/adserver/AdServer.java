/*
 * Ad-server stand-in (not the real ad service) for cn.ralrinor.adsdk: a small HTTP server on the
 * JDK's com.sun.net.httpserver. It answers what the library sends to api.adserver.example
 * (reg, init, req, shw, evt, wallevt, s/get, s/add, s/sub) and wall.adserver.example (list.do),
 * computing each answer from the request and the inventory file stubs/adserver/inventory.txt, and
 * serves the placeholder images, landing pages and download file that its answers name.
 * Clients reach it as an HTTP proxy (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>), so the
 * library's host names stay. Start: java stubs/java/adserver/AdServer.java <port>
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AdServer {
	static final int UUID_LEN = 16, MD5_LEN = 32, TIME_LEN = 13, RSD_LEN = 10;
	static final String REFUSED = "{\"c\":\"1\"}";

	final File dir;
	final Map<String, String> apps = new HashMap<>(); // appId -> app secret
	final List<String[]> ads = new ArrayList<>(); // ad|id|style|action|target|title|subtitle|stc|key=file,...
	final List<String[]> wall = new ArrayList<>(); // wall|id|name|file|package|points|award flag
	final Map<String, Device> devices = new ConcurrentHashMap<>();
	/** What the clients reported, in order: "reg <uuid>", "init <uuid>", "shw <rsd>", "evt<n> <rsd>", "wallevt<n> <rsd>". */
	public final List<String> events = Collections.synchronizedList(new ArrayList<>());
	private HttpServer server;
	private ExecutorService threads;
	private int issued;

	static class Device {
		final String appId;
		long score;
		final int[] next = new int[4]; // the next ad of each style

		Device(String appId) {
			this.appId = appId;
		}
	}

	public AdServer(File dir) throws IOException {
		this.dir = dir;
		for (String line : Files.readAllLines(new File(dir, "inventory.txt").toPath())) {
			String[] f = line.split("\\|");
			if (f[0].equals("app"))
				apps.put(f[1], f[2]);
			else if (f[0].equals("ad"))
				ads.add(f);
			else if (f[0].equals("wall"))
				wall.add(f);
		}
	}

	/** Starts on the given port (0: a free one) and returns the port. */
	public int start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.setExecutor(threads = Executors.newCachedThreadPool());
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
		threads.shutdown();
	}

	public static void main(String[] args) throws IOException {
		int port = new AdServer(new File("stubs/adserver")).start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("ad-server stand-in on 127.0.0.1:" + port + " (use it as the HTTP proxy)");
	}

	void handle(HttpExchange x) throws IOException {
		URI uri = x.getRequestURI(); // absolute when sent to a proxy
		String path = uri.getPath(), base = "http://" + x.getRequestHeaders().getFirst("Host");
		Map<String, String> p = new HashMap<>();
		if (uri.getRawQuery() != null)
			for (String kv : uri.getRawQuery().split("&")) {
				int i = kv.indexOf('=');
				if (i > 0)
					p.put(kv.substring(0, i), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
			}
		if (path.startsWith("/adapi/m/v2/")) {
			String reply;
			try {
				reply = api(path.substring(12), p, base);
			} catch (RuntimeException e) { // a q= too short to hold its fields
				reply = REFUSED;
			}
			send(x, 200, "application/json; charset=utf-8", reply.getBytes(StandardCharsets.UTF_8));
		} else if (path.equals("/appwall/list.do")) {
			Device d = devices.get(String.valueOf(p.get("uuid")));
			if (d == null || !d.appId.equals(p.get("pid")))
				send(x, 403, "text/plain", "unknown device".getBytes());
			else
				send(x, 200, "text/html; charset=utf-8", wallPage(d, base).getBytes(StandardCharsets.UTF_8));
		} else if (path.startsWith("/page/") && ad(path.substring(6)) != null) {
			String[] a = ad(path.substring(6));
			String page = "<html><head><meta charset=\"utf-8\"><title>" + a[5] + "</title></head><body><h2>" + a[5]
					+ "</h2><p>" + a[6] + "</p><img src=\"" + base + "/f/spot.png\" width=\"100%\"></body></html>";
			send(x, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
		} else if (path.matches("/f/[\\w-]+\\.(png|apk)") && new File(dir, path.substring(3)).isFile()) {
			send(x, 200, path.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive",
					Files.readAllBytes(new File(dir, path.substring(3)).toPath()));
		} else {
			send(x, 404, "text/plain", "not found".getBytes());
		}
	}

	String api(String cmd, Map<String, String> p, String base) {
		if (cmd.equals("reg")) {
			String app = String.valueOf(p.get("p")), sec = apps.get(app);
			if (sec == null || !sign(app + sec + p.get("m")).equals(p.get("e")))
				return REFUSED;
			String uuid = UUID.randomUUID().toString().replace("-", "").substring(0, UUID_LEN);
			devices.put(uuid, new Device(app));
			events.add("reg " + uuid);
			return json("c", "0", "uuid", uuid);
		}
		if (cmd.equals("init")) {
			String uuid = String.valueOf(p.get("u"));
			Device d = devices.get(uuid);
			if (d == null || !sign(uuid + d.appId + apps.get(d.appId) + p.get("m")).equals(p.get("e")))
				return REFUSED;
			events.add("init " + uuid);
			return json("c", "0");
		}
		// q = 0310[event digit]{uuid}{signature}{fields}, the fields packed by their lengths
		String q = String.valueOf(p.get("q"));
		int at = cmd.endsWith("evt") ? 5 : 4;
		String uuid = q.substring(at, at + UUID_LEN), e = q.substring(at + UUID_LEN, at + UUID_LEN + MD5_LEN);
		String rest = q.substring(at + UUID_LEN + MD5_LEN), kind = cmd + q.substring(4, at);
		Device d = devices.get(uuid);
		if (!q.startsWith("0310") || d == null)
			return REFUSED;
		String app = d.appId, sec = apps.get(app);
		if (cmd.equals("req")) { // {appId}{m}{style}{w}S{h}
			String m = rest.substring(app.length(), app.length() + TIME_LEN);
			if (!rest.startsWith(app) || !sign(uuid + app + sec + m).equals(e))
				return REFUSED;
			return adReply(d, uuid, rest.substring(app.length() + TIME_LEN, app.length() + TIME_LEN + 1), base);
		}
		if (cmd.equals("shw") || cmd.equals("evt") || cmd.equals("wallevt")) { // {rsd}{m}[{deviceid}{appId}{channel}]
			int r = cmd.equals("wallevt") ? RSD_LEN : rest.length() - TIME_LEN;
			String rsd = rest.substring(0, r), m = rest.substring(r, r + TIME_LEN);
			if (!sign(uuid + rsd + app + sec + m).equals(e))
				return REFUSED;
			events.add(kind + " " + rsd);
			return json("c", "0");
		}
		if (cmd.startsWith("s/")) { // {m}{appId}[{n}]
			String m = rest.substring(0, TIME_LEN);
			if (!rest.startsWith(app, TIME_LEN) || !sign(uuid + app + sec + m).equals(e))
				return REFUSED;
			long n = cmd.equals("s/get") ? 0 : Long.parseLong(rest.substring(TIME_LEN + app.length()));
			synchronized (d) {
				if (cmd.equals("s/sub") && n > d.score)
					return json("c", "2", "score", "" + d.score);
				d.score += cmd.equals("s/sub") ? -n : n;
				return json("c", "0", "score", "" + d.score);
			}
		}
		return REFUSED;
	}

	/** Picks the device's next ad of the style, in turn, and answers it with a fresh rsd. */
	String adReply(Device d, String uuid, String style, String base) {
		List<String[]> fit = new ArrayList<>();
		for (String[] a : ads)
			if (a[2].equals(style))
				fit.add(a);
		if (fit.isEmpty())
			return json("c", "2");
		String[] a;
		synchronized (d) {
			a = fit.get(d.next[style.charAt(0) - '0']++ % fit.size());
		}
		String target = a[4];
		if (a[3].equals("web") || a[3].equals("scr"))
			target = base + "/page/" + a[1];
		else if (a[3].equals("dow"))
			target = base + "/f/" + a[4];
		else if (a[3].equals("wal"))
			target = base + "/appwall/list.do?uuid=" + uuid + "&pid=" + d.appId;
		List<String> kv = new ArrayList<>(List.of("c", "0", "rsd", rsd(), "st", style, "o", a[3] + ":" + target,
				"t", a[5] + "<p>" + a[6], "stc", a[7]));
		for (String img : a[8].split(",")) {
			String[] k = img.split("=");
			kv.add(k[0]);
			kv.add(base + "/f/" + k[1]);
		}
		return json(kv.toArray(new String[0]));
	}

	/**
	 * The wall list: each download link calls the bridge as AduuJS.installApp(url, packageName, ext,
	 * adId, rsd, points, award flag), ext being the app whose wall it is and rsd a fresh one.
	 */
	String wallPage(Device d, String base) {
		StringBuilder s = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>App wall</title></head><body>");
		s.append("<h2>App wall</h2><p>Score: ").append(d.score).append("</p><ul>");
		for (String[] w : wall) {
			String args = String.join("','", base + "/f/" + w[3], w[4], d.appId, w[1], rsd(), w[5], w[6]);
			s.append("<li><img src=\"").append(base).append("/f/icon.png\" width=\"48\"> ").append(w[2]).append(" (+")
					.append(w[5]).append(") <a href=\"javascript:AduuJS.installApp('").append(args).append("')\">Download</a></li>");
		}
		return s.append("</ul></body></html>").toString();
	}

	String[] ad(String id) {
		for (String[] a : ads)
			if (a[1].equals(id))
				return a;
		return null;
	}

	synchronized String rsd() {
		return String.format("rs%08d", ++issued);
	}

	/** The library's md5: the digest written with its own digit table. */
	static String sign(String s) {
		try {
			char[] digits = "cf9b4a65837dea01".toCharArray();
			StringBuilder r = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes()))
				r.append(digits[b >>> 4 & 0xf]).append(digits[b & 0xf]);
			return r.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static String json(String... kv) {
		StringBuilder s = new StringBuilder("{");
		for (int i = 0; i < kv.length; i += 2)
			s.append(i > 0 ? "," : "").append('"').append(kv[i]).append("\":\"")
					.append(kv[i + 1].replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		return s.append('}').toString();
	}

	static void send(HttpExchange x, int code, String type, byte[] body) throws IOException {
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, body.length);
		try (OutputStream o = x.getResponseBody()) {
			o.write(body);
		}
	}
}
