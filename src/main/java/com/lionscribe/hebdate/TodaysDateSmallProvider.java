/*
 * Draws the small widget with only the Hebrew day and month on a 40 dp background. applyTheme is
 * inherited from the large widget, so the theme, the numeral choice, the shadow and the tap behave
 * the same. At density 2.0 the background is 80 px square.
 */
package com.lionscribe.hebdate;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.RemoteViews;

import com.lionscribe.heb.R;

import app.calendar.CalendarMonth;
import app.calendar.HebDateWidgetProvider;
import app.calendar.HebrewNumerals;

/**
 * The small widget: the Hebrew day and month.
 */
public class TodaysDateSmallProvider extends TodaysDateProvider {

    @Override
    RemoteViews drawDate(Context context, HebDateWidgetProvider.WidgetState state, Typeface tfont, boolean asHebrew, float density, boolean shadow) {
        CalendarMonth hebCal = state.dateInfo;
        String dayNumber = HebrewNumerals.toHebrewNumeral(hebCal.hebrew.day + 1, asHebrew, false);
        String monthName = hebCal.hebrew.getMonthName(asHebrew);

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_todays_date_small);
        views.setImageViewBitmap(R.id.widget_background, createGlowBitmap(Math.round(40 * density), Math.round(40 * density), startColor, endColor));
        views.setImageViewBitmap(R.id.widget_day, renderText(dayNumber, tfont, 20 * density, shadowColor, shadow));
        views.setImageViewBitmap(R.id.widget_month, renderText(monthName, tfont, 10 * density, shadowColor, shadow));
        return views;
    }
}
