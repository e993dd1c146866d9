// Stand-in for the framework's script context: the scope the app's scripts run in, the activity
// they run for and the windows open in it.
package org.appcelerator.titanium;

import android.app.Activity;
import android.app.AlertDialog;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

import java.util.ArrayList;
import java.util.List;

public class TiContext {
	/** The context of the activity started last; TiScriptRunner.main runs scripts there. */
	static TiContext current;

	private final Activity activity;
	private final ScriptableObject scope;
	private final List<TiProxy> openWindows = new ArrayList<TiProxy>();

	public TiContext(Activity activity) {
		this.activity = activity;
		Context cx = Context.enter();
		try {
			scope = cx.initStandardObjects();
		} finally {
			Context.exit();
		}
		current = this;
	}

	public Activity getActivity() {
		return activity;
	}

	public ScriptableObject getScope() {
		return scope;
	}

	/** Windows and tab groups in the order they were opened; the last one is on top. */
	public List<TiProxy> getOpenWindows() {
		return openWindows;
	}

	/** The window on top; for a tab group, the window of its active tab. */
	TiProxy topWindow() {
		if (openWindows.isEmpty()) {
			return null;
		}
		TiProxy top = openWindows.get(openWindows.size() - 1);
		if (top.getType().equals("TabGroup")) {
			Object tab = top.get("activeTab", top);
			top = tab instanceof Scriptable ? (TiProxy) ScriptableObject.getProperty((Scriptable) tab, "window") : null;
		}
		return top;
	}

	/** Binds Titanium and Ti (include and the booted modules by name) and alert. */
	void bind(List<TiModule> modules, final String appId) {
		Scriptable ti = TiModule.newObject(scope);
		TiModule.defineFunction(ti, "include", (thisObj, args) -> TiScriptRunner.include(this, appId, Context.toString(args[0])));
		for (TiModule module : modules) {
			ti.put(module.getClassName(), ti, module);
		}
		scope.put("Titanium", scope, ti);
		scope.put("Ti", scope, ti);
		TiModule.defineFunction(scope, "alert", (thisObj, args) -> {
			new AlertDialog.Builder(activity).setMessage(Context.toString(args[0])).setPositiveButton(android.R.string.ok, null).show();
			return null;
		});
	}
}
