/*
 * Draws one month as a 6 × 7 grid of days with Gregorian and Hebrew numbers, holiday labels, a
 * candle icon, and either a busy bar or event titles per day. It turns touches, keys and the
 * context menu into selection moves, page turns, view switches and new events. onDraw lays out the
 * edges and the cache bitmap through layoutCells, then drawCells runs drawDay on every cell, which
 * calls drawEventBar and drawEvent, and finishes with drawGrid. Any change to what is shown must
 * set needsRedraw and call invalidate, because with the cache on a plain invalidate repaints the
 * old bitmap.
 */
package app.calendar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.util.SparseArray;
import android.view.ContextMenu;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityEvent;
import android.widget.PopupWindow;

import com.lionscribe.heb.R;

import java.util.ArrayList;

public final class MonthView extends View implements View.OnCreateContextMenuListener {
    // Sizes in dp, scaled by the display density on first construction
    private static float density = 0.0F;
    private static int horizontalLineHeight = 1;
    private static int verticalLineWidth = 1;
    private static float eventGap = 0.0F;
    private static float eventWidth = 4.0F;
    /**
     * Text size floors; the constructor multiplies these two by the font scale, not by the
     * density.
     */
    private static int minDayTextSize = 15;
    private static int minHolidayTextSize = 10;
    private static int topTextPadding = 1;
    private static int bottomTextPadding = 4;
    private static int eventBarPadding = 4;
    private static int eventBarSpacing = 2;
    /**
     * Static, so switching the cache off after a failed allocation in layoutCells switches it off
     * for every MonthView.
     */
    private static boolean bitmapCacheEnabled = Build.VERSION.SDK_INT < 19;
    /**
     * The 6 × 7 cells of the shown month and the selected row and column; refresh and setDay
     * replace it, and drawing, the key handlers, the menu listener and accessibility read it.
     */
    MonthGrid selection;
    /**
     * Cleared on ACTION_CANCEL and whenever a pinch is in progress.
     */
    boolean touchHandled;
    /**
     * View-sized RGB_565 copy of the whole grid; cacheCanvas draws into it, and both are null
     * whenever the cache is not in use.
     */
    private Bitmap cacheBitmap;
    private Canvas cacheCanvas;
    /**
     * 991 keeps the create item apart from the view items 3 to 6, which is how onMenuItemClick
     * tells them apart.
     */
    private final int createEventMenuId;
    private float maxScale;
    private float minScale;
    /**
     * Eight x positions from layoutCells: column i spans columnEdges[i] to columnEdges[i + 1], and
     * the last one equals the view width; null before the first layout and after detach.
     */
    int[] columnEdges;
    /**
     * Seven y positions for the six rows, built the same way.
     */
    int[] rowEdges;
    private boolean scrolling;
    /**
     * Scratch list reused for every cell; drawDay clears it and fills it with that cell's labels.
     */
    private ArrayList<String> holidayNames;
    private StringBuilder dayNumberBuilder;
    private StringBuilder textBuilder;
    private Rect cellRect;
    boolean[] cellMarked;
    private PopupDismisser dismissTask;
    // Set when the cached bitmap has to be redrawn
    boolean needsRedraw;
    private RectF eventRect;
    private boolean wasPressed;
    /**
     * Released by recycleBitmaps on each size change and on detach.
     */
    private SparseArray<Bitmap> bitmapCache;
    /**
     * Decoded on the first cell that has candle lighting and reused for later cells.
     */
    private Bitmap candleBitmap;
    private MenuListener menuListener;
    /**
     * View ids from the activity; the context menu offers a view only when its id is in this
     * array.
     */
    int[] viewFlags;
    /**
     * 0 shows no selection, 1 marks the centre key held down, 2 is the normal selection and 3
     * follows a long press; drawDay highlights the selected cell for any value but 0.
     */
    int selectionMode;
    /**
     * Events keyed by start and end day in the unshifted numbering, that is, a cell's day plus
     * 347997.
     */
    ArrayList<CalendarEvent> events;
    /**
     * Scratch list of the events that start on the cell being drawn; it is filled only in the dual
     * date layout.
     */
    private ArrayList<CalendarEvent> dayEvents;
    /**
     * True for a grid of Hebrew months; it decides how calendar is positioned and which date leads
     * in the menu header.
     */
    boolean lunar;
    /**
     * Right-to-left layout: columns are drawn from the right, the event bar and candle change
     * sides, and the left and right keys are swapped.
     */
    boolean mirrored;
    private final ActivityLauncher eventHandler;
    private JewishCalendar dayInfo;
    final CalendarState calendarState;
    /**
     * Places events within a day's bar; the constructor sets its minimum height and gap, and
     * layoutCells sets its pixels per minute.
     */
    private final TimeGridLayout eventLayout;
    MonthFragment host;
    /**
     * In the shifted day numbering: the current day after construction, and the first day of the
     * shown month after setDay.
     */
    private int todayJulianDay;
    /**
     * Day that starts the week containing todayJulianDay, from Utils.firstDayOfWeek.
     */
    int weekStartJulianDay;
    private int realTodayJulianDay;
    public CalendarMonth calendar;
    private Resources resources;
    private Typeface typeface;
    private int otherMonthColor;
    private int weekBannerColor;
    private int otherMonthDayNumberColor;
    private int dayNumberColor;
    private int todayNumberColor;
    private int todayBgColor;
    private int saturdayColor;
    private int sundayColor;
    private int busyBitsColor;
    private int eventBgColor;
    private int pressedColor;
    private int dayBgColor;
    private int selectionStrokeColor;
    private int holidayColor;
    private int yomTovColor;
    private int fastDayColor;
    private boolean dualDateLayout;
    /**
     * When set, cells outside the month get the same day colours, labels and titles as month days,
     * with their text at half opacity.
     */
    private boolean showHolidays;
    private boolean showEvents;
    /**
     * Bar width, gap, and the text inset that keeps clear of the bar; all 0 when showEvents is
     * off, so the text may use the full cell.
     */
    private int eventBarWidth;
    private int eventBarInset;
    private int dayTextInset;
    private int firstDayOfWeek;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    final class PopupDismisser implements Runnable {
        private MonthView outer = MonthView.this;

        @Override
        public final void run() {
            ((PopupWindow) null).dismiss();
        }
    }

    /**
     * Handles every item of the context menu: the create item by its id, and the rest as view
     * switches.
     */
    final class MenuListener implements MenuItem.OnMenuItemClickListener {
        private MonthView outer = MonthView.this;

        private MenuListener() {}

        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            int itemId;
            if ((itemId = item.getItemId()) == outer.createEventMenuId) {
                final long start, end;
                // New events start at noon of the selected day and last one hour
                long millis = start = CalendarMonth.toMillis(outer.selection.getSelectedCell().hebrew.absoluteDay, true) + 43200000L;
                // The event ends one hour, 3600000 ms, after the start.
                end = millis + 3600000L;
                outer.eventHandler.createEvent(this, 1L, -1L, start, end, 0, 0, -1L);
            }
            else {
                // Items 3 to 6 (day, agenda, info, zmanim) become a view type for the activity,
                // which must implement DisplayListener.
                itemId = DateButtonAdapter.getMenuViewType(itemId);
                ((DisplayListener) outer.host.getActivity()).showDayInView(itemId);
            }
            // Returning true marks every item as consumed, so no other handler sees the click.
            return true;
        }
    }

    /**
     * Needs the host's activity to be a DisplayListener and host.launcher and host.calendarState
     * to be set, since all three are read here.
     */
    public MonthView(MonthFragment host, boolean lunar) {
        super(host.getActivity());
        createEventMenuId = 991;
        maxScale = 2.0F;
        minScale = 0.5F;
        // Null edges make the first onDraw call layoutCells, which also creates the cache bitmap.
        rowEdges = columnEdges = null;
        scrolling = false;
        holidayNames = new ArrayList<String>();
        dayNumberBuilder = new StringBuilder();
        textBuilder = new StringBuilder();
        cellRect = new Rect();
        // One flag per cell of the 6 × 7 grid.
        cellMarked = new boolean[42];
        dismissTask = new PopupDismisser();
        // True so that the first onDraw paints the new cache.
        needsRedraw = true;
        eventRect = new RectF();
        wasPressed = false;
        bitmapCache = new SparseArray<Bitmap>(0);
        candleBitmap = null;
        menuListener = new MenuListener();
        viewFlags = null;
        // Starts in the normal selection mode, so the selected cell is highlighted from the first
        // draw.
        selectionMode = 2;
        events = new ArrayList<CalendarEvent>();
        dayEvents = new ArrayList<CalendarEvent>();
        // The sizes are static and scaled in place, so this guard makes the scaling run once per
        // process. Otherwise each new view would scale them again. The int fields are truncated:
        // at density 1.5, 1 stays 1 and 4 becomes 6.
        if (density == 0.0F) {
            density = getContext().getResources().getDisplayMetrics().density;
            if (density != 1.0F) {
                horizontalLineHeight *= density;
                verticalLineWidth *= density;
                eventGap *= density;
                topTextPadding *= density;
                eventWidth *= density;
                eventBarPadding *= density;
                eventBarSpacing *= density;
            }
            // An int multiplied by a float is truncated: 15 at font scale 1.3 becomes 19.
            minDayTextSize *= MainApplication.getFontScale();
            minHolidayTextSize *= MainApplication.getFontScale();
        }
        this.lunar = lunar;
        // refresh compares this value with the current setting and rebuilds the grid when the two
        // differ.
        mirrored = MainApplication.isFeatureEnabled(lunar);
        eventHandler = host.launcher;
        dayInfo = new JewishCalendar(getContext());
        calendarState = host.calendarState;
        eventLayout = new TimeGridLayout();
        // The minimum event height and the gap use the density-scaled sizes; the pixels per minute
        // follow in layoutCells once the row height is known.
        eventLayout.minHeight = eventWidth;
        eventLayout.hourGap = eventGap;
        setFocusable(true);
        setClickable(true);
        setOnCreateContextMenuListener(this);
        this.host = host;
        // Time.set with the current millis supplies the local GMT offset, so getJulianDay counts
        // the local calendar day rather than the UTC one.
        long millis = System.currentTimeMillis();
        Time time = new Time();
        time.set(millis);
        // Cell julian days use this shifted numbering, and drawDay compares them with
        // realTodayJulianDay. drawEventBar and drawDay add 347997 back to compare with event start
        // days.
        todayJulianDay = -347997 + Time.getJulianDay(millis, time.gmtoff);
        // Start of the week that contains the current day
        weekStartJulianDay = todayJulianDay - (todayJulianDay - Utils.firstDayOfWeek(lunar)) % 7;
        realTodayJulianDay = todayJulianDay;
        viewFlags = ((DisplayListener) host.getActivity()).getViewFlags();
        // calendar starts on the current day and is moved to day 0 (shown as 1) of its month: the
        // Hebrew year and month for a lunar grid, the Gregorian ones otherwise.
        calendar = new CalendarMonth(getContext(), todayJulianDay);
        if (lunar) {
            calendar.setDate(calendar.hebrew.getYear(), calendar.hebrew.month, 0);
        }
        else {
            calendar.setDate(calendar.gregorian.year, calendar.gregorian.month);
        }
        resources = host.getActivity().getResources();

        typeface = MainApplication.getTypeface(false);
        Resources res = getResources();
        otherMonthColor = res.getColor(R.color.month_other_month);
        weekBannerColor = res.getColor(R.color.month_week_banner);
        otherMonthDayNumberColor = res.getColor(R.color.month_other_month_day_number);
        dayNumberColor = res.getColor(R.color.month_day_number);
        todayNumberColor = res.getColor(R.color.month_today_number);
        todayBgColor = res.getColor(R.color.month_today_bgcolor);
        saturdayColor = res.getColor(R.color.month_saturday);
        sundayColor = res.getColor(R.color.month_sunday);
        busyBitsColor = res.getColor(R.color.month_busybits);
        eventBgColor = res.getColor(R.color.month_bgcolor);
        pressedColor = res.getColor(R.color.pressed);
        dayBgColor = res.getColor(R.color.month_day_bgcolor);
        selectionStrokeColor = Color.rgb(128, 64, 0);
        holidayColor = Color.rgb(0, 128, 0);
        yomTovColor = Color.rgb(128, 64, 0);
        fastDayColor = Color.rgb(255, 0, 0);
        // Both settings are read only here, so a change in them reaches only a newly built
        // MonthView.
        dualDateLayout = BackupFileStore.getMonthShowEventDetails();
        showHolidays = BackupFileStore.getMonthShowDetailsOtherMonth();
        // The dual date layout lists event titles inside the cell (see drawDay), so the side bar
        // and its inset are dropped.
        showEvents = !dualDateLayout;
        if (showEvents) {
            // At density 1 the bar is 4 px wide with a 2 px gap, so the day numbers keep 6 px
            // clear on the bar side.
            eventBarWidth = eventBarPadding;
            eventBarInset = eventBarSpacing;
            // The day numbers keep clear of the bar by its width plus the gap.
            dayTextInset = eventBarWidth + eventBarInset;
        }
        else {
            eventBarWidth = 0;
            eventBarInset = 0;
            dayTextInset = 0;
        }
        // -1 never matches a real first weekday, so refresh() below always builds the first
        // selection grid. drawDay and the key handlers need that grid.
        firstDayOfWeek = -1;
        // Must run after calendar and mirrored are set, because it builds the selection grid from
        // calendar.
        refresh();
        // The listener classes interpret the gestures and get this view to act on.
        scaleDetector = new ScaleGestureDetector(getContext(), new MonthViewScaleListener(this));
        gestureDetector = new GestureDetector(getContext(), new MonthViewGestureListener(this));
    }

    @Override
    public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        // The header names calendar's date twice: the Hebrew date first for a lunar grid, the
        // Gregorian short date first otherwise.
        StringBuilder sb = new StringBuilder(24);
        CalendarMonth calendar = this.calendar;
        if (lunar) {
            sb.append(DateFormatter.formatDate(calendar, false));
            sb.append(", ");
            sb.append(DateFormatter.formatDayAndDate(calendar, true, true));
        }
        else {
            sb.append(DateFormatter.formatShortDate(calendar, true));
            sb.append(", ");
            sb.append(DateFormatter.format(host.getActivity(), calendar, true, true, true));
        }
        menu.setHeaderTitle(sb.toString());
        if (Utils.contains(viewFlags, 2)) {
            // Each item is added only when its view is enabled in viewFlags; the create item is
            // always added.
            MenuItem item = menu.add(0, 3, 0, R.string.show_day_view);
            item.setOnMenuItemClickListener(menuListener);
            item.setAlphabeticShortcut('d');
        }
        if (Utils.contains(viewFlags, 1)) {
            MenuItem item = menu.add(0, 4, 0, R.string.show_agenda_view);
            item.setOnMenuItemClickListener(menuListener);
            item.setAlphabeticShortcut('a');
        }
        if (Utils.contains(viewFlags, 6)) {
            MenuItem item = menu.add(0, 5, 0, R.string.show_info_view);
            item.setOnMenuItemClickListener(menuListener);
            item.setAlphabeticShortcut('i');
        }
        if (Utils.contains(viewFlags, 7)) {
            MenuItem item = menu.add(0, 6, 0, R.string.show_zmanim_view);
            item.setOnMenuItemClickListener(menuListener);
            item.setAlphabeticShortcut('z');
        }
        MenuItem item = menu.add(0, createEventMenuId, 0, R.string.event_create);
        item.setOnMenuItemClickListener(menuListener);
        item.setAlphabeticShortcut('n');
    }

    @Override
    protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
        // layoutCells recomputes the edges and the event scale and replaces the cache bitmap when
        // the size differs.
        layoutCells(w, h);
        // Cached bitmaps are sized for the old cells, so they are recycled and dropped.
        recycleBitmaps(bitmapCache);
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        recycleBitmaps(bitmapCache);

        if (cacheBitmap != null) {
            cacheBitmap.recycle();
            cacheBitmap = null;
        }
        cacheCanvas = null;
        // With the edges null, the next onDraw lays out again and so also makes a new cache
        // bitmap.
        columnEdges = null;
        rowEdges = null;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without the cache every frame is drawn directly; with it, only needsRedraw triggers a
        // redraw into the bitmap.
        if (needsRedraw || !bitmapCacheEnabled) {
            // The edges are cleared on detach and laid out again on the next draw.
            if (columnEdges == null) {
                // The canvas size is used as the layout size here.
                layoutCells(canvas.getWidth(), canvas.getHeight());
            }

            // A live cache is cleared and repainted, and the screen then gets the bitmap below.
            if (bitmapCacheEnabled && cacheBitmap != null) {
                cacheCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
                drawCells(cacheCanvas);
            }
            else {
                // With the cache off or its bitmap missing, the references are dropped and this
                // frame is painted straight to the screen canvas.
                cacheBitmap = null;
                cacheCanvas = null;
                drawCells(canvas);
            }
            // Cleared only after painting, so a draw that throws leaves the flag set for the next
            // one.
            needsRedraw = false;
        }
        // With the cache on this runs on every frame, including frames that skipped the repaint
        // above.
        if (bitmapCacheEnabled && cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, 0.0F, 0.0F, null);
        }
    }

    /**
     * All cells are painted before the lines, so drawGrid's lines stay on top of the fills and of
     * the out-of-month cells that grow over them.
     */
    private void drawCells(Canvas canvas) {
        int orientation = getResources().getConfiguration().orientation;
        Paint paint = new Paint();
        Rect cellRect = this.cellRect;
        for (int rowItr = 0; rowItr < 6; rowItr++) {
            for (int colItr = 0; colItr < 7; colItr++) {
                drawDay(rowItr, colItr, canvas, paint, cellRect);
            }
        }
        drawGrid(canvas, paint);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // ACTION_CANCEL ends the current gesture.
        if (MotionUtils.getMaskedAction(event) == MotionEvent.ACTION_CANCEL) {
            touchHandled = false;
        }
        // Every event reaches the scale detector first, even while another gesture is in progress.
        scaleDetector.onTouchEvent(event);
        // While pinching, the gesture detector is not fed, so a scale never also counts as a tap
        // or fling.
        if (scaleDetector.isInProgress()) {
            touchHandled = false;
            return true;
        }
        else if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        // Events that neither detector consumes go to View's default handling, which drives clicks
        // and long clicks.
        return super.onTouchEvent(event);
    }

    @Override
    public final void sendAccessibilityEvent(int eventType) {
        if (eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED) {
            // If this is a focus event, don't announce the body.
        }
        else {
            super.sendAccessibilityEvent(eventType);
        }
    }

    @Override
    public final boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        if (event.getEventType() == AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) {
            event.getText().add(null);
        }
        else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_SELECTED) {
            // The selected cell's start in millis is passed as both ends of Utils.formatTimeRange,
            // and that text is announced.
            long millis = CalendarMonth.toMillis(selection.getSelectedCell().hebrew.absoluteDay, true);
            String formatTimeRange = Utils.formatTimeRange(host.getActivity(), millis, millis);
            event.getText().add(formatTimeRange);

            // Count number of events happening on the selected day.
            int eventNumber = 0;
            MonthGrid selection = this.selection;
            int row = selection.row;
            int column = selection.column;
            // abs and the modulo keep the index within 0..41 of the 6 × 7 cells; row 2, column 3
            // gives 17.
            int index = Math.abs(row) % 6 * 7 + Math.abs(column) % 7;
            CalendarMonth cell = selection.cells[index];
            byte dayNumber;
            if (selection.hebrew) {
                dayNumber = cell.hebrew.day;
            }
            else {
                dayNumber = cell.gregorian.day;
            }
            int findCount = events.size();
            for (int i2 = 0; i2 < findCount; i2++) {
                CalendarEvent calendarEvent = events.get(i2);
                int startDay = calendarEvent.startDay - 347997 - todayJulianDay;
                int endDay = calendarEvent.endDay - 347997 - todayJulianDay;
                if (startDay <= dayNumber && endDay >= dayNumber) {
                    eventNumber++;
                }
            }

            event.setItemCount(eventNumber);
            return true;
        }
        // Every other type returns true as well; since super is never called,
        // onPopulateAccessibilityEvent is not invoked for this view.
        return true;
    }

    /**
     * Each value is recycled before the map is cleared, so no recycled bitmap stays reachable.
     */
    private static void recycleBitmaps(SparseArray<Bitmap> bitmapCache) {
        int length = bitmapCache.size();
        for (int i = 0; i < length; i++) {
            bitmapCache.valueAt(i).recycle();
        }
        bitmapCache.clear();
    }

    /**
     * Paints the lines in weekBannerColor from rowEdges and columnEdges, so layoutCells must have
     * run, and it draws on top of the cells.
     */
    private void drawGrid(Canvas canvas, Paint paint) {
        paint.setColor(weekBannerColor);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(false);
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        for (int line = 0; line < 6; line++) {
            // One line at the bottom of every row, including the last.
            int y = rowEdges[line + 1] - horizontalLineHeight;
            // Each horizontal line fills the last horizontalLineHeight pixels of its row; for a
            // 600 px view at density 1 the last one spans y 599 to 600.
            canvas.drawRect(0.0F, y, width, y + horizontalLineHeight, paint);
        }

        // Vertical lines only between columns, none at the outer edges.
        for (int col = 1; col < 7; col++) {
            // The line takes the last verticalLineWidth pixels of the column to its left and
            // starts below the top line width.
            int x = columnEdges[col] - verticalLineWidth;
            canvas.drawRect(x, horizontalLineHeight, x + verticalLineWidth, height, paint);
        }
    }

    /**
     * Paints one cell: the background (other-month, selected or normal), the event bar, the candle
     * icon, both day numbers, then the labels and, in the dual date layout, the event titles. The
     * shared paint, cellRect and builders carry over between cells, so each step sets the style,
     * colour and alignment it needs.
     */
    private void drawDay(int rowItr, int colItr, Canvas canvas, Paint paint, Rect cellRect) {
        // Only drawing positions are mirrored; selection and cell data keep the logical column
        // colItr.
        int dispCol = mirrored ? 6 - colItr : colItr;
        // The parent must be a SlidingPagerLayout; its fontScale multiplies every text size in
        // this cell.
        SlidingPagerLayout parent = (SlidingPagerLayout) getParent();
        float scale = parent.fontScale;
        boolean pressed;
        // A selection exists in every mode, but mode 0 draws no highlight.
        if (selectionMode != 0 && selection.row == rowItr && selection.column == colItr) {
            pressed = true;
        }
        else {
            pressed = false;
        }
        boolean marked;
        // Cells that isValidCell rejects get the other-month colours and, unless showHolidays is
        // set, no labels.
        if (selection.isValidCell(rowItr, colItr)) {
            marked = true;
        }
        else {
            marked = false;
        }
        boolean today;
        // The data comes from the logical column even when mirrored, so the 0..41 index matches
        // the grid, not the screen.
        CalendarMonth current = selection.cells[Math.abs(rowItr) % 6 * 7 + Math.abs(colItr) % 7];
        if (current.hebrew.absoluteDay == realTodayJulianDay) {
            today = true;
        }
        else {
            today = false;
        }
        int julianDay = current.hebrew.absoluteDay;
        // The right and bottom edges stop short of the line width, leaving the strip that drawGrid
        // paints.
        cellRect.left = columnEdges[dispCol];
        cellRect.top = rowEdges[rowItr];
        cellRect.right = columnEdges[dispCol + 1] - verticalLineWidth;
        cellRect.bottom = rowEdges[rowItr + 1] - horizontalLineHeight;
        // The outer cells reach the canvas edges, and the last row reaches the bottom, so no strip
        // is left unpainted.
        if (dispCol == 0) {
            cellRect.left = -1;
        }
        else if (dispCol == 6) {
            cellRect.right = canvas.getWidth();
        }
        if (rowItr == 5) {
            cellRect.bottom = canvas.getHeight();
        }
        if (!marked & !showHolidays) {
            // Out-of-month cells grow one pixel up and left over the neighbouring line. drawGrid
            // runs after all cells, so the lines are painted again on top.
            cellRect.top--;
            if (dispCol != 0) {
                cellRect.left--;
            }
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(otherMonthColor);
            canvas.drawRect(cellRect, paint);
        }
        else if (pressed) {
            paint.setStyle(Paint.Style.FILL);
            // A selected today keeps the today background; other selected cells get pressedColor.
            paint.setColor(today ? todayBgColor : pressedColor);
            // Grow by one pixel for the fill, shrink by two for the stroke, then grow by one
            // again. Each bottom change is undone as well, so cellRect ends with the bounds it had
            // before. The text layout below depends on those bounds.
            cellRect.inset(-1, -1);
            cellRect.bottom--;
            canvas.drawRect(cellRect, paint);

            // The bar is drawn before the inner stroke, so the selection frame lies over it.
            drawEventBar(julianDay, canvas, cellRect, paint);
            cellRect.inset(2, 2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(selectionStrokeColor);
            canvas.drawRect(cellRect, paint);
            cellRect.inset(-1, -1);
            cellRect.bottom++;
        }
        else {
            paint.setStyle(Paint.Style.FILL);
            // In-month days get dayBgColor; other-month cells come here only when showHolidays is
            // set, and they still get otherMonthColor.
            paint.setColor(today ? todayBgColor : marked ? dayBgColor : otherMonthColor);
            canvas.drawRect(cellRect, paint);

            drawEventBar(julianDay, canvas, cellRect, paint);
        }
        // Measured from cellRect as restored above, so edge cells include their stretch to the
        // canvas border.
        int height = cellRect.height();
        int width = cellRect.width();
        int dimension = Math.min(height, width);
        // A quarter of the smaller cell side, truncated before the conversion, but never below
        // minDayTextSize. A 120 × 100 cell gives 25.
        float textSize = Math.max((float) (dimension / 4), (float) minDayTextSize);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTypeface(typeface);
        // fontScale applies after the floor: a floor of 15 at scale 0.8 gives 12.
        paint.setTextSize(textSize * scale);
        // Other-month cells without showHolidays get one fixed colour and skip the holiday lookup.
        if (!marked && !showHolidays) {
            paint.setColor(otherMonthDayNumberColor);
        }
        else {
            int dayColor = dayNumberColor;
            // dayInfo is pointed at this cell here, and the label code below reads it again and
            // relies on this call.
            dayInfo.setCalendar(current, BackupFileStore.getHolidayIsrael(), BackupFileStore.getShowSecularHolidays());
            int flags = dayInfo.computeFlags();
            int monthFlag = dayInfo.getMonthLengthFlag();
            // A selected today already has the today background, so its number falls through to
            // the weekday colours.
            if (today && !pressed) {
                dayColor = todayNumberColor;
            }
            else if (Utils.isSunday(colItr, firstDayOfWeek)) {
                dayColor = sundayColor;
            }
            else if (Utils.isSaturday(colItr, firstDayOfWeek)) {
                dayColor = saturdayColor;
            }
            // Later ifs overwrite earlier ones, so monthFlag beats the weekday colours and the
            // flags below beat monthFlag.
            if (monthFlag != 0) {
                dayColor = yomTovColor;
            }
            if (flags != 0) {
                // Later tests override earlier ones. Any bit in 0xF (fast day colour) wins over
                // 0xFF0 and 0xF0000 (yom tov colour), which win over the upper nibbles, which win
                // over monthFlag.
                if ((flags & 0xF0000000) != 0) {
                    dayColor = holidayColor;
                }
                if ((flags & 0xF00000) != 0) {
                    dayColor = holidayColor;
                }
                if ((flags & 0xF0000) != 0) {
                    dayColor = yomTovColor;
                }
                if ((flags & 0xFF0) != 0) {
                    dayColor = yomTovColor;
                }
                if ((flags & 0xF) != 0) {
                    dayColor = fastDayColor;
                }
            }
            // A nonzero result of appendCandleLighting(null) puts the icon in the cell; the value
            // is used only as a yes or no.
            if (dayInfo.appendCandleLighting(null) != 0) {
                if (candleBitmap == null) {
                    candleBitmap = BitmapFactory.decodeResource(resources, R.drawable.candle_lighting);
                }
                // The candle sits on the side opposite the event bar, above the bottom padding.
                int left = mirrored ? (cellRect.right - eventBarInset) - candleBitmap.getWidth() : cellRect.left + eventBarInset;
                // The icon's bottom edge sits bottomTextPadding above the cell bottom, level with
                // the bottom text line.
                int top = (cellRect.bottom - bottomTextPadding) - candleBitmap.getHeight();
                canvas.drawBitmap(candleBitmap, (float) left, (float) top, paint);
            }
            paint.setColor(dayColor);
            if (!marked) {
                // Out-of-month days reach this branch only when holidays are shown; they are drawn
                // at half opacity.
                paint.setAlpha(128);
            }
        }
        String gregorianDay, hebrewDay;
        paint.setTextAlign(Paint.Align.LEFT);
        // Baseline for the top line: the font ascent is negative, so this puts the glyph tops at
        // topTextPadding below the cell top.
        float textTop = (-paint.ascent() + ((float) cellRect.top)) + ((float) topTextPadding);
        // Baseline of the bottom line, bottomTextPadding above the cell bottom.
        float textBottom = (float) (cellRect.bottom - bottomTextPadding);
        if (MainApplication.isRtl()) {
            // day is zero-based, hence the +1; the numeral is appended to dayNumberBuilder, which
            // is emptied after its second use below.
            HebrewNumerals.appendHebrewNumeral(dayNumberBuilder, current.hebrew.day + 1, MainApplication.hasFontFlagLow(), false);
            hebrewDay = dayNumberBuilder.toString();
        }
        else {
            hebrewDay = String.valueOf(current.hebrew.day + 1);
        }
        // The Gregorian day is zero-based as well.
        gregorianDay = String.valueOf(current.gregorian.day + 1);
        // In the mirrored Gregorian layout the two numbers change places: the Hebrew day is drawn
        // where the Gregorian day goes.
        if (!lunar && mirrored) {
            String temp = hebrewDay;
            hebrewDay = gregorianDay;
            gregorianDay = temp;
        }
        // Whichever number sits on the top line is bold: the top-left one normally, the top-right
        // one when mirrored.
        paint.setFakeBoldText(!mirrored);
        // Left-aligned 2 px in from the left edge, plus dayTextInset when mirrored, because the
        // bar is then on the left.
        canvas.drawText(gregorianDay,
                ((float) (cellRect.left + (mirrored ? dayTextInset + 2 : 2))),
                (mirrored ? textBottom : textTop),
                paint);
        paint.setTextAlign(Paint.Align.RIGHT);
        // appendHebrewNumeral appends without clearing, so the builder must be emptied after each
        // cell's use.
        dayNumberBuilder.setLength(0);
        paint.setFakeBoldText(mirrored);
        // Right-aligned; normally it keeps dayTextInset + 1 clear of the bar on the right, and
        // when mirrored it sits only 2 px from the edge.
        canvas.drawText(hebrewDay, (float) (cellRect.right - (mirrored ? 2 : dayTextInset + 1)), (mirrored ? textTop : textBottom),
                paint);
        // Labels and titles are never bold.
        paint.setFakeBoldText(false);
        if (marked || showHolidays) {
            // A fifth of the smaller side, with minHolidayTextSize as the floor.
            float holSize = Math.max((float) (dimension / 5), (float) minHolidayTextSize);
            paint.setTextSize(holSize * scale);
            holidayNames.clear();
            // A resource flag picks either the long labels from getDayLabels or the short ones
            // built below.
            if (getResources().getBoolean(R.bool.month_view_show_full_holiday_names)) {
                dayInfo.getDayLabels(holidayNames, BackupFileStore.getShowSefiraInMonthView());
            }
            else {
                // Short labels: one per nonzero field of computeFlags, in the order holiday,
                // semi-holiday, erev, fast, chol hamoed, special, secular, then the parsha, Rosh
                // Chodesh, the omer and at most one of three further notes.
                JewishCalendar info = dayInfo;
                ArrayList<String> holidayInfo = holidayNames;
                boolean showInfo = BackupFileStore.getShowSefiraInMonthView();
                holidayInfo.clear();
                int flags;
                // dayInfo still points at this cell from the colour step above, which runs under
                // the same marked-or-showHolidays condition.
                if ((flags = info.computeFlags()) != 0) {
                    if ((flags & 0xF) != 0) {
                        // Each field stores an index plus one, so zero means absent. With flags =
                        // 0x3020, the 4–11 field is 2 (index 1) and the 12–15 field is 3 (index
                        // 2).
                        holidayInfo.add(info.localizer.getLunarHolidayName((flags & 0xF) - 1, true));
                    }
                    if ((flags >> 4 & 0xFF) != 0) {
                        holidayInfo.add(info.localizer.getLunarSemiHolidayName((flags >> 4 & 0xFF) - 1, true));
                    }
                    if ((flags >> 12 & 0xF) != 0) {
                        holidayInfo.add(info.localizer.getLunarErevHolidayName((flags >> 12 & 0xF) - 1, true));
                    }
                    if ((flags >> 20 & 0xF) != 0) {
                        holidayInfo.add(info.localizer.getLunarFastDayName((flags >> 20 & 0xF) - 1, true));
                    }
                    // The week name is skipped when bit 0x4000, which lies inside the 12–15 field,
                    // is set.
                    if ((flags >> 16 & 0xF) != 0 && (flags & 0x4000) != 16384) {
                        holidayInfo.add(info.localizer.getLunarCholHamoedName((flags >> 16 & 0xF) - 1, true));
                    }
                    if ((flags >> 24 & 0xF) != 0) {
                        holidayInfo.add(info.localizer.getLunarSpecialDayName((flags >> 24 & 0xF) - 1, true));
                    }
                    if ((flags >> 28 & 0xF) != 0) {
                        holidayInfo.add(info.localizer.getLunarSecularHolidayName((flags >> 28 & 0xF) - 1, true));
                    }
                }
                // 0xF000F covers the 0–3 and 16–19 fields; the day count is added only when both
                // are empty.
                if (info.weekday == 6 && (0xF000F & flags) == 0) {
                    // A kind above 0 adds the parsha; 2 or more adds a hyphen to it and a second
                    // line with secondParsha, e.g. "A-" then "B".
                    info.fillDayInfo(info.dayInfo);
                    if (info.dayInfo.kind > 0) {
                        holidayInfo.add(String.valueOf(info.dayInfo.parsha) + (info.dayInfo.kind >= 2 ? "-" : ""));
                    }
                    if (info.dayInfo.kind >= 2) {
                        holidayInfo.add(info.dayInfo.secondParsha);
                    }
                }
                if (info.getMonthLengthFlag() != 0) {
                    holidayInfo.add(info.localizer.getRoshChodeshName(true));
                }
                // Example: dayOfYear 200 and pesachOffset 180 give omer day 20.
                int daysSinceOmer = info.dayOfYear - info.pesachOffset;
                // Only 1..49 counts as an omer day; anything else becomes 0, so the value always
                // fits a byte.
                byte omerDay = (daysSinceOmer <= 0 || daysSinceOmer > 49) ? (byte) 0 : (byte) daysSinceOmer;
                // Omer names need the sefira setting; day 33 is left out in a right-to-left
                // layout, and an empty name adds no line.
                if (showInfo && omerDay != 0 && (omerDay != 33 || !MainApplication.isRtl())) {
                    String omerTxt = info.localizer.getOmerName(omerDay, true);
                    if (omerTxt.length() > 0) {
                        holidayInfo.add(omerTxt);
                    }
                }
                // The else chain adds at most one of these three labels, in this order of
                // priority.
                if (info.isTalUmatarDay()) {
                    holidayInfo.add(info.localizer.getTalUmotorName(true));
                }
                else if ((info.calendarState.hebrew.absoluteDay + 87573 - 5928) % 10227 == 0) {
                    holidayInfo.add(info.localizer.getBirchasHachamaName(true));
                }
                else if (info.isEiruvTavshilinDay()) {
                    holidayInfo.add(info.localizer.getEiruvTavshilinName(true));
                }
            }
            int holidayCount = holidayNames.size();
            int eventCount = 0;
            // Titles appear only in the dual date layout, and only on the day an event starts, so
            // a multi-day event is listed once.
            if (dualDateLayout) {
                int day = julianDay + 347997;
                dayEvents.clear();
                ArrayList<CalendarEvent> events = this.events;
                int count = events.size();
                for (int i2 = 0; i2 < count; i2++) {
                    CalendarEvent event = events.get(i2);
                    if (event.startDay == day) {
                        dayEvents.add(event);
                    }
                }
                eventCount = dayEvents.size();
            }
            // Nothing more is drawn when the cell has neither labels nor titles.
            if (holidayCount + eventCount > 0) {
                paint.setTextAlign(Paint.Align.CENTER);
                // Line height at the label size, used for both the spacing and the centring.
                float lineHeight = paint.descent() - paint.ascent();
                float eventSpacing = 0.0F;
                if (dualDateLayout) {
                    // A sixth of a line separates the labels from the titles, and only when titles
                    // can appear.
                    eventSpacing = lineHeight / 6.0F;
                }
                // The text column excludes the bar side; in mirrored mode the bar is on the left,
                // so the centre moves right.
                float spaceWidth = (float) ((cellRect.right - cellRect.left) - dayTextInset);
                // Example: a 100 px cell with dayTextInset 6 has spaceWidth 94 and its centre at
                // left + 47, or at left + 53 when mirrored.
                float x = ((float) cellRect.left) + (spaceWidth / 2.0F);
                if (mirrored) {
                    x += (float) dayTextInset;
                }
                // Block height: full lines for labels, three-quarter lines for titles, plus the
                // gap; 2 labels and 1 title at line height 12 and gap 2 give 24 + 9 + 2 = 35.
                float textHeight = holidayCount * lineHeight + eventCount * lineHeight * 0.75F + eventSpacing;
                // Centres that block between the two baselines, with -ascent shifting from top to
                // baseline; textTop 20, textBottom 100, ascent -10 and height 35 give y = 20 + 55
                // / 2 = 47.5.
                float y = textTop + (textBottom - textTop - paint.ascent() - textHeight) / 2.0F;
                // With one holiday and at most one event, the two lines are centred around the
                // middle of the text area.
                if (dualDateLayout && holidayCount == 1 && eventCount <= 1) {
                    y = textTop + (textBottom - textTop - eventSpacing - lineHeight) / 2.0F;
                }
                // The negated test also catches a NaN y, which fails every comparison.
                if (!(y > textTop)) {
                    y = textTop;
                }
                // Labels are reversed character by character only when both the low font flag and
                // right-to-left are on.
                boolean rtl = MainApplication.hasFontFlagLow() && MainApplication.isRtl();
                // Labels go one line apart from y downward, and y then marks where the titles may
                // start.
                for (int i2 = 0; i2 < holidayCount; i2++) {
                    textBuilder.setLength(0);
                    textBuilder.append(holidayNames.get(i2));
                    if (rtl) {
                        textBuilder.reverse();
                    }
                    canvas.drawText(textBuilder.toString(), x, y, paint);
                    y += lineHeight;
                }
                float eventY;
                // With at most one of each, the title is placed from the middle of the text area,
                // a line plus the gap below where a single label goes.
                if (dualDateLayout && holidayCount <= 1 && eventCount <= 1) {
                    eventY = textTop + (textBottom - textTop + eventSpacing + lineHeight) / 2.0F;
                }
                else {
                    // Otherwise the titles follow the last label after the gap.
                    eventY = y + eventSpacing;
                }
                float eventLineHeight = lineHeight * 0.75F;
                // Titles use three quarters of the label size, matching eventLineHeight.
                paint.setTextSize((0.75F * holSize) * scale);
                for (int i2 = 0; i2 < eventCount; i2++) {
                    CalendarEvent event = dayEvents.get(i2);
                    // Each title takes its event's colour.
                    paint.setColor(event.color);
                    DateFormat.is24HourFormat(getContext());
                    String title = event.title.toString();
                    // Out of room: mark that more events follow
                    if (!(eventY + eventLineHeight < textBottom) && i2 + 1 != eventCount) {
                        // When the next line would reach textBottom and more titles follow, an
                        // ellipsis replaces this title; the last title is drawn even if it
                        // overflows.
                        canvas.drawText("...", x, eventY, paint);
                        // Titles are the last thing drawn in a cell, so returning here skips
                        // nothing else.
                        return;
                    }
                    // breakText cuts the title to the characters that fit the cell width without
                    // the bar.
                    canvas.drawText(title, 0, paint.breakText(title, true, spaceWidth, null), x, eventY, paint);
                    eventY += eventLineHeight;
                }
            }
        }
    }

    /**
     * Paints the day's bar background in eventBgColor, then a busy block for each event that
     * eventLayout places on this day; it draws nothing when showEvents is off.
     */
    private void drawEventBar(int julianDay, Canvas canvas, Rect cellRect, Paint paint) {
        if (!showEvents) {
            return;
        }
        // Back to the events' day numbering before matching.
        int day = julianDay + 347997;
        int top = cellRect.top + topTextPadding + eventBarInset;
        // Example at density 1: a right edge of 100 and dayTextInset 6 put the bar at x 94 to 98,
        // 2 px from the cell edge; when mirrored it starts eventBarInset in from the left.
        int left = mirrored ? cellRect.left + eventBarInset : cellRect.right - dayTextInset;
        ArrayList<CalendarEvent> events = this.events;
        int findCount = events.size();
        TimeGridLayout tmCol = eventLayout;
        RectF rc = eventRect;
        rc.left = (float) left;
        rc.right = (float) (eventBarWidth + left);
        rc.bottom = (float) (cellRect.bottom - eventBarInset);
        rc.top = (float) top;
        paint.setColor(eventBgColor);
        paint.setStyle(Paint.Style.FILL);
        // The bar background is painted even when no event falls on the day.
        canvas.drawRect(rc, paint);
        // Every event is offered to layoutEvent for this day; the list is not filtered beforehand.
        for (int i = 0; i < findCount; i++) {
            CalendarEvent event = events.get(i);
            // Only events that layoutEvent accepts for this day are drawn; drawEvent reads the
            // event's top and bottom afterwards.
            if (tmCol.layoutEvent(day, left, top, eventBarWidth, event)) {
                drawEvent(cellRect, event, canvas, paint);
            }
        }
    }

    /**
     * Fills one busy block from the top and bottom that layoutEvent stored on the event; eventRect
     * is shared, so the returned rect is overwritten by the next call.
     */
    private RectF drawEvent(Rect cellRect, CalendarEvent event, Canvas canvas, Paint paint) {
        paint.setColor(busyBitsColor);
        // Same x range as the bar in drawEventBar.
        int left = mirrored ? cellRect.left + eventBarInset : cellRect.right - dayTextInset;
        int maxBottom = cellRect.bottom - eventBarInset;
        RectF rc = eventRect;
        rc.top = (float) event.top;
        // Events reaching past the bar are clipped to the bar's lower end.
        rc.bottom = (float) Math.min(event.bottom, maxBottom);
        rc.left = (float) left;
        rc.right = (float) (eventBarWidth + left);
        canvas.drawRect(rc, paint);
        return rc;
    }

    /**
     * Moves the grid to cc's month and selects cc: calendar is first set to day 0 of that month,
     * the shifted day and week start are taken from it, then calendar becomes cc and a new grid is
     * built from cc.
     */
    public final void setDay(CalendarMonth cc) {
        if (lunar) {
            calendar.setDate(cc.hebrew.getYear(), cc.hebrew.month, 0);
        }
        else {
            CalendarMonth cc2 = calendar;
            // gregorian.setDate returns the absolute day, which the Hebrew half takes over, so
            // both halves name the same day.
            cc2.hebrew.setAbsoluteDay(cc2.gregorian.setDate(cc.gregorian.year, cc.gregorian.month, 0));
        }
        // This is read after calendar was moved to day 0 of the month and before copyFrom
        // overwrites it. Here todayJulianDay holds the first day of the shown month, while
        // realTodayJulianDay keeps the actual day for highlighting.
        todayJulianDay = calendar.hebrew.absoluteDay;
        // Example: a first day of 100 with first weekday 3 gives 100 - (97 % 7) = 94, and 94 - 3
        // is a multiple of 7.
        weekStartJulianDay = todayJulianDay - (todayJulianDay - Utils.firstDayOfWeek(lunar)) % 7;
        calendar.copyFrom(cc);
        selection = new MonthGrid(cc, lunar);
        selectionMode = 2;
        calendarState.load(this);
        needsRedraw = true;
        invalidate();
    }

    /**
     * Only stores the mode; nothing is redrawn until a caller asks for it.
     */
    public final void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    /**
     * Computes rowEdges, columnEdges and the event minute scale from the view size, then makes
     * sure the cache bitmap matches that size.
     */
    private void layoutCells(int w, int h) {
        int viewWidth = w;
        int viewHeight = h;
        // Spread the remaining pixels evenly over the remaining columns and rows
        columnEdges = new int[8];
        rowEdges = new int[7];
        columnEdges[0] = 0;
        for (int i = 0; i < 7; i++) {
            // Each column takes the remaining width divided by the remaining columns, so leftover
            // pixels go to the last columns. For w = 100 the widths are 14, 14, 14, 14, 14, 15,
            // 15, and columnEdges[7] always equals the full width.
            int cellWidth = w / (7 - i);
            columnEdges[i + 1] = columnEdges[i] + cellWidth;
            w -= cellWidth;
        }

        for (int i = 0; i < 6; i++) {
            // Same split for the six rows, so rowEdges[6] always equals the full height.
            int cellHeight = h / (6 - i);
            rowEdges[i + 1] = rowEdges[i] + cellHeight;
            h -= cellHeight;
        }
        // Pixels per minute of the event bar
        int cellHeight = rowEdges[1] - rowEdges[0] - horizontalLineHeight;
        // Pixels per minute of the day's bar: the bar height, without the insets at both ends and
        // the top padding, spread over 24 × 60 minutes. A 100 px row with 1 px line, insets of 2
        // and padding 1 gives (99 − 4 − 1) / 1440 ≈ 0.065 px per minute.
        eventLayout.minutePixels = ((float) (cellHeight - (eventBarInset << 1) - topTextPadding)) / 24.0F / 60.0F;

        // Recreate the cache bitmap when the view size changed
        if ((cacheBitmap == null || this.cacheBitmap.isRecycled() || this.cacheBitmap.getHeight() != viewHeight
                || this.cacheBitmap.getWidth() != viewWidth) && viewWidth > 0 && viewHeight > 0) {
            // Reached only for a positive size together with a missing, recycled or differently
            // sized bitmap; the old bitmap is released first.
            if (cacheBitmap != null) {
                this.cacheBitmap.recycle();
                this.cacheBitmap = null;
            }
            // With the cache off, no new bitmap is made and onDraw paints straight to the screen.
            if (bitmapCacheEnabled) {
                try {
                    // RGB_565 has no alpha channel and needs half the memory of ARGB_8888.
                    this.cacheBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.RGB_565);
                    cacheCanvas = this.cacheBitmap == null ? null : new Canvas(cacheBitmap);
                }
                catch (OutOfMemoryError e) {
                    cacheBitmap = null;
                    cacheCanvas = null;
                }
                // An allocation failure turns the cache off for good; onDraw then draws straight
                // to the screen canvas.
                if (cacheCanvas == null) {
                    bitmapCacheEnabled = false;
                }
            }
        }
    }

    /**
     * Resolves the centre key: a release in mode 1 returns to mode 2, and in mode 2 a hold of at
     * least the long-press timeout moves to mode 3 and opens the context menu.
     */
    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // How long the key was held, from its down time to this event.
        long duration = event.getEventTime() - event.getDownTime();
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_CENTER:
            if (selectionMode != 0) {
                // A release after the press from onKeyDown just returns to the normal selection.
                if (selectionMode == 1) {
                    selectionMode = 2;
                    needsRedraw = true;
                    invalidate();
                    break;
                }
                // Holding the centre key at least the long-press timeout shows mode 3 and opens
                // the context menu.
                if (duration >= ((long) ViewConfiguration.getLongPressTimeout())) {
                    selectionMode = 3;
                    needsRedraw = true;
                    invalidate();
                    performLongClick();
                }
            }
            break;
        default:
            break;
        }
        // Every key also goes to View's default handling, whose result is returned.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Moves the selection with the arrow keys; a step past the grid edge is undone, and the host's
     * pager shows another page instead.
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // When nothing is selected, the first arrow or Enter only shows the selection without
        // moving it. DPAD_CENTER (23) enters the pressed mode 1, which onKeyUp resolves.
        if (selectionMode == 0) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                selectionMode = 2;
                needsRedraw = true;
                invalidate();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                selectionMode = 1;
                needsRedraw = true;
                invalidate();
                return true;
            }
        }
        // Any key that gets this far leaves the view in the normal selection mode, including keys
        // the switch ignores.
        selectionMode = 2;
        boolean handled = false;
        boolean pageChanged = false;
        switch (keyCode) {
        case KeyEvent.KEYCODE_DPAD_UP:
            // A true result means the move went past the grid. The step is undone and the pager
            // changes page instead.
            if (selection.moveUp()) {
                // The opposite move restores the cell, so the selection is unchanged when the page
                // turns.
                selection.moveDown();
                host.pager.showPage(3);
                pageChanged = true;
            }
            handled = true;
            break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
            if (selection.moveDown()) {
                selection.moveUp();
                host.pager.showPage(4);
                pageChanged = true;
            }
            handled = true;
            break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
        case KeyEvent.KEYCODE_DPAD_RIGHT:
            // In mirrored layout the left key moves right and the right key moves left.
            if ((keyCode == KeyEvent.KEYCODE_DPAD_LEFT) != mirrored) {
                if (selection.moveLeft()) {
                    selection.moveRight();
                    host.pager.showPage(1);
                    pageChanged = true;
                }
            }
            else if (selection.moveRight()) {
                selection.moveLeft();
                host.pager.showPage(2);
                pageChanged = true;
            }
            handled = true;
            break;
        // Enter is consumed without moving or redrawing.
        case KeyEvent.KEYCODE_ENTER:
            return true;
        default:
            break;
        }
        // The view redraws and notifies the host only when the selection moved within the same
        // page.
        if (!pageChanged && handled) {
            needsRedraw = true;
            invalidate();
            // After the move, the activity is told to refresh if it is a DisplayListener.
            Context host = this.host.getActivity();
            if (host != null && (host instanceof DisplayListener)) {
                ((DisplayListener) host).onRefresh();
            }
        }
        // Unhandled keys return false and so pass on to the parent and the activity;
        // super.onKeyDown is never called.
        return handled;
    }

    // Rebuilds the grid when the first day of the week or the mirroring setting changed
    public final void refresh() {
        int firstDay = Utils.firstDayOfWeek(lunar);
        boolean mirrored = MainApplication.isFeatureEnabled(lunar);
        // The grid is rebuilt only when the first weekday or mirroring changed; otherwise the
        // current selection is kept.
        if (firstDayOfWeek != firstDay || this.mirrored != mirrored) {
            firstDayOfWeek = firstDay;
            this.mirrored = mirrored;
            // The new grid is built from calendar, the date the view currently holds.
            selection = new MonthGrid(calendar, lunar);
            invalidate();
        }
    }
}
