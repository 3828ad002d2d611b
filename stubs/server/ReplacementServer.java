/*
 * 替代服务器（replacement server）：代替应用原有的 REST 服务器（Constant.IP 所指，无法获得），
 * 用 JDK 的 com.sun.net.httpserver 与 fastjson 写成，只监听 127.0.0.1。
 * 数据在内存中，启动时由 stubs/server/seed.json 载入；占位图片 *.png 在 IP + "images/<name>.png"。
 * 单独运行：java -cp <classpath> server.ReplacementServer 8080（地址为 http://127.0.0.1:8080/gbf/）。
 * 业务见 Shop。
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ReplacementServer implements HttpHandler {

	private static final String ROOT = "/gbf/";

	private final HttpServer http;
	private final Shop shop;

	private ReplacementServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		shop = new Shop("http://127.0.0.1:" + http.getAddress().getPort() + ROOT);
		http.createContext(ROOT, this);
		http.start();
	}

	/** 在 127.0.0.1 的 port 端口启动（0 = 任一空闲端口） */
	public static ReplacementServer start(int port) {
		try {
			return new ReplacementServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** 服务器地址，如 http://127.0.0.1:8080/gbf/ ，即应用的 Constant.IP */
	public String url() {
		return shop.base;
	}

	public void stop() {
		http.stop(0);
	}

	public static void main(String[] args) {
		ReplacementServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("GBF replacement server: " + server.url());
	}

	@Override
	public void handle(HttpExchange ex) throws IOException {
		Shop.Out out;
		try {
			byte[] body = readAll(ex.getRequestBody());
			String path = ex.getRequestURI().getPath().substring(ROOT.length());
			String type = ex.getRequestHeaders().getFirst("Content-Type");
			Map<String, String> params = new HashMap<String, String>();
			form(ex.getRequestURI().getRawQuery(), params);
			if (path.startsWith("oss/")) {
				// OSS 替身上传的原始文件内容，不是表单
			} else if (type != null && type.startsWith("multipart/form-data")) {
				multipart(body, boundary(type), params);
			} else if (body.length > 0) {
				form(new String(body, StandardCharsets.UTF_8), params);
			}
			out = shop.route(new Shop.Req(ex.getRequestMethod(), path, params, body));
		} catch (Exception e) {
			e.printStackTrace();
			out = Shop.json(false, new com.alibaba.fastjson.JSONArray(), "服务器错误：" + e);
		}
		ex.getResponseHeaders().set("Content-Type", out.type);
		ex.sendResponseHeaders(out.code, out.body.length == 0 ? -1 : out.body.length);
		OutputStream os = ex.getResponseBody();
		os.write(out.body);
		os.close();
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		for (int n; (n = in.read(buf)) > 0;) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}

	/** a=1&b=2 形式（查询串或 x-www-form-urlencoded） */
	private static void form(String text, Map<String, String> params) throws IOException {
		if (text == null) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			}
		}
	}

	private static String boundary(String type) {
		Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
		return m.find() ? m.group(1) : "";
	}

	/** multipart/form-data：文字段放入 params，文件段存起来，params 里放它的地址 */
	private void multipart(byte[] body, String boundary, Map<String, String> params) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int i = indexOf(body, delim, 0);
		while (i >= 0 && i + delim.length + 2 <= body.length && body[i + delim.length] != '-') {
			int start = i + delim.length + 2;
			int next = indexOf(body, delim, start);
			int headEnd = indexOf(body, blank, start);
			if (next < 0 || headEnd < 0 || headEnd > next) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
			String name = attr(head, "name");
			String file = attr(head, "filename");
			if (name != null) {
				params.put(name, file == null ? new String(data, StandardCharsets.UTF_8) : shop.upload(data, file));
			}
			i = next;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}
}
