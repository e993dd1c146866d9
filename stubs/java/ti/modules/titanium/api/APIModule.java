// Stand-in for the framework's Ti.API module: info writes to the Android log.
package ti.modules.titanium.api;

import android.util.Log;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.mozilla.javascript.Context;

public class APIModule extends TiModule {
	public APIModule(TiContext context) {
		super(context, "API");
		// Only info; Titanium's Ti.API also has debug, warn and error.
		defineFunction(this, "info", (thisObj, args) -> {
			Log.i("TiAPI", Context.toString(args[0]));
			return null;
		});
	}
}
