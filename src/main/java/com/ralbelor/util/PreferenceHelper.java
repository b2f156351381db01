package com.ralbelor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, in its default shared preferences.
 */
public class PreferenceHelper {

	/** String, the location used when a search names none, e.g. "Palo Alto, CA". */
	public static final String KEY_PREFERRED_LOCATION = "preferredLocation";

	/** Boolean, true while the app runs under test: no background request reaches the server. */
	public static final String KEY_IN_TEST = "inTest";

	/**
	 * The preferred location, or null when none is set.
	 */
	public static String getPreferredLocation(Context context) {
		return getPreferences(context).getString(KEY_PREFERRED_LOCATION, null);
	}

	public static boolean inTest(Context context) {
		return getPreferences(context).getBoolean(KEY_IN_TEST, false);
	}

	private static SharedPreferences getPreferences(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}
}
