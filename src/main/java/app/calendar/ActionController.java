package app.calendar;

import android.app.Fragment;

/**
 * The event editor's fragment, which the first commit does not hold: only the state its listeners
 * set and read. What a click on one of its views does is left to the editor.
 */
public abstract class ActionController extends Fragment implements ColorPickedListener {
    int dialogChoice;
    final ColorState picker = new ColorState();
    PreferenceDialog preferenceDialog;
    ColorPickerDialogFragment colorDialog;

    /**
     * The event's colours: the ones to pick from, the selected one, and the colour before and
     * after a change.
     */
    static final class ColorState {
        int[] colors;
        int selectedIndex;
        boolean showAlpha;
        Integer selectedColor;
        Integer defaultColor;
        Integer previousColor;
        Integer currentColor;

        int[] getColors() {
            return this.colors;
        }
    }

    abstract void onViewClick(int viewId);

    static void access$1800(ActionController controller, int viewId) {
        controller.onViewClick(viewId);
    }
}
