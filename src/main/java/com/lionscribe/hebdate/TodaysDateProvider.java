/*
 * Builds the large home-screen widget showing today's Hebrew day, month and year above the
 * Gregorian date. applyTheme lets the base class apply the theme's colors, loads the day's state
 * with the widget's sunset choice, and decides between Hebrew and plain numerals. It then calls
 * drawDate, which a subclass overrides to use another layout, and adds the frame color and a tap
 * that opens the app. The colors shadowColor, borderColor, startColor and endColor used here
 * belong to the base class and are read only after super.applyTheme has run.
 */
package com.lionscribe.hebdate;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.RemoteViews;

import com.lionscribe.heb.R;
import com.lionscribe.hebdate.appwidget.HebDateAppWidgetConfigure;

import java.text.DateFormat;

import app.calendar.BackupFileStore;
import app.calendar.CalendarMonth;
import app.calendar.HebDateWidgetProvider;
import app.calendar.HebrewNumerals;

/**
 * The large widget: the Hebrew day, month and year, and the Gregorian date below them.
 */
public class TodaysDateProvider extends HebDateWidgetProvider {

    @Override
    public RemoteViews applyTheme(Context context, HebDateAppWidgetConfigure.WidgetConfig theme) {
        // The base sets the theme's colors.
        super.applyTheme(context, theme);

        // A null theme means the date is loaded with the sunset flag false.
        HebDateWidgetProvider.WidgetState state = loadState(context, theme != null && theme.checked);

        final Typeface tfont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto-bold.ttf");

        // A negative stored value means no choice is saved, so the glyph support of the bold font
        // is measured instead.
        int renderCapabilities = BackupFileStore.getHebrewTextDirection();
        if (renderCapabilities < 0) {
            // Compute the render (font) capabilities on the fly.
            renderCapabilities = HebrewNumerals.measureGlyphSupport(context, tfont);
        }

        // The lowest capability bit selects Hebrew numerals
        boolean asHebrew = (renderCapabilities & 1) == 1;

        float density = context.getResources().getDisplayMetrics().density;
        // Light text gets a dark shadow; the dark text of transparent_dark gets none.
        boolean shadow = (shadowColor & 0xFFFFFF) != 0;

        RemoteViews views = drawDate(context, state, tfont, asHebrew, density, shadow);
        views.setInt(R.id.widget_frame, "setBackgroundColor", borderColor);

        // A tap opens the app.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every widget of this provider share one
        // PendingIntent, and each update replaces its intent's extras.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_frame, pIntent);

        return views;
    }

    /**
     * The widget's layout with the day's date drawn into it.
     */
    RemoteViews drawDate(Context context, HebDateWidgetProvider.WidgetState state, Typeface tfont, boolean asHebrew, float density, boolean shadow) {
        CalendarMonth hebCal = state.dateInfo;
        // The day is counted from 0, hence the +1.
        String dayNumber = HebrewNumerals.toHebrewNumeral(hebCal.hebrew.day + 1, asHebrew, false);
        String monthName = hebCal.hebrew.getMonthName(asHebrew);
        // The year is counted from 0, and % 1000 drops the thousands: a stored 5783 gives (5783 +
        // 1) % 1000 = 784.
        String yearNumber = HebrewNumerals.toHebrewNumeral((hebCal.hebrew.getYear() + 1) % 1000, asHebrew, true);
        String civilDate = DateFormat.getDateInstance().format(state.calendar.getTime());

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_todays_date);
        // The 108 dp background is converted to pixels, so at density 2.0 it is 216 px square.
        views.setImageViewBitmap(R.id.widget_background, createGlowBitmap(Math.round(108 * density), Math.round(108 * density), startColor, endColor));
        views.setImageViewBitmap(R.id.widget_day, renderText(dayNumber, tfont, 36 * density, shadowColor, shadow));
        // The stack is drawn in black; the filter paints it in the theme's text color.
        views.setImageViewBitmap(R.id.widget_month_year, renderTextStack(new String[] { monthName, yearNumber }, tfont, 15 * density));
        views.setInt(R.id.widget_month_year, "setColorFilter", shadowColor);
        views.setImageViewBitmap(R.id.widget_civil, renderText(civilDate, tfont, 11 * density, shadowColor, shadow));
        return views;
    }
}
