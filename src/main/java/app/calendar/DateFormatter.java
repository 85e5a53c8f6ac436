/*
 * Caches the locale's month and weekday name arrays in static fields and builds display strings
 * from CalendarMonth's Gregorian and Hebrew parts. Along the way it converts the zero-based day
 * and month and the stored-less-one year into shown values. init must run before any formatter,
 * and again after a language change, because the arrays are filled only there.
 */
package app.calendar;

import android.content.Context;

import java.text.DateFormatSymbols;

/**
 * Date texts of the views, in the language chosen at start-up.
 */
public final class DateFormatter {
    /**
     * These stay null until init runs, so any formatting call before then throws
     * NullPointerException.
     */
    private static String[] monthNames;
    private static String[] shortMonthNames;
    private static String[] weekdayNames;
    private static String[] shortWeekdayNames;

    /**
     * Reads the month and weekday names of the current language; configure() runs it after
     * setting the language.
     */
    public static void init() {
        DateFormatSymbols symbols = DateFormatSymbols.getInstance();
        monthNames = symbols.getMonths();
        shortMonthNames = symbols.getShortMonths();
        weekdayNames = symbols.getWeekdays();
        shortWeekdayNames = symbols.getShortWeekdays();
    }

    /**
     * The Gregorian month, e.g. "December 2026", "15 Dec 2026" or "December".
     */
    public static String format(Context context, CalendarMonth date, boolean showYear, boolean showDay, boolean abbreviate) {
        StringBuilder builder = new StringBuilder();
        if (showDay)
            builder.append(date.gregorian.day + 1).append(' ');
        // Months 0 to 11 index the name arrays directly.
        builder.append((abbreviate ? shortMonthNames : monthNames)[date.gregorian.month]);
        if (showYear)
            builder.append(' ').append(date.gregorian.year + 1);
        return builder.toString();
    }

    /**
     * The Gregorian day and month, e.g. "15 December".
     */
    public static String formatDate(CalendarMonth date, boolean showYear) {
        // format never reads its context, so passing null is accepted.
        return format(null, date, showYear, true, false);
    }

    /**
     * The Hebrew date in Hebrew numerals, optionally after its weekday and with the year.
     */
    public static String formatDayAndDate(CalendarMonth date, boolean showWeekday, boolean showYear) {
        StringBuilder builder = new StringBuilder();
        if (showWeekday)
            builder.append(JewishCalendar.getWeekdayName(date.hebrew.dayOfWeek)).append(' ');
        // The day counts from 0, so one is added before converting to a numeral.
        builder.append(HebrewNumerals.toHebrewNumeral(date.hebrew.day + 1, false, true)).append(' ');
        builder.append(date.hebrew.getMonthName(false));
        if (showYear)
            builder.append(' ').append(HebrewNumerals.toHebrewNumeral((date.hebrew.getYear() + 1) % 1000, false, true));
        return builder.toString();
    }

    /**
     * The weekday of the Gregorian date.
     */
    public static String formatShortDate(CalendarMonth date, boolean abbreviate) {
        // DateFormatSymbols weekday arrays put Sunday at index 1, so dayOfWeek 0 reads index 1.
        int day = date.hebrew.dayOfWeek + 1;
        return abbreviate ? shortWeekdayNames[day] : weekdayNames[day];
    }

    /**
     * A weekday's name, 0 being Sunday.
     */
    public static String formatWeekday(int day) {
        // Same offset as above: day 6 reads index 7, Saturday.
        return weekdayNames[day + 1];
    }
}
