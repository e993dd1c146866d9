// Stand-in for the framework's Ti.App module: the app boots it, and none of its scripts calls it.
package ti.modules.titanium.app;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Unlike Titanium's Ti.App, this defines no members.
 */
public class AppModule extends TiModule {
	public AppModule(TiContext context) {
		super(context, "App");
	}
}
