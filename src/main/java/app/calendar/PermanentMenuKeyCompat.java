/*
 * Reports whether the device has a hardware menu key, as ViewConfiguration states.
 */
package app.calendar;

import android.view.ViewConfiguration;

class PermanentMenuKeyCompat {
    static boolean hasPermanentMenuKey(ViewConfiguration configuration) {
        return configuration.hasPermanentMenuKey();
    }
}
