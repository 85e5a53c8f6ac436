/*
 * Shows a month grid, in lunar or solar mode, inside a SlidingPagerLayout driven by a
 * MonthPagerAdapter, with a row of weekday names above it. onActivityCreated reads the mode and
 * starting day from saved state or arguments, then builds the adapter, the header and the
 * CalendarState that onPause and onResume start and stop. goToDay, goToToday and refresh move or
 * redraw the pager, and a completed move tells a HostActivity host that the display changed.
 * getShownDay reads the current day from the first pager view, then the adapter's selected date,
 * then today, and that day is what gets saved for recreation.
 */
package app.calendar;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lionscribe.heb.R;

public final class MonthFragment extends BaseFragment implements DayScreen
{
    /**
     * Header cell ids in index order 0 to 6; updateDayLabels reads them from the far end when
     * reverseOrder is set.
     */
    private static final int dayViewIds[] =
    {
        R.id.day0, R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6
    };
    /**
     * Offset of each header cell from the first day of the week; with firstDayOfWeek 6, cell 2
     * shows weekday (2 + 6) % 7 = 1.
     */
    private static final int dayOffsets[] =
    {
        0, 1, 2, 3, 4, 5, 6
    };

    /**
     * Created in onActivityCreated and cleared in onDestroyView; started with true on resume and
     * false on pause.
     */
    CalendarState calendarState;
    /**
     * Starting date handed to the pager adapter; goToToday moves it to today and passes it to the
     * pager again.
     */
    private CalendarMonth calendar;
    SlidingPagerLayout pager;
    /**
     * Cached so onResume can see that the setting changed and rebuild the header.
     */
    private int firstDayOfWeek;
    ActivityLauncher launcher;
    /**
     * Copy of MainApplication.isFeatureEnabled(lunar), checked again on each resume; it flips the
     * header cell order and swaps the codes for long-jump animations.
     */
    private boolean reverseOrder;
    /**
     * False until newInstance or restored state sets it; it picks the label, the view type, the
     * weekday names and which date fields are read.
     */
    private boolean lunar = false;

    public MonthFragment() {
    }
    /**
     * Lunar mode and start day go into the arguments so a recreated fragment restores them. The
     * field is also set now, so getLabel and getViewType answer correctly before
     * onActivityCreated runs.
     */
    public static MonthFragment newInstance(boolean lunar, int date) {
        MonthFragment f = new MonthFragment();
        // Reuses any arguments already attached, otherwise starts a new bundle.
        Bundle b = f.getArguments();
        if (b == null) b = new Bundle();
        b.putBoolean("key_calendar_lunar", lunar);
        b.putInt("key_current_day", date);
        f.setArguments(b);
        f.lunar = lunar;
        return f;
    }

    @Override
    public String getLabel() {
        return lunar ? "lunar" : "solar";
    }

    @Override
    public int getViewType() {
        // One view type per mode: 5 for lunar, 4 for solar.
        return lunar ? 5 : 4;
    }

    @Override
    public void onCreate(Bundle savedState)
    {
        super.onCreate(savedState);

        this.launcher = ActivityLauncher.create(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle out)
    {
        super.onSaveInstanceState(out);

        // The saved day comes from getShownDay, so a recreated fragment reopens on the selected day,
        // or on today when nothing is selected.
        out.putInt("key_current_day", getShownDay());
        // Saved next to the day so that onActivityCreated restores both from this bundle, which
        // takes precedence over the arguments.
        out.putBoolean("key_calendar_lunar", lunar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        final View partialresult = inflater.inflate(R.layout.month_fragment, container, false);
        pager = (SlidingPagerLayout) partialresult.findViewById(R.id.pager);

        return partialresult;
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        super.onActivityCreated(savedState);

        // Saved state wins over arguments, so a recreated fragment reopens where it was rather
        // than on the day it was created with.
        Bundle t = savedState != null ? savedState : getArguments();

        // Today is the default when neither bundle holds a day; the current lunar value is the
        // default for the mode.
        int date = CalendarMonth.fromMillis(System.currentTimeMillis());
        if (t != null) {
            lunar = t.getBoolean("key_calendar_lunar", lunar);
            date = t.getInt("key_current_day", date);
        }
        ((MainApplication)getActivity().getApplication()).trackScreen(lunar ? "HebDate MonthLunarFragment" : "HebDate MonthSolarFragment");

        calendar = new CalendarMonth(getActivity().getApplicationContext(), date);
        // Must be set before updateDayLabels, which uses it to choose the header cell order.
        reverseOrder = MainApplication.isFeatureEnabled(lunar);

        final SlidingPagerLayout.MonthPagerAdapter adapter =
            new SlidingPagerLayout.MonthPagerAdapter((HostActivity) getActivity(), this, calendar, lunar);
        // goToDay and getShownDay read pager.adapter, so the adapter has to be attached before
        // they are called.
        pager.setAdapter(adapter);
        updateDayLabels();
        // onPause and onResume call calendarState without a null check, so they rely on this having run.
        calendarState = new CalendarState(getActivity().getApplicationContext());
        Context ha = getActivity();
        if (ha != null && ha instanceof HostActivity) ((HostActivity) ha).onDisplayChanged();
    }

    @Override
    public void onDestroyView()
    {
        // getShownDay and refresh check pager for null after the view is gone.
        pager = null;

        calendar = null;
        launcher = null;
        calendarState = null;

        super.onDestroyView();
    }

    private void updateDayLabels() {
        // Recomputed here so the value that onResume compares matches the header being drawn.
        firstDayOfWeek = Utils.firstDayOfWeek(lunar);
        // fill the header cells with weekday names, starting at the first day of the week
        final int firstDay = firstDayOfWeek;
        final int sundayColor = getResources().getColor(R.color.sunday_text_color);
        final int saturdayColor = getResources().getColor(R.color.saturday_text_color);
        for (int day = 0; day < 7; ++day) {
            // Lunar names take a 0-based weekday, DateUtils a 1-based one, hence the +1; for
            // example, firstDay 0 and cell 3 give 3 for the lunar name and 4 for DateUtils.
            final String weekdayNameBuf = lunar ? CalendarDate.getWeekdayName(
                    (dayOffsets[day] + firstDay) % 7,
                    MainApplication.hasFontFlagHigh())
                    : DateUtils.getDayOfWeekString(
                    ((dayOffsets[day] + firstDay) % 7)+1,
                    DateUtils.LENGTH_MEDIUM);
            // With reverseOrder, cell 0's name goes into R.id.day6 and the rest follow in reverse,
            // so the header runs the other way.
            final TextView text = (TextView) getView().findViewById(
                    dayViewIds[reverseOrder ? 6 - day : day]);
            text.setTypeface(MainApplication.getTypeface(false));
            text.setText(weekdayNameBuf);
            // The weekend color is chosen from the cell index, not the reversed view position, so
            // each color stays with its name.
            if (Utils.isSunday(day, firstDayOfWeek)) {
                text.setTextColor(sundayColor);
            } else if (Utils.isSaturday(day, firstDayOfWeek)) {
                text.setTextColor(saturdayColor);
            } else {
                text.setTextColor(getResources().getColor(R.color.month_day_number));
            }
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();

        if (isFragmentVisible()) {
            calendarState.start(false);
        }
        calendarState.start(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Settings may have changed while paused; the header is rebuilt only if the first day of
        // the week or the order differs.
        final boolean currentReversed = MainApplication.isFeatureEnabled(lunar);
        if (firstDayOfWeek != Utils.firstDayOfWeek(lunar)
                || reverseOrder != currentReversed) {
            reverseOrder = currentReversed;
            updateDayLabels();
        }

        calendarState.start(true);

        if (pager != null) pager.refresh();

        // refresh any drawn views individually
        for (int position = 0; position < 9; ++position) {
            final View view;

            if (position >= 0 && position < 9)
                view = pager.views[position];
            else
                view = null;

            if (view != null && view instanceof MonthView) {
                ((MonthView) view).refresh();
            }
        }
    }

    @Override
    public void goToDay(int position, boolean scrollAnimate) {
        // Returns without moving when detached, since a context is needed to build the date.
        Context context = getActivity();
        if (context == null) return;
        // position is an absolute day number, in the same form that CalendarMonth.fromMillis
        // returns and getShownDay reports.
        final CalendarMonth newDate =
            new CalendarMonth(context.getApplicationContext(), position);
        // When isWithinOneMonth rejects the day, the code tries the first day of the same month,
        // then its last day; if neither is allowed it shows a toast and does not move.
        if (!MainApplication.isWithinOneMonth(newDate, lunar)) {
            // try to correct to 1st of month
            if (lunar) {
                // Day 0 is the first day of the month here, so daysInMonth() - 1 is the last.
                newDate.setDate(
                    lunar ? newDate.hebrew.getYear() : newDate.gregorian.year,
                    lunar ? newDate.hebrew.month : newDate.gregorian.month,
                    0);
                if (!MainApplication.isWithinOneMonth(newDate, lunar)) {
                    newDate.setDate(
                        lunar ? newDate.hebrew.getYear() : newDate.gregorian.year,
                        lunar ? newDate.hebrew.month : newDate.gregorian.month,
                        (short) (newDate.hebrew.daysInMonth() - 1));
                }
            } else {
                // The solar branch sets the Gregorian date, then updates the Hebrew side from the
                // absolute day that setDate returns.
                final int desiredYear =
                    lunar ? newDate.hebrew.getYear() : newDate.gregorian.year;
                final byte desiredMonth =
                    lunar ? newDate.hebrew.month : newDate.gregorian.month;
                final short desiredDay = 0;
                final int newPosition =
                    newDate.gregorian.setDate(desiredYear, desiredMonth, desiredDay);
                newDate.hebrew.setAbsoluteDay(newPosition);
                if (!MainApplication.isWithinOneMonth(newDate, lunar)) {
                    final int desiredYear2 =
                        lunar ? newDate.hebrew.getYear() : newDate.gregorian.year;
                    final byte desiredMonth2 =
                        lunar ? newDate.hebrew.month : newDate.gregorian.month;
                    // The last day comes from the Gregorian month length for the current leap
                    // flag; a 31-day month gives day index 30.
                    final short desiredDay2 =
                        (short)(DateMath.daysInMonth(
                            newDate.gregorian.month, newDate.gregorian.leapYear) - 1);
                    final int newPosition2 =
                        newDate.gregorian.setDate(desiredYear2, desiredMonth2, desiredDay2);
                    newDate.hebrew.setAbsoluteDay(newPosition2);
                }
            }
            if (!MainApplication.isWithinOneMonth(newDate, lunar)) {
                Toast.makeText(getActivity(), R.string.unregistered_disabled_text, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        final int animationType;
        if (scrollAnimate) {
            // The current month comes from the first pager view when one exists, else from the
            // adapter's selected date, the same rule getShownDay uses.
            final CalendarMonth selected = pager.adapter.selectedDate;
            MonthView selectedViewCheck = (MonthView) pager.views[0];
            final CalendarMonth selectedCheck =
                selectedViewCheck != null ? selectedViewCheck.calendar : selected;
            // selectedYear and newYear hold absolute day numbers, and they are used only to
            // measure how far the jump goes.
            final int selectedYear = selectedCheck.hebrew.absoluteDay;
            final int newYear = newDate.hebrew.absoluteDay;
            final byte selectedMonth =
                lunar ? selectedCheck.hebrew.month : selectedCheck.gregorian.month;
            final byte newMonth = lunar ? newDate.hebrew.month : newDate.gregorian.month;
            final int selectedGregorianYear =
                lunar ? selectedCheck.hebrew.getYear() : selectedCheck.gregorian.year;
            final int newGregorianYear =
                lunar ? newDate.hebrew.getYear() : newDate.gregorian.year;
            // Animation codes: 0 when month and year are unchanged. 3 going back and 4 going
            // forward when the absolute day differs by at most 99. Larger jumps use 1 or 2, swapped
            // when reverseOrder is set.
            if (selectedMonth == newMonth && selectedGregorianYear == newGregorianYear) {
                animationType = 0;
            } else if (newYear < selectedYear) {
                // Example: selected day 1000 and new day 950 differ by 50, which is within 99, so
                // the code is 3; a new day of 800 differs by 200, giving 1, or 2 with
                // reverseOrder.
                if (!(selectedYear - newYear > 99)) {
                    animationType = 3;
                } else {
                    if (!reverseOrder) {
                        animationType = 1;
                    } else {
                        animationType = 2;
                    }
                }
            } else {
                if (!(newYear - selectedYear > 99)) {
                    animationType = 4;
                } else {
                    // A long forward jump takes the opposite code from a long backward jump, so
                    // reverseOrder mirrors the direction.
                    if (reverseOrder) {
                        animationType = 1;
                    } else {
                        animationType = 2;
                    }
                }
            }
        } else {
            // Without scrollAnimate the move always uses code 0.
            animationType = 0;
        }
        pager.moveTo(newDate, animationType);
        Context ha = getActivity();
        if (ha != null && ha instanceof HostActivity) ((HostActivity) ha).onDisplayChanged();
    }

    @Override
    public void goToToday() {
        // Needs onActivityCreated to have run and the view to still exist, since calendar and
        // pager are used without null checks; the shared calendar is changed in place before
        // moveTo.
        calendar.setAbsoluteDay(CalendarMonth.fromMillis(System.currentTimeMillis()));
        pager.moveTo(calendar, 0);
        pager.refresh();
        Context ha = getActivity();
        if (ha != null && ha instanceof HostActivity) ((HostActivity) ha).onDisplayChanged();
    }

    @Override
    public int getShownDay() {
        // 268435455 marks "no selected day"
        int selection = 268435455;
        // After onDestroyView there is no pager, so the marker stays and today is returned.
        if (pager != null) {
            CalendarMonth selected = pager.adapter.selectedDate;
            final MonthView selectedViewCheck = (MonthView) pager.views[0];
            final CalendarMonth selectedCheck =
                selectedViewCheck != null ? selectedViewCheck.calendar : selected;
            selection =
                selectedCheck != null ? selectedCheck.hebrew.absoluteDay : 268435455;
        }
        // fall back to today when nothing is selected
        if (selection == 268435455) {
            selection = CalendarMonth.fromMillis(System.currentTimeMillis());
        }
        return selection;
    }

    @Override
    public void refresh() {
        // Does nothing once onDestroyView has cleared pager.
        if (pager != null) {
            pager.refresh();
        }
    }

}
