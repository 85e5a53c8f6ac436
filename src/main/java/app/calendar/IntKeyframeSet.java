/*
 * Interpolates int values across a list of IntKeyframes; getIntValue returns plain ints and
 * getValue returns them boxed. With two keyframes it uses a cached start, end and range. Otherwise
 * the fraction picks the pair of keyframes around it, or the first or last pair when it lies
 * outside 0..1, and is rescaled into that pair. A TypeEvaluator, when set, replaces the linear
 * formula.
 */
package app.calendar;

import android.view.animation.Interpolator;

import app.calendar.Keyframe.IntKeyframe;

final class IntKeyframeSet extends KeyframeSet {
    private int endValue;
    /**
     * Cleared on the first two-keyframe call; from then on startValue, endValue and valueRange are
     * cached, and later changes to those keyframes' values are not seen.
     */
    private boolean needsInit = true;
    private int startValue;
    private int valueRange;

    @Override
    public final KeyframeSet copy() {
        int size = this.keyframes.size();
        IntKeyframe[] intKeyframeArr = new IntKeyframe[size];
        for (int i = 0; i < size; i++) {
            intKeyframeArr[i] = (IntKeyframe) this.keyframes.get(i).copy();
        }
        return new IntKeyframeSet(intKeyframeArr);
    }

    public IntKeyframeSet(IntKeyframe... intKeyframes) {
        super(intKeyframes);
    }

    @Override
    public final Object getValue(float fraction) {
        return Integer.valueOf(getIntValue(fraction));
    }

    public final int getIntValue(float fraction) {
        if (this.numKeyframes == 2) {
            if (this.needsInit) {
                this.needsInit = false;
                this.startValue = ((IntKeyframe) this.keyframes.get(0)).value;
                this.endValue = ((IntKeyframe) this.keyframes.get(1)).value;
                this.valueRange = this.endValue - this.startValue;
            }
            if (this.interpolator != null) {
                fraction = this.interpolator.getInterpolation(fraction);
            }
            if (this.evaluator == null) {
                // Linear path, truncating toward zero: start 10, end 30 and fraction 0.25 give 10
                // + (int)(20 * 0.25) = 15.
                return this.startValue + ((int) (this.valueRange * fraction));
            }
            return ((Number) this.evaluator.evaluate(fraction, Integer.valueOf(this.startValue), Integer.valueOf(this.endValue))).intValue();
        } else if (fraction <= 0.0f) {
            IntKeyframe intKeyframe = (IntKeyframe) this.keyframes.get(0);
            IntKeyframe intKeyframe2 = (IntKeyframe) this.keyframes.get(1);
            int i = intKeyframe.value;
            int i2 = intKeyframe2.value;
            float f = intKeyframe.fraction;
            float f2 = intKeyframe2.fraction;
            Interpolator interpolator = intKeyframe2.interpolator;
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            fraction = (fraction - f) / (f2 - f);
            if (this.evaluator == null) {
                return ((int) (fraction * (i2 - i))) + i;
            }
            return ((Number) this.evaluator.evaluate(fraction, Integer.valueOf(i), Integer.valueOf(i2))).intValue();
        } else if (fraction >= 1.0f) {
            IntKeyframe intKeyframe = (IntKeyframe) this.keyframes.get(this.numKeyframes - 2);
            IntKeyframe intKeyframe2 = (IntKeyframe) this.keyframes.get(this.numKeyframes - 1);
            int i = intKeyframe.value;
            int i2 = intKeyframe2.value;
            float f = intKeyframe.fraction;
            float f2 = intKeyframe2.fraction;
            Interpolator interpolator = intKeyframe2.interpolator;
            if (interpolator != null) {
                fraction = interpolator.getInterpolation(fraction);
            }
            fraction = (fraction - f) / (f2 - f);
            if (this.evaluator == null) {
                return ((int) (fraction * (i2 - i))) + i;
            }
            return ((Number) this.evaluator.evaluate(fraction, Integer.valueOf(i), Integer.valueOf(i2))).intValue();
        } else {
            IntKeyframe intKeyframe3 = (IntKeyframe) this.keyframes.get(0);
            // Finds the first keyframe whose fraction exceeds the input. With keyframes at 0, 0.5
            // and 1 holding 0, 100 and 200, a fraction of 0.75 rescales to 0.5 between the last
            // two keyframes and yields 150.
            for (int i3 = 1; i3 < this.numKeyframes; i3++) {
                IntKeyframe intKeyframe4 = (IntKeyframe) this.keyframes.get(i3);
                if (fraction < intKeyframe4.fraction) {
                    Interpolator interpolator2 = intKeyframe4.interpolator;
                    if (interpolator2 != null) {
                        // The later keyframe's interpolator bends the raw fraction before it is
                        // rescaled into the pair.
                        fraction = interpolator2.getInterpolation(fraction);
                    }
                    fraction = (fraction - intKeyframe3.fraction) / (intKeyframe4.fraction - intKeyframe3.fraction);
                    int i2 = intKeyframe3.value;
                    int i4 = intKeyframe4.value;
                    if (this.evaluator == null) {
                        return ((int) (fraction * (i4 - i2))) + i2;
                    }
                    return ((Number) this.evaluator.evaluate(fraction, Integer.valueOf(i2), Integer.valueOf(i4))).intValue();
                }
                intKeyframe3 = intKeyframe4;
            }
            // Reached only when no keyframe fraction exceeds the input; returns the last
            // keyframe's value.
            return ((Number) this.keyframes.get(this.numKeyframes - 1).getValue()).intValue();
        }
    }
}
