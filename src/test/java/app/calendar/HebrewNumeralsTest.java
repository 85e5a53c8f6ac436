/*
 * Checks Hebrew numeral formatting and the solar calculator against fixed known results.
 */
package app.calendar;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HebrewNumeralsTest {
    @Test
    public void numeralsOfYearsAndDays() {
        // Thousands come as a letter before a dash, a multi-letter number takes a gershayim before
        // its last letter, and a single letter is followed by a geresh.
        assertEquals("ה-תשפ\"ד", HebrewNumerals.toHebrewNumeral(5784, false, true));
        assertEquals("ט\"ו", HebrewNumerals.toHebrewNumeral(15, false, true));
        assertEquals("ט\"ז", HebrewNumerals.toHebrewNumeral(16, false, true));
        assertEquals("ה'", HebrewNumerals.toHebrewNumeral(5, false, true));
        // Reversed order, for fonts that draw right to left themselves.
        assertEquals("דפשת-ה", HebrewNumerals.toHebrewNumeral(5784, true, false));
        // Appended in that order after earlier text, which stays as it was.
        StringBuilder text = new StringBuilder("דף ");
        // The result 4 counts the characters appended to the builder.
        assertEquals(4, HebrewNumerals.appendHebrewNumeral(text, 345, true, true));
        assertEquals("דף ה\"מש", text.toString());
    }

    @Test
    public void sunriseAndSunsetInJerusalem() {
        // 20 March 2024, standard time (UTC+2); the year is stored less one and the month from 0.
        SolarCalculator sun = new SolarCalculator(31.778f, 35.2354f, 120, 2023, 2, 19);
        // Times are hours as fractions, so the tolerance of 1/60 allows one minute of error.
        assertEquals(5 + 43 / 60f, sun.getSunriseTime(0), 1 / 60f);
        assertEquals(17 + 51 / 60f, sun.getSunsetTime(0), 1 / 60f);
    }
}
