package app.calendar;

import android.view.ScaleGestureDetector;

/**
 * Pinch-zoom handler for the day pager; it runs only when the pinch-zoom preference is on. It
 * scales the current page live and, at the end, saves the zoom and rescales all pages.
 */
final class DayPagerScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
{
	private DayPagerFragment fragment;

	DayPagerScaleListener(DayPagerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final boolean onScaleBegin(ScaleGestureDetector detector)
	{
		return BackupFileStore.getDetailsPinchZoom();
	}

	@Override
	public final boolean onScale(ScaleGestureDetector detector)
	{
		// The factor builds up over the gesture and is kept within 0.5 to 3: 2.5 × 1.4 = 3.5
		// becomes 3.
		DayPagerFragment.zoomScale *= detector.getScaleFactor();
		DayPagerFragment.zoomScale = Math.max(0.5f, DayPagerFragment.zoomScale);
		DayPagerFragment.zoomScale = Math.min(3f, DayPagerFragment.zoomScale);
		((DayPagerFragment.DayItemView)fragment.adapter.current).rescaleText();
		return true;
	}

	@Override
	public final void onScaleEnd(ScaleGestureDetector detector)
	{
		BackupFileStore.putFloatPref(fragment.getContext(), fragment.getPrefsKey(), DayPagerFragment.zoomScale);
		fragment.refreshChildren();
	}
}
