/*
 * Builds and posts an ongoing status-bar notification for the current Hebrew date, and keeps the
 * static state that decides when it is refreshed, cancelled or explained. showNotification loads
 * the date through HebDateWidgetProvider.loadState, turns day, month and year into numerals, draws
 * them on a red circle bitmap and posts the result under notification ID 2. refreshNotification
 * either hands a task to Utils.schedule or cancels that same ID, and refreshIfChanged calls it
 * only when forced or when the enabled flag differs from the cached one. showAboutDialog steps
 * through a persisted shown counter, so each of its two dialogs appears at most once, and it
 * depends on setSessionState having been called first.
 */
package app.calendar;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.widget.RemoteViews;

import com.lionscribe.heb.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Shows the current Hebrew date as a status bar notification.
 */
public final class HebDateBarNotification {

    /**
     * Used for system services, resources, assets and loading the date state, for as long as this
     * object lives.
     */
    private Context context;

    public HebDateBarNotification(Context context) {
        this.context = context;
    }

    public final void showNotification() {
        // Acquire the notification manager
        NotificationManager mNotificationManager;
        Notification.Builder builder;


        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);

        builder = new Notification.Builder(context);

        // Tapping opens the launcher activity of the hebdate package; CLEAR_TOP with SINGLE_TOP
        // brings an existing instance forward instead of stacking a new one.
        Intent intent =
                context.getPackageManager().getLaunchIntentForPackage(
                        "com.lionscribe.hebdate");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // FLAG_CANCEL_CURRENT drops any earlier PendingIntent with request code 1, so the latest
        // intent is the one used.
        PendingIntent pIntent = PendingIntent.getActivity(context, 1, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);


        // The dusk setting makes loadState move the Hebrew date forward after sunset, but
        // state.calendar stays the physical date, so the description shows the civil date while
        // the icon may already show the next Hebrew day.
        HebDateWidgetProvider.WidgetState state = HebDateWidgetProvider.loadState(context, BackupFileStore.getHebdateBarDusk());
        Calendar calendar = state.calendar;

        CalendarMonth hebCal = state.dateInfo;

        final Typeface tfont = Typeface.createFromAsset(context.getAssets(), "fonts/roboto-bold.ttf");

        // A negative stored value means no direction or capability has been saved, so it is
        // measured with the asset font.
        int renderCapabilities = BackupFileStore.getHebrewTextDirection();
        if (renderCapabilities < 0) {
            // Compute the render (font) capabilities on the fly.
            renderCapabilities = HebrewNumerals.measureGlyphSupport(context, tfont);
        }


        // The lowest capability bit selects Hebrew numerals
        boolean asHebrew = (renderCapabilities & 1) == 1;

        String notificationTitle;
        String notificationDescription;
        String iconDayNumber;
        String iconMonthNumber;
        String iconYearNumber;

        // Day and year are stored zero-based, hence +1; for example, a getYear() of 5783 becomes
        // 5784 % 1000 = 784, which drops the thousands.
        iconDayNumber = HebrewNumerals.toHebrewNumeral(hebCal.hebrew.day + 1, asHebrew, false);
        iconMonthNumber = hebCal.hebrew.getMonthName(asHebrew);
        iconYearNumber = HebrewNumerals.toHebrewNumeral((hebCal.hebrew.getYear() + 1) % 1000, asHebrew, true);
        notificationDescription = DateFormat.getDateInstance().format(calendar.getTime());

        notificationTitle = String.format("", iconDayNumber, iconMonthNumber, iconYearNumber);


        // The month is zero-based, so month 0 gives "ic_month_01"; Locale.US keeps the digits
        // ASCII whatever the device locale is.
        String iconName = String.format(Locale.US, "ic_month_%02d", hebCal.hebrew.month + 1);
        // Passed as the icon level to setSmallIcon, which selects an entry in a level-list
        // drawable.
        byte iconLevel = hebCal.hebrew.day;


        int drawableId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());

        Bitmap b;

        Resources res = context.getResources();

        // Three quarters of the large icon size, for example 64 becomes 48; the bitmap is made one
        // pixel larger in each direction, 49x49.
        int w = res.getDimensionPixelSize(R.dimen.notification_large_icon_size) * 3 / 4;
        int h = res.getDimensionPixelSize(R.dimen.notification_large_icon_size) * 3 / 4;

        b = Bitmap.createBitmap(w + 1, h + 1, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);

        // The gradient is centred on the circle with the same radius, running from a lighter red
        // at the centre to a darker red at the edge.
        RadialGradient g = new RadialGradient(w / 2, h / 2, Math.min(w, h) / 2, 0xFFCC2222, 0xFFAA2222, Shader.TileMode.CLAMP);

        Paint pgg = new Paint();
        pgg.setDither(true);
        pgg.setShader(g);
        pgg.setAntiAlias(true);

        c.drawCircle(w / 2, h / 2, Math.min(w, h) / 2, pgg);

        // The shader is cleared so the text is filled plain white rather than with the gradient.
        pgg.setShader(null);
        pgg.setAntiAlias(true);
        pgg.setSubpixelText(true);
        pgg.setTypeface(Typeface.DEFAULT_BOLD);
        pgg.setStyle(Paint.Style.FILL);
        pgg.setColor(res.getColor(android.R.color.white));
        pgg.setTextAlign(Paint.Align.CENTER);
        pgg.setAlpha(255);

        Rect textRenderArea = new Rect();

        // Day number above the center, month and year below it
        float calbase = h / 2;
        pgg.setTypeface(tfont);
        pgg.setTextSize(h * 0.42f);
        Paint.FontMetrics fm = pgg.getFontMetrics();
        pgg.getTextBounds(iconDayNumber, 0, iconDayNumber.length(), textRenderArea);
        // Raising the baseline by the descent makes the day's descenders end at the vertical
        // centre.
        float ybase = calbase - fm.descent;
        c.drawText(iconDayNumber, w / 2, ybase, pgg);

        pgg.setTextSize(h * 0.30f);
        pgg.getTextBounds(iconMonthNumber, 0, iconMonthNumber.length(), textRenderArea);
        // The bounds top is negative, so subtracting it places the top of the month glyphs at the
        // centre line.
        ybase = calbase - textRenderArea.top;

        c.drawText(iconMonthNumber, w / 2, ybase, pgg);

        // The year baseline sits one month-text height below the month baseline.
        calbase = ybase + textRenderArea.height(); // repositioning for the year.
        pgg.setTextSize(h * 0.16f);
        pgg.getTextBounds(iconYearNumber, 0, iconYearNumber.length(), textRenderArea);
        c.drawText(iconYearNumber, w / 2, calbase, pgg);


        // Nothing is posted if the month drawable is missing.
        if (drawableId != 0) {

            RemoteViews notificationView = new RemoteViews(context.getPackageName(),
                    R.layout.notification_date_collapsed);

            notificationView.setImageViewBitmap(R.id.notify_image, b);


            notificationView.setTextViewText(R.id.notify_title, notificationTitle);
            notificationView.setTextViewText(R.id.notify_text, notificationDescription);

            // Ongoing with auto-cancel off keeps the notification in place when it is tapped.
            builder.setContentIntent(pIntent)
                    .setSmallIcon(drawableId, iconLevel)
                    .setWhen(System.currentTimeMillis())
                    .setAutoCancel(false)
                    .setOngoing(true)
                    .setContent(notificationView);


            // A constant ID ensures that only one date notification is shown at a time.
            mNotificationManager.notify(2, builder.build());
        }

    }

    /**
     * -1 means unset; isSessionActive treats it as active, because only 0 counts as inactive.
     */
    private static int sessionState = -1;
    /**
     * -1 means not yet read from preferences; 0 means no dialog shown, 1 means the info dialog was
     * shown, and 2 means the expiry dialog was shown.
     */
    private static int shownState = -1;
    /**
     * Starting at -1 makes the first refreshIfChanged always refresh, since enabledState is only
     * ever 0 or 1.
     */
    private static int cachedEnabledState = -1;

    public static void setSessionState(int state) {
        sessionState = state;
    }

    public static void refreshNotification(Context context) {
        // On versions before Ice Cream Sandwich this does nothing, neither scheduling nor
        // cancelling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (BackupFileStore.getShowHebdateBar()) {
                Utils.schedule(context, "hebdatebar", new Utils.NotificationTask(context));
            } else {
                // The notification has been turned off.
                ((NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE)).cancel(2);
            }
        }

    }

    public static void refreshIfChanged(Context context, boolean force) {
        int enabledState = BackupFileStore.getShowHebdateBar() ? 1 : 0;

        // Updating the cache before refreshing means repeated calls with the same setting do
        // nothing unless force is set.
        if (force || (enabledState != cachedEnabledState)) {
            cachedEnabledState = enabledState;
            refreshNotification(context);
        }

    }

    public static boolean isSessionActive() {
        return sessionState != 0;
    }

    public final static void showAboutDialog(Context context) {
        // The counter is read from preferences only once per process, and later calls use the
        // static copy.
        if (shownState == -1) {
            shownState = BackupFileStore.getPrefs(context).getInt("key_about_hebdatebar_shown", 0);
        }
        // The counter is persisted before the dialog is shown, so the info dialog appears only
        // once even if this is called again.
        if (shownState == 0 && sessionState == 2) {
            shownState = 1;
            BackupFileStore.putIntPref(context, "key_about_hebdatebar_shown", shownState);

            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setTitle(R.string.preferences_show_hebdatebar_title);
            b.setMessage(R.string.preferences_hebdatebar_message_info);
            b.setPositiveButton(R.string.billing_ok, null);
            // The turn-off button hides the bar and forces a refresh through TurnOffClickListener.
            b.setNeutralButton(R.string.preferences_hebdatebar_button_turnoff, new TurnOffClickListener(context));
            b.show();

        } else if (shownState == 1 && sessionState == 0) {
            shownState = 2;
            BackupFileStore.putIntPref(context, "key_about_hebdatebar_shown", shownState);

            AlertDialog.Builder b = new AlertDialog.Builder(context);
            b.setTitle(R.string.preferences_show_hebdatebar_title);
            b.setMessage(R.string.preferences_hebdatebar_message_expire);
            b.setNeutralButton(R.string.billing_ok, null);
            b.setPositiveButton(R.string.preferences_hebdatebar_button_purchase, new ReflectiveClickListener(context));
            b.show();

        }
    }
}
