/*
 * Lets a view report its system-window insets to one registered listener.
 */
package app.calendar;

import android.graphics.Rect;

public interface FitSystemWindowsHost {

	public interface FitListener {

		public void onFitSystemWindows(Rect insets);

	}

	public void setOnFitSystemWindowsListener(FitListener listener);

}
