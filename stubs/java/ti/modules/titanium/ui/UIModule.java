// Stand-in for the framework's Ti.UI module: the create functions give plain TiProxy objects
// that share one prototype with the object functions the scripts call. Opening a tab group, and
// setActiveTab, fire its focus event with tab and previousTab.
package ti.modules.titanium.ui;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.appcelerator.titanium.TiProxy;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class UIModule extends TiModule {
	private static final String[] TYPES = { "Window", "View", "Label", "ImageView", "Button", "Tab", "TabGroup",
		"TableView", "TableViewRow", "ActivityIndicator" };

	public UIModule(final TiContext context) {
		super(context, "UI");
		final Scriptable prototype = newObject(context.getScope());
		for (final String type : TYPES) {
			defineFunction(this, "create" + type, (thisObj, args) -> new TiProxy(type, prototype, args.length > 0 ? args[0] : null));
		}
		defineFunction(this, "setBackgroundColor", (thisObj, args) -> {
			put("backgroundColor", this, args[0]);
			return null;
		});
		put("PORTRAIT", this, 1);

		// A tab group's tabs are its children.
		Body add = (thisObj, args) -> ((TiProxy) thisObj).getChildren().add((TiProxy) args[0]);
		defineFunction(prototype, "add", add);
		defineFunction(prototype, "addTab", add);
		defineFunction(prototype, "remove", (thisObj, args) -> ((TiProxy) thisObj).getChildren().remove(args[0]));
		defineFunction(prototype, "getChildren",
			(thisObj, args) -> Context.getCurrentContext().newArray(context.getScope(), ((TiProxy) thisObj).getChildren().toArray()));
		defineFunction(prototype, "addEventListener", (thisObj, args) -> {
			((TiProxy) thisObj).addEventListener(Context.toString(args[0]), (Function) args[1]);
			return null;
		});
		// Here open only appends the proxy to the context's open windows, and close only removes
		// it. Titanium fires open and close events on a window; this stub calls no listener,
		// except the tab group's focus event when open picks a first tab.
		defineFunction(prototype, "open", (thisObj, args) -> {
			TiProxy window = (TiProxy) thisObj;
			context.getOpenWindows().add(window);
			if (window.getType().equals("TabGroup") && !window.has("activeTab", window) && !window.getChildren().isEmpty()) {
				setActiveTab(window, window.getChildren().get(0));
			}
			return null;
		});
		defineFunction(prototype, "close", (thisObj, args) -> context.getOpenWindows().remove(thisObj));
		defineFunction(prototype, "setActiveTab", (thisObj, args) -> {
			setActiveTab((TiProxy) thisObj, args[0]);
			return null;
		});
		defineFunction(prototype, "show", (thisObj, args) -> {
			thisObj.put("visible", thisObj, true);
			return null;
		});
		defineFunction(prototype, "hide", (thisObj, args) -> {
			thisObj.put("visible", thisObj, false);
			return null;
		});
	}

	private static void setActiveTab(TiProxy tabGroup, Object tab) {
		Object previous = tabGroup.has("activeTab", tabGroup) ? tabGroup.get("activeTab", tabGroup) : null;
		tabGroup.put("activeTab", tabGroup, tab);
		tabGroup.fireEvent("focus", "tab", tab, "previousTab", previous);
	}
}
