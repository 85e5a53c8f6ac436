/*
 * Groups kinds of contact data. EmailLabelBase's constructor accepts a projection and query URIs
 * but keeps none of them, so a subclass contributes only getTypeLabel.
 */
package app.calendar;

import android.content.res.Resources;
import android.net.Uri;

/**
 * Kinds of contact data that a recipient entry can look up.
 */
final class ContactKinds {

    /**
     * Where email addresses are queried, and the label of an address type.
     */
    abstract static class EmailLabelBase {
        EmailLabelBase(String[] projection, Uri contentUri, Uri contentFilterUri) {
        }

        public abstract CharSequence getTypeLabel(Resources res, int type, String label);
    }
}
