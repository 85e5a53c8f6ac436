// Stand-in for the analytics library's session that CalendarHelper creates and a MessageStore
// instance forwards its updates to: there is no analytics session here, so it does nothing.
package app.calendar;

public final class MessageHost {
    MessageHost(LogConfig config, CalendarHelper helper) {
    }

    void refresh() {
    }
}
