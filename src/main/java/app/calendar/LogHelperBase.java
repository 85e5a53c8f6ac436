/*
 * Abstract LogHelper that adds an enabled flag and abstract flush.
 */
package app.calendar;

public abstract class LogHelperBase extends LogHelper {
    public boolean enabled;

    public abstract void flush();

    public LogHelperBase(LogConfig logHelper) {
        super(logHelper);
    }
}
