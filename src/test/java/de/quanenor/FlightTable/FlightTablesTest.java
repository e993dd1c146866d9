/*
 * Drives the whole app through AppDriver against a local flight server and checks what the
 * windows, the state and the alerts show: the start screen, switching tabs with cached tables, and
 * the two load failures. Each test serves its data before launching, since the first request goes
 * out during launch.
 */
package de.quanenor.FlightTable;

import static de.quanenor.FlightTable.AppDriver.TODAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.appcelerator.titanium.TiProxy;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import stubs.FlightInfoServer;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class FlightTablesTest {
	/**
	 * The alert text the app shows when loading fails.
	 */
	static final String LOAD_ERROR = "Die Flugdaten konnten nicht geladen werden. Bitte \u00fcberpr\u00fcfen Sie Ihre Netzwerkverbindung und versuchen Sie es erneut.";
	/**
	 * Four flights: three departures, one of them with a date other than today, and one arrival.
	 */
	static final String FLIGHTS = "{\"flights\": ["
		+ "{\"type\": \"departures\", \"time\": \"07:00\", \"flight\": \"AB 1\", \"airport\": \"Rom\", \"status\": \"planm\u00e4\u00dfig\"},"
		+ "{\"type\": \"departures\", \"time\": \"08:00\", \"flight\": \"AB 2\", \"airport\": \"Oslo\", \"status\": \"versp\u00e4tet\", \"date\": \"" + TODAY + "\"},"
		+ "{\"type\": \"departures\", \"time\": \"09:00\", \"flight\": \"AB 3\", \"airport\": \"Riga\", \"status\": \"planm\u00e4\u00dfig\", \"date\": \"2001-01-01\"},"
		+ "{\"type\": \"arrivals\", \"time\": \"10:00\", \"flight\": \"AB 4\", \"airport\": \"Kiel\", \"status\": \"gelandet\"}"
		+ "], \"tweets\": []}";
	/**
	 * The rows the departures table is expected to show: the flight with no date and the one dated
	 * today.
	 */
	static final List<String> DEPARTURES = List.of("07:00 | AB 1 | Rom | planm\u00e4\u00dfig", "08:00 | AB 2 | Oslo | versp\u00e4tet");

	@After
	public void stopServers() {
		AppDriver.stopServers();
	}

	@Test
	public void startShowsTheNoticeTheFiveTabsAndTodaysDepartures() throws Exception {
		AppDriver.serve(FLIGHTS);
		DrsAirportActivity activity = AppDriver.launch();

		List<TiProxy> open = activity.getTiContext().getOpenWindows();
		TiProxy startWindow = AppDriver.view(activity, "StartWindow");
		assertEquals(startWindow, open.get(open.size() - 1));
		assertTrue(AppDriver.texts(startWindow).get(0).startsWith("Diese Flugplan-App wird nicht mehr weiterentwickelt"));
		List<Object> titles = new ArrayList<Object>();
		for (TiProxy tab : AppDriver.view(activity, "tabGroup").getChildren()) {
			titles.add(tab.get("title", tab));
		}
		assertEquals(List.of("Abflug", "Ankunft", "Twitter", "Impressum", "Neu laden"), titles);
		assertEquals(TODAY, AppDriver.global(activity, "FlightTableApp.State.date"));
		// The table is expected in winDepartures because State.init picks departures.
		assertEquals(DEPARTURES, AppDriver.tableRows(AppDriver.view(activity, "winDepartures")));
		assertEquals(false, AppDriver.global(activity, "FlightTableApp.FlightTable.indicator.visible"));
	}

	@Test
	public void switchingTabsShowsArrivalsThenDeparturesFromTheCache() throws Exception {
		FlightInfoServer server = AppDriver.serve(FLIGHTS);
		DrsAirportActivity activity = AppDriver.launch();
		TiProxy tabGroup = AppDriver.view(activity, "tabGroup");
		// The server is stopped before switching, so the tables shown afterwards must come from
		// what was loaded at launch and from the cache.
		server.stop();

		setActiveTab(tabGroup, "tabArrivals", activity);
		assertEquals(List.of("10:00 | AB 4 | Kiel | gelandet"), AppDriver.tableRows(AppDriver.view(activity, "winArrivals")));
		// Only one table exists at a time, so the window left behind shows no rows.
		assertEquals(List.of(), AppDriver.tableRows(AppDriver.view(activity, "winDepartures")));

		setActiveTab(tabGroup, "tabDepartures", activity);
		assertEquals(DEPARTURES, AppDriver.tableRows(AppDriver.view(activity, "winDepartures")));
		assertEquals(List.of(), AppDriver.tableRows(AppDriver.view(activity, "winArrivals")));
	}

	@Test
	public void aFailedOrNonJsonAnswerAlertsAndHidesLoading() throws Exception {
		// The server is stopped before launch, so the request fails and the error path runs.
		AppDriver.serve(FLIGHTS).stop();
		DrsAirportActivity activity = AppDriver.launch();
		assertEquals(List.of(LOAD_ERROR), AppDriver.alerts());
		assertEquals(false, AppDriver.global(activity, "FlightTableApp.FlightTable.indicator.visible"));
		assertEquals(List.of(), AppDriver.tableRows(AppDriver.view(activity, "winDepartures")));

		// A server that answers with HTML makes JSON.parse throw, which leads to onError.
		AppDriver.serveText("<html>Wartungsarbeiten</html>");
		AppDriver.launch();
		List<String> alerts = AppDriver.alerts();
		// Alerts from both launches add up, so only the last one is checked.
		assertEquals(LOAD_ERROR, alerts.get(alerts.size() - 1));
	}

	/**
	 * Calls the tab group's setActiveTab with the named tab from the app's scope, as a user's tap
	 * would.
	 */
	static void setActiveTab(TiProxy tabGroup, String tab, DrsAirportActivity activity) {
		AppDriver.call(tabGroup, "setActiveTab", AppDriver.global(activity, tab));
	}
}
