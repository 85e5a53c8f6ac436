/*
 * Backs an auto-complete drop-down. Each typed constraint runs a content-resolver query on the
 * calendar events table off the main thread, and both the row shown and the completion inserted
 * are the event's title.
 */
package app.calendar;

import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.TextView;

/**
 * The search box's suggestions: the titles of the calendar's events that hold the typed text.
 */
final class CursorBinding extends DropdownCursorAdapter {
    private static final String[] PROJECTION = {CalendarContract.Events._ID, CalendarContract.Events.TITLE};

    CursorBinding(Context context) {
        super(context, android.R.layout.simple_dropdown_item_1line);
    }

    @Override
    public Cursor runQueryOnBackgroundThread(CharSequence constraint) {
        // A null constraint yields no cursor, so the list shows nothing rather than every event.
        if (constraint == null)
            return null;
        // Matches the text anywhere in a title, so "eet" finds "Meeting". Rows flagged deleted are
        // skipped, and results are sorted by title.
        return this.mContext.getContentResolver().query(CalendarContract.Events.CONTENT_URI, PROJECTION,
                CalendarContract.Events.DELETED + " = 0 AND " + CalendarContract.Events.TITLE + " LIKE ?",
                new String[]{"%" + constraint + "%"}, CalendarContract.Events.TITLE);
    }

    @Override
    public CharSequence convertToString(Cursor cursor) {
        // Column 1 is TITLE in PROJECTION; reordering PROJECTION means changing this index and the
        // one in bindView.
        return cursor.getString(1);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view).setText(cursor.getString(1));
    }
}
