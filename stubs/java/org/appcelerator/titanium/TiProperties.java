// Stand-in for the framework's properties: string values kept in the app's SharedPreferences.
package org.appcelerator.titanium;

import android.content.Context;
import android.content.SharedPreferences;

public class TiProperties {
	private final SharedPreferences preferences;

	public TiProperties(Context context, String name) {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Titanium's TiProperties also reads values; this stub only sets strings.
	 */
	public void setString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
