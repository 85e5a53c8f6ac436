/*
 * Handles a click on the event screen: after EventInfoScreen.notifyClick, it hides an open menu,
 * or else finishes the activity unless keepAlive is set.
 */
package app.calendar;

import android.view.View;

final class ButtonClickListener implements View.OnClickListener
{
    private EventInfoScreen host;

    ButtonClickListener(EventInfoScreen host)
    {
        this.host = host;
    }

    @Override
    public final void onClick(View view)
    {
        EventInfoScreen.notifyClick(host);

        if (host.menuOpen)
        {
            host.hideMenu();
        }
        // close the activity unless it is kept alive
        else if (!host.keepAlive)
        {
            host.getActivity().finish();
        }
    }
}
