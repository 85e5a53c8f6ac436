/*
 * One shared instance with the tag AdClient; the private constructor allows no other.
 */
package app.calendar;

/**
 * The ad client's log tag, used when no EventLogger is configured.
 */
public final class AppLog {
    public static final AppLog logger = new AppLog("AdClient");

    public final String tag;

    private AppLog(String tag) {
        this.tag = tag;
    }
}
