// Stand-in for the framework's module base class: a script object that is bound under Ti by its
// name, with the helpers the modules use to give script objects Java functions.
package org.appcelerator.titanium;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

public abstract class TiModule extends ScriptableObject {
	protected final TiContext context;
	private final String name;

	protected TiModule(TiContext context, String name) {
		this.context = context;
		this.name = name;
		setParentScope(context.getScope());
		setPrototype(getObjectPrototype(context.getScope()));
	}

	@Override
	public String getClassName() {
		return name;
	}

	/** The Java body of a script function; a null result is undefined. */
	public interface Body {
		Object run(Scriptable thisObj, Object[] args);
	}

	public static void defineFunction(Scriptable target, String name, final Body body) {
		ScriptableObject.putProperty(target, name, new BaseFunction() {
			@Override
			public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
				Object result = body.run(thisObj, args);
				return result == null ? Undefined.instance : result;
			}
		});
	}

	/** Calls fn, when it is a function, with thisObj as this, and gives its result. */
	public static Object callFunction(Object fn, Scriptable thisObj, Object... args) {
		if (!(fn instanceof Function)) {
			return null;
		}
		Context cx = Context.enter();
		try {
			return ((Function) fn).call(cx, getTopLevelScope((Function) fn), thisObj, args);
		} finally {
			Context.exit();
		}
	}

	public static Scriptable newObject(Scriptable scope) {
		Context cx = Context.enter();
		try {
			return cx.newObject(scope);
		} finally {
			Context.exit();
		}
	}
}
