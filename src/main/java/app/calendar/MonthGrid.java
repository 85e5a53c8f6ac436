/*
 * Lays out a month as a 6-by-7 grid of consecutive days, in Hebrew or Gregorian reckoning, and
 * moves a row/column cursor over it one step at a time. current is the day that layoutCells places
 * right after the leading cells from the prior month; the other cells hold neighbouring days, and
 * isValidCell tells which ones belong to the shown month. Each move returns false when only the
 * cursor moved. It returns true when the cursor left the month, current was shifted by a whole
 * month on both calendars and the cells were relaid.
 */
package app.calendar;

public final class MonthGrid {
    int row;
    int column;
    CalendarMonth[] cells;
    private CalendarMonth current;
    private int firstOffset;
    boolean hebrew;
    private int rowCount;

    public MonthGrid(CalendarMonth start, boolean hebrewMode) {
        this.rowCount = 6;
        this.current = new CalendarMonth(start.context);
        this.hebrew = hebrewMode;
        this.firstOffset = Utils.computeFirstOffset(this.hebrew);

        CalendarMonth c = this.current;
        int dateValue;
        byte monthValue;

        if (hebrewMode) {
            dateValue = start.hebrew.getYear();
        } else {
            dateValue = start.gregorian.year;
        }

        if (hebrewMode) {
            monthValue = start.hebrew.month;
        } else {
            monthValue = start.gregorian.month;
        }

        if (hebrewMode) {
            c.setDate(dateValue, monthValue, 0);
        } else {
            c.setDate(dateValue, monthValue);
        }

        // The cells must exist before layoutCells runs, because it only updates their dates.
        this.cells = new CalendarMonth[42];
        for (int i = 0; i < 42; i++) {
            this.cells[i] = new CalendarMonth(start.context);
        }
        layoutCells();

        byte startDay;
        if (hebrewMode) {
            startDay = start.hebrew.day;
        } else {
            startDay = start.gregorian.day;
        }

        this.row = (((this.current.hebrew.dayOfWeek - this.firstOffset) % 7) + startDay) / 7;
        this.column = (((this.current.hebrew.dayOfWeek - this.firstOffset) % 7) + startDay) % 7;
    }

    public final CalendarMonth getSelectedCell() {
        // Math.abs and the modulo keep the index within 0 to 41 even if row or column has strayed
        // out of range.
        int r = Math.abs(this.row) % 6 * 7 + Math.abs(this.column) % 7;
        return this.cells[r];
    }

    private int getDaysInMonth() {
        if (this.hebrew) {
            return this.current.hebrew.daysInMonth();
        } else {
            DateMath g = this.current.gregorian;
            return DateMath.daysInMonth(g.month, g.leapYear);
        }
    }

    public final boolean isValidCell(int cellRow, int cellCol) {
        // Out-of-range coordinates are rejected here, so the move methods can probe a row or
        // column past the edge.
        if (cellRow < 0 || cellRow >= 6 || cellCol < 0 || cellCol >= 7) {
            return false;
        }
        int index = cellRow * 7 + cellCol;
        CalendarMonth cell = this.cells[index];

        byte cellMonth;
        if (this.hebrew) cellMonth = cell.hebrew.month;
        else cellMonth = cell.gregorian.month;

        byte currentMonth;
        if (this.hebrew) currentMonth = this.current.hebrew.month;
        else currentMonth = this.current.gregorian.month;
        // Only the month numbers are compared, so leading and trailing cells from adjacent months
        // fail.
        return cellMonth == currentMonth;
    }

    private void layoutCells() {
        CalendarMonth c = this.current;
        // Number of cells before current in its first week; with a difference of 3, for example,
        // the grid starts three days before current.
        int leadingDays = (c.hebrew.dayOfWeek - this.firstOffset) % 7;
        int firstDay = c.hebrew.absoluteDay - leadingDays;

        for (int idx = 0; idx < 42; idx++) {
            this.cells[idx].setAbsoluteDay(firstDay + idx);
        }
    }

    public final boolean moveUp() {
        if (isValidCell(this.row - 1, this.column)) {
            this.row--;
            return false;
        } else {
            int days;
            // One day back lands in the previous month, and moving back by that month's length
            // minus one reaches its first day when current was the first of its month. Both
            // calendars are shifted by the same amount so they stay in step.
            this.current.hebrew.addDays(-1);
            this.current.gregorian.shiftDays(-1);
            days = getDaysInMonth();
            this.current.hebrew.addDays(1 - days);
            this.current.gregorian.shiftDays(1 - days);
            layoutCells();
            this.row = 5;
            // A month of at least 28 consecutive days fills every column at least once, so this
            // upward scan finds a valid row.
            while (!isValidCell(this.row, this.column)) {
                this.row--;
            }
            return true;
        }
    }

    public final boolean moveDown() {
        if (isValidCell(this.row + 1, this.column)) {
            this.row++;
            return false;
        } else {
            int days;
            days = getDaysInMonth();
            this.current.hebrew.addDays(days);
            this.current.gregorian.shiftDays(days);
            layoutCells();
            this.row = 0;
            while (!isValidCell(this.row, this.column)) {
                this.row++;
            }
            return true;
        }
    }

    public final boolean moveLeft() {
        if (this.column == 0) {
            // Wrapping from column 0 goes to the last column of the row above; row -1 is then
            // rejected by isValidCell.
            this.row--;
            this.column = 6;
        } else {
            this.column--;
        }
        if (isValidCell(this.row, this.column)) {
            return false;
        } else {
            int days;
            this.current.hebrew.addDays(-1);
            this.current.gregorian.shiftDays(-1);
            days = getDaysInMonth();
            this.current.hebrew.addDays(1 - days);
            this.current.gregorian.shiftDays(1 - days);
            layoutCells();
            int daysInMonth = getDaysInMonth();
            int lastIndex = daysInMonth - 1;
            // Puts the cursor on the new month's last day: with 3 leading cells and 30 days, index
            // 32 gives row 4, column 4.
            this.row = (((this.current.hebrew.dayOfWeek - this.firstOffset) % 7) + lastIndex) / 7;
            this.column = (((this.current.hebrew.dayOfWeek - this.firstOffset) % 7) + lastIndex) % 7;
            return true;
        }
    }

    public final boolean moveRight() {
        if (this.column == 6) {
            this.row++;
            this.column = 0;
        } else {
            this.column++;
        }
        if (isValidCell(this.row, this.column)) {
            return false;
        } else {
            int days;
            days = getDaysInMonth();
            this.current.hebrew.addDays(days);
            this.current.gregorian.shiftDays(days);
            layoutCells();
            this.row = 0;
            this.column = 0;
            while (!isValidCell(this.row, this.column)) {
                this.column++;
            }
            return true;
        }
    }

    public MonthGrid() {}
}
