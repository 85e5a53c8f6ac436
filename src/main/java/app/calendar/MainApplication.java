/*
 * Keeps process-wide state for the app in static fields and exposes it through static getters.
 * onCreate loads stored defaults, creates the analytics tracker and sets the blocked flag, then
 * runs configure. configure applies the stored language, loads the two typefaces, reads or
 * measures the glyph flags, and records font scale, Hebrew locale and platform; the getters return
 * meaningful values only after it has run. The tracker map is instance state, filled on demand by
 * a synchronized lookup that trackScreen and trackEvent share.
 */
package app.calendar;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

public class MainApplication extends Application {
    private static Typeface regularTypeface = null;
    private static Typeface boldTypeface = null;
    private static boolean fontFlagLow = false;
    private static boolean fontFlagHigh = false;
    private static boolean isHebrew = false;
    private static float fontScale = 1;
    private static boolean isBlocked = false;
    private static LocationsDbHelper locationsDbHelper;
    private static boolean isQnx = false;
    private static HashSet<String> messages = null;
    private static String activityTag = "";
    private static String languageCode = null;
    private static CalendarMonth cachedDate = null;

    private HashMap<TrackerId, AnalyticsTracker> trackers = new HashMap<>();

    public enum TrackerId {
        APP_TRACKER
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs before configure, which reads the stored language and glyph flags from
        // BackupFileStore.
        BackupFileStore.initDefaults(this);

        getTracker(TrackerId.APP_TRACKER);
        // The app counts as blocked when the clock is before a fixed instant, when the named
        // package is absent, or when no connected network exists; each later check runs only while
        // the flag is still false.
        isBlocked = System.currentTimeMillis() < new GregorianCalendar(2016, 0, 30).getTimeInMillis();
        if (!isBlocked) isBlocked = !Utils.isPackageInstalled(this, "com.android.packageinstaller");
        if (!isBlocked)
            isBlocked = !hasNetwork(this);

        configure(this.getApplicationContext());
        BackupRestoreHelper.setup(this.getApplicationContext(), false);

        // Created after configure; getLocationsDbHelper returns null until this line has run.
        locationsDbHelper = new LocationsDbHelper(getApplicationContext());
        AdClient.init(this, "YOUR_SENDER_ID");
    }

    public static void configure(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            String str = BackupFileStore.getLanguage();
            // languageCode captures the default language only on the first call, so later
            // Locale.setDefault calls do not overwrite it; he is normalised to iw.
            if (languageCode == null)
                languageCode = Locale.getDefault().getLanguage();

            if (languageCode.equals("he"))
                languageCode = "iw";

            // With no stored language, a he default is forced to iw, and a default that differs
            // from the captured language is switched back to it. For example, a captured en, a
            // default since changed to fr and an empty setting give str en.
            if (str.length() == 0 && Locale.getDefault().getLanguage().equals("he"))
                str = "iw";
            else if (str.length() == 0 && !Locale.getDefault().getLanguage().equals(languageCode))
                str = languageCode;

            if (str.length() > 0) {
                // Sets both the JVM default and the resources configuration, so Locale.getDefault
                // below and resource lookups agree.
                Locale.setDefault(new Locale(str));

                Locale locale = new Locale(str);
                Configuration config = new Configuration();
                config.locale = locale;
                context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
            }
        }

        // Each typeface is loaded from assets once per process, however often configure runs.
        if (regularTypeface == null)
            regularTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/roboto-regular.ttf");
        if (boldTypeface == null)
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/roboto-bold.ttf");

        int supportedGlyphIndices = BackupFileStore.getHebrewTextDirection();
        // A negative stored value means nothing has been measured yet; the probe result is then
        // saved so later starts skip the drawing.
        if (supportedGlyphIndices < 0) {
            supportedGlyphIndices = HebrewNumerals.measureGlyphSupport(context, regularTypeface);
            if (supportedGlyphIndices >= 0)
                BackupFileStore.setHebrewTextDirection(context, supportedGlyphIndices);
        }
        fontFlagLow = (supportedGlyphIndices & 1) == 1;
        fontFlagHigh = (supportedGlyphIndices & 2) == 2;
        fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        String language = Locale.getDefault().getLanguage();
        // Read after the locale may have been changed above, and accepts both Hebrew codes.
        isHebrew = language.equals("he") || language.equals("iw");

        isQnx = System.getProperty("os.name").equals("qnx");

        DateFormatter.init();
    }

    public static boolean isQnx() { return isQnx; }

    public static final Typeface getTypeface(boolean bold) {
        return bold ? boldTypeface : regularTypeface;
    }

    public static boolean hasFontFlagLow() { return fontFlagLow; }

    public static boolean hasFontFlagHigh() { return fontFlagHigh; }

    static boolean isHebrew() { return isHebrew; }

    public static String getActivityTag() { return activityTag; }

    public static void setActivityTag(String name) { activityTag = name; }

    public static String getMessages() {
        // A HashSet keeps each distinct message once, so duplicates collapse and the joined order
        // is not guaranteed to follow insertion order.
        return messages == null || messages.size() == 0 ? "" : TextUtils.join("\n", messages);
    }

    public static void addMessage(String message) {
        if (messages == null)
            messages = new HashSet<>();
        messages.add(message);
    }

    public static boolean isRtl() {
        return isHebrew || BackupFileStore.getShowNamesInHebrew();
    }

    public static float getFontScale() { return fontScale; }

    static LocationsDbHelper getLocationsDbHelper() { return locationsDbHelper; }

    public static boolean isBlocked() { return isBlocked; }

    static boolean isWithinOneMonth(CalendarMonth month, boolean end) {
        // While blocked, every month counts as near.
        if (isBlocked)
            return true;

        // The reference date is created on the first call and kept, so "now" means the time of
        // that call for the rest of the process.
        if (cachedDate == null)
            cachedDate = new CalendarMonth(month.context, CalendarMonth.fromMillis(System.currentTimeMillis()));

        // Each month becomes year times twelve plus month, using Hebrew fields when end is set and
        // Gregorian fields otherwise. Year 5 month 11 gives 71 and year 6 month 0 gives 72, a
        // difference of 1, so that month counts as within range.
        int monthC = (end ? month.hebrew.getYear() : month.gregorian.year) * 12 + (end ? month.hebrew.month : month.gregorian.month);
        int cacheC = (end ? cachedDate.hebrew.getYear() : cachedDate.gregorian.year) * 12 + (end ? cachedDate.hebrew.month : cachedDate.gregorian.month);
        int diff = monthC - cacheC;
        return diff >= -1 && diff <= 1;
    }

    public static boolean isFeatureEnabled(boolean free) {
        return BackupFileStore.getMonthRtlSecondary() || (free && !BackupFileStore.getMonthRightToLeft());
    }

    public static boolean isNotQnx() {
        return !isQnx;
    }

    private static boolean hasNetwork(MainApplication mainApplication) {
        try {
            // Any exception, including a null service, yields false; the active network must be
            // both available and connected.
            ConnectivityManager connectivityManager = (ConnectivityManager) mainApplication.getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected())
                return true;
        } catch (Exception e) {
        }
        return false;
    }

    private synchronized AnalyticsTracker getTracker(TrackerId trackerId) {
        // The result is stored even when it is null, so a failed or unsupported creation is not
        // retried on later calls.
        if (!trackers.containsKey(trackerId)) {
            AnalyticsTracker t = null;
            try {
                // Creation is attempted only from GINGERBREAD on, and only when the availability
                // status is 0.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD && ServiceAvailability.getStatus(this) == 0) {
                    AnalyticsService ga = AnalyticsService.getInstance(this);
                    if (trackerId == TrackerId.APP_TRACKER)
                        t = ga.createAppTracker();
                    if (t != null)
                        t.activate();
                }
            } catch (Exception e) {
                e.printStackTrace();
                t = null;
            }
            trackers.put(trackerId, t);
        }
        return trackers.get(trackerId);
    }

    final void trackScreen(String name) {
        // Failures are printed and swallowed, so tracking never throws to the caller.
        try {
            AnalyticsTracker t = getTracker(TrackerId.APP_TRACKER);
            if (t != null) {
                t.setScreenName(name);

                t.send(new ScreenViewBuilder().build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void trackEvent(String category, String action, String label) {
        try {
            AnalyticsTracker t = getTracker(TrackerId.APP_TRACKER);
            if (t != null) {
                t.send(new EventHitBuilder()
                        .setCategory(category)
                        .setAction(action)
                        .setLabel(label)
                        .build());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
