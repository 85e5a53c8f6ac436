/*
 * Handles a click by asking its owner screen to start an activity from a stored intent.
 */
package app.calendar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;

import com.lionscribe.heb.R;

final class LaunchAppClickListener implements View.OnClickListener {
	private EventInfoScreen owner;
	private final Intent intent;

	LaunchAppClickListener(final EventInfoScreen owner, final Intent intent) {
		this.owner = owner;
		this.intent = intent;
	}

	@Override
	public final void onClick(final View v) {
		try {
			owner.launch(intent);
		} catch (ActivityNotFoundException e) {
			EventInfoScreen.setChildVisibility(owner.activity, R.id.launch_custom_app_container, View.GONE);
		}
	}
}
