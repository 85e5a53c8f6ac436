package app.calendar;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

import com.lionscribe.heb.R;

/**
 * The message list's rows: the given columns into the given views of a two-line row.
 */
final class MessageCursorAdapter extends SimpleCursorAdapter {
    MessageCursorAdapter(Context context, MessageListActivity activity, Cursor cursor, String[] from, int[] to) {
        super(context, R.layout.message_list_row, cursor, from, to, 0);
    }
}
