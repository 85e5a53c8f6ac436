/*
 * computeTimes reads the settings and the location and works out the zone offset and daylight
 * saving for the date. Daylight saving comes from a fixed rule, a week-based rule, TimeZone or a
 * fixed transition table. It then builds a SolarCalculator for the total offset, derives each time
 * in hours from sea-level sunrise and sunset or from angle-based events, and stores them as
 * seconds. The animation callbacks use only the panel, flag and target given to the three-argument
 * constructor, and they choose which view is raised at the start or the end.
 */
package app.calendar;

import android.content.Context;
import android.view.View;

import java.util.Date;
import java.util.TimeZone;

/**
 * Computes a day's halachic times (computeTimes). An instance also serves the slide-in panel as
 * its animation listener before API 11.
 */
public final class ZmanimCalculator implements BaseAnimator.AnimatorListener {
    /**
     * Set only by the three-argument constructor and read only by the animation callbacks; the
     * static computeTimes never uses them.
     */
    private SlideInNotifier panel;
    private boolean front;
    private View target;

    ZmanimCalculator(SlideInNotifier panel, boolean front, View target) {
        this.panel = panel;
        this.front = front;
        this.target = target;
    }

    /**
     * Only the non-front case raises the target, and it does so as the animation starts.
     */
    @Override
    public final void onAnimationStart(BaseAnimator animation) {
        if (!this.front) {
            this.target.bringToFront();
        }
    }

    /**
     * Only the front case raises the content frame, and it does so when the animation ends.
     */
    @Override
    public final void onAnimationEnd(BaseAnimator animation) {
        if (this.front) {
            this.panel.contentFrame.bringToFront();
        }
    }

    /**
     * A cancel leaves the stacking order unchanged.
     */
    @Override
    public final void onAnimationCancel(BaseAnimator animation) {
    }

    public ZmanimCalculator() {
    }

    /**
     * Fills result with the day's times for the cursor's date at location, creating a result when
     * null. It returns null for a missing location. Times are worked in hours and stored as whole
     * seconds.
     */
    public static ZmanimTimes computeTimes(Context context, CalendarMonth cursor, Location location, ZmanimTimes result) {
        // All three settings are read on every call, even when location is null and the method
        // returns at once.
        boolean alternateAngles = BackupFileStore.getStrictMga();
        boolean clampMinimum = BackupFileStore.getStrictMinchahGedolah();
        boolean israel = BackupFileStore.getHolidayIsrael();
        // A null location leaves the passed result unchanged.
        if (location == null) {
            return null;
        }
        if (result == null) {
            result = new ZmanimTimes();
        }
        int year = cursor.gregorian.year;
        byte month = cursor.gregorian.month;
        byte day = cursor.gregorian.day;
        // An id that TimeZone does not know yields GMT, whose raw offset is 0.
        TimeZone timeZone = TimeZone.getTimeZone(location.timeZone);
        // getRawOffset is milliseconds: 7,200,000 gives 120 minutes.
        int rawOffsetMinutes = Math.round(timeZone.getRawOffset() / 60000);
        // Stays 0 unless a branch below sets it, which includes dstType values outside 0 to 3.
        int dstMinutes = 0;
        // Rule 2 never adds daylight saving, rule 3 always adds 60 minutes, rule 1 uses the week
        // rule and rule 0 asks TimeZone. Years up to 1900 get none.
        if (year > 1900 && location.dstType != 2) {
            if (location.dstType == 3) {
                dstMinutes = 60;
            } else if (location.dstType == 1) {
                // Daylight saving between a start and an end given as week, weekday and month
                boolean leapYear = cursor.gregorian.leapYear;
                // The weekday comes from the Hebrew side of the same cursor date; the occurrence
                // formulas below pair it with day.
                byte weekday = cursor.hebrew.dayOfWeek;
                // Indexed directly by month; entry 1 is the 28-day month that gains the leap day
                // below.
                byte[] monthLengths = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
                boolean inDst = false;
                boolean afterStart = false;
                boolean beforeEnd = false;
                boolean reversed = false;
                // Local copies of the rule, so the swap below can exchange start and end without
                // changing location.
                byte startWeek = location.startWhich;
                byte startDay = location.startDay;
                byte startMonth = location.startMonth;
                byte endWeek = location.endWhich;
                byte endDay = location.endDay;
                byte endMonth = location.endMonth;
                // The same start and end month means daylight saving all year.
                if (startMonth == endMonth) {
                    dstMinutes = 60;
                } else {
                    if (startMonth > endMonth) {
                        // The period wraps around the year end: test the opposite period instead
                        reversed = true;
                        startWeek = location.endWhich;
                        startDay = location.endDay;
                        startMonth = location.endMonth;
                        endWeek = location.startWhich;
                        endDay = location.startDay;
                        endMonth = location.startMonth;
                    }
                    // Any later month is past the start; an earlier month leaves afterStart false.
                    if (month > startMonth) {
                        afterStart = true;
                    } else if (month == startMonth) {
                        // Index of the first startDay weekday in the month, in the same numbering
                        // as day. Adding 42, a multiple of 7, keeps the remainder unchanged.
                        // Example: weekday 3, day 10, startDay 0 gives (3+42-0-10)%7 = 0, so
                        // firstDay is 0.
                        int firstDay = (7 - (weekday + 42 - startDay - day) % 7) % 7;
                        int daysFromFirst = monthLengths[month] - firstDay;
                        // Counts that weekday's occurrences in the month, and month 1 gains a day
                        // in a leap year. Example: 31 days with firstDay 0 gives (31+6)/7 = 5;
                        // firstDay 3 gives 4.
                        int weeksInMonth = ((month == 1 && leapYear ? daysFromFirst + 1 : daysFromFirst) + 6) / 7;
                        // Weeks 0 to 3 select the first to fourth occurrence directly.
                        int[] weekIndex = {0, 1, 2, 3, 4};
                        // week 4 stands for the last such weekday of the month
                        weekIndex[4] = weeksInMonth - 1;
                        // The start day counts as inside the period.
                        if (day >= firstDay + weekIndex[startWeek] * 7) {
                            // Example: firstDay 2 and startWeek 1 give a threshold of 2 + 7 = 9,
                            // so day 9 and later count as started.
                            afterStart = true;
                        }
                    }
                    // Any earlier month is before the end; a later month leaves beforeEnd false.
                    if (month < endMonth) {
                        beforeEnd = true;
                    } else if (month == endMonth) {
                        // Same occurrence arithmetic as for the start, using endDay and endWeek.
                        int firstDay = (7 - (weekday + 42 - endDay - day) % 7) % 7;
                        int daysFromFirst = monthLengths[month] - firstDay;
                        int weeksInMonth = ((month == 1 && leapYear ? daysFromFirst + 1 : daysFromFirst) + 6) / 7;
                        int[] weekIndex = {0, 1, 2, 3, 4};
                        weekIndex[4] = weeksInMonth - 1;
                        // The end day counts as outside the period.
                        if (day < firstDay + weekIndex[endWeek] * 7) {
                            beforeEnd = true;
                        }
                    }
                    // Both tests must pass, so a month past the end or before the start stays
                    // outside.
                    if (afterStart && beforeEnd) {
                        inDst = true;
                    }
                    // After swapping, the tested range is the period outside daylight saving, so
                    // the result is inverted.
                    dstMinutes = (reversed ? !inDst : inDst) ? 60 : 0;
                }
            } else if (location.dstType == 0) {
                // The instant checked lies 12 hours (43,200,000 ms) into the day, minus the zone's
                // DST saving.
                long time = (cursor.hebrew.absoluteDay - 2092591L) * 86400000L + (43200000L - timeZone.getDSTSavings());
                // For these zone ids from 2012 to 2018 the fixed table decides instead of
                // TimeZone.
                if ((location.timeZone.equals("Israel") || location.timeZone.equals("Asia/Jerusalem")) && year >= 2012 && year <= 2018) {
                    // Daylight saving start and end instants in seconds, alternating
                    int[] transitions = {1364522400, 1382839200, 1395972000, 1414288800, 1427421600, 1445738400, 1458871200,
                            1477188000, 1490320800, 1508637600, 1521770400, 1540087200, 1553824800, 1572141600,
                            1585274400, 1603591200};
                    // time is in milliseconds, so dividing by 1000 matches the table's seconds.
                    int seconds = (int) (time / 1000L);
                    int index;
                    // index counts the transitions already passed, and an odd count means inside
                    // daylight saving. Between entries 0 and 1 it gives 60; past the last entry,
                    // 16 gives 0.
                    for (index = 0; index < 16 && seconds >= transitions[index]; index++) {}
                    // Example: index 3 gives 3 % 2 * 60 = 60, and index 4 gives 0.
                    dstMinutes = index % 2 * 60;
                } else if (timeZone.inDaylightTime(new Date(time))) {
                    // 3,600,000 ms of savings gives 60 minutes.
                    dstMinutes = Math.round(timeZone.getDSTSavings() / 60000);
                } else {
                    dstMinutes = 0;
                }
            }
        } else {
            dstMinutes = 0;
        }
        // The ids and both offsets are stored before any sun time is worked, so they are set even
        // when the times come out NaN.
        result.countryId = location.countryId;
        result.regionId = location.regionId;
        result.rawOffsetMinutes = rawOffsetMinutes;
        result.dstMinutes = dstMinutes;
        boolean useElevation = BackupFileStore.getZmanimUseElevation();
        // The solar times come out in local hours for the combined offset; rawOffsetMinutes 120
        // with dstMinutes 60 passes 180.
        SolarCalculator sun = new SolarCalculator(location.latitude, location.longitude, rawOffsetMinutes + dstMinutes, year, month, day);
        float elevation;
        // Elevation is used only when enabled and positive; zero or negative means sea level.
        if (useElevation && location.elevation > 0.0F) {
            elevation = location.elevation;
        } else {
            elevation = 0.0F;
        }
        // Only sunrise and sunset use the chosen elevation. Midday and the hour-based times below
        // are built from the sea-level pair or from dayStart and dayEnd.
        float sunrise = sun.getSunriseTime(elevation);
        float sunset = sun.getSunsetTime(elevation);
        float seaSunrise;
        // At sea level the times are reused rather than computed again.
        if (elevation == 0.0F) {
            seaSunrise = sunrise;
        } else {
            seaSunrise = sun.getSunriseTime(0.0F);
        }
        float seaSunset;
        if (elevation == 0.0F) {
            seaSunset = sunset;
        } else {
            seaSunset = sun.getSunsetTime(0.0F);
        }
        // Example: sunrise 6.0 and sunset 18.0 give midday 12.0.
        float midday = seaSunrise + (seaSunset - seaSunrise) / 2.0F;
        float dawn = sun.computeEventTime(-106.1F);
        // 1.2 hours (72 minutes) before sea-level sunrise.
        float dawnFixed = seaSunrise - 1.2F;
        // An angle the sun never reaches gives NaN, so the time falls back to 12 hours from
        // midday.
        if (Float.isNaN(dawn)) {
            dawn = midday - 12.0F;
        }
        float dayStart;
        // alternateAngles picks the angle-based dawn as the start of the long day, and otherwise
        // the fixed time 1.2 hours before sunrise. The same flag picks dayEnd below, so both ends
        // of the long day follow one rule.
        if (alternateAngles) {
            dayStart = dawn;
        } else {
            dayStart = dawnFixed;
        }
        // Nightfall and the angle-based dayEnd fall back to 12 hours after midday, as the morning
        // times fall back to 12 hours before.
        float nightfall = sun.computeEventTime(98.5F);
        float dayEnd;
        if (alternateAngles) {
            dayEnd = sun.computeEventTime(106.1F);
        } else {
            // Mirrors dawnFixed on the other side: seaSunset 18.0 gives 19.2.
            dayEnd = seaSunset + 1.2F;
        }
        if (Float.isNaN(nightfall)) {
            nightfall = midday + 12.0F;
        }
        if (Float.isNaN(dayEnd)) {
            dayEnd = midday + 12.0F;
        }
        float morningTwilight = sun.computeEventTime(-101.0F);
        if (Float.isNaN(morningTwilight)) {
            morningTwilight = midday - 12.0F;
        }
        // 0.8333333 hours is 50 minutes.
        float sunriseMinus50 = seaSunrise - 0.8333333F;
        // One twelfth of daylight. When sunset is not after sunrise, 24 hours are added to wrap
        // past midnight. Example: 6.0 to 18.0 gives 1.0.
        float seasonalHour = (seaSunset <= seaSunrise ? 24.0F + seaSunset - seaSunrise : seaSunset - seaSunrise) / 12.0F;
        // Same wrap rule over the long day from dayStart to dayEnd. Example: 4.8 to 19.2 gives
        // 14.4 / 12 = 1.2.
        float seasonalHourLong = (dayEnd <= dayStart ? 24.0F + dayEnd - dayStart : dayEnd - dayStart) / 12.0F;
        // Example: dayStart 4.8 with seasonalHourLong 1.2 gives 8.4 for the third hour and 9.6 for
        // the fourth.
        float thirdHourLong = dayStart + 3.0F * seasonalHourLong;
        // Example: seaSunrise 6.0 with seasonalHour 1.0 gives 9.0 here and 10.0 for the fourth
        // hour.
        float thirdHour = seaSunrise + 3.0F * seasonalHour;
        float fourthHourLong = dayStart + 4.0F * seasonalHourLong;
        float fourthHour = seaSunrise + 4.0F * seasonalHour;
        float halfHourLong = seasonalHourLong / 2.0F;
        // With clampMinimum the gap after midday is at least half an hour. A seasonal hour of 0.8
        // gives a half of 0.4, so 0.5 is used.
        float afterMiddayLong = midday + (clampMinimum && halfHourLong < 0.5 ? 0.5F : halfHourLong);
        float halfHour = seasonalHour / 2.0F;
        // The plain day uses the same half-hour clamp. With 6.0 to 18.0 the half is 0.5, so midday
        // 12.0 gives 12.5.
        float afterMidday = midday + (clampMinimum && halfHour < 0.5 ? 0.5F : halfHour);
        // Example: with seaSunrise 6.0 and seasonalHour 1.0, this gives 15.5, and the 10.75 line
        // below gives 16.75.
        float hourNineHalf = seaSunrise + 9.5F * seasonalHour;
        float hourNineHalfLong = dayStart + 9.5F * seasonalHourLong;
        float hourTenThreeQuarters = seaSunrise + 10.75F * seasonalHour;
        float hourTenThreeQuartersLong = dayStart + 10.75F * seasonalHourLong;
        // The cast truncates toward zero, and a NaN becomes 0.
        result.sunrise = (int) (3600.0F * sunrise);
        // sunrise and sunset are stored at the chosen elevation, while midday and the hour-based
        // times come from sea level, so the stored values can disagree when elevation is used.
        result.sunset = (int) (3600.0F * sunset);
        result.midday = (int) (3600.0F * midday);
        result.dawn = (int) (3600.0F * dawn);
        result.dawnFixed = (int) (3600.0F * dawnFixed);
        result.nightfall = (int) (3600.0F * nightfall);
        // nightfallLate holds dayEnd, so it follows the alternateAngles choice.
        result.nightfallLate = (int) (3600.0F * dayEnd);
        result.morningTwilight = (int) (3600.0F * morningTwilight);
        result.sunriseMinus50 = (int) (3600.0F * sunriseMinus50);
        // Example: seasonalHour 1.0 is stored as 3600.
        result.seasonalHour = (int) (3600.0F * seasonalHour);
        result.seasonalHourLong = (int) (3600.0F * seasonalHourLong);
        result.thirdHourLong = (int) (3600.0F * thirdHourLong);
        result.thirdHour = (int) (3600.0F * thirdHour);
        result.fourthHourLong = (int) (3600.0F * fourthHourLong);
        result.fourthHour = (int) (3600.0F * fourthHour);
        result.afterMiddayLong = (int) (3600.0F * afterMiddayLong);
        result.afterMidday = (int) (3600.0F * afterMidday);
        result.hourNineHalf = (int) (3600.0F * hourNineHalf);
        result.hourNineHalfLong = (int) (3600.0F * hourNineHalfLong);
        result.hourTenThreeQuarters = (int) (3600.0F * hourTenThreeQuarters);
        result.hourTenThreeQuartersLong = (int) (3600.0F * hourTenThreeQuartersLong);
        // A new JewishCalendar is built for the cursor with the Israel holiday setting. The byte
        // returned by appendCandleLighting(null) decides how candleLighting is stored.
        byte dayType = new JewishCalendar(context, cursor, israel, false).appendCandleLighting(null);
        // Day types 2 and other non-1 values store the sentinels MIN_VALUE+2 and MIN_VALUE+1
        // instead of a time. Type 1 stores the location's minutes before sea-level sunset.
        if (dayType == 2) {
            result.candleLighting = -2147483646;
        } else if (dayType == 1) {
            // Example: seaSunset 19.5 and candleLighting 15 give 19.5 - 0.25 = 19.25 hours, stored
            // as 69300 seconds.
            result.candleLighting = (int) ((seaSunset - location.candleLighting / 60.0F) * 3600.0F);
        } else {
            result.candleLighting = -2147483647;
        }
        // A non-null result passed in is returned as the same object, so one holder can be reused
        // across days.
        return result;
    }
}
