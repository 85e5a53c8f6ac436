package app.calendar;

import android.text.Editable;
import android.text.TextWatcher;

final class TextChangeWatcher implements TextWatcher {
    private SearchController owner;

    TextChangeWatcher(SearchController searchController) {
        this.owner = searchController;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    /**
     * Only the text after each change is forwarded, to SearchController.notifyTextChanged. The before and
     * after callbacks stay empty.
     */
    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        SearchController.notifyTextChanged(this.owner, charSequence);
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }
}
