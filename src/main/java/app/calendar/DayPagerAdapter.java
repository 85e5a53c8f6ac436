/*
 * Page source for the day pager that adds the fragment's pagerOffset to each page position before
 * asking it to build the item view.
 */
package app.calendar;

final class DayPagerAdapter extends PageRecycler
{
	private DayPagerFragment fragment;

	DayPagerAdapter(DayPagerFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public final DayPagerFragment.DayItemView createItem(int position, PageView recycle)
	{
		return fragment.createItem(fragment.pagerOffset + position, recycle);
	}
}
