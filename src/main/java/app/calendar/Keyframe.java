/*
 * Defines a keyframe: a fraction along an animation, an optional interpolator for the segment that
 * ends at it, and a value that the three subclasses hold as a float, an int or any object.
 * hasValue records whether a value has been set, and valueType records its type. copy builds a new
 * keyframe with the same fraction, value and interpolator, and clone delegates to copy.
 */
package app.calendar;

import android.view.animation.Interpolator;

public abstract class Keyframe implements Cloneable {
    float fraction;
    boolean hasValue;
    Interpolator interpolator = null;
    Class valueType;

    static final class FloatKeyframe extends Keyframe {
        float value;

        @Override
        public final Keyframe copy() {
            // The interpolator reference is shared with the copy, not duplicated.
            Keyframe floatKeyframe = new FloatKeyframe(this.fraction, this.value);
            floatKeyframe.interpolator = this.interpolator;
            return floatKeyframe;
        }

        FloatKeyframe(float fraction, float value) {
            this.fraction = fraction;
            this.value = value;
            this.valueType = Float.TYPE;
            this.hasValue = true;
        }

        /**
         * Leaves hasValue false and value 0 until setValue supplies a Float.
         */
        FloatKeyframe() {
            this.fraction = 0.0f;
            this.valueType = Float.TYPE;
        }

        @Override
        public final Object getValue() {
            return Float.valueOf(this.value);
        }

        @Override
        public final void setValue(Object value) {
            // Only an exact Float is accepted; an Integer or null is ignored and hasValue is
            // unchanged.
            if (value != null && value.getClass() == Float.class) {
                this.value = ((Float) value).floatValue();
                this.hasValue = true;
            }
        }
    }

    static final class IntKeyframe extends Keyframe {
        int value;

        @Override
        public final Keyframe copy() {
            Keyframe intKeyframe = new IntKeyframe(this.fraction, this.value);
            intKeyframe.interpolator = this.interpolator;
            return intKeyframe;
        }

        IntKeyframe(float fraction, int value) {
            this.fraction = fraction;
            this.value = value;
            this.valueType = Integer.TYPE;
            this.hasValue = true;
        }

        IntKeyframe() {
            this.fraction = 0.0f;
            this.valueType = Integer.TYPE;
        }

        @Override
        public final Object getValue() {
            return Integer.valueOf(this.value);
        }

        @Override
        public final void setValue(Object value) {
            // Only an exact Integer is accepted; a Long, a Short or null leaves the keyframe
            // unchanged.
            if (value != null && value.getClass() == Integer.class) {
                this.value = ((Integer) value).intValue();
                this.hasValue = true;
            }
        }
    }

    static final class ObjectKeyframe extends Keyframe {
        private Object value;

        @Override
        public final Keyframe copy() {
            // The copy holds the same value reference, so a mutable value object is shared between
            // the two keyframes.
            Keyframe objectKeyframe = new ObjectKeyframe(this.fraction, this.value);
            objectKeyframe.interpolator = this.interpolator;
            return objectKeyframe;
        }

        ObjectKeyframe(float fraction, Object value) {
            this.fraction = fraction;
            this.value = value;
            this.hasValue = value != null;
            // valueType is fixed here and is not updated by later setValue calls.
            this.valueType = this.hasValue ? this.value.getClass() : Object.class;
        }

        @Override
        public final Object getValue() {
            return this.value;
        }

        @Override
        public final void setValue(Object value) {
            this.value = value;
            // setValue(null) clears hasValue, as the constructor does.
            this.hasValue = value != null;
        }
    }

    public abstract Keyframe copy();

    public abstract Object getValue();

    public abstract void setValue(Object obj);

    @Override
    public Object clone() {
        // Going through copy avoids Object.clone, so no CloneNotSupportedException can arise.
        return copy();
    }
}
