/*
 * Keeps one Hebrew date together with the year table it belongs to, so month lengths and names
 * come from the right year. Every change goes through setAbsoluteDay. It finds the year, reloads
 * the table only when the year changes, then walks the months to fill month, day, weekday and
 * leapYear. addDays and setDate only compute an absolute day and pass it on.
 */
package app.calendar;

import android.content.Context;

/**
 * One Hebrew day. The year is stored less one (AM 5784 is 5783), the month counts from Tishrei = 0
 * through the leap month (a leap year has Adar I at 5 and Adar II at 6), and the day of the month
 * counts from 0. The weekday is absoluteDay % 7, 0 being Sunday.
 */
public final class CalendarDate {
    public int absoluteDay;
    public byte month;
    public byte day;
    public byte dayOfWeek;
    public boolean leapYear;
    private HebrewCalendar table;

    public CalendarDate(Context context) {
        this.table = new HebrewCalendar(context);
        // Starting at absolute day 1 fills every field before first use.
        setAbsoluteDay(1);
    }

    public int getYear() {
        return this.table.year;
    }

    /**
     * The year table of the date's year.
     */
    public HebrewCalendar calendar() {
        return this.table;
    }

    public int daysInMonth() {
        return this.table.getDaysInMonth(this.month);
    }

    public int daysInMonth(int month) {
        return this.table.getDaysInMonth(month);
    }

    /**
     * The month's Hebrew name, with its letters in reversed order when reversed is set.
     */
    public String getMonthName(boolean reversed) {
        return HebrewCalendar.getMonthNames(this.leapYear, reversed)[this.month];
    }

    /**
     * The month's name as the settings choose it: built in Hebrew or from the resources.
     */
    public String getMonthName() {
        return this.table.getMonthName(this.month);
    }

    /**
     * The year in digits, e.g. "5784".
     */
    public String getYearText() {
        return String.valueOf(getYear() + 1);
    }

    /**
     * The weekday's Hebrew name, 0 being Sunday, with its letters in reversed order when reversed
     * is set.
     */
    public static String getWeekdayName(int day, boolean reversed) {
        String name = JewishCalendar.getWeekdayName(day);
        return reversed ? new StringBuilder(name).reverse().toString() : name;
    }

    public void addDays(int days) {
        setAbsoluteDay(this.absoluteDay + days);
    }

    public void setAbsoluteDay(int absoluteDay) {
        // The divisor gives only a first guess at the year. The two loops then step it until
        // absoluteDay is on or after computeRoshHashana(year) and before computeRoshHashana(year +
        // 1).
        int year = (int) ((absoluteDay - 1) / 365.2468);
        while (HebrewCalendar.computeRoshHashana(year + 1) <= absoluteDay)
            year++;
        while (HebrewCalendar.computeRoshHashana(year) > absoluteDay)
            year--;
        // setYear runs only when the year changes, so moving within one year reuses the table as
        // it is.
        if (this.table.year != year)
            this.table.setYear(year);
        int dayOfYear = absoluteDay - this.table.elapsedDays;
        byte m = 0;
        // Example: dayOfYear 35 with a 30-day month 0 leaves 5 after one pass, giving month 1 and
        // day 5, the sixth day of that month.
        while (dayOfYear >= this.table.getDaysInMonth(m)) {
            dayOfYear -= this.table.getDaysInMonth(m);
            m++;
        }
        this.absoluteDay = absoluteDay;
        this.month = m;
        this.day = (byte) dayOfYear;
        this.dayOfWeek = (byte) (absoluteDay % 7);
        this.leapYear = this.table.isLeapYear;
    }

    /**
     * Sets the day from a year table, a month index and a day of the month from 0.
     */
    public void setDate(HebrewCalendar calendar, int month, short day) {
        // elapsedDays and the month lengths come from the table passed in, which need not be this
        // date's own table; setAbsoluteDay then brings the date's own table to the right year.
        int absoluteDay = calendar.elapsedDays + day;
        for (int i = 0; i < month; i++)
            absoluteDay += calendar.getDaysInMonth(i);
        setAbsoluteDay(absoluteDay);
    }
}
