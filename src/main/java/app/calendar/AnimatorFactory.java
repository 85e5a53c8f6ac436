package app.calendar;

import android.view.View;

import app.calendar.Keyframe.FloatKeyframe;

final class AnimatorFactory {
    /**
     * A timed animator of the view property ("translationX" or "translationY") through the
     * values, spread evenly over the time. With one value the animation runs from the view's
     * value at start to it.
     */
    static Animator2 createFloat(View target, String property, float... values) {
        Keyframe[] frames;
        if (values.length == 1) {
            frames = new Keyframe[]{new FloatKeyframe(), new FloatKeyframe(1.0f, values[0])};
        } else {
            frames = new Keyframe[values.length];
            for (int i = 0; i < values.length; i++) {
                frames[i] = new FloatKeyframe(((float) i) / ((float) (values.length - 1)), values[i]);
            }
        }
        KeyframeSet keyframes = new KeyframeSet(frames);
        keyframes.evaluator = new FloatEvaluator();
        return new PropertyAnimator(target, property, keyframes);
    }
}
