/*
 * Turns a Hebrew-calendar absolute day into a tractate name and page number, using a fixed table
 * of 40 tractates read in order. computeDafYomi reduces the day to an offset within a repeating
 * cycle. It then walks the table, subtracting each tractate's page count until the offset fits.
 * Finally it adds that tractate's first page number and writes a Hebrew-numeral label into a
 * result object the caller supplies.
 */
package app.calendar;

public final class DafYomi {
    /**
     * Built once in the static block; entry order is reading order, and the page counts sum to
     * 2711.
     */
    private static Tractate[] tractates;

    static {
        Tractate[] t = new Tractate[40];
        t[0] = new Tractate("ברכות", 63, 2);
        t[1] = new Tractate("שבת", 156, 2);
        t[2] = new Tractate("עירובין", 104, 2);
        t[3] = new Tractate("פסחים", 120, 2);
        t[4] = new Tractate("שקלים", 21, 2);
        t[5] = new Tractate("יומא", 87, 2);
        t[6] = new Tractate("סוכה", 55, 2);
        t[7] = new Tractate("ביצה", 39, 2);
        t[8] = new Tractate("ראש השנה", 34, 2);
        t[9] = new Tractate("תענית", 30, 2);
        t[10] = new Tractate("מגילה", 31, 2);
        t[11] = new Tractate("מועד קטן", 28, 2);
        t[12] = new Tractate("חגיגה", 26, 2);
        t[13] = new Tractate("יבמות", 121, 2);
        t[14] = new Tractate("כתובות", 111, 2);
        t[15] = new Tractate("נדרים", 90, 2);
        t[16] = new Tractate("נזיר", 65, 2);
        t[17] = new Tractate("סוטה", 48, 2);
        t[18] = new Tractate("גיטין", 89, 2);
        t[19] = new Tractate("קידושין", 81, 2);
        t[20] = new Tractate("בבא קמא", 118, 2);
        t[21] = new Tractate("בבא מציעא", 118, 2);
        t[22] = new Tractate("בבא בתרא", 175, 2);
        t[23] = new Tractate("סנהדרין", 112, 2);
        t[24] = new Tractate("מכות", 23, 2);
        t[25] = new Tractate("שבועות", 48, 2);
        t[26] = new Tractate("עבודה זרה", 75, 2);
        t[27] = new Tractate("הוריות", 13, 2);
        t[28] = new Tractate("זבחים", 119, 2);
        t[29] = new Tractate("מנחות", 109, 2);
        t[30] = new Tractate("חולין", 141, 2);
        t[31] = new Tractate("בכורות", 60, 2);
        t[32] = new Tractate("ערכין", 33, 2);
        t[33] = new Tractate("תמורה", 33, 2);
        t[34] = new Tractate("כריתות", 27, 2);
        t[35] = new Tractate("מעילה", 20, 2);
        t[36] = new Tractate("קינים", 3, 22);
        t[37] = new Tractate("תמיד", 9, 25);
        t[38] = new Tractate("מדות", 4, 34);
        t[39] = new Tractate("נדה", 72, 2);
        tractates = t;
    }

    public static void computeDafYomi(CalendarMonth cursor, DafYomiResult out) {
        int absDay = cursor.hebrew.absoluteDay;
        int offset;
        boolean oldCycle;
        // Days from 2094591 on use the 2711-day cycle, and days from 2075677 on use the 2702-day
        // one; the 9-day gap is the shorter fifth tractate below. Earlier days get an empty name
        // and -1 for index and page.
        if (absDay >= 2094591) {
            oldCycle = false;
            offset = (absDay - 2094591) % 2711;
        } else if (absDay >= 2075677) {
            oldCycle = true;
            offset = (absDay - 2075677) % 2702;
        } else {
            out.displayName = "";
            out.tractateIndex = -1;
            out.page = -1;
            return;
        }

        // In the older cycle the fifth tractate is nine pages shorter
        int tractateIdx = 0;
        // The offset is always below the cycle's total page count, so the loop breaks before the
        // index reaches 40. Example: offset 70 is past the first tractate's 63 pages, which leaves
        // 7 in the second, whose daf is 7 + 2 = 9.
        while (tractateIdx < 40) {
            int pages = tractates[tractateIdx].pages;
            if (oldCycle && tractateIdx == 4) pages -= 9;
            if (offset < pages) break;
            offset -= pages;
            tractateIdx++;
        }

        int daf = offset + tractates[tractateIdx].dafOffset;
        StringBuilder sb = new StringBuilder(8);
        HebrewNumerals.appendHebrewNumeral(sb, daf, false, true);
        out.displayName = String.format("%s %s", tractates[tractateIdx].name, sb.toString());
        // Both casts fit: the index is at most 39 and the largest page is 174 + 2 = 176.
        out.tractateIndex = (byte) tractateIdx;
        out.page = (short) daf;
    }

    public static final class DafYomiResult {
        public String displayName;
        public byte tractateIndex;
        public short page;
    }

    static final class Tractate {
        final String name;
        short pages;
        /**
         * Page number of the tractate's first entry: 2 for most, and 22, 25 or 34 for three short
         * ones.
         */
        short dafOffset;

        Tractate(String name, int pages, int dafOffset) {
            this.name = name;
            this.pages = (short) pages;
            this.dafOffset = (short) dafOffset;
        }
    }
}
