/*
 * Maps a CalendarMonth's Hebrew day to a text label. It picks one packed int from one of two
 * static tables and turns its four bytes into names and Hebrew numerals. The static block fills
 * the two name arrays and both tables once, when the class loads; getDailyLearning only reads
 * them, and its one scratch CalendarDate is made per call. The index comes from the day's position
 * against two dates fixed within the year, or against the year's start, shifted by a slot where
 * yearLengthType asks for it.
 */
package app.calendar;

/**
 * The day's Chafetz Chaim portion, from a per-day lookup table. Leap years use the longer table,
 * and years before 5731 give an empty string.
 */
public final class ChafetzChaimIndex {
    /**
     * Read but never written after the static block; getDailyLearning indexes it by an entry's top
     * byte.
     */
    private static String[] sectionNames;
    /**
     * Chosen instead of primaryTable when the year table reports isLeapYear.
     */
    private static int[] leapYearTable;
    /**
     * Indexed by the subsection byte less 64.
     */
    private static String[] altSectionNames;
    /**
     * Used in years that are not leap years.
     */
    private static int[] primaryTable;

    static {
        // The slot order is the index order that getDailyLearning relies on, so inserting a name
        // here shifts the meaning of every later section byte.
        String[] names = new String[8];
        names[0] = "הקדמה";
        names[1] = "פתיחה";
        names[2] = "לאוין";
        names[3] = "עשין";
        names[4] = "ארורין";
        names[5] = "לשה\"ר";
        names[6] = "רכילות";
        names[7] = "ציורים";
        sectionNames = names;

        // The position here is the subsection byte minus 64: byte 66, for instance, selects
        // names2[2].
        String[] names2 = new String[9];
        names2[0] = "ברוך";
        names2[1] = "וכאשר";
        names2[2] = "ונראה";
        names2[3] = "ואחשבה";
        names2[4] = "על כן";
        names2[5] = "ואחלה";
        names2[6] = "ואל";
        names2[7] = "באהבת";
        names2[8] = "ומפני";
        altSectionNames = names2;

        // Each entry packs four bytes, most significant first: section, group number, subsection, item
        int[] table = new int[119];
        // Worked example of the packing: 0x01020304 unpacks to section 1, group 2, subsection 3,
        // item 4. The section byte indexes sectionNames, so it must stay in 0..7. A subsection
        // byte of 64 or more indexes altSectionNames, so it must stay in 64..72.
        table[0] = 16384;
        // Entry positions are day counts, not keys: getDailyLearning reads the slot at the index
        // it derives from the date, so inserting or removing one entry shifts every later day.
        table[1] = 16640;
        table[2] = 16896;
        table[3] = 17152;
        table[4] = 17408;
        table[5] = 17664;
        table[6] = 17920;
        table[7] = 16795392;
        table[8] = 16795648;
        table[9] = 33554690;
        table[10] = 33555204;
        table[11] = 33555718;
        table[12] = 33556232;
        table[13] = 33557003;
        table[14] = 33557517;
        table[15] = 33558031;
        table[16] = 33558545;
        table[17] = 50331906;
        table[18] = 50332420;
        table[19] = 50332934;
        table[20] = 50333448;
        table[21] = 50333962;
        table[22] = 50334476;
        table[23] = 50334990;
        table[24] = 67109123;
        table[25] = 83951874;
        table[26] = 83952388;
        table[27] = 83952902;
        table[28] = 83953416;
        table[29] = 84017410;
        table[30] = 84017924;
        table[31] = 84018438;
        table[32] = 84018952;
        table[33] = 84019466;
        table[34] = 84019980;
        table[35] = 84020237;
        table[36] = 84082946;
        table[37] = 84083460;
        table[38] = 84083974;
        table[39] = 84084488;
        table[40] = 84148482;
        table[41] = 84148996;
        table[42] = 84149510;
        table[43] = 84150024;
        table[44] = 84150538;
        table[45] = 84151052;
        table[46] = 84151297;
        table[47] = 84214276;
        table[48] = 84215046;
        table[49] = 84215560;
        table[50] = 84279554;
        table[51] = 84280068;
        table[52] = 84280582;
        table[53] = 84281096;
        table[54] = 84281610;
        table[55] = 84282124;
        table[56] = 84345090;
        table[57] = 84345604;
        table[58] = 84346118;
        table[59] = 84346632;
        table[60] = 84347136;
        table[61] = 84347404;
        table[62] = 84348174;
        table[63] = 84410626;
        table[64] = 84411140;
        table[65] = 84411655;
        table[66] = 84412425;
        table[67] = 84412939;
        table[68] = 84413440;
        table[69] = 84413710;
        table[70] = 84476162;
        table[71] = 84476676;
        table[72] = 84477190;
        table[73] = 84541698;
        table[74] = 84542212;
        table[75] = 84542726;
        table[76] = 84543240;
        table[77] = 84543754;
        table[78] = 84544268;
        table[79] = 84544782;
        table[80] = 84545296;
        table[81] = 84545792;
        table[82] = 100729091;
        table[83] = 100729861;
        table[84] = 100730375;
        table[85] = 100730889;
        table[86] = 100731403;
        table[87] = 100794626;
        table[88] = 100795140;
        table[89] = 100860160;
        table[90] = 100860420;
        table[91] = 100925699;
        table[92] = 100991234;
        table[93] = 100991748;
        table[94] = 100992256;
        table[95] = 100992519;
        table[96] = 101056770;
        table[97] = 101057284;
        table[98] = 101057799;
        table[99] = 101058570;
        table[100] = 101122304;
        table[101] = 101122560;
        table[102] = 101122820;
        table[103] = 101123328;
        table[104] = 101187843;
        table[105] = 101188613;
        table[106] = 101253378;
        table[107] = 101253892;
        table[108] = 101254406;
        table[109] = 101254921;
        table[110] = 101255680;
        table[111] = 101255948;
        table[112] = 101256448;
        table[113] = 101256719;
        table[114] = 117440771;
        table[115] = 117441541;
        table[116] = 117442055;
        table[117] = 117442569;
        table[118] = 117443083;
        primaryTable = table;

        // The leap-year table has 129 entries to the primary table's 119. Its first 46 entries are
        // identical to the primary table's, and it is read with the same index rules.
        int[] leapTable = new int[129];
        leapTable[0] = 16384;
        leapTable[1] = 16640;
        leapTable[2] = 16896;
        leapTable[3] = 17152;
        leapTable[4] = 17408;
        leapTable[5] = 17664;
        leapTable[6] = 17920;
        leapTable[7] = 16795392;
        leapTable[8] = 16795648;
        leapTable[9] = 33554690;
        leapTable[10] = 33555204;
        leapTable[11] = 33555718;
        leapTable[12] = 33556232;
        leapTable[13] = 33557003;
        leapTable[14] = 33557517;
        leapTable[15] = 33558031;
        leapTable[16] = 33558545;
        leapTable[17] = 50331906;
        leapTable[18] = 50332420;
        leapTable[19] = 50332934;
        leapTable[20] = 50333448;
        leapTable[21] = 50333962;
        leapTable[22] = 50334476;
        leapTable[23] = 50334990;
        leapTable[24] = 67109123;
        leapTable[25] = 83951874;
        leapTable[26] = 83952388;
        leapTable[27] = 83952902;
        leapTable[28] = 83953416;
        leapTable[29] = 84017410;
        leapTable[30] = 84017924;
        leapTable[31] = 84018438;
        leapTable[32] = 84018952;
        leapTable[33] = 84019466;
        leapTable[34] = 84019980;
        leapTable[35] = 84020237;
        leapTable[36] = 84082946;
        leapTable[37] = 84083460;
        leapTable[38] = 84083974;
        leapTable[39] = 84084488;
        leapTable[40] = 84148482;
        leapTable[41] = 84148996;
        leapTable[42] = 84149510;
        leapTable[43] = 84150024;
        leapTable[44] = 84150538;
        leapTable[45] = 84151052;
        // From this slot on the two tables differ, so an index past 45 must be read against the
        // table chosen by isLeap.
        leapTable[46] = 84151296;
        leapTable[47] = 84148480;
        leapTable[48] = 84214272;
        leapTable[49] = 84214532;
        leapTable[50] = 84215046;
        leapTable[51] = 84215560;
        leapTable[52] = 84279554;
        leapTable[53] = 84280068;
        leapTable[54] = 84280582;
        leapTable[55] = 84281096;
        leapTable[56] = 84281610;
        leapTable[57] = 84282124;
        leapTable[58] = 84345090;
        leapTable[59] = 84345604;
        leapTable[60] = 84346118;
        leapTable[61] = 84346632;
        leapTable[62] = 84347136;
        leapTable[63] = 84347392;
        leapTable[64] = 84347660;
        leapTable[65] = 84348174;
        leapTable[66] = 84410626;
        leapTable[67] = 84411140;
        leapTable[68] = 84411654;
        leapTable[69] = 84412160;
        leapTable[70] = 84412425;
        leapTable[71] = 84412939;
        leapTable[72] = 84413440;
        leapTable[73] = 84413710;
        leapTable[74] = 84476162;
        leapTable[75] = 84476676;
        leapTable[76] = 84477190;
        leapTable[77] = 84541698;
        leapTable[78] = 84542208;
        leapTable[79] = 84542464;
        leapTable[80] = 84542726;
        leapTable[81] = 84543240;
        leapTable[82] = 84543754;
        leapTable[83] = 84544268;
        leapTable[84] = 84544768;
        leapTable[85] = 84545024;
        leapTable[86] = 84545296;
        leapTable[87] = 84545792;
        leapTable[88] = 100729090;
        leapTable[89] = 100729600;
        leapTable[90] = 100729861;
        leapTable[91] = 100730375;
        leapTable[92] = 100730889;
        leapTable[93] = 100731403;
        leapTable[94] = 100794626;
        leapTable[95] = 100795140;
        leapTable[96] = 100860160;
        leapTable[97] = 100860420;
        leapTable[98] = 100925699;
        leapTable[99] = 100991234;
        leapTable[100] = 100991748;
        leapTable[101] = 100992256;
        leapTable[102] = 100992519;
        leapTable[103] = 101056770;
        leapTable[104] = 101057284;
        leapTable[105] = 101057798;
        leapTable[106] = 101058304;
        leapTable[107] = 101058569;
        leapTable[108] = 101059072;
        leapTable[109] = 101122304;
        leapTable[110] = 101122560;
        leapTable[111] = 101122820;
        leapTable[112] = 101123328;
        leapTable[113] = 101187843;
        leapTable[114] = 101188613;
        leapTable[115] = 101253378;
        leapTable[116] = 101253892;
        leapTable[117] = 101254406;
        leapTable[118] = 101254921;
        leapTable[119] = 101255680;
        leapTable[120] = 101255948;
        leapTable[121] = 101256448;
        leapTable[122] = 101256719;
        leapTable[123] = 117440770;
        leapTable[124] = 117441280;
        leapTable[125] = 117441541;
        leapTable[126] = 117442055;
        leapTable[127] = 117442569;
        leapTable[128] = 117443083;
        leapYearTable = leapTable;
    }

    /**
     * Output is "section group subsection", plus "-item" when the item is nonzero. A zero group
     * prints "-" in its place.
     */
    public static String getDailyLearning(CalendarMonth cal) {
        // getYear returns the stored year, one less than the displayed one, so the first year that
        // passes has stored value 5731.
        if (cal.hebrew.getYear() < 5731) {
            return "";
        }

        // hebCal is the date's own year table, already set to the date's year by setAbsoluteDay;
        // month and day count from 0, as in CalendarDate.
        CalendarDate hebrewDate = cal.hebrew;
        HebrewCalendar hebCal = hebrewDate.calendar();
        int absDay = hebrewDate.absoluteDay;
        boolean isLeap = hebCal.isLeapYear;
        byte month = hebrewDate.month;
        byte dayOfMonth = hebrewDate.day;
        // The two flags below depend only on whether yearLengthType is at most 1 or below 1.
        int yearLengthType = hebCal.yearLengthType;

        // Example: yearLengthType 1 sets only elapsedLe1, 0 or less sets both flags, and 2 or more
        // sets neither.
        boolean elapsedLe1 = (yearLengthType - 1 <= 0);
        boolean elapsedLt1 = (yearLengthType - 1 < 0);

        // Every index computed below must stay under this table's length (119 or 129). On day 28
        // of months 1 and 2, index + 1 must stay under it too.
        int[] table = isLeap ? leapYearTable : primaryTable;

        // day1 and day2 are absolute days of two fixed dates in this year. One scratch
        // CalendarDate serves both, so day1 must be copied out before the second setDate call.
        CalendarDate tempDate = new CalendarDate(cal.context);
        // tempDate has its own HebrewCalendar, so setDate only reads hebCal's elapsedDays and
        // month lengths and never moves cal's table to another year.
        tempDate.setDate(hebCal, 4, (short)(isLeap ? 10 : 0));
        int day1 = tempDate.absoluteDay;

        // Built from hebCal like day1, so both anchors fall in the year being looked up.
        tempDate.setDate(hebCal, 8, (short)(isLeap ? 19 : 0));
        int day2 = tempDate.absoluteDay;

        int index;
        // day2 is tested first, so a day past both anchors counts from day2. From the sixth day
        // after an anchor on, one slot is skipped: absDay = day1 + 6 reads entry 7, not 6.
        if (absDay >= day2) {
            // The count restarts at slot 0 on day2, so the days after the second anchor read the
            // table's opening entries again.
            index = absDay - day2;
            if (index >= 6) index++;
        } else if (absDay >= day1) {
            // The same restart happens at day1, so the days from day1 up to day2 also reuse the
            // opening entries.
            index = absDay - day1;
            if (index >= 6) index++;
        } else {
            // Before day1, the index counts days from the year's elapsedDays. Under the matching
            // flag it moves one slot further after month 1 and another after month 2.
            index = absDay - hebCal.elapsedDays;
            // Example: with yearLengthType 0, a day in month 3 lying 50 days after elapsedDays
            // reads slot 52; with yearLengthType 1 it reads slot 51.
            if (month > 1 && elapsedLe1) index++;
            if (month > 2 && elapsedLt1) index++;
        }

        // There is no bounds check, so an index at or past the table length throws
        // ArrayIndexOutOfBoundsException.
        int entry = table[index];
        byte[] parts = new byte[4];
        // Each shift and byte cast keeps just one byte. Bytes are signed, so every field must stay
        // in 0..127 to index the arrays.
        parts[0] = (byte)(entry >> 24);
        // Example: a value such as 0x05400A03 splits into the bytes 5, 64, 10 and 3.
        parts[1] = (byte)(entry >> 16);
        parts[2] = (byte)(entry >> 8);
        parts[3] = (byte)entry;

        String section = sectionNames[parts[0]];

        // group stays null when the group byte is 0 or, since bytes are signed, 128 or more;
        // either way the output shows "-".
        String group = null;
        // Group 0 means no group part, and the output shows "-" instead.
        if (parts[1] > 0) {
            String num = HebrewNumerals.toHebrewNumeral(parts[1], false, false);
            group = "\u05db\u05dc\u05dc " + num;
        }

        // Values from 64 up select a named subsection instead of a number
        String subsection;
        // Example: a subsection byte of 10 prints the numeral for 10, and 66 prints
        // altSectionNames[2]; a negative byte takes the numeral branch.
        if (parts[2] >= 64) {
            subsection = altSectionNames[parts[2] - 64];
        } else {
            subsection = HebrewNumerals.toHebrewNumeral(parts[2], false, false);
        }

        // d starts as the signed item byte; the override below reads the next entry's item as
        // unsigned instead.
        int d = parts[3];
        // & on booleans evaluates both sides; months 1 and 2 are the second and third months,
        // counting from Tishrei = 0.
        boolean cheshvanCheck = (month == 1) & (dayOfMonth == 28);
        boolean kislevCheck = (month == 2) & (dayOfMonth == 28);
        // On day 28 of month 1 or 2, under the matching flag, the item comes from the next table
        // entry instead of this one.
        if ((cheshvanCheck && elapsedLe1) || (kislevCheck && elapsedLt1)) {
            // Example: a next entry whose low byte is 0x85 gives d = 133 here, where the byte cast
            // above would give -123.
            d = table[index + 1] & 0xFF;
        }

        // A negative item byte counts as 0 as well, so it too drops the hyphen and the number.
        String dayStr = null;
        // Item 0 leaves off both the trailing hyphen and the number.
        if (d > 0) {
            dayStr = HebrewNumerals.toHebrewNumeral(d, false, false);
        }

        StringBuilder sb = new StringBuilder(32);
        sb.append(section);
        sb.append(' ');
        // Example: section 3, group byte 0, subsection 10 and item 0 give sectionNames[3], a
        // space, "-", a space and the numeral for 10, with no hyphenated item.
        sb.append(group == null ? "-" : group);
        sb.append(' ');
        sb.append(subsection);
        if (dayStr != null) {
            sb.append('-');
            sb.append(dayStr);
        }
        return sb.toString();
    }
}
