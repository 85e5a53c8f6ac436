/*
 * Forwards each click to EventEditorFragment.notifyViewClick, passing the stored controller and
 * the clicked view's id.
 */
package app.calendar;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
    private EventEditorFragment controller;

    ViewClickListener(EventEditorFragment controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        EventEditorFragment.notifyViewClick(this.controller, v.getId());
    }
}
