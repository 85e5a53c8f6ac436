package app.calendar;

import android.os.Build;

public class ObjectCompat
{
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
  
  public ObjectCompat(Object paramObject)
  {
    this.OBJ = paramObject;
  }
  
  public static ObjectCompat create()
  {
    return new ObjectCompat(IMPL.create());
  }
  
  public void setFlag(boolean paramBoolean)
  {
    IMPL.setFlag(this.OBJ, paramBoolean);
  }
  
  public void setIndex(int paramInt)
  {
    IMPL.setIndex(this.OBJ, paramInt);
  }
  
  public void setLevel(int paramInt)
  {
    IMPL.setLevel(this.OBJ, paramInt);
  }
  
  public void setMode(int paramInt)
  {
    IMPL.setMode(this.OBJ, paramInt);
  }
  
  @Override
  public int hashCode()
  {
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
    if (getClass() != paramObject.getClass()) {
      return false;
    }
    ObjectCompat localObjectCompat = (ObjectCompat)paramObject;
    if (this.OBJ == null)
    {
      if (localObjectCompat.OBJ != null) {
        return false;
      }
    }
    else if (!this.OBJ.equals(localObjectCompat.OBJ)) {
      return false;
    }
    return true;
  }
  
  static class Api16Impl
    extends ObjectCompat.Api15Impl
  {}
  
  static class Api15Impl
    extends ObjectCompat.Api14Impl
  {}
  
  static class Api14Impl
    extends ObjectCompat.BaseImpl
  {
    @Override
    public Object create()
    {
      return Api14Compat.create();
    }
    
    @Override
    public void setIndex(Object paramObject, int paramInt)
    {
      Api14Compat.setIndex(paramObject, paramInt);
    }
    
    @Override
    public void setLevel(Object paramObject, int paramInt)
    {
      Api14Compat.setLevel(paramObject, paramInt);
    }
    
    @Override
    public void setFlag(Object paramObject, boolean paramBoolean)
    {
      Api14Compat.setFlag(paramObject, paramBoolean);
    }
    
    @Override
    public void setMode(Object paramObject, int paramInt)
    {
      Api14Compat.setMode(paramObject, paramInt);
    }
  }
  
  static class BaseImpl
    implements ObjectCompat.CompatImpl
  {
    @Override
    public Object create()
    {
      return null;
    }
    
    @Override
    public void setIndex(Object paramObject, int paramInt) {}
    
    @Override
    public void setLevel(Object paramObject, int paramInt) {}
    
    @Override
    public void setFlag(Object paramObject, boolean paramBoolean) {}
    
    @Override
    public void setMode(Object paramObject, int paramInt) {}
  }
  
  static abstract interface CompatImpl
  {
    public abstract Object create();
    
    public abstract void setIndex(Object paramObject, int paramInt);
    
    public abstract void setFlag(Object paramObject, boolean paramBoolean);
    
    public abstract void setLevel(Object paramObject, int paramInt);
    
    public abstract void setMode(Object paramObject, int paramInt);
  }
}
