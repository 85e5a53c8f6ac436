/*
 * Builds three equal-width wheels (day, month and year) and keeps selectedDate as the single
 * source of truth. Each wheel's listener writes a new date through setDate, which clamps the day
 * to the month's length. A change that can alter a month's length or the month count calls
 * updateWheels to reset the ranges, then refresh to put the date back on the wheels. hebrewMode
 * decides whether the Hebrew or the Gregorian part of the date is read and written.
 */
package app.calendar;

import android.content.Context;
import android.widget.LinearLayout;

import java.text.DateFormatSymbols;
import java.util.Arrays;

/**
 * Day, month and year wheels for a Hebrew or a Gregorian date. Wheel values count from 1; the
 * year wheel shows the year itself, which the date stores less one.
 */
public final class DatePickerPanel extends LinearLayout {
    public CalendarMonth selectedDate;
    boolean hebrewMode;
    private final ValuePicker dayPicker;
    private final ValuePicker monthPicker;
    private final ValuePicker yearPicker;

    public DatePickerPanel(Context context, int day, boolean hebrewMode) {
        super(context);
        this.selectedDate = new CalendarMonth(context, day);
        this.hebrewMode = hebrewMode;
        this.dayPicker = addPicker(context);
        this.monthPicker = addPicker(context);
        this.yearPicker = addPicker(context);
        // The bounds are in shown years; the listeners subtract one before storing.
        this.yearPicker.setMinValue(hebrewMode ? 5600 : 1900);
        this.yearPicker.setMaxValue(hebrewMode ? 6000 : 2200);
        this.dayPicker.setOnValueSelectedListener(new ValuePicker.OnValueSelectedListener() {
            @Override
            public void onValueSelected(int value) {
                // Changing the day leaves the month's length unchanged, so the wheels need no
                // reset here.
                setDate(getYear(), getMonth(), value - 1);
            }
        });
        this.monthPicker.setOnValueSelectedListener(new CalendarSelectionHandler(this));
        this.yearPicker.setOnValueSelectedListener(new ValuePicker.OnValueSelectedListener() {
            @Override
            public void onValueSelected(int value) {
                // The stored year decides between 12 and 13 months. Leaving a leap year with the
                // 13th month selected (index 12) clamps it to index 11.
                int months = DatePickerPanel.this.hebrewMode && HebrewCalendar.isLeapYearNumber(value - 1) ? 13 : 12;
                setDate(value - 1, Math.min(getMonth(), months - 1), getDay());
                // The ranges are reset first, so refresh sets values inside the new day and month
                // bounds.
                updateWheels(DatePickerPanel.this);
                refresh();
            }
        });
        updateWheels(this);
        refresh();
    }

    private ValuePicker addPicker(Context context) {
        ValuePicker picker = new ValuePicker(context);
        // A width of 0 with weight 1 gives each wheel a third of the row.
        addView(picker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private int getYear() {
        return this.hebrewMode ? this.selectedDate.hebrew.getYear() : this.selectedDate.gregorian.year;
    }

    private int getMonth() {
        return this.hebrewMode ? this.selectedDate.hebrew.month : this.selectedDate.gregorian.month;
    }

    private int getDay() {
        return this.hebrewMode ? this.selectedDate.hebrew.day : this.selectedDate.gregorian.day;
    }

    /**
     * Sets the date, moving a day past the month's end to its last day.
     */
    private void setDate(int year, int month, int day) {
        // Day 0 always exists, so this first call lets the target month's length be read. For
        // example, moving 31 January to February requests day index 30, which is clamped to 27 in
        // a common year.
        this.selectedDate.setDate(this.hebrewMode, year, month, (short) 0);
        int length = this.hebrewMode ? this.selectedDate.hebrew.daysInMonth() : DateMath.daysInMonth(month, this.selectedDate.gregorian.leapYear);
        this.selectedDate.setDate(this.hebrewMode, year, month, (short) Math.min(day, length - 1));
    }

    /**
     * Fits the day and month wheels to the selected month and year.
     */
    static void updateWheels(DatePickerPanel panel) {
        CalendarMonth date = panel.selectedDate;
        String[] names;
        if (panel.hebrewMode) {
            // A Hebrew leap year has 13 months, so the list of names follows the selected year.
            names = new String[date.hebrew.leapYear ? 13 : 12];
            for (int i = 0; i < names.length; i++)
                names[i] = date.hebrew.calendar().getMonthName(i);
        } else {
            // Only twelve names are kept for the Gregorian wheel.
            names = Arrays.copyOf(DateFormatSymbols.getInstance().getMonths(), 12);
        }
        // The names are cleared before the range changes, so the old array is never held against a
        // new maximum (for example, 12 names with a maximum of 13).
        panel.monthPicker.setDisplayedValues(null);
        panel.monthPicker.setMinValue(1);
        panel.monthPicker.setMaxValue(names.length);
        panel.monthPicker.setDisplayedValues(names);
        panel.dayPicker.setMinValue(1);
        // The day range follows the month already in selectedDate, so setDate must run before
        // this.
        panel.dayPicker.setMaxValue(panel.hebrewMode ? date.hebrew.daysInMonth() : DateMath.daysInMonth(date.gregorian.month, date.gregorian.leapYear));
    }

    /**
     * Shows the selected date on the wheels.
     */
    void refresh() {
        // Stored values count from 0 and the year is stored less one, so each gets one added.
        this.yearPicker.setValue(getYear() + 1);
        this.monthPicker.setValue(getMonth() + 1);
        this.dayPicker.setValue(getDay() + 1);
    }
}
