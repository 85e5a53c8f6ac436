package app.calendar;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
    private ActionController controller;

    ViewClickListener(ActionController controller) {
        this.controller = controller;
    }

    @Override
    public final void onClick(View v) {
        // Only the clicked view's id reaches the controller, not the view.
        ActionController.access$1800(this.controller, v.getId());
    }
}
