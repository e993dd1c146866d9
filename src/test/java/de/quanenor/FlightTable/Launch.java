package de.quanenor.FlightTable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;

/**
 * The start: serves stubs/flightinfo.json from the stand-in server, launches the app under
 * Robolectric and prints what its open windows show. Run with mvn -q test -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class Launch {
	@Test
	public void start() throws Exception {
		// Serve first: the app fetches its data while the activity is being created.
		AppDriver.serve(Paths.get("stubs/flightinfo.json"));
		try {
			System.out.print(AppDriver.describe(AppDriver.launch().getTiContext()));
		} finally {
			AppDriver.stopServers();
		}
	}
}
