/*
 * Deletes the location row whose _id matches the given id when a dialog button is clicked, then
 * has the editor reload its cursor.
 */
package app.calendar;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;

final class DeleteLocationListener implements DialogInterface.OnClickListener {

    private final int id;
    private LocationEditor activity;

    DeleteLocationListener(LocationEditor _activity, int _id) {
        activity = _activity;
        id = _id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Ids of 0 or below skip the delete, but the cursor is reloaded anyway.
        if (id > 0) {
            SQLiteDatabase database = MainApplication.getLocationsDbHelper().getWritableDatabase();
            database.delete("table_locations", "_id=" + id, null);
            database.close();
        }
        activity.reloadCursor();
    }
}
