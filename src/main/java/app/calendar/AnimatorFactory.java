/*
 * Builds property animators over a two-keyframe float set.
 */
package app.calendar;

import android.view.View;

import app.calendar.Keyframe.FloatKeyframe;

final class AnimatorFactory {
    /**
     * A timed animator of the view property ("translationX" or "translationY") from the view's
     * value at start to the one value given.
     */
    static BaseAnimator createFloat(View target, String property, float... values) {
        // Only values[0] is used, as the end value at fraction 1.0; a call with no values throws
        // ArrayIndexOutOfBoundsException.
        KeyframeSet keyframes = new KeyframeSet(new FloatKeyframe(), new FloatKeyframe(1.0f, values[0]));
        keyframes.evaluator = new FloatEvaluator();
        return new PropertyAnimator(target, property, keyframes);
    }
}
