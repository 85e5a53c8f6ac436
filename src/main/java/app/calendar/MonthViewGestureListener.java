/*
 * Turns gestures on the month grid into day selection: every gesture first maps the touch point to
 * a grid cell by scanning the column and row edges. Only a cell inside the month moves the
 * selection, updates the view's calendar and asks for a redraw. After that, a long press performs
 * the view's long click, and a double tap opens the day in the view type that the settings name,
 * if the view allows that type.
 */
package app.calendar;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Touches on a month view: a tap selects the day under the finger, a long press selects it and
 * opens its menu, and a double tap opens the view that the settings give for it.
 */
final class MonthViewGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final MonthView view;

    MonthViewGestureListener(MonthView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        return true;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return select(event);
    }

    @Override
    public void onLongPress(MotionEvent event) {
        if (select(event))
            this.view.performLongClick();
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        int type = DateButtonAdapter.getMenuViewType(BackupFileStore.getMonthDoubleTapAction());
        // select runs before the flag check, so the touched day is selected even when the type is
        // not in viewFlags.
        if (select(event) && Utils.contains(this.view.viewFlags, type))
            ((DisplayListener) this.view.host.getActivity()).showDayInView(type);
        return true;
    }

    /**
     * Moves the selection and the view's day to the touched cell, when it lies in the month.
     */
    private boolean select(MotionEvent event) {
        MonthView view = this.view;
        if (view.columnEdges == null)
            return false;
        int column = 0;
        // Gives columns 0 to 6 and rows 0 to 5. A point at or past an edge moves one cell on, and
        // a point beyond the last edge stays in the last cell. For example, edges 0, 100, 200, 300
        // and x 250 give column 2.
        while (column < 6 && event.getX() >= view.columnEdges[column + 1])
            column++;
        int row = 0;
        while (row < 5 && event.getY() >= view.rowEdges[row + 1])
            row++;
        // A mirrored grid counts columns from the other side, so column 1 becomes 5.
        if (view.mirrored)
            column = 6 - column;
        if (!view.selection.isValidCell(row, column))
            return false;
        view.selection.row = row;
        view.selection.column = column;
        view.calendar.copyFrom(view.selection.getSelectedCell());
        view.selectionMode = 2;
        view.needsRedraw = true;
        view.invalidate();
        Context host = view.host.getActivity();
        if (host instanceof DisplayListener)
            ((DisplayListener) host).onRefresh();
        return true;
    }
}
