// Stand-in for the framework's Ti.JSON module: the app boots it, and none of its scripts calls it.
package ti.modules.titanium.json;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class JSONModule extends TiModule {
	public JSONModule(TiContext context) {
		super(context, "JSON");
	}
}
