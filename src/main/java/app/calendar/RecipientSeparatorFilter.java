package app.calendar;

import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

public final class RecipientSeparatorFilter implements InputFilter {
    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned unused, int dstart,
            int dend) {
        // Only interested in an inserting space events.
        if (end - start != 1 || source.charAt(start) != ' ') {
            // Returning null tells the framework to accept the edit as typed.
            return null;
        }

        // Scan backwards from insertion point to find ',', '@' or '.'. If a
        // '.' is seen, track it and continue
        // scanning until the '@'. If a '@' is seen, insert a "," before the
        // ' ' and return. In all other cases, pass
        // the ' ' through unchanged.
        boolean dotFound = false;
        // dstart is where the space lands; an empty field ends the scan at once and keeps the
        // space.
        int scanPos = dstart;
        while (scanPos > 0) {
            char c = unused.charAt(--scanPos);
            switch (c) {
                case '.':
                    // remember the dot but continue scanning
                    dotFound = true;
                    break;
                case '@':
                    // If we saw a . and now we see a @ insert ", "
                    // otherwise just pass the space through unmodified
                    if (!dotFound) {
                        return null;
                    } else {
                        if (source instanceof Spanned) {
                            // Keeps the spans on the typed space; the result is "," plus the
                            // space, the same text as the plain ", ".
                            SpannableStringBuilder sb = new SpannableStringBuilder(",");
                            sb.append(source);
                            return sb;
                        } else {
                            return ", ";
                        }
                    }

                // A comma means the last address is already separated.
                case ',':
                    return null;

                default:
                    // just keep going
            }
        }

        // no @ found before the beginning, keep the space
        return null;
    }
}
