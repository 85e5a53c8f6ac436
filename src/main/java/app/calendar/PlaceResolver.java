/*
 * Builds a lookup request from a service name and a point and returns the trimmed response body.
 * resolve uses the timezone service and turns any IOException into null.
 */
package app.calendar;

import java.io.IOException;

/**
 * Asks the look-up server about a point: its time zone here, its elevation for
 * BackupRestoreHelper.elevationAt; the reverse geocoder asks the same server for the address.
 */
final class PlaceResolver {
    /** The look-up server when the setting preferences_lookup_server is not set: the host the reverse geocoder names. */
    static final String DEFAULT_SERVER = "http://where.yahooapis.com";

    /** The setting preferences_lookup_server, as the map picker last read it. */
    static String server = DEFAULT_SERVER;

    /**
     * The Olson id of the point's time zone, or null when it cannot be had. Blocks on the network.
     */
    String resolve(float latitude, float longitude) {
        try {
            return fetch("timezone", latitude, longitude);
        } catch (IOException e) {
            // Only IOException is caught; any other exception from fetch propagates.
            return null;
        }
    }

    /**
     * The answer of GET <server>/<service>?location=<latitude>+<longitude>, the form of the
     * geocode request.
     */
    static String fetch(String service, float latitude, float longitude) throws IOException {
        // Floats print in Java's default form, so service timezone at 40.5, -73.25 gives
        // /timezone?location=40.5+-73.25, with no URL encoding.
        return BackgroundTask.fetch(server + "/" + service + "?location=" + latitude + "+" + longitude).trim();
    }
}
