/*
 * Lists calendar events whose title contains a typed query and keeps that list current while the
 * screen is visible. A submit in the search box or an ACTION_SEARCH launch calls search, which
 * stores the query, takes a fresh token and starts an asynchronous provider query tagged with it.
 * The handler's reply installs its cursor only if that token is still the latest one. Between
 * onResume and onPause a content observer watches the events table, and Controller.sendEvent with
 * type 128 reruns the stored query. The adapter owns the current cursor, and onDestroy closes it
 * by swapping in null.
 */
package com.lionscribe.hebdate;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.lionscribe.heb.R;

import app.calendar.AsyncContentHandler;
import app.calendar.ContentHostActivity;
import app.calendar.SearchController;
import app.calendar.SearchResultsObserver;

/**
 * Searches the device calendar's events by title: a search box and the matching events, searched
 * again whenever the calendar changes while the screen is shown. Opened from the main window's
 * menu and by ACTION_SEARCH with the query.
 */
public class SearchActivity extends ContentHostActivity implements SearchView.OnQueryTextListener {
    /**
     * bindView reads these columns by position: 1 is the title, 2 the start and 3 the all-day
     * flag. Reordering this array breaks the list rows.
     */
    private static final String[] PROJECTION = {CalendarContract.Events._ID, CalendarContract.Events.TITLE, CalendarContract.Events.DTSTART, CalendarContract.Events.ALL_DAY};

    public final Controller controller = new Controller();
    private SearchResultsObserver observer;
    private CursorAdapter results;
    /**
     * Starts empty, so a rerun before any search clears the list instead of querying.
     */
    private String query = "";
    /**
     * Holds the token of the newest search, and onQueryComplete compares each reply against it.
     */
    private int searchToken;

    /**
     * Takes the events of the screen; 128 (the events changed) runs the search again.
     */
    public final class Controller {
        public void sendEvent(Object sender, long type, Time start, Time end, Time selected, long id, int viewType, long extra, String query, ComponentName component) {
            // Reuses the stored query, so a change that arrives while the query is empty only
            // clears the list.
            if (type == 128L)
                search(SearchActivity.this.query);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        this.results = new CursorAdapter(this, null, 0) {
            @Override
            public View newView(Context context, Cursor cursor, ViewGroup parent) {
                return LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            }

            @Override
            public void bindView(View view, Context context, Cursor cursor) {
                boolean allDay = cursor.getInt(3) != 0;
                // All-day events start at midnight UTC.
                int flags = DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR | (allDay ? DateUtils.FORMAT_UTC : DateUtils.FORMAT_SHOW_TIME);
                ((TextView) view.findViewById(android.R.id.text1)).setText(cursor.getString(1));
                ((TextView) view.findViewById(android.R.id.text2)).setText(DateUtils.formatDateTime(context, cursor.getLong(2), flags));
            }
        };
        ((ListView) findViewById(R.id.search_results)).setAdapter(this.results);
        SearchController box = (SearchController) findViewById(R.id.search_box);
        box.setOnQueryTextListener(this);
        // A launch with the query shows it in the box and searches at once. A missing extra is
        // null, which search turns into an empty query.
        if (Intent.ACTION_SEARCH.equals(getIntent().getAction())) {
            String query = getIntent().getStringExtra(SearchManager.QUERY);
            box.setQuery(query);
            search(query);
        }
    }

    @Override
    protected AsyncContentHandler createContentHandler() {
        return new AsyncContentHandler(this) {
            @Override
            public void onQueryComplete(int serialNumber, Cursor cursor) {
                // A reply to an older search is dropped.
                if (serialNumber == SearchActivity.this.searchToken)
                    SearchActivity.this.results.changeCursor(cursor);
                else if (cursor != null)
                    cursor.close();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new observer is made on every resume. Passing true also reports changes to URIs below
        // the events URI, and onPause unregisters it so no reruns happen while the screen is
        // hidden.
        this.observer = new SearchResultsObserver(this, new Handler());
        getContentResolver().registerContentObserver(CalendarContract.Events.CONTENT_URI, true, this.observer);
    }

    @Override
    protected void onPause() {
        getContentResolver().unregisterContentObserver(this.observer);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Swapping in null closes the cursor the adapter still holds.
        this.results.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        search(query);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Returning false leaves typing to the SearchView, so only a submit searches.
        return false;
    }

    /**
     * Shows the events whose title holds the query; an empty query shows none.
     */
    private void search(String query) {
        this.query = query == null ? "" : query;
        // A token is taken even for an empty query, so a reply still pending from an older search
        // no longer matches and is closed.
        this.searchToken = AsyncContentHandler.nextToken();
        if (this.query.isEmpty()) {
            this.results.changeCursor(null);
            return;
        }
        // Deleted rows are excluded and results are ordered by start time. The query is bound as
        // an argument wrapped in %, so "seder" becomes "%seder%" and matches anywhere in the
        // title. A % or _ typed by the user still acts as a LIKE wildcard.
        getContentHandler().query(this.searchToken, CalendarContract.Events.CONTENT_URI, PROJECTION,
                CalendarContract.Events.DELETED + " = 0 AND " + CalendarContract.Events.TITLE + " LIKE ?",
                new String[]{"%" + this.query + "%"}, CalendarContract.Events.DTSTART);
    }
}
