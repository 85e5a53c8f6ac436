/*
 * Horizontal pager that lays each page at its position times the pager width and scrolls the whole
 * row, so scrollX alone decides what is visible. populate keeps at most three pages attached,
 * asking the PageRecycler to create or destroy them; it runs on item changes, data changes and the
 * first measure. Touches pass through onInterceptTouchEvent until a mostly sideways single-finger
 * move passes the slop. onTouchEvent then drags the row, and on release settleTo picks a page
 * while a posted runnable animates the scroll frame by frame. The shared dragging and settling
 * flags stop onLayout from snapping the row mid-gesture or mid-animation.
 */
package app.calendar;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * The day pager (also called PagerView): a row of pages one pager wide, of which the current page
 * and its two neighbours are attached. A sideways drag moves the row; on release it settles on the
 * nearest page, or on the next one when flung, and tells its PageListener when the page changed.
 */
public class DayPager extends ViewGroup {
    /**
     * refreshParent is called only when the current item actually changes, from setCurrentItem or
     * settleTo.
     */
    public interface PageListener {
        void refreshParent();
    }

    /**
     * Most methods read the adapter without a null check, so it must be set before layout or touch
     * handling.
     */
    private PageRecycler adapter;
    private PageListener listener;
    private ScaleGestureDetector scaleDetector;
    /**
     * Its horizontal engine drives the settle animation.
     */
    private final Scroller scroller;
    private final EdgeEffectCompat leftEdge;
    private final EdgeEffectCompat rightEdge;
    /**
     * Distance in pixels a finger must move sideways before a drag starts.
     */
    private final int touchSlop;
    /**
     * Four times the system minimum, so only a fast flick moves to a neighbouring page regardless
     * of how far the row was dragged.
     */
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private int currentItem;
    /**
     * downX and downY mark the touch start for the slop and direction tests; lastX is the previous
     * x used for drag deltas.
     */
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean settling;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // On any data change every attached page is destroyed and then rebuilt by populate, so
            // stale pages never remain.
            for (int i = getChildCount() - 1; i >= 0; i--)
                DayPager.this.adapter.destroyItem(DayPager.this, (DayPagerFragment.DayItemView) getChildAt(i));
            populate();
        }
    };

    private final Runnable settle = new Runnable() {
        @Override
        public void run() {
            Scroller.ScrollEngine engine = DayPager.this.scroller.horizontal;
            // The animation continues while the engine is still moving, scrolling to its current
            // offset and reposting for the next frame.
            if (engine.computeOffset() || engine.advance()) {
                scrollTo(engine.curr, 0);
                postOnAnimation(this);
            } else {
                DayPager.this.settling = false;
                // When the animation finishes, the row snaps exactly to the current page, removing
                // any offset left by the animation.
                scrollTo(DayPager.this.currentItem * getWidth(), 0);
            }
        }
    };

    public DayPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scroller = new Scroller(context);
        this.leftEdge = new EdgeEffectCompat(context);
        this.rightEdge = new EdgeEffectCompat(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        this.touchSlop = configuration.getScaledTouchSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        setWillNotDraw(false);
    }

    public void setAdapter(PageRecycler adapter) {
        this.adapter = adapter;
        // From here on, data changes reach the observer above.
        adapter.observable.registerObserver(this.observer);
        requestLayout();
    }

    public PageRecycler getAdapter() {
        return this.adapter;
    }

    public void setOnPageChangeListener(PageListener listener) {
        this.listener = listener;
    }

    public void setScaleGestureDetector(ScaleGestureDetector detector) {
        this.scaleDetector = detector;
    }

    public int getCurrentItem() {
        return this.currentItem;
    }

    public void setCurrentItem(int item, boolean smoothScroll) {
        // Clamps the item to the adapter's range, so with 10 pages item 15 becomes 9; with no
        // pages, max(0, -1) gives 0.
        item = Math.max(0, Math.min(this.adapter.getCount() - 1, item));
        boolean changed = item != this.currentItem;
        this.currentItem = item;
        // Stops any running settle so it cannot scroll the row away from the new page.
        stopSettling();
        populate();
        // Before layout the width is 0, so this scrolls to 0; onLayout snaps to the right offset
        // later because neither flag is set.
        scrollTo(item * getWidth(), 0);
        if (changed && this.listener != null)
            this.listener.refreshParent();
    }

    /**
     * Keeps the pages next to the current one attached and drops the others.
     */
    private void populate() {
        // startUpdate and finishUpdate bracket every change. finishUpdate receives the current
        // page, or null if that page is not attached.
        this.adapter.startUpdate(this);
        for (int i = getChildCount() - 1; i >= 0; i--) {
            DayPagerFragment.DayItemView page = (DayPagerFragment.DayItemView) getChildAt(i);
            // Pages more than one position from the current item are destroyed.
            if (Math.abs(page.getPosition() - this.currentItem) > 1)
                this.adapter.destroyItem(this, page);
        }
        // Covers the window from current minus one to current plus one, within range: at item 0
        // only pages 0 and 1 are added.
        for (int position = this.currentItem - 1; position <= this.currentItem + 1; position++) {
            if (position >= 0 && position < this.adapter.getCount() && findPage(position) == null)
                addView(this.adapter.instantiateItem(position));
        }
        this.adapter.finishUpdate(findPage(this.currentItem));
    }

    /**
     * Linear search by page position; it returns null when that position is not attached.
     */
    private DayPagerFragment.DayItemView findPage(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            DayPagerFragment.DayItemView page = (DayPagerFragment.DayItemView) getChildAt(i);
            if (page.getPosition() == position)
                return page;
        }
        return null;
    }

    /**
     * Makes item the current page and moves there from where the row stands, at the given speed.
     */
    private void settleTo(int item, int velocity) {
        boolean changed = item != this.currentItem;
        this.currentItem = item;
        populate();
        int target = item * getWidth();
        // Minimum and maximum are both the target, so the animation ends exactly on the chosen
        // page.
        this.scroller.horizontal.fling(getScrollX(), velocity, target, target, getWidth());
        // Removes any earlier posted settle first, so two runnables never run at once.
        removeCallbacks(this.settle);
        this.settling = true;
        postOnAnimation(this.settle);
        // The listener hears of the new page at release, before the animation ends.
        if (changed && this.listener != null)
            this.listener.refreshParent();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(0, widthMeasureSpec);
        int height = getDefaultSize(0, heightMeasureSpec);
        setMeasuredDimension(width, height);
        // The first measure after an adapter is set creates the pages, so they exist before they
        // are measured.
        if (getChildCount() == 0 && this.adapter != null)
            populate();
        // Every page is measured at exactly the pager's size.
        int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).measure(childWidth, childHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            DayPagerFragment.DayItemView page = (DayPagerFragment.DayItemView) getChildAt(i);
            // With width 1080, page 3 sits at 3240, and scrolling to 3240 shows it.
            int left = page.getPosition() * width;
            page.layout(left, 0, left + width, b - t);
        }
        // Snaps to the current page after a size change, but not while a drag or a settle owns the
        // scroll position.
        if (!this.dragging && !this.settling)
            scrollTo(this.currentItem * width, 0);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, even ones a child consumes, so a pinch is
        // noticed anywhere in the pager.
        if (this.scaleDetector != null)
            this.scaleDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Clears the tracker on a new touch so movement from an earlier gesture does not skew the
        // velocity.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && this.velocityTracker != null)
            this.velocityTracker.clear();
        trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = this.lastX = event.getX();
                this.downY = event.getY();
                // A touch during settling catches the row where it is.
                this.dragging = this.settling;
                // Stops any running settle animation so the row stays where the finger caught it.
                stopSettling();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                this.dragging = false;
                break;
        }
        // Returning true takes the rest of the gesture away from the child page.
        return this.dragging;
    }

    private void stopSettling() {
        this.settling = false;
        removeCallbacks(this.settle);
    }

    private void startDragIfSideways(MotionEvent event) {
        float dx = Math.abs(event.getX() - this.downX);
        // A drag needs one pointer, no pinch in progress, and a move past the slop that is more
        // sideways than vertical. With a slop of 24, dx 30 and dy 10 starts a drag, while dx 30
        // and dy 40 does not.
        if (!this.dragging && event.getPointerCount() == 1 && (this.scaleDetector == null || !this.scaleDetector.isInProgress()) && dx > this.touchSlop && dx > Math.abs(event.getY() - this.downY)) {
            this.dragging = true;
            // Resetting lastX here keeps the distance covered during the slop out of the first
            // drag step.
            this.lastX = event.getX();
            // Stops ancestors such as a vertical scroller from taking the gesture once the pager
            // owns it.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A down event has been tracked by onInterceptTouchEvent already.
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN)
            trackVelocity(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                this.downX = this.lastX = event.getX();
                this.downY = event.getY();
                stopSettling();
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfSideways(event);
                if (this.dragging && event.getPointerCount() == 1)
                    dragBy(this.lastX - event.getX());
                // lastX is updated on every move, even when not dragging, so a drag that starts
                // later begins from the latest point.
                this.lastX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                if (this.dragging) {
                    this.velocityTracker.computeCurrentVelocity(1000);
                    int velocity = (int) this.velocityTracker.getXVelocity();
                    // The nearest page to the current offset is chosen: with width 1000, a scrollX
                    // of 2600 rounds to page 3.
                    int target = Math.round(getScrollX() / (float) getWidth());
                    // A fast fling overrides this, counted from currentItem rather than the
                    // offset. A negative velocity, the finger moving left, goes to the next page.
                    if (Math.abs(velocity) > this.minFlingVelocity)
                        target = velocity < 0 ? this.currentItem + 1 : this.currentItem - 1;
                    // The velocity is negated because a leftward finger movement increases
                    // scrollX.
                    settleTo(Math.max(0, Math.min(this.adapter.getCount() - 1, target)), -velocity);
                }
                endDrag();
                break;
            case MotionEvent.ACTION_CANCEL:
                if (this.dragging)
                    settleTo(this.currentItem, 0);
                endDrag();
                break;
        }
        // Always returns true, so the pager keeps receiving the rest of a gesture it started
        // handling.
        return true;
    }

    /**
     * Moves the row with the finger, no further than the pages next to the current one; past the
     * first or last page the edge glows instead.
     */
    private void dragBy(float dx) {
        int width = getWidth();
        float x = getScrollX() + dx;
        // The row is limited to the neighbouring pages: at item 0, min is 0 and max is one width.
        float min = Math.max(0, this.currentItem - 1) * width;
        float max = Math.min(this.adapter.getCount() - 1, this.currentItem + 1) * width;
        if (x < min) {
            // Only pulling past the first page makes the glow appear. The pull is given as a
            // fraction of the width.
            if (min == 0)
                this.leftEdge.onPull((min - x) / width);
            x = min;
        } else if (x > max) {
            // Likewise, only pulling past the last page makes the right edge glow.
            if (max == (this.adapter.getCount() - 1) * width)
                this.rightEdge.onPull((x - max) / width);
            x = max;
        }
        scrollTo((int) x, 0);
        // Keeps redrawing while either glow is still animating.
        if (!this.leftEdge.isFinished() || !this.rightEdge.isFinished())
            postInvalidateOnAnimation();
    }

    private void endDrag() {
        this.dragging = false;
        // Releasing both edges lets any glow fade out.
        this.leftEdge.onRelease();
        this.rightEdge.onRelease();
        if (this.velocityTracker != null) {
            // The tracker is recycled and cleared, and trackVelocity obtains a fresh one on the
            // next event.
            this.velocityTracker.recycle();
            this.velocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent event) {
        if (this.velocityTracker == null)
            this.velocityTracker = VelocityTracker.obtain();
        this.velocityTracker.addMovement(event);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        boolean glowing = false;
        int width = getWidth();
        int height = getHeight();
        if (!this.leftEdge.isFinished()) {
            int saved = canvas.save();
            // The glows are placed in row coordinates: the left one along the start of the first
            // page.
            canvas.rotate(270);
            canvas.translate(-height, 0);
            this.leftEdge.setSize(height, width);
            glowing = this.leftEdge.draw(canvas);
            canvas.restoreToCount(saved);
        }
        if (!this.rightEdge.isFinished()) {
            int saved = canvas.save();
            canvas.rotate(90);
            // The right glow sits at the end of the last page (count times width), so it shows
            // only when that end of the row is on screen.
            canvas.translate(0, -this.adapter.getCount() * width);
            this.rightEdge.setSize(height, width);
            glowing |= this.rightEdge.draw(canvas);
            canvas.restoreToCount(saved);
        }
        // Redraws while either glow still reports more to draw.
        if (glowing)
            postInvalidateOnAnimation();
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putInt("currentItem", this.currentItem);
        return state;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle bundle = (Bundle) state;
        super.onRestoreInstanceState(bundle.getParcelable("superState"));
        // Restoring goes through setCurrentItem, so the saved item is clamped, the listener may be
        // called, and the adapter must already be set.
        setCurrentItem(bundle.getInt("currentItem"), false);
    }
}
