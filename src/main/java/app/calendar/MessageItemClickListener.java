/*
 * Click handler for a message list: each tap starts MessageResultActivity from the given activity
 * with the tapped row's id.
 */
package app.calendar;

import android.app.ListActivity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the tapped message (its row id) in MessageResultActivity.
 */
final class MessageItemClickListener implements AdapterView.OnItemClickListener {
    private final ListActivity activity;

    MessageItemClickListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this.activity, MessageResultActivity.class);
        // The adapter's row id for the tapped position goes in as a long extra named ID.
        intent.putExtra("ID", id);
        this.activity.startActivity(intent);
    }
}
