// Stand-in for the framework's Ti.Analytics module: the app boots it, and none of its scripts calls it.
package ti.modules.titanium.analytics;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

public class AnalyticsModule extends TiModule {
	public AnalyticsModule(TiContext context) {
		super(context, "Analytics");
	}
}
