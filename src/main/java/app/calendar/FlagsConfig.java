/*
 * Holds a lazily created singleton of four string lists read from comma-separated flag values,
 * plus a helper that binds a service only when the target package is available. getInstance builds
 * the instance once under a shared lock. The constructor either sets empty lists or parses the
 * flag values, depending on getFallbackState.
 */
package app.calendar;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class FlagsConfig {
    private static final Object lock = new Object();
    private final List<String> primaryFlags;
    private final List<String> secondaryFlags;
    private final List<String> tertiaryFlags;
    private final List<String> quaternaryFlags;
    private Clock clock;
    private static FlagsConfig instance = null;

    static {
        new ComponentName("com.google.android.gms", "com.google.android.gms.common.stats.GmsCoreStatsService");
    }

    /**
     * Both the normal path and the SecurityException path return FlagsState.DEFAULT.
     */
    private static int getFallbackState() {
        try {
            return FlagsState.DEFAULT;
        } catch (SecurityException se) {
            return FlagsState.DEFAULT;
        }
    }
    
    public static boolean bindServiceSafely(Context context, Intent intent, ServiceConnection serviceConnection, int flags) {
        ComponentName componentName = intent.getComponent();
		// An intent with no explicit component skips the package check and goes straight to
		// bindService; with a component, the method returns false without binding when
		// isPackageUnavailable reports that package.
		boolean packageNotExist = componentName == null ? false : RegistrationHelper.RegistrationListener.isPackageUnavailable(context, componentName.getPackageName());
		if (packageNotExist) {
			return false;
		} else {
			return context.bindService(intent, serviceConnection, flags);
		}
	}

    private FlagsConfig() {
        if (getFallbackState() == FlagsState.DEFAULT) {
        	primaryFlags = Collections.emptyList();
            secondaryFlags = Collections.emptyList();
            tertiaryFlags = Collections.emptyList();
            quaternaryFlags = Collections.emptyList();
        } else {
        	String str = (String) FlagDefinitions.FlagValues.primaryFlags.getValue();
            // Splitting "a,b,c" gives [a, b, c] as a fixed-size list; a null flag value becomes an
            // empty list.
            primaryFlags = str == null ? Collections.emptyList() : Arrays.asList(str.split(","));
            str = (String) FlagDefinitions.FlagValues.secondaryFlags.getValue();
            secondaryFlags = str == null ? Collections.emptyList() : Arrays.asList(str.split(","));
            str = (String) FlagDefinitions.FlagValues.tertiaryFlags.getValue();
            tertiaryFlags = str == null ? Collections.emptyList() : Arrays.asList(str.split(","));
            str = (String) FlagDefinitions.FlagValues.quaternaryFlags.getValue();
            quaternaryFlags = str == null ? Collections.emptyList() : Arrays.asList(str.split(","));
            // The interval is unboxed from Long, so this flag must hold a non-null Long.
            clock = new Clock(((Long) FlagDefinitions.FlagValues.clockInterval.getValue()).longValue());
        }
    }

    public static FlagsConfig getInstance() {
        // The lock lets only one thread construct the instance when several call at once.
        synchronized (lock) {
            if (instance == null) {
                instance = new FlagsConfig();
            }
        }
        return instance;
    }
}
