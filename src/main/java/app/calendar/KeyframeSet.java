/*
 * Maps an animation fraction to a value by interpolating between neighbouring keyframes with a
 * TypeEvaluator, for any keyframe type. The constructor copies the keyframe array into a list and
 * keeps the first keyframe, the last keyframe and the last one's interpolator aside. getValue then
 * handles the same cases as the int subclass: two keyframes, below zero, above one and in range.
 */
package app.calendar;

import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.Arrays;

class KeyframeSet {
    /**
     * Must be set before getValue is called, because getValue calls it without a null check.
     */
    TypeEvaluator evaluator;
    private Keyframe firstKeyframe;
    Interpolator interpolator;
    private Keyframe lastKeyframe;
    ArrayList<Keyframe> keyframes;
    int numKeyframes;

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * At least one keyframe is needed, or get(0) throws; the below-zero and above-one cases also
     * read a second keyframe.
     */
    public KeyframeSet(Keyframe... keyframes) {
        this.numKeyframes = keyframes.length;
        this.keyframes = new ArrayList<>();
        this.keyframes.addAll(Arrays.asList(keyframes));
        this.firstKeyframe = this.keyframes.get(0);
        this.lastKeyframe = this.keyframes.get(this.numKeyframes - 1);
        // This set-wide interpolator is used only in the two-keyframe case.
        this.interpolator = this.lastKeyframe.interpolator;
    }

    public KeyframeSet copy() {
        int size = this.keyframes.size();
        Keyframe[] keyframeArr = new Keyframe[size];
        for (int i = 0; i < size; i++) {
            keyframeArr[i] = this.keyframes.get(i).copy();
        }
        return new KeyframeSet(keyframeArr);
    }

    public Object getValue(float fraction) {
        float prevFraction;
        Interpolator interpolator;
        Keyframe prevKeyframe;
        if (this.numKeyframes == 2) {
            prevFraction = this.interpolator != null ? this.interpolator.getInterpolation(fraction) : fraction;
            // With two keyframes, their own fractions are not used; the eased fraction goes
            // straight to the evaluator.
            return this.evaluator.evaluate(prevFraction, this.firstKeyframe.getValue(), this.lastKeyframe.getValue());
        } else if (fraction <= 0.0f) {
            prevKeyframe = this.keyframes.get(1);
            interpolator = prevKeyframe.interpolator;
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            prevFraction = this.firstKeyframe.fraction;
            // Extrapolates from the first pair: with keyframes at 0 and 0.25, a fraction of -0.1
            // becomes (-0.1 - 0) / 0.25 = -0.4.
            return this.evaluator.evaluate((fraction - prevFraction) / (prevKeyframe.fraction - prevFraction), this.firstKeyframe.getValue(), prevKeyframe.getValue());
        } else if (fraction >= 1.0f) {
            prevKeyframe = this.keyframes.get(this.numKeyframes - 2);
            interpolator = this.lastKeyframe.interpolator;
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            prevFraction = prevKeyframe.fraction;
            return this.evaluator.evaluate((fraction - prevFraction) / (this.lastKeyframe.fraction - prevFraction), prevKeyframe.getValue(), this.lastKeyframe.getValue());
        } else {
            prevKeyframe = this.firstKeyframe;
            for (int i = 1; i < this.numKeyframes; i++) {
                Keyframe nextKeyframe = this.keyframes.get(i);
                if (fraction < nextKeyframe.fraction) {
                    interpolator = nextKeyframe.interpolator;
                    if (interpolator != null) {
                        fraction = interpolator.getInterpolation(fraction);
                    }
                    prevFraction = prevKeyframe.fraction;
                    return this.evaluator.evaluate((fraction - prevFraction) / (nextKeyframe.fraction - prevFraction), prevKeyframe.getValue(), nextKeyframe.getValue());
                }
                prevKeyframe = nextKeyframe;
            }
            // Reached only when the fraction is below 1 but not below any keyframe fraction after
            // the first.
            return this.lastKeyframe.getValue();
        }
    }

    @Override
    public String toString() {
        // Output starts with a space, and each value is followed by two spaces, e.g. " 0  100  ".
        String returnVal = " ";
        for (int i = 0; i < this.numKeyframes; i++) {
            returnVal += this.keyframes.get(i).getValue() + "  ";
        }
        return returnVal;
    }
}
