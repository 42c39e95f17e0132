/*
 * Static holder for the app's SharedPreferences; null until code assigns it.
 */
package app.prefs;

import android.content.SharedPreferences;

public final class PrefsHolder {

    public static SharedPreferences prefs;

}
