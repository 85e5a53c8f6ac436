// Stand-in for the analytics client's screen-view hit builder; no network.
package app.calendar;

/**
 * Sets hit type "screenview"; the screen name comes from the tracker.
 */
public final class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
    public ScreenViewBuilder() {
        params.put("&t", "screenview");
    }
}
