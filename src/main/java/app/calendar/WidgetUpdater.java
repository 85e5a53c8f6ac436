/*
 * Looks up the placed ids of the large and small date widget providers and gives each list to a
 * new provider's onUpdate, so every placed widget is drawn again. No state is kept between calls.
 */
package app.calendar;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;

import com.lionscribe.hebdate.TodaysDateProvider;
import com.lionscribe.hebdate.TodaysDateSmallProvider;

/**
 * Redraws every placed Hebrew date widget, after the settings change.
 */
public final class WidgetUpdater {

    public static void update(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // The list is empty when no widget of that size is placed, and onUpdate then gets nothing
        // to draw.
        int[] largeIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TodaysDateProvider.class));
        int[] smallIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, TodaysDateSmallProvider.class));
        // onUpdate draws each id through updateWidget, so one failing widget does not stop the others.
        new TodaysDateProvider().onUpdate(context, appWidgetManager, largeIds);
        new TodaysDateSmallProvider().onUpdate(context, appWidgetManager, smallIds);
    }
}
