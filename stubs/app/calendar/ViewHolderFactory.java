// Stand-in for a part of the analytics library that CalendarHelper creates: it only keeps its
// configuration.
package app.calendar;

public final class ViewHolderFactory {
    final LogConfig config;

    ViewHolderFactory(LogConfig config) {
        this.config = config;
    }
}
