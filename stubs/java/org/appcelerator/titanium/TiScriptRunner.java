// Stand-in for the framework's script runner: runs the app's compiled scripts in the scope of a
// TiContext; "x.js" is the class <app id>.js.x.
package org.appcelerator.titanium;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Script;

public final class TiScriptRunner {
	private TiScriptRunner() {
	}

	/** Runs script in the context of the activity started last. */
	public static void main(Script script, String[] args) {
		run(TiContext.current, script);
	}

	static Object include(TiContext context, String appId, String file) {
		String name = appId + ".js." + file.replaceFirst("\\.js$", "");
		try {
			return run(context, (Script) Class.forName(name).getDeclaredConstructor().newInstance());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot include " + file, e);
		}
	}

	private static Object run(TiContext context, Script script) {
		Context cx = Context.enter();
		try {
			return script.exec(cx, context.getScope());
		} finally {
			Context.exit();
		}
	}
}
