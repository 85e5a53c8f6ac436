/*
 * Returns a ViewGroup's layout mode through a helper that is chosen once, when the class loads,
 * from the running SDK level.
 */
package app.calendar;

import android.os.Build;
import android.view.ViewGroup;

public class ViewGroupHelper {
    static LayoutModeHelper impl = null;

    static {
        // Only Api18Helper overrides getLayoutMode, and Api21Helper inherits it, so SDK 18 and up
        // delegate to ViewGroupLayoutMode. SDK 16, for example, gets Api14Helper and the base
        // LAYOUT_MODE_CLIP_BOUNDS.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 21) {
            impl = new Api21Helper();
        } else if (sdkVersion >= 18) {
            impl = new Api18Helper();
        } else if (sdkVersion >= 14) {
            impl = new Api14Helper();
        } else if (sdkVersion >= 11) {
            impl = new Api11Helper();
        } else {
            impl = new BaseHelper();
        }
    }

    public static int getLayoutMode(ViewGroup vg) {
        return impl.getLayoutMode(vg);
    }

    static class Api11Helper extends BaseHelper {
    }

    static class Api14Helper extends Api11Helper {
    }

    static class Api18Helper extends Api14Helper {
        @Override
		public int getLayoutMode(ViewGroup vg) {
            return ViewGroupLayoutMode.getLayoutMode(vg);
        }
    }

    static class Api21Helper extends Api18Helper {
    }

    static class BaseHelper implements LayoutModeHelper {
        @Override
        public int getLayoutMode(ViewGroup vg) {
            // A fixed answer for levels below 18, whatever the view group's own setting.
            return ViewGroup.LAYOUT_MODE_CLIP_BOUNDS;
        }
    }

    interface LayoutModeHelper {
        int getLayoutMode(ViewGroup viewGroup);
    }
}
