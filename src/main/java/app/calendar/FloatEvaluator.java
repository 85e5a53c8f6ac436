/*
 * Interpolates between two Number keyframes as floats.
 */
package app.calendar;

/**
 * Straight-line evaluator for float keyframes. Example: from 10 to 30 at fraction 0.25 gives 15.
 */
final class FloatEvaluator implements TypeEvaluator {
    @Override
    public final Object evaluate(float fraction, Object startValue, Object endValue) {
        // Ends are read as Number, so any numeric keyframe works; the result is always a boxed
        // Float.
        float start = ((Number) startValue).floatValue();
        return Float.valueOf(start + (fraction * (((Number) endValue).floatValue() - start)));
    }
}
