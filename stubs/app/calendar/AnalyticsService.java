// Stand-in for the analytics service client: keeps every hit its trackers are sent; no network.
package app.calendar;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class AnalyticsService {
    private static AnalyticsService instance;

    private final Context appContext;
    private final List<Map<String, String>> hits = new ArrayList<>();

    private AnalyticsService(Context appContext) {
        this.appContext = appContext;
    }

    /**
     * Returns the one service of the running application (a process has one application, so a
     * new application gets a new service).
     */
    public static synchronized AnalyticsService getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext)
            instance = new AnalyticsService(appContext);
        return instance;
    }

    public AnalyticsTracker createAppTracker() {
        return new AnalyticsTracker(this);
    }

    /**
     * Every hit sent through this service's trackers, oldest first.
     */
    public List<Map<String, String>> getHits() {
        return hits;
    }

    synchronized void keep(Map<String, String> hit) {
        hits.add(hit);
    }
}
