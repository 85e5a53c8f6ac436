/*
 * Maps a calendar day to a reading reference covering two consecutive items, working through a
 * fixed, ordered list of books that are split into chapters. The day's absolute number becomes an
 * item offset within a repeating cycle. Book totals are subtracted from that offset to find the
 * book, then chapter counts are subtracted to find the chapter. The result is written as the book
 * name with the chapter and item of the first item, followed by where the second item ends.
 */
package app.calendar;

public final class ChapterReferenceFormatter {

	/**
	 * One book in the sequence: its display name, the item count of each chapter in order, and the
	 * total used to skip the whole book in one step; in the first entry the chapter counts add up
	 * to its total of 57.
	 */
	static final class BookSections {
		final String name;
		final short[] segments;
		final int total;

		BookSections(final String name, final int total, final short[] segments) {
			this.name = name;
			this.segments = segments;
			this.total = total;
		}
	}

	/**
	 * The order of the entries is the reading order, and formatReference walks it from the start,
	 * so inserting or reordering an entry shifts every later reference.
	 */
	private static BookSections[] sections = new BookSections[]{
		new BookSections("ברכות", 57, new short[]{5, 8, 6, 7, 5, 8, 5, 8, 5}),
		new BookSections("פאה", 69, new short[]{6, 8, 8, 11, 8, 11, 8, 9}),
		new BookSections("דמאי", 53, new short[]{4, 5, 6, 7, 11, 12, 8}),
		new BookSections("כלאים", 77, new short[]{9, 11, 7, 9, 8, 9, 8, 6, 10}),
		new BookSections("שביעית", 89, new short[]{8, 10, 10, 10, 9, 6, 7, 11, 9, 9}),

		new BookSections("תרומות", 101, new short[]{10, 6, 9, 13, 9, 6, 7, 12, 7, 12, 10}),
		new BookSections("מעשרות", 40, new short[]{8, 8, 10, 6, 8}),
		new BookSections("מעשר שני", 57, new short[]{7, 10, 13, 12, 15}),
		new BookSections("חלה", 38, new short[]{9, 8, 10, 11}),
		new BookSections("ערלה", 35, new short[]{9, 17, 9}),
		new BookSections("ביכורים", 39, new short[]{11, 11, 12, 5}),

		new BookSections("שבת", 139, new short[]{11, 7, 6, 2, 4, 10, 4, 7, 7, 6, 6, 6, 7, 4, 3, 8, 8, 3, 6, 5, 3, 6, 5, 5}),
		new BookSections("עירובין", 96, new short[]{10, 6, 9, 11, 9, 10, 11, 11, 4, 15}),
		new BookSections("פסחים", 89, new short[]{7, 8, 8, 9, 10, 6, 13, 8, 11, 9}),
		new BookSections("שקלים", 52, new short[]{7, 5, 4, 9, 6, 6, 7, 8}),
		new BookSections("יומא", 61, new short[]{8, 7, 11, 6, 7, 8, 5, 9}),
		new BookSections("סוכה", 53, new short[]{11, 9, 15, 10, 8}),
		new BookSections("ביצה", 42, new short[]{10, 10, 8, 7, 7}),
		new BookSections("ראש השנה", 35, new short[]{9, 9, 8, 9}),
		new BookSections("תענית", 34, new short[]{7, 10, 9, 8}),
		new BookSections("מגילה", 33, new short[]{11, 6, 6, 10}),

		new BookSections("מועד קטן", 24, new short[]{10, 5, 9}),
		new BookSections("חגיגה", 23, new short[]{8, 7, 8}),
		new BookSections("יבמות", 128, new short[]{4, 10, 10, 13, 6, 6, 6, 6, 6, 9, 7, 6, 13, 9, 10, 7}),
		new BookSections("כתובות", 111, new short[]{10, 10, 9, 12, 9, 7, 10, 8, 9, 6, 6, 4, 11}),
		new BookSections("נדרים", 90, new short[]{4, 5, 11, 8, 6, 10, 9, 7, 10, 8, 12}),
		new BookSections("נזיר", 60, new short[]{7, 10, 7, 7, 7, 11, 4, 2, 5}),
		new BookSections("סוטה", 67, new short[]{9, 6, 8, 5, 5, 4, 8, 7, 15}),
		new BookSections("גיטין", 75, new short[]{6, 7, 8, 9, 9, 7, 9, 10, 10}),
		new BookSections("קידושין", 47, new short[]{10, 10, 13, 14}),

		new BookSections("בבא קמא", 79, new short[]{4, 6, 11, 9, 7, 6, 7, 7, 12, 10}),
		new BookSections("בבא מציעא", 101, new short[]{8, 11, 12, 12, 11, 8, 11, 9, 13, 6}),
		new BookSections("בבא בתרא", 86, new short[]{6, 14, 8, 9, 11, 8, 4, 8, 10, 8}),
		new BookSections("סנהדרין", 71, new short[]{6, 5, 8, 5, 5, 6, 11, 7, 6, 6, 6}),
		new BookSections("מכות", 34, new short[]{10, 8, 16}),
		new BookSections("שבועות", 62, new short[]{7, 5, 11, 13, 5, 7, 8, 6}),
		new BookSections("עדייות", 74, new short[]{14, 10, 12, 12, 7, 3, 9, 7}),
		new BookSections("עבודה זרה", 50, new short[]{9, 7, 10, 12, 12}),
		new BookSections("אבות", 108, new short[]{18, 16, 18, 22, 23, 11}),
		new BookSections("הוריות", 20, new short[]{5, 7, 8}),

		new BookSections("זבחים", 101, new short[]{4, 5, 6, 6, 8, 7, 6, 12, 7, 8, 8, 6, 8, 10}),
		new BookSections("מנחות", 93, new short[]{4, 5, 7, 5, 9, 7, 6, 7, 9, 9, 9, 5, 11}),
		new BookSections("חולין", 74, new short[]{7, 10, 7, 7, 5, 7, 6, 6, 8, 4, 2, 5}),
		new BookSections("בכורות", 73, new short[]{7, 9, 4, 10, 6, 12, 7, 10, 8}),
		new BookSections("ערכין", 50, new short[]{4, 6, 5, 4, 6, 5, 5, 7, 8}),
		new BookSections("תמורה", 35, new short[]{6, 3, 5, 4, 6, 5, 6}),
		new BookSections("כריתות", 43, new short[]{7, 6, 10, 3, 8, 9}),
		new BookSections("מעילה", 38, new short[]{4, 9, 8, 6, 5, 6}),
		new BookSections("תמיד", 34, new short[]{4, 5, 9, 3, 6, 3, 4}),
		new BookSections("מידות", 34, new short[]{9, 6, 8, 7, 4}),

		new BookSections("קינים", 15, new short[]{4, 5, 6}),
		new BookSections("כלים", 254, new short[]{9, 8, 8, 4, 11, 4, 6, 11, 8, 8, 9, 8, 8, 8, 6, 8, 17, 9, 10, 7, 3, 10, 5, 17, 9, 9, 12, 10, 8, 4}),
		new BookSections("אהלות", 134, new short[]{8, 7, 7, 3, 7, 7, 6, 6, 16, 7, 9, 8, 6, 7, 10, 5, 5, 10}),
		new BookSections("נגעים", 115, new short[]{6, 5, 8, 11, 5, 8, 5, 10, 3, 10, 12, 7, 12, 13}),
		new BookSections("פרה", 96, new short[]{4, 5, 11, 4, 9, 5, 12, 11, 9, 6, 9, 11}),
		new BookSections("טהרות", 92, new short[]{9, 8, 8, 13, 9, 10, 9, 9, 9, 8}),
		new BookSections("מקוות", 71, new short[]{8, 10, 4, 5, 6, 11, 7, 5, 7, 8}),
		new BookSections("נדה", 79, new short[]{7, 7, 7, 7, 9, 14, 5, 4, 11, 8}),
		new BookSections("מכשירין", 54, new short[]{6, 11, 8, 10, 11, 8}),
		new BookSections("זבים", 32, new short[]{6, 4, 3, 7, 12}),

		new BookSections("טבול יום", 26, new short[]{5, 8, 6, 7}),
		new BookSections("ידים", 22, new short[]{5, 4, 5, 8}),
		new BookSections("עוקצים", 28, new short[]{6, 10, 12})
	};

	public static String formatReference(final CalendarMonth cal) {
		int absDay;
		// Days before this threshold have no reference and yield an empty string.
		if ((absDay = cal.hebrew.absoluteDay) < 2084329)
			return "";
		// The offset from the threshold day is wrapped, so the sequence starts over every 2096
		// days.
		absDay = (absDay - 2084329) % 2096;
		absDay <<= 1;	// 2 chapters per day

		int i = 0;
		// Whole books are skipped while the item offset reaches past them; what remains is the
		// offset inside book i.
		while (i < 63 && absDay >= sections[i].total)
			absDay -= sections[i++].total;

		// This must be tested before the chapter loop reduces absDay; it is true when the first
		// item is the book's last, for example offset 28 gives item 56 of the first book's 57.
		final boolean ofs = absDay == sections[i].total - 1;

		int n = sections[i].segments.length;
		int j = 0;
		// Chapter counts are subtracted so that j ends as the zero-based chapter and absDay as the
		// zero-based item inside it.
		while (j < n && absDay >= sections[i].segments[j])
			absDay -= sections[i].segments[j++];

		// The second item is the next one in the same chapter unless one of the cases below moves
		// it.
		int endIndex = absDay + 1;
		n = j; // chapter of the second item
		// After a book's last item, the second item is written as chapter 1, item 1.
		if (ofs)
			endIndex = n = 0;
		else if (endIndex >= sections[i].segments[n]) {
			n++;
			endIndex = 0;
		}
		final StringBuilder sb = new StringBuilder(32);

		sb.append(sections[i].name);
		sb.append(' ');
		// Chapters and items are printed one-based.
		HebrewNumerals.appendHebrewNumeral(sb, j + 1, false, false);
		sb.append(':');
		HebrewNumerals.appendHebrewNumeral(sb, absDay + 1, false, false);

		// Within one chapter the result is a range, such as chapter 1 items 1 to 2 for offset 0;
		// otherwise the second item gets its own chapter prefix.
		if (j == n)
			sb.append('-');
		else {
			sb.append(' ');
			HebrewNumerals.appendHebrewNumeral(sb, n + 1, false, false);
			sb.append(':');
		}
		HebrewNumerals.appendHebrewNumeral(sb, endIndex + 1, false, false);

		return sb.toString();
	}
}
