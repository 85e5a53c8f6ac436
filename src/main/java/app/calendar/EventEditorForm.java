/*
 * Holds the form state that listeners write and the abstract hooks they call; subclasses decide
 * what setting a date, applying a check, saving a choice, updating views or a click does.
 */
package app.calendar;

import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;

/**
 * The event editor's form, which the first commit does not hold: only the state its listeners set
 * and the calls they make. What the form does with them is left to the form.
 */
abstract class EventEditorForm {
    AutoCompleteTextView searchField;
    CompoundButton checkBox;
    final Selection selection = new Selection();
    int choice;
    boolean alphaAllowed;

    /**
     * The picked entry of a choice dialog: its index, or for a value list its value.
     */
    static final class Selection {
        int index;
        int value;
    }

    /**
     * Sets a date of the form from a picked day.
     */
    static final class DateSetter {
        /**
         * The form whose setDate receives the picked day.
         */
        EventEditorForm target;
    }

    abstract void setDate(int requestId, int year, int month, int monthDay);

    abstract void applyChecked(boolean checked);

    abstract void updateViews();

    abstract void saveChoice();

    abstract void onViewClick();

    abstract void onClick();

    /**
     * The static forwarders let listener objects reach the package-private abstract hooks through
     * one call each.
     */
    static void notifyViewClick(EventEditorForm form) {
        form.onViewClick();
    }

    static void onOwnerClick(EventEditorForm form) {
        form.onClick();
    }
}
