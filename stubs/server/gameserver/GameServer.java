/*
 * Stand-in for the game's server (app.host.example:9448 and app.activity-portal.example:9448),
 * which is not rebuilt here. It listens on 127.0.0.1:9448 and answers from game-server.properties:
 * the switches (control.php), the activity flags (huoDong.php), the portal page, and the three
 * prize exchanges with their rules: each player (IMSI) gets an activity's prize once and "0"
 * after; an award code is valid once, then used; any other code is unknown.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class GameServer implements HttpHandler {
	public final Properties data = new Properties();
	private final Set<String> prizesGiven = new HashSet<String>();
	private final Set<String> codesUsed = new HashSet<String>();
	private HttpServer server;

	public static GameServer start() throws IOException {
		GameServer game = new GameServer();
		try (InputStream in = new FileInputStream("stubs/server/game-server.properties")) {
			game.data.load(new InputStreamReader(in, StandardCharsets.UTF_8));
		}
		game.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 9448), 0);
		game.server.createContext("/", game);
		game.server.start();
		return game;
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String path = exchange.getRequestURI().getPath();
		String reply;
		try {
			reply = answer(path, form);
		} catch (JSONException e) {
			throw new IOException(e);
		}
		byte[] body = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(reply == null ? 404 : 200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private synchronized String answer(String path, Map<String, String> form) throws JSONException {
		String imsi = form.get("imsi");
		switch (path) {
		case "/doulongAct/control.php":
			JSONObject switches = new JSONObject();
			for (String name : new String[] { "g1", "v1", "k1", "d1", "d2", "d3", "c1", "h1", "j1" }) {
				switches.put(name, Integer.parseInt(data.getProperty(name, "0")));
			}
			return switches.toString();
		case "/doulongAct/huoDong.php":
			return data.getProperty("huoDong", "0,0");
		case "/allAct/index.php":
			return "<html><body><a href=\"exchange://1\">砸金蛋</a> <a href=\"exchange://2\">兑换码</a>"
					+ " <a href=\"exchange://4\">转盘</a></body></html>";
		case "/doulongAct/eggs/isExchange.php":
		case "/doulongAct/award/isExchange.php":
			String prize = data.getProperty("prize." + form.get("aid"));
			return prize != null && prizesGiven.add(path + " " + imsi) ? prize : "0";
		case "/doulongAct/Exchange/isExchange.php":
			String code = form.get("awardCode");
			String items = data.getProperty("award." + code);
			JSONObject result = new JSONObject();
			if (items == null) {
				result.put("status", -1);
			} else if (!codesUsed.add(code)) {
				result.put("status", 0);
			} else {
				result.put("status", 1).put("typeAndNumber", items).put("note", data.getProperty("note." + code, ""));
			}
			return result.toString();
		default:
			return null;
		}
	}

	private static Map<String, String> form(String body) {
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return form;
	}
}
