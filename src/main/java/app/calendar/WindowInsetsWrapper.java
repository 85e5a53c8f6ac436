/*
 * Carries a platform WindowInsets through code that takes WindowInsetsCompat; unwrap returns the
 * exact object passed to the constructor.
 */
package app.calendar;

import android.view.WindowInsets;

/**
 * Holds platform window insets where WindowInsetsCompat is passed.
 */
class WindowInsetsWrapper extends WindowInsetsCompat {
    private final WindowInsets insets;

    WindowInsetsWrapper(WindowInsets insets) {
        this.insets = insets;
    }

    WindowInsets unwrap() {
        return this.insets;
    }
}
