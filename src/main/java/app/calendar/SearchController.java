/*
 * Inflates the search box into itself and wires its AutoCompleteTextView to a cursor adapter and
 * to listeners for the IME action, text changes, item selection and focus. The static helpers pass
 * text changes and submissions to the OnQueryTextListener when one is set, mirror the field's
 * focus into this layout's activated state, and copy a picked suggestion into the field. A window
 * focus change posts an update. Detaching cancels that update and posts a cursor release.
 */
package app.calendar;

import android.content.Context;
import android.database.Cursor;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.SearchView;

import com.lionscribe.heb.R;

/**
 * The search box: a text field whose drop-down suggests the titles of matching events. The IME
 * action submits the text to the query listener.
 */
public class SearchController extends LinearLayout {
    final AutoCompleteTextView queryField;
    /**
     * Supplies the suggestion rows and turns a chosen row back into text with convertToString.
     */
    CursorAdapter cursorAdapter;
    View.OnFocusChangeListener focusListener;
    private SearchView.OnQueryTextListener queryListener;
    private final Runnable updateRunnable = new UpdateRunnable(this);
    private final Runnable releaseCursorRunnable = new CursorClearRunnable(this);

    public SearchController(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the layout becomes this view's children and findViewById below
        // can find the field.
        LayoutInflater.from(context).inflate(R.layout.search_box, this, true);
        this.queryField = (AutoCompleteTextView) findViewById(R.id.search_query);
        this.cursorAdapter = new CursorBinding(context);
        this.queryField.setAdapter(this.cursorAdapter);
        this.queryField.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.queryField.addTextChangedListener(new TextChangeWatcher(this));
        this.queryField.setOnItemSelectedListener(new ItemSelectedListener(this));
        this.queryField.setOnFocusChangeListener(new FocusChangeListener(this));
    }

    public void setOnQueryTextListener(SearchView.OnQueryTextListener listener) {
        this.queryListener = listener;
    }

    public void setQuery(CharSequence query) {
        // filter false changes the text without starting a new suggestion lookup, so copying a
        // suggestion in does not query again.
        this.queryField.setText(query, false);
    }

    /**
     * Hands the text to the listener and closes the suggestions.
     */
    void submitSearch() {
        // The drop-down closes even when no listener is set.
        this.queryField.dismissDropDown();
        if (this.queryListener != null)
            this.queryListener.onQueryTextSubmit(this.queryField.getText().toString());
    }

    static void updateActivated(SearchController controller) {
        // Activated exactly while the query field holds focus.
        controller.setActivated(controller.queryField.hasFocus());
    }

    static void notifyTextChanged(SearchController controller, CharSequence text) {
        // Without a listener, changes go unreported.
        if (controller.queryListener != null)
            controller.queryListener.onQueryTextChange(text.toString());
    }

    /**
     * A suggestion picked with the arrow keys is written into the field.
     */
    static void selectSuggestion(SearchController controller, int position) {
        Cursor cursor = controller.cursorAdapter.getCursor();
        // moveToPosition fails for positions outside the cursor, such as -1 or the row count, and
        // the field is then left as it is.
        if (cursor != null && cursor.moveToPosition(position))
            controller.setQuery(controller.cursorAdapter.convertToString(cursor));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Posted, so it runs on a later pass of the message loop instead of inside this callback.
        post(this.updateRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Any pending update is dropped; the cursor release is posted before super runs, while the
        // view is still attached.
        removeCallbacks(this.updateRunnable);
        post(this.releaseCursorRunnable);
        super.onDetachedFromWindow();
    }
}
