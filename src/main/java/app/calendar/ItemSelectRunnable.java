/*
 * Checks one row in the locations list fragment and scrolls to it, packaged as a Runnable so it
 * can be queued to run later.
 */
package app.calendar;

final class ItemSelectRunnable implements Runnable {

    private LocationListHolder owner;
    private final int position;

    ItemSelectRunnable(LocationListHolder holder, int _position) {
        owner = holder;
        position = _position;
    }

    @Override
    public final void run() {
        LocationsViewHolder holder = owner.owner;
        holder.listFragment.getListView().setItemChecked(position, true);
        holder.listFragment.getListView().setSelection(position);
    }
}
