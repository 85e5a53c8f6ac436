/*
 * Always returns an empty string for any day, so callers get no Tanya portion to show.
 */
package app.calendar;

/**
 * The day's Tanya portion. It comes from a yearly table that the app does not ship, so no portion
 * is known and the info page shows no Tanya row.
 */
public final class TanyaIndex {
    public static String getDailyLearning(CalendarMonth day) {
        return "";
    }
}
