/*
 * Root activity for the Titanium app; it adds nothing to TiRootActivity's behavior.
 */
package de.quanenor.FlightTable;

import org.appcelerator.titanium.TiRootActivity;

public final class DrsAirportActivity extends TiRootActivity {
}
