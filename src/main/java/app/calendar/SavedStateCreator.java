/*
 * A raw-typed creator: createFromParcel reads a PagerSavedState through its parcel constructor,
 * and newArray returns a PagerSavedState array typed as Object[].
 */
package app.calendar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator that rebuilds SlidingPagerLayout.PagerSavedState from a parcel and sizes typed arrays of it.
 */
final class SavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SlidingPagerLayout.PagerSavedState(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SlidingPagerLayout.PagerSavedState[size];
    }
}
