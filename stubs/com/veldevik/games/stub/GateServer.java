package com.veldevik.games.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game's gate server, which is not part of this source: a small HTTP server on
 * 127.0.0.1 that answers totalPage.php from the request's own gameType and la with the intro,
 * notice, exit and ads pages and isTelAgree, as Veldevik.responseVeldevik reads them. The SDK
 * reaches it after Veldevik.setAppTest(true), with stubs/gate.hosts (-Djdk.net.hosts.file)
 * mapping the test host to this machine.
 */
public final class GateServer {
	/** The port of the SDK's test gate URL. */
	public static final int PORT = 28080;

	private final HttpServer server;

	private GateServer(HttpServer server) {
		this.server = server;
	}

	public static GateServer start() throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
		server.createContext("/totalPage.php", GateServer::totalPage);
		server.start();
		return new GateServer(server);
	}

	public void stop() {
		server.stop(0);
	}

	private static void totalPage(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getRawQuery();
		String page = "?gameType=" + encode(param(query, "gameType")) + "&la=" + encode(param(query, "la"));
		String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
		String body = "{\"intro\":\"" + base + "intro.php" + page + "\","
				+ "\"notice\":\"" + base + "notice.php" + page + "\","
				+ "\"exit\":\"" + base + "exit.php" + page + "\","
				+ "\"ads\":[\"" + base + "ads.php" + page + "&n=1\",\"" + base + "ads.php" + page + "&n=2\"],"
				+ "\"isTelAgree\":0}";
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static String param(String query, String name) throws UnsupportedEncodingException {
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0 && pair.substring(0, eq).equals(name)) {
					return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
				}
			}
		}
		return "";
	}

	private static String encode(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(value, "UTF-8");
	}
}
