// Stand-in for a part of the analytics library that CalendarHelper creates: there is no analytics
// library here, so it does nothing.
package app.calendar;

public final class ActionHolder {
    ActionHolder(LogConfig config) {
    }
}
