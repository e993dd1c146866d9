/*
 * Supplies fixed application metadata to the Titanium runtime through ITiAppInfo. On construction
 * it also writes two system properties that select the JavaScript runtime and the deploy type. The
 * application's onCreate builds it just before calling postAppInfo, so these properties are set
 * before that hook runs.
 */
package de.quanenor.FlightTable;

import org.appcelerator.titanium.ITiAppInfo;
import org.appcelerator.titanium.TiApplication;
import org.appcelerator.titanium.TiProperties;

public final class DrsAirportAppInfo implements ITiAppInfo {
	private static final String LCAT = "AppInfo";
	
	public DrsAirportAppInfo(TiApplication app) {
		// The properties object comes from the application, so constructing this object changes
		// app-wide settings and not just this instance.
		TiProperties appProperties = app.getSystemProperties();
		appProperties.setString("ti.android.runtime", "v8");
		appProperties.setString("ti.deploytype", "production");
	}
	
	@Override
	public String getId() {
		return "de.quanenor.FlightTable";
	}
	
	@Override
	public String getName() {
		return "Flight Info";
	}
	
	@Override
	public String getVersion() {
		return "2.5";
	}
	
	@Override
	public String getPublisher() {
		return "Example Studio Ltd";
	}
	
	@Override
	public String getUrl() {
		return "http://";
	}

	@Override
	public String getCopyright() {
		return "2012 by Example Studio Ltd";
	}

	@Override
	public String getDescription() {
		return "not specified";
	}

	@Override
	public String getIcon() {
		return "appicon.png";
	}

	@Override
	public boolean isAnalyticsEnabled() {
		return false;
	}
	
	@Override
	public String getGUID() {
		return "YOUR_APP_GUID";
	}
	
	@Override
	public boolean isFullscreen() {
		// Both display flags are fixed to true, so the app always asks for fullscreen with the
		// navigation bar hidden, whatever other configuration exists.
		return true;
	}
	
	@Override
	public boolean isNavBarHidden() {
		return true;
	}
}
