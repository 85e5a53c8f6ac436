package app.calendar;

import android.view.View;

public interface OnApplyInsetsListener {

    /**
     * Gets the insets for v and returns the WindowInsetsCompat the caller uses in their place.
     */
    WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets);
}
