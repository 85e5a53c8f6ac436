/*
 * Wraps an accessibility record held as Object and routes each setter through an implementation
 * picked once, from the running SDK level, when the class loads. From API 14 the calls reach a
 * platform AccessibilityRecord through AccessibilityRecordIcs; below it every call does nothing
 * and create wraps null. Equality and hash codes follow the wrapped record, so two wrappers of one
 * record are equal.
 */
package app.calendar;

import android.os.Build;

public class AccessibilityRecordCompat
{
  /**
   * Assigned only in the static initializer and shared by every instance.
   */
  private static CompatImpl IMPL;
  private final Object OBJ;
  
  static
  {
    if (Build.VERSION.SDK_INT >= 16) {
      IMPL = new Api16Impl();
    } else if (Build.VERSION.SDK_INT >= 15) {
      IMPL = new Api15Impl();
    } else if (Build.VERSION.SDK_INT >= 14) {
      IMPL = new Api14Impl();
    } else {
      IMPL = new BaseImpl();
    }
  }
  
  public AccessibilityRecordCompat(Object paramObject)
  {
    this.OBJ = paramObject;
  }
  
  /**
   * Below API 14 the wrapped record is null, so create().hashCode() is then 0 and the setters do
   * nothing.
   */
  public static AccessibilityRecordCompat create()
  {
    return new AccessibilityRecordCompat(IMPL.create());
  }
  
  public void setScrollable(boolean scrollable)
  {
    IMPL.setScrollable(this.OBJ, scrollable);
  }
  
  public void setFromIndex(int fromIndex)
  {
    IMPL.setFromIndex(this.OBJ, fromIndex);
  }
  
  public void setToIndex(int toIndex)
  {
    IMPL.setToIndex(this.OBJ, toIndex);
  }
  
  public void setItemCount(int itemCount)
  {
    IMPL.setItemCount(this.OBJ, itemCount);
  }
  
  @Override
  public int hashCode()
  {
    // A null wrapped record hashes to 0, matching equals, which treats two null wrappers as equal.
    if (this.OBJ == null) {
      return 0;
    }
    return this.OBJ.hashCode();
  }
  
  @Override
  public boolean equals(Object paramObject)
  {
    if (this == paramObject) {
      return true;
    }
    if (paramObject == null) {
      return false;
    }
    // Requires the exact same class, so a subclass instance never equals a plain wrapper of the
    // same record.
    if (getClass() != paramObject.getClass()) {
      return false;
    }
    AccessibilityRecordCompat other = (AccessibilityRecordCompat)paramObject;
    if (this.OBJ == null)
    {
      if (other.OBJ != null) {
        return false;
      }
    }
    else if (!this.OBJ.equals(other.OBJ)) {
      return false;
    }
    return true;
  }
  
  /**
   * Api16Impl and Api15Impl add nothing, so on API 15 and later every call is Api14Impl's.
   */
  static class Api16Impl
    extends AccessibilityRecordCompat.Api15Impl
  {}
  
  static class Api15Impl
    extends AccessibilityRecordCompat.Api14Impl
  {}
  
  static class Api14Impl
    extends AccessibilityRecordCompat.BaseImpl
  {
    @Override
    public Object create()
    {
      return AccessibilityRecordIcs.create();
    }
    
    @Override
    public void setFromIndex(Object record, int fromIndex)
    {
      AccessibilityRecordIcs.setFromIndex(record, fromIndex);
    }
    
    @Override
    public void setToIndex(Object record, int toIndex)
    {
      AccessibilityRecordIcs.setToIndex(record, toIndex);
    }
    
    @Override
    public void setScrollable(Object record, boolean scrollable)
    {
      AccessibilityRecordIcs.setScrollable(record, scrollable);
    }
    
    @Override
    public void setItemCount(Object record, int itemCount)
    {
      AccessibilityRecordIcs.setItemCount(record, itemCount);
    }
  }
  
  /**
   * The fallback below API 14: its setters ignore their arguments and create returns null.
   */
  static class BaseImpl
    implements AccessibilityRecordCompat.CompatImpl
  {
    @Override
    public Object create()
    {
      return null;
    }
    
    @Override
    public void setFromIndex(Object record, int fromIndex) {}
    
    @Override
    public void setToIndex(Object record, int toIndex) {}
    
    @Override
    public void setScrollable(Object record, boolean scrollable) {}
    
    @Override
    public void setItemCount(Object record, int itemCount) {}
  }
  
  static abstract interface CompatImpl
  {
    public abstract Object create();
    
    public abstract void setFromIndex(Object record, int fromIndex);
    
    public abstract void setScrollable(Object record, boolean scrollable);
    
    public abstract void setToIndex(Object record, int toIndex);
    
    public abstract void setItemCount(Object record, int itemCount);
  }
}
