/*
 * Runs one sync per start on a new named thread: a GET of the server's messages path, parsed as a
 * JSON object and handed to MessageStore. fetch and fetchBytes are static blocking GETs.
 */
package app.calendar;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The ad client's server sync: fetches the server's messages and hands them to MessageStore.
 */
final class BackgroundTask implements Runnable {
    private final Context context;

    private BackgroundTask(Context context) {
        // Keeps the application context, so the thread holds no activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Starts the sync on its own thread and returns that thread.
     */
    static Thread start(Context context) {
        Thread thread = new Thread(new BackgroundTask(context), "AdClientSync");
        thread.start();
        return thread;
    }

    @Override
    public void run() {
        try {
            // An empty server setting leaves a URL with no protocol, which new URL rejects; the
            // error is caught below.
            String json = fetch(GeofenceDbHelper.getServerUrl() + "/clientlocation/messages");
            MessageStore.importMessages(this.context, new JSONObject(json));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The body of a GET of url as UTF-8 text; an answer other than 200 throws.
     */
    static String fetch(String url) throws IOException {
        return new String(fetchBytes(url), "UTF-8");
    }

    static byte[] fetchBytes(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Only 200 counts: a 204, for example, throws an IOException whose message is the URL
            // and 204.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException(url + ": " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } finally {
            // Runs even when the status check throws.
            connection.disconnect();
        }
    }
}
