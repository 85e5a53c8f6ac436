package app.calendar;

import android.os.Parcelable;

/**
 * Helper for generating {@link Parcelable.Creator} from a {@link ParcelableSource}
 */
class ParcelableCreators {

  /**
   * Each call returns a new ParcelableAdapter wrapping the given source.
   */
  static <T> Parcelable.Creator<T> createCreator(ParcelableSource<T> source) {
    return new ParcelableAdapter<T>(source);
  }
}
