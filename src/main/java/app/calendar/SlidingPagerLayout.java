/*
 * Shows a calendar month grid as a page that can slide to any of four neighbouring pages, each
 * with a header strip. The adapter builds and rebinds nine child views around the current page.
 * onLayout parks the neighbours off-screen beyond their headers. Dragging or flinging translates
 * one row or one column of those views together. Touches go first through dispatchTouchEvent,
 * which feeds a GestureDetector whose handler moves the views, and children receive a cancel once
 * a gesture is taken. When a slide animation ends, shiftViews rotates the views array so the
 * arriving page becomes slot 0 and rebinds the rest; views, currentIndex and animator are state
 * shared by the touch, animation and layout code.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.lionscribe.heb.R;

import java.util.ArrayList;

public class SlidingPagerLayout extends ViewGroup implements BaseAnimator.AnimatorListener {
	/**
	 * Outside listener; the three animation callbacks below forward to it when it is set.
	 */
	private BaseAnimator.AnimatorListener animationListener;
	public MonthPagerAdapter adapter;
	// 0 = current page, 1-4 = neighbouring pages, 5-8 = their headers
	public final View[] views = new View[9];
	/**
	 * Slot whose page is sliding into place, read when the animation ends; -1 means no page is
	 * pending, and 0 means a snap back to the current page.
	 */
	int currentIndex = -1;
	/**
	 * Replaced on every animated slide; its running flag makes showPage, onFling and all touch
	 * dispatch ignore input until the slide finishes.
	 */
	AnimatorGroup animator = new AnimatorGroup();
	/**
	 * True once a scroll has moved the pages past the touch slop; finishDrag and cancel act only
	 * while it is set.
	 */
	private boolean dragging = false;
	/**
	 * Set when a second finger lands before any drag, so the rest of that gesture goes straight to
	 * the children.
	 */
	private boolean touchBlocked = false;
	/**
	 * Marks that the children were already sent ACTION_CANCEL for the current gesture, so later
	 * handled events are not passed on.
	 */
	private boolean touchConsumed = false;
	/**
	 * Minimum fling travel, given in dp here and turned into pixels in the constructor.
	 */
	private int flingThreshold = 50;
	private GestureHandler gestureHandler = new GestureHandler();
	private GestureDetector gestureDetector;
	private int touchSlop;
	// Text size factor of the month views, kept in the settings by pinch zoom
	public float fontScale;

	enum Direction {
		DIRECTION_NONE, DIRECTION_HORIZONTAL, DIRECTION_VERTICAL
	}

	public SlidingPagerLayout(Context context) {
		this(context, null, 0);
	}

	public SlidingPagerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public SlidingPagerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.gestureDetector = new GestureDetector(context, this.gestureHandler);
		this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// Converts the dp threshold to pixels, for example 50 at density 2.0 gives 100 px.
		this.flingThreshold = (int) (((float) this.flingThreshold) * context.getResources().getDisplayMetrics().density);
		setPadding(0, 0, 0, 0);
		// Starts from the stored pinch-zoom factor, 1.0 when nothing is stored.
		this.fontScale = BackupFileStore.getFloatPref(context, "preferences_month_view_font_scale", 1.0f);
	}

	public void setFontScale(float fontScale) {
		this.fontScale = fontScale;
	}

	/**
	 * Shows a date: code 0 rebinds the current page in place, 1 and 2 slide in the left or right
	 * page, 3 and 4 the upper or lower page, bound to the date.
	 */
	public final void moveTo(CalendarMonth date, int code) {
		// Stored before the null check so that, when no pages exist yet, the first layout builds
		// page 0 from this date.
		this.adapter.selectedDate = date;
		if (this.views[0] == null)
			return;
		// Falls back to rebinding in place when the requested neighbour slot is empty.
		if (code == 0 || this.views[code] == null) {
			((MonthView) this.views[0]).setDay(date);
			// shiftViews(0) keeps page 0 where it is and rebinds every neighbour and header from
			// its new date.
			shiftViews(0);
			requestLayout();
		} else {
			((MonthView) this.views[code]).setDay(date);
			// The neighbour is bound first so the page that slides in already shows the date;
			// onAnimationEnd then rotates it into slot 0.
			showPage(code);
		}
	}

	/**
	 * Rebinds every page and title after a settings change.
	 */
	public final void refresh() {
		if (this.adapter == null)
			return;
		// Recomputed because it decides whether slot 1 holds the previous or the next month.
		this.adapter.rtlLayout = MainApplication.isFeatureEnabled(this.adapter.lunar);
		if (this.views[0] != null)
			shiftViews(0);
		for (View v : this.views) {
			if (v instanceof MonthView) {
				((MonthView) v).needsRedraw = true;
				v.invalidate();
			}
		}
	}

	public void setAnimationListener(BaseAnimator.AnimatorListener listener) {
		this.animationListener = listener;
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		PagerSavedState ss = new PagerSavedState(superState);
		ss.position = 0;
		if (this.adapter == null || this.views[0] == null) {
			return ss;
		}
		// Only the absolute day of the current page is saved, carried in Rect.left; the other
		// fields are unused and position stays 0.
		ss.savedChild = new Rect(((MonthView) this.views[0]).calendar.hebrew.absoluteDay, 0, 0, 0);
		return ss;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof PagerSavedState) {
			PagerSavedState ss = (PagerSavedState) state;
			super.onRestoreInstanceState(ss.getSuperState());
			// Restoring only resets adapter.selectedDate, so the adapter must be set first; the
			// date shows when page 0 is next built without a previous page.
			if (this.adapter != null && ss.savedChild != null && (ss.savedChild instanceof Rect)) {
				Rect savePoint = (Rect) ss.savedChild;
				MonthPagerAdapter monthPagerAdapter = this.adapter;
				monthPagerAdapter.selectedDate = new CalendarMonth(monthPagerAdapter.activity, savePoint.left);
			}
			return;
		}
		super.onRestoreInstanceState(state);
	}

	public void setAdapter(MonthPagerAdapter adapter2, Object restoredObject) {
		this.adapter = adapter2;
		// A restored object that is not a CalendarMonth throws ClassCastException here; null
		// leaves no selected date.
		this.adapter.selectedDate = (CalendarMonth) restoredObject;
	}

	public void setAdapter(MonthPagerAdapter adapter2) {
		this.adapter = adapter2;
	}

	@Override
	public final void onAnimationStart(BaseAnimator animation) {
		if (this.animationListener != null) {
			this.animationListener.onAnimationStart(animation);
		}
	}

	@Override
	public final void onAnimationEnd(BaseAnimator animation) {
		// The slot that slid in becomes the current page and its neighbours are rebound before the
		// outside listener hears of the end.
		if (this.currentIndex >= 0 && this.views[this.currentIndex] != null) {
			shiftViews(this.currentIndex);
			// Queued with post so it runs after this callback and the rebinding have returned.
			post(new PostSettle(this));
		}
		this.currentIndex = -1;
		if (this.animationListener != null) {
			this.animationListener.onAnimationEnd(animation);
		}
	}

	@Override
	public final void onAnimationCancel(BaseAnimator animation) {
		if (this.animationListener != null) {
			this.animationListener.onAnimationCancel(animation);
		}
	}

	final void slideTo(boolean transY, float pos, boolean animate) {
		int[] indices;
		// Horizontal set: current page, left and right pages, and their side headers; indices3 is
		// the vertical counterpart with top and bottom.
		int[] indices2 = {0, 1, 2, 5, 6};
		int[] indices3 = {0, 3, 4, 7, 8};
		if (transY) {
			indices = indices3;
		} else {
			indices = indices2;
		}
		if (animate) {
			String prop = transY ? "translationY" : "translationX";
			float from = transY ? ViewFlags.getTranslationY(this.views[0]) : ViewFlags.getTranslationX(this.views[0]);
			// Duration scales with the share of the page still to travel, for example 1100 px over
			// a 1000 px width gives 440 ms.
			float distance = Math.abs(pos - from);
			float dis = transY ? (float) getHeight() : (float) getWidth();
			ArrayList<BaseAnimator> anims = new ArrayList<>();
			for (int i2 = 0; i2 < indices.length; i2++) {
				if (this.views[indices[i2]] != null) {
					anims.add(AnimatorFactory.createFloat(this.views[indices[i2]], prop, pos));
				}
			}
			// The previous group is cancelled before a new one takes its place, so two slides
			// never run at once.
			this.animator.cancel();
			this.animator = new AnimatorGroup();
			this.animator.addListener(this);
			this.animator.setInterpolator(new DecelerateInterpolator(1.0f));
			this.animator.play(anims);
			this.animator.setDuration((int) ((distance / dis) * 400.0f));
			this.animator.start();
			return;
		}
		// Without animation the translation is set directly; drags use this path, and it also
		// zeroes the cross axis before a slide.
		for (int i3 = 0; i3 < indices.length; i3++) {
			View v = this.views[indices[i3]];
			if (v != null) {
				if (transY) {
					ViewFlags.setTranslationY(v, pos);
				} else {
					ViewFlags.setTranslationX(v, pos);
				}
			}
		}
	}

	/**
	 * Returns false when there are no pages, a slide is running or the index is outside 1 to 4;
	 * returns true without moving when that neighbour is missing.
	 */
	public final boolean showPage(int index) {
		if (this.views[0] == null) {
			return false;
		}
		if (this.animator.running) {
			return false;
		}
		if (index <= 0 || index > 4) {
			return false;
		}
		if (this.views[index] == null) {
			return true;
		}
		this.currentIndex = index;
		boolean transY = false;
		float target = 0.0f;
		// The target cancels the page's layout offset, for example page 1 sits at -(1080 + 60) for
		// a 1080 px width with a 60 px header, so translating by +1140 brings it to 0.
		switch (index) {
			case 1:
				target = (float) getWidth();
				if (this.views[5] != null) {
					target += (float) this.views[5].getWidth();
					break;
				}
				break;
			case 2:
				target = (float) (-getWidth());
				if (this.views[6] != null) {
					target -= (float) this.views[6].getWidth();
					break;
				}
				break;
			case 3:
				transY = true;
				target = (float) getHeight();
				if (this.views[7] != null) {
					float clampedposY = (float) this.views[7].getHeight();
					target += clampedposY;
					break;
				}
				break;
			case 4:
				transY = true;
				target = (float) (-getHeight());
				if (this.views[8] != null) {
					target -= (float) this.views[8].getHeight();
					break;
				}
				break;
		}
		// The other axis is reset first so pages from an earlier perpendicular drag do not stay
		// shifted.
		slideTo(!transY, 0.0f, false);
		slideTo(transY, target, true);
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean skipDispatch = false;
		int act = MotionUtils.getMaskedAction(ev);
		// A new gesture clears both flags; a second finger during a drag is kept from the
		// children, and one before any drag hands the gesture to them.
		if (act == MotionEvent.ACTION_DOWN) {
			this.touchConsumed = false;
			this.touchBlocked = false;
		} else if (act == MotionEvent.ACTION_POINTER_DOWN) {
			if (this.dragging) {
				skipDispatch = true;
			} else {
				this.touchBlocked = true;
			}
		}
		// During a slide every event is swallowed, so neither the detector nor the children see
		// it.
		if (this.animator.running) {
			return true;
		}
		if (this.touchBlocked) {
			return super.dispatchTouchEvent(ev);
		}
		boolean handled = this.gestureDetector.onTouchEvent(ev);
		if (handled) {
			if (this.touchConsumed) {
				return true;
			}
			// The first handled event is turned into ACTION_CANCEL and passed down so children
			// drop any press in progress; later handled events in the gesture return true without
			// reaching them.
			ev.setAction(MotionEvent.ACTION_CANCEL);
			this.touchConsumed = true;
		} else if (act == MotionEvent.ACTION_UP) {
			// An ACTION_UP the detector did not treat as a fling ends a drag here; when a snap
			// starts, the children get the same one-time cancel.
			if (this.gestureHandler.finishDrag(ev)) {
				if (this.touchConsumed) {
					return true;
				}
				ev.setAction(MotionEvent.ACTION_CANCEL);
				this.touchConsumed = true;
			}
		} else if (act == MotionEvent.ACTION_CANCEL) {
			// A cancelled gesture animates any partial drag back to zero.
			this.gestureHandler.cancel();
		}
		if (skipDispatch) {
			return handled;
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// The bounds come in the parent's coordinates; the pages are placed in this view's own.
		right -= left;
		bottom -= top;
		left = top = 0;
		if (this.adapter != null) {
			// All nine children are rebuilt on a size change or when none exist; views[0] is
			// assigned at i = 0 before the neighbours pass it to createView as their source.
			if (changed || this.views[0] == null) {
				removeAllViewsInLayout();
				for (int i = 0; i < 9; i++) {
					View v = this.adapter.createView(this, this.views[0], i, null);
					measureAndAttach(v);
					this.views[i] = v;
				}
			}
			// Holds each header's size so the matching page can be placed beyond it.
			int[] vtemp = new int[9];
			// Runs from 8 down so headers 5 to 8 record their sizes before pages 1 to 4 read them.
			for (int i2 = 8; i2 >= 0; i2--) {
				int posY = 0;
				int posX = 0;
				View v2 = this.views[i2];
				if (v2 != null) {
					int width = v2.getMeasuredWidth();
					int height = v2.getMeasuredHeight();
					switch (i2) {
						case 1:
							// Page 1 ends where header 5 begins, for example width 1080 and header
							// width 60 give x = -1140.
							posX = left - right - vtemp[5];
							break;
						case 2:
							posX = right - left + vtemp[6];
							break;
						case 3:
							posY = top - bottom - vtemp[7];
							break;
						case 4:
							posY = bottom - top + vtemp[8];
							break;
						case 5:
							posX = left - width;
							vtemp[5] = width;
							break;
						case 6:
							posX = right - left;
							vtemp[6] = width;
							break;
						case 7:
							posY = top - height;
							vtemp[7] = height;
							break;
						case 8:
							posY = bottom - top;
							vtemp[8] = height;
							break;
					}
					// Every child keeps its measured size and sits at its offset from the origin;
					// only translation moves it on screen.
					v2.layout(left + posX, top + posY, left + posX + width, top + posY + height);
				}
			}
			invalidate();
		}
	}

	/**
	 * Rotates slots around the page that slid in, for example with feature 2 the old right page
	 * becomes slot 0, the old current page becomes slot 1, and the old left page moves to slot 2
	 * to be rebound.
	 */
	public final void shiftViews(int feature) {
		View temp = this.views[0];
		this.views[0] = this.views[feature];
		int paired = -1;
		switch (feature) {
			case 1:
				paired = 2;
				break;
			case 2:
				paired = 1;
				break;
			case 3:
				paired = 4;
				break;
			case 4:
				paired = 3;
				break;
		}
		if (paired >= 0) {
			this.views[feature] = this.views[paired];
			this.views[paired] = temp;
		} else {
			this.views[feature] = temp;
		}
		// Every slot except 0 and the paired one is rebound from the new current page, reusing its
		// view; all translations return to zero so layout positions apply again.
		for (int i = 0; i < 9; i++) {
			View old = this.views[i];
			View old2 = old;
			if (i != 0 && i != paired) {
				View old3 = this.adapter.createView(this, this.views[0], i, old);
				old2 = old3;
				// A different view comes back only when the slot was empty, and it is then
				// measured and attached without a layout pass.
				if (old3 != this.views[i]) {
					if (this.views[i] != null) {
						removeViewInLayout(this.views[i]);
					}
					measureAndAttach(old2);
				}
				this.views[i] = old2;
			}
			if (old2 != null) {
				ViewFlags.setTranslationX(old2, 0.0f);
				ViewFlags.setTranslationY(old2, 0.0f);
			}
		}
	}

	/**
	 * Builds or rebinds the nine children from selectedDate and from the current page's calendar.
	 */
	public static final class MonthPagerAdapter {
		private int startIndex;
		private int endIndex;
		private int startHeader;
		private int endHeader;
		public HostActivity activity;
		private boolean lunar;
		private MonthFragment fragment;
		public CalendarMonth selectedDate;
		private boolean rtlLayout;

		public MonthPagerAdapter() {
		}

		public MonthPagerAdapter(HostActivity activity, MonthFragment fragment, CalendarMonth initialCursor, boolean lunar) {
			this();
			this.startIndex = 1;
			this.endIndex = 9;
			this.startHeader = 1;
			this.endHeader = 9;
			this.activity = activity;
			this.lunar = lunar;
			this.fragment = fragment;
			this.selectedDate = initialCursor;
			this.rtlLayout = MainApplication.isFeatureEnabled(lunar);
		}

		/**
		 * Slot 0 reuses the previous page's calendar or selectedDate; the other slots derive their
		 * dates from oldView and return null when oldView is null.
		 */
		public final View createView(SlidingPagerLayout parent, View oldView, int index, View childToRecycle) {
			CalendarMonth source = null;
			ViewKind type = ViewKind.NONE;
			if (index == 0) {
				source = oldView != null ? ((MonthView) oldView).calendar : this.selectedDate;
				type = ViewKind.MAIN;
			} else if (oldView != null) {
				// A copy, so shifting it leaves the current page's date unchanged.
				source = new CalendarMonth(((MonthView) oldView).calendar);
				switch (index) {
					case 1:
						// With rtlLayout set, the left slot holds the next month instead of the
						// previous one.
						source.shiftMonth(this.rtlLayout ? 1 : -1, this.lunar);
						type = ViewKind.MAIN;
						break;
					case 2:
						source.shiftMonth(this.rtlLayout ? -1 : 1, this.lunar);
						type = ViewKind.MAIN;
						break;
					case 3:
						source.shiftWeek(-1, this.lunar);
						type = ViewKind.MAIN;
						break;
					case 4:
						source.shiftWeek(1, this.lunar);
						type = ViewKind.MAIN;
						break;
					// Header slots only take their type here; their text is computed from the
					// current page below.
					case 5:
					case 6:
					case 7:
					case 8:
						type = ViewKind.HEADER;
						break;
				}
			}
			View res = null;
			if (type == ViewKind.HEADER) {
				int layoutId = 0;
				CalendarMonth date = new CalendarMonth(((MonthView) oldView).calendar);
				String textLeft = "";
				String textRight = "";
				switch (index) {
					case 5:
						// The side header shows the two titles meeting at that edge: the
						// neighbour's month on the outer side and the current month on the inner
						// side.
						textRight = formatTitle(date, this.lunar);
						date.shiftMonth(this.rtlLayout ? 1 : -1, this.lunar);
						textLeft = formatTitle(date, this.lunar);
						layoutId = R.layout.monthview_pager_side;
						break;
					case 6:
						textLeft = formatTitle(date, this.lunar);
						date.shiftMonth(this.rtlLayout ? -1 : 1, this.lunar);
						textRight = formatTitle(date, this.lunar);
						layoutId = R.layout.monthview_pager_side;
						break;
					case 7:
						layoutId = R.layout.monthview_pager_top;
						break;
					case 8:
						// The bottom header is titled from the date one week later, the top one
						// from the current date.
						date.shiftWeek(1, this.lunar);
						layoutId = R.layout.monthview_pager_top;
						break;
				}
				// A recycled view is rebound with new text rather than inflated again.
				if (childToRecycle != null) {
					res = childToRecycle;
				} else {
					res = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
				}
				if (layoutId == R.layout.monthview_pager_side) {
					((TextView) res.findViewById(R.id.textViewLeftHeader)).setText(textLeft);
					((TextView) res.findViewById(R.id.textViewRightHeader)).setText(textRight);
				} else {
					boolean lunarView = this.lunar;
					StringBuilder builder = new StringBuilder();
					String title;
					// In right-to-left lunar mode hasFontFlagHigh swaps the order: year numeral
					// then month name when set, month name then numeral otherwise.
					if (lunarView) {
						if (MainApplication.isRtl()) {
							boolean inHebrew = MainApplication.hasFontFlagHigh();
							builder.append(inHebrew ? HebrewNumerals.toHebrewNumeral(date.hebrew.getYear() + 1, inHebrew, false) : date.hebrew.getMonthName(inHebrew));
							builder.append(" ");
							builder.append(inHebrew ? date.hebrew.getMonthName(inHebrew) : HebrewNumerals.toHebrewNumeral(date.hebrew.getYear() + 1, inHebrew, false));
						} else {
							builder.append(date.hebrew.getMonthName());
							builder.append(" ");
							builder.append(date.hebrew.getYearText());
						}
						title = builder.toString();
					} else {
						title = DateFormatter.format(this.activity, date, true, false, false);
					}
					((TextView) res.findViewById(R.id.textViewHeader)).setText(title);
				}
				res.requestLayout();
			} else if (type == ViewKind.MAIN) {
				MonthView day = null;
				if (childToRecycle != null) {
					day = (MonthView) childToRecycle;
				} else {
					// A new page fills this layout, so measureAndAttach measures it at exactly
					// this view's size.
					day = new MonthView(this.fragment, this.lunar);
					day.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				}
				day.setDay(source);
				res = day;
			}
			return res;
		}

		/**
		 * Side-header title: in lunar right-to-left mode the month name or the year numeral,
		 * chosen by hasFontFlagHigh; otherwise the year text or the formatted date.
		 */
		private String formatTitle(CalendarMonth source, boolean isLunar) {
			if (isLunar) {
				if (MainApplication.isRtl()) {
					boolean inHebrew = MainApplication.hasFontFlagHigh();
					return inHebrew ? source.hebrew.getMonthName(inHebrew) : HebrewNumerals.toHebrewNumeral(source.hebrew.getYear() + 1, inHebrew, false);
				}
				return source.hebrew.getYearText();
			}
			return DateFormatter.format(this.activity, source, false, false, false);
		}
	}

	/**
	 * Turns detector callbacks into drags and slides; direction locks the axis from the first
	 * scroll or fling until the next down.
	 */
	final class GestureHandler extends GestureDetector.SimpleOnGestureListener {
		private float downX = 0.0f;
		private float downY = 0.0f;
		Direction direction = Direction.DIRECTION_NONE;
		private boolean scrollStarted = false;

		GestureHandler() {
		}

		@Override
		public final boolean onDown(MotionEvent event) {
			this.direction = Direction.DIRECTION_NONE;
			this.downX = event.getX();
			this.downY = event.getY();
			SlidingPagerLayout.this.dragging = false;
			SlidingPagerLayout.this.touchBlocked = false;
			// SimpleOnGestureListener returns false here, so ACTION_DOWN still reaches the
			// children uncancelled.
			return super.onDown(event);
		}

		@Override
		public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			boolean transY;
			Direction newDirection;
			int target = 0;
			if (SlidingPagerLayout.this.views[0] == null) {
				return false;
			}
			if (SlidingPagerLayout.this.animator.running) {
				return false;
			}
			int deltaX = Math.abs(((int) e2.getX()) - ((int) e1.getX()));
			int deltaY = Math.abs(((int) e2.getY()) - ((int) e1.getY()));
			// Velocity gives a first axis, then travel overrides it: at least the threshold
			// vertically and no less than horizontally means vertical; short or mostly vertical
			// horizontal travel is handled as a plain drag end.
			if (Math.abs(velocityX) > Math.abs(velocityY)) {
				newDirection = Direction.DIRECTION_HORIZONTAL;
			} else {
				newDirection = Direction.DIRECTION_VERTICAL;
			}
			if (deltaY >= SlidingPagerLayout.this.flingThreshold && deltaY >= deltaX) {
				newDirection = Direction.DIRECTION_VERTICAL;
			} else if (deltaX < SlidingPagerLayout.this.flingThreshold || deltaX < deltaY) {
				return finishDrag(e2);
			} else {
				newDirection = Direction.DIRECTION_HORIZONTAL;
			}
			if (this.direction == Direction.DIRECTION_NONE) {
				this.direction = newDirection;
			}
			// A fling across the axis already locked by a drag is treated as the drag's end
			// instead.
			if (newDirection != this.direction) {
				return finishDrag(e2);
			}
			int deltaX2 = ((int) e2.getX()) - ((int) e1.getX());
			int deltaY2 = ((int) e2.getY()) - ((int) e1.getY());
			float target2 = 0.0f;
			int width = SlidingPagerLayout.this.getWidth();
			int height = SlidingPagerLayout.this.getHeight();
			if (this.direction == Direction.DIRECTION_HORIZONTAL) {
				transY = false;
				if (deltaX2 < 0) {
					target = 2;
					float target3 = (float) (-width);
					if (SlidingPagerLayout.this.views[6] != null) {
						target3 -= (float) SlidingPagerLayout.this.views[6].getWidth();
					}
					target2 = target3;
				} else {
					target = 1;
					float target4 = (float) width;
					if (SlidingPagerLayout.this.views[5] != null) {
						target4 += (float) SlidingPagerLayout.this.views[5].getWidth();
					}
					target2 = target4;
				}
			} else {
				transY = true;
				if (deltaY2 < 0) {
					target = 4;
					float target5 = (float) (-height);
					if (SlidingPagerLayout.this.views[8] != null) {
						target5 -= (float) SlidingPagerLayout.this.views[8].getHeight();
					}
					target2 = target5;
				} else {
					target = 3;
					float target6 = (float) height;
					if (SlidingPagerLayout.this.views[7] != null) {
						target6 += (float) SlidingPagerLayout.this.views[7].getHeight();
					}
					target2 = target6;
				}
			}
			// A fling against an existing drag offset snaps back, for example translation +200
			// with target -1140 gives a negative product, so target becomes 0 and the page
			// returns.
			if ((transY ? ViewFlags.getTranslationY(SlidingPagerLayout.this.views[0]) : ViewFlags.getTranslationX(SlidingPagerLayout.this.views[0])) * target2 < -1.0E-5) {
				target2 = 0.0f;
				target = 0;
			}
			if (SlidingPagerLayout.this.views[target] == null) {
				return true;
			}
			SlidingPagerLayout.this.currentIndex = target;
			SlidingPagerLayout.this.slideTo(!transY, 0.0f, false);
			SlidingPagerLayout.this.slideTo(transY, target2, true);
			// The drag is over, so a later ACTION_UP does not run finishDrag as well.
			SlidingPagerLayout.this.dragging = false;
			return true;
		}

		@Override
		public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			float posRel;
			if (SlidingPagerLayout.this.views[0] == null) {
				return false;
			}
			// Offsets are measured from the down event, not from the previous move, so the pages
			// follow the finger one to one.
			float deltaX = e2.getX() - e1.getX();
			float deltaY = e2.getY() - e1.getY();
			if (this.direction == Direction.DIRECTION_NONE) {
				this.direction = Math.abs(deltaX) > Math.abs(deltaY) ? Direction.DIRECTION_HORIZONTAL : Direction.DIRECTION_VERTICAL;
			}
			int target = 0;
			if (this.direction == Direction.DIRECTION_HORIZONTAL) {
				if (deltaX < 0.0f) {
					target = 2;
				} else {
					target = 1;
				}
				posRel = deltaX;
			} else {
				if (deltaY < 0.0f) {
					target = 4;
				} else {
					target = 3;
				}
				posRel = deltaY;
			}
			// Returning true under the slop still counts as handled, so the children are cancelled
			// even though nothing has moved.
			if (!SlidingPagerLayout.this.dragging && Math.abs(posRel) < ((float) SlidingPagerLayout.this.touchSlop)) {
				return true;
			}
			// A missing neighbour on the side being dragged toward leaves the pages still.
			if (SlidingPagerLayout.this.views[target] == null) {
				return true;
			}
			SlidingPagerLayout.this.dragging = true;
			SlidingPagerLayout.this.slideTo(this.direction == Direction.DIRECTION_HORIZONTAL, 0.0f, false);
			SlidingPagerLayout.this.slideTo(this.direction == Direction.DIRECTION_VERTICAL, posRel, false);
			return true;
		}

		/**
		 * Returns true when a drag ended and a snap toward a neighbour or back to 0 began; false
		 * when no drag was in progress or the touch was handed to the children.
		 */
		public final boolean finishDrag(MotionEvent ev) {
			float target = 0.0f;
			if (!SlidingPagerLayout.this.dragging) {
				return false;
			}
			if (SlidingPagerLayout.this.touchBlocked) {
				return false;
			}
			if (SlidingPagerLayout.this.views[0] == null) {
				return false;
			}
			SlidingPagerLayout.this.dragging = false;
			int target2 = 0;
			int width = SlidingPagerLayout.this.getWidth();
			int height = SlidingPagerLayout.this.getHeight();
			if (this.direction == Direction.DIRECTION_NONE) {
				return false;
			}
			if (this.direction == Direction.DIRECTION_HORIZONTAL) {
				// Past half the page the neighbour is taken, for example 600 px of travel on a
				// 1080 px width passes 540; shorter travel leaves target2 at 0 and snaps back.
				if (Math.abs(ev.getX() - this.downX) > width / 2) {
					if (ev.getX() - this.downX < 0.0f) {
						target2 = 2;
						target = (float) (-width);
						if (SlidingPagerLayout.this.views[6] != null) {
							target -= (float) SlidingPagerLayout.this.views[6].getWidth();
						}
					} else {
						target2 = 1;
						target = (float) width;
						if (SlidingPagerLayout.this.views[5] != null) {
							target += (float) SlidingPagerLayout.this.views[5].getWidth();
						}
					}
				}
			} else if (this.direction == Direction.DIRECTION_VERTICAL) {
				ev.getY();
				if (Math.abs(ev.getY() - this.downY) > height / 2) {
					if (ev.getY() - this.downY < 0.0f) {
						target2 = 4;
						target = (float) (-height);
						if (SlidingPagerLayout.this.views[8] != null) {
							target -= (float) SlidingPagerLayout.this.views[8].getHeight();
						}
					} else {
						target2 = 3;
						target = (float) height;
						if (SlidingPagerLayout.this.views[7] != null) {
							target += (float) SlidingPagerLayout.this.views[7].getHeight();
						}
					}
				}
			}
			if (SlidingPagerLayout.this.views[target2] == null) {
				return true;
			}
			SlidingPagerLayout.this.currentIndex = target2;
			SlidingPagerLayout.this.slideTo(this.direction == Direction.DIRECTION_HORIZONTAL, 0.0f, false);
			SlidingPagerLayout.this.slideTo(this.direction == Direction.DIRECTION_VERTICAL, target, true);
			return true;
		}

		/**
		 * Animates an interrupted drag back to rest on its own axis.
		 */
		public final void cancel() {
			if (SlidingPagerLayout.this.dragging) {
				SlidingPagerLayout.this.dragging = false;
				if (this.direction != Direction.DIRECTION_NONE) {
					SlidingPagerLayout.this.slideTo(this.direction == Direction.DIRECTION_HORIZONTAL, 0.0f, false);
					SlidingPagerLayout.this.slideTo(this.direction == Direction.DIRECTION_VERTICAL, 0.0f, true);
				}
			}
		}
	}

	/**
	 * Measures against this view's current size, so it is used only once that size is set; -1 in
	 * addViewInLayout appends the child, and no new layout pass is requested.
	 */
	private void measureAndAttach(View v) {
		if (v != null) {
			ViewGroup.LayoutParams params = v.getLayoutParams();
			int wspec = 0;
			int hspec = 0;
			// MATCH_PARENT gives this view's exact size, WRAP_CONTENT caps at it, and a fixed size
			// is used as given.
			if (params.width == ViewGroup.LayoutParams.MATCH_PARENT) {
				wspec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
			} else if (params.width == ViewGroup.LayoutParams.WRAP_CONTENT) {
				wspec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST);
			} else if (params.width >= 0) {
				wspec = MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY);
			}
			if (params.height == ViewGroup.LayoutParams.MATCH_PARENT) {
				hspec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
			} else if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
				hspec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST);
			} else if (params.height >= 0) {
				hspec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
			}
			v.measure(wspec, hspec);
			addViewInLayout(v, -1, params);
		}
	}

	/**
	 * Saved state whose parcel holds the base state, then position, then savedChild; the Parcel
	 * constructor reads them in that same order.
	 */
	public static final class PagerSavedState extends View.BaseSavedState {
		public static final Parcelable.Creator<PagerSavedState> CREATOR = new SavedStateCreator();
		Parcelable savedChild;
		private ClassLoader loader;
		int position = 0;

		PagerSavedState(Parcel in) {
			super(in);
			ClassLoader loader2 = getClass().getClassLoader();
			this.position = in.readInt();
			// The nested parcelable is read with this class's own class loader.
			this.savedChild = in.readParcelable(loader2);
			this.loader = loader2;
		}

		public PagerSavedState(Parcelable superState) {
			super(superState);
		}

		@Override
		public final void writeToParcel(Parcel out, int flags) {
			super.writeToParcel(out, flags);
			out.writeInt(this.position);
			out.writeParcelable(this.savedChild, flags);
		}

		@Override
		public final String toString() {
			return "FragmentPager.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " position=" + this.position + " adapterState=" + this.savedChild.toString() + "}";
		}
	}
}
