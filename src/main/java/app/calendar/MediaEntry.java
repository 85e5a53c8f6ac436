/*
 * Describes a media item: titles, category, start and end times, image Uri and sort order. The
 * enabled flag can change, and a byte payload sits behind synchronized accessors. create picks the
 * title by OS version and turns a path string into a Uri.
 */
package app.calendar;

import android.net.Uri;

public final class MediaEntry {
    final String category;
    final String subtitle;
    private byte[] data;
    boolean enabled;
    final long endTime;
    final Uri imageUri;
    final int sortOrder;
    final long startTime;
    final String title;
    private final boolean locked;
    private int refCount = 0;

    MediaEntry(String title, String subtitle, int sortOrder, String category, long startTime, long endTime, Uri imageUri, boolean enabled) {
        this.enabled = enabled;
        this.title = title;
        this.subtitle = subtitle;
        this.sortOrder = sortOrder;
        this.category = category;
        this.startTime = startTime;
        this.endTime = endTime;
        this.imageUri = imageUri;
        // The payload starts empty and stays null until setData is called.
        this.data = null;
        this.locked = false;
    }

    /**
     * setData and getData share the instance lock, so a reader sees either the old array reference
     * or the new one.
     */
    public final synchronized void setData(byte[] data) {
        this.data = data;
    }

    public static MediaEntry create(String modernTitle, int oSVersion, String legacyTitle, int sortOrder, String category, long startTime, long endTime, String path) {
        // Versions above 20 take modernTitle: 21 picks modernTitle and 20 picks legacyTitle.
        // legacyTitle is always passed on as the subtitle.
        String title = oSVersion > 20 ? modernTitle : legacyTitle;
        // A null path gives a null imageUri instead of being parsed.
        Uri imageUri = path != null ? Uri.parse(path) : null;
        return new MediaEntry(title, legacyTitle, sortOrder, category, startTime, endTime, imageUri, true);
    }

    public final synchronized byte[] getData() {
        return this.data;
    }
}
