/*
 * Lets a view refresh its window, read the current day, and list, flag or switch views.
 */
package app.calendar;

/**
 * The main window as its views see it.
 */
public interface DisplayListener {
    void refresh();

    int getCurrentDay();

    int[] getSupportedViews();

    void showView(int type);

    int[] getViewFlags();

    void showDayInView(int type);

    void onRefresh();
}
