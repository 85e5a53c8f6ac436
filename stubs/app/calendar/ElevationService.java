// STAND-IN for the app's network elevation look-up (an HTTP request to an elevation web service;
// the tree names no URL or format, and this machine has no network). With no offline source of
// terrain heights, every point is answered as unknown: null, which BackupRestoreHelper.elevationAt
// passes on and its callers treat as "no elevation".
package app.calendar;

import java.io.IOException;

final class ElevationService {

    /**
     * Ground elevation in metres at the given point, or null when it is not known. A real look-up
     * throws IOException when the request fails.
     */
    static Float query(float latitude, float longitude) throws IOException {
        return null;
    }
}
