// Stand-in for the promo-code licence server (not reachable here): a small HTTP server on this machine that refuses
// every promo code with {"success":0,"message":"Invalid promo code"} and keeps the last query for tests to read.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

public final class PromoCodeServer implements HttpHandler {
	public static final int PORT = 8766;
	public static volatile String lastQuery;
	private static HttpServer server;

	public static synchronized void start() throws IOException {
		if (server == null) {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			server.createContext("/", new PromoCodeServer());
			server.start();
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	public static void main(String[] args) throws IOException {
		start();
		System.out.println("Promo-code server stand-in on http://127.0.0.1:" + PORT + "/");
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		lastQuery = exchange.getRequestURI().getRawQuery();
		byte[] answer = "{\"success\":0,\"message\":\"Invalid promo code\"}".getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, answer.length);
		OutputStream out = exchange.getResponseBody();
		out.write(answer);
		out.close();
	}
}
