package app.calendar;

final class UpdateRunnable implements Runnable {
    private SearchController owner;

    UpdateRunnable(SearchController searchController) {
        this.owner = searchController;
    }

    /**
     * Runs SearchController.updateActivated on the owner each time this is executed.
     */
    @Override
    public final void run() {
        SearchController.updateActivated(this.owner);
    }
}
