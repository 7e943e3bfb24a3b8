// A stand-in for the SDK's payment server, for tests and local runs. Start it from the repo root:
//   java stubs/server/PayServer.java [port]
// It serves /auth, /order and /pay on 127.0.0.1 (port 18765 by default).

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayServer {

	private static final Path DATA = Path.of("stubs/server/auth-data.json");

	private static final Pattern FLAT_OBJECT = Pattern.compile("\\{[^{}]*\\}");

	private static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<String, Map<String, String>>();

	private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

	private static PrivateKey key;

	private static int port;

	public static void main(String[] args) throws Exception {
		port = args.length > 0 ? Integer.parseInt(args[0]) : 18765;
		byte[] der = Base64.getDecoder().decode(Files.readString(Path.of("stubs/server/private-key.txt")).trim());
		key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/auth", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				auth(ex);
			}
		});
		server.createContext("/order", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				order(ex);
			}
		});
		server.createContext("/pay", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				pay(ex);
			}
		});
		server.start();
		System.out.println("PayServer listening on http://127.0.0.1:" + port);
	}

	/**
	 * The data file, signed over the same source the client's lib.t.c.a builds.
	 */
	private static void auth(HttpExchange ex) throws IOException {
		String data = Files.readString(DATA);
		Map<String, String> signed = new TreeMap<String, String>();
		signed.put("status", "ok");
		signed.put("secure_mode", "RSA");
		signed.put("rsp_data", data);
		StringBuilder source = new StringBuilder();
		for (Map.Entry<String, String> entry : signed.entrySet()) {
			source.append(source.length() > 0 ? "&" : "").append(entry.getKey()).append('=').append(entry.getValue());
		}
		String sign;
		try {
			Signature signer = Signature.getInstance("SHA256withRSA");
			signer.initSign(key);
			signer.update(source.toString().getBytes(StandardCharsets.UTF_8));
			sign = Base64.getEncoder().encodeToString(signer.sign());
		} catch (Exception e) {
			throw new IOException(e);
		}
		send(ex, 200, "application/json", "{\"status\":\"ok\",\"secure_mode\":\"RSA\",\"rsp_data\":" + quote(data) + ",\"sign\":\"" + sign + "\"}");
	}

	private static void order(HttpExchange ex) throws IOException {
		if (!ex.getRequestMethod().equals("POST")) {
			send(ex, 405, "text/plain", "POST only\n");
			return;
		}
		Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String payType = form.getOrDefault("pay_type", "");
		String entry = payType.matches("[1-4]01") ? payTypeEntry(Files.readString(DATA), payType.substring(0, 1)) : null;
		if (entry == null) {
			send(ex, 200, "application/json", "{\"status\":\"fail\",\"error_code\":\"1001\",\"error_msg\":\"Pay type not available.\"}");
			return;
		}
		try {
			BigDecimal price = new BigDecimal(form.getOrDefault("price", ""));
			String min = field(entry, "min_value");
			String max = field(entry, "max_value");
			if ((min != null && price.compareTo(new BigDecimal(min)) < 0) || (max != null && price.compareTo(new BigDecimal(max)) > 0)) {
				throw new NumberFormatException("out of range");
			}
		} catch (NumberFormatException e) {
			send(ex, 200, "application/json", "{\"status\":\"fail\",\"error_code\":\"1002\",\"error_msg\":\"Price invalid or out of range.\"}");
			return;
		}
		String tradeId = String.valueOf(lastId.incrementAndGet());
		orders.put(tradeId, form);
		StringBuilder body = new StringBuilder("{\"status\":\"ok\",\"rsp_data\":{\"trade_id\":\"" + tradeId + "\",\"order_time\":\""
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "\"");
		if (payType.equals("101")) {
			body.append(",\"sms_port\":\"10658800\",\"sms_cmd\":\"BP").append(tradeId).append('"');
		} else {
			body.append(",\"pay_url\":\"http://127.0.0.1:").append(port).append("/pay?trade_id=").append(tradeId).append('"');
		}
		send(ex, 200, "application/json", body.append("}}").toString());
	}

	private static void pay(HttpExchange ex) throws IOException {
		String query = ex.getRequestURI().getRawQuery();
		Map<String, String> order = orders.get(form(query == null ? "" : query).getOrDefault("trade_id", ""));
		if (order == null) {
			send(ex, 404, "text/plain", "Unknown order\n");
			return;
		}
		send(ex, 200, "text/plain", "Order for " + order.getOrDefault("prd_name", "") + " (" + order.getOrDefault("prd_id", "") + "), "
				+ order.getOrDefault("price", "") + " " + order.getOrDefault("currency_id", "") + ", pay type " + order.get("pay_type") + "\n");
	}

	/**
	 * The flat object of pay_type_info whose id is id, or null.
	 */
	private static String payTypeEntry(String data, String id) {
		int from = data.indexOf("\"pay_type_info\"");
		if (from < 0) {
			return null;
		}
		from = data.indexOf('[', from) + 1;
		Matcher m = FLAT_OBJECT.matcher(data);
		// Objects follow one another in the array, separated only by commas and blanks.
		while (from > 0 && m.find(from) && data.substring(from, m.start()).trim().matches(",?")) {
			if (m.group().matches("(?s).*\"id\"\\s*:\\s*\"?" + id + "\\b.*")) {
				return m.group();
			}
			from = m.end();
		}
		return null;
	}

	/**
	 * The value of name in a flat object, quoted or not, or null.
	 */
	private static String field(String object, String name) {
		Matcher m = Pattern.compile("\"" + name + "\"\\s*:\\s*\"?([^\",}\\s]*)").matcher(object);
		return m.find() ? m.group(1) : null;
	}

	private static Map<String, String> form(String text) {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv[0].length() > 0) {
				fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return fields;
	}

	/**
	 * text as a JSON string literal.
	 */
	private static String quote(String text) {
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : text.toCharArray()) {
			switch (ch) {
			case '"':
				sb.append("\\\"");
				break;
			case '\\':
				sb.append("\\\\");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (ch < 0x20) {
					sb.append(String.format("\\u%04x", (int) ch));
				} else {
					sb.append(ch);
				}
			}
		}
		return sb.append('"').toString();
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		ex.sendResponseHeaders(code, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
