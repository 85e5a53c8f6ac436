/*
 * Converts between year, month and day fields and a running absolute day count, so dates can be
 * shifted by adding days. setDate computes the count from the fields, and setAbsoluteDay rebuilds
 * the fields from a count. shiftDays combines the two.
 */
package app.calendar;

/**
 * One Gregorian day. The year is stored less one, and month and day count from 0, so 1 January
 * 1970 is year 1969, month 0, day 0, absolute day 2092591.
 */
public final class DateMath {
    /**
     * Days before each month in a common year; setDate adds one for months after February in a
     * leap year.
     */
    private static final short[] daysBeforeMonth = {0, 31, 59, 90, 120, 151, 181, 212, 243, 273, 304, 334};

    public int year;
    public byte month;
    public byte day;
    public boolean leapYear;

    public static boolean isLeapYear(int year) {
        // The stored year is one less than the real year, so stored 1999 tests 2000, which is a
        // leap year.
        int y = year + 1;
        return (y % 4 == 0 && y % 100 != 0) || y % 400 == 0;
    }

    public static int daysInMonth(int month, boolean leapYear) {
        if (month == 1)
            return leapYear ? 29 : 28;
        return month == 3 || month == 5 || month == 8 || month == 10 ? 30 : 31;
    }

    /**
     * Sets the fields and returns the day's absolute day number.
     */
    public int setDate(int year, int month, int day) {
        this.year = year;
        this.month = (byte) month;
        this.day = (byte) day;
        this.leapYear = isLeapYear(year);
        // This reads the leapYear field set just above, so that assignment must come first. The
        // stored year counts completed years, so their days plus leap days are added. For 1
        // January 1970: 718685+492-19+4+0+0+1+1373428 = 2092591.
        return 365 * year + year / 4 - year / 100 + year / 400 + daysBeforeMonth[month] + (month > 1 && leapYear ? 1 : 0) + day + 1 + 1373428;
    }

    public void setAbsoluteDay(int absoluteDay) {
        // Days since 1 January of year 1, split into 400, 100, 4 and 1 year cycles
        int days = absoluteDay - 1373429;
        int cycles400 = Math.floorDiv(days, 146097);
        days = Math.floorMod(days, 146097);
        int cycles100 = days / 36524;
        days %= 36524;
        int cycles4 = days / 1461;
        days %= 1461;
        int years = days / 365;
        int y = 400 * cycles400 + 100 * cycles100 + 4 * cycles4 + years;
        // cycles100 reaches 4 only on the last day of a 400-year cycle (146096), and years reaches
        // 4 only on day 1460 of a 4-year cycle. Both cases are 31 December of a leap year.
        if (cycles100 == 4 || years == 4) {
            // The last day of a leap year
            setDate(y - 1, 11, 30);
            return;
        }
        days %= 365;
        boolean leap = isLeapYear(y);
        int m = 0;
        // Takes whole months off the day-of-year until the remainder fits the month. For example,
        // 59 in a common year leaves day 0 of March.
        while (days >= daysInMonth(m, leap)) {
            days -= daysInMonth(m, leap);
            m++;
        }
        setDate(y, m, days);
    }

    public void shiftDays(int days) {
        // Goes through the absolute count, so crossing month or year ends works: day 0 of January
        // minus 1 becomes 31 December of the previous year.
        setAbsoluteDay(setDate(year, month, day) + days);
    }
}
