/*
 * Shows a grid of color swatches in an AlertDialog and reports the tapped color. newInstance puts
 * the title, column count and size code into the arguments bundle, which onCreate reads back;
 * onCreateDialog then sets up the ColorPickerView from them and registers this fragment as its
 * listener. Colors can arrive through setColors before or after the view exists: they are kept in
 * fields and pushed to the picker once it is there, and onSaveInstanceState keeps them across
 * recreation. A selection goes to the listener field and to a target fragment that accepts colors,
 * and then the dialog closes.
 */
package app.calendar;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.lionscribe.heb.R;

/**
 * Dialog that shows a grid of color swatches to pick from.
 */

public class ColorPickerDialogFragment extends DialogFragment implements ColorSwatchView.ColorSelectionListener {

    private ColorPickerView picker;
    public ColorPickedListener listener;
    /**
     * Used only when no arguments bundle is set; onCreate otherwise replaces it.
     */
    private int titleResId = R.string.color_picker_default_title;
    public AlertDialog dialog;
    private ProgressBar progressBar;

    // columns parameter for the ColorDialogFragment for the colors to be
    // displayed on.
    private int columns;

    // size parameter for the ColorDialogFragment that determines how large
    // the color swatches should be.
    private int size;

    // Current color to be displayed.
    private int selectedColor;

    /**
     * Stays null until setColors or a saved state supplies it; while it is null, onCreateDialog
     * leaves the progress bar visible and does not fill the picker.
     */
    private int[] colors = null;


    /**
     * Whether the event's colour may be shown with transparency.
     */
    public boolean showAlpha;

    /**
     * A picker of the given colours, in 4 columns of small swatches under the default title.
     */
    public static ColorPickerDialogFragment newInstance(int[] colors, int selectedColor, boolean showAlpha, boolean alphaAllowed) {
        ColorPickerDialogFragment fragment = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        args.putInt("title_id", R.string.color_picker_default_title);
        args.putInt("columns", 4);
        // Size code 2 takes the small swatch dimensions in onCreateDialog; only 1 selects the
        // large ones.
        args.putInt("size", 2);
        fragment.setArguments(args);
        // Colors go into fields, not into the arguments bundle, so they survive recreation only
        // through onSaveInstanceState.
        fragment.setColors(colors, selectedColor);
        fragment.showAlpha = showAlpha;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            titleResId = getArguments().getInt("title_id");
            columns = getArguments().getInt("columns");
            size = getArguments().getInt("size");
        }

        // Restores what onSaveInstanceState wrote; selected_color was saved boxed, so it is
        // unboxed back to an int here.
        if (savedInstanceState != null) {
            colors = savedInstanceState.getIntArray("colors");
            selectedColor = (Integer) savedInstanceState.getSerializable("selected_color");
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = this.getActivity();
        final LayoutInflater inflater = LayoutInflater.from(this.getActivity());
        final View dialogView = inflater.inflate(R.layout.color_picker_dialog, null);

        progressBar = (ProgressBar) dialogView.findViewById(android.R.id.progress);
        picker = (ColorPickerView) dialogView.findViewById(R.id.color_picker);

        // Column count and swatch dimensions have to be set before setColors builds the grid,
        // because the picker reads them while it creates rows.
        picker.columns = columns;
        Resources resources = picker.getResources();
        if (size == 1) {
            picker.swatchSize = resources.getDimensionPixelSize(R.dimen.color_swatch_large);
            picker.swatchMargin =
                    resources.getDimensionPixelSize(R.dimen.color_swatch_margins_large);
        } else {
            picker.swatchSize = resources.getDimensionPixelSize(R.dimen.color_swatch_small);
            picker.swatchMargin =
                    resources.getDimensionPixelSize(R.dimen.color_swatch_margins_small);
        }

        // Swatches created by the picker report taps back to onColorSelected here.
        picker.listener = this;
        picker.swatchDescription = resources.getString(R.string.color_swatch_description);
        picker.selectedSwatchDescription =
                resources.getString(R.string.color_swatch_description_selected);

        // When colors are already known, the spinner is hidden and the grid is filled at once;
        // otherwise a later setColors call fills it through the picker field.
        if (colors != null && progressBar != null && picker != null) {
            progressBar.setVisibility(View.GONE);
            if (picker != null && colors != null) {
                picker.setColors(colors, selectedColor);
            }
            picker.setVisibility(View.VISIBLE);
        }

        dialog = new AlertDialog.Builder(activity).setTitle(titleResId).setView(dialogView).create();

        return dialog;
    }

    @Override
    public final void onColorSelected(int color) {
        if (listener != null) {
            listener.onColorPicked(color);
        }

        // Besides the listener field, a target fragment that implements the swatch listener also
        // receives the color.
        if (getTargetFragment() instanceof ColorSwatchView.ColorSelectionListener) {
            ((ColorSwatchView.ColorSelectionListener) getTargetFragment()).onColorSelected(color);
        }

        // Redraws the grid so the selected state follows the new color.
        if (color != selectedColor) {
            selectedColor = color;
            picker.setColors(colors, selectedColor);
        }

        dismiss(); // Close dialog
    }

    public final void setColors(int[] colors, int selectedColor) {
        // This is an identity check: the same array reference with the same selection does
        // nothing, but a different array with equal contents still rebuilds the grid.
        if (this.colors == colors && this.selectedColor == selectedColor) {
            return;
        }

        this.colors = colors;
        this.selectedColor = selectedColor;

        // Before onCreateDialog the picker is null, so the values are only stored and are applied
        // when the dialog is built.
        if (picker != null && colors != null) {
            picker.setColors(colors, selectedColor);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Pairs with the reads in onCreate, so the keys must match.
        savedInstanceState.putIntArray("colors", colors);
        savedInstanceState.putSerializable("selected_color", selectedColor);
    }
}
