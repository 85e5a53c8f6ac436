/*
 * Works out Jewish calendar notes for the single day held in a CalendarMonth: packed holiday
 * codes, the weekly reading (parsha), rosh chodesh, the omer count, candle lighting and a few
 * other markers. HolidayNameResolver turns these into localized labels. setCalendar copies the
 * year's figures (leap flag, start day and weekday, pesachOffset) and the day's position into
 * fields that every other method reads, so it has to run again whenever the date changes.
 * computeFlags packs one code per category into an int and caches it. getDayLabels,
 * appendCandleLighting and isEiruvTavshilinDay decode that int, while fillDayInfo works out the
 * reading on its own.
 */
package app.calendar;

import android.content.Context;

import com.lionscribe.heb.R;

import java.util.ArrayList;

public final class JewishCalendar {

    /**
     * True once computeFlags has filled cachedFlags for the current date. setCalendar clears it,
     * so cachedFlags is valid only between those calls.
     */
    private boolean flagsCached;
    private int cachedFlags;
    /**
     * Always pesachOffset + 50. fillDayInfo compares dayOfYear with it to shift the reading count.
     */
    public int shavuotOffset;
    /**
     * This is 191 + monthOffset, plus 30 in a leap year; for example, monthOffset 0 in a leap year
     * gives 221. The omer count, the reading shifts and the weekday-6 windows in computeFlags are
     * all measured from it.
     */
    public int pesachOffset;
    public HolidayNameResolver localizer;
    public CalendarMonth calendarState;
    public DayInfo dayInfo;
    /**
     * Set to yearLengthType - 1. computeFlags treats -1 as a special case in month 3, and
     * fillDayInfo compares it with 1.
     */
    private byte monthOffset;
    private boolean leapYear;
    private int yearStart;
    /**
     * Weekday of the year's first day, kept in 0 to 6.
     */
    private byte yearStartWeekday;
    /**
     * Weekday of the current day. Most rules below branch on it, and 6 is the only weekday for
     * which getDayLabels lists the reading.
     */
    public byte weekday;
    public int dayOfYear;
    public boolean israel;
    /**
     * Zero-based week row of the day within the year, with rows starting at weekday 0.
     */
    private byte weekOfYear;
    public int pesachWeekday;
    /**
     * Turns on the secular-holiday codes that go in the top four bits of computeFlags.
     */
    private boolean showHolidays;
    
    /**
     * Result holder for fillDayInfo. index is the position in the reading string arrays; kind is 0
     * for none, 1 for a single reading and 2 for a paired one made of index and index + 1.
     */
    public static final class DayInfo {
        public byte index;
        public String parsha;
        public String secondParsha;
        public byte kind;
    }
    
    public JewishCalendar(Context context) {
        this(context, new CalendarMonth(context), false, false);
    }
    
    public JewishCalendar(Context context, CalendarMonth calendar, boolean israel, boolean andHalfDays) {
        this(context, calendar, israel, andHalfDays, BackupFileStore.getShowNamesInHebrew());
    }
    
    /**
     * localInt reaches only HolidayNameResolver. The shorter constructors take it from
     * BackupFileStore.getShowNamesInHebrew(); the one-argument form also uses israel false and
     * showHolidays false.
     */
    public JewishCalendar(Context context, CalendarMonth calendar, boolean israel, boolean andHalfDays, boolean localInt) {
        // getDayLabels reuses this one holder on every call instead of allocating a new one.
        this.dayInfo = new DayInfo();
        this.localizer = new HolidayNameResolver(context, localInt);
        // Fills all derived year and day fields; no other method gives a meaningful result before
        // this runs.
        setCalendar(calendar, israel, andHalfDays);
    }
    
    /**
     * Recomputes every year and day field from the given CalendarMonth and drops the cached flags.
     * If the CalendarMonth's date changes without another call here, computeFlags keeps returning
     * the old value.
     */
    public final void setCalendar(CalendarMonth calendar, boolean israel, boolean andHalfDays) {
        this.calendarState = calendar;
        this.israel = israel;
        this.showHolidays = andHalfDays;
        this.monthOffset = (byte)(this.calendarState.hebrew.calendar().yearLengthType - 1);
        this.leapYear = this.calendarState.hebrew.calendar().isLeapYear;
        this.yearStart = this.calendarState.hebrew.calendar().elapsedDays;
        // The double modulo keeps the weekday in 0 to 6 even when elapsedDays is negative: -3
        // gives (-3 % 7 + 7) % 7 = 4.
        this.yearStartWeekday = (byte)((this.yearStart % 7 + 7) % 7);
        this.pesachOffset = this.monthOffset + 191 + (this.leapYear ? 30 : 0);
        // For example, yearStartWeekday 2 and pesachOffset 191 give (2 + 191) % 7 = 4.
        this.pesachWeekday = (this.yearStartWeekday + this.pesachOffset) % 7;
        this.shavuotOffset = this.pesachOffset + 50;
        this.weekday = (byte)this.calendarState.hebrew.dayOfWeek;
        // Adding the start weekday lines the rows up with weekday 0. With yearStartWeekday 4,
        // dayOfYear 2 gives row 0 and dayOfYear 3 gives row 1.
        this.weekOfYear = (byte)((this.calendarState.hebrew.absoluteDay - this.yearStart + this.yearStartWeekday) / 7);
        this.dayOfYear = this.calendarState.hebrew.absoluteDay - this.yearStart;
        this.flagsCached = false;
    }
    
    /**
     * Fills tag with the reading for the current day by counting weeks and applying the join
     * rules. It does not check the weekday itself, which is why getDayLabels calls it only for
     * weekday 6.
     */
    public final void fillDayInfo(DayInfo tag) {
        boolean addReading7;
        // Resets the tag so a reused one carries nothing from an earlier day; kind 0 means no
        // reading.
        tag.index = -1;
        tag.kind = 0;
        tag.parsha = "";
        tag.secondParsha = "";
        // Before dayOfYear 22, the index is picked from 51 to 53 using only the start weekday and
        // weekOfYear.
        if (this.dayOfYear < 22) {
            if ((this.yearStartWeekday == 1) || (this.yearStartWeekday == 2)) {
                int parshaIndex = 51;
                // For start weekday 1 or 2, row 0 gives 51, row 1 gives 52, and row 2 or later
                // gives 53.
                if (this.weekOfYear <= 2) {
                    parshaIndex += this.weekOfYear;
                }
                else {
                    parshaIndex += 2;
                }
                tag.index = (byte)parshaIndex;
            }
            else if (this.yearStartWeekday == 4) {
                tag.index = (byte)((this.weekOfYear <= 0) ? 52 : 53);
            }
            else if (this.yearStartWeekday == 6) {
                tag.index = (byte)((this.weekOfYear < 2) ? 52 : 53);
            }
            tag.kind = 1;
        }
        else {
            // Counts weeks from the first weekday-6 day at or after dayOfYear 22. With
            // yearStartWeekday 1, dayOfYear 26 is weekday 6 and gives (26 + 2 - 22) / 7 = 0, while
            // dayOfYear 27 already gives 1. When (yearStartWeekday + 22) % 7 is 0, no offset is
            // added, so day 22 itself starts the count.
            final byte weekCounter = (byte)((this.dayOfYear + (((this.yearStartWeekday + 22) % 7 != 0) ? (this.yearStartWeekday + 1) : 0) - 22) / 7);
            byte firstShift = 0;
            byte secondShift = 0;
            // Each of the three checks below moves the count back one once dayOfYear passes its
            // threshold. This first one always applies; the second and third apply only when
            // israel is false.
            if (this.dayOfYear >= this.pesachOffset + 7 - this.pesachWeekday) {
                addReading7 = true;
            }
            else {
                addReading7 = false;
            }
            if (addReading7) {
                firstShift = -1;
            }
            byte addMore = (byte)(weekCounter + firstShift);
            if (this.dayOfYear >= this.pesachOffset + 8) {
                addReading7 = (this.pesachWeekday == 6);
            }
            else {
                addReading7 = false;
            }
            if (addReading7 && !this.israel) {
                secondShift = -1;
            }
            addMore += secondShift;
            if (this.dayOfYear >= this.shavuotOffset + 2) {
                addReading7 = (this.pesachWeekday == 4);
            }
            else {
                addReading7 = false;
            }
            if (addReading7 && !this.israel) {
                --addMore;
            }
            // Weekday two days after pesachOffset's weekday; only joinAt50 uses it.
            final byte shiftedWeekday = (byte)((this.pesachWeekday + 2) % 7);
            // Whether the portion at each join point is read together with the next one
            boolean joinAt21 = !this.leapYear && (this.yearStartWeekday != 4 || this.monthOffset != 1);
            boolean joinAt31;
            // joinAt31 holds in every common year except when pesachWeekday is 6 in Israel.
            // joinAt38 holds only outside Israel when pesachWeekday is 4.
            if (!this.leapYear && (this.pesachWeekday != 6 || !this.israel)) {
                joinAt31 = true;
            }
            else {
                joinAt31 = false;
            }
            boolean joinAt38;
            if (this.pesachWeekday == 4 && !this.israel) {
                joinAt38 = true;
            }
            else {
                joinAt38 = false;
            }
            boolean joinAt41;
            // joinAt41 is true in every common year. In a leap year it needs yearStartWeekday
            // other than 4, and it excludes the case of pesachWeekday 6 in Israel.
            if (!this.leapYear || (this.yearStartWeekday != 4 && (this.pesachWeekday != 6 || !this.israel))) {
                joinAt41 = true;
            }
            else {
                joinAt41 = false;
            }
            boolean joinAt50;
            // joinAt50 is false only when shiftedWeekday is 1 or 2.
            if (!(shiftedWeekday == 1 || shiftedWeekday == 2)) {
                joinAt50 = true;
            }
            else {
                joinAt50 = false;
            }
            // Join points rise in order and pair with joined by position; both arrays must match
            // the loop bound of 7.
            final byte[] joinPoints = { 21, 26, 28, 31, 38, 41, 50 };
            // Points 26 and 28 are joined exactly when the year is not a leap year.
            final boolean[] joined = { joinAt21, !this.leapYear, !this.leapYear, joinAt31, joinAt38, joinAt41, joinAt50 };
            // Each join point that is passed and joined pushes the count one further, because two
            // readings shared one week. With joined[0] true, count 21 stops at index 21 with kind
            // 2, while count 22 passes 21, becomes 23 and stops below 26 with index 23 and kind 1.
            for (int i = 0; i < 7; ++i) {
                if (addMore < joinPoints[i]) {
                    tag.index = addMore;
                    tag.kind = 1;
                    break;
                }
                if (addMore == joinPoints[i]) {
                    tag.index = addMore;
                    tag.kind = (byte)(joined[i] ? 2 : 1);
                    break;
                }
                if (joined[i]) {
                    ++addMore;
                }
            }
            // Reached only when the count passes every join point. Counts above 53 leave kind 0
            // and no names.
            if (tag.kind == 0 && addMore <= 53) {
                tag.index = addMore;
                tag.kind = 1;
            }
        }
        // The localizer's hebrew flag picks the array; the second name is the next entry in the
        // same array.
        if (tag.kind > 0) {
            tag.parsha = this.localizer.getStringArrayItem(this.localizer.hebrew ? R.array.calendar_parshot_hebrew_array : R.array.calendar_parshot_local_array, tag.index);
        }
        if (tag.kind >= 2) {
            tag.secondParsha = this.localizer.getStringArrayItem(this.localizer.hebrew ? R.array.calendar_parshot_hebrew_array : R.array.calendar_parshot_local_array, tag.index + 1);
        }
    }
    
    // Packs the day's holiday codes into nibble/byte fields; the result is cached until setCalendar is called again
    public final int computeFlags() {
        // getDayLabels decodes this layout: bits 0-3 holiday, 4-11 semi-holiday, 12-15 erev, 16-19
        // chol hamoed, 20-23 fast day, 24-27 special day, 28-31 secular holiday. Each nonzero code
        // n names entry n - 1. For example, 0x9000003 is holiday code 3 plus special-day code 9.
        int month = this.calendarState.hebrew.month;
        // day becomes one-based here, while month stays zero-based.
        final int day = this.calendarState.hebrew.day + 1;
        if (this.flagsCached) {
            return this.cachedFlags;
        }
        // In a leap year, raw months 5 and 6 become 12 and 13 and every later month moves down
        // one, so the switch uses the same index for a month in both year types.
        if (this.leapYear) {
            if (month == 5) {
                month = 12;
            }
            else if (month == 6) {
                month = 13;
            }
            else if (month > 6) {
                --month;
            }
        }
        int flags = 0;
        switch (month) {
            case 0: {
                switch (day) {
                    case 1: {
                        flags |= 0x1;
                        break;
                    }
                    case 2: {
                        flags |= 0x2;
                        break;
                    }
                    // Fast code 1 falls on day 3 unless that day is weekday 6; it then moves to
                    // day 4, which is weekday 0.
                    case 3: {
                        if (this.weekday != 6) {
                            flags |= 0x100000;
                        }
                        break;
                    }
                    case 4: {
                        if (this.weekday == 0) {
                            flags |= 0x100000;
                        }
                        break;
                    }
                    case 9: {
                        flags |= 0x2000;
                        break;
                    }
                    case 10: {
                        // Holiday code 3 together with special-day code 9.
                        flags |= 0x9000003;
                        break;
                    }
                    case 14: {
                        flags |= 0x3000;
                        break;
                    }
                    case 15: {
                        flags |= 0x4;
                        break;
                    }
                    case 16: {
                        // Outside Israel, day 16 is holiday code 5 and chol hamoed codes 1 to 5
                        // fall on days 17 to 21. In Israel, codes 1 to 6 fall on days 16 to
                        // 21.
                        if (!this.israel) {
                            flags |= 0x5;
                        }
                        else {
                            flags |= 0x10000;
                        }
                        break;
                    }
                    case 17: {
                        if (!this.israel) {
                            flags |= 0x10000;
                        }
                        else {
                            flags |= 0x20000;
                        }
                        break;
                    }
                    case 18: {
                        if (!this.israel) {
                            flags |= 0x20000;
                        }
                        else {
                            flags |= 0x30000;
                        }
                        break;
                    }
                    case 19: {
                        if (!this.israel) {
                            flags |= 0x30000;
                        }
                        else {
                            flags |= 0x40000;
                        }
                        break;
                    }
                    case 20: {
                        if (!this.israel) {
                            flags |= 0x40000;
                        }
                        else {
                            flags |= 0x50000;
                        }
                        break;
                    }
                    case 21: {
                        // Erev code 4 sets bit 0x4000, which makes getDayLabels hide this day's
                        // chol hamoed code.
                        flags |= 0x4000;
                        if (!this.israel) {
                            flags |= 0x50000;
                        }
                        else {
                            flags |= 0x60000;
                        }
                        break;
                    }
                    // Day 22 sets special-day code 9 with holiday code 7 in Israel or 6 elsewhere.
                    // Outside Israel, day 23 then gets holiday code 7 alone.
                    case 22: {
                        if (this.israel) {
                            flags |= 0x9000007;
                            break;
                        }
                        flags |= 0x9000006;
                        break;
                    }
                    case 23: {
                        if (!this.israel) {
                            flags |= 0x7;
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            case 1: {
                // Special-day code 10 covers a day range chosen by weekday: days 4 to 17 for
                // weekday 1, days 7 to 13 for weekday 4.
                if ((this.weekday == 1 && day >= 4 & day <= 17) || (this.weekday == 4 && day >= 7 && day <= 13)) {
                    flags |= 0xA000000;
                    break;
                }
                break;
            }
            // Days 25 to 30 carry semi-holiday codes 1 to 6, and month 3 continues the run to code
            // 8.
            case 2: {
                switch (day) {
                    case 24: {
                        flags |= 0x5000;
                        break;
                    }
                    case 25: {
                        flags |= 0x10;
                        break;
                    }
                    case 26: {
                        flags |= 0x20;
                        break;
                    }
                    case 27: {
                        flags |= 0x30;
                        break;
                    }
                    case 28: {
                        flags |= 0x40;
                        break;
                    }
                    case 29: {
                        flags |= 0x50;
                        break;
                    }
                    case 30: {
                        flags |= 0x60;
                        break;
                    }
                }
                break;
            }
            case 3: {
                switch (day) {
                    // When monthOffset is -1, days 1 to 3 take codes 6 to 8; otherwise days 1 and
                    // 2 take codes 7 and 8. Either way the run ends at 8.
                    case 1: {
                        if (this.monthOffset == -1) {
                            flags |= 0x60;
                            break;
                        }
                        flags |= 0x70;
                        break;
                    }
                    case 2: {
                        if (this.monthOffset == -1) {
                            flags |= 0x70;
                            break;
                        }
                        flags |= 0x80;
                        break;
                    }
                    case 3: {
                        if (this.monthOffset == -1) {
                            flags |= 0x80;
                            break;
                        }
                        break;
                    }
                    case 10: {
                        flags |= 0x200000;
                        break;
                    }
                }
                break;
            }
            case 4: {
                switch (day) {
                    case 15: {
                        flags |= 0x90;
                        break;
                    }
                }
                break;
            }
            // Case 5 in a common year and case 13 in a leap year share these rules. Fast code 3
            // falls on day 13 unless it is weekday 6, and on day 11 when that is weekday 4;
            // semi-holiday codes 12 and 13 fall on days 14 and 15.
            case 5:
            case 13: {
                switch (day) {
                    case 11: {
                        if (this.weekday == 4) {
                            flags |= 0x300000;
                            break;
                        }
                        break;
                    }
                    case 13: {
                        if (this.weekday != 6) {
                            flags |= 0x300000;
                            break;
                        }
                        break;
                    }
                    case 14: {
                        flags |= 0xC0;
                        break;
                    }
                    case 15: {
                        flags |= 0xD0;
                        break;
                    }
                }
                break;
            }
            case 6: {
                switch (day) {
                    // Special-day code 8 goes on day 12 when that is weekday 4, and otherwise on
                    // day 14 unless day 14 is weekday 6.
                    case 12: {
                        if (this.weekday == 4) {
                            flags |= 0x8000000;
                            break;
                        }
                        break;
                    }
                    case 14: {
                        // Erev code 6 is always set; the OR below adds special-day code 8 unless
                        // the day is weekday 6, reusing the same erev bits.
                        flags |= 0x6000;
                        if (this.weekday != 6) {
                            flags |= 0x8006000;
                            break;
                        }
                        break;
                    }
                    case 15: {
                        flags |= 0x8;
                        break;
                    }
                    case 16: {
                        // Same shift as month 0. Outside Israel, day 16 is holiday code 9 and
                        // chol hamoed codes 7 to 10 fall on days 17 to 20. In Israel, codes 7
                        // to 11 fall on days 16 to 20.
                        if (!this.israel) {
                            flags |= 0x9;
                            break;
                        }
                        flags |= 0x70000;
                        break;
                    }
                    case 17: {
                        if (!this.israel) {
                            flags |= 0x70000;
                            break;
                        }
                        flags |= 0x80000;
                        break;
                    }
                    case 18: {
                        if (!this.israel) {
                            flags |= 0x80000;
                            break;
                        }
                        flags |= 0x90000;
                        break;
                    }
                    case 19: {
                        if (!this.israel) {
                            flags |= 0x90000;
                            break;
                        }
                        flags |= 0xA0000;
                        break;
                    }
                    case 20: {
                        // Erev code 7 also sets bit 0x4000, so the chol hamoed code set just below
                        // is hidden by getDayLabels.
                        flags |= 0x7000;
                        if (!this.israel) {
                            flags |= 0xA0000;
                            break;
                        }
                        flags |= 0xB0000;
                        break;
                    }
                    case 21: {
                        if (this.israel) {
                            flags |= 0x900000A;
                            break;
                        }
                        flags |= 0xA;
                        break;
                    }
                    case 22: {
                        if (this.israel) {
                            break;
                        }
                        flags |= 0x900000B;
                        break;
                    }
                }
                break;
            }
            case 7: {
                // Uses the same weekday-based range for special-day code 10 as month 1.
                if ((this.weekday == 1 && day >= 4 & day <= 17) || (this.weekday == 4 && day >= 7 && day <= 13)) {
                    flags |= 0xA000000;
                }
                switch (day) {
                    case 14: {
                        flags |= 0xE0;
                        break;
                    }
                    case 18: {
                        flags = 0xF0;
                        break;
                    }
                }
                break;
            }
            case 8: {
                // Erev code 8 goes on day 5 and holiday code 12 on day 6, with special-day code 9
                // in Israel. Outside Israel, day 7 adds holiday code 13 with code 9.
                switch (day) {
                    case 5: {
                        flags |= 0x8000;
                        break;
                    }
                    case 6: {
                        if (this.israel) {
                            flags |= 0x900000C;
                            break;
                        }
                        flags |= 0xC;
                        break;
                    }
                    case 7: {
                        if (!this.israel) {
                            flags |= 0x900000D;
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            case 9: {
                switch (day) {
                    case 17: {
                        // Fast code 4 goes on day 17, or on day 18 when day 17 is weekday 6.
                        if (this.weekday != 6) {
                            flags |= 0x400000;
                            break;
                        }
                        break;
                    }
                    case 18: {
                        if (this.weekday == 0) {
                            flags |= 0x400000;
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            case 10: {
                switch (day) {
                    // Day 8 gives erev code 9 unless it is weekday 5. Day 9 gives erev code 9 on
                    // weekday 6 and otherwise semi-holiday code 16 (0x100 >> 4), which moves to
                    // day 10 when that day is weekday 0.
                    case 8: {
                        if (this.weekday != 5) {
                            flags |= 0x9000;
                            break;
                        }
                        break;
                    }
                    case 9: {
                        if (this.weekday == 6) {
                            flags |= 0x9000;
                            break;
                        }
                        flags |= 0x100;
                        break;
                    }
                    case 10: {
                        if (this.weekday == 0) {
                            flags |= 0x100;
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            case 11: {
                switch (day) {
                    // Erev code 1.
                    case 29: {
                        flags |= 0x1000;
                        break;
                    }
                }
                break;
            }
            case 12: {
                switch (day) {
                    // Semi-holiday codes 10 and 11 (0xA0 and 0xB0), reached from raw month 5 in a
                    // leap year.
                    case 14: {
                        flags |= 0xA0;
                        break;
                    }
                    case 15: {
                        flags |= 0xB0;
                        break;
                    }
                }
                break;
            }
        }
        // For weekday 6 only, dayOfYear windows counted back from pesachOffset (and from a
        // point 30 days earlier) set special-day codes 1 to 7. The first matching window wins.
        // Example: pesachOffset 191 gives earlierOffset 161, so days 142 to 148 get code 2.
        if (this.weekday == 6) {
            final int earlierOffset = this.pesachOffset - 30;
            if (this.dayOfYear >= earlierOffset - 19 && this.dayOfYear <= earlierOffset - 13) {
                flags |= 0x2000000;
            }
            else if (this.dayOfYear >= earlierOffset - 6 && this.dayOfYear < earlierOffset) {
                flags |= 0x3000000;
            }
            else if (this.dayOfYear >= this.pesachOffset - 27 && this.dayOfYear <= this.pesachOffset - 21) {
                flags |= 0x4000000;
            }
            else if (this.dayOfYear >= this.pesachOffset - 20 && this.dayOfYear <= this.pesachOffset - 14) {
                flags |= 0x5000000;
            }
            else if (this.dayOfYear >= this.pesachOffset - 7 && this.dayOfYear <= this.pesachOffset - 1) {
                flags |= 0x6000000;
            }
            else if (this.dayOfYear >= 2 && this.dayOfYear <= 8) {
                flags |= 0x1000000;
            }
            else if (this.dayOfYear >= this.pesachOffset + 153 && this.dayOfYear <= this.pesachOffset + 159) {
                flags |= 0x7000000;
            }
        }
        // Secular codes are worked out only when showHolidays is set, and they occupy only the top
        // four bits.
        int secularFlags = 0;
        if (this.showHolidays) {
            int secularMonth = this.calendarState.hebrew.month;
            final int secularDay = this.calendarState.hebrew.day + 1;
            // The Gregorian year only chooses which rule set applies; month and day are still the
            // Hebrew ones, remapped as above.
            final int gregorianYear = this.calendarState.gregorian.year + 1;
            if (this.leapYear) {
                if (secularMonth == 5) {
                    secularMonth = 12;
                }
                else if (secularMonth == 6) {
                    secularMonth = 13;
                }
                else if (secularMonth > 6) {
                    --secularMonth;
                }
            }
            if (gregorianYear < 1948 || gregorianYear > 2100) {
                secularFlags = 0;
            }
            else if (secularMonth == 6) {
                // From 1953, month 6 gives code 4 on day 27 unless that is weekday 5, 6 or 0. It
                // moves to day 25 or 26 when that day is weekday 4, or to day 28 when that day is
                // weekday 1.
                if (gregorianYear >= 1953) {
                    if (secularDay == 25 || secularDay == 26) {
                        if (this.weekday == 4) {
                            secularFlags |= 0x40000000;
                        }
                    }
                    else if (secularDay == 27 && this.weekday != 5 && this.weekday != 6 && this.weekday != 0) {
                        secularFlags |= 0x40000000;
                    }
                    else if (secularDay == 28 && this.weekday == 1) {
                        secularFlags |= 0x40000000;
                    }
                }
            }
            else if (secularMonth == 7) {
                // Month 7 gives codes 1 and 3 on nearby days placed by weekday, with one rule set
                // before 1951, one up to 2003 and one from 2004.
                if (gregorianYear < 1951) {
                    if (secularDay == 5) {
                        secularFlags |= 0x10000000;
                    }
                }
                else if (gregorianYear < 2004) {
                    if (secularDay == 5 && this.weekday != 6 && this.weekday != 5) {
                        secularFlags |= 0x10000000;
                    }
                    else if ((secularDay == 3 || secularDay == 4) && this.weekday == 4) {
                        secularFlags |= 0x10000000;
                    }
                    else if (secularDay == 4 && this.weekday != 5 && this.weekday != 4) {
                        secularFlags |= 0x30000000;
                    }
                    else if ((secularDay == 2 || secularDay == 3) && this.weekday == 3) {
                        secularFlags |= 0x30000000;
                    }
                }
                else if (secularDay == 5 && this.weekday != 6 && this.weekday != 5 && this.weekday != 1) {
                    secularFlags |= 0x10000000;
                }
                else if ((secularDay == 3 || secularDay == 4) && this.weekday == 4) {
                    secularFlags |= 0x10000000;
                }
                else if (secularDay == 6 && this.weekday == 2) {
                    secularFlags |= 0x10000000;
                }
                else if (secularDay == 4 && this.weekday != 5 && this.weekday != 4 && this.weekday != 0) {
                    secularFlags |= 0x30000000;
                }
                else if ((secularDay == 2 || secularDay == 3) && this.weekday == 3) {
                    secularFlags |= 0x30000000;
                }
                else if (secularDay == 5 && this.weekday == 1) {
                    secularFlags |= 0x30000000;
                }
                // Code 2 on day 28 from 1968, separate from the rules above.
                if (gregorianYear >= 1968 && secularMonth == 7 && secularDay == 28) {
                    secularFlags |= 0x20000000;
                }
            }
        }
        // Stored with the cache flag set, so later calls return it until setCalendar runs.
        final int cachedFlags = flags | secularFlags;
        this.cachedFlags = cachedFlags;
        this.flagsCached = true;
        return cachedFlags;
    }
    
    /**
     * Clears labels and appends names in a fixed order: flag codes, the reading, rosh chodesh, the
     * omer day, then at most one of tal umatar, birchas hachama or eiruv tavshilin. It returns the
     * flags so callers can inspect codes without computing them again.
     */
    public final int getDayLabels(ArrayList<String> labels, boolean showOmer) {
        labels.clear();
        final int flags = this.computeFlags();
        if (flags != 0) {
            if ((flags & 0xF) != 0) {
                labels.add(this.localizer.getLunarHolidayName((flags & 0xF) - 1, false));
            }
            if ((flags >> 4 & 0xFF) != 0) {
                labels.add(this.localizer.getLunarSemiHolidayName((flags >> 4 & 0xFF) - 1, false));
            }
            if ((flags >> 12 & 0xF) != 0) {
                labels.add(this.localizer.getLunarErevHolidayName((flags >> 12 & 0xF) - 1, false));
            }
            if ((flags >> 20 & 0xF) != 0) {
                labels.add(this.localizer.getLunarFastDayName((flags >> 20 & 0xF) - 1, false));
            }
            // Chol hamoed is skipped whenever bit 0x4000 is set, which happens on month 0 day 21
            // and month 6 day 20 through erev codes 4 and 7.
            if ((flags >> 16 & 0xF) != 0 && (flags & 0x4000) != 0x4000) {
                labels.add(this.localizer.getLunarCholHamoedName((flags >> 16 & 0xF) - 1, false));
            }
            if ((flags >> 24 & 0xF) != 0) {
                labels.add(this.localizer.getLunarSpecialDayName((flags >> 24 & 0xF) - 1, false));
            }
            if ((flags >> 28 & 0xF) != 0) {
                labels.add(this.localizer.getLunarSecularHolidayName((flags >> 28 & 0xF) - 1, false));
            }
        }
        // The reading is listed only for weekday 6, and only when the holiday and chol hamoed
        // fields (mask 0xF000F) are both zero. A paired reading shows as two labels, the first
        // ending in "-".
        if (this.weekday == 6 && (flags & 0xF000F) == 0x0) {
            this.fillDayInfo(this.dayInfo);
            if (this.dayInfo.kind > 0) {
                labels.add(new StringBuilder(String.valueOf(this.dayInfo.parsha)).append((this.dayInfo.kind >= 2) ? "-" : "").toString());
            }
            if (this.dayInfo.kind >= 2) {
                labels.add(this.dayInfo.secondParsha);
            }
        }
        // Any nonzero result counts: -1 on day 30, or 1 or 2 on day 1 of a month other than 0.
        if (this.getMonthLengthFlag() != 0) {
            labels.add(this.localizer.getRoshChodeshName(false));
        }
        if (showOmer) {
            // Days 1 to 49 after pesachOffset give an omer day. Day 33 is left out when
            // MainApplication.isRtl() is true, and an empty name adds nothing.
            final int omerOffset = this.dayOfYear - this.pesachOffset;
            byte omerDay;
            if (omerOffset > 0 && omerOffset <= 49) {
                omerDay = (byte)omerOffset;
            }
            else {
                omerDay = 0;
            }
            final byte omer = omerDay;
            if (omer != 0 && (omer != 33 || !MainApplication.isRtl())) {
                final String omerName = this.localizer.getOmerName(omer, false);
                if (omerName.length() > 0) {
                    labels.add(omerName);
                }
            }
        }
        // These three checks exclude each other: a tal umatar day never also gets the other two
        // labels.
        if (this.isTalUmatarDay()) {
            labels.add(this.localizer.getTalUmotorName(false));
        }
        else if ((this.calendarState.hebrew.absoluteDay - -87573 - 5928) % 10227 == 0) {
            labels.add(this.localizer.getBirchasHachamaName(false));
        }
        else if (this.isEiruvTavshilinDay()) {
            labels.add(this.localizer.getEiruvTavshilinName(false));
        }
        return flags;
    }
    
    /**
     * Returns 0 for no new-month marker and -1 on day 30. On day 1 of any month but 0, it returns
     * 2 if the previous month has 30 days, else 1.
     */
    public final int getMonthLengthFlag() {
        final int month = this.calendarState.hebrew.month;
        final int day = this.calendarState.hebrew.day + 1;
        if (day == 30) {
            return -1;
        }
        if (day == 1 && month != 0) {
            int previousMonth;
            // Month 12 looks back to index 4 rather than 11.
            if (month == 12) {
                previousMonth = 4;
            }
            else {
                previousMonth = month - 1;
            }
            // For example, day 1 of month 3 after a 30-day month 2 gives 2.
            if (this.calendarState.hebrew.calendar().getDaysInMonth(previousMonth) == 30) {
                return 2;
            }
            return 1;
        }
        else {
            return 0;
        }
    }
    
    public final boolean isTalUmatarDay() {
        if (!this.israel) {
            // Counts position in a 1461-day cycle (4 x 365 + 1). Position 1460 never matches.
            // Positions 0, 365, 730 and 1095 match unless weekday is 6, and the day after each
            // matches for weekday 0.
            final int cycleDay = (this.calendarState.hebrew.absoluteDay - -87573 - 731 - 325) % 1461;
            if (cycleDay == 1460) {
                return false;
            }
            if (this.weekday != 6 && cycleDay % 365 == 0) {
                return true;
            }
            if (this.weekday == 0 && cycleDay % 365 == 1) {
                return true;
            }
        }
        else {
            final byte monthIndex = (byte)this.calendarState.hebrew.month;
            final int day = this.calendarState.hebrew.day + 1;
            // Israel uses a fixed date instead: raw month index 1, day 7.
            if (monthIndex == 1 && day == 7) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Clears sb, works out a candle count from the cached flags and, when the count is positive,
     * appends the localized candle-lighting text. sb may be null to get only the count.
     */
    public final byte appendCandleLighting(final StringBuilder sb) {
        if (sb != null) {
            sb.setLength(0);
        }
        final int flags = this.computeFlags();
        // holidayKind is a plain code, but erevKind stays in place, so it is compared with
        // multiples of 0x1000.
        final int holidayKind = flags & 0xF;
        final int erevKind = flags & 0xF000;
        byte candles = 0;
        // 20480 and 36864 are erev values 0x5000 and 0x9000, which never count. Any other erev
        // value gives 1, or 2 for weekday 6. Otherwise holiday code 1 gives 2, as do codes 4, 6,
        // 8, 10 and 12 outside Israel.
        if (erevKind != 0 && erevKind != 20480 && erevKind != 36864) {
            if (this.weekday != 6) {
                candles = 1;
            }
            else {
                candles = 2;
            }
        }
        else if (holidayKind == 1) {
            candles = 2;
        }
        else if (holidayKind != 0 && !this.israel && (holidayKind == 4 || holidayKind == 6 || holidayKind == 8 || holidayKind == 10 || holidayKind == 12)) {
            candles = 2;
        }
        // weekday 5 forces 1 after all other checks, even on days that got 0 or 2.
        if (this.weekday == 5) {
            candles = 1;
        }
        if (sb != null && candles > 0) {
            // The text comes from the Hebrew or the local string resource, picked by the
            // localizer's hebrew flag.
            final HolidayNameResolver holidayNameResolver = this.localizer;
            int resId;
            if (holidayNameResolver.hebrew) {
                resId = R.string.calendar_holiday_name_hebrew_candle_lighting;
            }
            else {
                resId = R.string.calendar_holiday_name_local_candle_lighting;
            }
            sb.append(holidayNameResolver.context.getResources().getString(resId));
        }
        return candles;
    }
    
    /**
     * Reads computeFlags, so it uses the cached value when one is present.
     */
    public final boolean isEiruvTavshilinDay() {
        // Compares the raw erev field: 4096 = 0x1000, 12288 = 0x3000, 16384 = 0x4000, 24576 =
        // 0x6000, 28672 = 0x7000, 32768 = 0x8000. It is true only for these values with weekday 3
        // or 4 as listed.
        final int erevKind = this.computeFlags() & 0xF000;
        return erevKind != 0 && ((erevKind == 4096 && this.weekday == 3) || (this.weekday == 4 && (erevKind == 28672 || erevKind == 32768)) || (this.weekday == 3 && !this.israel && (erevKind == 12288 || erevKind == 16384 || erevKind == 24576)));
    }
    
    /**
     * Returns a Hebrew weekday label for 0 to 6 and "error" for any other value.
     */
    public static String getWeekdayName(final int day) {
        String s = "";
        switch (day) {
            case 0: {
                s = new StringBuilder(String.valueOf(s)).append("יום א").toString();
                break;
            }
            case 1: {
                s = new StringBuilder(String.valueOf(s)).append("יום ב").toString();
                break;
            }
            case 2: {
                s = new StringBuilder(String.valueOf(s)).append("יום ג").toString();
                break;
            }
            case 3: {
                s = new StringBuilder(String.valueOf(s)).append("יום ד").toString();
                break;
            }
            case 4: {
                s = new StringBuilder(String.valueOf(s)).append("יום ה").toString();
                break;
            }
            case 5: {
                s = new StringBuilder(String.valueOf(s)).append("יום ו").toString();
                break;
            }
            case 6: {
                s = "שבת";
                break;
            }
            default: {
                s = "error";
                break;
            }
        }
        // Only values of 6 and above skip the trailing apostrophe.
        if (day < 6) {
            s = new StringBuilder(String.valueOf(s)).append("'").toString();
        }
        return s;
    }
}
