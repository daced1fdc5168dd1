// A stand-in for the Google Calendar API's events insert (POST calendar/v3/calendars/{calendarId}/events),
// served on 127.0.0.1; point the app's client at it with the system property calendar.rootUrl.
package calendarapi;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Keeps each inserted event, by calendar, and answers with it as the API does, with its kind, a
 * new id, status and htmlLink. A request whose Bearer token is missing, empty or expired gets the
 * API's 401 error; any other path gets 404.
 */
public class CalendarApiServer {

	private static final Pattern EVENTS = Pattern.compile("/calendar/v3/calendars/([^/]+)/events");

	private final HttpServer server;
	private final Map<String, List<String>> events = new HashMap<String, List<String>>();
	private final Set<String> expiredTokens = new HashSet<String>();

	private CalendarApiServer(HttpServer server) {
		this.server = server;
	}

	/**
	 * Starts the server on the given port of 127.0.0.1; 0 picks any free port.
	 */
	public static CalendarApiServer start(int port) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
		final CalendarApiServer api = new CalendarApiServer(http);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				try {
					api.handle(exchange);
				} finally {
					exchange.close();
				}
			}
		});
		http.start();
		return api;
	}

	public String getRootUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The JSON bodies of the events inserted into the calendar, in arrival order.
	 */
	public synchronized List<String> insertedEvents(String calendarId) {
		List<String> list = events.get(calendarId);
		return list == null ? new ArrayList<String>() : new ArrayList<String>(list);
	}

	/**
	 * From now on a request with this token gets 401, as with a token that has expired.
	 */
	public synchronized void expireToken(String token) {
		expiredTokens.add(token);
	}

	private void handle(HttpExchange exchange) throws IOException {
		Matcher m = EVENTS.matcher(exchange.getRequestURI().getPath());
		// Only POST is served on the events path. The Calendar API also answers GET there with the
		// calendar's events, which gets 404 here.
		if (!"POST".equals(exchange.getRequestMethod()) || !m.matches()) {
			sendError(exchange, 404, "Not Found", "NOT_FOUND");
			return;
		}
		String auth = exchange.getRequestHeaders().getFirst("Authorization");
		String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
		synchronized (this) {
			// Any non-empty token not marked expired is accepted here. The API rejects tokens it
			// did not issue with 401.
			if (token.isEmpty() || expiredTokens.contains(token)) {
				sendError(exchange, 401, "Invalid Credentials", "UNAUTHENTICATED");
				return;
			}
		}
		InputStream in = exchange.getRequestBody();
		if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
			in = new GZIPInputStream(in);
		}
		String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		// Any calendar id and any JSON object are stored here. The API answers 404 for an unknown
		// calendar and 400 for an event lacking start or end.
		JsonObject event = JsonParser.parseString(body).getAsJsonObject();
		synchronized (this) {
			List<String> list = events.get(m.group(1));
			if (list == null) {
				list = new ArrayList<String>();
				events.put(m.group(1), list);
			}
			list.add(body);
		}
		String id = UUID.randomUUID().toString().replace("-", "");
		event.addProperty("kind", "calendar#event");
		event.addProperty("id", id);
		event.addProperty("status", "confirmed");
		event.addProperty("htmlLink", getRootUrl() + "calendar/event?eid=" + id);
		send(exchange, 200, event.toString());
	}

	private static void sendError(HttpExchange exchange, int code, String message, String status)
			throws IOException {
		JsonObject error = new JsonObject();
		error.addProperty("code", code);
		error.addProperty("message", message);
		error.addProperty("status", status);
		JsonObject json = new JsonObject();
		json.add("error", error);
		send(exchange, code, json.toString());
	}

	private static void send(HttpExchange exchange, int code, String json) throws IOException {
		byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
