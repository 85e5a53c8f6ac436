/*
 * Provides an animatable float property for a view's horizontal position, which is the layout left
 * plus an offset kept in the view's ViewAnimationState. Reading adds the stored offset to getLeft.
 * Writing turns the target position back into an offset, captures the current bounds into
 * beforeRect, stores the offset and invalidates. If the view is gone, reads give 0 and writes are
 * ignored.
 */
package app.calendar;

import android.view.View;

final class ViewLeftProperty
  extends FloatPropertyAdapter
{
  ViewLeftProperty(String paramString)
  {
    super(paramString);
  }
  
  @Override
  public final Number getValue(View paramView)
  {
    ViewAnimationState localViewAnimationState = ViewAnimationState.wrap(paramView);
    View localView = localViewAnimationState.viewRef.get();
    if (localView == null) {
      return Float.valueOf(0.0F);
    }
    return Float.valueOf(localView.getLeft() + localViewAnimationState.left);
  }
  
  @Override
  public final void applyFloatValue(Object paramObject, float paramFloat)
  {
    ViewAnimationState localViewAnimationState = ViewAnimationState.wrap((View)paramObject);
    View localView = localViewAnimationState.viewRef.get();
    if (localView == null) {
      return;
    }
    // For example, a layout left of 100 and a target of 130 give an offset of 30.
    float f = paramFloat - localView.getLeft();
    // An unchanged offset returns early, skipping both the bounds capture and the invalidate.
    if (localViewAnimationState.left == f) {
      return;
    }
    localView = localViewAnimationState.viewRef.get();
    if (localView != null) {
      // The bounds are captured before left is replaced, so beforeRect reflects the old position.
      localViewAnimationState.computeRect(localViewAnimationState.beforeRect, localView);
    }
    localViewAnimationState.left = f;
    localViewAnimationState.invalidate();
  }
}
