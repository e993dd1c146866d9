/*
 * Tests the tweet timeline in win6 and the script's date helpers strtotime and prettyDate. Each
 * test serves an answer with no flights and the tweets built by tweet(), then launches the app.
 * Rows are read back through AppDriver. Clicks are checked through Robolectric's record of started
 * intents.
 */
package de.quanenor.FlightTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.appcelerator.titanium.TiProxy;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.javascript.Scriptable;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class TwitterTest {
	@After
	public void stopServers() {
		AppDriver.stopServers();
	}

	/**
	 * Builds one tweet in the JSON shape the app reads. The strings are inserted unescaped, so
	 * they must not contain quotes or backslashes.
	 */
	static String tweet(String user, String createdAt, String text) {
		return "{\"created_at\": \"" + createdAt + "\", \"text\": \"" + text + "\", \"user\": {\"screen_name\": \"" + user
			+ "\", \"profile_image_url\": \"http://img.example/" + user + ".png\"}}";
	}

	/**
	 * An answer with an empty flights array and the given tweets joined by commas; with no
	 * arguments the tweets array is empty.
	 */
	private DrsAirportActivity launchWith(String... tweets) throws Exception {
		AppDriver.serve("{\"flights\": [], \"tweets\": [" + String.join(",", tweets) + "]}");
		return AppDriver.launch();
	}

	/**
	 * The timeline table is taken to be the last child of win6.
	 */
	private static TiProxy timeline(DrsAirportActivity activity) {
		List<TiProxy> children = AppDriver.view(activity, "win6").getChildren();
		return children.get(children.size() - 1);
	}

	@Test
	public void theTimelineShowsTheAccountsTweetsWithTheirDatesInAlternatingRows() throws Exception {
		// Formats the time in the created_at pattern the tweets use, with an English day and month
		// and a +0000 offset.
		String twoHoursAgo = ZonedDateTime.now(ZoneId.of("UTC")).minusHours(2)
			.format(DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.ENGLISH));
		DrsAirportActivity activity = launchWith(
			tweet("flightinfo_news", twoHoursAgo, "Terrasse geschlossen"),
			tweet("someone_else", twoHoursAgo, "Nicht von uns"),
			tweet("flightinfo_news", "Mon Mar 05 12:00:00 +0000 2012", "Neue Verbindung"),
			tweet("flightinfo_news", "Wed Aug 27 13:08:45 +0000 2008", "Willkommen"));

		TiProxy table = timeline(activity);
		// The someone_else tweet must not appear. Only the account's tweets are shown: the recent
		// one relative, the older ones as day, month and year.
		assertEquals(List.of("flightinfo_news | 2 Stunden | Terrasse geschlossen", "flightinfo_news | 05 Mar 2012 | Neue Verbindung",
			"flightinfo_news | 27 Aug 2008 | Willkommen"), AppDriver.tableRows(AppDriver.view(activity, "win6")));
		List<Object> colours = new ArrayList<Object>();
		for (TiProxy row : AppDriver.rows(table)) {
			colours.add(row.get("backgroundColor", row));
		}
		// Background colours alternate by position among the shown rows, starting with #fff, so
		// the filtered tweet does not shift them.
		assertEquals(List.of("#fff", "#eee", "#fff"), colours);
	}

	@Test
	public void strtotimeAndPrettyDateFollowTheirDateRules() throws Exception {
		DrsAirportActivity activity = launchWith();
		Scriptable scope = activity.getTiContext().getScope();
		// Wednesday, 6 June 2012, 12:00 UTC, as the base of relative phrases
		double base = 1338984000;
		// The +0000 offset is honoured: 14118 days plus 13:08:45 after the epoch is 1219842525
		// seconds.
		assertEquals(1219842525.0, AppDriver.call(scope, "strtotime", "Wed Aug 27 13:08:45 +0000 2008"));
		long local = LocalDateTime.of(2012, 3, 5, 14, 30).atZone(ZoneId.systemDefault()).toEpochSecond();
		// A string without a zone is read in local time, so the expected value is computed in the
		// system zone.
		assertEquals((double) local, ((Number) AppDriver.call(scope, "strtotime", "2012-03-05 14:30")).doubleValue(), 0);
		assertEquals(base + 7 * 86400, AppDriver.call(scope, "strtotime", "+1 week", base));
		// The base is a Wednesday, so the last Monday lies 2 days earlier. The expected value
		// keeps the base's time of day.
		assertEquals(base - 2 * 86400, AppDriver.call(scope, "strtotime", "last monday", base));
		assertEquals(base - 2 * 86400, AppDriver.call(scope, "strtotime", "2 days ago", base));
		// Text that cannot be read gives false, not a number.
		assertEquals(false, AppDriver.call(scope, "strtotime", "kein Datum"));

		// Seconds as a double, the same unit strtotime returns.
		double now = System.currentTimeMillis() / 1000.0;
		assertEquals("soeben", AppDriver.call(scope, "prettyDate", now - 30));
		assertEquals("25 Minuten", AppDriver.call(scope, "prettyDate", now - 1500));
		// 10000 s is about 2.78 hours and shows as 2 Stunden, so hours are counted whole.
		assertEquals("2 Stunden", AppDriver.call(scope, "prettyDate", now - 10000));
		assertEquals("gestern", AppDriver.call(scope, "prettyDate", now - 100000));
		assertEquals("3 Tage", AppDriver.call(scope, "prettyDate", now - 3 * 86400 - 100));
		// 10 days shows as 2 Wochen, so the week count is not rounded down.
		assertEquals("2 Wochen", AppDriver.call(scope, "prettyDate", now - 10 * 86400));
		assertEquals("05 Mar 2012", AppDriver.call(scope, "prettyDate", (double) local));
		// A time in the future gives an empty string.
		assertEquals("", AppDriver.call(scope, "prettyDate", now + 3600));
	}

	@Test
	public void clickingARowOpensEachOfItsLinksOnceLastFirstAndARowWithoutLinksNothing() throws Exception {
		String date = "Mon Mar 05 12:00:00 +0000 2012";
		DrsAirportActivity activity = launchWith(tweet("flightinfo_news", date, "Parken http://a.example/p und http://a.example/q"),
			tweet("flightinfo_news", date, "Ohne Link"));
		TiProxy table = timeline(activity);
		List<TiProxy> rows = AppDriver.rows(table);
		ShadowActivity shadow = shadowOf(activity);

		// The event carries row and index, as a table click would. Row 1 has no link, so nothing
		// is started.
		table.fireEvent("click", "row", rows.get(1), "index", 1);
		assertNull(shadow.getNextStartedActivity());
		table.fireEvent("click", "row", rows.get(0), "index", 0);
		// The first click on a row opens its last link, the next click the one before. Once every
		// link has been opened, a further click starts nothing.
		assertEquals("http://a.example/q", opened(shadow));
		table.fireEvent("click", "row", rows.get(0), "index", 0);
		assertEquals("http://a.example/p", opened(shadow));
		table.fireEvent("click", "row", rows.get(0), "index", 0);
		assertNull(shadow.getNextStartedActivity());
	}

	/**
	 * Takes the next started intent, checks that it is a view intent and returns its URI. It
	 * throws a NullPointerException if no intent was started.
	 */
	private static String opened(ShadowActivity shadow) {
		Intent intent = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		return intent.getDataString();
	}

	@Test
	public void anAnswerThatIsNotJsonAlertsTheParseError() throws Exception {
		AppDriver.serveText("<html>Wartungsarbeiten</html>");
		AppDriver.launch();
		// The alert shows the script's parse error, whose text starts with SyntaxError; the
		// message is repeated as the assertion's failure text.
		assertTrue(AppDriver.alerts().get(0), AppDriver.alerts().get(0).startsWith("SyntaxError"));
	}
}
