/*
 * Each setter changes one display flag of the held ActionBar and leaves the others as they are.
 */
package app.calendar;

import android.app.ActionBar;

/**
 * The window's action bar display options; a window without an action bar ignores them.
 */
public final class ActionBarHolder {
    private final ActionBar actionBar;

    /**
     * Package-private; actionBar may be null and is never replaced, so the null check gives the
     * same answer for the holder's whole life.
     */
    ActionBarHolder(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void setHomeEnabled(boolean enabled) {
        if (actionBar != null)
            actionBar.setDisplayShowHomeEnabled(enabled);
    }

    public void setTitleEnabled(boolean enabled) {
        if (actionBar != null)
            actionBar.setDisplayShowTitleEnabled(enabled);
    }

    public void setCustomEnabled(boolean enabled) {
        if (actionBar != null)
            actionBar.setDisplayShowCustomEnabled(enabled);
    }

    public void setHomeAsUpEnabled(boolean enabled) {
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(enabled);
    }
}
