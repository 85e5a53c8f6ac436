/*
 * A drag callback that applies no clamping: both the requested horizontal position and the edge
 * offset are returned unchanged.
 */
package app.calendar;

import android.view.View;

final class PositionDragCallback extends EdgeDragHelper.DragCallback {
    @Override
    public final int clampHorizontalPosition(View child, int target, int velocity) {
        return target;
    }

    @Override
    final int getEdgeOffset(View child, int position) {
        return position;
    }
}
