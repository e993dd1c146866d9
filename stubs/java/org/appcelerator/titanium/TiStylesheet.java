// Stand-in for the framework's stylesheet base class: the app's stylesheet is empty, so this
// holds nothing.
package org.appcelerator.titanium;

public class TiStylesheet {
}
