/*
 * Builds a DisplayInfo snapshot holding the default locale and the screen width and height in
 * pixels. The values come from the resources of the host environment's context. The snapshot can
 * only be built after the base helper has been enabled.
 */
package app.calendar;

import android.util.DisplayMetrics;

import java.util.Locale;

import app.calendar.RegistrationHelper.RegistrationListener;

public final class DisplayInfoLoader extends LogHelperBase {
    private final ComponentHost host;

    DisplayInfoLoader(ComponentHost host) {
        super(host);
        this.host = host;
    }

    /**
     * There is nothing to flush, because the metrics are read again on each getDisplayInfo call.
     */
    @Override
    public final void flush() {
    }

    public final DisplayInfo getDisplayInfo() {
        // The enabled flag comes from LogHelperBase; calling this before it is set fails without
        // touching resources.
        if (!this.enabled) {
            throw new IllegalStateException("Not initialized");
        }
        // The environment supplies the Context whose resources give the metrics, so a missing
        // environment cannot be worked around.
        if (host.environment == null) {
            throw new NullPointerException("null reference");
        }
        DisplayMetrics displayMetrics = host.environment.context.getResources().getDisplayMetrics();
        DisplayInfo displayInfo = new DisplayInfo();
        displayInfo.locale = RegistrationListener.formatLocale(Locale.getDefault());
        displayInfo.widthPixels = displayMetrics.widthPixels;
        displayInfo.heightPixels = displayMetrics.heightPixels;
        return displayInfo;
    }
}
