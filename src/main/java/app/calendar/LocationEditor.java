/*
 * Lists the saved locations from the locations database, sorted by name, under a header row that
 * opens the detail screen to add a new location. Tapping a location records its id and opens a
 * context menu to select it, edit it, delete it after confirmation, or make it the default. The
 * database and cursor are opened in onStart and closed in onStop, and reloadCursor swaps in a
 * fresh query when the detail screen returns result code 1. Back navigation brings the main
 * activity to the front and finishes this screen.
 */
package app.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.lionscribe.heb.R;
import com.lionscribe.hebdate.MainActivity;

public class LocationEditor extends BaseListActivity implements AdapterView.OnItemLongClickListener {
    /**
     * Row id of the last tapped or long-pressed item, which the context menu actions read.
     */
    private int selectedId;
    private Cursor cursor = null;
    private SQLiteDatabase database = null;

    /**
     * Context menu item ids; onContextItemSelected matches the literals 1 to 4, so these values
     * must stay in step with those cases.
     */
    private int menuSelect = 1;
    private int menuEdit = 2;
    private int menuDelete = 3;
    private int menuSetHome = 4;
    int currentLocationId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Create the window delegate only when none exists yet, so the action bar holder below can
        // be fetched.
        if (delegate == null) {
            delegate = WindowDelegate.create(this, null);
        }
        
        ActionBarHolder bar = delegate.getActionBarHolder();
        bar.setTitleEnabled(false);
        bar.setHomeAsUpEnabled(true);
        bar.setHomeEnabled(true);
        bar.setCustomEnabled(true);
        
        LayoutInflater li = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The header is inflated from the platform one-line layout, and as the only header it
        // becomes list position 0, which onListItemClick treats as "new location".
        View header = li.inflate(android.R.layout.simple_list_item_1, null);
        TextView title = (TextView)header.findViewById(android.R.id.text1);
        title.setText(R.string.new_location);
        title.setTextColor(0xFF804000);
        // Align the header text to the right for Hebrew and to the left otherwise.
        title.setGravity(Gravity.CENTER_VERTICAL | (MainApplication.isHebrew() ? Gravity.RIGHT : Gravity.LEFT));

        ListView list = getListView();
        // Selectable is true so that taps on the header reach onListItemClick.
        list.addHeaderView(header, null, true);
        list.setOnItemLongClickListener(this);

        registerForContextMenu(list);
    }

    @Override
    protected void onStart() {
        // Opened here and closed in onStop, so each start builds a new cursor and a new adapter.
        database = MainApplication.getLocationsDbHelper().getReadableDatabase();
        cursor = database
                .query("table_locations", new String[] { "_id", "locations_name" }, null, null, null, null,
                        "locations_name");
        String[] fields = new String[]{ "locations_name" };
        
        currentLocationId = BackupFileStore.getDefaultLocation();
        
        int[] names = new int[] { android.R.id.text1 };
        LocationCursorAdapter adapter = new LocationCursorAdapter(this, this, cursor, fields, names);
        setListAdapter(adapter);

        super.onStart();
    }

    @Override
    protected void onStop() {
        // reloadCursor replaces both fields, so these calls close whichever pair is current.
        cursor.close();
        database.close();
        super.onStop();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, menuSelect, 0, R.string.location_list_select);
        menu.add(0, menuEdit, 1, R.string.location_list_edit);
        menu.add(0, menuDelete, 2, R.string.location_list_delete);
        menu.add(0, menuSetHome, 3, R.string.location_list_set_home);

        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case 1: {
            BackupFileStore.setLastLocation(this, selectedId);
            onBackPressed();
            break;
        }
        case 2: {
            Intent intent = new Intent(getApplicationContext(), LocationDetailActivity.class);
            intent.putExtra("LOCATION_ID", selectedId);
            startActivityForResult(intent, 99);
            break;
        }
        case 3: {
            // Copy the id into a final local so the dialog deletes the row chosen now, even if
            // selectedId changes before the user confirms.
            final int id = selectedId;
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(R.string.location_detail_delete_title);
            alert.setMessage(R.string.location_detail_delete_prompt);
            alert.setCancelable(true);

            alert.setPositiveButton(android.R.string.yes, new DeleteLocationListener(this, id));

            alert.setNegativeButton(android.R.string.cancel, null);
            alert.show();
            break;
        }
        case 4: {
            // Setting home also makes the location the last one used, so the main screen opens on
            // it.
            BackupFileStore.setDefaultLocation(this, selectedId);
            currentLocationId = selectedId;
            BackupFileStore.setLastLocation(this, selectedId);
            onBackPressed();
            break;
        }
        }

        return super.onContextItemSelected(item);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // Record the row id before opening the menu, since the menu actions read selectedId.
        selectedId = (int)id;
        super.onListItemClick(l, v, position, id);
        // Position 0 is the header row added in onCreate.
        if (position == 0) {
            startActivityForResult(new Intent(getApplicationContext(), LocationDetailActivity.class),
                    99);
        } else {
            openContextMenu(l);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 99 matches both detail launches; only result code 1 triggers a reload.
        if (requestCode == 99 &&
                resultCode == 1) {
            reloadCursor();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedId = (int)id;
        // Returning false leaves the long press unconsumed, so the registered context menu still
        // opens with selectedId already set.
        return false;
    }

    final void reloadCursor() {
        // Close the old database and cursor before querying again; changeCursor then hands the new
        // cursor to the adapter.
        if (database != null)
            database.close();
        database = MainApplication.getLocationsDbHelper().getReadableDatabase();

        if (cursor != null)
            cursor.close();
        cursor = database.query("table_locations", new String[] { "_id", "locations_name" }, null, null, null, null,
                "locations_name");

        SimpleCursorAdapter adapter = (SimpleCursorAdapter)getListAdapter();
        adapter.changeCursor(cursor);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, LocationEditor.class);
        // These flags reuse an existing instance of the screen instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        context.startActivity(intent);
    }

	@Override
    public void onBackPressed() {
        // Back always returns to the main activity, then finish removes this screen from the
        // stack.
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startActivity(intent);      
        finish();
	}
}
