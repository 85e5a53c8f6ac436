// Stand-in for a part of the analytics library that CalendarHelper creates: it only keeps its
// configuration.
package app.calendar;

public final class SelectorFactory {
    final LogConfig config;

    SelectorFactory(LogConfig config) {
        this.config = config;
    }
}
