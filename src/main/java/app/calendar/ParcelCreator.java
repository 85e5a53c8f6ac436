/*
 * Recreates StatefulView.SavedState instances from a parcel with the given class loader, and
 * allocates arrays of them.
 */
package app.calendar;

import android.os.Parcel;

final class ParcelCreator implements ParcelableSource {
    @Override
    public final Object createFromParcel(Parcel parcel, ClassLoader classLoader) { return new StatefulView.SavedState(parcel, classLoader); }

    @Override
    public final Object[] newArray(int size) { return new StatefulView.SavedState[size]; }
}
