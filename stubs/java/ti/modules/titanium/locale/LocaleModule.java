// Stand-in for the framework's Ti.Locale module: the app boots it, and none of its scripts calls it.
package ti.modules.titanium.locale;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Unlike Titanium's Ti.Locale, this defines no members, not even getString.
 */
public class LocaleModule extends TiModule {
	public LocaleModule(TiContext context) {
		super(context, "Locale");
	}
}
