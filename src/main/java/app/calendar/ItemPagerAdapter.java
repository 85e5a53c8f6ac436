/*
 * Base adapter for a DayPager. Subclasses create and destroy DayItemView pages and match views to
 * them, while notifyDataSetChanged alerts every observer registered on the shared
 * DataSetObservable.
 */
package app.calendar;

import android.database.DataSetObservable;
import android.view.View;

public abstract class ItemPagerAdapter
{
	DataSetObservable observable;

	public ItemPagerAdapter()
	{
		this.observable = new DataSetObservable();
	}

	public abstract boolean isViewFromObject(View view, DayPagerFragment.DayItemView instance);

	public void startUpdate(DayPager pager)
	{
	}

	public DayPagerFragment.DayItemView instantiateItem(int position)
	{
		throw new UnsupportedOperationException("Required method instantiateItem was not overridden");
	}

	public void destroyItem(DayPager pager, DayPagerFragment.DayItemView instance)
	{
		throw new UnsupportedOperationException("Required method destroyItem was not overridden");
	}

	public void finishUpdate(DayPagerFragment.DayItemView item)
	{
	}

	public void notifyDataSetChanged()
	{
		this.observable.notifyChanged();
	}

	/**
	 * Returns -1 for every item unless a subclass reports another position.
	 */
	public int getItemPosition(DayPagerFragment.DayItemView instance)
	{
		return -1;
	}
}
