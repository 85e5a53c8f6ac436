package app.calendar;

import android.view.WindowInsets;

/**
 * Holds platform window insets where ScrollerBase (the insets base) is passed.
 */
class WindowInsetsWrapper extends ScrollerBase {
    private final WindowInsets insets;

    WindowInsetsWrapper(WindowInsets insets) {
        this.insets = insets;
    }

    WindowInsets unwrap() {
        return this.insets;
    }
}
