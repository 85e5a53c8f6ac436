package app.calendar;

import android.view.View;

final class ViewAlphaProperty extends FloatPropertyAdapter
{
  ViewAlphaProperty(final String name)
  {
    super(name);
  }
  
  @Override
  public final Number get(final View view)
  {
    return ViewAnimationState.forView(view).alpha;
  }
  
  @Override
  public final void setValue(final Object view, final float alpha)
  {
    final ViewAnimationState ims = ViewAnimationState.forView((View) view);
    
    if(!ims.alphaSet || ims.alpha != alpha)
    {
      final View view0 = ims.viewRef.get();
      if(view0 != null)
        ims.apply(ims.propertyFlag, view0);
      
      ims.alphaSet = true;
      ims.alpha = alpha;
      ims.commit();
    }
  }
}
