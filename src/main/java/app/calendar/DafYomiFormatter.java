package app.calendar;

public final class DafYomiFormatter {

	public static final class DafResult {
		public String text;
		/**
		 * The index of the tractate in entries; it is -1 when no daf is shown, and page then holds
		 * -1 as well.
		 */
		public byte tractateIndex;	// 0 .. 38
		public short page;
	}

	static final class TractateInfo {
		final String name;
		short length;
		short offset;
		
		TractateInfo(final String name, final int length) {
			this.name = name;
			this.length = (short)length;
			this.offset = 1;
		}
	}

	/**
	 * The 39 lengths sum to 1554, the cycle length used in formatDaf, so its search loop always
	 * stops on an entry before running past the table.
	 */
	private static TractateInfo[] entries = new TractateInfo[]{
		new TractateInfo("ברכות", 68),
		new TractateInfo("פאה", 37),
		new TractateInfo("דמאי", 34),
		new TractateInfo("כלאים", 44),
		new TractateInfo("שביעית", 31),
		new TractateInfo("תרומות", 59),
		new TractateInfo("מעשרות", 26),
		new TractateInfo("מעשר שני", 33),
		new TractateInfo("חלה", 28),
		new TractateInfo("ערלה", 20),
		new TractateInfo("ביכורים", 13),

		new TractateInfo("שבת", 92),
		new TractateInfo("ערובין", 65),
		new TractateInfo("פסחים", 71),
		new TractateInfo("ביצה", 22),
		new TractateInfo("ראש השנה", 22),
		new TractateInfo("יומא", 42),
		new TractateInfo("סוכה", 26),
		new TractateInfo("תענית", 26),
		new TractateInfo("שקלים", 33),
		new TractateInfo("מגילה", 34),

		new TractateInfo("חגיגה", 22),
		new TractateInfo("מועד קטן", 19),
		new TractateInfo("יבמות", 85),
		new TractateInfo("כתובות", 72),
		new TractateInfo("סוטה", 47),
		new TractateInfo("נדרים", 40),
		new TractateInfo("נזיר", 47),
		new TractateInfo("גיטין", 54),
		new TractateInfo("קדושין", 48),
		new TractateInfo("בבא קמא", 44),

		new TractateInfo("בבא מציעא", 37),
		new TractateInfo("בבא בתרא", 34),
		new TractateInfo("שבועות", 44),
		new TractateInfo("מכות", 9),
		new TractateInfo("סנהדרין", 57),
		new TractateInfo("עבודה זרה", 37),
		new TractateInfo("הוריות", 19),
		new TractateInfo("נדה", 13)
	};

	/**
	 * Fills res in place; the empty text and -1 defaults remain whenever one of the early returns
	 * is taken.
	 */
	public static void formatDaf(final CalendarMonth cal, final DafResult res) {
		res.text = "";
		res.tractateIndex = -1;
		res.page = -1;

		int absDay;
		if ((absDay = cal.hebrew.absoluteDay) < 2096275)
			return;	// no daf before this day

		if (cal.hebrew.month == 0 && cal.hebrew.day == 9)
			return;	// no daf is shown on this day
		final int lastMonth;
		// In a leap year the second skipped day falls one month index later.
		if (cal.hebrew.leapYear)
			lastMonth = 11;
		else
			lastMonth = 10;
		// When 9 Av falls on Shabbat the fast, and the skipped day, move to Sunday 10 Av.
		final int lastDay = (cal.hebrew.day == 8 && cal.hebrew.dayOfWeek == 6) || (cal.hebrew.day == 9 && cal.hebrew.dayOfWeek == 0) ? 9 : 8;
		if (cal.hebrew.month == lastMonth && cal.hebrew.day == lastDay)
			return;	// no daf is shown on this day

		// two days per year since 5739 are not counted
		int d = absDay - 2096142 - 132 - ((cal.hebrew.getYear() - 5739) << 1);

		// By now year 5741 has already had 4 days removed; these two decrements drop this year's
		// own skipped days once each lies behind the date.
		if (cal.hebrew.month > 0 || cal.hebrew.day > 9)
			d--;	// the first skipped day of this year has passed

		// The fixed 8 serves both year types: the day lastDay itself already returned above, so
		// day > 8 here means past it whether lastDay is 8 or 9.
		if (cal.hebrew.month > lastMonth || (cal.hebrew.month == lastMonth && cal.hebrew.day > 8))
			d--;	// the second skipped day of this year has passed

		d %= 1554;	// this is day within daf yomi cycle

		short i;
		for (i = 0; i < 39; i++) {
			final int k = entries[i].length;
			if (d < k)
				break;
			d -= k;
		}

		// offset is 1 for every entry, turning the 0-based remainder into a page number: d = 70
		// leaves 2 in entry 1, shown as 3.
		d += entries[i].offset;

		final StringBuilder sb = new StringBuilder(8);

		HebrewNumerals.appendHebrewNumeral(sb, d, false, true);

		res.text = String.format("%s %s", entries[i].name, sb.toString());
		res.tractateIndex = (byte)i;
		res.page = (short)d;
	}
}
