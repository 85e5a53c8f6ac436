/*
 * Builds a read-only about dialog whose title and message are fixed when the preference is
 * constructed, from string resources and the installed package's version name. Both constructors
 * call populateAboutSummary, so the text is set before the framework shows the dialog. When the
 * dialog is built, the preference registers itself as the dialog's key listener. A long press of
 * volume up then shows a toast with the text from GeofenceDbHelper.describe while the dialog is
 * open.
 */
package app.calendar;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.Toast;

import com.lionscribe.heb.R;

public class AboutPreference extends DialogPreference implements DialogInterface.OnKeyListener {
	public AboutPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// Populate standard about text
		populateAboutSummary(context);
	}

	public AboutPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Populate standard about text
		populateAboutSummary(context);
	}

	private void populateAboutSummary(Context context) {

		// Show the dialog title
		setDialogTitle(R.string.preferences_about_title);

		// Populate the about text
		String version = "??";
		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		String aboutInfo = context.getString(R.string.about_application, version, "2015", MainApplication.getActivityTag(), MainApplication.getMessages());
		String aboutLicense = context.getString(R.string.apache_license, "");

		// The info text and the license text are separated by one blank line.
		setDialogMessage(aboutInfo + "\n\n" + aboutLicense);
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		super.onPrepareDialogBuilder(builder);

		// Enable key press handling on the dialog
		builder.setOnKeyListener(this);
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.isLongPress()) {
			Toast.makeText(getContext(), GeofenceDbHelper.describe(getContext()), Toast.LENGTH_LONG).show();
		}
		// Returning false leaves every key unconsumed, so the dialog's normal key handling still
		// runs, including after the toast.
		return false;
	}
}
