/*
 * Banner container that forwards to AdContainerView, passing the activity's display mode when
 * built from code and mode 0 when inflated from a layout or built from a plain Context.
 */
package app.calendar;

import android.content.Context;
import android.util.AttributeSet;

import com.lionscribe.hebdate.MainActivity;

public final class BannerAdView extends AdContainerView {

	public BannerAdView(MainActivity activity, int displayMode) {
		super(activity, null, 0, displayMode);
	}

	public BannerAdView(Context context, AttributeSet attrs) {
		super(context, attrs, 0, 0);
	}

	public BannerAdView(Context context) {
		super(context, null, 0, 0);
	}

}
