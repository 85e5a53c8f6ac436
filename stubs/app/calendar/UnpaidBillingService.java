// Stand-in for the store's billing service behind IRemoteInfoService (transaction codes 1-5:
// billing supported, item details, buy, purchases, consume). No store can be had here: it answers
// as for a user who bought nothing.
package app.calendar;

import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;

public final class UnpaidBillingService extends IRemoteInfoService.Stub {
    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Code 1: billing is supported (0).
     */
    @Override
    public int getStatus(int apiVersion, String packageName, String type) {
        return 0;
    }

    /**
     * Code 2: no item details.
     */
    @Override
    public Bundle fetchWithExtras(int apiVersion, String packageName, String type, Bundle skus) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
        return bundle;
    }

    /**
     * Code 3: no buy intent; the purchase does not happen (1, cancelled).
     */
    @Override
    public Bundle fetchByKey(int apiVersion, String packageName, String sku, String type, String payload) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 1);
        return bundle;
    }

    /**
     * Code 4: nothing purchased.
     */
    @Override
    public Bundle fetchByKeys(int apiVersion, String packageName, String type, String continuationToken) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
        bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
        return bundle;
    }

    /**
     * Code 5: the item is not owned (8).
     */
    @Override
    public int checkPermission(int apiVersion, String packageName, String purchaseToken) {
        return 8;
    }
}
