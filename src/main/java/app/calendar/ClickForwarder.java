/*
 * Routes each click to the static EventEditorForm.onOwnerClick with the form this listener was
 * built for.
 */
package app.calendar;

import android.view.View;

final class ClickForwarder implements View.OnClickListener {
    private EventEditorForm owner;

    ClickForwarder(EventEditorForm owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        EventEditorForm.onOwnerClick(owner);
    }
}
