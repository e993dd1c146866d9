// Stand-in for the framework's UI objects: a plain script object keeping the properties it was
// created with, its children and its event listeners. Nothing is drawn.
package org.appcelerator.titanium;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeObject;
import org.mozilla.javascript.Scriptable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TiProxy extends NativeObject {
	private final String type;
	private final List<TiProxy> children = new ArrayList<TiProxy>();
	private final Map<String, List<Function>> listeners = new HashMap<String, List<Function>>();

	public TiProxy(String type, Scriptable prototype, Object properties) {
		this.type = type;
		setPrototype(prototype);
		setParentScope(prototype.getParentScope());
		if (properties instanceof Scriptable) {
			Scriptable given = (Scriptable) properties;
			for (Object id : given.getIds()) {
				put(id.toString(), this, getProperty(given, id.toString()));
			}
		}
	}

	public String getType() {
		return type;
	}

	public List<TiProxy> getChildren() {
		return children;
	}

	public void addEventListener(String event, Function listener) {
		if (!listeners.containsKey(event)) {
			listeners.put(event, new ArrayList<Function>());
		}
		listeners.get(event).add(listener);
	}

	/** Calls the listeners of event with an event object holding source, type and the given pairs. */
	public void fireEvent(String event, Object... keysAndValues) {
		Scriptable data = TiModule.newObject(getParentScope());
		data.put("source", data, this);
		data.put("type", data, event);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			data.put((String) keysAndValues[i], data, keysAndValues[i + 1]);
		}
		List<Function> called = listeners.get(event);
		for (Function listener : called == null ? new ArrayList<Function>() : new ArrayList<Function>(called)) {
			TiModule.callFunction(listener, this, data);
		}
	}
}
