// Stand-in for the framework's Ti.XML module: the app boots it, and none of its scripts calls it.
package ti.modules.titanium.xml;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Has no parseString, unlike Ti.XML.
 */
public class XMLModule extends TiModule {
	public XMLModule(TiContext context) {
		super(context, "XML");
	}
}
