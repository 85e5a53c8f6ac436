/*
 * Forwards the position of each adapter-view selection to SearchController.selectSuggestion for
 * the owner; the row id and the view are not used.
 */
package app.calendar;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private SearchController owner;

    ItemSelectedListener(SearchController searchController) {
        this.owner = searchController;
    }

    /**
     * Passes the selected position to SearchController.selectSuggestion. Clearing the selection does
     * nothing.
     */
    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        SearchController.selectSuggestion(this.owner, i);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
