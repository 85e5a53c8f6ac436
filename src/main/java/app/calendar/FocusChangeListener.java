/*
 * Forwards focus changes of an inner view to the owner's focusListener, passing the owner rather
 * than the view that changed; with no listener set, the event is dropped.
 */
package app.calendar;

import android.view.View;

final class FocusChangeListener implements View.OnFocusChangeListener {
    private SearchController owner;

    FocusChangeListener(SearchController searchController) {
        this.owner = searchController;
    }

    @Override
    public final void onFocusChange(View view, boolean z) {
        if (this.owner.focusListener != null) {
            this.owner.focusListener.onFocusChange(this.owner, z);
        }
    }
}
