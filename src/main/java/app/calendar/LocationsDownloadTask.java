/*
 * Fetches the locations JSON from the geofence server URL on a named background thread and stores
 * it through LogHelper; start creates and launches that thread.
 */
package app.calendar;

import android.content.Context;

import org.json.JSONObject;

/**
 * The ad client's geofence fetch: fetches the server's LOCATIONS and hands them to LogHelper.
 */
final class LocationsDownloadTask implements Runnable {
    private LocationsDownloadTask() {
    }

    /**
     * Starts the fetch on its own thread and returns that thread.
     */
    static Thread start(Context context) {
        Thread thread = new Thread(new LocationsDownloadTask(), "AdClientLocations");
        thread.start();
        return thread;
    }

    @Override
    public void run() {
        // Any exception from fetching, parsing or saving is printed and swallowed, so a failed
        // fetch saves nothing and the thread just ends.
        try {
            String json = BackgroundTask.fetch(GeofenceDbHelper.getServerUrl() + "/clientlocation/locations");
            LogHelper.saveLocations(new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
