package app.calendar;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.widget.RemoteViews;

import com.lionscribe.hebdate.TodaysDateProvider;
import com.lionscribe.hebdate.TodaysDateSmallProvider;
import com.lionscribe.hebdate.appwidget.HebDateAppWidgetConfigure;

import java.util.Calendar;

/**
 * Base provider for the Hebrew date widgets, with shared theme colors and bitmap rendering helpers.
 */
public abstract class HebDateWidgetProvider extends AppWidgetProvider {
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        if (appWidgetIds == null) {
            return;
        }

        // Perform this loop procedure for each App Widget that belongs to this provider
        for (int appWidgetId : appWidgetIds) {

            try {
                updateWidget(context, appWidgetManager, appWidgetId);
            } catch (Exception ignored) {
                // A failing widget must not stop the others from updating
            }

        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // When the user deletes the widget, delete the preference associated with it.
        for (int appWidgetId : appWidgetIds) {
            HebDateAppWidgetConfigure.deleteConfig(context, appWidgetId);
        }
    }

    // Holder for the current date state
    public static final class WidgetState {
        public CalendarMonth dateInfo;
        public Calendar calendar;
        public boolean refreshPending;

        protected WidgetState() {
        }
    }

    public static WidgetState loadState(Context context, boolean sunSensitive) {
        WidgetState state = new WidgetState();

        state.refreshPending = false;

        Calendar calendar;
        calendar = Calendar.getInstance();
        Calendar physicalDate = (Calendar) calendar.clone();

        Location loc = BackupRestoreHelper.loadLocation(BackupFileStore.getLastLocation());
        CalendarMonth dateInfo = new CalendarMonth(context);

        int absoluteDay = dateInfo.gregorian.setDate((short) (calendar.get(Calendar.YEAR) - 1), (short) calendar.get(Calendar.MONTH), (short) (calendar.get(Calendar.DATE) - 1));
        dateInfo.hebrew.setAbsoluteDay(absoluteDay);

        if (sunSensitive && loc != null) {
            // If the user wants the calendar to change at sunset, we change the current day once the sun drops below the horizon
            ZmanimTimes sunTimes = ZmanimCalculator.computeTimes(context, dateInfo, loc, null);
            if (sunTimes != null) {
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);

                calendar.add(Calendar.SECOND, sunTimes.sunset);

                if (!calendar.after(physicalDate)) {
                    dateInfo.hebrew.addDays(1);
                    dateInfo.gregorian.shiftDays(1);
                    state.refreshPending = true;
                }
            }
        }

        state.dateInfo = dateInfo;
        state.calendar = physicalDate;

        return state;
    }


    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // Load the current theme information for this widget
        HebDateAppWidgetConfigure.WidgetConfig theme = HebDateAppWidgetConfigure.loadConfig(context, appWidgetId);

        // Load the widget information, to determine the exact type of widget we are dealing with
        AppWidgetProviderInfo widgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);

        if (widgetInfo == null) {
            return;
        }

        widgetInfo.provider.getClassName();

        HebDateWidgetProvider widgetProvider = null;
        RemoteViews views = null;
        if (widgetInfo.provider.getClassName().contains("TodaysDateProvider")) {
            // If this is the large widget...
            widgetProvider = new TodaysDateProvider();
        }

        if (widgetInfo.provider.getClassName().contains("TodaysDateSmallProvider")) {
            // If this is the small widget...
            widgetProvider = new TodaysDateSmallProvider();
        }

        if (widgetProvider != null) {
            views = widgetProvider.applyTheme(context, theme);
        }

        if (views != null) {
            appWidgetManager.updateAppWidget(appWidgetId, views);

        }
    }

    public static Bitmap createGlowBitmap(int width, int height, int color1, int color2) {

        float radius;
        Bitmap bg;
        Canvas canvas;

        radius = Math.max(width, height);
        radius *= 0.75;

        bg = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bg);

        RadialGradient g = new RadialGradient(width, 0, radius, color1, color2,
                Shader.TileMode.CLAMP);

        Paint pgg = new Paint();
        pgg.setShader(g);
        pgg.setDither(true);
        pgg.setShadowLayer(1, 0, 0, 0xFF000000);

        canvas.drawRoundRect(new RectF(1, 1, width - 2, height - 2), 1, 1, pgg);

        return bg;

    }

    public static Bitmap renderText(String text, Typeface font, float size, int color, boolean shadow) {
        final Paint textPaint;
        final Canvas textCanvas;
        final Bitmap textRender;


        textPaint = new Paint();

        textPaint.setAntiAlias(true);
        textPaint.setSubpixelText(true);
        textPaint.setTypeface(font);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(size);
        if (shadow) {
            textPaint.setShadowLayer(1, 0, 0, 0xB2000000);
        }


        Paint.FontMetrics fm = textPaint.getFontMetrics();

        float mHeight = fm.descent - fm.ascent;

        float mWidth = textPaint.measureText(text);

        int width = (Math.round(mWidth + 0.5f));
        int height = (Math.round(mHeight + 0.5f));

        textRender = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        textCanvas = new Canvas(textRender);

        textCanvas.drawText(text, 0, Math.abs(fm.ascent), textPaint);

        return textRender;
    }

    public static Bitmap renderTextStack(String[] segments, Typeface font, float size) {

        Bitmap[] segmentBitmaps;

        int segmentHeight;
        int segmentWidth;

        int proposedWidth;
        int proposedHeight;

        segmentBitmaps = new Bitmap[segments.length];

        segmentWidth = 0;
        segmentHeight = 0;

        for (int s = 0; s < segments.length; s++) {
            segmentBitmaps[s] = renderText(segments[s], font, size, 0xFF000000, false);
            segmentHeight += segmentBitmaps[s].getHeight();
            if (segmentBitmaps[s].getWidth() > segmentWidth) {
                segmentWidth = segmentBitmaps[s].getWidth();
            }
        }

        Paint finalPaint;
        Bitmap finalBitmap;
        Canvas finalCanvas;

        proposedWidth = segmentWidth;
        proposedHeight = segmentHeight;

        finalPaint = new Paint();
        finalBitmap = Bitmap.createBitmap(proposedWidth, proposedHeight, Bitmap.Config.ARGB_8888);
        finalCanvas = new Canvas(finalBitmap);

        int ypos = 0;

        for (int s = 0; s < segments.length; s++) {
            int xpos = (proposedWidth - segmentBitmaps[s].getWidth()) + 0;

            finalCanvas.drawBitmap(segmentBitmaps[s], xpos, ypos, finalPaint);
            ypos += segmentBitmaps[s].getHeight();
        }


        return finalBitmap;
    }


    public int startColor;
    public int endColor;
    public int shadowColor;
    public int borderColor;


    /**
     * Modifies the colors of different segments of the widget.
     */
    public RemoteViews applyTheme(Context context, HebDateAppWidgetConfigure.WidgetConfig theme) {

        // If no theme could be loaded for some reason - just set the theme name to red.
        String themeColor = "red";

        if (theme != null) {
            if (theme.themeName != null) {
                themeColor = theme.themeName;
            }
        }


        // The default is to use the red colors...
        startColor = 0xA0FF3131;
        endColor = 0xA0800000;

        shadowColor = 0xFFFFFFFF;
        borderColor = (shadowColor & 0xFFFFFF) - 0x60000000;

        if (themeColor.equals("red")) {
            // Replace the colors that are to be used.
            startColor = 0xA0FF3131;
            endColor = 0xA0800000;

        } else if (themeColor.equals("blue")) {
            // Replace the colors that are to be used.
            startColor = 0xA03131FF;
            endColor = 0xA0000080;

        } else if (themeColor.equals("green")) {
            // Replace the colors that are to be used.
            startColor = 0xA031FF31;
            endColor = 0xA0008000;

        } else if (themeColor.equals("black")) {
            // Replace the colors that are to be used.
            startColor = 0xA0808080;
            endColor = 0xA0313131;
        } else if (themeColor.equals("gray")) {
            // Replace the colors that are to be used.
            startColor = 0xA0BBBBBB;
            endColor = 0xA0808080;

        } else if (themeColor.equals("transparent_light")) {
            shadowColor = 0x90FFFFFF;
            borderColor = 0x60FFFFFF;

            startColor = 0x10FFFFFF;
            endColor = 0x10808080;
        } else if (themeColor.equals("transparent_dark")) {
            shadowColor = 0x90000000;
            borderColor = 0x60000000;

            startColor = 0x10808080;
            endColor = 0x00000000;
        }

        return null;
    }

}
