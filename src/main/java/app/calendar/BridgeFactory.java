package app.calendar;

import android.os.Bundle;

import java.util.List;

class BridgeFactory {
    /**
     * Wraps the given bridge in an AccessibilityNodeProviderAdapter, which callers receive only as
     * Object.
     */
    public static Object create(Bridge bridge) {
        return new AccessibilityNodeProviderAdapter(bridge);
    }

    interface Bridge {
        Object resolve(int id);
        List<Object> listItems(String query, int limit);
        boolean handleResult(int requestCode, int resultCode, Bundle data);
    }
}
