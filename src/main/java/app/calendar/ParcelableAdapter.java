/*
 * Turns a ParcelableSource into a Parcelable.ClassLoaderCreator by forwarding every call to it
 * unchanged.
 */
package app.calendar;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A Parcelable.Creator whose work a ParcelableSource does.
 */
final class ParcelableAdapter<T> implements Parcelable.ClassLoaderCreator<T> {
    private final ParcelableSource<T> source;

    ParcelableAdapter(ParcelableSource<T> source) {
        this.source = source;
    }

    @Override
    public T createFromParcel(Parcel parcel) {
        // The one-argument form passes a null class loader, so the source decides what to use in
        // that case.
        return this.source.createFromParcel(parcel, null);
    }

    @Override
    public T createFromParcel(Parcel parcel, ClassLoader classLoader) {
        return this.source.createFromParcel(parcel, classLoader);
    }

    @Override
    public T[] newArray(int size) {
        return this.source.newArray(size);
    }
}
