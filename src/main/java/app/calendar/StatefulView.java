/*
 * Holds a BaseSavedState subclass whose only constructor reads the superclass state from a parcel
 * with the given class loader.
 */
package app.calendar;

import android.os.Parcel;
import android.view.View;

/**
 * A view's saved state, read back with a class loader (ParcelCreator).
 */
final class StatefulView {

    static class SavedState extends View.BaseSavedState {
        SavedState(Parcel source, ClassLoader loader) {
            super(source, loader);
        }
    }
}
