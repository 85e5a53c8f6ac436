/*
 * Gathers Drawable state calls behind static methods; each passes its arguments straight to the
 * Drawable method of the same name and keeps no state of its own.
 */
package app.calendar;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

/**
 * Drawable calls made through one place, each handed on to the drawable.
 */
final class DrawableHelper {
    static void jumpToCurrentState(Drawable drawable) {
        drawable.jumpToCurrentState();
    }

    static void setAutoMirrored(Drawable drawable, boolean mirrored) {
        drawable.setAutoMirrored(mirrored);
    }

    static boolean isAutoMirrored(Drawable drawable) {
        return drawable.isAutoMirrored();
    }

    /**
     * Sets one tint colour for every state; setTintList below sets a colour per state instead.
     */
    static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }

    static void setTintList(Drawable drawable, ColorStateList tint) {
        drawable.setTintList(tint);
    }

    static void setTintMode(Drawable drawable, PorterDuff.Mode tintMode) {
        drawable.setTintMode(tintMode);
    }

    /**
     * Passes the touch point to the drawable as its hotspot, for drawables that react to where
     * they are touched.
     */
    static void setHotspot(Drawable drawable, float x, float y) {
        drawable.setHotspot(x, y);
    }

    static void setHotspotBounds(Drawable drawable, int left, int top, int right, int bottom) {
        drawable.setHotspotBounds(left, top, right, bottom);
    }
}
