/*
 * Turns pinch gestures on a month view into changes to the font scale held by its parent
 * SlidingPagerLayout. Each scale step multiplies that scale, clamps it and repaints this view.
 * When the gesture ends, the scale is saved as a preference and the month views in slots 0 to 4
 * are repainted.
 */
package app.calendar;

import android.content.Context;
import android.view.ScaleGestureDetector;

final class MonthViewScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector) {
		// Returning false tells the detector to ignore this gesture, so pinch zoom stays off
		// unless this setting allows it.
		return BackupFileStore.getMonthPinchZoom();
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector) {
		final float minFontScale = 0.5f;
		final float maxFontScale = 2.0f;
		// For example, 1.8 times a factor of 1.3 gives 2.34, which is clamped to 2.0.
		final float newFontScale = Math.min(
				maxFontScale, Math.max(minFontScale, ((SlidingPagerLayout) monthView.getParent()).fontScale * detector.getScaleFactor()));
		((SlidingPagerLayout) monthView.getParent()).setFontScale(newFontScale);
//		Repaint this month view
		monthView.needsRedraw = true;
		monthView.invalidate();
		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector) {
//		Save font scale
		final float fontScale = ((SlidingPagerLayout) monthView.getParent()).fontScale;
		final Context context = monthView.getContext();
		BackupFileStore.putFloatPref(context, "preferences_month_view_font_scale", fontScale);
//		Repaint all month views
		final SlidingPagerLayout container = (SlidingPagerLayout) monthView.getParent();
		for (int i = 0; i <= 4; i++) {
			final MonthView monthViewInstance = (MonthView) container.views[i];
			// Slots may be empty, so null entries are skipped.
			if (monthViewInstance != null) {
				monthViewInstance.needsRedraw = true;
				monthViewInstance.invalidate();
			}
		}
	}

	// Package-private constructor
	MonthViewScaleListener(MonthView monthView) {
		super();
		this.monthView = monthView;
	}

	private MonthView monthView;

}
