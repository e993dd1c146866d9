/*
 * Tests the reload tab. Choosing tab6 from departures loads the flight data and tweets again, then
 * returns to the tab that was active before. When the request fails, the app alerts and the rows
 * already shown stay. Each test serves the data, launches the app and stops the servers
 * afterwards.
 */
package de.quanenor.FlightTable;

import static de.quanenor.FlightTable.AppDriver.TODAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.appcelerator.titanium.TiProxy;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import stubs.FlightInfoServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class RefreshTest {
	@After
	public void stopServers() {
		AppDriver.stopServers();
	}

	/**
	 * Activating tab6 is what triggers the reload. The assertion expects departures to be the
	 * active tab again afterwards, so the app's focus handling must have switched back.
	 */
	private static void refreshFromDepartures(DrsAirportActivity activity) {
		TiProxy tabGroup = AppDriver.view(activity, "tabGroup");
		AppDriver.call(tabGroup, "setActiveTab", AppDriver.global(activity, "tab6"));
		assertEquals(AppDriver.global(activity, "tabDepartures"), tabGroup.get("activeTab", tabGroup));
	}

	@Test
	public void neuLadenLoadsTheNewDataOfTodayAndReturnsToTheTabBefore() throws Exception {
		// Serving a file lets the test rewrite the answer after launch. The launch sees FLIGHTS,
		// while the reload sees the rewritten content.
		Path data = Files.createTempFile("flightinfo", ".json");
		Files.writeString(data, FlightTablesTest.FLIGHTS);
		AppDriver.serve(data);
		DrsAirportActivity activity = AppDriver.launch();
		// The rewrite appends one departure dated TODAY to the flights array and fills the tweets
		// array. It needs FLIGHTS to contain exactly the text "], \"tweets\": []".
		Files.writeString(data, FlightTablesTest.FLIGHTS.replace("], \"tweets\": []",
			", {\"type\": \"departures\", \"time\": \"23:00\", \"flight\": \"AB 9\", \"airport\": \"Bern\", \"status\": \"neu\", \"date\": \"" + TODAY + "\"}], "
			+ "\"tweets\": [" + TwitterTest.tweet("flightinfo_news", "Mon Mar 05 12:00:00 +0000 2012", "Neu im Plan") + "]"));
		// Setting the stored date to a past day means the TODAY assertion below passes only if the
		// reload stored a new date.
		ScriptableObject.putProperty((Scriptable) AppDriver.global(activity, "FlightTableApp.State"), "date", "2001-01-01");

		refreshFromDepartures(activity);

		List<String> rows = AppDriver.tableRows(AppDriver.view(activity, "winDepartures"));
		// The first two rows are the launch's departures. The slice after them must hold exactly
		// the one added row.
		assertEquals(FlightTablesTest.DEPARTURES, rows.subList(0, 2));
		assertEquals(List.of("23:00 | AB 9 | Bern | neu"), rows.subList(2, rows.size()));
		// The tweet from 2012 lies beyond the relative ranges, so its date shows as day, month and
		// year.
		assertEquals(List.of("flightinfo_news | 05 Mar 2012 | Neu im Plan"), AppDriver.tableRows(AppDriver.view(activity, "win6")));
		assertEquals(TODAY, AppDriver.global(activity, "FlightTableApp.State.date"));
		assertEquals(false, AppDriver.global(activity, "FlightTableApp.FlightTable.indicator.visible"));
	}

	@Test
	public void aFailedReloadAlertsAndReturnsToTheTabBefore() throws Exception {
		// Stopping the server after launch makes the reload's request fail.
		FlightInfoServer server = AppDriver.serve(FlightTablesTest.FLIGHTS);
		DrsAirportActivity activity = AppDriver.launch();
		server.stop();

		refreshFromDepartures(activity);

		// Exactly one alert, with the load error, is expected.
		assertEquals(List.of(FlightTablesTest.LOAD_ERROR), AppDriver.alerts());
		assertTrue(AppDriver.tableRows(AppDriver.view(activity, "winDepartures")).containsAll(FlightTablesTest.DEPARTURES));
	}
}
