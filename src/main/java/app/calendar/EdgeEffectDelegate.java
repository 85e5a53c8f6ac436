/*
 * Casts the opaque effect objects back to platform EdgeEffect and calls the matching platform
 * method, adapting the results to the boolean form the compat interface expects.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.EdgeEffect;

class EdgeEffectDelegate {
    public static Object createEdgeEffect(Context context) {
        return new EdgeEffect(context);
    }

    public static void setSize(Object edge, int width, int height) {
        ((EdgeEffect) edge).setSize(width, height);
    }

    public static boolean isFinished(Object edge) {
        return ((EdgeEffect) edge).isFinished();
    }

    public static void finish(Object edge) {
        ((EdgeEffect) edge).finish();
    }

    /**
     * The platform pull result is not used here, so this reports true unconditionally; onAbsorb
     * below does the same.
     */
    public static boolean onPull(Object edge, float deltaDistance) {
        ((EdgeEffect) edge).onPull(deltaDistance);
        return true;
    }

    /**
     * Reports whether the glow has already finished once it is released.
     */
    public static boolean onRelease(Object edge) {
        EdgeEffect effect = (EdgeEffect) edge;
        effect.onRelease();
        return effect.isFinished();
    }

    public static boolean onAbsorb(Object edge, int velocity) {
        ((EdgeEffect) edge).onAbsorb(velocity);
        return true;
    }

    public static boolean draw(Object edge, Canvas canvas) {
        return ((EdgeEffect) edge).draw(canvas);
    }

}
