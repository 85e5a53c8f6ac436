/*
 * Watches content changes, including ones this process makes, and on each change has the search
 * activity's controller send an event with fixed codes.
 */
package app.calendar;

import android.database.ContentObserver;
import android.os.Handler;

import com.lionscribe.hebdate.SearchActivity;

public final class SearchResultsObserver extends ContentObserver {
    private SearchActivity activity;

    public SearchResultsObserver(SearchActivity searchActivity, Handler handler) {
        super(handler);
        activity = searchActivity;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        // Returning true means changes made by this app also trigger onChange.
        return true;
    }

    @Override
    public final void onChange(boolean selfChange) {
        SearchActivity searchActivity = this.activity;
        searchActivity.controller.sendEvent(searchActivity, 128L, null, null, null, -1L, 0, 2L, null, null);
    }
}
