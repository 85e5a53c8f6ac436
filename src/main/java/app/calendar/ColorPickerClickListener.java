/*
 * Opens the color picker dialog for the event editor. The first click builds the dialog from the
 * picker's colors, selected index and alpha settings, with the fragment as its listener; later
 * clicks reuse that dialog and refresh its colors and alpha flag.
 */
package app.calendar;

import android.app.FragmentManager;
import android.view.View;

final class ColorPickerClickListener implements View.OnClickListener {
    private EventEditorFragment owner;

    ColorPickerClickListener(EventEditorFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        int[] colors = this.owner.picker.getColors();
        if (this.owner.colorDialog == null) {
            this.owner.colorDialog = ColorPickerDialogFragment.newInstance(colors, this.owner.picker.selectedIndex, this.owner.picker.showAlpha, this.owner.form.alphaAllowed);
            this.owner.colorDialog.listener = this.owner;
        } else {
            this.owner.colorDialog.showAlpha = this.owner.picker.showAlpha;
            this.owner.colorDialog.setColors(colors, this.owner.picker.selectedIndex);
        }
        FragmentManager fragmentManager = this.owner.getFragmentManager();
        // Flushing pending transactions first makes isAdded reflect a show still queued from an
        // earlier click, so the dialog is not shown twice.
        fragmentManager.executePendingTransactions();
        if (!this.owner.colorDialog.isAdded()) {
            this.owner.colorDialog.show(fragmentManager, "ColorPickerDialog");
        }
    }
}
