/*
 * Gives colour and dialog listeners shared fields to work on: the picked dialog entry, the colour
 * state, the form and the open colour dialog.
 */
package app.calendar;

import android.app.Fragment;

/**
 * The event editor's fragment, which the first commit does not hold: only the state its listeners
 * set and read. What a click on one of its views does is left to the editor.
 */
public abstract class EventEditorFragment extends Fragment implements ColorPickedListener {
    int dialogChoice;
    final ColorState picker = new ColorState();
    EventEditorForm form;
    ColorPickerDialogFragment colorDialog;

    /**
     * The event's colours: the ones to pick from, the selected one, and the colour before and
     * after a change.
     */
    static final class ColorState {
        int[] colors;
        int selectedIndex;
        boolean showAlpha;
        /**
         * Boxed, so each of these may be null, which an int field could not be.
         */
        Integer selectedColor;
        Integer defaultColor;
        Integer previousColor;
        Integer currentColor;

        int[] getColors() {
            return this.colors;
        }
    }

    abstract void onViewClick(int viewId);

    /**
     * Lets listeners call the package-private hook with the clicked view's id.
     */
    static void notifyViewClick(EventEditorFragment fragment, int viewId) {
        fragment.onViewClick(viewId);
    }
}
