package app.calendar;

import android.view.View;

/**
 * Positions pass through unchanged: velocity is ignored and no offset or clamping applies.
 */
final class PositionDragCallback extends DragCallback {
    @Override
    public final int getPositionWithOffset(View child, int target, int velocity) {
        return target;
    }

    @Override
    final int getPosition(View child, int position) {
        return position;
    }
}
