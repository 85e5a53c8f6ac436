/*
 * A ListActivity that only adds a package-visible WindowDelegate field for its screens to fill.
 */
package app.calendar;

import android.app.ListActivity;

/**
 * Base of the app's list screens. delegate gives the window's action bar; a screen creates it when
 * it is still null.
 */
public class BaseListActivity extends ListActivity {
    WindowDelegate delegate;
}
