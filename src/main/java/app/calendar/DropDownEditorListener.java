/*
 * When the keyboard's Done action fires, closes the owner form's search field dropdown. Returning
 * false leaves the action unconsumed, so the TextView's default handling still runs.
 */
package app.calendar;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class DropDownEditorListener implements TextView.OnEditorActionListener {
    private EventEditorForm owner;

    DropDownEditorListener(EventEditorForm owner) {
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
