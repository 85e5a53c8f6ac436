package app.calendar;

import android.graphics.Rect;
import android.util.FloatMath;

/**
 * Provides geometric operations on an event's rectangular area in a regular
 * time-based grid.
 */
public final class TimeGridLayout {

    public float minutePixels;
    public float minHeight;
    public float hourGap;
    private int minutesPerDay = 24 * 60;
    public int horizontalPadding = 0;


    /**
     * Computes the pixel y,x locations for an event in a regular time-based grid.
     *
     * @param day         the day whose events are being laid out
     * @param gridLeft    the left position in pixels for a day
     * @param gridTop     the initial top position in pixels for a day
     * @param gridWidth   the width available for the day
     * @param event       the event to be laid out
     * @return true if the event was laid out successfully.
     */
    public final boolean layoutEvent(int day,
                               int gridLeft, int gridTop, int gridWidth,
                               CalendarEvent event) {

        if (event.hidden) {
            return false;
        }

        float minuteScale = minutePixels;

        int eventFirstDay = event.startDay;
        int eventLastDay = event.endDay;
        if (eventFirstDay > day || eventLastDay < day) {
            return false;
        }

        int eventFirstMinute = event.startMinute;
        int eventLastMinute = event.endMinute;
        if (eventFirstDay < day) {
            eventFirstMinute = 0;
        }
        if (eventLastDay > day) {
            eventLastMinute = minutesPerDay;
        }
        int column = event.column;
        int numColumns = event.columns;
        int eventFirstHour = eventFirstMinute / 60;
        int eventLastHour = eventLastMinute / 60;
        if (eventLastHour * 60 == eventLastMinute) {
            eventLastHour -= 1;
        }

        event.top = gridTop;
        int top = (int) (eventFirstMinute * minuteScale);
        event.top += top;
        event.top += eventFirstHour * hourGap;
        event.bottom = gridTop;
        int bottom = (int) (eventLastMinute * minuteScale);
        event.bottom += bottom;
        event.bottom += eventLastHour * hourGap;
        if (event.bottom < event.top + minHeight) {
            event.bottom = event.top + minHeight;
        }

        float columnWidth = (float) (gridWidth - horizontalPadding * 2) / numColumns;
        event.left = horizontalPadding + gridLeft + column * columnWidth;
        event.right = event.left + columnWidth;
        return true;
    }


    /**
     * @return Whether the event overlaps the clipping rectangle
     */
    public static boolean intersects(final CalendarEvent event,
                                     final Rect clip) {
        return event.left < clip.right && event.right >= clip.left &&
                event.top < clip.bottom && event.bottom >= clip.top;
    }

    /**
     * @return the shortest distance from the point x, y to the event (in
     * pixels).
     */
    public static float distanceTo(final float x, final float y,
                                   final CalendarEvent event) {
        final float left = event.left;
        final float right = event.right;
        final float top = event.top;
        final float bottom = event.bottom;

        if (x >= left) {
            // Right of left edge.
            if (x <= right) {
                // Inside of left and right edge.
                if (y >= top) {
                    // Same column
                    if (y <= bottom) {
                        return 0; // Inside
                    }
                    return y - bottom;
                }
                return top - y;
            }
            float x2 = x - right;
            if (y < top) {
                float y2 = top - y;
                return FloatMath.sqrt(x2 * x2 + y2 * y2);
            }
            if (y > bottom) {
                float y2 = y - bottom;
                return FloatMath.sqrt(x2 * x2 + y2 * y2);
            }
            return x2;
        }
        float x2 = left - x;
        if (y < top) {
            float y2 = top - y;
            return FloatMath.sqrt(x2 * x2 + y2 * y2);
        }
        if (y > bottom) {
            float y2 = y - bottom;
            return FloatMath.sqrt(x2 * x2 + y2 * y2);
        }
        return x2;
    }

}
