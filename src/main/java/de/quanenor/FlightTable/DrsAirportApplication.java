/*
 * Application entry point that wires up startup. onCreate runs the base setup first, then installs
 * the app info and the stylesheet, each followed by its post hook. bootModules registers the
 * built-in Titanium modules in the inherited modules collection, each one bound to the given
 * context.
 */
package de.quanenor.FlightTable;

import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiContext;

import ti.modules.titanium.analytics.AnalyticsModule;
import ti.modules.titanium.android.AndroidModule;
import ti.modules.titanium.api.APIModule;
import ti.modules.titanium.app.AppModule;
import ti.modules.titanium.filesystem.FilesystemModule;
import ti.modules.titanium.json.JSONModule;
import ti.modules.titanium.locale.LocaleModule;
import ti.modules.titanium.media.MediaModule;
import ti.modules.titanium.network.NetworkModule;
import ti.modules.titanium.platform.PlatformModule;
import ti.modules.titanium.ui.UIModule;
import ti.modules.titanium.xml.XMLModule;

public final class DrsAirportApplication extends TiApplication {
	private static final String LCAT = "DrsAirportApplication";
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		// App info must be assigned before postAppInfo is called, since that hook runs right after
		// it. Building it also writes the runtime and deploy-type system properties.
		appInfo = new DrsAirportAppInfo(this);
		postAppInfo();
		
		// The stylesheet is assigned before postOnCreate so that it is already in place when the
		// final startup hook runs.
		stylesheet = new ApplicationStylesheet();
		postOnCreate();
	}
	
	@Override
	protected void bootModules(TiContext context) {
		// Adds twelve modules in a fixed order, each a new instance built with the same context
		// passed in.
		modules.add(new XMLModule(context));
		modules.add(new NetworkModule(context));
		modules.add(new PlatformModule(context));
		modules.add(new LocaleModule(context));
		modules.add(new MediaModule(context));
		modules.add(new AppModule(context));
		modules.add(new AnalyticsModule(context));
		modules.add(new JSONModule(context));
		modules.add(new APIModule(context));
		modules.add(new UIModule(context));
		modules.add(new FilesystemModule(context));
		modules.add(new AndroidModule(context));
	}
}
