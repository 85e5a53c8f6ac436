/*
 * Cursor list adapter for saved places that marks the editor's home place while it binds each row.
 */
package app.calendar;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

/**
 * The saved places by name, one line each; the editor's home place (currentLocationId) is marked
 * with " *", as in the zmanim view's Locations menu.
 */
final class LocationCursorAdapter extends SimpleCursorAdapter {
    private final LocationEditor editor;

    LocationCursorAdapter(Context context, LocationEditor editor, Cursor cursor, String[] from, int[] to) {
        // With flags 0 the adapter neither requeries nor observes the cursor, so changes show only
        // after a new cursor is swapped in.
        super(context, android.R.layout.simple_list_item_1, cursor, from, to, 0);
        this.editor = editor;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The base fills text1 first, so the marker is appended to the bound name; a row with _id
        // 5 and currentLocationId 5 shows "Name *".
        super.bindView(view, context, cursor);
        if (cursor.getInt(cursor.getColumnIndex("_id")) == this.editor.currentLocationId) {
            TextView name = (TextView) view.findViewById(android.R.id.text1);
            name.setText(name.getText() + " *");
        }
    }
}
