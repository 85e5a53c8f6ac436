/*
 * Declares only the callback that receives the picked date as a Julian day number.
 */
package app.calendar;

/**
 * Picking a date by its Julian day.
 */
final class GotoDateDialog {

    interface JulianDayCallback {
        void onJulianDay(int julianDay);
    }
}
