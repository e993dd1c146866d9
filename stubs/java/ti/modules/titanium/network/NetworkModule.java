// Stand-in for the framework's Ti.Network module: createHTTPClient gives a client whose send()
// makes the request with java.net and calls onload (this being the client, responseText set) or
// onerror before it returns. With the system property ti.network.host set (e.g.
// http://127.0.0.1:8099), every request goes to that host, its path and query kept.
package ti.modules.titanium.network;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class NetworkModule extends TiModule {
	public NetworkModule(final TiContext context) {
		super(context, "Network");
		defineFunction(this, "createHTTPClient", (thisObj, args) -> {
			final Scriptable client = newObject(context.getScope());
			final String[] request = new String[2];
			defineFunction(client, "open", (self, openArgs) -> {
				request[0] = Context.toString(openArgs[0]);
				request[1] = Context.toString(openArgs[1]);
				return null;
			});
			// Titanium's send returns at once and calls onload later. This stub calls onload or
			// onerror before send returns.
			defineFunction(client, "send", (self, sendArgs) -> {
				send(client, request[0], request[1]);
				return null;
			});
			return client;
		});
	}

	private void send(Scriptable client, String method, String url) {
		String text;
		try {
			URL target = new URL(url);
			String host = System.getProperty("ti.network.host");
			if (host != null) {
				target = new URL(host + target.getFile());
			}
			HttpURLConnection connection = (HttpURLConnection) target.openConnection();
			connection.setRequestMethod(method);
			Object timeout = ScriptableObject.getProperty(client, "timeout");
			if (timeout instanceof Number) {
				connection.setConnectTimeout(((Number) timeout).intValue());
				connection.setReadTimeout(((Number) timeout).intValue());
			}
			int status = connection.getResponseCode();
			if (status < 200 || status > 299) {
				throw new IOException("HTTP status " + status + " from " + target);
			}
			try (InputStream in = connection.getInputStream()) {
				text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (IOException e) {
			Scriptable event = newObject(context.getScope());
			event.put("error", event, e.toString());
			callFunction(ScriptableObject.getProperty(client, "onerror"), client, event);
			return;
		}
		ScriptableObject.putProperty(client, "responseText", text);
		callFunction(ScriptableObject.getProperty(client, "onload"), client);
	}
}
