/*
 * Feeds a pager 500 pages and reuses their views. destroyItem detaches a page and pushes it on a
 * stack. instantiateItem pops the newest page off the stack and hands it to createItem to refill,
 * or hands over null when the stack is empty. finishUpdate records the item it is given as
 * current.
 */
package app.calendar;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The DayPager's adapter: 500 pages, made by createItem. A page that leaves the pager is kept and
 * handed to createItem again for the next page it makes.
 */
public abstract class PageRecycler extends ItemPagerAdapter {
    /**
     * The page the pager shows.
     */
    Object current;
    private final ArrayList<PageView> recycled = new ArrayList<PageView>();

    /**
     * Makes the page for a position; recycle is an old page to fill again, or null.
     */
    public abstract DayPagerFragment.DayItemView createItem(int position, PageView recycle);

    public int getCount() {
        return 500;
    }

    @Override
    public boolean isViewFromObject(android.view.View view, DayPagerFragment.DayItemView instance) {
        // A page is its own key object, so comparing identities is enough.
        return view == instance;
    }

    @Override
    public DayPagerFragment.DayItemView instantiateItem(int position) {
        // Last in, first out: if pages 3 and then 4 are destroyed, the next new page gets page 4's
        // view back.
        PageView recycle = this.recycled.isEmpty() ? null : this.recycled.remove(this.recycled.size() - 1);
        DayPagerFragment.DayItemView item = createItem(position, recycle);
        // Set after createItem returns, so every item carries its position whether it is new or
        // recycled.
        item.setPosition(position);
        return item;
    }

    @Override
    public void destroyItem(DayPager pager, DayPagerFragment.DayItemView instance) {
        pager.removeView(instance);
        // The stack grows by one for each destroyed page and shrinks only when a page is made.
        this.recycled.add(instance);
    }

    @Override
    public void finishUpdate(DayPagerFragment.DayItemView item) {
        this.current = item;
    }

    /**
     * One page of the pager, which knows its position.
     */
    public abstract static class PageView extends FrameLayout {
        public PageView(Context context) {
            super(context);
        }

        public abstract void setPosition(int position);

        public abstract int getPosition();
    }
}
