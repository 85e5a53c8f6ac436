package com.lionscribe.hebdate;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.RemoteViews;

import com.lionscribe.heb.R;
import com.lionscribe.hebdate.appwidget.HebDateAppWidgetConfigure;

import app.calendar.BackupFileStore;
import app.calendar.CalendarMonth;
import app.calendar.HebDateWidgetProvider;
import app.calendar.HebrewNumerals;

/**
 * The small widget: the Hebrew day and month.
 */
public class TodaysDateSmallProvider extends HebDateWidgetProvider {

    @Override
    public RemoteViews applyTheme(Context context, HebDateAppWidgetConfigure.WidgetConfig theme) {
        // The base sets the theme's colors.
        super.applyTheme(context, theme);

        HebDateWidgetProvider.WidgetState state = loadState(context, theme != null && theme.checked);
        CalendarMonth hebCal = state.dateInfo;

        final Typeface tfont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto-bold.ttf");

        int renderCapabilities = BackupFileStore.getHebrewTextDirection();
        if (renderCapabilities < 0) {
            // Compute the render (font) capabilities on the fly.
            renderCapabilities = HebrewNumerals.measureGlyphSupport(context, tfont);
        }

        // The lowest capability bit selects Hebrew numerals
        boolean asHebrew = (renderCapabilities & 1) == 1;

        String dayNumber = HebrewNumerals.toHebrewNumeral(hebCal.hebrew.day + 1, asHebrew, false);
        String monthName = hebCal.hebrew.getMonthName(asHebrew);

        float density = context.getResources().getDisplayMetrics().density;
        // Light text gets a dark shadow; the dark text of transparent_dark gets none.
        boolean shadow = (shadowColor & 0xFFFFFF) != 0;

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_todays_date_small);

        views.setInt(R.id.widget_frame, "setBackgroundColor", borderColor);
        views.setImageViewBitmap(R.id.widget_background, createGlowBitmap(Math.round(40 * density), Math.round(40 * density), startColor, endColor));
        views.setImageViewBitmap(R.id.widget_day, renderText(dayNumber, tfont, 20 * density, shadowColor, shadow));
        views.setImageViewBitmap(R.id.widget_month, renderText(monthName, tfont, 10 * density, shadowColor, shadow));

        // A tap opens the app.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.widget_frame, pIntent);

        return views;
    }
}
