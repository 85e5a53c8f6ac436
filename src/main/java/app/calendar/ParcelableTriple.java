/*
 * Holds three strings and writes them to a Parcel in the order label, subtitle, link. The Parcel
 * constructor reads them back in that same order, so both must change together.
 */
package app.calendar;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableTriple
  implements Parcelable
{
  @Deprecated
  public static final Parcelable.Creator<ParcelableTriple> CREATOR = new ParcelableTripleCreator();
  String label;
  private String subtitle;
  String link;
  
  @Deprecated
  ParcelableTriple(Parcel paramParcel)
  {
    this.label = paramParcel.readString();
    this.subtitle = paramParcel.readString();
    this.link = paramParcel.readString();
  }
  
  @Deprecated
  public ParcelableTriple() {}
  
  @Override
  @Deprecated
  public final int describeContents()
  {
    // 0 means the parcelled contents hold no file descriptors or other special objects.
    return 0;
  }
  
  @Override
  @Deprecated
  public final void writeToParcel(Parcel paramParcel, int paramInt)
  {
    paramParcel.writeString(this.label);
    paramParcel.writeString(this.subtitle);
    paramParcel.writeString(this.link);
  }
}
