// Stand-in for the game's statistics server (Utils.url_statistics), on 127.0.0.1.
// It keeps each post that it gets and answers a login with the answer it was started with.
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class StatisticsServer {
	private final HttpServer server;
	public final List<Map<String, String>> posts = new CopyOnWriteArrayList<>();

	// loginAnswer: the body of the answer to a login, such as {"sdk":{...},"game":{"gamelog":1}}.
	public StatisticsServer(String loginAnswer) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			Map<String, String> post = PayServer.query(
					new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			posts.add(post);
			PayServer.answer(exchange, "application/json", "login".equals(post.get("type")) ? loginAnswer : "{}");
		});
		server.start();
	}

	// For Utils.url_statistics.
	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/api/sts.php?source=m";
	}

	// The posts of one type (login, gamelog, crash).
	public List<Map<String, String>> posts(String type) {
		List<Map<String, String>> found = new CopyOnWriteArrayList<>();
		for (Map<String, String> post : posts) {
			if (type.equals(post.get("type"))) {
				found.add(post);
			}
		}
		return found;
	}

	public void stop() {
		server.stop(0);
	}
}
