/*
 * Maps a day to a reading in a fixed cycle through 88 sections, each with chapter counts, stored
 * in reading order in the static sections table. getDailyLearning picks one of two schedules. The
 * first is one chapter a day, where the cycle length 1017 is the sum of every chapterCount. The
 * second is three chapters a day, where 339 days times 3 equals 1017, the sum of every
 * groupedChapterCount. Both schedules turn absoluteDay into an offset from the same start day,
 * reduce it modulo the cycle, and walk the sections subtracting counts until the offset falls
 * inside one. The text is the section's Hebrew name followed by a Hebrew numeral for the chapter.
 */
package app.calendar;

public final class MishnehIndex
{
	/**
	 * Index i holds the section numbered i + 1; entry order is reading order, so inserting a
	 * section or changing a count shifts every later day and breaks the 1017 totals used as cycle
	 * lengths.
	 */
	private static Section sections[] = new Section[88];

	static
	{
		sections[0] = new Section(1, "הקדמה חלק", "Hakdamah", 3);
		sections[1] = new Section(2, "מצוות עשה חלק", "Mitzvot Aseh", 3);
		sections[2] = new Section(3, "מצוות לא תעשה חלק", "Mitzvot Lo Taseh", 3);
		sections[3] = new Section(4, "הקדמה ב חלק", "Hakdamah 2", 3);
		sections[4] = new Section(5, "יסודי התורה", "Yesodei haTorah", 10);
		sections[5] = new Section(6, "דעות", "De'ot", 7);
		sections[6] = new Section(7, "תלמוד תורה", "Talmud Torah", 7);
		sections[7] = new Section(8, "עבודה זרה", "Avodah Kochavim", 12);
		sections[8] = new Section(9, "תשובה", "Teshuvah", 10);
		sections[9] = new Section(10, "קרית שמע", "Kri'at Shema", 4);
		sections[10] = new Section(11, "תפילה וברכת כוהנים", "Tefilah and Birkat Kohanim", 15);
		sections[11] = new Section(12, "תפילין ומזוזה וספר תורה", "Tefillin, Mezuzah and Sefer Torah", 10);
		sections[12] = new Section(13, "ציצית", "Tzitzit", 3);
		sections[13] = new Section(14, "ברכות", "Berachot", 11);
		sections[14] = new Section(15, "מילה", "Milah", 3);
		// Five-argument form: the grouped schedule counts 5 chapters here against 4 in the single
		// schedule, and the entry at index 20 takes one away (8 against 9), so both totals stay
		// 1017.
		sections[15] = new Section(16, "סדר התפילה", "Order of Prayers", 4, 5);
		sections[16] = new Section(17, "שבת", "Shabbos", 30);
		sections[17] = new Section(18, "עירובין", "Eruvin", 8);
		sections[18] = new Section(19, "שביתת עשור", "Shevitat Asor", 3);
		sections[19] = new Section(20, "שביתת יום טוב", "Shevitat Yom Tov", 8);
		sections[20] = new Section(21, "חמץ ומצה", "Chometz U'Matzah", 9, 8);
		sections[21] = new Section(22, "שופר וסוכה ולולב", "Shofar, Sukkah, vLulav", 8);
		sections[22] = new Section(23, "שקלים", "Shekalim", 4);
		sections[23] = new Section(24, "קידוש החודש", "Kiddush HaChodesh", 19);
		sections[24] = new Section(25, "תעניות", "Ta'aniyot", 5);
		sections[25] = new Section(26, "מגילה וחנוכה", "Megillah vChanukah", 4);
		sections[26] = new Section(27, "אישות", "Ishut", 25);
		sections[27] = new Section(28, "גירושין", "Gerushin", 13);
		sections[28] = new Section(29, "ייבום וחליצה", "Yibbum vChalitzah", 8);
		sections[29] = new Section(30, "נערה בתולה", "Naarah Besulah", 3);
		sections[30] = new Section(31, "סוטה", "Sotah", 4);
		sections[31] = new Section(32, "איסורי ביאה", "Issurei Biah", 22);
		sections[32] = new Section(33, "מאכלות אסורות", "Ma'achalot Assurot", 17);
		sections[33] = new Section(34, "שחיטה", "Shechitah", 14);
		sections[34] = new Section(35, "שבועות", "Shvuot", 12);
		sections[35] = new Section(36, "נדרים", "Nedarim", 13);
		sections[36] = new Section(37, "נזירות", "Nezirut", 10);
		sections[37] = new Section(38, "ערכים וחרמים", "Arachim Vacharamim", 8);
		sections[38] = new Section(39, "כלאיים", "Kilaayim", 10);
		sections[39] = new Section(40, "מתנות עניים", "Matnot Aniyiim", 10);
		sections[40] = new Section(41, "תרומות", "Terumot", 15);
		sections[41] = new Section(42, "מעשרות", "Maaser", 14);
		sections[42] = new Section(43, "מעשר שני ונטע רבעי", "Maaser Sheini", 11);
		sections[43] = new Section(44, "ביכורים ושאר מתנות כהונה", "Bikkurim", 12);
		sections[44] = new Section(45, "שמיטה ויובל", "Shemita", 13);
		sections[45] = new Section(46, "בית הבחירה", "Beis Habechirah", 8);
		sections[46] = new Section(47, "כלי המקדש", "Kli Hamikdash", 10);
		sections[47] = new Section(48, "ביאת המקדש", "Biat Hamikdash", 9);
		sections[48] = new Section(49, "איסורי מזבח", "Issurei Mizbeiach", 7);
		sections[49] = new Section(50, "מעשה הקרבנות", "Maaseh Hakorbonos", 19);
		sections[50] = new Section(51, "תמידין ומוספין", "Temidin uMusafim", 10);
		sections[51] = new Section(52, "פסולי המוקדשין", "Pesulei Hamukdashim", 19);
		sections[52] = new Section(53, "עבודת יום הכיפורים", "Avodat Yom haKippurim", 5);
		sections[53] = new Section(54, "מעילה", "Me`ilah", 8);
		sections[54] = new Section(55, "קרבן פסח", "Korban Pesach", 10);
		sections[55] = new Section(56, "חגיגה", "Chagigah", 3);
		sections[56] = new Section(57, "בכורות", "Bechorot", 8);
		sections[57] = new Section(58, "שגגות", "Shegagot", 15);
		sections[58] = new Section(59, "מחוסרי כפרה", "Mechussarey Kapparah", 5);
		sections[59] = new Section(60, "תמורה", "Temurah", 4);
		sections[60] = new Section(61, "טומאת מת", "Tum'at Met", 25);
		sections[61] = new Section(62, "פרה אדומה", "Parah Adummah", 15);
		sections[62] = new Section(63, "טומאת צרעת", "Tum'at Tsara`at", 16);
		sections[63] = new Section(64, "מטמאי משכב ומושב", "Metamme'ey Mishkav uMoshav", 13);
		sections[64] = new Section(65, "שאר אבות הטמאות", "She'ar Avot haTum'ah", 20);
		sections[65] = new Section(66, "טומאת אוכלין", "Tum'at Okhalin", 16);
		sections[66] = new Section(67, "כלים", "Kelim", 28);
		sections[67] = new Section(68, "מקוות", "Mikvaot", 11);
		sections[68] = new Section(69, "נזקי ממון", "Hilchot Nizkei Mamon", 14);
		sections[69] = new Section(70, "גניבה", "Genevah", 9);
		sections[70] = new Section(71, "גזילה ואבידה", "Gezelah va'Avedah", 18);
		sections[71] = new Section(72, "חובל ומזיק", "Chovel uMazzik", 8);
		sections[72] = new Section(73, "רוצח ושמירת נפש", "Rotseah uShmirat Nefesh", 13);
		sections[73] = new Section(74, "מכירה", "Mechirah", 30);
		sections[74] = new Section(75, "זכייה ומתנה", "Zechiyah uMattanah", 12);
		sections[75] = new Section(76, "שכנים", "Shechenim", 14);
		sections[76] = new Section(77, "שלוחין ושותפין", "Sheluchin veShuttafin", 10);
		sections[77] = new Section(78, "עבדים", "Avadim", 9);
		sections[78] = new Section(79, "שכירות", "Sechirut", 13);
		sections[79] = new Section(80, "שאלה ופיקדון", "She'elah uFikkadon", 8);
		sections[80] = new Section(81, "מלווה ולווה", "Malveh veLoveh", 27);
		sections[81] = new Section(82, "טוען ונטען", "To`en veNit`an", 16);
		sections[82] = new Section(83, "נחלות", "Nehalot", 11);
		sections[83] = new Section(84, "סנהדרין", "Sanhedrin veha`Onashin haMesurin lahem", 26);
		sections[84] = new Section(85, "עדות", "Edut", 22);
		sections[85] = new Section(86, "ממרים", "Mamrim", 7);
		sections[86] = new Section(87, "אבל", "Avel", 14);
		sections[87] = new Section(88, "מלכים ומלחמות", "Melachim uMilchamot", 12);
	}
	
	/**
	 * groupedMishneh selects the three-chapters-a-day text, otherwise one chapter; both return an
	 * empty string for days before the start day.
	 */
	public static String getDailyLearning(CalendarMonth monthCursor, boolean groupedMishneh)
	{
		if (groupedMishneh)
			return getDailyLearningGroup(monthCursor);
		else
			return getDailyLearningSingle(monthCursor);
	}
	
	/**
	 * Example: a day 1020 past the start gives cycleDay 1020 % 1017 = 3; section 0 has 3 chapters,
	 * so 3 - 3 = 0 and index 1 is reached, where 0 < 3 stops the walk, giving index 1's name and
	 * chapter 1.
	 */
	private static String getDailyLearningSingle(CalendarMonth monthCursor)
	{
		// absolute day number of the cursor
		int day = monthCursor.hebrew.absoluteDay;
		
		// handle dates before the cycle began
		if (day < 2097823)
			return "";
		
		// this calendar is an endless cycle, years don't matter
		day -= 2097823;
		
		// a full cycle is 1017 days
		int cycleDay = day % 1017;
		
		// find the section holding the day's chapter
		int sectionIndex = 0;
		// Because cycleDay is below 1017, the sum of every chapterCount, the walk stops inside the
		// table, so sectionIndex never reaches 88 and the lookups below stay in range.
		while (sectionIndex < 88)
		{
			// cycleDay is zero-based within the section, so a value equal to the count belongs to
			// the next section.
			if (cycleDay >= sections[sectionIndex].chapterCount)
			{
				cycleDay -= sections[sectionIndex].chapterCount;
				sectionIndex++;
			}
			else
			{
				break;
			}
		}

		// build the display text
		StringBuilder builder = new StringBuilder(32);
		builder.append(sections[sectionIndex].hebrewName);
		builder.append(' ');
		// cycleDay is now a zero-based chapter within the section, so one is added for the
		// displayed chapter number.
		HebrewNumerals.appendHebrewNumeral(builder, cycleDay + 1, false, true);
		return builder.toString();
	}
		
	/**
	 * Example: cycleDay 7 gives startIndex 21; after subtracting the grouped counts 3, 3, 3 and 3,
	 * 9 remains in index 4, which has 10 chapters. endIndex 11 passes that section's 10, leaving 1
	 * in index 5, so the text is index 4's name, numeral 10, a dash, index 5's name and numeral 2.
	 */
	private static String getDailyLearningGroup(CalendarMonth monthCursor)
	{
		// absolute day number of the cursor
		int day = monthCursor.hebrew.absoluteDay;
		
		// handle dates before the cycle began
		if (day < 2097823)
			return "";
		
		// this calendar is an endless cycle, years don't matter
		day -= 2097823;
		
		// a full cycle is 339 days
		int cycleDay = day % 339;
		
		// three chapters are studied per day; locate the first one
		int startIndex = cycleDay * 3;
		// startIndex is at most 338 × 3 = 1014, below the grouped total of 1017, so the walk ends
		// inside the table.
		int startSectionIndex = 0;
		while (startSectionIndex < 88)
		{
			if (startIndex >= sections[startSectionIndex].groupedChapterCount)
			{
				startIndex -= sections[startSectionIndex].groupedChapterCount;
				startSectionIndex++;
			}
			else
			{
				break;
			}
		}
		
		// the last chapter of the day is two past the first
		int endIndex = startIndex + 2;
		// The end walk starts at the start's section with the offset still relative to it, so it
		// moves forward only when the three chapters cross a section boundary. The largest
		// endIndex, 1016, still lies within the table, and with no grouped count below 3 the span
		// touches at most two sections.
		int endSectionIndex = startSectionIndex;
		while (endSectionIndex < 88)
		{
			if (endIndex >= sections[endSectionIndex].groupedChapterCount)
			{
				endIndex -= sections[endSectionIndex].groupedChapterCount;
				endSectionIndex++;
			}
			else
			{
				break;
			}
		}
		

		// build the display text
		StringBuilder builder = new StringBuilder(64);
		builder.append(sections[startSectionIndex].hebrewName);
		builder.append(' ');
		HebrewNumerals.appendHebrewNumeral(builder, startIndex + 1, false, true);
		builder.append(" - ");
		// The end section's name is written only when it differs, so a span inside one section
		// reads as name, first numeral, dash, last numeral.
		if (endSectionIndex != startSectionIndex)
		{
			builder.append(sections[endSectionIndex].hebrewName);
			builder.append(' ');
		}
		HebrewNumerals.appendHebrewNumeral(builder, endIndex + 1, false, true);
		return builder.toString();
}
	
	/**
	 * One table entry: display names, the chapter count read by the single schedule and a separate
	 * count read by the grouped schedule.
	 */
	public static final class Section
	{	
	    private short sectionNumber;
	    public String hebrewName;
		private String englishName;
	    public int chapterCount;
	    /**
	     * Equals chapterCount unless the five-argument constructor is used; only the grouped
	     * schedule reads it.
	     */
	    public int groupedChapterCount;
	
	    /**
	     * Uses the same count for both schedules.
	     */
	    Section(int sectionNumber, String hebrewName, String englishName, int chapterCount)
	    {
	    	this(sectionNumber, hebrewName, englishName, chapterCount, chapterCount);
	    }
	    
	    Section(int sectionNumber, String hebrewName, String englishName, int chapterCount, int groupedChapterCount)
	    {
	        // Narrowed to short; the table's numbers 1 to 88 fit without loss.
	        this.sectionNumber = (short)sectionNumber;
	        this.hebrewName = hebrewName;
	        this.englishName = englishName;
	        this.chapterCount = chapterCount;
	        this.groupedChapterCount = groupedChapterCount;
	    }
	}
}
