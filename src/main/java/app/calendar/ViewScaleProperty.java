package app.calendar;

import android.view.View;

final class ViewScaleProperty extends FloatPropertyAdapter
{
  ViewScaleProperty(final String name)
  {
    super(name);
  }
  
  @Override
  public final Number get(final View view)
  {
    return ViewAnimationState.forView(view).scale;
  }
  
  @Override
  public final void setValue(final Object view, final float scale)
  {
    final ViewAnimationState ims = ViewAnimationState.forView((View) view);
    if(ims.scale != scale)
    {
      final View view0 = ims.viewRef.get();
      if(view0 != null)
        ims.apply(ims.propertyFlag, view0);
    
      ims.scale = scale;
      ims.commit();
    }
  }
}
