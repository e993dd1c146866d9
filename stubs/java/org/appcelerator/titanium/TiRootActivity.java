// Stand-in for the framework's launcher activity: boots the modules into a new TiContext and
// runs app.js through its main; the back key fires android:back on the top window.
package org.appcelerator.titanium;

import android.app.Activity;
import android.os.Bundle;

public class TiRootActivity extends Activity {
	private TiContext tiContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TiApplication app = (TiApplication) getApplication();
		tiContext = new TiContext(this);
		app.modules.clear();
		app.bootModules(tiContext);
		tiContext.bind(app.modules, app.appInfo.getId());
		try {
			Class.forName(app.appInfo.getId() + ".js.app").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("cannot run app.js", e);
		}
	}

	public TiContext getTiContext() {
		return tiContext;
	}

	@Override
	public void onBackPressed() {
		TiProxy top = tiContext.topWindow();
		if (top != null) {
			top.fireEvent("android:back");
		}
	}
}
