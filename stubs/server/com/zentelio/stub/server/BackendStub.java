package com.zentelio.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the app's backend servlet: answers bill/ProtocolBill's posts to
 * /a/servlet/ACSClientHttp on 127.0.0.1 in the envelope net/BaseAsyncTask parses, and serves the
 * uploaded files under /a/upload/NAME. Start: {@code new BackendStub().start(0, "stubs/server/data.json")}
 * (0 = a free port; it returns the port), then point the app at it with the system property
 * {@code zentelio.server=http://127.0.0.1:PORT}.
 */
public class BackendStub {
	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
	private final Backend backend = new Backend();
	private HttpServer server;

	/** Loads the data file (may be null) and listens on 127.0.0.1:port; gives the port. */
	public synchronized int start(int port, String dataFile) throws IOException {
		if (dataFile != null) backend.load(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		System.out.println("[server] backend stand-in on " + url());
		return getPort();
	}

	/** Not synchronized: HttpServer.stop waits for the request being handled, which may wait for this object. */
	public void stop() {
		HttpServer s;
		synchronized (this) {
			s = server;
			server = null;
		}
		if (s != null) s.stop(0);
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** http://127.0.0.1:PORT, the value for the system property zentelio.server. */
	public String url() {
		return "http://127.0.0.1:" + getPort();
	}

	/** Adds the lists of a JSON text in the data file's form (for tests). */
	public synchronized void load(String json) {
		backend.load(json);
	}

	/** The last SMS code sent to a number (null if none was sent). */
	public synchronized String lastCode(String mobile) {
		return backend.sent.get(mobile);
	}

	/** The stand-in's live records of a collection, e.g. "users", "posts", "machines". */
	public synchronized List<? extends Map<String, Object>> records(String collection) {
		return backend.col(collection);
	}

	/** Start command: java ... BackendStub [port [dataFile]] (defaults 8123 and stubs/server/data.json). */
	public static void main(String[] args) throws IOException {
		new BackendStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 8123, args.length > 1 ? args[1] : "stubs/server/data.json");
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/a/upload/") || path.startsWith("/upload/")) {
				byte[] data;
				synchronized (this) {
					data = backend.uploads.get(path.substring(path.lastIndexOf('/') + 1));
				}
				String type = URLConnection.guessContentTypeFromName(path);
				send(ex, data == null ? 404 : 200, type == null ? "application/octet-stream" : type, data == null ? new byte[0] : data);
			} else if (path.endsWith("/servlet/ACSClientHttp")) {
				byte[] body = ex.getRequestBody().readAllBytes();
				Map<String, Object> env = new LinkedHashMap<String, Object>();
				env.put("request_code", "1");
				synchronized (this) {
					Store.Req r = request(ex, body);
					String call = r.s("beanName") + "/" + r.s("methodName");
					try {
						env.put("result", backend.call(r.s("beanName"), r.s("methodName"), r));
						env.put("error", "");
						env.put("error_msg", r.said);
						env.put("msg", r.said);
						System.out.println("[server] " + call);
					} catch (RuntimeException e) {
						if (!(e instanceof Store.Fail)) e.printStackTrace();
						env.put("result", "");
						env.put("error", "1");
						env.put("error_msg", e instanceof Store.Fail ? e.getMessage() : "服务器错误");
						System.out.println("[server] " + call + " -> " + env.get("error_msg"));
					}
				}
				send(ex, 200, "application/json; charset=utf-8", GSON.toJson(env).getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
		if (data.length > 0) try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	/** The fields of a form post, a multipart post (files stored as uploads) or a query string. */
	private Store.Req request(HttpExchange ex, byte[] body) {
		Store.Req r = new Store.Req();
		String host = ex.getRequestHeaders().getFirst("Host");
		r.base = "http://" + (host == null ? "127.0.0.1:" + getPort() : host) + "/a";
		form(ex.getRequestURI().getRawQuery(), r.p);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		if (type.startsWith("multipart/") && b.find()) multipart(body, b.group(1), r);
		else form(new String(body, StandardCharsets.UTF_8), r.p);
		return r;
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) return;
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			String k = i < 0 ? kv : kv.substring(0, i), v = i < 0 ? "" : kv.substring(i + 1);
			if (!k.isEmpty()) p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private void multipart(byte[] body, String boundary, Store.Req r) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), gap = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int start = at + delim.length + 2, next = indexOf(body, delim, start), head = indexOf(body, gap, start);
			if (next < 0 || head < 0 || head > next) break;
			String headers = new String(body, start, head - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
			Matcher name = Pattern.compile("(?:^|[;\\s])name=\"([^\"]*)\"").matcher(headers), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				if (file.find()) {
					if (data.length > 0) r.files.put(name.group(1), backend.upload(file.group(1), data));
				} else {
					r.p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
				}
			}
			at = next;
		}
	}

	private static int indexOf(byte[] a, byte[] b, int from) {
		outer:
		for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
			for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
			return i;
		}
		return -1;
	}
}
