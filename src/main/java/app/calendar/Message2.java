package app.calendar;

/**
 * Plain mutable record; MessageResultActivity treats a firstOpenedTime of 0 as never opened.
 */
public final class Message2 {
    public String body;
    public String format;
    public long endTime;
    public long startTime;
    public long updatedTime;
    public long createdTime;
    public boolean isPinned;
    public boolean isRead;
    public long firstOpenedTime;
    public int openCount;
    public String title;
    public String location;
    public int kind;
}
