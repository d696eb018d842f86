// Stand-in for the app's backend server and Aliyun OSS/STS (bucket root-1) on one port, JDK HttpServer
package zhm.server;

import java.io.*;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Serves, on one local port, the app's API routes and share pages, an object store reached under
 * /root-1/ or by bare key, and an /sts route, with handle choosing among them by path. API calls
 * and pages run while holding the lock on the current Store, and reset swaps in a freshly seeded
 * Store in a new temp directory.
 */
public class Server {
	static final String API = "/zhuomei/mobile", BUCKET = "root-1";
	static final String CALLBACK = "/app/mobile/oss/ossUploadedCallback";

	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool();
	volatile Store store;
	volatile Api api;
	private final String base;

	private Server(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		base = "http://127.0.0.1:" + http.getAddress().getPort();
		reset();
		http.createContext("/", this::handle);
		http.setExecutor(pool); // 存储 PUT 会回调本服务器，须多线程
		http.start();
	}

	/** 启动服务器，port 为 0 时取空闲端口 */
	public static Server start(int port) throws IOException {
		return new Server(port);
	}

	/** 如 http://127.0.0.1:PORT */
	public String baseUrl() {
		return base;
	}

	/** 重新载入种子数据（测试之间用） */
	public void reset() throws IOException {
		Store s = new Store(Files.createTempDirectory("zhm-server").toFile());
		s.seed(JSON.parseObject(new String(seed(), StandardCharsets.UTF_8)));
		if (store != null)
			delete(store.dir);
		api = new Api(s, base);
		store = s;
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		delete(store.dir);
	}

	public static void main(String[] args) throws IOException {
		Server s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		Runtime.getRuntime().addShutdownHook(new Thread(s::stop)); // Ctrl+C 时删掉临时目录
		System.out.println(s.baseUrl());
	}

	private static byte[] seed() throws IOException {
		try (InputStream in = Server.class.getResourceAsStream("seed.json")) {
			return in.readAllBytes();
		}
	}

	private static void delete(File f) {
		File[] l = f.listFiles();
		if (l != null)
			for (File c : l)
				delete(c);
		f.delete();
	}

	// ---------- 分发 ----------

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/" + BUCKET + "/"))
				storage(ex, path.substring(BUCKET.length() + 2));
			else if (path.startsWith(API + "/admin/news/") || path.equals(API + "/index/videoShare.do")
					|| path.equals("/app/mobile/course/share.do"))
				send(ex, 200, "text/html;charset=UTF-8", page(path, ex).getBytes(StandardCharsets.UTF_8));
			else if (path.startsWith(API + "/") || path.equals(CALLBACK)) {
				Map<String, byte[]> files = new HashMap<>();
				Map<String, String> p = params(ex, files);
				JSONObject r;
				synchronized (store) {
					r = path.equals(CALLBACK) ? api.uploaded(p) : api.call(path.substring(API.length()), p, files);
				}
				if (r == null)
					json(ex, 404, Api.fail("接口不存在"));
				else
					json(ex, 200, r);
			} else if (path.startsWith("/img/"))
				file(ex, new File(store.imgDir, path.substring(5)), "image/" + (path.endsWith(".png") ? "png" : "jpeg"));
			else if (path.equals("/sts"))
				json(ex, 200, Api.o("AccessKeyId", "STS.zhm" + UUID.randomUUID().toString().substring(0, 8),
						"AccessKeySecret", UUID.randomUUID().toString(), "SecurityToken", UUID.randomUUID().toString(),
						"Expiration", Instant.now().plus(1, ChronoUnit.HOURS).truncatedTo(ChronoUnit.SECONDS).toString()));
			else if (path.length() > 1 && (ex.getRequestMethod().equals("PUT") || !path.substring(1).contains("/")))
				storage(ex, path.substring(1)); // 以自定义域名方式访问的存储
			else
				send(ex, 404, "text/plain", "Not Found".getBytes());
		} catch (Exception e) {
			e.printStackTrace();
			json(ex, 500, Api.fail("服务器错误：" + e));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
	}

	private static void json(HttpExchange ex, int code, JSONObject j) throws IOException {
		send(ex, code, "application/json;charset=UTF-8",
				JSON.toJSONString(j, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8));
	}

	private static void file(HttpExchange ex, File f, String type) throws IOException {
		if (!f.isFile()) {
			send(ex, 404, "text/plain", "Not Found".getBytes());
			return;
		}
		byte[] b = Files.readAllBytes(f.toPath());
		ex.getResponseHeaders().set("ETag", etag(b));
		send(ex, 200, type, b);
	}

	// ---------- 参数：表单、multipart ----------

	static Map<String, String> params(HttpExchange ex, Map<String, byte[]> files) throws IOException {
		Map<String, String> p = new LinkedHashMap<>();
		byte[] body = ex.getRequestBody().readAllBytes();
		String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(ct);
		if (ct.startsWith("multipart/") && b.find())
			multipart(body, b.group(1), p, files);
		else
			form(new String(body, StandardCharsets.UTF_8), p);
		return p;
	}

	static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty())
			return;
		for (String kv : s.split("&")) {
			int e = kv.indexOf('=');
			String k = e < 0 ? kv : kv.substring(0, e), v = e < 0 ? "" : kv.substring(e + 1);
			if (!k.isEmpty())
				p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static final Pattern NAME = Pattern.compile("(?i)(?:^|[;\\s])name=\"([^\"]*)\"");
	private static final Pattern FILENAME = Pattern.compile("(?i)filename=\"([^\"]*)\"");

	/** 文件部分进 files，其文件名进 p */
	static void multipart(byte[] body, String boundary, Map<String, String> p, Map<String, byte[]> files) {
		String s = new String(body, StandardCharsets.ISO_8859_1), b = "--" + boundary;
		int pos = s.indexOf(b);
		while (pos >= 0 && !s.startsWith("--", pos + b.length())) {
			int start = s.indexOf("\r\n", pos) + 2, next = s.indexOf("\r\n" + b, start);
			int h = s.indexOf("\r\n\r\n", start);
			if (next < 0 || h < 0 || h > next)
				break;
			String head = s.substring(start, h);
			byte[] data = s.substring(h + 4, next).getBytes(StandardCharsets.ISO_8859_1);
			Matcher n = NAME.matcher(head), f = FILENAME.matcher(head);
			if (n.find()) {
				if (f.find()) {
					files.put(n.group(1), data);
					p.put(n.group(1), new String(f.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
				} else
					p.put(n.group(1), new String(data, StandardCharsets.UTF_8));
			}
			pos = next + 2;
		}
	}

	// ---------- 对象存储 ----------

	private void storage(HttpExchange ex, String key) throws IOException {
		File f = store.object(key);
		ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString().replace("-", "").toUpperCase());
		ex.getResponseHeaders().set("Server", "AliyunOSS");
		// Only PUT and GET are served, and any other method gets 405 MethodNotAllowed, whereas OSS
		// also handles HEAD and DELETE on objects.
		String m = ex.getRequestMethod();
		if (m.equals("PUT")) {
			byte[] b = ex.getRequestBody().readAllBytes();
			Files.write(f.toPath(), b);
			ex.getResponseHeaders().set("ETag", etag(b));
			String cb = ex.getRequestHeaders().getFirst("x-oss-callback");
			if (cb == null) {
				send(ex, 200, "application/octet-stream", new byte[0]);
				return;
			}
			String r = callback(cb, ex.getRequestHeaders().getFirst("x-oss-callback-var"), key, b.length);
			if (r != null)
				send(ex, 200, "application/json", r.getBytes(StandardCharsets.UTF_8));
			else
				send(ex, 203, "application/xml", error("CallbackFailed", "Error status : callback failed.", key));
		} else if (m.equals("GET")) {
			if (f.isFile())
				file(ex, f, key.endsWith(".mp4") ? "video/mp4" : key.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream");
			else
				send(ex, 404, "application/xml", error("NoSuchKey", "The specified key does not exist.", key));
		} else
			send(ex, 405, "application/xml", error("MethodNotAllowed", "The specified method is not allowed.", key));
	}

	private static byte[] error(String code, String msg, String key) {
		return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + msg
				+ "</Message><RequestId>" + UUID.randomUUID() + "</RequestId><HostId>127.0.0.1</HostId><Key>" + esc(key)
				+ "</Key></Error>").getBytes(StandardCharsets.UTF_8);
	}

	static String etag(byte[] b) {
		try {
			StringBuilder s = new StringBuilder("\"");
			for (byte x : MessageDigest.getInstance("MD5").digest(b))
				s.append(String.format("%02X", x));
			return s.append('"').toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** 按 OSS 规则代入回调变量，POST 到 callbackUrl，返回回调应答或 null */
	private String callback(String cbHeader, String varHeader, String key, long size) {
		try {
			JSONObject cb = JSON.parseObject(new String(Base64.getDecoder().decode(cbHeader.trim()), StandardCharsets.UTF_8));
			Map<String, String> vars = new HashMap<>();
			if (varHeader != null)
				JSON.parseObject(new String(Base64.getDecoder().decode(varHeader.trim()), StandardCharsets.UTF_8))
						.forEach((k, v) -> vars.put(k, String.valueOf(v)));
			// Only object and size are taken from the upload, so OSS system variables such as
			// ${bucket}, ${etag} or ${mimeType} turn into empty strings here, while OSS fills them
			// in.
			vars.put("object", key);
			vars.put("size", size + "");
			Matcher m = Pattern.compile("\\$\\{([^}]+)\\}").matcher(cb.getString("callbackBody"));
			StringBuffer body = new StringBuffer();
			while (m.find())
				m.appendReplacement(body, Matcher.quoteReplacement(URLEncoder.encode(vars.getOrDefault(m.group(1), ""), StandardCharsets.UTF_8)));
			m.appendTail(body);
			HttpURLConnection c = (HttpURLConnection) new URL(cb.getString("callbackUrl")).openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setConnectTimeout(5000);
			c.setReadTimeout(15000);
			// The body is always sent as a form, whatever callbackBodyType says, and carries no
			// OSS signature headers, whereas OSS honours a JSON body type and signs its callback
			// requests.
			c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			c.getOutputStream().write(body.toString().getBytes(StandardCharsets.UTF_8));
			if (c.getResponseCode() != 200)
				return null;
			try (InputStream in = c.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// ---------- 网页 ----------

	private String page(String path, HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		form(ex.getRequestURI().getRawQuery(), q);
		int id = Api.i(q, "id");
		String title = "内容不存在", body = "<p>内容不存在</p>";
		synchronized (store) {
			if (path.startsWith(API + "/admin/news/")) {
				for (Store.News n : store.news)
					if (n.id == id) {
						title = n.title;
						body = "<p>" + Store.time(n.created) + "</p><img src=\"/img" + esc(n.imagePath) + "\"/><p>" + esc(n.content) + "</p>";
					}
			} else {
				Store.Video v = store.videos.get(id);
				if (v != null && (v.isCorV == 0) == path.startsWith("/app/")) {
					JSONObject j = api.item(v, 0);
					title = v.name;
					body = v.isCorV == 0 ? "<img src=\"/img" + esc(v.slt) + "\"/><p>" + esc(v.level) + "</p>"
							: "<p>" + esc(j.getString("username")) + " " + j.getString("createtime") + "</p><video controls src=\""
									+ esc(j.getString("video")) + "\"></video>";
				}
			}
		}
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
				+ esc(title) + "</h1>" + body + "</body></html>";
	}

	static String esc(String s) {
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
