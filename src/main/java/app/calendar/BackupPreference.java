/*
 * Runs a backup in two steps when the confirmation dialog closes with the positive button.
 * BackupRestoreHelper.backup runs first, then BackupFileStore.backupPrefs only if the first step
 * returned true. An exception in either step counts as failure. A toast reports the outcome, and
 * on success the settings are reloaded through Utils.refresh.
 */
package app.calendar;

import android.content.Context;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.widget.Toast;

import com.lionscribe.heb.R;

public class BackupPreference extends DialogPreference {
	public BackupPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BackupPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);

		if (positiveResult) {
			boolean result;
			try {
				result = BackupRestoreHelper.backup(getContext());
				if (result) {
					// Skipped when the first step returns false, so preferences are not backed up
					// after a failed data backup.
					result = BackupFileStore.backupPrefs(getContext());
				}
			} catch (Exception e) {
				result = false;
			}

			if (result) {
				Toast.makeText(getContext(), R.string.preferences_backup_toast_successfull, Toast.LENGTH_SHORT).show();

				// Refresh settings
				Utils.refresh(getContext());
			} else {
				Toast.makeText(getContext(), R.string.preferences_backup_toast_fail, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
