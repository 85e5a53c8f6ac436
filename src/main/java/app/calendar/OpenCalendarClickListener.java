/*
 * Adds the message's event to the calendar found by CalendarHelper and opens the new entry in a
 * viewer activity. When no calendar is found, the click does nothing.
 */
package app.calendar;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenCalendarClickListener implements View.OnClickListener {

	private final Message message;
	private MessageResultActivity activity;
	
	OpenCalendarClickListener(MessageResultActivity activity, Message message) {
		this.activity = activity;
		this.message = message;
	}

	@Override
	public final void onClick(View v) {
		String summary = this.message.summary;

			String calendarId = CalendarHelper.findGoogleCalendarName(this.activity.getContentResolver());
			if (calendarId != null) {
				Uri result = CalendarHelper.insertEvent(this.activity.getContentResolver(), 
						calendarId, 
						message.title, 
						summary, 
						message.eventStart, 
						message.eventEnd);
				
				Intent calendarIntent = new Intent(Intent.ACTION_VIEW);
				calendarIntent.setData(result);
				// These flags start the viewer in a new task, keep it out of history and clear
				// activities above an existing instance.
				calendarIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
						Intent.FLAG_ACTIVITY_SINGLE_TOP |
						Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_CLEAR_TOP |
						Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET); 
				activity.startActivity(calendarIntent);
	


		}

	}
}
