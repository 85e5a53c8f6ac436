/*
 * On the keyboard's Done action, closes the dropdown of the owner form's search field. It returns
 * false, so the event is not consumed and the TextView still applies its default handling.
 */
package app.calendar;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorListener implements TextView.OnEditorActionListener {
    private EventEditorForm owner;

    SearchEditorListener(EventEditorForm owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            owner.searchField.dismissDropDown();
        }
        return false;
    }
}
