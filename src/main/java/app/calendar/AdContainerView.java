package app.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The frame of the house-ad banner. The display mode is the screen orientation the banner is
 * chosen for.
 */
public class AdContainerView extends FrameLayout {
    public AdContainerView(Context context, AttributeSet attrs, int defStyle, int displayMode) {
        super(context, attrs, defStyle);
    }
}
