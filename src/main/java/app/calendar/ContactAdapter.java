/*
 * Shows a single MediaEntry in a list row. The adapter is built around a one-element array. When
 * no recycled view is offered, getView inflates the given layout, then puts the entry title in the
 * title view, makes the icon visible and shows the first address parsed from the subtitle.
 */
package app.calendar;

import android.content.Context;
import android.text.util.Rfc822Tokenizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

final class ContactAdapter extends ArrayAdapter<MediaEntry> {
	private final LayoutInflater inflater;
	private int layoutId;
	
	public ContactAdapter(Context context, int layoutId, MediaEntry contact) {
		super(context, layoutId, new MediaEntry[] { contact });
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}
	
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, null);
		}

		Context context = convertView.getContext();

		MediaEntry entry = getItem(position);

		
		TextView title = (TextView) convertView.findViewById(android.R.id.title);
		ImageView icon = (ImageView) convertView.findViewById(android.R.id.icon);
		
		title.setText(entry.title);
		title.setVisibility(View.VISIBLE);
		
		icon.setVisibility(View.VISIBLE);
		
		TextView subtitle = (TextView) convertView.findViewById(android.R.id.text1);
		// Rfc822Tokenizer splits the subtitle into address tokens, and only the bare address of
		// the first token is shown, so a display name with an angle-bracketed address shows just
		// the address part.
		subtitle.setText(Rfc822Tokenizer.tokenize(entry.subtitle)[0].getAddress());
		
		return convertView;
	}
}
