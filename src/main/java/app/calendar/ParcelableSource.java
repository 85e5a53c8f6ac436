/*
 * Contract behind ParcelableAdapter; classLoader is null when the one-argument createFromParcel
 * was called.
 */
package app.calendar;

import android.os.Parcel;

/**
 * Makes a parcelable from a parcel with the class loader to use.
 */
interface ParcelableSource<T> {
    T createFromParcel(Parcel parcel, ClassLoader classLoader);

    T[] newArray(int size);
}
