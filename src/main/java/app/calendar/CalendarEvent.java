/*
 * Plain data. CalendarState fills the days, minutes, title and colour; columns starts at 1, and
 * the other fields are left for the drawing code.
 */
package app.calendar;

/**
 * One event of the device's calendar as a month cell draws it. Days are Julian day numbers, and
 * minutes count from the start of the day.
 */
public final class CalendarEvent {
    public boolean hidden;
    public int startDay;
    public int endDay;
    public int startMinute;
    public int endMinute;
    public int column;
    public int columns = 1;
    public float top;
    public float bottom;
    public float left;
    public float right;
    public int color;
    public CharSequence title;
}
