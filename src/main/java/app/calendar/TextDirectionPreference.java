/*
 * Lets the user pick one of four text styles, stored as an int index from 0 to 3 that follows the
 * order of radioIds and layoutIds. onSetInitialValue loads the stored index. When nothing is
 * stored and a typeface exists, the index is derived from HebrewNumerals.measureGlyphSupport
 * instead. Binding the dialog view gives each radio button the Hebrew typeface and checks the
 * button whose index matches the selection. The dialog has no OK button: tapping a row sets the
 * selection, simulates a positive click so that onDialogClosed persists it, then dismisses the
 * dialog.
 */
package app.calendar;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lionscribe.heb.R;

public class TextDirectionPreference extends DialogPreference implements View.OnClickListener {
	private int radioIds[] = { R.id.radioStyleRegReg, R.id.radioStyleRegRev, R.id.radioStyleRevReg, R.id.radioStyleRevRev };
	private int layoutIds[] = { R.id.layoutStyleRegReg, R.id.layoutStyleRegRev, R.id.layoutStyleRevReg, R.id.layoutStyleRevRev };
	/**
	 * Both id arrays must keep the same length and order, because index i in each names the same
	 * choice.
	 */
	private int buttonCount = radioIds.length;
	private RadioButton[] radioButtons = new RadioButton[buttonCount];
	/**
	 * -1 means no choice, and onDialogClosed skips persisting it.
	 */
	private int selectedIndex = -1;

	public static class PreviewTextView extends TextView {
		public PreviewTextView(Context context, AttributeSet attrs, int defStyleAttr) {
			super(context, attrs, defStyleAttr);
		}

		public PreviewTextView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		protected void onDraw(android.graphics.Canvas canvas) {
			Paint paint = this.getPaint();
			if (!isInEditMode()) {
				// In the layout editor the typeface lookup is skipped and the paint keeps its
				// current typeface.
				paint.setTypeface(MainApplication.getTypeface(true));
			}

			// A baseline of (height - descent - ascent) / 2 centres the text vertically, because
			// ascent is negative. For example, height 40, ascent -20 and descent 6 give a baseline
			// of 27. The text starts 1 pixel from the left edge, and the view's padding and
			// gravity are ignored.
			float extraPadding = 1, offset = (getHeight() - paint.descent() - paint.ascent()) / 2;
			canvas.drawText(this.getText(), 0, this.getText().length(), extraPadding, offset, paint);
		};
	}

	// ------------------------------------------------------------------------
	// Initialization
	// ------------------------------------------------------------------------
	public TextDirectionPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Hide positive button
		setPositiveButtonText(null);

		// Populate dialog view layout
		setDialogLayoutResource(R.layout.preference_text_direction_picker);
	}

	public TextDirectionPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Hide positive button
		setPositiveButtonText(null);

		// Populate dialog view layout
		setDialogLayoutResource(R.layout.preference_text_direction_picker);
	}

	@Override
	public void onBindDialogView(View view) {
		super.onBindDialogView(view);

		// Make sure the typeface is initalized
		Typeface hebrewTypeface = MainApplication.getTypeface(true);

		// Obtain the radio buttons and bind click listeners
		for (int i = 0; i < buttonCount; i++) {
			radioButtons[i] = (RadioButton) view.findViewById(radioIds[i]);
			radioButtons[i].setTypeface(hebrewTypeface);
			// Shows the current index; with -1, no button is checked.
			radioButtons[i].setChecked(selectedIndex == i);
			view.findViewById(layoutIds[i]).setOnClickListener(this);
		}
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) {

		if (restore) {
			// Restore existing state
			selectedIndex = getPersistedInt(-1);

			// A stored -1, or no stored value, falls back to measuring the typeface; with no
			// typeface, the index stays -1.
			if (selectedIndex < 0 && MainApplication.getTypeface(false) != null) {
				// Nothing stored yet: derive the default from the typeface
				selectedIndex = HebrewNumerals.measureGlyphSupport(getContext(), MainApplication.getTypeface(false));
			}
		} else {
			// Set default state from the XML attribute
			selectedIndex = (Integer) defaultValue;
			// The value comes from onGetDefaultValue and is written to storage right away.
			persistInt(selectedIndex);
		}
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) {
		// -1 marks a missing XML value.
		int result = a.getInteger(index, -1);

		if (result < 0 && MainApplication.getTypeface(false) != null) {
			// No default in the XML: derive it from the typeface
			result = HebrewNumerals.measureGlyphSupport(getContext(), MainApplication.getTypeface(false));
		}

		return result;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			if (selectedIndex >= 0)
				persistInt(selectedIndex);
		}
	}

	public void onClick(android.view.View view) {
		// Determine the selected index
		selectedIndex = -1;
		view.setPressed(false);
		for (int i = 0; i < layoutIds.length; i++) {
			if (view.getId() == layoutIds[i])
				selectedIndex = i;

			// Every button is updated in turn, so only the clicked row ends up checked.
			radioButtons[i].setChecked(selectedIndex == i);
		}

		// Commit the dialog and hide the dialog
		onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
		getDialog().dismiss();
	};
}
