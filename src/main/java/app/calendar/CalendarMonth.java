/*
 * Keeps a CalendarDate and a DateMath on the same absolute day: every setter moves one side, then
 * sets the other from the resulting absolute day. fromMillis and toMillis convert between absolute
 * days and local instants through android.text.format.Time. shiftMonth steps by Hebrew months
 * through absolute days, or by Gregorian months through year and month arithmetic.
 */
package app.calendar;

import android.content.Context;
import android.text.format.Time;

import java.util.TimeZone;

/**
 * One day held both as a Hebrew date and as a Gregorian date. Day numbers are absolute days:
 * Julian day numbers less 347997, so 1 Tishrei of year 1 is day 1 and 1 January 1970 is 2092591.
 */
public final class CalendarMonth {
    public Context context;
    public CalendarDate hebrew;
    public DateMath gregorian;

    /**
     * Today.
     */
    public CalendarMonth(Context context) {
        this(context, fromMillis(System.currentTimeMillis()));
    }

    public CalendarMonth(Context context, int absoluteDay) {
        this.context = context;
        this.hebrew = new CalendarDate(context);
        this.gregorian = new DateMath();
        setAbsoluteDay(absoluteDay);
    }

    public CalendarMonth(CalendarMonth other) {
        // Builds new date objects for the other's day instead of sharing them, so later changes to
        // one don't move the other.
        this(other.context, other.hebrew.absoluteDay);
    }

    /**
     * The local day of an instant.
     */
    public static int fromMillis(long millis) {
        // getJulianDay takes the zone offset in seconds, so the millisecond offset is divided by
        // 1000; a zone two hours ahead passes 7200.
        return Time.getJulianDay(millis, TimeZone.getDefault().getOffset(millis) / 1000) - 347997;
    }

    /**
     * Local midnight at the start of a day.
     */
    public static long toMillis(int absoluteDay, boolean ignoreDst) {
        Time time = new Time();
        time.setJulianDay(absoluteDay + 347997);
        return time.toMillis(ignoreDst);
    }

    public void setAbsoluteDay(int absoluteDay) {
        this.hebrew.setAbsoluteDay(absoluteDay);
        this.gregorian.setAbsoluteDay(absoluteDay);
    }

    public void copyFrom(CalendarMonth other) {
        setAbsoluteDay(other.hebrew.absoluteDay);
    }

    /**
     * A Hebrew date: the year stored less one, the month from Tishrei = 0, the day from 0.
     */
    public void setDate(int year, byte month, int day) {
        HebrewCalendar table = this.hebrew.calendar();
        // The year must be set first, because CalendarDate.setDate reads elapsedDays and the month
        // lengths from this table.
        if (table.year != year)
            table.setYear(year);
        this.hebrew.setDate(table, month, (short) day);
        // hebrew.setDate moved only the Hebrew side, so the Gregorian side is set from its result.
        this.gregorian.setAbsoluteDay(this.hebrew.absoluteDay);
    }

    /**
     * The first day of a Gregorian month, the year stored less one and the month from 0.
     */
    public void setDate(int year, byte month) {
        // gregorian.setDate sets the Gregorian side and returns the absolute day, which then moves
        // the Hebrew side.
        this.hebrew.setAbsoluteDay(this.gregorian.setDate(year, month, 0));
    }

    public void setDate(boolean hebrew, int year, int month, short day) {
        if (hebrew)
            setDate(year, (byte) month, day);
        else
            this.hebrew.setAbsoluteDay(this.gregorian.setDate(year, month, day));
    }

    /**
     * Moves by whole months of the Hebrew or the Gregorian calendar, keeping the day of the month
     * where the new month has it, else its last day.
     */
    public void shiftMonth(int months, boolean lunar) {
        if (lunar) {
            int day = this.hebrew.day;
            // Steps back to the first day of the month and keeps the day, so whole month lengths
            // can be added.
            setAbsoluteDay(this.hebrew.absoluteDay - day);
            for (; months > 0; months--)
                setAbsoluteDay(this.hebrew.absoluteDay + this.hebrew.daysInMonth());
            // Going back, one day before the first day lands on the previous month's last day;
            // subtracting that day then brings the date to that month's first day.
            for (; months < 0; months++) {
                setAbsoluteDay(this.hebrew.absoluteDay - 1);
                setAbsoluteDay(this.hebrew.absoluteDay - this.hebrew.day);
            }
            // Example: day 29 (the 30th) moving into a 29-day month becomes min(29, 28) = 28, that
            // month's last day.
            setAbsoluteDay(this.hebrew.absoluteDay + Math.min(day, this.hebrew.daysInMonth() - 1));
        } else {
            int month = this.gregorian.month + months;
            // floorDiv and floorMod keep negative sums right: month 0 with months = -1 gives -1,
            // so year - 1 and month 11.
            int year = this.gregorian.year + Math.floorDiv(month, 12);
            month = Math.floorMod(month, 12);
            // The last valid day index is the month's length less one, so a 31st (day 30) moving
            // into a 30-day month becomes day 29.
            int day = Math.min(this.gregorian.day, DateMath.daysInMonth(month, DateMath.isLeapYear(year)) - 1);
            this.hebrew.setAbsoluteDay(this.gregorian.setDate(year, month, day));
        }
    }

    public void shiftWeek(int weeks, boolean lunar) {
        // A week has the same length in both calendars, so lunar makes no difference here.
        setAbsoluteDay(this.hebrew.absoluteDay + 7 * weeks);
    }
}
