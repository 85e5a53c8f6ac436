/*
 * Detaches the current cursor from the owner's cursor adapter by swapping in null; it does nothing
 * when the adapter is absent or is not a CursorBinding.
 */
package app.calendar;

final class CursorClearRunnable implements Runnable {
    private SearchController owner;

    CursorClearRunnable(SearchController searchController) {
        this.owner = searchController;
    }

    @Override
    public final void run() {
        if (this.owner.cursorAdapter != null && (this.owner.cursorAdapter instanceof CursorBinding)) {
            this.owner.cursorAdapter.swapCursor(null);
        }
    }
}
