/*
 * Subclasses of the callback give a child's offset from its edge at a position and clamp a
 * proposed left edge, given the move dx.
 */
package app.calendar;

import android.view.View;

/**
 * Drag helper of a view dragged from an edge; only its callback is in use.
 */
final class EdgeDragHelper {

    /**
     * Where a dragged child may go.
     */
    abstract static class DragCallback {
        abstract int getEdgeOffset(View child, int position);

        public abstract int clampHorizontalPosition(View child, int left, int dx);
    }
}
