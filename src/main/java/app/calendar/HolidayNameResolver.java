/*
 * Looks up display names for calendar days in Android resources. The hebrew flag, fixed at
 * construction, chooses between Hebrew and local-language resources, and each method's boolean
 * chooses the short or full form. Single days read one string resource. Day categories index into
 * a string array through getStringArrayItem, which caches each array by resource id. The omer name
 * is formatted from its day count, in Hebrew numerals when Hebrew or right-to-left display is
 * active.
 */
package app.calendar;

import android.content.Context;
import android.util.SparseArray;

import com.lionscribe.heb.R;

public final class HolidayNameResolver
{
  /**
   * This holds the application context rather than the passed one, so a long-lived resolver does
   * not keep an Activity alive.
   */
  Context context;
  boolean hebrew;
  /**
   * The cache is keyed by array resource id and filled lazily, and 32 is only its starting
   * capacity. Cached arrays persist for this instance's lifetime, so a later locale change is not
   * picked up by arrays already loaded.
   */
  private SparseArray<String[]> stringArrayCache = new SparseArray<>(32);
  
  HolidayNameResolver(Context paramContext, boolean paramBoolean)
  {
    this.context = paramContext.getApplicationContext();
    this.hebrew = paramBoolean;
  }
  
  /**
   * When the boolean is true the short resource is used. The hebrew flag then picks Hebrew text or
   * the local form. The other single-string getters follow the same pattern.
   */
  public final String getBirchasHachamaName(boolean paramBoolean)
  {
    int i;
    if (paramBoolean) {
      i = this.hebrew ? R.string.calendar_holiday_name_hebrew_birchas_hachama_short : R.string.calendar_holiday_name_local_birchas_hachama_short;
    } else {
      i = this.hebrew ? R.string.calendar_holiday_name_hebrew_birchas_hachama : R.string.calendar_holiday_name_local_birchas_hachama;
    }
    return this.context.getResources().getString(i);
  }
  
  public final String getEiruvTavshilinName(boolean paramBoolean)
  {
    int i;
    if (paramBoolean) {
      i = this.hebrew ? R.string.calendar_holiday_name_hebrew_eiruv_tavshilin_short : R.string.calendar_holiday_name_local_eiruv_tavshilin_short;
    } else {
      i = this.hebrew ? R.string.calendar_holiday_name_hebrew_eiruv_tavshilin : R.string.calendar_holiday_name_local_eiruv_tavshilin;
    }
    return this.context.getResources().getString(i);
  }
  
  /**
   * paramInt indexes the chosen array directly. It must be from zero to the array length minus
   * one, or getStringArrayItem throws ArrayIndexOutOfBoundsException. This rule applies to each
   * array-backed getter.
   */
  public final String getLunarCholHamoedName(int paramInt, boolean paramBoolean)
  {
    int i;
    if (paramBoolean) {
      i = this.hebrew ? R.array.calendar_lunarcholhamoed_name_short_hebrew_array : R.array.calendar_lunarcholhamoed_name_short_local_array;
    } else {
      i = this.hebrew ? R.array.calendar_lunarcholhamoed_name_hebrew_array : R.array.calendar_lunarcholhamoed_name_local_array;
    }
    return getStringArrayItem(i, paramInt);
  }
  
  public final String getLunarErevHolidayName(int paramInt, boolean paramBoolean)
  {
    int i;
    if (paramBoolean) {
      i = this.hebrew ? R.array.calendar_lunarerevholidays_name_short_hebrew_array : R.array.calendar_lunarerevholidays_name_short_local_array;
    } else {
      i = this.hebrew ? R.array.calendar_lunarerevholidays_name_hebrew_array : R.array.calendar_lunarerevholidays_name_local_array;
    }
    return getStringArrayItem(i, paramInt);
  }
  
  public final String getLunarFastDayName(int paramInt, boolean paramBoolean)
  {
    int i;
    if (paramBoolean) {
      i = this.hebrew ? R.array.calendar_lunarfastdays_name_short_hebrew_array : R.array.calendar_lunarfastdays_name_short_local_array;
    } else {
      i = this.hebrew ? R.array.calendar_lunarfastdays_name_hebrew_array : R.array.calendar_lunarfastdays_name_local_array;
    }
    return getStringArrayItem(i, paramInt);
  }
  
  public final String getLunarHolidayName(int paramInt, boolean paramBoolean)
  {
    int i;
    if (paramBoolean) {
      i = this.hebrew ? R.array.calendar_lunarholidaysfull_name_short_hebrew_array : R.array.calendar_lunarholidaysfull_name_short_local_array;
    } else {
      i = this.hebrew ? R.array.calendar_lunarholidaysfull_name_hebrew_array : R.array.calendar_lunarholidaysfull_name_local_array;
    }
    return getStringArrayItem(i, paramInt);
  }
  
  public final String getLunarSecularHolidayName(int paramInt, boolean paramBoolean)
  {
    int i;
    if (paramBoolean) {
      i = this.hebrew ? R.array.calendar_lunarsecularholidays_name_short_hebrew_array : R.array.calendar_lunarsecularholidays_name_short_local_array;
    } else {
      i = this.hebrew ? R.array.calendar_lunarsecularholidays_name_hebrew_array : R.array.calendar_lunarsecularholidays_name_local_array;
    }
    return getStringArrayItem(i, paramInt);
  }
  
  public final String getLunarSemiHolidayName(int paramInt, boolean paramBoolean)
  {
    int i;
    if (paramBoolean) {
      i = this.hebrew ? R.array.calendar_lunarholidayssemi_name_short_hebrew_array : R.array.calendar_lunarholidayssemi_name_short_local_array;
    } else {
      i = this.hebrew ? R.array.calendar_lunarholidayssemi_name_hebrew_array : R.array.calendar_lunarholidayssemi_name_local_array;
    }
    return getStringArrayItem(i, paramInt);
  }
  
  public final String getLunarSpecialDayName(int paramInt, boolean paramBoolean)
  {
    int i;
    if (paramBoolean) {
      i = this.hebrew ? R.array.calendar_lunarspecialdays_name_short_hebrew_array : R.array.calendar_lunarspecialdays_name_short_local_array;
    } else {
      i = this.hebrew ? R.array.calendar_lunarspecialdays_name_hebrew_array : R.array.calendar_lunarspecialdays_name_local_array;
    }
    return getStringArrayItem(i, paramInt);
  }
  
  /**
   * Day 0 yields an empty string. Hebrew numerals are used if either the hebrew flag or
   * right-to-left mode is on. For example, a count of 5 with neither set formats "5" into the
   * local omer template.
   */
  public final String getOmerName(int paramInt, boolean paramBoolean)
  {
    if (paramInt == 0) {
      return "";
    }
    if ((this.hebrew) || (MainApplication.isRtl())) {
      return this.context.getResources().getString(paramBoolean ? R.string.calendar_holiday_name_hebrew_omer_short : R.string.calendar_holiday_name_hebrew_omer, HebrewNumerals.toHebrewNumeral(paramInt, false, true));
    }
    return this.context.getResources().getString(paramBoolean ? R.string.calendar_holiday_name_local_omer_short : R.string.calendar_holiday_name_local_omer, Integer.toString(paramInt));
  }
  
  public final String getRoshChodeshName(boolean paramBoolean)
  {
    int i;
    if (paramBoolean) {
      i = this.hebrew ? R.string.calendar_holiday_name_hebrew_rosh_chodesh_short : R.string.calendar_holiday_name_local_rosh_chodesh_short;
    } else {
      i = this.hebrew ? R.string.calendar_holiday_name_hebrew_rosh_chodesh : R.string.calendar_holiday_name_local_rosh_chodesh;
    }
    return this.context.getResources().getString(i);
  }
  
  public final String getTalUmotorName(boolean paramBoolean)
  {
    int i;
    if (paramBoolean) {
      i = this.hebrew ? R.string.calendar_holiday_name_hebrew_tal_umotor_short : R.string.calendar_holiday_name_local_tal_umotor_short;
    } else {
      i = this.hebrew ? R.string.calendar_holiday_name_hebrew_tal_umotor : R.string.calendar_holiday_name_local_tal_umotor;
    }
    return this.context.getResources().getString(i);
  }
  
  /**
   * The first call for an id loads the whole array and stores it, and later calls reuse that
   * stored array. The element is returned straight from the array with no bounds check beyond
   * Java's own.
   */
  final String getStringArrayItem(int paramInt1, int paramInt2)
  {
    String[] arrayOfString = this.stringArrayCache.get(paramInt1);
    if (arrayOfString == null)
    {
      arrayOfString = this.context.getResources().getStringArray(paramInt1);
      this.stringArrayCache.put(paramInt1, arrayOfString);
    }
    return arrayOfString[paramInt2];
  }
}
