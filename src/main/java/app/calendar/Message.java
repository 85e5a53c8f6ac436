/*
 * Public-field record of one received message: its text, timing values, alert flags, open tracking
 * and id.
 */
package app.calendar;

/**
 * Plain mutable record; MessageResultActivity treats a firstOpenedTime of 0 as never opened.
 */
public final class Message {
    public String body;
    public String format;
    public long eventStart;
    public long eventEnd;
    public long expires;
    public long time;
    public boolean vibrate;
    public boolean alert;
    public long firstOpenedTime;
    public int openCount;
    public String summary;
    public String title;
    public int id;
}
