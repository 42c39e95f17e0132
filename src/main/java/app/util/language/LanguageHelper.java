/*
 * Turns a language code into a Locale and makes it both the JVM default and the locale of the
 * context's resources, so strings loaded through those resources afterwards use it.
 */
package app.util.language;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language code ("ko", "zh", "en") as the app's locale.
 */
public final class LanguageHelper {

    public static void applyLanguage(Context context, String lang) {
        Locale locale = new Locale(lang);
        // Setting the default as well covers formatting that reads Locale.getDefault() rather than
        // the resource configuration.
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
