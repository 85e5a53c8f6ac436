/*
 * The Parcelable.Creator used by ParcelableTriple.CREATOR. It builds an instance by reading a
 * Parcel, and makes sized ParcelableTriple arrays for unparcelling.
 */
package app.calendar;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableTripleCreator
  implements Parcelable.Creator
{
  @Override
  public final Object[] newArray(int paramInt)
  {
    return new ParcelableTriple[paramInt];
  }
  
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    return new ParcelableTriple(paramParcel);
  }
}
