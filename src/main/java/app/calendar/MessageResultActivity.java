/*
 * Shows one stored message chosen by the ID extra, after recording the open in the database by
 * setting the first-open time once and incrementing the open count. The body is shown according to
 * its format: calendar and html bodies go into a WebView, calendar messages also get a button that
 * adds the event, and any other format is shown as plain text.
 */
package app.calendar;

import android.app.Activity;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.lionscribe.heb.R;

public class MessageResultActivity extends Activity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		long id;
		
		id = this.getIntent().getLongExtra("ID", -1);
		
		this.setContentView(R.layout.message_result_text);
		
		// An ID of zero or below, including the -1 default for a missing extra, leaves the plain
		// text layout empty.
		if (id > 0) {
			Message message = MessageStore.loadMessage(id);
			
			// Zero marks a message that was never opened, so the first-open time is set only once.
			if (message.firstOpenedTime == 0) {
				message.firstOpenedTime = System.currentTimeMillis();
			}
			
			message.openCount++;
			
			//store back the updated Open counts / timings
			{
				SQLiteDatabase database = AdClient.getDatabaseHelper().getWritableDatabase();
				
				MessageStore.storeMessage(database, message);
				
				database.close();
			}
			
			if ("cal".equals(message.format)) {
				// The layout is switched before findViewById, because the button and the WebView
				// are looked up in the html layout.
				this.setContentView(R.layout.message_result_html);
				
				Button b = (Button)findViewById(R.id.buttonLaunchApplication);
				b.setText(AdResources.add_to_calendar);
				b.setOnClickListener(new OpenCalendarClickListener(this, message));

			
				WebView w = (WebView)findViewById(R.id.result);
				w.loadData(message.body, "text/html", null);
			} else if ("html".equals(message.format)) {
				this.setContentView(R.layout.message_result_html);
				WebView w = (WebView)findViewById(R.id.result);
				w.loadData(message.body, "text/html", null);
				
			} else {
				TextView t = (TextView)findViewById(R.id.result);
				t.setText(message.body);
			}

		}
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		}
	}
}
