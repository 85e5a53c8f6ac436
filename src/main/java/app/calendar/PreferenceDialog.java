package app.calendar;

import android.widget.AutoCompleteTextView;

/**
 * The event editor's form; of it only the field with a drop-down that SearchEditorListener closes.
 */
class PreferenceDialog {
    AutoCompleteTextView searchField;
}
