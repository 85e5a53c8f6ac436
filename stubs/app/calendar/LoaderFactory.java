// Stand-in for a part of the analytics library that CalendarHelper creates: it only keeps its
// configuration.
package app.calendar;

public final class LoaderFactory {
    final LogConfig config;

    LoaderFactory(LogConfig config) {
        this.config = config;
    }
}
