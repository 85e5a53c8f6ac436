/*
 * Static helpers for device registration: one logs the result, one checks that a package is
 * missing, and one builds a locale tag.
 */
package app.calendar;

import android.content.Context;
import android.util.Log;

import java.util.Locale;

/**
 * The ad client's device registration on its server.
 */
final class RegistrationHelper {
    static final class RegistrationListener {
        /**
         * Logs whether the server took the device's registration.
         */
        static void onRegistrationComplete(Context context, boolean registered) {
            Log.i("AdClientRegistration", "registered on server: " + registered);
        }

        /**
         * True when no package of this name is installed.
         */
        static boolean isPackageUnavailable(Context context, String packageName) {
            return !Utils.isPackageInstalled(context, packageName);
        }

        /**
         * The language and the country in lower case, joined by a hyphen, e.g. "en-us"; the
         * language alone when there is no country.
         */
        static String formatLocale(Locale locale) {
            // Locale.ENGLISH keeps the lowercasing stable in locales such as Turkish, where "I"
            // would otherwise become a dotless i.
            String language = locale.getLanguage().toLowerCase(Locale.ENGLISH);
            String country = locale.getCountry();
            // For example, Locale("fr") has an empty country and gives "fr", while Locale.GERMANY
            // gives "de-de".
            if (country.length() == 0) {
                return language;
            }
            return language + "-" + country.toLowerCase(Locale.ENGLISH);
        }
    }
}
