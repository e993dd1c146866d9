// Stand-in for the framework's Ti.Platform module: the platform's name, and openURL, which starts
// an ACTION_VIEW intent on the activity.
package ti.modules.titanium.platform;

import android.content.Intent;
import android.net.Uri;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;
import org.mozilla.javascript.Context;

public class PlatformModule extends TiModule {
	public PlatformModule(final TiContext context) {
		super(context, "Platform");
		put("name", this, "android");
		defineFunction(this, "openURL", (thisObj, args) -> {
			context.getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Context.toString(args[0]))));
			return null;
		});
	}
}
