/*
 * Plain configuration object holding one mutable EventLogger field.
 */
package app.calendar;

/**
 * Configuration of LogHelper: the logger its messages go to, or null for android.util.Log.
 */
public class LogConfig {
    public EventLogger logger;
}
