// Stand-in for the framework's Ti.Filesystem module: the app boots it, and none of its scripts calls it.
package ti.modules.titanium.filesystem;

import org.appcelerator.titanium.TiContext;
import org.appcelerator.titanium.TiModule;

/**
 * Unlike Titanium's Ti.Filesystem, this defines no members, not even getFile.
 */
public class FilesystemModule extends TiModule {
	public FilesystemModule(TiContext context) {
		super(context, "Filesystem");
	}
}
