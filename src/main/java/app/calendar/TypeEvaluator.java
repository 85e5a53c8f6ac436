/*
 * Declares one interpolation method that maps a fraction and two endpoint values to a value.
 */
package app.calendar;

/**
 * Computes the value at a fraction between two keyframe values, for KeyframeSet.
 */
interface TypeEvaluator {
    Object evaluate(float fraction, Object startValue, Object endValue);
}
