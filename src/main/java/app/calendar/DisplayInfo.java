/*
 * A plain holder whose three public fields callers set and read directly.
 */
package app.calendar;

/**
 * The default locale (e.g. "en-us") and the screen size in pixels.
 */
public final class DisplayInfo {
    public String locale;
    public int widthPixels;
    public int heightPixels;
}
