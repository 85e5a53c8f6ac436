/*
 * Draws one colour as a filled oval drawable on the image view, adding a white ring when it is
 * constructed as checked, and reports taps to the given selection listener with that colour. There
 * is no setter for the checked state, so it is fixed at construction.
 */
package app.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;

/**
 * One colour of the colour picker: a round swatch, ringed when it is the selected colour. A tap
 * tells the listener its colour.
 */
final class ColorSwatchView extends ImageView implements View.OnClickListener {
    private final int color;
    private final ColorSelectionListener listener;

    interface ColorSelectionListener {
        void onColorSelected(int color);
    }

    ColorSwatchView(Context context, int color, boolean checked, ColorSelectionListener listener) {
        super(context);
        this.color = color;
        this.listener = listener;
        GradientDrawable swatch = new GradientDrawable();
        swatch.setShape(GradientDrawable.OVAL);
        swatch.setColor(color);
        if (checked) {
            // The ring is 3 dp converted to pixels and rounded, so a density of 2.0 gives a 6 px
            // stroke.
            swatch.setStroke(Math.round(3 * context.getResources().getDisplayMetrics().density), Color.WHITE);
        }
        setImageDrawable(swatch);
        // The view is its own click listener, so onClick always reports the colour passed to the
        // constructor.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        this.listener.onColorSelected(this.color);
    }
}
