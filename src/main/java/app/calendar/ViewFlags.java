/*
 * Static pass-throughs that read and write a view's X and Y translation directly on the platform
 * view, keeping no state.
 */
package app.calendar;

import android.view.View;

/**
 * A view's translation, as the pager slides its pages.
 */
final class ViewFlags {
    static float getTranslationX(View view) {
        return view.getTranslationX();
    }

    static float getTranslationY(View view) {
        return view.getTranslationY();
    }

    static void setTranslationX(View view, float value) {
        view.setTranslationX(value);
    }

    static void setTranslationY(View view, float value) {
        view.setTranslationY(value);
    }
}
