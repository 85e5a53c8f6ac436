package app.calendar;

import android.view.View;
import android.widget.AdapterView;

final class ItemSelectedListener implements AdapterView.OnItemSelectedListener {
    private SearchController owner;

    ItemSelectedListener(SearchController searchController) {
        this.owner = searchController;
    }

    /**
     * Passes the selected position to SearchController.access$1300. Clearing the selection does
     * nothing.
     */
    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        SearchController.access$1300(this.owner, i);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
