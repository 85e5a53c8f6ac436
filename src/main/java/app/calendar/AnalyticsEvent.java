/*
 * Holds one analytics event's category, action, label and value, can merge its set fields onto
 * another event, and renders all four fields as a map through the inherited stringify.
 */
package app.calendar;

import android.text.TextUtils;

import java.util.HashMap;

public final class AnalyticsEvent extends MapStringifier {
	public String action;
	public String category;
	public String label;
	public long value;
	
	/**
	 * Copies only non-empty strings and a non-zero value, so the target keeps its own fields
	 * wherever this event leaves them unset; the cast throws ClassCastException if other is not an
	 * AnalyticsEvent.
	 */
	@Override public final void copyTo(MapStringifier other) {
		AnalyticsEvent event = (AnalyticsEvent)other;
		if(!TextUtils.isEmpty(category)) {
			event.category = category;
		}
		if(!TextUtils.isEmpty(action)) {
			event.action = action;
		}
		if(!TextUtils.isEmpty(label)) {
			event.label = label;
		}
		if(value != 0) {
			event.value = value;
		}
	}
	
	@Override public final String toString() {
		HashMap<Object,Object> map = new HashMap<Object,Object>();
		map.put("category", category);
		map.put("action", action);
		map.put("label", label);
		map.put("value", value);
		return stringify(map);
	}
	
}
