/*
 * Tests the app's links and its leaving paths. The link labels and the imprint's links start view
 * intents. The start window's close button leaves only the tab group open. The back key on the
 * arrivals tab finishes the activity. Each test launches the app against FlightTablesTest.FLIGHTS
 * and stops the servers afterwards.
 */
package de.quanenor.FlightTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import org.appcelerator.titanium.TiProxy;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class LinksAndBackTest {
	/**
	 * The activity launched before each test; every helper and assertion reads its views and
	 * windows from this activity's script context.
	 */
	private DrsAirportActivity activity;

	@Before
	public void launch() throws Exception {
		AppDriver.serve(FlightTablesTest.FLIGHTS);
		activity = AppDriver.launch();
	}

	@After
	public void stopServers() {
		AppDriver.stopServers();
	}

	/**
	 * Fires a click on the view bound to that name in the script. It reports the activity's next
	 * started intent as "action data", or null when none was started. Robolectric's
	 * getNextStartedActivity removes the intent it returns, so each call sees only what its own
	 * click started.
	 */
	private String click(String view) {
		AppDriver.view(activity, view).fireEvent("click");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		return intent == null ? null : intent.getAction() + " " + intent.getDataString();
	}

	@Test
	public void theStartWindowOpensTheWebsiteAndCloses() {
		// The context hands out its live list, so this reference already reflects the close click
		// made two lines below.
		List<TiProxy> open = activity.getTiContext().getOpenWindows();
		assertEquals(Intent.ACTION_VIEW + " http://m.flightinfo.example", click("ftLink"));
		// Closing the start window starts no activity, hence null.
		assertEquals(null, click("closeButton"));
		assertFalse(open.contains(AppDriver.view(activity, "StartWindow")));
		assertTrue(open.contains(AppDriver.view(activity, "tabGroup")));
	}

	@Test
	public void theImprintsLinksOpenTheSitesAndMails() {
		// The query string that both mailto links are expected to carry.
		String subject = "?subject=Mein%20Hinweis%20zur%20Android-Applikation%20Beispielprojekt&body=Feedback%20zum%20Beispielprojekt";
		List<String> opened = new ArrayList<String>();
		// The click order fixes the order of the list compared below.
		for (String link : new String[] { "contentLink", "contentMailLink", "supportLink", "feedbackLink" }) {
			opened.add(click(link));
		}
		assertEquals(List.of(Intent.ACTION_VIEW + " http://www.operator.example", Intent.ACTION_VIEW + " mailto:contact@operator.example" + subject,
			Intent.ACTION_VIEW + " http://www.developer.example", Intent.ACTION_VIEW + " mailto:support@developer.example" + subject), opened);
	}

	@Test
	public void theBackKeyOnArrivalsFinishesTheActivityAndClosesTheTabs() {
		// With the start window closed, the tab group is the top window, and TiContext.topWindow
		// then gives the window of its active tab.
		click("closeButton");
		TiProxy tabGroup = AppDriver.view(activity, "tabGroup");
		AppDriver.call(tabGroup, "setActiveTab", AppDriver.global(activity, "tabArrivals"));
		// A down and an up event are both sent, since Android's Activity acts on the back key when
		// it is released after a tracked press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
		assertFalse(activity.getTiContext().getOpenWindows().contains(tabGroup));
	}
}
