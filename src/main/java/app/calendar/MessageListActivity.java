/*
 * Lists current messages from the local database. onResume opens the database and the query cursor
 * and onPause closes both, so they only live while the activity is in front. onDestroy records the
 * current time through MessageStore.markShown.
 */
package app.calendar;

import android.app.ListActivity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.widget.ListAdapter;

public class MessageListActivity extends ListActivity {
	private SQLiteDatabase database = null;
	private Cursor cursor = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getListView().setOnItemClickListener(new MessageItemClickListener(this));
	}

	@Override
	protected void onPause() {
		try {
			if (cursor != null) {
				cursor.close();
			}
			cursor = null;
			if (database != null) {
				database.close();
			}
			database = null;
		} catch (Exception ex) {
			
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		try {
			database = AdClient.getDatabaseHelper().getReadableDatabase();
			cursor =  MessageStore.queryCurrentMessages(database);

		} catch (Exception ex) {
			// If opening or querying fails, no new adapter is set and the resume still completes.
			super.onResume();
			return;
		}
		// Calling getCount makes the query run now, before the adapter is attached.
		cursor.getCount();
		ListAdapter a = new MessageCursorAdapter(this,
				this,
				cursor,
				new String[] { "message_title", "message_summary" },
				new int[] { android.R.id.text1, android.R.id.text2 } );
		
		this.setListAdapter(a);
		
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		if (database != null) {
			database.close();
		}
		MessageStore.markShown(System.currentTimeMillis());
		
		super.onDestroy();
	}
}
