package de.quanenor.FlightTable;

import android.app.Dialog;

import com.sun.net.httpserver.HttpServer;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.appcelerator.titanium.TiProxy;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import stubs.FlightInfoServer;

/** Starts the app as Android does, against the stand-in server, and reads what its windows show. */
final class AppDriver {
	private AppDriver() {
	}

	/**
	 * This is read in the default time zone, as the app's Date reads the local day, so both agree
	 * on today.
	 */
	static final String TODAY = LocalDate.now().toString();

	/** How to stop each server started since the last stopServers. */
	private static final List<Runnable> RUNNING = new ArrayList<Runnable>();

	static void stopServers() {
		for (Runnable stop : RUNNING) {
			stop.run();
		}
		// The list is cleared so a later call does not stop the same servers again.
		RUNNING.clear();
	}

	/** Serves data from a new file and points the app's requests at it. */
	static FlightInfoServer serve(String data) throws IOException {
		Path file = Files.createTempFile("flightinfo", ".json");
		Files.writeString(file, data);
		return serve(file);
	}

	static FlightInfoServer serve(Path file) throws IOException {
		FlightInfoServer server = new FlightInfoServer(file, 0);
		RUNNING.add(server::stop);
		// Each call replaces the host, so only the latest server answers the app's requests.
		System.setProperty("ti.network.host", server.getAddress());
		return server;
	}

	static DrsAirportActivity launch() {
		return Robolectric.buildActivity(DrsAirportActivity.class).setup().get();
	}

	/** The value of a dotted name, such as FlightTableApp.State.date, in the app's scope; text as a String. */
	static Object global(DrsAirportActivity activity, String name) {
		Object value = activity.getTiContext().getScope();
		for (String part : name.split("\\.")) {
			// Each part is read from the value before it. A missing part gives Rhino's NOT_FOUND
			// tag, and the next step's cast then fails.
			value = ScriptableObject.getProperty((Scriptable) value, part);
		}
		// Rhino text may be a CharSequence other than String, which would not equal a String in
		// assertEquals.
		return value instanceof CharSequence ? value.toString() : value;
	}

	/** Calls a script function of obj, as the host does for a user, and gives its result; text as a String. */
	static Object call(Scriptable obj, String function, Object... args) {
		Object value = TiModule.callFunction(ScriptableObject.getProperty(obj, function), obj, args);
		return value instanceof CharSequence ? value.toString() : value;
	}

	static TiProxy view(DrsAirportActivity activity, String name) {
		return (TiProxy) global(activity, name);
	}

	/** The texts of a view and its children in order; a table gives one line per row. */
	static List<String> texts(TiProxy view) {
		List<String> texts = new ArrayList<String>();
		for (String property : new String[] { "text", "title" }) {
			// A tab's title is left out here because describe prints it on its own "--" line.
			if (view.has(property, view) && !view.getType().equals("Tab")) {
				texts.add(String.valueOf(view.get(property, view)));
			}
		}
		for (TiProxy child : view.getChildren()) {
			texts.addAll(texts(child));
		}
		for (TiProxy row : rows(view)) {
			// A row's line joins its label texts, as in "07:00 | AB 1 | Rom".
			texts.add(String.join(" | ", texts(row)));
		}
		return texts;
	}

	/** The rows of a table view. */
	static List<TiProxy> rows(TiProxy table) {
		List<TiProxy> rows = new ArrayList<TiProxy>();
		if (table.getType().equals("TableView")) {
			for (Object row : (List<?>) table.get("data", table)) {
				rows.add((TiProxy) row);
			}
		}
		return rows;
	}

	/** The rows of the table in a window, as lines of their texts. */
	static List<String> tableRows(TiProxy window) {
		List<String> lines = new ArrayList<String>();
		for (TiProxy child : window.getChildren()) {
			for (TiProxy row : rows(child)) {
				lines.add(String.join(" | ", texts(row)));
			}
		}
		return lines;
	}

	/** What the open windows show, the top one last; a tab group shows each tab's window. */
	static String describe(TiContext context) {
		List<Object> tabWindows = new ArrayList<Object>();
		for (TiProxy window : context.getOpenWindows()) {
			// Windows held by tabs are noted first, so each is printed once under its tab and not
			// as a window of its own.
			for (TiProxy tab : window.getType().equals("TabGroup") ? window.getChildren() : new ArrayList<TiProxy>()) {
				tabWindows.add(tab.get("window", tab));
			}
		}
		StringBuilder out = new StringBuilder();
		for (TiProxy window : context.getOpenWindows()) {
			if (tabWindows.contains(window)) {
				continue;
			}
			out.append("== ").append(window.getType()).append('\n');
			for (TiProxy tab : window.getType().equals("TabGroup") ? window.getChildren() : List.of(window)) {
				TiProxy shown = tab;
				if (tab.getType().equals("Tab")) {
					out.append("-- ").append(tab.get("title", tab)).append('\n');
					shown = (TiProxy) tab.get("window", tab);
				}
				for (String text : texts(shown)) {
					// Line breaks become " / " so each text stays on one line.
					out.append("   ").append(text.replace("\n", " / ")).append('\n');
				}
			}
		}
		return out.toString();
	}

	/** A server that answers every request with text. */
	static void serveText(String text) throws IOException {
		// Port 0 lets the system pick a free port; the chosen one is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = text.getBytes(StandardCharsets.UTF_8);
			// The headers with the length must go out before the body, as HttpServer requires.
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		RUNNING.add(() -> server.stop(0));
		System.setProperty("ti.network.host", "http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** The messages of the alerts shown, in order. */
	static List<String> alerts() {
		List<String> messages = new ArrayList<String>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Every shown dialog is taken to be an alert; a dialog of another kind fails the cast.
			messages.add(String.valueOf(((ShadowAlertDialog) Shadow.extract(dialog)).getMessage()));
		}
		return messages;
	}
}
