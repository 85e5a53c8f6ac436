/*
 * Robolectric checks of the calendar core against known dates. They cover Hebrew–Gregorian
 * conversion, the Adars of a leap year, holiday, parsha and omer labels in and outside Israel, the
 * daily learning cycles, the molad, candle lighting and the month-order settings. CalendarMonth
 * and DateMath count years, months and days from 0. The day and gregorian helpers shift by one
 * going in and out, so expected values are written with ordinary numbering.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CalendarCoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The day of a Gregorian date, month and day counted from 1. */
    private CalendarMonth day(int year, int month, int day) {
        // For example, day(2023, 9, 16) calls setDate(2022, 8, 15).
        return new CalendarMonth(context, new DateMath().setDate(year - 1, month - 1, day - 1));
    }

    private static String gregorian(CalendarMonth day) {
        return (day.gregorian.year + 1) + "-" + (day.gregorian.month + 1) + "-" + (day.gregorian.day + 1);
    }

    private ArrayList<String> labels(CalendarMonth day, boolean israel) {
        ArrayList<String> labels = new ArrayList<>();
        // israel selects the Israeli holiday schedule, as the Pesach test shows.
        new JewishCalendar(context, day, israel, true, false).getDayLabels(labels, true);
        return labels;
    }

    @Test
    public void hebrewAndGregorianDatesConvertBothWays() {
        CalendarMonth roshHashana = day(2023, 9, 16);
        // With counting from 0, this is 1 Tishrei 5784. A dayOfWeek of 6 is Saturday, since 16
        // September 2023 fell on one.
        assertEquals(5783, roshHashana.hebrew.getYear());
        assertEquals(0, roshHashana.hebrew.month);
        assertEquals(0, roshHashana.hebrew.day);
        assertEquals(6, roshHashana.hebrew.dayOfWeek);

        String[] expected = {"2022-9-26", "2023-9-16", "2024-10-3", "2025-9-23"};
        CalendarMonth day = new CalendarMonth(context);
        for (int i = 0; i < 4; i++) {
            // Each pass sets 1 Tishrei of the next year, from 5783 to 5786 in ordinary numbering.
            day.setDate(5782 + i, (byte) 0, 0);
            assertEquals(expected[i], gregorian(day));
        }
        // 383 days is the length of a leap year.
        assertEquals(383, HebrewCalendar.computeRoshHashana(5784) - HebrewCalendar.computeRoshHashana(5783));

        // A month shift keeps the day or takes the new month's last day.
        day = day(2024, 1, 31);
        // Jan 31 plus one month has no 31st, so the result is Feb 29, the last day of February in
        // the leap year 2024.
        day.shiftMonth(1, false);
        assertEquals("2024-2-29", gregorian(day));
        day.shiftMonth(-1, true);
        assertEquals(4, day.hebrew.month);
        assertEquals(19, day.hebrew.day);
    }

    @Test
    public void leapYearHasAdarOneAndTwo() {
        CalendarMonth day = new CalendarMonth(context);
        day.setDate(5783, (byte) 5, 0);
        assertEquals("2024-2-10", gregorian(day));
        assertEquals(30, day.hebrew.daysInMonth());
        day.setDate(5783, (byte) 6, 0);
        assertEquals("2024-3-11", gregorian(day));

        // 23 Feb 2024 is 14 Adar I, and 24 Mar 2024 is 14 Adar II.
        assertTrue(labels(day(2024, 2, 23), false).contains("Purim Katan"));
        assertTrue(labels(day(2024, 3, 24), false).contains("Purim"));
        // In a common year Purim is in the one Adar.
        assertTrue(labels(day(2025, 3, 14), false).contains("Purim"));
    }

    @Test
    public void pesachDaysDifferInIsraelAndAbroad() {
        // 22 Nisan is an eighth festival day only outside Israel. 16 Nisan is a festival day
        // abroad but Chol Hamoed in Israel.
        CalendarMonth lastDay = day(2024, 4, 30);
        assertTrue(labels(lastDay, false).contains("Pesach VIII"));
        assertFalse(labels(lastDay, true).contains("Pesach VIII"));
        CalendarMonth secondDay = day(2024, 4, 24);
        assertTrue(labels(secondDay, false).contains("Pesach II"));
        assertTrue(labels(secondDay, true).contains("Chol Hamoed Pesach I"));
    }

    @Test
    public void shabbatShowsItsParshaAndTheOmerIsCounted() {
        // Shabbat 23 September 2023 reads Haazinu; 10 May 2025 reads Acharei Mot and Kedoshim
        // together.
        assertTrue(labels(day(2023, 9, 23), false).contains("Haazinu"));
        ArrayList<String> joined = labels(day(2025, 5, 10), false);
        // The joined parsha's first name carries a trailing dash. Passing the list as the message
        // shows what was returned on failure.
        assertTrue(joined.toString(), joined.contains("Acharei Mot-"));
        assertTrue(labels(day(2024, 5, 26), false).contains("Lag BaOmer"));
        // 14 Iyar 5785 is a Monday: Pesach Sheni and a BeHaB fast on one day.
        ArrayList<String> pesachSheni = labels(day(2025, 5, 12), false);
        assertTrue(pesachSheni.toString(), pesachSheni.contains("Pesach Sheni") && pesachSheni.contains("Ta'anit BeHaB"));
        // The omer is counted in Hebrew while the names are shown in Hebrew, the default.
        assertTrue(labels(day(2024, 4, 24), false).contains("א' בעומר"));
    }

    @Test
    public void dafYomiAndYerushalmi() {
        DafYomi.DafYomiResult daf = new DafYomi.DafYomiResult();
        // The Daf Yomi cycle that began on 5 Jan 2020 opens at Berachot, tractate 0, page 2. A
        // date before the first cycle gets an empty name.
        DafYomi.computeDafYomi(day(2020, 1, 5), daf);
        assertEquals(0, daf.tractateIndex);
        assertEquals(2, daf.page);
        DafYomi.computeDafYomi(day(1923, 9, 10), daf);
        assertEquals("", daf.displayName);

        DafYomiFormatter.DafResult yerushalmi = new DafYomiFormatter.DafResult();
        DafYomiFormatter.formatDaf(day(2023, 7, 20), yerushalmi);
        assertEquals(5, yerushalmi.tractateIndex);
        assertEquals(35, yerushalmi.page);
        // No daf on Tisha B'Av, and none on Sunday 10 Av when 9 Av is a Shabbat.
        DafYomiFormatter.formatDaf(day(2023, 7, 27), yerushalmi);
        assertEquals("", yerushalmi.text);
        DafYomiFormatter.formatDaf(day(2022, 8, 6), yerushalmi);
        // The page of Shabbat 9 Av is kept, Sunday 10 Av gets no daf, and Monday resumes at the
        // next page, so skipped days do not advance the cycle.
        int shabbat = yerushalmi.page;
        DafYomiFormatter.formatDaf(day(2022, 8, 7), yerushalmi);
        assertEquals("", yerushalmi.text);
        DafYomiFormatter.formatDaf(day(2022, 8, 8), yerushalmi);
        assertEquals(shabbat + 1, yerushalmi.page);
    }

    @Test
    public void rambamMishnaAndChofetzChaimStartWithTheirCycles() {
        // Each cycle gives an empty string the day before it starts. For the Rambam, true gives
        // the three-chapter portion and false the one-chapter one.
        assertEquals("", MishnehIndex.getDailyLearning(day(1984, 4, 28), true));
        assertEquals("הקדמה חלק א' - ג'", MishnehIndex.getDailyLearning(day(1984, 4, 29), true));
        assertEquals("הקדמה חלק ב'", MishnehIndex.getDailyLearning(day(1984, 4, 30), false));
        assertEquals("", ChapterReferenceFormatter.formatReference(day(1947, 5, 19)));
        assertEquals("ברכות א:א-ב", ChapterReferenceFormatter.formatReference(day(1947, 5, 20)));
        assertEquals("", ChafetzChaimIndex.getDailyLearning(day(1970, 9, 30)));
        assertFalse(ChafetzChaimIndex.getDailyLearning(day(2024, 1, 1)).isEmpty());
    }

    @Test
    public void moladOfTishrei5784() {
        // Tishrei of the year stored as 5783 is the molad of Tishrei 5784, and its day count
        // converts to 15 Sep 2023.
        MoladTime molad = new MoladTime(5783, 0);
        assertEquals(2112206, molad.days);
        assertEquals(11, molad.hours);
        assertEquals(882, molad.parts);
        assertEquals("2023-9-15", gregorian(new CalendarMonth(context, molad.days)));
    }

    @Test
    public void candlesAreLitOnFridayAndBeforeAFestival() {
        StringBuilder text = new StringBuilder();
        JewishCalendar friday = new JewishCalendar(context, day(2023, 9, 22), false, false, false);
        // On Friday one entry is counted and its label is written to the builder.
        assertEquals(1, friday.appendCandleLighting(text));
        assertEquals("Candle lighting", text.toString());
        JewishCalendar shabbat = new JewishCalendar(context, day(2023, 9, 23), false, false, false);
        // Shabbat counts 0, and the builder is emptied rather than appended to.
        assertEquals(0, shabbat.appendCandleLighting(text));
        assertEquals("", text.toString());
        JewishCalendar erevYomKippur = new JewishCalendar(context, day(2023, 9, 24), false, false, false);
        // A null builder is accepted and the count is still returned.
        assertEquals(1, erevYomKippur.appendCandleLighting(null));
    }

    @Test
    public void settingsStoreGivesTheMonthOrder() {
        // By default only the Hebrew month runs right to left.
        assertTrue(MainApplication.isFeatureEnabled(true));
        assertFalse(MainApplication.isFeatureEnabled(false));
        String[] orders = {"1", "2"};
        for (String order : orders) {
            // Each pass writes the order and a Monday week start, then reloads the defaults: "2"
            // makes both months run right to left and "1" neither.
            BackupFileStore.getPrefs(context).edit().putString("preferences_month_right_to_left", order).putString("preferences_week_starts", "1").commit();
            BackupFileStore.initDefaults((MainApplication) context);
            assertEquals(order.equals("2"), MainApplication.isFeatureEnabled(true));
            assertEquals(order.equals("2"), MainApplication.isFeatureEnabled(false));
        }
        // Monday first in the Gregorian month; a Hebrew month always starts on Sunday.
        assertEquals(1, Utils.firstDayOfWeek(false));
        assertEquals(-6, Utils.computeFirstOffset(false));
        assertEquals(0, Utils.firstDayOfWeek(true));
    }
}
