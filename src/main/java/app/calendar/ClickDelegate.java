package app.calendar;

import android.view.View;

final class ClickDelegate implements View.OnClickListener {
    private PreferenceDialog owner;

    ClickDelegate(PreferenceDialog owner) { this.owner = owner; }

    /**
     * Every click, whatever the view, goes to PreferenceDialog.access$900 for the owner.
     */
    @Override
    public final void onClick(View view) { PreferenceDialog.access$900(this.owner); }
}
