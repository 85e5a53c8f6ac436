// Stand-in for the analytics client's tracker: hands each hit to its AnalyticsService, which
// keeps it; no network.
package app.calendar;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTracker {
    private final AnalyticsService service;
    private boolean active = false;
    private String screenName = null;

    AnalyticsTracker(AnalyticsService service) {
        this.service = service;
    }

    /**
     * Starts the tracker; hits sent before this are dropped.
     */
    public void activate() {
        active = true;
    }

    /**
     * The screen name is sent as "&cd" with every later hit.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Keeps a copy of the hit, with the current screen name merged in; the hit's own values win.
     */
    public void send(Map<String, String> params) {
        if (!active)
            return;
        Map<String, String> hit = new HashMap<>();
        if (screenName != null)
            hit.put("&cd", screenName);
        hit.putAll(params);
        service.keep(hit);
    }
}
