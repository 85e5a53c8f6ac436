// Stand-in for the store's billing client: answers "not purchased"; no network, no store.
package app.calendar;

public final class BillingHelper {
    private boolean purchased = false;

    public boolean isPurchased() {
        return purchased;
    }

    /**
     * For tests only: nothing in the app sets a purchase.
     */
    void setPurchased(boolean purchased) {
        this.purchased = purchased;
    }
}
