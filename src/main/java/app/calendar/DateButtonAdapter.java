/*
 * Adapter for the action bar's spinner. Every position's collapsed view shows the same text, built
 * from the activity title and shownDate. Drop-down rows name each entry of the views array. An
 * item and its id are the view-type number itself, so selection handlers receive the type
 * directly. The static helpers turn menu ids and navigator indices into those same type numbers.
 */
package app.calendar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lionscribe.heb.R;

/**
 * The action bar's view list: its button shows the window's title and the current day's date, and its drop-down lists
 * the views to switch to. View types: 1 agenda, 2 day, 3 week, 4 Gregorian month, 5 Hebrew
 * month, 6 day info, 7 zmanim.
 */
public final class DateButtonAdapter extends BaseAdapter {
    int julianDay;
    /**
     * The date that getView formats; the same object is read on every call, so changing it changes
     * the button text on the next redraw.
     */
    final CalendarMonth shownDate;
    private final Context context;
    /**
     * View-type numbers in list order. Each one is also an index into the view_names string array.
     */
    private final int[] views;

    public DateButtonAdapter(Context context, int[] views) {
        this.context = context;
        this.views = views;
        this.shownDate = new CalendarMonth(context);
    }

    /**
     * The view type of a day menu item: 3 day, 4 agenda, 5 info, 6 zmanim.
     */
    public static int getMenuViewType(int menuId) {
        switch (menuId) {
            case 3:
                return 2;
            case 4:
                return 1;
            case 5:
                return 6;
            case 6:
                return 7;
            default:
                // Menu ids other than 3 to 6 map to 0, which is none of the listed view types.
                return 0;
        }
    }

    /**
     * The view type of a navigator item, in the navigator's order.
     */
    public static int getViewType(int index) {
        // Index 0 is the Gregorian month. An index outside 0 to 6 throws
        // ArrayIndexOutOfBoundsException.
        final int[] types = {4, 5, 3, 2, 1, 6, 7};
        return types[index];
    }

    @Override
    public int getCount() {
        return this.views.length;
    }

    @Override
    public Object getItem(int position) {
        return this.views[position];
    }

    @Override
    public long getItemId(int position) {
        return this.views[position];
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled view only when it is a TextView. The context must be an Activity,
        // because the title is read by casting it.
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(this.context);
        // The window's title, the shown month, over the day's date
        view.setText(((Activity) this.context).getTitle() + "\n" + DateFormatter.format(this.context, this.shownDate, false, true, true) + "  " + DateFormatter.formatDayAndDate(this.shownDate, false, true));
        view.setTextColor(Color.WHITE);
        // The text is multi-line, so the title and the date stack on two lines.
        view.setSingleLine(false);
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(this.context);
        // The type number indexes view_names, so that array needs an entry at every number in
        // views.
        view.setText(this.context.getResources().getStringArray(R.array.view_names)[this.views[position]]);
        // Padding is given in raw pixels, not dp.
        view.setPadding(24, 24, 24, 24);
        return view;
    }
}
