/*
 * Formats integers as Hebrew letter numerals and probes how a typeface draws Hebrew text.
 * appendHebrewNumeral writes letters lowest value first into a shared StringBuilder and recurses
 * once for the thousands part. It then reverses only its own output, so text already in the
 * builder stays in front; toHebrewNumeral wraps it to give a fresh string. measureGlyphSupport
 * draws a test string twice, once through Paint and once through a TextView, and returns bit flags
 * saying which pass left a scanned row empty.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Letters are appended lowest-value first, and the whole numeral is reversed at the end unless
 * reversed is set, which keeps the letters in reversed order.
 */
public final class HebrewNumerals {
    /**
     * Letters for the values one to nine, indexed by digit minus one; tensLetters holds ten to
     * ninety the same way.
     */
    private static char[] onesLetters = new char[] { (char) 1488, (char) 1489, (char) 1490, (char) 1491, (char) 1492, (char) 1493, (char) 1494, (char) 1495, (char) 1496 }; /// "אבגדהוזחט"
    private static char[] tensLetters = new char[] { (char) 1497, (char) 1499, (char) 1500, (char) 1502, (char) 1504, (char) 1505, (char) 1506, (char) 1508, (char) 1510 }; /// "יכלמנסעפצ"

    public static String toHebrewNumeral(int number, boolean reversed, boolean insertQuote) {
        StringBuilder builder = new StringBuilder();
        appendHebrewNumeral(builder, number, reversed, insertQuote);
        return builder.toString();
    }

    /**
     * Returns how many characters this call added, counting the quote and any thousands part; for
     * zero it returns 1 whatever the word's length.
     */
    public static short appendHebrewNumeral(StringBuilder builder, int number, boolean reversed, boolean insertQuote) {
        String prefix = null;
        boolean isLtr = !reversed;
        // When the builder already holds text, that text is lifted out as the prefix so the final
        // reverse flips only this numeral; it is put back in front afterwards.
        if (isLtr && builder.length() > 0) {
            prefix = builder.toString();
            builder.setLength(0);
        }
        int start = builder.length();

        // Zero is written as a fixed word instead of letters.
        if (number == 0) {
            builder.append("ספא"); /// "ספא"
            if (isLtr)
                builder.reverse();
            if (prefix != null)
                builder.insert(0, prefix);
            return 1;
        } else {
            // The quote goes in first, so after reversal it sits at the end; the quote pass below
            // may move it one letter inward.
            if (insertQuote)
                builder.append('\'');

            // Taken before the sign flip, so a negative number yields negative thousands.
            int thousands = number / 1000;

            boolean isNegative = number < 0;
            if (isNegative)
                number = -number;
            int temp = number % 100;
            number %= 1000;

            // 15 and 16 follow the Hebrew convention of nine plus six and nine plus seven rather
            // than ten plus five or six; any other value takes one letter from each table,
            // skipping zero digits.
            if (temp == 15) {
                builder.append('ו');
                builder.append('ט');
            } else if (temp == 16) {
                builder.append('ז');
                builder.append('ט');
            } else {
                temp = number % 10;
                if (temp != 0)
                    builder.append(onesLetters[temp - 1]);
                temp = (number % 100) / 10;
                if (temp != 0)
                    builder.append(tensLetters[temp - 1]);
            }

            // Case 500 falls through into 400 and 900 into 800, so each also gets the letters of
            // the lower case; a value with no hundreds matches no case.
            switch (((number / 100) * 100)) {
                case 100:
                    builder.append('ק');
                    break;
                case 200:
                    builder.append('ר');
                    break;
                case 300:
                    builder.append('ש');
                    break;
                case 500:
                    builder.append('ק');
                case 400:
                    builder.append('ת');
                    break;
                case 600:
                    builder.append('ר');
                    builder.append('ת');
                    break;
                case 700:
                    builder.append('ש');
                    builder.append('ת');
                    break;
                case 900:
                    builder.append('ק');
                case 800:
                    builder.append('ת');
                    builder.append('ת');
                    break;
            }
            // A remainder that is not a whole thousand gets a hyphen, and an exact count gets a
            // singular or plural word. The thousands are then appended by a call with reversed
            // set, so they follow in the same lowest-first order and are flipped together with the
            // rest.
            if (thousands != 0) {
                if (number % 1000 != 0)
                    builder.append('-');
                else if (thousands == 1)
                    builder.append(" ףלא"); /// "אלף"
                else
                    builder.append(" םיפלא"); /// "אלפים"

                appendHebrewNumeral(builder, thousands, true, false);
            } else if (isNegative) {
                builder.append('-');
            }
        }

        short length = (short) (builder.length() - start);
        // Counts the characters before any hyphen; when there are more than two, the leading quote
        // is overwritten by the next letter and a double quote takes that letter's place. For 5785
        // the builder holds quote, ה, פ, ש, ת, hyphen, ה. Five characters come before the hyphen,
        // so it becomes ה, double quote, פ, ש, ת, hyphen, ה, and the reverse gives ה-תשפ"ה.
        if (insertQuote) {
            int temp = 0;
            while (temp < length && builder.charAt(start + temp) != '-')
                ++temp;
            if (temp > 2) {
                builder.setCharAt(start, builder.charAt(start + 1));
                builder.setCharAt(start + 1, '"');
            }
        }
        if (isLtr)
            builder.reverse();
        if (prefix != null)
            builder.insert(0, prefix);

        return length;
    }

    public static int measureGlyphSupport(Context context, Typeface typeface) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        paint.setTextSize(16);
        paint.setAntiAlias(false);
        paint.setTypeface(typeface);

        final String TEST = "ייןן"; /// "ייןן"
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int totalWidth = Math.round(paint.measureText(TEST));
        int totalHeight = Math.round(metrics.descent - metrics.ascent);

        Bitmap bitmap = Bitmap.createBitmap(totalWidth, totalHeight, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawText(TEST, 0, Math.abs(metrics.ascent), paint);

        boolean isEmpty = true;
        // Scans the row two pixels below the baseline, from a third of the width leftwards to the
        // edge; masking off alpha means only coloured pixels count as ink.
        int y = (int) Math.abs(metrics.ascent) + 2;
        for (int x = totalWidth / 3; x >= 0; --x) {
            if ((bitmap.getPixel(x, y) & 0x00FFFFFF) != 0) {
                isEmpty = false;
                break;
            }
        }

        // Bit 1 records that the Paint pass left that stretch empty; clearing the bitmap lets the
        // TextView pass be judged on its own pixels.
        int flags = isEmpty ? 1 : 0;
        bitmap.eraseColor(Color.TRANSPARENT);
        TextView textView = new TextView(context);
        textView.setTypeface(typeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 16);
        textView.setText(TEST);
        textView.setBackgroundColor(Color.TRANSPARENT);
        textView.setTextColor(Color.WHITE);
        textView.getBackground().setAlpha(255);
        textView.setPadding(0, 0, 0, 0);
        textView.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        // Clearing ANTI_ALIAS_FLAG matches the Paint pass.
        textView.setPaintFlags(textView.getPaintFlags() & ~Paint.ANTI_ALIAS_FLAG);
        textView.measure(View.MeasureSpec.makeMeasureSpec(totalWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(totalHeight, View.MeasureSpec.EXACTLY));
        textView.layout(0, 0, totalWidth, totalHeight);
        textView.draw(canvas);

        boolean isEmpty2 = true;
        for (int x = totalWidth / 3; x >= 0; --x) {
            if ((bitmap.getPixel(x, y) & 0x00FFFFFF) != 0) {
                isEmpty2 = false;
                break;
            }
        }

        if (isEmpty2)
            flags |= 2;

        return flags;
    }
}
