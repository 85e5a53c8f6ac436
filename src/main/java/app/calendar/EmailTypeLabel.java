/*
 * Supplies email type labels by calling the Android contacts provider's Email.getTypeLabel, and
 * passes the projection and URIs unchanged to the EmailLabelBase constructor.
 */
package app.calendar;

import android.content.res.Resources;
import android.net.Uri;
import android.provider.ContactsContract;

final class EmailTypeLabel extends ContactKinds.EmailLabelBase
{
    EmailTypeLabel(final String[] projection,
            final Uri contentUri, final Uri contentFilterUri) {
        super(projection, contentUri, contentFilterUri);
    }

    @Override
    public final CharSequence getTypeLabel(Resources res, int type, String label) {
        return ContactsContract.CommonDataKinds.Email.getTypeLabel(res, type, label);
    }
}
