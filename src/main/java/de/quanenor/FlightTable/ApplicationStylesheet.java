/*
 * Empty Titanium stylesheet subclass that the application builds during startup.
 */
package de.quanenor.FlightTable;

import org.appcelerator.titanium.TiStylesheet;

public final class ApplicationStylesheet extends TiStylesheet {
}
