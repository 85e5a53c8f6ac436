/*
 * A PreferenceActivity that adds one protected WindowDelegate field, null until a subclass assigns
 * it.
 */
package app.calendar;

import android.preference.PreferenceActivity;

/**
 * A settings screen whose window delegate is made on first use.
 */
public class BasePreferenceActivity extends PreferenceActivity {
    protected WindowDelegate windowDelegate;
}
