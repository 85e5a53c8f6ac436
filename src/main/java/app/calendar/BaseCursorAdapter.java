/*
 * Three constructors that pass straight through to CursorAdapter; the two without flags use 0,
 * which asks CursorAdapter for neither auto-requery nor a content observer.
 */
package app.calendar;

import android.content.Context;
import android.database.Cursor;
import android.widget.CursorAdapter;

/**
 * CursorAdapter with a constructor that starts without a cursor.
 */
abstract class BaseCursorAdapter extends CursorAdapter {
    BaseCursorAdapter(Context context, Cursor cursor) {
        super(context, cursor, 0);
    }

    BaseCursorAdapter(Context context) {
        super(context, null, 0);
    }

    BaseCursorAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
    }
}
