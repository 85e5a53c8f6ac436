// Stand-in for the store's billing client: answers "not purchased"; no network, no store.
package app.calendar;

public final class BillingHelper {
    public boolean isPurchased() {
        return false;
    }
}
