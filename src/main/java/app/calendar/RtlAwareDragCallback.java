/*
 * Holds one drag callback for left-to-right layouts and one for right-to-left layouts, and picks
 * between them on every call. The target view's layout direction is read each time, so a change of
 * direction takes effect on the next offset or clamp request without rebuilding this object.
 */
package app.calendar;

import android.view.View;

final class RtlAwareDragCallback extends EdgeDragHelper.DragCallback {

	private EdgeDragHelper.DragCallback ltrDelegate, rtlDelegate;

	RtlAwareDragCallback(EdgeDragHelper.DragCallback ltr, EdgeDragHelper.DragCallback rtl) {
		this.ltrDelegate = ltr;
		this.rtlDelegate = rtl;
	}

	@Override
	final int getEdgeOffset(View target, int index) {
		// Any value other than LAYOUT_DIRECTION_RTL selects the left-to-right delegate.
		boolean rtl = (ViewCompatHelper.getLayoutDirection(target) == View.LAYOUT_DIRECTION_RTL);
		return (rtl ? rtlDelegate : ltrDelegate).getEdgeOffset(target, index);
	}

	@Override
	public final int clampHorizontalPosition(View target, int offset, int velocity) {
		boolean rtl = (ViewCompatHelper.getLayoutDirection(target) == View.LAYOUT_DIRECTION_RTL);
		return (rtl ? rtlDelegate : ltrDelegate).clampHorizontalPosition(target, offset, velocity);
	}

}
