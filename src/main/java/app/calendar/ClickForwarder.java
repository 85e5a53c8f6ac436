package app.calendar;

import android.view.View;

final class ClickForwarder implements View.OnClickListener {
    private PreferenceDialog owner;

    ClickForwarder(PreferenceDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        PreferenceDialog.onOwnerClick(owner);
    }
}
