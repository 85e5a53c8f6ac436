/*
 * Hosts one DayScreen fragment at a time in content_frame, chosen from four view types through the
 * action bar's list navigation. showView builds the fragment for a type and day, records both and
 * moves the list selection to match. onDisplayChanged copies back the day the screen shows and
 * retitles the window. currentDay is the shared state: it is seeded from the intent or today,
 * saved with the instance state and restored on recreation. The menu sends Today and Go to date to
 * the current screen and opens search and settings as activities.
 */
package com.lionscribe.hebdate;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lionscribe.heb.R;

import app.calendar.ActivityRefreshTask;
import app.calendar.BackupFileStore;
import app.calendar.BannerAdView;
import app.calendar.BillingHelper;
import app.calendar.CalendarMonth;
import app.calendar.DateButtonAdapter;
import app.calendar.DateFormatter;
import app.calendar.DatePickerPanel;
import app.calendar.DayScreen;
import app.calendar.DisplayListener;
import app.calendar.HebDateBarNotification;
import app.calendar.HostActivity;
import app.calendar.InfoFragment;
import app.calendar.MonthFragment;
import app.calendar.NavigatorFragment;
import app.calendar.Utils;
import app.calendar.SlideInNotifier;
import app.calendar.ZmanimFragment;

/**
 * The main window: one view of days at a time in content_frame, the navigator below it, and the
 * shown day in the action bar.
 */
public class MainActivity extends HostActivity implements DisplayListener, ActionBar.OnNavigationListener {
    // View types that have a screen: 4 Gregorian month, 5 Hebrew month, 6 day info, 7 zmanim
    private static final int[] supportedViews = {4, 5, 6, 7};

    /**
     * The purchase helper, called through ReflectiveClickListener.
     */
    public Object scriptHook;
    /**
     * The fragment last put in content_frame, or the one restored there, seen through its
     * DayScreen methods.
     */
    private DayScreen current;
    /**
     * The day number handed to new fragments and saved across recreation.
     */
    private int currentDay;
    /**
     * Built from supportedViews, so a list position is also an index into that array.
     */
    private DateButtonAdapter screens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        this.scriptHook = new BillingHelper();
        ((ViewGroup) findViewById(R.id.ad_frame)).addView(new BannerAdView(this, getResources().getConfiguration().orientation));

        // The adapter receives the same array that indexOf and onNavigationItemSelected use,
        // keeping positions and types aligned.
        this.screens = new DateButtonAdapter(this, supportedViews);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // The date button shows the title, so the bar's own title is hidden.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
            actionBar.setListNavigationCallbacks(this.screens, this);
        }

        // The fragment manager restores fragments itself after recreation, so the navigator and
        // the first view are added only on a fresh start; adding them again would duplicate them.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.navigator_frame, new NavigatorFragment()).commit();
            // Falls back to today, converted by CalendarMonth.fromMillis, when the intent has no
            // day.
            this.currentDay = getIntent().getIntExtra("key_current_day", CalendarMonth.fromMillis(System.currentTimeMillis()));
            // The lunar setting chooses type 5, the Hebrew month, and otherwise type 4, the
            // Gregorian month.
            showView(BackupFileStore.getDefaultCalendarLunar() ? 5 : 4, this.currentDay);
        } else {
            this.currentDay = savedInstanceState.getInt("key_current_day");
            // Re-reads the restored fragment, since the field itself is not saved.
            this.current = (DayScreen) getFragmentManager().findFragmentById(R.id.content_frame);
        }

        if (BackupFileStore.getFloatingToolbars())
            new SlideInNotifier().show(this, (RelativeLayout) findViewById(R.id.main_layout), R.id.navigator_frame, true);

        // The status-bar date's intro or expiry dialog, when its session state asks for one.
        HebDateBarNotification.showAboutDialog(this);
        HebDateBarNotification.refreshIfChanged(this, false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved through getCurrentDay so that subclasses overriding it decide what is kept.
        outState.putInt("key_current_day", getCurrentDay());
    }

    /**
     * An unknown type returns before anything changes, so currentDay and current stay as they
     * were.
     */
    private void showView(int type, int day) {
        Fragment fragment;
        switch (type) {
            case 4:
                fragment = MonthFragment.newInstance(false, day);
                break;
            case 5:
                fragment = MonthFragment.newInstance(true, day);
                break;
            case 6:
                fragment = InfoFragment.newInstance(day);
                break;
            case 7:
                fragment = ZmanimFragment.newInstance(day);
                break;
            default:
                return;
        }
        // The fields are set before the transaction, because commit runs later and other calls may
        // read current meanwhile.
        this.currentDay = day;
        this.current = (DayScreen) fragment;
        getFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        ActionBar actionBar = getActionBar();
        if (actionBar != null)
            actionBar.setSelectedNavigationItem(indexOf(type));
    }

    /**
     * A type missing from supportedViews maps to position 0.
     */
    private static int indexOf(int type) {
        for (int i = 0; i < supportedViews.length; i++)
            if (supportedViews[i] == type)
                return i;
        return 0;
    }

    @Override
    public boolean onNavigationItemSelected(int position, long id) {
        // Ignored before any screen exists and when the chosen type is already shown, which also
        // stops the call back from showView.
        if (this.current != null && this.current.getViewType() != supportedViews[position])
            showView(supportedViews[position]);
        return true;
    }

    @Override
    public void showView(int type) {
        // Uses the stored day, which may lag behind the day the screen shows; showDayInView uses
        // the screen's day instead.
        showView(type, getCurrentDay());
    }

    @Override
    public int getCurrentDay() {
        return this.currentDay;
    }

    @Override
    public int[] getSupportedViews() {
        return supportedViews;
    }

    @Override
    public int[] getViewFlags() {
        return supportedViews;
    }

    @Override
    public void showDayInView(int type) {
        // Types this activity does not support are ignored.
        if (Utils.contains(supportedViews, type))
            showView(type, this.current.getShownDay());
    }

    @Override
    public void refresh() {
        onDisplayChanged();
    }

    @Override
    public void onRefresh() {
        onDisplayChanged();
    }

    /**
     * Shows the current view's day in the title and on the date button.
     */
    @Override
    public void onDisplayChanged() {
        if (this.current == null)
            return;
        // Brings the stored day in line with whatever the screen now shows before the title is
        // built.
        this.currentDay = this.current.getShownDay();
        CalendarMonth day = new CalendarMonth(this, this.currentDay);
        // The Hebrew month view is titled with the month name and year; the other views use
        // DateFormatter for the whole day.
        setTitle(this.current.getViewType() == 5 ? day.hebrew.getMonthName() + " " + day.hebrew.getYearText() : DateFormatter.format(this, day, true, false, false));
        // Posting defers ActivityRefreshTask until after the current work on the main thread.
        getWindow().getDecorView().post(new ActivityRefreshTask(this));
    }

    public static DateButtonAdapter getScreens(MainActivity activity) {
        return activity.screens;
    }

    public static int getCurrentDay(MainActivity activity) {
        return activity.getCurrentDay();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only Today may show as an action button; the other items go to the overflow in order 1
        // to 3.
        menu.add(0, R.id.menu_today, 0, R.string.menu_today).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, R.id.menu_goto_date, 1, R.string.menu_goto_date);
        menu.add(0, R.id.menu_search, 2, R.string.menu_search);
        menu.add(0, R.id.menu_settings, 3, R.string.menu_settings);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_today) {
            this.current.goToToday();
        } else if (id == R.id.menu_goto_date) {
            // The picker opens on the stored day, in Hebrew mode when the Hebrew month view is
            // shown.
            final DatePickerPanel panel = new DatePickerPanel(this, getCurrentDay(), this.current.getViewType() == 5);
            new AlertDialog.Builder(this).setView(panel).setNegativeButton(android.R.string.cancel, null).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Only the absolute day is passed on, so the current screen keeps its own view
                    // type.
                    MainActivity.this.current.goToDay(panel.selectedDate.hebrew.absoluteDay, true);
                }
            }).show();
        } else if (id == R.id.menu_search) {
            startActivity(new Intent(this, SearchActivity.class));
        } else if (id == R.id.menu_settings) {
            startActivity(new Intent(this, BackupFileStore.class));
        } else {
            // Ids handled nowhere here go to the base class, whose answer is returned unchanged.
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
