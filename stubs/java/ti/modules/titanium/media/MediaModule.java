// Stand-in for the framework's Ti.Media module: the app boots it, and none of its scripts calls it.
package ti.modules.titanium.media;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Unlike Titanium's Ti.Media, this defines no members.
 */
public class MediaModule extends TiModule {
	public MediaModule(TiContext context) {
		super(context, "Media");
	}
}
