/*
 * Converts the picked day, offset by 347997, through Time.setJulianDay. It then passes the year,
 * zero-based month and day of month, with the stored requestId, to the owner's target.setDate.
 */
package app.calendar;

import android.text.format.Time;

final class JulianDateListener implements GotoDateDialog.JulianDayCallback {
    private final int requestId;
    private EventEditorForm.DateSetter owner;

    JulianDateListener(EventEditorForm.DateSetter owner, int requestId) {
        this.owner = owner;
        this.requestId = requestId;
    }

    @Override
    public final void onJulianDay(int julianDay) {
        Time t = new Time();
        t.setJulianDay(julianDay + 347997);
        owner.target.setDate(requestId, t.year, t.month, t.monthDay);
    }
}
