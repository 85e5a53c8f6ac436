/*
 * Animatable scale property backed by the scale stored in a view's ViewAnimationState.
 */
package app.calendar;

import android.view.View;

final class ViewScaleProperty extends FloatPropertyAdapter
{
  ViewScaleProperty(final String name)
  {
    super(name);
  }
  
  @Override
  public final Number getValue(final View view)
  {
    return ViewAnimationState.wrap(view).scale;
  }
  
  @Override
  public final void applyFloatValue(final Object view, final float scale)
  {
    final ViewAnimationState ims = ViewAnimationState.wrap((View) view);
    // Unlike alpha there is no set flag, so writing the currently stored scale does nothing;
    // beforeRect is captured before the new scale is stored.
    if(ims.scale != scale)
    {
      final View view0 = ims.viewRef.get();
      if(view0 != null)
        ims.computeRect(ims.beforeRect, view0);
    
      ims.scale = scale;
      ims.invalidate();
    }
  }
}
