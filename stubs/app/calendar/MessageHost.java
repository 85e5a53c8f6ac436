// Stand-in for the analytics library's session that CalendarHelper creates and a MessageStore
// instance forwards its updates to: it counts the refreshes.
package app.calendar;

public final class MessageHost {
    final LogConfig config;
    final CalendarHelper helper;
    int refreshCount;

    MessageHost(LogConfig config, CalendarHelper helper) {
        this.config = config;
        this.helper = helper;
    }

    void refresh() {
        this.refreshCount++;
    }
}
