// Stand-in for the framework's Application: holds the app info, the stylesheet, the system
// properties and the modules that the app boots into each script context.
package org.appcelerator.titanium;

import android.app.Application;
import android.util.Log;

import java.util.ArrayList;

public abstract class TiApplication extends Application {
	private static final String LCAT = "TiApplication";

	protected ITiAppInfo appInfo;
	protected TiStylesheet stylesheet;
	protected final ArrayList<TiModule> modules = new ArrayList<TiModule>();
	private TiProperties systemProperties;

	@Override
	public void onCreate() {
		super.onCreate();
		systemProperties = new TiProperties(this, "titanium");
	}

	public TiProperties getSystemProperties() {
		return systemProperties;
	}

	protected void postAppInfo() {
		Log.i(LCAT, appInfo.getName() + " " + appInfo.getVersion() + " (" + appInfo.getId() + ") by " + appInfo.getPublisher());
	}

	protected void postOnCreate() {
		Log.i(LCAT, "created with stylesheet " + stylesheet.getClass().getName());
	}

	protected abstract void bootModules(TiContext context);
}
