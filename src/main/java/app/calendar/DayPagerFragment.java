/*
 * Shows one calendar day per page of a DayPager, where the absolute day is always the page index
 * plus pagerOffset, and that offset is re-centred around page 250 whenever a day is chosen.
 * onCreateView builds the pager and adapter, so scrollToDay and refreshChildren can only run after
 * it. The view state saves the shown day and offset so they can be restored. Pinch zoom goes
 * through the static zoomScale, read from preferences under the subclass's key, and scales every
 * TextView in the item views.
 */
package app.calendar;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lionscribe.heb.R;

public abstract class DayPagerFragment extends BaseFragment implements DayScreen, DayPager.PageListener
{
	/**
	 * Static, so it is shared by every instance and by DayPagerScaleListener; each onCreate
	 * overwrites it with the value stored under that subclass's key.
	 */
	static float zoomScale = 1f;
	private DayPager pager;
	DayPagerAdapter adapter;

	private int pageCount = 500;
	private int centerPage = 250;
	private float maxZoom = 3f;
	private float minZoom = 0.5f;

	/**
	 * -1 means no offset yet; onCreateView scrolls to the start day only while it is negative, so
	 * a restored offset is kept.
	 */
	int pagerOffset = -1;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		zoomScale = BackupFileStore.getFloatPref(getContext(), getPrefsKey(), zoomScale);
	}

	@Override
	public final void onSaveInstanceState(Bundle outState)
	{
		// getShownDay returns the current absolute day, not a page count.
		outState.putInt("key_current_day", getShownDay());
		outState.putInt("key_pager_offset", pagerOffset);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Re-centres the offset on the target day: for day 1000, pagerOffset becomes 750 and the page
	 * index becomes 250, so the pager always lands on centerPage.
	 */
	private void scrollToDay(int day)
	{
		pagerOffset = day - centerPage;
		adapter.notifyDataSetChanged();
		day = day - pagerOffset;
		// If the pager is already on that index, setCurrentItem would not change the page, so the
		// activity is asked to refresh instead.
		if (day == pager.getCurrentItem())
		{
			DisplayListener listener = (DisplayListener)getContext();
			listener.refresh();
		}
		else
		{
			pager.setCurrentItem(day, false);
		}
	}

	@Override
	public final int getShownDay()
	{
		// Before onCreateView there is no pager, so the activity's current day is used, or the
		// centre page if there is no context.
		if (pager == null)
		{
			DisplayListener listener = (DisplayListener)getContext();
			if (listener != null)
			{
				return listener.getCurrentDay();
			}
			else
			{
				return pagerOffset + centerPage;
			}
		}
		// For example, page 251 with offset 750 is day 1001.
		return pager.getCurrentItem() + pagerOffset;
	}

	@Override
	public final void goToDay(int day, boolean refresh)
	{
		scrollToDay(day);
	}

	@Override
	public final void goToToday()
	{
		scrollToDay(CalendarMonth.fromMillis(System.currentTimeMillis()));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		DisplayListener listener = (DisplayListener)getContext();
		listener.refresh();

		// Attached here rather than in onCreateView; the pager already exists at this point.
		pager.setScaleGestureDetector(new ScaleGestureDetector(getContext(), new DayPagerScaleListener(this)));
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.fragment_pager, container, false);
		int startPos = 0;
		if (savedInstanceState != null)
		{
			startPos = savedInstanceState.getInt("key_current_day", 0);
			pagerOffset = savedInstanceState.getInt("key_pager_offset", pagerOffset);
		}
		else
		{
			if (getArguments() == null)
			{
				throw new IllegalArgumentException("No arguments passed to DayFragment");
			}
			startPos = getArguments().getInt("key_current_day", 0);
		}
		pager = (DayPager)v.findViewById(R.id.pager);
		adapter = new DayPagerAdapter(this);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(this);
		// On first creation the offset is still -1, so the arguments' day sets it; after a restore
		// the saved offset is reused as is.
		if (pagerOffset < 0)
		{
			scrollToDay(startPos);
		}
		return v;
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public String getLabel()
	{
		return null;
	}

	@Override
	public int getViewType()
	{
		return 0;
	}

	abstract String getPrefsKey();

	@Override
	public final void refreshParent()
	{
		DisplayListener listener = (DisplayListener)getContext();
		listener.refresh();
	}

	final void refreshChildren()
	{
		// Every child of the pager is cast to DayItemView, so the adapter must supply only such
		// views.
		int count = pager.getChildCount();
		for (int i = 0; i < count; i++)
		{
			DayItemView item = (DayItemView)pager.getChildAt(i);
			item.rescaleText();
		}
		pager.requestLayout();
	}

	public abstract DayItemView createItem(int position, PageRecycler.PageView holder);

	public abstract static class DayItemView extends PageRecycler.PageView
	{
		private StringBuilder headerText;
		private StringBuilder dayText;
		private StringBuilder weekText;
		private StringBuilder monthText;
		CalendarMonth dayHelper;
		private int position;

		abstract int getLayoutResId();

		/**
		 * getLayoutResId runs during construction, before subclass fields are set, so it must not
		 * depend on them; initViews runs only after the layout is inflated.
		 */
		public DayItemView(Context context)
		{
			super(context);
			inflate(context, getLayoutResId(), this);
			headerText = new StringBuilder();
			dayText = new StringBuilder();
			weekText = new StringBuilder();
			monthText = new StringBuilder();
			dayHelper = new CalendarMonth(context);
			initViews();
		}

		/**
		 * Moves the helper to the absolute day first, so updateViews reads the new date.
		 */
		public void setDay(int day)
		{
			dayHelper.setAbsoluteDay(day);
			updateViews();
		}

		@Override
		public void setPosition(int position)
		{
			this.position = position;
		}

		@Override
		public final int getPosition()
		{
			return position;
		}

		void initViews()
		{
		}

		void updateViews()
		{
		}

		protected final void rescaleText()
		{
			scaleTextIn(this);
			requestLayout();

		}

		/**
		 * Walks the view tree recursively and scales each TextView from its remembered base size.
		 */
		protected final void scaleTextIn(ViewGroup holder)
		{
			int count = holder.getChildCount();
			for (int i = 0; i < count; i++)
			{
				View child = holder.getChildAt(i);
				if (child instanceof ViewGroup)
				{
					scaleTextIn((ViewGroup)child);
				}
				else if (child instanceof TextView)
				{
					// The unscaled size is stored in a tag on first visit, so zooming always
					// multiplies the original: base 30px at zoom 1.5 gives 45px, and going back to
					// zoom 1 gives 30px, not 45px.
					Float baseTextSize = (Float)child.getTag(R.id.id_key_view_base_font);
					if (baseTextSize == null)
					{
						baseTextSize = ((TextView)child).getTextSize();
						child.setTag(R.id.id_key_view_base_font, baseTextSize);
					}
					((TextView)child).setTextSize(TypedValue.COMPLEX_UNIT_PX, baseTextSize * zoomScale);
				}
			}
		}

	}

}
