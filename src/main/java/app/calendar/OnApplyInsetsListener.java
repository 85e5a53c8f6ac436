package app.calendar;

import android.view.View;

public interface OnApplyInsetsListener {

    /**
     * Gets the insets for v and returns the ScrollerBase the caller uses in their place.
     */
    ScrollerBase onApplyWindowInsets(View v, ScrollerBase insets);
}
