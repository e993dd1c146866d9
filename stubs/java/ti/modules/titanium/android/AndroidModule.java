// Stand-in for the framework's Ti.Android module: currentActivity, whose finish() finishes the
// activity the scripts run for.
package ti.modules.titanium.android;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.mozilla.javascript.Scriptable;

public class AndroidModule extends TiModule {
	public AndroidModule(final TiContext context) {
		super(context, "Android");
		// Titanium's currentActivity has more members; this stub gives only finish.
		Scriptable activity = newObject(context.getScope());
		defineFunction(activity, "finish", (thisObj, args) -> {
			context.getActivity().finish();
			return null;
		});
		put("currentActivity", this, activity);
	}
}
