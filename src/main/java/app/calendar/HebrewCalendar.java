/*
 * Computes Hebrew calendar data for one year (leap status, the day count at which the year starts,
 * and a year-length type) and answers month lengths and month names from it. The constructor and
 * setYear derive isLeapYear, then elapsedDays through computeRoshHashana, then yearLengthType by
 * comparing elapsedDays with the next year's start, so each step needs the one before it. Month
 * names come from built-in arrays or app resources, chosen once per instance in initResources.
 */
package app.calendar;

import android.content.Context;

import com.lionscribe.heb.R;

public final class HebrewCalendar {
    int year;
    public boolean isLeapYear;
    public int elapsedDays;
    /**
     * Set to 0, 1 or 2 by computeYearType for both ordinary and leap years; getDaysInMonth reads
     * it to lengthen or shorten two months.
     */
    public int yearLengthType;
    private Context context;
    private String[] monthNames; //localized if possible
    private String[] leapMonthNames; //localized if possible, leap years
    private boolean useBuiltinNames;

    // Hebrew month names
    static String[] hebrewMonthNames;
    static String[] hebrewLeapMonthNames;
    static String[] reversedMonthNames;
    static String[] reversedLeapMonthNames;

    static {
        hebrewMonthNames = new String[]{"תשרי", "חשון", "כסלו", "טבת", "שבט", "אדר", "ניסן", "אייר", "סיון", "תמוז", "אב", "אלול"};
        hebrewLeapMonthNames = new String[]{"תשרי", "חשון", "כסלו", "טבת", "שבט", "אדר א'", "אדר ב'", "ניסן", "אייר", "סיון", "תמוז", "אב", "אלול"};
        reversedMonthNames = new String[]{"ירשת", "ןושח", "ולסכ", "תבט", "טבש", "רדא", "ןסינ", " רייא", "ןויס", "זומת", "בא", "לולא"};
        reversedLeapMonthNames = new String[]{"ירשת", "ןושח", "ולסכ", "תבט", "טבש", "'א רדא", "'ב רדא", "ןסינ", " רייא", "ןויס", "זומת", "בא", "לולא"};
    }

    public HebrewCalendar(Context context) {
        this(context, 0);
    }

    /**
     * elapsedDays must be set before computeYearType, which measures the year against the next
     * year's start.
     */
    public HebrewCalendar(Context context, int year) {
        initResources(context);
        this.year = year;
        isLeapYear = isLeapYearNumber(this.year);
        elapsedDays = computeRoshHashana(this.year);
        computeYearType();
    }

    /**
     * Copies the computed fields instead of recomputing them, but reloads the names, so a changed
     * name setting applies to the copy.
     */
    public HebrewCalendar(HebrewCalendar other) {
        initResources(other.context);
        this.year = other.year;
        this.isLeapYear = other.isLeapYear;
        this.yearLengthType = other.yearLengthType;
        this.elapsedDays = other.elapsedDays;
    }

    private void initResources(Context context) {
        this.context = context.getApplicationContext();
        // The setting is read only here, so a later change reaches only new instances or copies.
        useBuiltinNames = BackupFileStore.getShowNamesInHebrew();
        monthNames = useBuiltinNames ? hebrewMonthNames
                : context.getResources().getStringArray(R.array.lunar_months_standard_year);
        leapMonthNames = useBuiltinNames ? hebrewLeapMonthNames
                : context.getResources().getStringArray(R.array.lunar_months_leap_year);
    }

    /**
     * Recomputes the fields in the same order as the constructor and returns the new year.
     */
    final int setYear(int year) {
        this.year = year;
        isLeapYear = isLeapYearNumber(this.year);
        elapsedDays = computeRoshHashana(this.year);
        computeYearType();
        return this.year;
    }



    static int computeRoshHashana(int year) {
        MoladTime molad = new MoladTime(year);
        int elapsedDays = molad.days;
        byte hours = molad.hours;
        int frames = molad.parts;
        // A molad at hour 18 or later moves to the next day, and hours is reset to 0 so the later
        // hour thresholds cannot add a second postponement. For example, a molad on day 1 at hour
        // 20 becomes day 2 at hour 0, and that day is returned without a further move.
        if (hours >= 18) {
            ++elapsedDays;
            hours = 0;
        }
        int dayOfTheWeek = elapsedDays % 7;
        // The % operator can give a negative result for negative day counts; adding 7 maps it into
        // 0..6.
        if (dayOfTheWeek < 0) {
            dayOfTheWeek += 7;
        }
        if (dayOfTheWeek == 0 || dayOfTheWeek == 3 || dayOfTheWeek == 5) {
            //ros hashana on all days except sunday, wednesday, friday
            return elapsedDays + 1;
        } else if (dayOfTheWeek == 4 || dayOfTheWeek == 6) {
            //ROSH HASHANA ONLY MOLAD
            return elapsedDays;
        } else if (dayOfTheWeek == 2) {
            //GATRAD
            if (HebrewCalendar.isLeapYearNumber(year) || hours < 9 || hours == 9 && frames < 204) {
                return elapsedDays;
            }
            // Reached on day 2 only in an ordinary year with a molad at or after 9 hours 204
            // parts. It moves two days, which skips day 3, a day this method never returns.
            return elapsedDays + 2;
        } else if (dayOfTheWeek == 1) {
            //BETUTAKPAT
            if (HebrewCalendar.isLeapYearNumber(year - 1)) {
                // After a leap year, a day-1 molad at 15 hours 589 parts or later moves to day 2.
                // For example, 15 hours 588 parts stays, while 16 hours 0 parts moves.
                if (hours >= 15 && (hours != 15 || frames >= 589)) {
                    return elapsedDays + 1;
                }
                return elapsedDays;
            }
            return elapsedDays;
        }
        return 0;
    }


    private void computeYearType() {

        int difference = computeRoshHashana(year + 1) - elapsedDays;
        // Ordinary years give 353 to 355 days and leap years 383 to 385, so both map to 0..2. For
        // example, 355 gives 2 and 383 gives 0.
        yearLengthType = (difference < 360) ? difference - 353 : difference - 383;
    }

    public final int getDaysInMonth(int month) {
        // Works on a 1-based month. In a leap year, indices from 5 on are shifted down one, so
        // indices 4 and 5 both map to 5 and get 30 days, and index 6 maps to 6 and gets 29. Odd
        // months get 30 days and even months 29.
        int adjmonth = month + 1;
        int nDays = 29;
        if (isLeapYear && adjmonth >= 6) {
            adjmonth--;
        }
        if (adjmonth % 2 != 0) {
            nDays = 30;
        }
        // Type 2 gives the second month 30 days and type 0 cuts the third month to 29; type 1
        // keeps the odd/even pattern.
        if (adjmonth == 2 && yearLengthType - 1 > 0) {
            nDays = 30;
        }
        if (adjmonth == 3 && yearLengthType - 1 < 0) {
            nDays = 29;
        }
        return nDays;
    }

    public static boolean isLeapYearNumber(int year) {
        // leap years of the 19-year cycle
        switch ((year % 19 + 19) % 19) {
            // The expression (year % 19 + 19) % 19 keeps negative years in 0..18; for example, -1
            // gives 18, which is a leap year. Seven of the 19 remainders are leap years.
            case 2:
            case 5:
            case 7:
            case 10:
            case 13:
            case 16:
            case 18:
                return true;
            default:
                return false;
        }
    }



    public final String getMonthName(int i) {
        String name = "";
        // The limit is 13 in leap years and 12 otherwise. An index at or above it returns the
        // empty string, while a negative index throws from the array access.
        int maxIndex = 13;

        if (!isLeapYear) {
            maxIndex--;
        }

        if (i < maxIndex) {
            if (isLeapYear) {
                name = leapMonthNames[i];
            } else {
                name = monthNames[i];
            }
        }
        return name;
    }

    /**
     * Static, so it ignores both the instance's resource names and the show-in-Hebrew setting and
     * returns one of the four built-in arrays.
     */
    public final static String[] getMonthNames(boolean leapYear, boolean reversed) {
        if (leapYear) {
            return reversed ? reversedLeapMonthNames : hebrewLeapMonthNames;
        }
        return reversed ? reversedMonthNames : hebrewMonthNames;
    }
}
