/*
 * Applies a month chosen on the picker to the host panel's selected date, keeping the current year
 * and clamping the day, then redraws the panel's wheels and view.
 */
package app.calendar;

final class CalendarSelectionHandler implements ValuePicker.OnValueSelectedListener {
    private DatePickerPanel host;

    CalendarSelectionHandler(DatePickerPanel host) {
        this.host = host;
    }

    @Override
    public final void onValueSelected(int month) {
        --month;
        CalendarMonth cached = this.host.selectedDate;
        int year = this.host.hebrewMode ? cached.hebrew.getYear() : cached.gregorian.year;
        cached = this.host.selectedDate;
        // Keeps the day at most the new month's length minus one in the active calendar; with 30
        // days and a current day of 31, day becomes 29.
        short day = (short) Math.min(this.host.hebrewMode ? cached.hebrew.day : cached.gregorian.day, (this.host.hebrewMode ? cached.hebrew.daysInMonth(month) : DateMath.daysInMonth(month, cached.gregorian.leapYear)) - 1);

        this.host.selectedDate.setDate(this.host.hebrewMode, year, month, day);
        DatePickerPanel.updateWheels(this.host);
        this.host.refresh();
    }
}
