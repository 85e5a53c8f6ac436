/*
 * Computes local clock times of sunrise and sunset for one date and place. The constructor wraps
 * the inputs into range and precomputes the latitude trigonometry, the Julian day and the sun's
 * mean longitude and anomaly. The getters pick a zenith angle whose sign tells computeEventTime
 * which event to solve; that method refines its estimate twice and returns hours between 0 and 24.
 */
package app.calendar;

public final class SolarCalculator {
    private float longitude;
    private float latitude;
    private int utcOffset;
    private double cosLatitude;
    private double tanLatitude;
    private int year;
    private int month;
    private int day;
    private int julianDay;
    private double meanLongitude;
    private double meanAnomaly;

    public final float getSunriseTime(float f) {
        // Zenith angle, widened by the horizon dip seen from the given elevation
        double d = f <= 0.0f ? 90.83333333333 : Math.toDegrees(Math.acos(6371000.0 / (6371000.0 + (double)f))) + 90.83333333333;
        return this.computeEventTime((float)(-d));
    }

    /**
     * Same zenith as sunrise; the positive sign selects the sunset branch in computeEventTime.
     */
    public final float getSunsetTime(float f) {
        double d = f <= 0.0f ? 90.83333333333 : Math.toDegrees(Math.acos(6371000.0 / (6371000.0 + (double)f))) + 90.83333333333;
        return this.computeEventTime((float)d);
    }

    public SolarCalculator(float latitude, float longitude, int utcOffset, int year, int month, int day) {
        this.longitude = SolarCalculator.wrapAngle(longitude);
        this.latitude = SolarCalculator.wrapAngle(latitude);
        // Offset in minutes, limited to ±12 hours; computeEventTime divides it by 60.
        this.utcOffset = SolarCalculator.wrapInt(utcOffset, -720, 720);
        this.cosLatitude = Math.cos(Math.toRadians(this.latitude));
        this.tanLatitude = Math.tan(Math.toRadians(this.latitude));
        this.year = SolarCalculator.wrapInt(year, -4000, 4000);
        // Month and day are zero-based, as the Julian formula adds 1 to each.
        this.month = SolarCalculator.wrapInt(month, 0, 11);
        this.day = SolarCalculator.wrapInt(day, 0, 30);
        int y = this.year < 0 ? this.year : this.year + 1;
        int m = this.month + 1;
        // Julian day number of the date
        this.julianDay = this.day + 1 - 32075 + ((y + 4800 + (m - 14) / 12) * 1461 / 4) + (367 * (m - 2 - (m - 14) / 12 * 12) / 12) - (3 * ((y + 4900 + (m - 14) / 12) / 100) / 4);
        this.meanLongitude = (double)this.julianDay * 0.9856473590852142 % 360.0 + 241.60643827;
        this.meanAnomaly = (double)this.julianDay / 365.24219 * 0.0172 % 360.0 + 167.4801166;
    }

    /**
     * Shifts by max - min until the value is in range: wrapInt(13, 0, 11) gives 2 and wrapInt(-1,
     * 0, 11) gives 10.
     */
    private static int wrapInt(int value, int min, int max) {
        int range = max - min;
        while (value < min) {
            value += range;
        }
        while (value > max) {
            value -= range;
        }
        return value;
    }

    private static float wrapAngle(float value) {
        while (value < -180.0f) {
            value += 360.0f;
        }
        while (value > 180.0f) {
            value -= 360.0f;
        }
        return value;
    }

    /**
     * f is a zenith angle in degrees, negative for sunrise and positive for sunset; the result is
     * the local time in hours.
     */
    public final float computeEventTime(float f) {
        float f2;
        float f3 = 180.0f + f - this.longitude;
        // Two passes; each recomputes the sun's position at the previous estimate f3.
        for (int i = 0; i < 2; ++i) {
            double d = this.meanLongitude + (f3 - 180.0f) / 360.0f * 0.9856473590852142;
            double d2 = d - this.meanAnomaly;
            double d3 = Math.sin(Math.toRadians(d2)) * 1.915 + Math.sin(Math.toRadians(2.0 * d2)) * 0.02 + d;
            double d4 = Math.toDegrees(Math.asin(Math.sin(Math.toRadians(d3)) * 0.39777));
            double d5 = d3 - Math.toDegrees(Math.atan(Math.sin(Math.toRadians(2.0 * d3)) / (23.2377 + Math.cos(Math.toRadians(2.0 * d3))))) - d;
            // The modulo keeps only the part past 90°, so for a zenith of 90.8333 it uses
            // sin(0.8333°).
            double d6 = Math.sin(Math.toRadians(Math.abs(f) % 90.0f)) / this.cosLatitude / Math.cos(Math.toRadians(d4));
            if (f < 0.0f) {
                f2 = (float)(90.0f - this.longitude - Math.toDegrees(Math.asin(this.tanLatitude * Math.tan(Math.toRadians(d4)) + d6)) + d5);
            } else {
                f2 = (float)(270.0f - this.longitude + Math.toDegrees(Math.asin(this.tanLatitude * Math.tan(Math.toRadians(d4)) + d6)) + d5);
            }
            f3 = f2;
        }
        // Degrees become hours at 15° per hour, plus the offset: f3 = 90 with offset 120 gives 6 +
        // 2 = 8.
        f2 = f3 / 15.0f + (float)this.utcOffset / 60.0f;
        while (f2 < 0.0f) {
            f2 += 24.0f;
        }
        while (f2 > 24.0f) {
            f2 -= 24.0f;
        }
        return f2;
    }
}
