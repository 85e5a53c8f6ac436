/*
 * Provides an integer animation property for the vertical scroll of the view held by
 * ViewAnimationState. Reads return 0 and writes do nothing once that view is no longer available.
 */
package app.calendar;

import android.view.View;

final class ViewScrollYProperty
  extends IntPropertyAdapter<View>
{
  ViewScrollYProperty(String paramString)
  {
    super(paramString);
  }
  
  @Override
  public final Number getValue(View paramView)
  {
    View localView = ViewAnimationState.wrap(paramView).viewRef.get();
    if (localView == null) {
      return Integer.valueOf(0);
    }
    return Integer.valueOf(localView.getScrollY());
  }
  
  @Override
  public final void applyIntValue(View paramView, int paramInt)
  {
    View localView = ViewAnimationState.wrap(paramView).viewRef.get();
    if (localView == null) {
      return;
    }
    // The current horizontal scroll is passed back unchanged, so only Y moves.
    localView.scrollTo(localView.getScrollX(), paramInt);
  }
}
