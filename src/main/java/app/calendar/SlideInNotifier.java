/*
 * Hides views that sit on an edge of a RelativeLayout by sliding them off that edge, and can slide
 * them back. show records each view with the edge taken from its layout rules, pins the content
 * frame to the same edge, optionally wraps the view, and restarts a 2500 ms timer that posts
 * hideTask on handler. toggle animates all recorded views together between their off-screen
 * position and zero translation, then flips visible, which starts as true.
 */
package app.calendar;

import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lionscribe.heb.R;
import com.lionscribe.hebdate.MainActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class SlideInNotifier {
    private boolean rightToLeft;
    /**
     * Views registered by show; toggle animates all of them together.
     */
    private ArrayList<PendingView> pending = new ArrayList<>();
    View contentFrame;
    AnimatorGroup animation = new AnimatorGroup();
    public boolean visible = true;
    private int defaultMarginDp = 16;
    /**
     * Pixel value of defaultMarginDp, recomputed on each show from the display density.
     */
    private int marginPx = this.defaultMarginDp;
    Handler handler = new Handler();
    HideRunnable hideTask = new HideRunnable(this);

    static final class PendingView {
        View view;
        int gravity;
        boolean withMargin;
    }

    /**
     * Queues view viewId to auto-hide by sliding toward the edge it is aligned to. With withMargin, a
     * margin is added and the view is wrapped in a SlideInLayout; without it, it is wrapped in a
     * SlideOutLayout only below API 11.
     */
    public final void show(MainActivity mainActivity, RelativeLayout relativeLayout, int viewId, boolean withMargin) {
        PendingView pendingView = new PendingView();
        // Converts dp to px with rounding: at density 2.0, 16 * 2.0 + 0.5 = 32.5, which truncates
        // to 32.
        this.marginPx = (int) ((this.defaultMarginDp * mainActivity.getResources().getDisplayMetrics().density) + 0.5);
        this.rightToLeft = false;
        // Layout direction and the START/END rules exist only from API 17, so both are ignored
        // below it.
        boolean hasLayoutDirection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
        if (hasLayoutDirection && mainActivity.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            this.rightToLeft = true;
        }
        View view = relativeLayout.findViewById(viewId);
        this.contentFrame = relativeLayout.findViewById(R.id.content_frame);
        // Derive the gravity from the view's RelativeLayout alignment rules
        int gravity = Gravity.TOP;
        int[] rules = ((RelativeLayout.LayoutParams) view.getLayoutParams()).getRules();
        // TOP is kept when ALIGN_PARENT_TOP is set or when no edge rule matches. Otherwise the
        // rules are checked in the order BOTTOM, START, END, LEFT, RIGHT, with START and END
        // mapped to LEFT or RIGHT by layout direction.
        if (rules[RelativeLayout.ALIGN_PARENT_TOP] == 0) {
            if (rules[RelativeLayout.ALIGN_PARENT_BOTTOM] != 0) {
                gravity = Gravity.BOTTOM;
            } else if (hasLayoutDirection && rules[RelativeLayout.ALIGN_PARENT_START] != 0) {
                gravity = this.rightToLeft ? Gravity.RIGHT : Gravity.LEFT;
            } else if (!hasLayoutDirection || rules[RelativeLayout.ALIGN_PARENT_END] == 0) {
                if (rules[RelativeLayout.ALIGN_PARENT_LEFT] != 0) {
                    gravity = Gravity.LEFT;
                } else if (rules[RelativeLayout.ALIGN_PARENT_RIGHT] != 0) {
                    gravity = Gravity.RIGHT;
                }
            } else if (!this.rightToLeft) {
                gravity = Gravity.RIGHT;
            } else {
                gravity = Gravity.LEFT;
            }
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.contentFrame.getLayoutParams();
        // A rule value of 0 clears that rule, so the frame stops aligning to a sibling on the
        // chosen edge and is pinned to the parent's edge instead.
        if (gravity == Gravity.TOP) {
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        } else if (gravity == Gravity.BOTTOM) {
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 0);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        } else if (gravity == Gravity.LEFT) {
            layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 0);
            if (hasLayoutDirection) {
                // In RTL, END is the left edge, so the matching relative rule is cleared too.
                layoutParams.addRule(this.rightToLeft ? RelativeLayout.ALIGN_END : RelativeLayout.ALIGN_START, 0);
            }
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        } else if (gravity == Gravity.RIGHT) {
            layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 0);
            if (hasLayoutDirection) {
                layoutParams.addRule(this.rightToLeft ? RelativeLayout.ALIGN_START : RelativeLayout.ALIGN_END, 0);
            }
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        }
        if (withMargin) {
            // Adds marginPx only on the chosen edge; toggle subtracts the same amount so the slide
            // distance matches.
            layoutParams.setMargins(layoutParams.leftMargin + (gravity == Gravity.LEFT ? this.marginPx : 0), layoutParams.topMargin + (gravity == Gravity.TOP ? this.marginPx : 0), layoutParams.rightMargin + (gravity == Gravity.RIGHT ? this.marginPx : 0), layoutParams.bottomMargin + (gravity == Gravity.BOTTOM ? this.marginPx : 0));
        }
        this.contentFrame.setLayoutParams(layoutParams);
        this.contentFrame.requestLayout();
        // The view is replaced by a wrapper in the same slot with the same layout params. From
        // here on, the wrapper is what gets recorded and animated.
        if (withMargin || Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            LinearLayout slideInLayout = withMargin ? new SlideInLayout(this, relativeLayout.getContext()) : new SlideOutLayout(this, relativeLayout.getContext());
            ViewGroup.LayoutParams viewParams = view.getLayoutParams();
            relativeLayout.removeView(view);
            slideInLayout.addView(view);
            relativeLayout.addView(slideInLayout, viewParams);
            slideInLayout.bringToFront();
            view = slideInLayout;
        }
        view.bringToFront();
        pendingView.view = view;
        pendingView.gravity = gravity;
        pendingView.withMargin = withMargin;
        this.pending.add(pendingView);
        // Removing the pending task first means repeated calls restart the 2500 ms countdown
        // instead of queueing several hides.
        this.handler.removeCallbacks(this.hideTask);
        this.handler.postDelayed(this.hideTask, 2500);
    }

    public final void toggle() {
        int width;
        ArrayList<BaseAnimator> animators = new ArrayList<>(this.pending.size());
        Iterator<PendingView> it = this.pending.iterator();
        while (it.hasNext()) {
            PendingView pendingView = it.next();
            View view = pendingView.view;
            // TOP and BOTTOM slide along Y; LEFT and RIGHT slide along X.
            boolean vertical = pendingView.gravity == Gravity.TOP || pendingView.gravity == Gravity.BOTTOM;
            String property = vertical ? "translationY" : "translationX";
            // Slide the view out past its own edge when hiding, back to zero when showing
            width = 0;
            // When hiding, the distance is the view's size less the margin, negated for TOP and
            // LEFT. Example: a TOP view 120 px high with marginPx 32 moves to -88. When showing,
            // the target is 0.
            if (this.visible) {
                if (vertical) {
                    width = view.getHeight();
                } else {
                    width = view.getWidth();
                }
                if (pendingView.withMargin) {
                    width -= this.marginPx;
                }
                if (pendingView.gravity == Gravity.TOP || pendingView.gravity == Gravity.LEFT) {
                    width = -width;
                }
            }
            boolean wasVisible = this.visible;
            BaseAnimator openAnim = AnimatorFactory.createFloat(view, property, new float[]{width});
            // Below API 11, a listener built from the previous visibility and the view is attached
            // to each animator.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ZmanimCalculator legacyAnimListener = new ZmanimCalculator(this, wasVisible, view);
                if (openAnim.listeners == null) {
                    openAnim.listeners = new ArrayList<>();
                }
                openAnim.listeners.add(legacyAnimListener);
            }
            animators.add(openAnim);
        }
        this.animation = new AnimatorGroup();
        this.animation.play(animators);
        // width is reused here as the duration: 600 ms when hiding and 300 ms when showing.
        if (this.visible) {
            width = 600;
        } else {
            width = 300;
        }
        this.animation.setDuration(width);
        this.visible = !this.visible;
        this.animation.start();
        // Once the views are shown again, the hide timer restarts, so they hide after another 2500
        // ms.
        if (this.visible) {
            this.handler.removeCallbacks(this.hideTask);
            this.handler.postDelayed(this.hideTask, 2500);
        }
    }
}
