/*
 * Lets a main-window view name itself, report its type and shown day, and move to a given day,
 * optionally animated, or to today.
 */
package app.calendar;

/**
 * A view of the main window that shows days: it names itself, reports and moves to its day.
 */
public interface DayScreen {
    String getLabel();

    /**
     * The view type: 4 Gregorian month, 5 Hebrew month, 6 day info, 7 zmanim.
     */
    int getViewType();

    /**
     * The shown day.
     */
    int getShownDay();

    void goToDay(int day, boolean animate);

    /**
     * Goes to today.
     */
    void goToToday();
}
