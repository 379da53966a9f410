// Stand-in for the game's pay server (Utils.url_pay_order, Utils.url_pay_status), on 127.0.0.1.
// It keeps each order; every order stays unpaid: only a test's own code may call setPaid.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.json.JSONObject;

public class PayServer {
	private final HttpServer server;
	private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
	private int lastOrder = 0;

	public PayServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/order", this::order);
		server.createContext("/status/", this::status);
		server.createContext("/page/", exchange -> answer(exchange, "text/html",
				"<html><body>Order " + exchange.getRequestURI().getPath().substring(6) + "</body></html>"));
		server.start();
	}

	// For Utils.url_pay_order and Utils.url_pay_status.
	public String orderUrl() {
		return base() + "/order";
	}

	public String statusUrl() {
		return base() + "/status/";
	}

	public void setPaid(String orderId) {
		orders.put(orderId, true);
	}

	public String lastOrderId() {
		return String.valueOf(lastOrder);
	}

	public void stop() {
		server.stop(0);
	}

	private String base() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private synchronized void order(HttpExchange exchange) throws IOException {
		Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
		Map<String, String> reply = new HashMap<>();
		reply.put("code", "0");
		reply.put("message", "The order has no amount or subject.");
		if (!query.getOrDefault("amount", "").isEmpty() && !query.getOrDefault("subject", "").isEmpty()) {
			String orderId = String.valueOf(++lastOrder);
			orders.put(orderId, false);
			reply.put("code", "1");
			reply.put("message", "Order " + orderId + ": " + query.get("subject") + ", " + query.get("amount"));
			reply.put("orderId", orderId);
			reply.put("url", base() + "/page/" + orderId);
		}
		answer(exchange, "application/json", new JSONObject(reply).toString());
	}

	private void status(HttpExchange exchange) throws IOException {
		String orderId = exchange.getRequestURI().getPath().substring("/status/".length());
		Boolean paid = orders.get(orderId);
		Map<String, String> reply = new HashMap<>();
		reply.put("message", paid == null ? "No such order." : "Order " + orderId);
		reply.put("result", paid == null ? "failed" : paid ? "success" : "unpaid");
		answer(exchange, "application/json", new JSONObject(reply).toString());
	}

	static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				String[] nameValue = pair.split("=", 2);
				query.put(URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8),
						nameValue.length > 1 ? URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8) : "");
			}
		}
		return query;
	}

	static void answer(HttpExchange exchange, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
