/*
 * Adds a visibility query that wraps Fragment.isVisible, and a refresh hook that does nothing
 * unless overridden.
 */
package app.calendar;

import android.app.Fragment;

/**
 * Base of the main window's fragments.
 */
public class BaseFragment extends Fragment {
    public boolean isFragmentVisible() {
        return isVisible();
    }

    public void refresh() {
    }
}
