/*
 * Forwards every editor action from a text field to the search controller, whatever the action id
 * or key event.
 */
package app.calendar;

import android.view.KeyEvent;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	
	private SearchController searchController;

	SearchEditorActionListener(SearchController searchController) {
		this.searchController = searchController;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		searchController.submitSearch();
		// True marks the action as consumed.
		return true;
	}
	
}
