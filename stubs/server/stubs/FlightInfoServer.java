// Stand-in for the airport's flight server and the news feed's API, which cannot be had: a small
// HTTP server on 127.0.0.1 that reads a JSON data file {"flights": [...], "tweets": [...]} at each
// request and answers
//   GET /flights.json?date=YYYY-MM-DD: {"departures": [...], "arrivals": [...]}, the file's
//       flights (type, time, flight, airport, status, optional date) of that date, by their type;
//       a flight without a date flies daily;
//   GET /1/statuses/user_timeline.json?screen_name=N: the file's tweets whose user.screen_name is
//       N, in file order;
// and 404 to anything else.
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeJSON;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.json.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FlightInfoServer {
	private final HttpServer server;

	/** Serves the data file on 127.0.0.1 and the given port; 0 takes any free one. */
	public FlightInfoServer(Path data, int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> answer(exchange, data));
		server.start();
	}

	public String getAddress() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private static void answer(HttpExchange exchange, Path data) throws IOException {
		Map<String, String> query = new HashMap<String, String>();
		String rawQuery = exchange.getRequestURI().getRawQuery();
		for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
			String[] parts = pair.split("=", 2);
			query.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8), parts.length < 2 ? "" : URLDecoder.decode(parts[1], StandardCharsets.UTF_8));
		}
		String path = exchange.getRequestURI().getPath();
		String text = null;
		Context cx = Context.enter();
		try {
			Scriptable scope = cx.initStandardObjects();
			Scriptable file = (Scriptable) new JsonParser(cx, scope).parseValue(Files.readString(data));
			Object answer = null;
			if (path.equals("/flights.json") && query.containsKey("date")) {
				Map<String, List<Object>> byType = new HashMap<String, List<Object>>();
				byType.put("departures", new ArrayList<Object>());
				byType.put("arrivals", new ArrayList<Object>());
				for (Object flight : list(file, "flights")) {
					Object date = ScriptableObject.getProperty((Scriptable) flight, "date");
					Object type = ScriptableObject.getProperty((Scriptable) flight, "type");
					if ((date == Scriptable.NOT_FOUND || query.get("date").equals(date)) && byType.containsKey(type)) {
						byType.get(type).add(flight);
					}
				}
				Scriptable flights = cx.newObject(scope);
				for (Map.Entry<String, List<Object>> entry : byType.entrySet()) {
					flights.put(entry.getKey(), flights, cx.newArray(scope, entry.getValue().toArray()));
				}
				answer = flights;
			} else if (path.equals("/1/statuses/user_timeline.json") && query.containsKey("screen_name")) {
				List<Object> timeline = new ArrayList<Object>();
				// Tweets keep file order with no sorting, while Twitter gives the newest first. An
				// unknown name gets an empty array here, where Twitter answers 404.
				for (Object tweet : list(file, "tweets")) {
					Object user = ScriptableObject.getProperty((Scriptable) tweet, "user");
					if (user instanceof Scriptable && query.get("screen_name").equals(ScriptableObject.getProperty((Scriptable) user, "screen_name"))) {
						timeline.add(tweet);
					}
				}
				answer = cx.newArray(scope, timeline.toArray());
			}
			if (answer != null) {
				text = NativeJSON.stringify(cx, scope, answer, null, null).toString();
			}
		} catch (JsonParser.ParseException e) {
			throw new IOException("data file " + data + " is not JSON", e);
		} finally {
			Context.exit();
		}
		if (text == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		byte[] body = text.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	private static List<?> list(Scriptable file, String name) {
		Object value = ScriptableObject.getProperty(file, name);
		return value instanceof List ? (List<?>) value : new ArrayList<Object>();
	}
}
