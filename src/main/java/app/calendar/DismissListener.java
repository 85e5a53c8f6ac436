/*
 * On dialog dismissal, clears the host's dialogOpen flag, but leaves it set while pendingDialog is
 * true.
 */
package app.calendar;

import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener
{
	private EventInfoScreen host;
	
	DismissListener(EventInfoScreen host)
	{
		this.host = host;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog)
	{
		if (!host.pendingDialog)
			host.dialogOpen = false;
	}
}
