/*
 * Computes one molad in the constructor from a year and a month index; the three public fields
 * hold the result.
 */
package app.calendar;

/**
 * The molad (mean new moon) of a Hebrew month. The year is stored less one and the month counts
 * from Tishrei = 0, through the leap month, and may run past the year's last month. days is the
 * absolute day on which the molad falls, hours count from 18:00 of the evening before, and parts
 * are 1/1080 of an hour.
 */
public final class MoladTime {
    public int days;
    public byte hours;
    public int parts;

    public MoladTime(int year) {
        this(year, 0);
    }

    public MoladTime(int year, int month) {
        // Months elapsed since the molad of Tishrei of year 1
        int months = 235 * (year / 19) + 12 * (year % 19) + (7 * (year % 19) + 1) / 19 + month;
        // 793 × months parts is split by months / 1080 so the product stays small, and each full
        // 1080 months adds 793 whole hours. Year 0, month 0 gives day 1, 5 hours, 204 parts; month
        // 1 gives day 30, 17 hours, 997 parts.
        int partsElapsed = 204 + 793 * (months % 1080);
        int hoursElapsed = 5 + 12 * months + 793 * (months / 1080) + partsElapsed / 1080;
        this.days = 1 + 29 * months + hoursElapsed / 24;
        this.hours = (byte) (hoursElapsed % 24);
        this.parts = partsElapsed % 1080;
    }
}
