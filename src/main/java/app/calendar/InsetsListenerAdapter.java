/*
 * Bridges the platform insets callback to an OnApplyInsetsListener: each call wraps the platform
 * insets in a WindowInsetsWrapper, passes them on, and unwraps the listener's result, which must
 * itself be a WindowInsetsWrapper.
 */
package app.calendar;

import android.view.View;
import android.view.WindowInsets;

/**
 * Platform insets listener that hands the insets, wrapped, to an OnApplyInsetsListener and gives
 * back what it returns.
 */
final class InsetsListenerAdapter implements View.OnApplyWindowInsetsListener {
    private final OnApplyInsetsListener listener;

    InsetsListenerAdapter(OnApplyInsetsListener listener) {
        this.listener = listener;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View view, WindowInsets insets) {
        return ((WindowInsetsWrapper) this.listener.onApplyWindowInsets(view, new WindowInsetsWrapper(insets))).unwrap();
    }
}
