/*
 * Two-line list rows bound straight from cursor columns; flags 0 means no automatic requery and no
 * content observer.
 */
package app.calendar;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * The message list's rows: the given columns into the given views of a two-line row.
 */
final class MessageCursorAdapter extends SimpleCursorAdapter {
    MessageCursorAdapter(Context context, MessageListActivity activity, Cursor cursor, String[] from, int[] to) {
        super(context, android.R.layout.simple_list_item_2, cursor, from, to, 0);
    }
}
