package app.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;

/**
 * Grid of color swatches to pick from.
 */
public class ColorPickerView extends TableLayout {

    int swatchSize;

    int swatchMargin;

    int columns;

    // String for a description of a swatch color.
    String swatchDescription;

    // String for a description of a swatch that is selected.
    String selectedSwatchDescription;

    public ColorPickerDialogFragment listener;

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPickerView(Context context) {
        super(context);
    }

    /**
     * Rebuilds the whole grid; null colors leave the current grid unchanged. Rows alternate
     * direction. For example, with 4 columns and 6 colors, row 0 reads 1 2 3 4, and row 1 reads
     * spacer, spacer, 6, 5.
     */
    public final void setColors(int[] colors, int selectedColor) {
        if (colors == null) {
            return;
        }

        removeAllViews();
        TableRow row = new TableRow(getContext());
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int column = 0;
        int rowCount = 0;
        int colorCount = 0;
        for (int color : colors) {
            colorCount++;
            final ColorSwatchView colorSwatch = createSwatch(color, selectedColor);
            updateContentDescription(
                    rowCount, colorCount, column, color == selectedColor, colorSwatch);
            // Even rows append at the end; odd rows insert at index 0, so they read right to left.
            if (rowCount % 2 == 0) {
                row.addView(colorSwatch);
            } else {
                row.addView(colorSwatch, 0);
            }
            column++;

            // A full row is committed and a fresh one started.
            if (column == columns) {
                addView(row);
                row = new TableRow(getContext());
                row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                column = 0;
                rowCount++;
            }
        }

        // Pads the last partial row with swatch-sized spacers so its swatches line up with the
        // columns above; on odd rows the spacers go in front.
        if (column > 0) {
            while (column != columns) {
                final ImageView spacer = createSpacer();
                if (rowCount % 2 == 0) {
                    row.addView(spacer);
                } else {
                    row.addView(spacer, 0);
                }
                column++;
            }
            addView(row);
        }
    }

    /**
     * Function updates the Content Description for a give Swatch View.
     * @param rowNumber zero indexed row number the swatch is located.
     * @param position the number ranking of the swatch.
     * @param column the zero indexed column position location of the swatch.
     * @param isSwatchSelected boolean for if the swatch is selected
     * @param colorSwatch SwatchView to set the Content Description for.
     */
    private void updateContentDescription(
            int rowNumber,
            int position,
            int column,
            boolean isSwatchSelected,
            ColorSwatchView colorSwatch) {
        // Odd rows are filled right to left, so the index number is counted
        // from the other end of the row.
        if ((rowNumber % 2) != 0) {
            // Gives the visual slot counted from the left. With 4 columns, row 1 and column 0 give
            // 2*4-0 = 8: the rightmost slot, since later inserts push that swatch right.
            position = (rowNumber + 1) * columns - column;
        }
        // Both description strings need one integer placeholder for the position.
        String description =
                isSwatchSelected
                        ? String.format(selectedSwatchDescription, position)
                        : String.format(swatchDescription, position);
        colorSwatch.setContentDescription(description);
    }

    /**
     * Same size and margins as a swatch, so padded rows keep the column widths.
     */
    private ImageView createSpacer() {
        ImageView spacer = new ImageView(getContext());
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
        params.setMargins(
                swatchMargin, swatchMargin, swatchMargin, swatchMargin);
        spacer.setLayoutParams(params);
        return spacer;
    }

    private ColorSwatchView createSwatch(int color, int selectedColor) {
        ColorSwatchView swatch =
                new ColorSwatchView(getContext(), color, color == selectedColor, listener);
        TableRow.LayoutParams params = new TableRow.LayoutParams(swatchSize, swatchSize);
        params.setMargins(
                swatchMargin, swatchMargin, swatchMargin, swatchMargin);
        swatch.setLayoutParams(params);
        return swatch;
    }
}
