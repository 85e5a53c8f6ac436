/*
 * Animatable alpha property that reads and writes the alpha held in a view's ViewAnimationState
 * rather than on the view itself.
 */
package app.calendar;

import android.view.View;

final class ViewAlphaProperty extends FloatPropertyAdapter
{
  ViewAlphaProperty(final String name)
  {
    super(name);
  }
  
  @Override
  public final Number getValue(final View view)
  {
    return ViewAnimationState.wrap(view).alpha;
  }
  
  @Override
  public final void applyFloatValue(final Object view, final float alpha)
  {
    final ViewAnimationState ims = ViewAnimationState.wrap((View) view);
    
    // A write applies only if alpha was never set here or differs; the view's current rect goes
    // into beforeRect before the change.
    if(!ims.alphaSet || ims.alpha != alpha)
    {
      final View view0 = ims.viewRef.get();
      if(view0 != null)
        ims.computeRect(ims.beforeRect, view0);
      
      ims.alphaSet = true;
      ims.alpha = alpha;
      ims.invalidate();
    }
  }
}
