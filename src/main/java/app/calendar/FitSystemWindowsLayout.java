/*
 * A LinearLayout that hands each inset rectangle it is asked to fit to one listener before the
 * normal LinearLayout handling.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FitSystemWindowsLayout extends LinearLayout implements FitSystemWindowsHost {

	public FitSystemWindowsLayout(Context context) {
		super(context);
	}

	public FitSystemWindowsLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private FitListener fitListener;

	@Override
	public void setOnFitSystemWindowsListener(FitListener listener) {
		this.fitListener = listener;
	}

	@Override
	protected boolean fitSystemWindows(Rect insets) {
		// The listener sees the insets before super processes them; with no listener, nothing
		// extra happens.
		if (fitListener != null)
			fitListener.onFitSystemWindows(insets);

		return super.fitSystemWindows(insets);
	}

}
