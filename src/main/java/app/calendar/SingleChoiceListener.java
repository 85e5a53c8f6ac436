/*
 * Stores the tapped item's index in the dialog helper and enables the helper's positive button on
 * every pick.
 */
package app.calendar;

import android.content.DialogInterface;

/**
 * Records the chosen list item so the dialog's confirm button can act on it.
 */
final class SingleChoiceListener implements DialogInterface.OnClickListener
{
  private ActivityDialogHelper parent;

  SingleChoiceListener(ActivityDialogHelper parent)
  {
    this.parent = parent;
  }

  @Override // android.content.DialogInterface.OnClickListener
  public final void onClick(DialogInterface dialogInterface, int selectedIndex)
  {
    // Each tap overwrites the previous index, so confirming uses the latest pick.
    this.parent.selectedIndex = selectedIndex;
    // The positive button stays disabled until the first pick, so confirming always has an index.
    this.parent.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(true);
  }
}
