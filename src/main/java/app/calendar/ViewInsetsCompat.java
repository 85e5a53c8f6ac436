package app.calendar;

import android.view.View;
import android.view.WindowInsets;

class ViewInsetsCompat {
    public static void setElevation(View view, float elevation) {
        view.setElevation(elevation);
    }

    public static void setInsetsListener(View view, OnApplyInsetsListener inOnApplyInsetsListener) {
        view.setOnApplyWindowInsetsListener(new InsetsListenerAdapter(inOnApplyInsetsListener));
    }

    public static void requestApplyInsets(View view) {
        view.requestApplyInsets();
    }

    /**
     * Lets the view apply the insets. A new wrapper is created only when the view returns
     * different insets; otherwise the input is returned. Other WindowInsetsCompat types pass
     * through unchanged.
     */
    public static WindowInsetsCompat applyWindowInsets(View view, WindowInsetsCompat insets) {
        if (insets instanceof WindowInsetsWrapper) {
            WindowInsets unwrapped = ((WindowInsetsWrapper) insets).unwrap();
            WindowInsets result = view.onApplyWindowInsets(unwrapped);
            if (result != unwrapped) {
                insets = new WindowInsetsWrapper(result);
            }
        }
        return insets;
    }
}
