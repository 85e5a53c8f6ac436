// Stand-in for the analytics client's service-availability check: the stand-in analytics
// service lives inside the app, so it is always there; no network.
package app.calendar;

import android.content.Context;

public final class ServiceAvailability {
    /**
     * Returns 0 when the analytics service can be used. The stand-in service runs in this
     * process, so it is always available.
     */
    public static int getStatus(Context context) {
        return 0;
    }
}
