package app.calendar;

import android.database.DataSetObservable;
import android.view.View;

/**
 * Base for DayPager adapters. Subclasses must override instantiateItem and destroyItem, which
 * throw here.
 */
public abstract class ItemPagerAdapter
{
	DataSetObservable observable;

	public ItemPagerAdapter()
	{
		this.observable = new DataSetObservable();
	}

	public abstract boolean isViewFromObject(View view_, DayPagerFragment.DayItemView instance);

	public void startUpdate(DayPager _pager)
	{
	}

	public DayPagerFragment.DayItemView instantiateItem(int position_)
	{
		throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
	}

	public void destroyItem(DayPager _pager, DayPagerFragment.DayItemView instance)
	{
		throw new UnsupportedOperationException("Required method destroyItem was not overridden");
	}

	public void finishUpdate(DayPagerFragment.DayItemView _pager)
	{
	}

	/**
	 * Notifies every observer registered on observable.
	 */
	public void notifyDataSetChanged()
	{
		this.observable.notifyChanged();
	}

	/**
	 * The default answer is -1 for every instance.
	 */
	public int getItemPosition(DayPagerFragment.DayItemView instance)
	{
		return -1;
	}
}
