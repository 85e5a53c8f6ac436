package app.calendar;

import android.view.View;

final class ClickDelegate implements View.OnClickListener {
    private EventEditorForm owner;

    ClickDelegate(EventEditorForm owner) { this.owner = owner; }

    /**
     * Every click, whatever the view, goes to EventEditorForm.notifyViewClick for the owner.
     */
    @Override
    public final void onClick(View view) { EventEditorForm.notifyViewClick(this.owner); }
}
