/*
 * Checks under Robolectric that Android creates the app's Application class and that, after start,
 * the titanium preferences hold the runtime and deploy type.
 */
package de.quanenor.FlightTable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 33)
public class ApplicationTest {
	@Test
	public void androidCreatesTheApplicationWhichPostsItsRuntimeProperties() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof DrsAirportApplication);
		// The properties are read from the private SharedPreferences file named titanium, where
		// the application puts them at start.
		SharedPreferences properties = RuntimeEnvironment.getApplication().getSharedPreferences("titanium", Context.MODE_PRIVATE);
		assertEquals("v8", properties.getString("ti.android.runtime", null));
		assertEquals("production", properties.getString("ti.deploytype", null));
	}
}
