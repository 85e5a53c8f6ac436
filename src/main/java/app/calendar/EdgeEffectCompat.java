/*
 * Wraps an over-scroll edge glow behind one API that picks its behaviour once, by platform level,
 * when the class loads. On API 14 and above each call is forwarded through EdgeEffectDelegate to a
 * platform EdgeEffect held as a plain Object. Below that, a no-op implementation answers with
 * fixed values and no effect is created. Callers create one instance per edge, set its size, feed
 * it pulls, releases and absorbs, and draw it each frame.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;

public class EdgeEffectCompat {
    /**
     * Shared by all instances and chosen once in the static block; every public method passes this
     * instance's effect object to it.
     */
    private static EdgeEffectImpl sImpl;
    /**
     * Holds whatever the chosen implementation created: a platform EdgeEffect on API 14 and above,
     * or null on older platforms, where no method reads it.
     */
    private Object edgeEffect;

    static {
        // Branches run from newest to oldest, so the first match wins; API 21 gets the same
        // forwarding as API 14 because its class adds nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            sImpl = new EdgeEffectApi21();
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            sImpl = new EdgeEffectApi14();
        } else {
            sImpl = new EdgeEffectBaseImpl();
        }
    }

    static class EdgeEffectApi21 extends EdgeEffectApi14 {
    }

    static class EdgeEffectApi14 implements EdgeEffectImpl {
        @Override
        public Object createEdgeEffect(Context context) {
            return EdgeEffectDelegate.createEdgeEffect(context);
        }

        @Override
        public void setSize(Object edge, int width, int height) {
            EdgeEffectDelegate.setSize(edge, width, height);
        }

        @Override
        public boolean isFinished(Object edge) {
            return EdgeEffectDelegate.isFinished(edge);
        }

        @Override
        public void finish(Object edge) {
            EdgeEffectDelegate.finish(edge);
        }

        @Override
        public boolean onPull(Object edge, float deltaDistance) {
            return EdgeEffectDelegate.onPull(edge, deltaDistance);
        }

        @Override
        public boolean onRelease(Object edge) {
            return EdgeEffectDelegate.onRelease(edge);
        }

        @Override
        public boolean onAbsorb(Object edge, int velocity) {
            return EdgeEffectDelegate.onAbsorb(edge, velocity);
        }

        @Override
        public boolean draw(Object edge, Canvas canvas) {
            return EdgeEffectDelegate.draw(edge, canvas);
        }
    }

    interface EdgeEffectImpl {
        Object createEdgeEffect(Context context);

        void setSize(Object edge, int width, int height);

        boolean isFinished(Object edge);

        void finish(Object edge);

        boolean onPull(Object edge, float deltaDistance);

        boolean onRelease(Object edge);

        boolean onAbsorb(Object edge, int velocity);

        boolean draw(Object edge, Canvas canvas);
    }

    /**
     * Fallback for platforms below API 14: it creates nothing, reports the effect as already
     * finished and returns false from every other call, so callers stop animating and draw
     * nothing.
     */
    static class EdgeEffectBaseImpl implements EdgeEffectImpl {

        @Override
        public Object createEdgeEffect(Context context) {
            return null;
        }

        @Override
        public void setSize(Object edge, int width, int height) {

        }

        @Override
        public boolean isFinished(Object edge) {
            return true;
        }

        @Override
        public void finish(Object edge) {

        }

        @Override
        public boolean onPull(Object edge, float deltaDistance) {
            return false;
        }

        @Override
        public boolean onRelease(Object edge) {
            return false;
        }

        @Override
        public boolean onAbsorb(Object edge, int velocity) {
            return false;
        }

        @Override
        public boolean draw(Object edge, Canvas canvas) {
            return false;
        }
    }

    /**
     * Each instance gets its own effect object from the shared implementation.
     */
    public EdgeEffectCompat(Context context) {
        edgeEffect = sImpl.createEdgeEffect(context);
    }

    public void setSize(int width, int height) {
        sImpl.setSize(edgeEffect, width, height);
    }

    public boolean isFinished() {
        return sImpl.isFinished(edgeEffect);
    }

    public void finish() {
        sImpl.finish(edgeEffect);
    }

    public boolean onPull(float deltaDistance) {
        return sImpl.onPull(edgeEffect, deltaDistance);
    }

    public boolean onRelease() {
        return sImpl.onRelease(edgeEffect);
    }

    public boolean onAbsorb(int velocity) {
        return sImpl.onAbsorb(edgeEffect, velocity);
    }

    public boolean draw(Canvas canvas) {
        return sImpl.draw(edgeEffect, canvas);
    }

}
