package com.evdevex.calendar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.evdevex.calendar.enums.DayLabelTextAlignment;
import com.evdevex.calendar.enums.SelectionMode;
import com.evdevex.calendar.enums.ViewMode;
import com.evdevex.charts.ObservableArrayList;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class ViewRenderer extends FrameLayout {
    /**
     * The owning calendar, whose settings, selection collections and flags this renderer both
     * reads and writes during every tap and rebuild.
     */
    protected SfCalendar sfCalendar;
    /**
     * rowLayout_Month is the vertical stack of week rows, and the inline panel is inserted into
     * it. The selection methods cast each non-InlineLayout child to a LinearLayout whose child 0
     * is the week's GridLayout, so any other child type here breaks those casts.
     */
    LinearLayout parentLinearLayout_month, rowLayout_Month;
    /**
     * Holds rowLayout_Month and, once refreshView has run, monthCellSelectionLayout added after
     * it, so the selection frame is drawn above the week rows.
     */
    FrameLayout monthViewTimeSlotLayout;
    FrameLayout monthCellSelectionLayout;
    /**
     * Filled by setWeekDays from the calendar locale's short weekday names, indexed by the
     * Calendar day-of-week constants.
     */
    String[] weekDays;

    String monthViewDateFormat = null;
    ArrayList<String> datesText = new ArrayList<String>();
    Context mContext;
    /**
     * Left untyped; RetainMonthSelectionRectangle replaces it with a list of the selected dates as
     * dd/MM/yyyy strings.
     */
    ArrayList date;
    /**
     * Number of week rows shown. getMonthRow and assignCellParams reset it to the date count
     * divided by 7, so 42 visible dates give 6 rows and 35 give 5; 5 is only the value before the
     * first build.
     */
    int rowCount = 5;

    /**
     * Last tap point. getCellCoordinates moves the y value by two row heights when an open or
     * shifted inline panel has displaced the rows under it.
     */
    float selectedRect_x = 0;
    float selectedRect_y = 0;
    int backColor = Color.WHITE;
    int textColor = Color.BLACK;
    /**
     * The inline panel currently in use, either the view returned by the InlineTapped hook or the
     * default built by getInlineView.
     */
    View inLineView;
    /**
     * Cell index of the current tap, row * 7 + column, used directly as a position in
     * visibleDatesCollection. Several methods overwrite it, so it always holds the index of the
     * most recent operation.
     */
    int calendarIndex;
    /**
     * Whether the tap logic believes an InlineLayout is inside rowLayout_Month; it drives the y
     * correction for taps below an open panel.
     */
    boolean inLineVisible = false;
    /**
     * Cell indexes currently marked in multi selection. The Integers are compared to calendarIndex
     * by unboxing, and UnSelectDates and drawMonthSelectionRectangle pair entry j here with entry
     * j of the calendar's selected dates.
     */
    ArrayList<Integer> mSelectedDates = new ArrayList<Integer>();
    String dayViewDayFormat = null;

    /**
     * Set when the inline panel opens under one of the last two rows, which hides rows 0 and 1;
     * the next inline tap shows them again and shifts its row and y back by two rows.
     */
    boolean isInLineTranslated = false;
    int inlineRow = -1;
    /**
     * Set by removeInlineView when it has to make a hidden top row visible again.
     */
    boolean isLastRowSelected = false;
    Date tempDates = new Date(4020, 12, 1);
    boolean istempDate = false;
    int inlineIndex;
    int previousRow = 0;
    View InlineView = null;
    /**
     * Reference to this renderer, handed to Inline objects and MonthView tiles built here.
     */
    ViewRenderer viewRenderer;
    private int tempDateTextFontAttribute;
    private View tempView;
    /**
     * Dates shown in month view, seven per week row in display order, so position row * 7 + column
     * is the date under that cell.
     */
    ArrayList<Calendar> visibleDatesCollection = new ArrayList<Calendar>();
    /**
     * Index of the previously tapped cell; it equals calendarIndex on a repeat tap.
     */
    int prevCalendarIndex;
    /**
     * Months laid out by the last getYearView call; entry 5 supplies the year text and date 15 of
     * each entry stands for that month.
     */
    ArrayList<MonthArray> monthCollection;
    GridLayout grid;
    /**
     * Month collection given to the constructor and rendered by refreshView in year view.
     */
    ArrayList<MonthArray> visibleMonthcollection = new ArrayList<MonthArray>();
    /**
     * These temp fields hold one cell's default colors and font while the year or month cell
     * listeners may replace them; they are reset from the settings before each cell.
     */
    private int tempMonthHeaderBackgroundColor;
    private int tempMonthHeaderTextColor;
    private int tempMonthLayoutBackgroundColor;
    private int tempDateTextColor;
    private int tempBackgroundColor;
    private int tempTextColor;
    /**
     * Date of the cell whose colors drawMonthSelectionRectangle is recomputing, passed to the
     * MonthCell given to the draw listener.
     */
    private Calendar tempDate;

    /**
     * Creates a new instance of the <code>ViewRenderer</code> class.
     */
    ViewRenderer(Context context, SfCalendar sfcalendar,
                 ArrayList<Calendar> visibleDatesCollection, ArrayList<MonthArray> monthCollection) {
        super(context);
        // These fields must be set before init, because init calls refreshView, which reads the
        // view mode and builds from these collections straight away.
        this.sfCalendar = sfcalendar;
        this.visibleDatesCollection = visibleDatesCollection;
        this.visibleMonthcollection = monthCollection;
        mContext = context;
        viewRenderer = this;
        // Runs last so that every field the build reads is already assigned.
        init();
    }

    /**
     * Takes the inline panel out of the week stack and, if an earlier inline tap hid the first two
     * rows, shows them again and records that in isLastRowSelected. After the removal child 0 and
     * child 1 must be week rows, so the stack needs at least two rows.
     */
    void removeInlineView() {

        // Removes every InlineLayout child found while walking the stack and clears inLineVisible
        // when one is found.
        for (int i = 0; i < rowLayout_Month.getChildCount(); i++) {
            if ((rowLayout_Month.getChildAt(i) instanceof InlineLayout)) {
                rowLayout_Month.removeViewAt(i);
                inLineVisible = false;
            }
        }
        // Rows 0 and 1 are hidden together when the panel opens under a bottom row, so each is
        // checked and restored on its own.
        if (rowLayout_Month.getChildAt(0).getVisibility() == View.GONE) {
            rowLayout_Month.getChildAt(0).setVisibility(View.VISIBLE);
            isLastRowSelected = true;
        }
        if (rowLayout_Month.getChildAt(1).getVisibility() == View.GONE) {
            rowLayout_Month.getChildAt(1).setVisibility(View.VISIBLE);
            isLastRowSelected = true;
        }
    }

    /**
     * Builds the first view. Order matters: weekday names and the data source hook come first, and
     * both frames must exist before refreshView, since getMonthView adds the week stack into
     * monthViewTimeSlotLayout and refreshView then adds monthCellSelectionLayout into it.
     */
    private void init() {

        setWeekDays();
        setAppointmentCollectionChanged();
        viewRenderer = this;
        // Created here, not in getMonthView, so the same wrapper and selection frame survive
        // across rebuilds of the rows.
        monthViewTimeSlotLayout = new FrameLayout(mContext);
        monthCellSelectionLayout = new FrameLayout(mContext);
        refreshView();
    }

    /**
     * selectedRow and selectedColumn are found from the tap in the inline path;
     * previousSelectedRow and previousSelectedColumn keep the last tap's cell so a repeat tap on
     * the same cell can be recognised.
     */
    int selectedRow = 0;
    int selectedColumn = 0;
    int previousSelectedRow = 0;
    int previousSelectedColumn = 0;
    /**
     * Counts taps on the same cell in the inline path; it is reset to 0 when another cell is
     * tapped, and its parity decides whether a repeat tap opens or closes the panel.
     */
    int start_Index = 0;

    /**
     * Handles a tap at (x, y) in control coordinates. It first finds the cell index; with inline
     * events in single selection it also works out row and column itself, corrects them for an
     * open or shifted panel, toggles the inline panel and reports the inline events; last it
     * either runs the repeat-tap deselect path or selects the new cell, fires CalendarTapped and
     * may redraw the selection.
     */
    public void getCellCoordinates(float x, float y) {
        selectedRect_x = x;
        selectedRect_y = y;
        // Both branches start from getCalendarIndex; the inline branch also aligns
        // prevCalendarIndex and the tap counter with it.
        if (!sfCalendar.getShowEventsInline()) {
            calendarIndex = getCalendarIndex(x, y);
        } else {
            calendarIndex = getCalendarIndex(x, y);
            // While rows 0 and 1 are hidden, positions on screen sit two rows (14 cells) higher
            // than their real index, so a stored index in row 4 or later is moved back by 14 to
            // compare with the index from this tap; for example, 30 becomes 16.
            if ((rowLayout_Month.getChildAt(0).getVisibility() == View.GONE) && rowLayout_Month.getChildAt(1).getVisibility() == View.GONE && prevCalendarIndex > 27) {
                prevCalendarIndex = prevCalendarIndex - 14;
            }
            // A tap on another cell restarts the counter, so the first tap on that cell takes the
            // open branch below.
            if (prevCalendarIndex != calendarIndex) {
                start_Index = 0;
            }
        }

        if (sfCalendar.getShowEventsInline() && (sfCalendar.getSelectionMode() == SelectionMode.SingleSelection)) {
            // Height of one week row: the body is the control height less header and day-label
            // heights, split over rowCount rows. Example: 800 high, header 100, day labels 50, six
            // rows gives 650 / 6, about 108.3.
            float rowHeight = (float) ((sfCalendar.controlHeight - (sfCalendar
                    .getHeaderHeight() + sfCalendar.getMonthViewSettings()
                    .getDayHeight())) / rowCount);

            for (int i = 0; i < rowCount; i++) {
                // Row i spans from dayHeight + i * rowHeight to dayHeight + (i + 1) * rowHeight.
                // On a shared edge the later row wins since the loop keeps the last match, and a y
                // outside every row leaves selectedRow from the previous tap.
                if (selectedRect_y >= (rowHeight * i)
                        + sfCalendar.getMonthViewSettings().getDayHeight()
                        && selectedRect_y <= (rowHeight * (i + 1))
                        + sfCalendar.getMonthViewSettings().getDayHeight()) {

                    selectedRow = i;
                }
            }

            // Each column is controlWidth / 7 wide; with a width of 700 and x = 250 only i = 2
            // matches (200 to 300), giving column 2.
            for (int i = 0; i < 7; i++) {
                if (selectedRect_x >= (float) ((sfCalendar.controlWidth / 7) * i)
                        && selectedRect_x <= (float) ((sfCalendar.controlWidth / 7) * (i + 1))) {

                    selectedColumn = i;
                }
            }

            // With the panel already open, a tap on a row below the previous one lands lower on
            // screen by the panel's two row heights. The height is subtracted (only if y stays
            // positive) and the row is found again; with rows 100 high and labels 50, y = 560
            // becomes 360, row 3.
            if (inLineVisible == true) {
                if (selectedRow > previousSelectedRow) {
                    // Rows below the open inline view are shifted down by two rows
                    float shiftedY = selectedRect_y - (rowHeight * 2);
                    selectedRect_y = shiftedY > 0 ? shiftedY : selectedRect_y;

                    for (int i = 0; i < rowCount; i++) {
                        if (selectedRect_y >= (rowHeight * i)
                                + sfCalendar.getMonthViewSettings()
                                .getDayHeight()
                                && selectedRect_y <= (rowHeight * (i + 1))
                                + sfCalendar.getMonthViewSettings()
                                .getDayHeight()) {

                            selectedRow = i;
                        }
                    }

                }
            }

            // Undoes the shift from the last open under a bottom row: rows 0 and 1 are shown again
            // and, because this tap was measured with them hidden, the row and y are moved down by
            // two rows.
            if (isInLineTranslated) {
                rowLayout_Month.getChildAt(0).setVisibility(View.VISIBLE);
                rowLayout_Month.getChildAt(1).setVisibility(View.VISIBLE);
                selectedRow += 2;
                selectedRect_y = (selectedRect_y + rowHeight * 2);
                isInLineTranslated = false;
            }

            //get index for inline tap
            int rowGetIndex = (selectedRow) * 7;
            // Position of the tapped date in visibleDatesCollection; row 2, column 3 gives 2 * 7 +
            // 3 = 17.
            int dateIndex = selectedColumn + rowGetIndex;

            // Cloned so the Inline object and the panel hold their own copy, not the shared
            // visible date.
            Calendar currentdate = (Calendar) visibleDatesCollection.get(dateIndex).clone();
            Inline inlinetap = new Inline();
            inlinetap.setCalendar((Calendar) currentdate.clone());
            inlinetap.setSfCalendar(sfCalendar);
            inlinetap.setViewRenderer(viewRenderer);

            // The InlineTapped hook gets the default panel and may return a replacement; when it
            // returns null, getInlineView builds a fresh default, which also updates inlineRow
            // again.
            View mNewInlineView = sfCalendar.getMonthViewSettings().InlineTapped(inlinetap, getInlineView(inlinetap));
            if (mNewInlineView != null) {
                inLineView = mNewInlineView;
            } else {
                inLineView = getInlineView(inlinetap);
            }
            // Sizes the panel to the full control width and two row heights (rowSpan 2); this also
            // resets rowCount from the visible date count.
            assignCellParams(inLineView, visibleDatesCollection, 2);
            // Starts the panel's grow animation before it is added to the stack, so it appears at
            // 1 px and grows to full height.
            expandInlineControl(inLineView);
            // Sets the panel background to a fixed ARGB color after any color the panel or hook
            // applied.
            inLineView.setBackgroundColor(Color.parseColor("#479DB1C1"));

            // Iterate all the child of monthlayout
            if (rowLayout_Month != null && inLineView != null) {
                // Any panel already in the stack is removed before the new one is placed, firing
                // InlineToggled with no events and recording the tapped date as inlineClosedDate.
                for (int i = 0; i < rowLayout_Month.getChildCount(); i++) {
                    if ((rowLayout_Month.getChildAt(i) instanceof InlineLayout)) {
                        rowLayout_Month.removeViewAt(i);
                        sfCalendar.InlineToggled(sfCalendar, null);
                        inLineVisible = false;
                        sfCalendar.inlineClosedDate = inlinetap.calendar;


                    }
                }
                // Repeat tap on the same cell after at least one tap: an even count reopens the
                // panel and an odd count leaves it closed, since it was just removed. Counting
                // from the first tap (count 0, open branch): second tap has count 1 and closes,
                // third has count 2 and reopens.
                if (selectedRow == previousSelectedRow && selectedColumn == previousSelectedColumn && start_Index != 0) {
                    if (start_Index % 2 == 0) {
                        // Index selectedRow + 1 puts the panel directly below the tapped week,
                        // because the stack holds one child per week before it.
                        rowLayout_Month.addView(inLineView, selectedRow + 1);
                        inLineVisible = true;
                        sfCalendar.inlineOpenDate = inlinetap.calendar;

                        // Opening under either of the last two rows hides rows 0 and 1, freeing
                        // the two row heights the panel takes, and flags the shift for the next
                        // tap.
                        if (selectedRow == (rowCount - 2) || selectedRow == (rowCount - 1)) {

                            rowLayout_Month.getChildAt(0).setVisibility(View.GONE);
                            rowLayout_Month.getChildAt(1).setVisibility(View.GONE);
                            isInLineTranslated = true;
                        }
                    } else {
                        inLineVisible = false;
                        sfCalendar.inlineClosedDate = inlinetap.calendar;
                    }
                } else {
                    // A tap on a different cell, or the first tap, always opens the panel at the
                    // new row, hiding the top rows first when the row is one of the last two.
                    if (selectedRow == (rowCount - 2) || selectedRow == (rowCount - 1)) {

                        rowLayout_Month.getChildAt(0).setVisibility(View.GONE);
                        rowLayout_Month.getChildAt(1).setVisibility(View.GONE);
                        isInLineTranslated = true;
                    }
                    rowLayout_Month.addView(inLineView, selectedRow + 1);
                    inLineVisible = true;
                    sfCalendar.inlineOpenDate = inlinetap.calendar;
                }
            }

            // Once the panel is open, its events are those from a copy of the data source that
            // cover the tapped date, found by getVisibleAppointments with a single date.
            if (inLineVisible && sfCalendar != null && sfCalendar.getDataSource() != null) {
                ArrayList<Calendar> dateTime = new ArrayList<>();
                dateTime.add(inlinetap.calendar);
                CalendarEventCollection rec = getRecurrenceAppointments(sfCalendar.getDataSource());
                sfCalendar.InlineToggled(sfCalendar, getVisibleAppointments(dateTime, rec));
            }
            // The counter and this tap's row and column are stored so the next tap can tell a
            // repeat tap from a new one.
            start_Index = start_Index + 1;
            previousSelectedRow = selectedRow;
            previousSelectedColumn = selectedColumn;

            // With the top rows hidden, a tap on one of the last two rows is moved two row heights
            // up so selectedRect_y matches the shifted screen position; with rows 100 high, y =
            // 480 becomes 280.
            if ((isInLineTranslated && (selectedRow) == rowCount - 1) || (isInLineTranslated && selectedRow == rowCount - 2)) {
                float shiftedY = selectedRect_y - (rowHeight * 2);
                selectedRect_y = shiftedY > 0 ? shiftedY : selectedRect_y;
            }
            // Replaces the index from getCalendarIndex with the one from the corrected row and
            // column, so the selection below uses the real date.
            calendarIndex = (selectedRow) * 7 + selectedColumn;


        }

        // Repeat tap on the same cell while a date is selected and day toggling is on: this is the
        // deselect path, and no selection rectangle is drawn.
        if (calendarIndex == prevCalendarIndex && sfCalendar.getSelectedDate() != null && sfCalendar.getToggleDaySelection()) {

            if (calendarIndex == prevCalendarIndex) {
                Calendar currentdate = (Calendar) visibleDatesCollection.get(calendarIndex).clone();
                if (sfCalendar.getSelectionMode() == SelectionMode.SingleSelection) {
                    // In single selection with needRefresh, the date is set again, and then
                    // removed from the added collection. When nothing is left added, the removed
                    // collection is reset to hold only the selected date.
                    if (sfCalendar.needRefresh) {
                        sfCalendar.setSelectedDate(currentdate);
                    }
                    sfCalendar.addedDatesCollection.remove(sfCalendar.getSelectedDate());
                    if (sfCalendar.addedDatesCollection.size() == 0) {
                        sfCalendar.removedDatesCollection.clear();
                        sfCalendar.removedDatesCollection.add(sfCalendar.getSelectedDate());
                    }
                    sfCalendar.CalendarTapped(sfCalendar, currentdate, getSelectedDateAppointments(currentdate), null);
                    if (sfCalendar.getSelectionMode() == SelectionMode.MultiSelection) {
                        sfCalendar.SelectionChanged(sfCalendar, sfCalendar.removedDatesCollection, sfCalendar.addedDatesCollection);
                        sfCalendar.removedDatesCollection.clear();
                    }
                }
            }
            // needRefresh also drops the stored selected date, leaving no date selected after the
            // toggle.
            if (sfCalendar.needRefresh) {
                sfCalendar.mSelectedDate = null;
            }
        } else {
            // Stored before drawing, so the next tap on this same cell takes the deselect path
            // above.
            prevCalendarIndex = calendarIndex;
            Calendar currentdate = (Calendar) visibleDatesCollection.get(calendarIndex).clone();

            // Single selection with needRefresh: if tapping a date from another month should
            // navigate, setSelectedDate does the work; otherwise the change is built here as
            // removed = [old date] and added = [new date], reported, and then applied by
            // assignSelectedDate.
            if (sfCalendar.needRefresh
                    && sfCalendar.getSelectionMode() == SelectionMode.SingleSelection) {
                if (sfCalendar.getNavigateToMonthOnInActiveDatesSelection())
                    sfCalendar.setSelectedDate(currentdate);
                else {
                    sfCalendar.addedDatesCollection.clear();
                    sfCalendar.removedDatesCollection.clear();
                    sfCalendar.removedDatesCollection.add(sfCalendar.mSelectedDate);
                    sfCalendar.addedDatesCollection.add(currentdate);
                    sfCalendar.mSelectedDate = currentdate;
                    sfCalendar.SelectionChanged(this,
                            sfCalendar.removedDatesCollection,
                            sfCalendar.addedDatesCollection);

                    sfCalendar.assignSelectedDate();
                    sfCalendar.isTapped = false;
                }
            }
            // Fired on every new tap, with the events that start on the tapped day.
            sfCalendar.CalendarTapped(sfCalendar, currentdate, getSelectedDateAppointments(currentdate), null);
            if (calendarIndex != prevCalendarIndex
                    || sfCalendar.getSelectionMode() != SelectionMode.SingleSelection) {
                drawMonthSelectionRectangle(calendarIndex);
            }
        }
    }

    /**
     * Restores the look of the cell at calendarIndex and records its date as removed. An untagged
     * cell is handled if its date matches a selected date by dd/MM/yyyy text; a cell tagged with
     * the index has its tag cleared. needRefresh is set false once a cell is handled, and if it is
     * still true the fallback below restores the cell if the index is in mSelectedDates.
     */
    void UnSelectDates(int calendarIndex) {
        this.calendarIndex = calendarIndex;

        // Counts every child of every week grid, so ii is the cell's position in
        // visibleDatesCollection only while each grid child is one cell.
        int ii = 0;
        for (int i = 0; i < rowLayout_Month.getChildCount(); i++) {
            if (!(rowLayout_Month.getChildAt(i) instanceof InlineLayout)) {
                LinearLayout rowLayout = (LinearLayout) rowLayout_Month
                        .getChildAt(i);
                GridLayout rowGrid = (GridLayout) rowLayout.getChildAt(0);
                for (int j = 0; j < rowGrid.getChildCount(); j++) {
                    SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
                    String strDate = monthFormat.format(visibleDatesCollection.get(ii).getTime());
                    String formattedDate = new SimpleDateFormat("dd/MM/yyyy").format(visibleDatesCollection.get(this.calendarIndex).getTime());
                    // The month of the middle visible date (index 21 of 42) is taken as the
                    // displayed month for the in-month test.
                    String date = new SimpleDateFormat("MM").format(visibleDatesCollection.get(visibleDatesCollection.size() / 2).getTime());
                    if (rowGrid.getChildAt(j) instanceof MonthViewItem) {
                        MonthViewItem mv = (MonthViewItem) rowGrid.getChildAt(j);
                        for (int l = 0; l < sfCalendar.getSelectedDates().size(); l++) {


                            // Cells painted by the selection methods carry their index as tag; an
                            // untagged cell can still be selected when its date came from the
                            // calendar's selected dates.
                            if (mv.dateText.getTag() == null) {
                                if (ii == this.calendarIndex) {
                                    for (int selectIndex = 0; selectIndex < sfCalendar.getSelectedDates().size(); selectIndex++) {
                                        SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
                                        String dateString = format.format((sfCalendar.getSelectedDates().get(selectIndex)).getTime());

                                        if (dateString.equalsIgnoreCase(formattedDate)) {
                                            sfCalendar.removedDatesCollection.add(sfCalendar.getSelectedDates().get(selectIndex));

                                            // Both branches restore the cell's custom colors; a
                                            // today cell keeps the today text color instead.
                                            if (Integer.parseInt(strDate) >= Integer.parseInt(date) && Integer.parseInt(strDate) <= (Integer.parseInt(date))) {
                                                mv.frameLayout.setBackgroundColor(mv.getCustomBackColor());
                                                if (!mv.isCurrentDay) {
                                                    mv.dateText.setTextColor(mv.getCustomTextColor());
                                                } else {
                                                    mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
                                                }

                                            } else {
                                                mv.frameLayout.setBackgroundColor(mv.getCustomBackColor());
                                                if (!mv.isCurrentDay) {
                                                    mv.dateText.setTextColor(mv.getCustomTextColor());
                                                } else {
                                                    mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
                                                }
                                            }
                                            // Marks the cell as handled so the needRefresh
                                            // fallback after the walk does nothing.
                                            sfCalendar.needRefresh = false;
                                        }

                                    }
                                }

                            } else if (Integer.parseInt(mv.dateText.getTag().toString()) == this.calendarIndex) {
                                mv.frameLayout.setBackgroundColor(mv.getCustomBackColor());
                                if (!mv.isCurrentDay) {
                                    mv.dateText.setTextColor(mv.getCustomTextColor());
                                } else {
                                    mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
                                }
                                mv.frameLayout.invalidate();
                                sfCalendar.needRefresh = false;
                                mv.dateText.setTag(null);
                                sfCalendar.removedDatesCollection.add(visibleDatesCollection.get(this.calendarIndex));
                            }
                        }
                    }
                    ii = ii + 1;
                }
            }
        }
        // Fallback when the walk found nothing to clear: if the index is still in mSelectedDates,
        // the cell is restored from its counted position.
        if (sfCalendar.needRefresh) {
            if (mSelectedDates.contains((this.calendarIndex))) {
                int diff = 0;

                for (int i = 0; i < rowLayout_Month.getChildCount(); i++) {
                    if (!(rowLayout_Month.getChildAt(i) instanceof InlineLayout)) {
                        LinearLayout rowLayout = (LinearLayout) rowLayout_Month
                                .getChildAt(i);
                        GridLayout rowGrid = (GridLayout) rowLayout.getChildAt(0);

                        for (int j = 0; j < rowGrid.getChildCount(); j++) {
                            if ((rowGrid.getChildAt(j) instanceof MonthViewItem)) {
                                MonthViewItem mv = (MonthViewItem) rowGrid.getChildAt(j);

                                if (diff == this.calendarIndex) {

                                    String strDate = new SimpleDateFormat("MM").format(visibleDatesCollection.get(diff).getTime());
                                    // Here the displayed month is taken from index 7, the first
                                    // cell of the second row.
                                    String date = new SimpleDateFormat("MM").format(visibleDatesCollection.get(7).getTime());

                                    if (Integer.parseInt(strDate) >= Integer.parseInt(date) && Integer.parseInt(strDate) <= (Integer.parseInt(date))) {
                                        mv.frameLayout.setBackgroundColor(mv.getCustomBackColor());
                                        if (!mv.isCurrentDay) {
                                            mv.dateText.setTextColor(mv.getCustomTextColor());
                                        } else {
                                            mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
                                        }
                                    } else {
                                        mv.frameLayout.setBackgroundColor(mv.getCustomBackColor());
                                        if (!mv.isCurrentDay) {
                                            mv.dateText.setTextColor(mv.getCustomTextColor());
                                        } else {
                                            mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
                                        }
                                    }


                                    // Clearing the tag makes later passes treat the cell as
                                    // unselected.
                                    mv.dateText.setTag(null);
                                }
                                diff = diff + 1;
                            }
                        }
                    }
                }

                // mSelectedDates and the calendar's selected dates are read in step, so the
                // selected date at the same position as the index is recorded as removed.
                for (int j = 0; j < mSelectedDates.size(); j++) {
                    if (mSelectedDates.get(j) == this.calendarIndex) {
                        sfCalendar.removedDatesCollection.add(sfCalendar
                                .getSelectedDates().get(j));
                    }
                }

            }

        }
    }


    /**
     * Paints the cell at the stored calendarIndex as selected, records that index, and reports
     * the selection unless it is being updated manually.
     */
    void SelectDates(int index) {
        {

            // diff counts only MonthViewItem cells across non-inline rows, so it equals a cell's
            // index in visibleDatesCollection.
            int diff = 0;

            for (int i = 0; i < rowLayout_Month.getChildCount(); i++) {
                if (!(rowLayout_Month.getChildAt(i) instanceof InlineLayout)) {
                    LinearLayout rowLayout = (LinearLayout) rowLayout_Month
                            .getChildAt(i);

                    GridLayout rowGrid = (GridLayout) rowLayout.getChildAt(0);
                    for (int j = 0; j < rowGrid.getChildCount(); j++) {
                        if ((rowGrid.getChildAt(j) instanceof MonthViewItem)) {
                            MonthViewItem mv = (MonthViewItem) rowGrid.getChildAt(j);


                            if (diff == calendarIndex) {
                                mv.frameLayout.setBackgroundColor(Color.WHITE);
                                mv.frameLayout.setBackgroundColor(sfCalendar.getMonthViewSettings().getDateSelectionColor());
                                mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getSelectedDayTextColor());
                                // The tag stores the index so UnSelectDates and
                                // drawMonthSelectionRectangle can find and unpaint this cell
                                // later.
                                mv.dateText.setTag(calendarIndex);

                            }
                            diff = diff + 1;
                        }

                    }
                }


            }

            // Appended as is; a repeat call for the same index adds it again.
            mSelectedDates.add(calendarIndex);

            // After painting, the added collection is rebuilt as a copy of all selected dates, not
            // just this one.
            sfCalendar.addedDatesCollection.clear();
            for (int j = 0; j < sfCalendar.getSelectedDates().size(); j++) {
                sfCalendar
                        .addedDatesCollection.add(sfCalendar
                        .getSelectedDates().get(j));
            }
            // Finds a removed entry that is the same object as an added entry (reference
            // comparison) and drops it, so one date is not reported as both added and removed.
            // Only the last match is dropped: with added [A, B] and removed [B, C], m = 0 and B is
            // removed.
            int con = 1;
            int m = 0;
            for (int i = 0; i < sfCalendar.addedDatesCollection.size(); i++) {

                for (int j = 0; j < sfCalendar.removedDatesCollection.size(); j++) {
                    if (sfCalendar
                            .addedDatesCollection.get(i) == sfCalendar
                            .removedDatesCollection.get(j)) {
                        m = j;
                        con = 2;
                    }
                }
            }
            if (con == 2) {
                sfCalendar
                        .removedDatesCollection.remove(m);
            }
            // The SelectionChanged event is suppressed while the selection is being updated
            // manually.
            if (!sfCalendar.isManuallyUpdatedSelection) {
                sfCalendar.SelectionChanged(sfCalendar, sfCalendar.removedDatesCollection,
                        sfCalendar.addedDatesCollection);
            }

        }
    }


    /**
     * Applies a tap to the selection and repaints cells. Single selection first clears the
     * selection frame and lists and records the old date as removed, then repaints every
     * non-blackout cell and marks the tapped one. Multi selection toggles the tapped cell: it
     * unpaints a selected cell, or adds and paints an unselected one, then reconciles the added
     * and removed collections and fires SelectionChanged.
     */
    private void drawMonthSelectionRectangle(int tappedIndex) {
        SimpleDateFormat format;
        if (this.sfCalendar.getSelectionMode() == SelectionMode.SingleSelection) {
            if (monthCellSelectionLayout != null) {
                monthCellSelectionLayout.removeAllViews();
            }
            // Single selection keeps at most one date, so every list is emptied and the previous
            // selected date becomes the only removed entry.
            sfCalendar.selectedDatesCollection.clear();
            sfCalendar
                    .removedDatesCollection.clear();
            sfCalendar
                    .removedDatesCollection.add(sfCalendar
                    .getSelectedDate());
            sfCalendar.addedDatesCollection.clear();
            sfCalendar.getSelectedDates().clear();
        }
        calendarIndex = tappedIndex;
        if (sfCalendar.getSelectionMode() == SelectionMode.MultiSelection) {
            int diff = 0;
            for (int i = 0; i < rowLayout_Month.getChildCount(); i++) {
                if (!(rowLayout_Month.getChildAt(i) instanceof InlineLayout)) {
                    LinearLayout rowLayout = (LinearLayout) rowLayout_Month.getChildAt(i);
                    GridLayout rowGrid = (GridLayout) rowLayout.getChildAt(0);
                    for (int j = 0; j < rowGrid.getChildCount(); j++) {
                        SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
                        String strDate = monthFormat
                                .format(visibleDatesCollection.get(diff).getTime());
                        format = new SimpleDateFormat("dd/MM/yyyy");
                        // The tapped cell's date as dd/MM/yyyy text, used to match selected dates
                        // by day whatever their time of day.
                        String formattedDate = format.format((visibleDatesCollection.get(this.calendarIndex)).getTime());
                        String date = new SimpleDateFormat("MM").format(visibleDatesCollection.get(visibleDatesCollection.size() / 2).getTime());
                        if ((rowGrid.getChildAt(j) instanceof MonthViewItem)) {
                            MonthViewItem mv = (MonthViewItem) rowGrid.getChildAt(j);
                            for (int k = 0; k < sfCalendar.getSelectedDates().size(); k++) {

                                // Same deselect rules as UnSelectDates: an untagged tapped cell is
                                // cleared when one of the selected dates falls on its day, a cell
                                // tagged with the index is cleared by its tag.
                                if (mv.dateText.getTag() == null) {
                                    if (diff == this.calendarIndex) {

                                        for (int selectIndex = 0; selectIndex < sfCalendar.getSelectedDates().size(); selectIndex++) {

                                            String dateString = format.format(sfCalendar.getSelectedDates().get(selectIndex).getTime());
                                            if (dateString.equalsIgnoreCase(formattedDate)) {
                                                sfCalendar.getSelectedDates().remove(selectIndex);
                                                if (Integer.parseInt(strDate) >= Integer.parseInt(date) && Integer.parseInt(strDate) <= (Integer.parseInt(date))) {
                                                    mv.frameLayout.setBackgroundColor(
                                                            mv.getCustomBackColor());
                                                    if (!mv.isCurrentDay) {
                                                        mv.dateText.setTextColor(mv.getCustomTextColor());
                                                    } else {
                                                        mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
                                                    }
                                                } else {
                                                    mv.frameLayout.setBackgroundColor(
                                                            mv.getCustomBackColor());
                                                    if (!mv.isCurrentDay) {
                                                        mv.dateText.setTextColor(mv.getCustomTextColor());
                                                    } else {
                                                        mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
                                                    }
                                                }
                                                // Marks the tap as a deselect, so the needRefresh
                                                // block below does not select the cell again.
                                                sfCalendar.needRefresh = false;
                                            }
                                        }

                                    }
                                } else if (Integer.parseInt(mv.dateText.getTag().toString()) == this.calendarIndex) {
                                    mv.frameLayout.setBackgroundColor(mv.getCustomBackColor());
                                    if (!mv.isCurrentDay) {
                                        mv.dateText.setTextColor(mv.getCustomTextColor());
                                    } else {
                                        mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
                                    }
                                    mv.frameLayout.invalidate();
                                    sfCalendar.needRefresh = false;
                                    mv.dateText.setTag(null);
                                    sfCalendar
                                            .removedDatesCollection.add(visibleDatesCollection.get(this.calendarIndex));
                                    for (int p = 0; p < sfCalendar.getSelectedDates().size(); p++) {

                                        if (format.format(sfCalendar.getSelectedDates().get(p).getTime()).equals(formattedDate)) {
                                            sfCalendar.getSelectedDates().remove(p);
                                        }
                                    }

                                    mSelectedDates.remove(visibleDatesCollection
                                            .get(this.calendarIndex));
                                }

                            }
                            // Drops entries equal to the tapped index from mSelectedDates so a
                            // later tap on this cell selects it again.
                            for (int j1 = 0; j1 < mSelectedDates.size(); j1++) {
                                if (mSelectedDates.get(j1) == this.calendarIndex) {
                                    mSelectedDates.remove(j1);
                                }
                            }
                        }


                        diff = diff + 1;
                    }
                }
            }

            // needRefresh still true means the walk above did not deselect anything: an index
            // already in mSelectedDates is cleared from its counted position, otherwise the cell
            // is added and painted.
            if (sfCalendar.needRefresh) {
                if (mSelectedDates.contains((this.calendarIndex))) {
                    diff = 0;
                    for (int i = 0; i < rowLayout_Month.getChildCount(); i++) {

                        if ((rowLayout_Month.getChildAt(i) instanceof InlineLayout))
                            continue;
                        LinearLayout rowLayout = (LinearLayout) rowLayout_Month
                                .getChildAt(i);
                        GridLayout rowGrid = (GridLayout) rowLayout.getChildAt(0);

                        for (int j = 0; j < rowGrid.getChildCount(); j++) {

                            if ((rowGrid.getChildAt(j) instanceof MonthViewItem)) {
                                MonthViewItem mv = (MonthViewItem) rowGrid.getChildAt(j);
                                if (diff == this.calendarIndex) {

                                    String strDate = new SimpleDateFormat("MM").format(visibleDatesCollection.get(diff).getTime());
                                    // As in UnSelectDates, this fallback takes the displayed month
                                    // from index 7.
                                    String date = new SimpleDateFormat("MM").format(visibleDatesCollection.get(7).getTime());

                                    if (Integer.parseInt(strDate) >= Integer.parseInt(date) && Integer.parseInt(strDate) <= (Integer.parseInt(date))) {

                                        mv.frameLayout.setBackgroundColor(mv.getCustomBackColor());
                                        if (!mv.isCurrentDay) {
                                            mv.dateText.setTextColor(mv.getCustomTextColor());
                                        } else {
                                            mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
                                        }

                                    } else {

                                        mv.frameLayout.setBackgroundColor(mv.getCustomBackColor());
                                        if (!mv.isCurrentDay) {
                                            mv.dateText.setTextColor(mv.getCustomTextColor());
                                        } else {
                                            mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
                                        }
                                    }


                                    mv.dateText.setTag(null);
                                }
                                diff = diff + 1;
                            }
                        }


                    }

                    // Removes the index and, at the same position, the calendar's selected date,
                    // which is also recorded as removed; the two lists must be in step for this
                    // pairing.
                    for (int j = 0; j < mSelectedDates.size(); j++) {
                        if (mSelectedDates.get(j) == this.calendarIndex) {
                            mSelectedDates.remove(j);
                            sfCalendar
                                    .removedDatesCollection.add(sfCalendar
                                    .getSelectedDates().get(j));
                            sfCalendar
                                    .getSelectedDates().remove(j);
                        }
                    }

                } else {
                    if (!mSelectedDates
                            .contains((this.calendarIndex))) {
                        // A new multi selection appends the visible date to the calendar's
                        // selected dates before painting it.
                        sfCalendar
                                .getSelectedDates().add(
                                visibleDatesCollection.get(this.calendarIndex));
                        diff = 0;
                        for (int i = 0; i < rowLayout_Month.getChildCount(); i++) {
                            if (!(rowLayout_Month.getChildAt(i) instanceof InlineLayout)) {
                                LinearLayout rowLayout = (LinearLayout) rowLayout_Month.getChildAt(i);
                                GridLayout rowGrid = (GridLayout) rowLayout.getChildAt(0);
                                for (int j = 0; j < rowGrid.getChildCount(); j++) {

                                    if ((rowGrid.getChildAt(j) instanceof MonthViewItem)) {
                                        MonthViewItem mv = (MonthViewItem) rowGrid.getChildAt(j);
                                        if (diff == this.calendarIndex) {
                                            mv.frameLayout.setBackgroundColor(Color.WHITE);

                                            mv.frameLayout.setBackgroundColor(sfCalendar.getMonthViewSettings().getDateSelectionColor());
                                            mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getSelectedDayTextColor());
                                            // Tagging with the index lets the next tap on this
                                            // cell take the deselect path.
                                            mv.dateText.setTag(this.calendarIndex);
                                        }
                                        diff = diff + 1;
                                    }
                                }
                            }
                        }
                        mSelectedDates.add(this.calendarIndex);
                    }
                }
            }
            // Same reconciliation as in SelectDates: added becomes a copy of all selected dates
            // and a date that is in both lists is dropped from removed.
            sfCalendar.addedDatesCollection.clear();
            for (int j = 0; j < sfCalendar.getSelectedDates().size(); j++) {
                sfCalendar
                        .addedDatesCollection.add(sfCalendar
                        .getSelectedDates().get(j));
            }
            int con = 1;
            int m = 0;
            for (int i = 0; i < sfCalendar.addedDatesCollection.size(); i++) {
                for (int j = 0; j < sfCalendar.removedDatesCollection.size(); j++) {

                    if (sfCalendar.addedDatesCollection.get(i) == sfCalendar.removedDatesCollection.get(j)) {
                        m = j;
                        con = 2;
                    }
                }
            }
            if (con == 2) {
                sfCalendar
                        .removedDatesCollection.remove(m);
            }
            // Unlike SelectDates, multi selection here always reports, even during a manual
            // update.
            sfCalendar.SelectionChanged(sfCalendar, sfCalendar.removedDatesCollection,
                    sfCalendar.addedDatesCollection);

        } else {

            // Single selection: every cell is repainted, so the previously selected cell loses its
            // colors without being looked up.
            String strDate = null;


            int diff = 0;
            for (int i = 0; i < rowLayout_Month.getChildCount(); i++) {
                if (!(rowLayout_Month.getChildAt(i) instanceof InlineLayout)) {

                    LinearLayout rowLayout = (LinearLayout) rowLayout_Month
                            .getChildAt(i);

                    GridLayout rowGrid = (GridLayout) rowLayout.getChildAt(0);
                    for (int j = 0; j < rowGrid.getChildCount(); j++) {

                        if ((rowGrid.getChildAt(j) instanceof MonthViewItem)) {
                            MonthViewItem mv = (MonthViewItem) rowGrid.getChildAt(j);

                            // Blackout cells are skipped and keep whatever colors they already
                            // have.
                            if (!mv.isBlackouted) {

                                SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
                                strDate = monthFormat.format(visibleDatesCollection.get(diff).getTime());
                                // The displayed month here is taken from index 15; both branches
                                // below still set the same custom colors.
                                String date1 = new SimpleDateFormat("MM").format(visibleDatesCollection.get(15).getTime());
                                //Set customise BackgroundColor and Text color
                                if (Integer.parseInt(strDate) >= Integer.parseInt(date1) && Integer.parseInt(strDate) <= (Integer.parseInt(date1))) {
                                    mv.frameLayout.setBackgroundColor(mv.getCustomBackColor());
                                    if (!mv.isCurrentDay) {
                                        mv.dateText.setTextColor(mv.getCustomTextColor());
                                    } else {
                                        mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
                                    }

                                } else {

                                    mv.frameLayout.setBackgroundColor(mv.getCustomBackColor());
                                    if (!mv.isCurrentDay) {
                                        mv.dateText.setTextColor(mv.getCustomTextColor());
                                    } else {
                                        mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
                                    }
                                }

                                // The tapped cell is painted selected and tagged when it is a new
                                // index or no date is selected yet.
                                if (diff == this.calendarIndex && (prevCalendarIndex != calendarIndex || sfCalendar.getSelectedDate() == null)) {

                                    mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getSelectedDayTextColor());
                                    mv.frameLayout.setBackgroundColor(sfCalendar.getMonthViewSettings().getDateSelectionColor());
                                    mv.dateText.setTag(this.calendarIndex);

                                } else if (prevCalendarIndex == calendarIndex || sfCalendar.getSelectedDate() == null) {
                                    String weekdayName = new SimpleDateFormat("EEEE").format(sfCalendar.getVisibleDates().get(diff).getTime());
                                    format = new SimpleDateFormat("dd/MM/yyyy");
                                    String formattedDate = format.format((sfCalendar.getVisibleDates().get(diff)).getTime());

                                    // Blackout dates, and past dates when they are disabled,
                                    // cannot be selected.
                                    boolean isDisabled = false;
                                    // Builds dd/MM/year text from the blackout entry's getDate,
                                    // getMonth() + 1 and getYear, padding day and month to two
                                    // digits (day 5, month index 2 gives "05/03/..."), and
                                    // compares it with the cell's text.
                                    for (int k = 0; k < sfCalendar.getBlackoutDates().size(); k++) {
                                        String year = String.valueOf((sfCalendar.getBlackoutDates().get(k).getYear()));
                                        String month = String.valueOf((sfCalendar.getBlackoutDates().get(k).getMonth() + 1));
                                        String day = String.valueOf((sfCalendar.getBlackoutDates().get(k).getDate()));
                                        if (day.length() == 1) {
                                            day = "0" + day;
                                        }

                                        if (month.length() == 1) {
                                            month = "0" + month;
                                        }
                                        String blackoutdate = day + "/" + month + "/" + year;
                                        // Blackout dates are disabled and it
                                        // could not be selected.
                                        if (formattedDate.equalsIgnoreCase(blackoutdate)) {
                                            isDisabled = true;
                                        }
                                    }
                                    // With past dates disabled, any cell before the current
                                    // instant is disabled, which includes today's midnight cell;
                                    // the day, month and year test below enables today again.
                                    if (sfCalendar.isDisablePast) {
                                        if (sfCalendar.getVisibleDates().get(diff).getTime().before(Calendar.getInstance().getTime())) {
                                            isDisabled = true;
                                        }
                                        // Disables the selection of previous day
                                        // cells
                                        int sd = Integer.parseInt(formattedDate.substring(0,
                                                2));
                                        int sm = Integer.parseInt(formattedDate.substring(3,
                                                5));
                                        int sy = Integer.parseInt(formattedDate.substring(6));

                                        format = new SimpleDateFormat("dd/MM/yyyy");
                                        Date chosenDate = Calendar
                                                .getInstance().getTime();
                                        // formattedDate is reused for today's text here, after the
                                        // cell's own text has been read.
                                        formattedDate = format.format(chosenDate);

                                        int cd = Integer.parseInt(formattedDate.substring(0,
                                                2));
                                        int cm = Integer.parseInt(formattedDate.substring(3,
                                                5));
                                        int cy = Integer.parseInt(formattedDate.substring(6));
                                        if (sd == cd && sm == cm && sy == cy) {
                                            isDisabled = false;
                                        }
                                    }

                                    SimpleDateFormat cellMonthFormat = new SimpleDateFormat("MM");
                                    String strDate1 = cellMonthFormat
                                            .format(sfCalendar.getVisibleDates().get(diff).getTime());
                                    // Displayed month for this recompute, taken from the middle
                                    // visible date.
                                    String date11 = new SimpleDateFormat("MM").format(visibleDatesCollection.get(visibleDatesCollection.size() / 2).getTime());

                                    if (!isDisabled) {
                                        Date dateTime = sfCalendar.getVisibleDates().get(diff).getTime();
                                        format = new SimpleDateFormat("dd/MM/yyyy");
                                        String cellDateText = format.format((dateTime));

                                        int sd = Integer.parseInt(cellDateText.substring(0, 2));
                                        int sm = Integer.parseInt(cellDateText.substring(3, 5));
                                        int sy = Integer.parseInt(cellDateText.substring(6));

                                        boolean isMinDate = false;
                                        boolean isMaxDate = false;
                                        if (sfCalendar.getMinDate() != null) {
                                            format = new SimpleDateFormat("dd/MM/yyyy");
                                            String value = format.format((sfCalendar.getMinDate().getTime()));

                                            int minDay = Integer.parseInt(value.substring(0, 2));
                                            int minMonth = Integer.parseInt(value.substring(3, 5));
                                            int minYear = Integer.parseInt(value.substring(6));
                                            if (sd == minDay && sm == minMonth && sy == minYear) {
                                                isMinDate = true;
                                            }

                                        }

                                        if (sfCalendar.getMaxDate() != null) {
                                            format = new SimpleDateFormat("dd/MM/yyyy");
                                            String value = format.format((sfCalendar.getMaxDate().getTime()));

                                            int maxDay = Integer.parseInt(value.substring(0, 2));
                                            int maxMonth = Integer.parseInt(value.substring(3, 5));
                                            int maxYear = Integer.parseInt(value.substring(6));
                                            if (sd == maxDay && sm == maxMonth && sy == maxYear) {
                                                isMaxDate = true;
                                            }

                                        }

                                        // Same rule as in getMonthRow: a cell on the min or max
                                        // calendar day is never out of range, other cells are
                                        // compared by instant.
                                        boolean isLesser = isMinDate == false && sfCalendar.getMinDate() != null && sfCalendar.getMinDate().getTime().after(dateTime);
                                        boolean isGreater = isMaxDate == false && sfCalendar.getMaxDate() != null && dateTime.after(sfCalendar.getMaxDate().getTime());

                                        // Out-of-range cells use previous-month colors with no
                                        // weekend override; the draw listener may change them
                                        // unless the selection is being updated manually.
                                        if (isLesser || isGreater) {
                                            tempDate = sfCalendar.getVisibleDates().get(diff);
                                            tempBackgroundColor = (sfCalendar.getMonthViewSettings()
                                                    .getPreviousMonthBackgroundColor());
                                            tempTextColor = (sfCalendar.getMonthViewSettings()
                                                    .getPreviousMonthTextColor());
                                            if (sfCalendar.drawMonthCellListener != null) {
                                                MonthCell monthCell = new MonthCell(tempDate);
                                                monthCell.setBackgroundColor(tempBackgroundColor);
                                                monthCell.setTextColor(tempTextColor);
                                                if(!sfCalendar.isManuallyUpdatedSelection)
                                                sfCalendar.drawMonthCellListener.DrawMonthCell(sfCalendar, monthCell);
                                                tempBackgroundColor = monthCell
                                                        .getBackgroundColor();
                                                tempTextColor = monthCell.getTextColor();
                                            }
                                        } else {
                                            // Both bounds use the same month number, so this holds
                                            // only when the cell's month equals the displayed
                                            // month.
                                            if (Integer.parseInt(strDate1) >= Integer.parseInt(date11) && Integer.parseInt(strDate1) <= (Integer.parseInt(date11))) {

                                                tempDate = sfCalendar.getVisibleDates().get(diff);
                                                tempBackgroundColor = (sfCalendar.getMonthViewSettings()
                                                        .getCurrentMonthBackgroundColor());
                                                tempTextColor = (sfCalendar.getMonthViewSettings()
                                                        .getCurrentMonthTextColor());
                                                if (sfCalendar.drawMonthCellListener != null) {
                                                    MonthCell monthCell = new MonthCell(tempDate);
                                                    monthCell.setBackgroundColor(tempBackgroundColor);
                                                    monthCell.setTextColor(tempTextColor);
                                                    if(!sfCalendar.isManuallyUpdatedSelection)
                                                    sfCalendar.drawMonthCellListener.DrawMonthCell(sfCalendar, monthCell);
                                                    tempBackgroundColor = monthCell
                                                            .getBackgroundColor();
                                                    tempTextColor = monthCell.getTextColor();
                                                }
                                            } else {

                                                tempDate = sfCalendar.getVisibleDates().get(diff);
                                                tempBackgroundColor = (sfCalendar.getMonthViewSettings()
                                                        .getPreviousMonthBackgroundColor());
                                                tempTextColor = (sfCalendar.getMonthViewSettings()
                                                        .getPreviousMonthTextColor());
                                                // The weekend test compares the day names
                                                // SimpleDateFormat("EEEE") gives in the default
                                                // locale with English names.
                                                if (weekdayName.equalsIgnoreCase("Sunday")
                                                        || weekdayName.equalsIgnoreCase("Saturday")) {
                                                    // A weekend color replaces the default only when it
                                                    // differs from white background or black text, which
                                                    // are treated as not set.
                                                    if (sfCalendar.getMonthViewSettings()
                                                            .getWeekEndBackgroundColor() != Color.WHITE) {
                                                        tempBackgroundColor = (sfCalendar
                                                                .getMonthViewSettings()
                                                                .getWeekEndBackgroundColor());

                                                    }
                                                    if (sfCalendar.getMonthViewSettings()
                                                            .getWeekEndTextColor() != Color.BLACK) {
                                                        tempTextColor = (sfCalendar
                                                                .getMonthViewSettings()
                                                                .getWeekEndTextColor());
                                                    }
                                                }

                                                if (sfCalendar.drawMonthCellListener != null) {
                                                    MonthCell monthCell = new MonthCell(tempDate);
                                                    monthCell.setBackgroundColor(tempBackgroundColor);
                                                    monthCell.setTextColor(tempTextColor);
                                                    if(!sfCalendar.isManuallyUpdatedSelection)
                                                    sfCalendar.drawMonthCellListener.DrawMonthCell(sfCalendar, monthCell);
                                                    tempBackgroundColor = monthCell
                                                            .getBackgroundColor();
                                                    tempTextColor = monthCell.getTextColor();
                                                }

                                            }
                                        }
                                    } else {
                                        tempBackgroundColor = (sfCalendar.getMonthViewSettings()
                                                .getDisabledBackgroundColor());
                                        tempTextColor = (sfCalendar.getMonthViewSettings()
                                                .getDisabledTextColor());
                                    }
                                    // A today cell keeps the today text color even when the
                                    // recomputed text color differs.
                                    mv.frameLayout.setBackgroundColor(tempBackgroundColor);
                                    if (!mv.isCurrentDay) {
                                        mv.dateText.setTextColor(tempTextColor);
                                    } else {
                                        mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
                                    }
                                }


                            }
                            diff = diff + 1;
                        }
                    }
                }

            }
        }
    }

    /**
     * Maps a point to its cell index, stores the result in calendarIndex and returns it.
     */
    public int getCalendarIndex(float x, float y) {

        // Same row height as in getCellCoordinates: body height over rowCount.
        float rowHeight = (float) ((sfCalendar.controlHeight - (sfCalendar
                .getHeaderHeight() + sfCalendar.getMonthViewSettings()
                .getDayHeight())) / rowCount);

        int rowNumber = 0;
        for (int i = 0; i < rowCount; i++) {
            // Each match stores a one-based row, so 0 stays when no row matches; on a shared edge
            // the later row wins.
            if (y >= (rowHeight * i)
                    + sfCalendar.getMonthViewSettings().getDayHeight()
                    && y <= (rowHeight * (i + 1))
                    + sfCalendar.getMonthViewSettings().getDayHeight()) {
                rowNumber = i;
                rowNumber = rowNumber + 1;
            }
        }

        int columnNumber = 0;
        // Columns are controlWidth / 7 wide, also one-based; with width 700, x = 350 matches i = 3
        // and gives columnNumber 4.
        for (int i = 0; i < 7; i++) {
            if (x >= (float) ((sfCalendar.controlWidth / 7) * i)
                    && x <= (float) ((sfCalendar.controlWidth / 7) * (i + 1))) {
                columnNumber = i;
                columnNumber = columnNumber + 1;
            }
        }
        // Converts the one-based pair to a zero-based index: row 3, column 4 gives (3 - 1) * 7 + 4
        // - 1 = 17. A point in the day-label strip matches no row, so the result is negative, for
        // example -7 + 3 = -4 for column 4.
        calendarIndex = (rowNumber - 1) * 7 + columnNumber - 1;
        return calendarIndex;

    }

    /**
     * Marks the cell at the given index as selected and tags it, without touching any selection
     * list. The rectangle arguments are not used.
     */
    public void drawMultipleMonthSelectionRectangle(float left, float top,
                                                    float right, float bottom, int calendarIndex) {
        this.calendarIndex = calendarIndex;

        int diff = 0;
        for (int i = 0; i < rowLayout_Month.getChildCount(); i++) {

            if (!(rowLayout_Month.getChildAt(i) instanceof InlineLayout)) {
                LinearLayout rowLayout = (LinearLayout) rowLayout_Month
                        .getChildAt(i);

                GridLayout rowGrid = (GridLayout) rowLayout.getChildAt(0);
                for (int j = 0; j < rowGrid.getChildCount(); j++) {
                    if ((rowGrid.getChildAt(j) instanceof MonthViewItem)) {
                        MonthViewItem mv = (MonthViewItem) rowGrid.getChildAt(j);
                        // diff counts only MonthViewItem cells, so it equals the cell's index in
                        // visibleDatesCollection.
                        if (diff == this.calendarIndex) {
                            mv.frameLayout.setBackgroundColor(Color.WHITE);
                            mv.dateText.setTextColor(sfCalendar.getMonthViewSettings()
                                    .getSelectedDayTextColor());
                            mv.frameLayout.setBackgroundColor(sfCalendar.getMonthViewSettings()
                                    .getDateSelectionColor());
                            mv.dateText.setTag(this.calendarIndex);
                        }
                        diff = diff + 1;
                    }
                }
            }


        }

    }

    /**
     * Index of the last toggled month cell, or -1
     */
    int prevToggledIndex = -1;

    /**
     * Restores the selection of the month cell at the given index
     *
     * @param left             Left coordinates of the month cell
     * @param top              Top coordinate of the month cell
     * @param right            right coordinate of the month cell
     * @param bottom           bottom coordinate of the month cell
     * @param calendarIndex index of the selected month cell
     */
    public void RetainMonthSelectionRectangle(float left, float top,
                                              float right, float bottom, int calendarIndex) {
        // Single selection first empties the calendar's selected dates and restores every cell's
        // custom colors, so only the cell painted below stays selected.
        if (sfCalendar.getSelectionMode() == SelectionMode.SingleSelection) {
            sfCalendar.getSelectedDates().clear();


            if (rowLayout_Month != null) {
                for (int i = 0; i < rowLayout_Month.getChildCount(); i++) {
                    if (!(rowLayout_Month.getChildAt(i) instanceof InlineLayout)) {
                        LinearLayout rowLayout = (LinearLayout) rowLayout_Month
                                .getChildAt(i);

                        GridLayout rowGrid = (GridLayout) rowLayout.getChildAt(0);
                        for (int j = 0; j < rowGrid.getChildCount(); j++) {
                            if ((rowGrid.getChildAt(j) instanceof MonthViewItem)) {
                                MonthViewItem mv = (MonthViewItem) rowGrid.getChildAt(j);

                                mv.frameLayout.setBackgroundColor(mv.getCustomBackColor());
                                if (!mv.isCurrentDay) {
                                    mv.dateText.setTextColor(mv.getCustomTextColor());
                                } else {
                                    mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
                                }


                            }
                        }
                    }
                }
            }
        }
        // Multi selection records each selected date as dd/MM/yyyy text in date and unpaints every
        // index in mSelectedDates. The walk runs from the end so removing by position keeps the
        // earlier positions valid, and it empties the list on the first pass.
        if (sfCalendar.getSelectionMode() == SelectionMode.MultiSelection) {
            date = new ArrayList<String>();
            for (int k = 0; k < sfCalendar.getSelectedDates().size(); k++) {
                Calendar cal = sfCalendar.getSelectedDates().get(k);
                String monthDateString = new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime());
                date.add(monthDateString);
                for (int n = mSelectedDates.size() - 1; n >= 0; n--) {
                    UnSelectDates(mSelectedDates.get(n));
                    mSelectedDates.remove(n);
                }

            }
        }
        if (sfCalendar.getSelectionMode() == SelectionMode.SingleSelection) {
            this.calendarIndex = calendarIndex;

            // Without day toggling the cell at the index is always painted selected, and
            // prevCalendarIndex is set to it.
            if (!sfCalendar.getToggleDaySelection()) {
                if (rowLayout_Month != null) {
                    int diff = 0;
                    for (int i = 0; i < rowLayout_Month.getChildCount(); i++) {
                        if (!(rowLayout_Month.getChildAt(i) instanceof InlineLayout)) {
                            LinearLayout rowLayout = (LinearLayout) rowLayout_Month
                                    .getChildAt(i);

                            GridLayout rowGrid = (GridLayout) rowLayout.getChildAt(0);
                            for (int j = 0; j < rowGrid.getChildCount(); j++) {
                                if ((rowGrid.getChildAt(j) instanceof MonthViewItem)) {
                                    MonthViewItem mv = (MonthViewItem) rowGrid.getChildAt(j);
                                    if (diff == this.calendarIndex && (prevCalendarIndex != calendarIndex || !sfCalendar.getToggleDaySelection())) {

                                        mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getSelectedDayTextColor());
                                        mv.frameLayout.setBackgroundColor(sfCalendar.getMonthViewSettings().getDateSelectionColor());
                                        mv.dateText.setTag(this.calendarIndex);
                                        prevCalendarIndex = calendarIndex;
                                    }
                                    diff = diff + 1;
                                }
                            }
                        }

                    }

                }
            } else {
                // Parsed as (prevToggledIndex != -1 && isTapped && prevToggledIndex ==
                // calendarIndex) || no selected date. In that case nothing is painted, and a match
                // on the toggled index clears prevToggledIndex so the next call paints again.
                if (prevToggledIndex != -1 && (sfCalendar.isTapped && prevToggledIndex == calendarIndex) || sfCalendar.getSelectedDate() == null) {
                    if (prevToggledIndex == this.calendarIndex) {
                        prevToggledIndex = -1;
                    }
                } else {
                    if (rowLayout_Month != null) {
                        int diff = 0;
                        for (int i = 0; i < rowLayout_Month.getChildCount(); i++) {
                            if (!(rowLayout_Month.getChildAt(i) instanceof InlineLayout)) {
                                LinearLayout rowLayout = (LinearLayout) rowLayout_Month
                                        .getChildAt(i);

                                GridLayout rowGrid = (GridLayout) rowLayout.getChildAt(0);
                                for (int j = 0; j < rowGrid.getChildCount(); j++) {


                                    if ((rowGrid.getChildAt(j) instanceof MonthViewItem)) {
                                        MonthViewItem mv = (MonthViewItem) rowGrid.getChildAt(j);
                                        if (diff == this.calendarIndex) {

                                            mv.dateText.setTextColor(sfCalendar.getMonthViewSettings().getSelectedDayTextColor());
                                            mv.frameLayout.setBackgroundColor(sfCalendar.getMonthViewSettings().getDateSelectionColor());
                                            mv.dateText.setTag(this.calendarIndex);
                                            // prevToggledIndex is not updated when a date from the
                                            // next month was selected, so that selection does not
                                            // count as a toggle of this index.
                                            if (!sfCalendar.isNextMonthDateSelected) {
                                                prevToggledIndex = this.calendarIndex;
                                            }
                                            prevCalendarIndex = calendarIndex;
                                        }
                                        diff = diff + 1;
                                    }
                                }
                            }

                        }

                    }
                }

            }
        }

    }

    /**
     * Rebuilds the month or year view and adds it to this layout
     */
    void refreshView() {
        // A new view is added each call; in month view it comes from visibleDatesCollection,
        // otherwise from the month collection.
        View view;
        if (sfCalendar.getViewMode() == ViewMode.MonthView) {
            view = getMonthView(visibleDatesCollection);
            // The header still carries the year view's text color, so header text and background
            // go back to the month view colors.
            if (sfCalendar.headerText.getCurrentTextColor() == sfCalendar.getYearViewSettings().getYearHeaderTextColor()) {
                sfCalendar.headerText.setTextColor(sfCalendar.getHeaderTextColor());
                sfCalendar.calendarHeader
                        .setBackgroundColor(sfCalendar.getHeaderBackgroundColor());
            }
        } else {
            view = getYearView(visibleMonthcollection);
            // Year view colors are applied to the header only when they differ from the month view
            // header background.
            if (sfCalendar.getYearViewSettings().getYearHeaderBackground() != sfCalendar.getHeaderBackgroundColor()) {
                sfCalendar.calendarHeader
                        .setBackgroundColor(sfCalendar.getYearViewSettings().getYearHeaderBackground());
                sfCalendar.headerText.setTextColor(sfCalendar.getYearViewSettings().getYearHeaderTextColor());
            }
        }
        addView(view);
        if (monthCellSelectionLayout != null) {
            // The selection frame is placed inside monthViewTimeSlotLayout after the week stack,
            // which getMonthView has just added there, so it is drawn above the rows.
            monthViewTimeSlotLayout.addView(monthCellSelectionLayout);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Builds the month view tree: a frame holding a vertical layout with the day-label strip on
     * top and monthViewTimeSlotLayout below, which holds rowLayout_Month with one row per started
     * week. It also fills datesText and assigns rowLayout_Month, which every tap and selection
     * method reads.
     */
    private View getMonthView(ArrayList<Calendar> calendar) {

        String weekDay = "";

        FrameLayout parentFrameLayout = new FrameLayout(mContext);
        parentLinearLayout_month = new LinearLayout(mContext);
        parentLinearLayout_month.setOrientation(LinearLayout.VERTICAL);

        LinearLayout headerLayout = new LinearLayout(mContext);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        TableRow[] weekDayLayout = new TableRow[7];
        TextView dayLabels[] = new TextView[7];

        // Each label is one seventh of the control width and the day-label height, so the strip
        // lines up with the cell columns.
        for (int i = 0; i < 7; i++) {
            weekDayLayout[i] = new TableRow(mContext);
            dayLabels[i] = new TextView(mContext);
            weekDayLayout[i].addView(dayLabels[i]);

            dayLabels[i].setTextColor(sfCalendar.getMonthViewSettings().getWeekDayTextColor());
            dayLabels[i].setBackgroundColor(sfCalendar.getMonthViewSettings()
                    .getWeekDayBackgroundColor());
            if (sfCalendar.getMonthViewSettings().getDayLabelTextAlignment() == DayLabelTextAlignment.Center) {
                dayLabels[i].setGravity(Gravity.CENTER);
            } else if (sfCalendar.getMonthViewSettings().getDayLabelTextAlignment() == DayLabelTextAlignment.Left) {
                dayLabels[i].setGravity(Gravity.LEFT);
            } else {
                dayLabels[i].setGravity(Gravity.RIGHT);
            }

            dayLabels[i].setHeight(sfCalendar.getMonthViewSettings().getDayHeight());
            dayLabels[i].setMaxWidth((int) (sfCalendar.controlWidth / 7));

            dayLabels[i].setMinimumWidth((int) sfCalendar.controlWidth / 7);
            dayLabels[i].setTextSize((float) sfCalendar.getMonthViewSettings().getMonthViewLabelSetting().getDayLabelSize());
            dayViewDayFormat = sfCalendar.getMonthViewSettings().getMonthViewLabelSetting().getDayFormat();

            // Label text is set only when a selected date exists; otherwise each label keeps
            // weekDay's previous value.
            if (sfCalendar != null && sfCalendar.mSelectedDate != null) {

                // A custom label list replaces the labels position by position; without one, the
                // first seven visible dates, formatted with the day format in the calendar locale,
                // give the weekday order of the first row.
                if (sfCalendar.getCustomDayLabels() != null && i < sfCalendar.getCustomDayLabels().size()) {
                    weekDay = sfCalendar.getCustomDayLabels().get(i);
                } else {
                    SimpleDateFormat format = new SimpleDateFormat(
                            dayViewDayFormat, sfCalendar.locale);
                    weekDay = format.format(calendar.get(i).getTime());
                }

            }

            dayLabels[i].setTypeface(sfCalendar
                    .getMonthViewSettings().getDayHeaderFontAttribute());
            dayLabels[i].setText(weekDay);
            headerLayout.addView(weekDayLayout[i]);
        }

        monthViewDateFormat = sfCalendar.getMonthViewSettings()
                .getMonthViewLabelSetting().getDateFormat();

        // Each visible date formatted with the month date format is appended to datesText.
        for (Calendar cal : calendar) {

            SimpleDateFormat format = new SimpleDateFormat(monthViewDateFormat);
            String monthDateString = format.format(cal.getTime());

            datesText.add(monthDateString);
        }

        ArrayList<Calendar> week1 = new ArrayList<Calendar>();
        ArrayList<Calendar> week2 = new ArrayList<Calendar>();
        ArrayList<Calendar> week3 = new ArrayList<Calendar>();
        ArrayList<Calendar> week4 = new ArrayList<Calendar>();
        ArrayList<Calendar> week5 = new ArrayList<Calendar>();
        ArrayList<Calendar> week6 = new ArrayList<Calendar>();

        // Splits the dates into weeks of seven by position (0 to 6, 7 to 13, and so on); dates
        // past index 41 are not shown.
        for (int i = 0; i < calendar.size(); i++) {
            if (i >= 0 && i < 7) {
                week1.add((Calendar) calendar.get(i).clone());
            } else if (i >= 7 && i < 14) {
                week2.add((Calendar) calendar.get(i).clone());
            } else if (i >= 14 && i < 21) {
                week3.add((Calendar) calendar.get(i).clone());
            } else if (i >= 21 && i < 28) {
                week4.add((Calendar) calendar.get(i).clone());
            } else if (i >= 28 && i < 35) {
                week5.add((Calendar) calendar.get(i).clone());
            } else if (i >= 35 && i < 42) {
                week6.add((Calendar) calendar.get(i).clone());
            }
        }

        rowLayout_Month = new LinearLayout(mContext);
        rowLayout_Month.setOrientation(LinearLayout.VERTICAL);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rowLayout_Month.setLayoutParams(params);

        View monthRow;
        // Only weeks that received dates become rows, so 35 dates give five rows; each row gets
        // one row height via rowSpan 1.
        if (week1.size() > 0) {
            monthRow = getMonthRow(week1);
            rowLayout_Month.addView(assignCellParams(monthRow, calendar, 1));
        }

        if (week2.size() > 0) {
            monthRow = getMonthRow(week2);
            rowLayout_Month.addView(assignCellParams(monthRow, calendar, 1));
        }

        if (week3.size() > 0) {
            monthRow = getMonthRow(week3);
            rowLayout_Month.addView(assignCellParams(monthRow, calendar, 1));
        }

        if (week4.size() > 0) {
            monthRow = getMonthRow(week4);
            rowLayout_Month.addView(assignCellParams(monthRow, calendar, 1));
        }

        if (week5.size() > 0) {
            monthRow = getMonthRow(week5);
            rowLayout_Month.addView(assignCellParams(monthRow, calendar, 1));
        }

        if (week6.size() > 0) {
            monthRow = getMonthRow(week6);
            rowLayout_Month.addView(assignCellParams(monthRow, calendar, 1));
        }


        // The week stack goes into monthViewTimeSlotLayout, which must be empty here because
        // getMonthView adds the stack to it each time it builds.
        monthViewTimeSlotLayout.addView(rowLayout_Month);
        parentLinearLayout_month.addView(headerLayout);
        parentLinearLayout_month.addView(monthViewTimeSlotLayout);
        parentFrameLayout.addView(parentLinearLayout_month);

        return parentFrameLayout;
    }

    /**
     * Builds the year view: a vertical layout holding a grid of one MonthView tile per month,
     * colored from the year settings and possibly by the year cell listener. The year text is read
     * from month 5, date 15, so the collection needs at least six months of at least 16 dates.
     */
    public View getYearView(ArrayList<MonthArray> visibleMonthCollection) {
        this.monthCollection = visibleMonthCollection;

        TextView yearText = new TextView(mContext);
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyy");
        yearText.setText(simpleDateformat.format((monthCollection
                .get(5).mDatesCollection.get(15).getTime())));
        if (sfCalendar != null && SfCalendar.isTablet(getContext())) {
            yearText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
            yearText.setTextSize(22);
        } else {
            yearText.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 35));
            yearText.setTextSize(18);
        }
        yearText.setGravity(Gravity.CENTER_VERTICAL);
        yearText.setTextColor(sfCalendar.getYearViewSettings()
                .getYearHeaderTextColor());
        yearText.setBackgroundColor(sfCalendar.getYearViewSettings()
                .getYearHeaderBackground());

        LinearLayout linearLayout = new LinearLayout(mContext);
        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        linearLayout.setLayoutParams(parms);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        yearText.setGravity(Gravity.LEFT);
        linearLayout.setPadding(0, 10, 0, 0);
        grid = new GridLayout(mContext);
        // Portrait lays the months out in 4 rows of 3, landscape in 3 rows of 4, twelve slots
        // either way.
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            grid.setRowCount(4);
            grid.setColumnCount(3);

        } else {
            grid.setRowCount(3);
            grid.setColumnCount(4);
        }
        // Grid height is the control height less the header and the 10 px top padding set above.
        grid.setLayoutParams(new ViewGroup.LayoutParams(
                (int) sfCalendar.controlWidth,
                (int) (sfCalendar.controlHeight - (sfCalendar.headerHeight + 10))));
        {
            for (MonthArray monthArray : monthCollection) {
                // Date 15 of each month's dates stands for that month in the YearCell given to the
                // listener.
                Calendar tempMonthdate = monthArray.mDatesCollection.get(15);
                tempMonthHeaderBackgroundColor = sfCalendar.getYearViewSettings().getMonthHeaderBackground();
                tempMonthHeaderTextColor = sfCalendar.getYearViewSettings().getMonthHeaderTextColor();
                tempMonthLayoutBackgroundColor = sfCalendar.getYearViewSettings().getMonthLayoutBackground();
                tempDateTextFontAttribute = sfCalendar.getYearViewSettings().getFontAttribute();
                tempDateTextColor = sfCalendar.getYearViewSettings().getDateTextColor();
                // The listener gets the defaults and may change colors, font and supply a view;
                // tempView is assigned only here, so without a listener it keeps whatever it last
                // held.
                if (sfCalendar.drawYearCellListener != null) {
                    YearCell yearCell = new YearCell(tempMonthdate);
                    yearCell.setMonthHeaderTextColor(tempMonthHeaderTextColor);
                    yearCell.setMonthHeaderBackgroundColor(tempMonthHeaderBackgroundColor);
                    yearCell.setMonthLayoutBackgroundColor(tempMonthLayoutBackgroundColor);

                    yearCell.setTextColor(tempDateTextColor);
                    yearCell.setFontAttribute(tempDateTextFontAttribute);
                    sfCalendar.drawYearCellListener.DrawYearCell(
                            sfCalendar, yearCell);
                    tempMonthHeaderTextColor = yearCell
                            .getMonthHeaderTextColor();
                    tempMonthHeaderBackgroundColor = yearCell
                            .getMonthHeaderBackgroundColor();
                    tempMonthLayoutBackgroundColor = yearCell
                            .getMonthLayoutBackgroundColor();
                    tempDateTextColor = yearCell
                            .getTextColor();
                    tempDateTextFontAttribute = yearCell.getFontAttribute();
                    tempView = yearCell.getView();
                }

                FrameLayout frameLayout = new MonthView(viewRenderer.mContext,
                        monthArray.mDatesCollection, sfCalendar,
                        tempMonthHeaderBackgroundColor,
                        tempMonthHeaderTextColor,
                        tempMonthLayoutBackgroundColor,
                        tempDateTextColor, tempDateTextFontAttribute,
                        tempView);
                // Tile size divides the grid by its column and row counts, for example width / 3
                // by height / 4 in portrait.
                if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                            (int) sfCalendar.controlWidth / 3, (int) grid.getLayoutParams().height / 4, Gravity.CENTER));

                } else {
                    frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
                            (int) sfCalendar.controlWidth / 4, (int) grid.getLayoutParams().height / 3, Gravity.CENTER));
                }
                grid.addView(frameLayout);
            }
        }
        grid.setBackgroundColor(sfCalendar.getYearViewSettings()
                .getYearLayoutBackground());

        linearLayout.addView(grid);

        return linearLayout;
    }

    /**
     * Takes short weekday names from the calendar's locale.
     */
    private void setWeekDays() {
        DateFormatSymbols symbols = new DateFormatSymbols(sfCalendar.locale);
        weekDays = symbols.getShortWeekdays();
    }

    /**
     * With several dates, keeps events whose start lies between the first and last date, ends
     * included; with one date, keeps events that start on or before it and end on or after it, by
     * instant or by the same calendar day. An empty date list gives an empty collection.
     */
    CalendarEventCollection getVisibleAppointments(ArrayList<Calendar> visibleDates, CalendarEventCollection visibleAppointmentCollection) {
        CalendarEventCollection selectedAppointmentCollection = new CalendarEventCollection();
        if (visibleDates.size() > 1) {
            Calendar startDate = (Calendar) visibleDates.get(0).clone();
            Calendar endDate = (Calendar) visibleDates.get(visibleDates.size() - 1).clone();

            for (int i = 0; i < visibleAppointmentCollection.size(); i++) {
                if ((visibleAppointmentCollection.get(i).getStartTime().after(startDate) || visibleAppointmentCollection.get(i).getStartTime().equals(startDate))
                        && ((visibleAppointmentCollection.get(i).getStartTime().before(endDate) || visibleAppointmentCollection.get(i).getStartTime().equals(endDate)))) {
                    selectedAppointmentCollection.add(visibleAppointmentCollection.get(i));
                }
            }
        } else if (visibleDates.size() == 1) {
            for (int i = 0; i < visibleAppointmentCollection.size(); i++) {

                // Example for one date: an event from 10:00 to the next day at 09:00 covers the
                // next day's midnight, since it starts before it and ends after it.
                if ((visibleAppointmentCollection.get(i).getStartTime().before(visibleDates.get(0)) || isDatesEqual(visibleAppointmentCollection.get(i).getStartTime(), visibleDates.get(0)))
                        && (visibleAppointmentCollection.get(i).getEndTime().after(visibleDates.get(0)) || isDatesEqual(visibleAppointmentCollection.get(i).getEndTime(), visibleDates.get(0)))) {
                    selectedAppointmentCollection.add(visibleAppointmentCollection.get(i));
                }
            }
        }

        return selectedAppointmentCollection;
    }

    /**
     * True when both calendars show the same day, month and year fields; the time of day is
     * ignored.
     */
    private boolean isDatesEqual(Calendar endTime, Calendar calendar) {
        boolean isEqual = false;
        if (endTime.get(Calendar.DATE) == calendar.get(Calendar.DATE) && endTime.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) && endTime.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))
            isEqual = true;
        return isEqual;
    }

    /**
     * Returns the data source events whose start falls on the given day, or an empty collection
     * when there is no data source. Only the start time counts: an event starting at 23:30 is
     * included, one starting at the next midnight is not.
     */
    private CalendarEventCollection getSelectedDateAppointments(Calendar date) {
        Calendar startDate = (Calendar) date.clone();
        // The window runs from the date's midnight, included, to the next midnight, excluded.
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.set(Calendar.MINUTE, 0);
        startDate.set(Calendar.SECOND, 0);
        startDate.set(Calendar.MILLISECOND, 0);

        // The end bound is the next midnight, built from the zeroed start so it is exactly one day
        // later.
        Calendar endDate = (Calendar) startDate.clone();
        endDate.add(Calendar.DATE, 1);

        CalendarEventCollection events = new CalendarEventCollection();
        if (sfCalendar.getDataSource() != null) {
            for (int i = 0; i < sfCalendar.getDataSource().size(); i++) {
                if (!sfCalendar.getDataSource().get(i).getStartTime().before(startDate)
                        && sfCalendar.getDataSource().get(i).getStartTime().before(endDate)) {
                    events.add(sfCalendar.getDataSource().get(i));
                }

            }
        }

        return events;
    }

    /**
     * Gives the data source and each of its events a reference to the calendar and registers a
     * collection-change listener on the source; with no data source nothing is done.
     */
    private void setAppointmentCollectionChanged() {

        if (sfCalendar.getDataSource() != null) {
            sfCalendar.getDataSource().sfCalendar = sfCalendar;
            for (CalendarInlineEvent appointment : sfCalendar.getDataSource()) {
                appointment.sfCalendar = sfCalendar;
            }

            sfCalendar.getDataSource().setOnCollectionChangedListener(new ObservableArrayList.OnCollectionChangedListener() {
                @Override
                public void onAddObject(Object object) {

                }

                @Override
                public void onAddIndex(int index, Object object) {

                }

                @Override
                public void onSetObject(int index, Object object) {

                }

                @Override
                public void onRemoveObject(Object object) {

                }

                @Override
                public void onRemoveIndex(int index, Object object) {

                }

                @Override
                public void onClearList() {

                }

                @Override
                public void onAddAll(int objSize) {

                }
            });
        }

    }

    /**
     * Copies the given events into a new collection in the same order; the event objects
     * themselves are shared, not copied.
     */
    CalendarEventCollection getRecurrenceAppointments(CalendarEventCollection visibleAppointmentCollection) {

        CalendarEventCollection recurrenceOccurrence = new CalendarEventCollection();
        for (CalendarInlineEvent appointment : visibleAppointmentCollection) {
            recurrenceOccurrence.add(appointment);
        }
        return recurrenceOccurrence;
    }

    /**
     * Builds one week row: a horizontal layout holding a 7-column grid with one cell per date. For
     * each date it works out whether it is disabled (blackout, or past when past dates are off,
     * with today kept enabled), picks colors by whether it lies outside the min and max dates, in
     * the displayed month or elsewhere, lets the draw listener adjust them, then lets the calendar
     * replace the cell view before adding it.
     */
    private View getMonthRow(ArrayList<Calendar> week) {

        LinearLayout parentLayout = new LinearLayout(mContext);
        parentLayout.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout rowLayout = new LinearLayout(mContext);
        rowLayout.setOrientation(LinearLayout.VERTICAL);
        GridLayout weekLayout = new GridLayout(mContext);
        weekLayout.setColumnCount(7);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        weekLayout.setLayoutParams(params);

        monthViewDateFormat = sfCalendar.getMonthViewSettings()
                .getMonthViewLabelSetting().getDateFormat();

        for (int i = 0; i < week.size(); i++) {

            SimpleDateFormat dateFormat = new SimpleDateFormat("EEEE");
            String weekdayName = dateFormat.format((week.get(i).getTime()));
            String dayNumber = new SimpleDateFormat("d").format(week.get(i).getTime());
            SimpleDateFormat format = new SimpleDateFormat("dd/MM/yyyy");
            String formattedDate = format.format((week.get(i)).getTime());
            int backGroundColor = 0;
            int textColor = 0, borderColor = 0, fontAttribute = 0;
            // Reset for every cell so the cell height below always uses the current visible date
            // count.
            rowCount = visibleDatesCollection.size() / 7;
            View weekDayView = null;
            Calendar cellDate = (Calendar) week.get(i).clone();
            // Blackout dates are disabled and could not be selected.
            boolean isDisabled = false;
            for (int j = 0; j < sfCalendar.getBlackoutDates().size(); j++) {
                String year = String.valueOf((sfCalendar.getBlackoutDates().get(j).getYear()));
                String month = String.valueOf((sfCalendar.getBlackoutDates().get(j).getMonth() + 1));
                String day = String.valueOf((sfCalendar.getBlackoutDates().get(j).getDate()));
                if (day.length() == 1) {
                    day = "0" + day;
                }

                if (month.length() == 1) {
                    month = "0" + month;
                }
                String blackoutdate = day + "/" + month + "/" + year;
                String blackoutDateText = new SimpleDateFormat("dd/MM/yyyy").format(sfCalendar.getBlackoutDates().get(j).getTime());
                // A cell is a blackout date if its text matches either the padded text from
                // getDate, getMonth() + 1 and getYear or the blackout entry formatted as
                // dd/MM/yyyy.
                if (formattedDate.equalsIgnoreCase(blackoutdate) || blackoutDateText.equalsIgnoreCase(formattedDate)) {
                    isDisabled = true;
                    break;
                }
            }
            // A cell before the current instant is disabled, which catches today's midnight cell
            // too; the day, month and year comparison below enables today again.
            if (sfCalendar.isDisablePast) {
                if (week.get(i).getTime().before(Calendar.getInstance().getTime())) {
                    isDisabled = true;
                }
                // Today stays enabled
                int sd = Integer.parseInt(formattedDate.substring(0, 2));
                int sm = Integer.parseInt(formattedDate.substring(3, 5));
                int sy = Integer.parseInt(formattedDate.substring(6));

                SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
                Date chosenDate = Calendar.getInstance().getTime();
                String today = format1.format(chosenDate);

                int cd = Integer.parseInt(today.substring(0, 2));
                int cm = Integer.parseInt(today.substring(3, 5));
                int cy = Integer.parseInt(today.substring(6));
                if (sd == cd && sm == cm && sy == cy) {
                    isDisabled = false;
                }
            }
            SimpleDateFormat monthFormat = new SimpleDateFormat("MM");
            String strDate = monthFormat.format(week.get(i).getTime());
            // The middle visible date fixes the displayed month; with 42 dates that is index 21.
            String date = new SimpleDateFormat("MM").format(visibleDatesCollection.get(visibleDatesCollection.size() / 2).getTime());

            boolean isMinDate = false;
            boolean isMaxDate = false;
            Date dateTime = week.get(i).getTime();
            format = new SimpleDateFormat("dd/MM/yyyy");
            String cellDateText = format.format((dateTime));

            int sd = Integer.parseInt(cellDateText.substring(0, 2));
            int sm = Integer.parseInt(cellDateText.substring(3, 5));
            int sy = Integer.parseInt(cellDateText.substring(6));
            if (sfCalendar.getMinDate() != null) {
                format = new SimpleDateFormat("dd/MM/yyyy");
                String value = format.format((sfCalendar.getMinDate().getTime()));

                int d = Integer.parseInt(value.substring(0, 2));
                int m = Integer.parseInt(value.substring(3, 5));
                int y = Integer.parseInt(value.substring(6));
                if (sd == d && sm == m && sy == y) {
                    isMinDate = true;
                }

            }

            if (sfCalendar.getMaxDate() != null) {
                format = new SimpleDateFormat("dd/MM/yyyy");
                String value = format.format((sfCalendar.getMaxDate().getTime()));

                int d = Integer.parseInt(value.substring(0, 2));
                int m = Integer.parseInt(value.substring(3, 5));
                int y = Integer.parseInt(value.substring(6));
                if (sd == d && sm == m && sy == y) {
                    isMaxDate = true;
                }

            }
            // A cell on the same calendar day as the min or max date always counts as in range,
            // whatever its time of day. Other cells are compared by instant. Example: with a min
            // date of today at 15:00, today's midnight cell is before it, yet isMinDate keeps it in
            // range.
            boolean isLesser = isMinDate == false && sfCalendar.getMinDate() != null && sfCalendar.getMinDate().getTime().after(dateTime);
            boolean isGreater = isMaxDate == false && sfCalendar.getMaxDate() != null && dateTime.after(sfCalendar.getMaxDate().getTime());

            MonthViewItem mv;
            // Cells outside the min and max dates take previous-month colors with no weekend
            // override.
            if (isLesser || isGreater) {
                backGroundColor = sfCalendar.getMonthViewSettings().getPreviousMonthBackgroundColor();
                textColor = sfCalendar.getMonthViewSettings().getPreviousMonthTextColor();
                borderColor = sfCalendar.getMonthViewSettings().getBorderColor();
                fontAttribute = sfCalendar.getMonthViewSettings().getFontAttribute();
                if (sfCalendar.drawMonthCellListener != null) {
                    MonthCell monthCell = new MonthCell(week.get(i));
                    monthCell.setBackgroundColor(backGroundColor);
                    monthCell.setTextColor(textColor);
                    monthCell.setBorderColor(borderColor);
                    monthCell.setFontAttribute(fontAttribute);
                    // The draw listener gets the default colors and may change them or supply its
                    // own cell view. isMonthCellFired and index are set only around the call. Under
                    // isManuallyUpdatedSelection the listener is skipped and the defaults are used
                    // as they are.
                    if(!sfCalendar.isManuallyUpdatedSelection){
                        sfCalendar.isMonthCellFired = true;
                        sfCalendar.index = i;
                        sfCalendar.drawMonthCellListener.DrawMonthCell(sfCalendar, monthCell);
                    }
                    backGroundColor = monthCell.getBackgroundColor();
                    textColor = monthCell.getTextColor();
                    borderColor = monthCell.getBorderColor();
                    weekDayView = monthCell.getMonthCellView();
                    fontAttribute = monthCell.getFontAttribute();
                }

                // Blackout dates are disabled and could not be selected.
                for (int j = 0; j < sfCalendar.getBlackoutDates().size(); j++) {
                    String year = String.valueOf((sfCalendar.getBlackoutDates().get(j).getYear()));
                    String month = String.valueOf((sfCalendar.getBlackoutDates().get(j).getMonth() + 1));
                    String day = String.valueOf((sfCalendar.getBlackoutDates().get(j).getDate()));
                    if (day.length() == 1) {
                        day = "0" + day;
                    }

                    if (month.length() == 1) {
                        month = "0" + month;
                    }
                    String blackoutdate = day + "/" + month + "/" + year;
                    String blackoutDateText = new SimpleDateFormat("dd/MM/yyyy").format(sfCalendar.getBlackoutDates().get(j).getTime());
                    if (formattedDate.equalsIgnoreCase(blackoutdate) || blackoutDateText.equalsIgnoreCase(formattedDate)) {
                        isDisabled = true;
                        break;
                    }
                }

                // The flag is cleared after the listener, so it is true only while DrawMonthCell
                // runs.
                sfCalendar.isMonthCellFired = false;
                mv = new MonthViewItem(mContext,false,
                        rowCount, dayNumber, backGroundColor, textColor, sfCalendar,
                        cellDate,this,isDisabled, backGroundColor, textColor, borderColor, weekDayView, fontAttribute);

            } else if (Integer.parseInt(strDate) >= Integer.parseInt(date) && Integer.parseInt(strDate) <= (Integer.parseInt(date))) {

                Calendar doCal = Calendar.getInstance();

                // Today is matched by the year, month and day fields of the current time.
                if (week.get(i).get(Calendar.YEAR) == doCal.get(Calendar.YEAR) &&
                        week.get(i).get(Calendar.MONTH) == doCal.get(Calendar.MONTH) &&
                        week.get(i).get(Calendar.DATE) == doCal.get(Calendar.DATE)) {
                    backGroundColor = sfCalendar.getMonthViewSettings().getCurrentMonthBackgroundColor();
                    textColor = sfCalendar.getMonthViewSettings().getCurrentMonthTextColor();
                    borderColor = sfCalendar.getMonthViewSettings().getBorderColor();
                    fontAttribute = sfCalendar.getMonthViewSettings().getFontAttribute();
                    if (weekdayName.equalsIgnoreCase("Sunday")
                            || weekdayName.equalsIgnoreCase("Saturday")) {
                        if (sfCalendar.getMonthViewSettings()
                                .getWeekEndBackgroundColor() != Color.WHITE) {
                            backGroundColor = sfCalendar.getMonthViewSettings()
                                    .getWeekEndBackgroundColor();
                        }
                        if (sfCalendar.getMonthViewSettings()
                                .getWeekEndTextColor() != Color.BLACK) {
                            textColor = sfCalendar.getMonthViewSettings()
                                    .getWeekEndTextColor();
                        }
                    }
                    if (sfCalendar.drawMonthCellListener != null) {
                        MonthCell monthCell = new MonthCell(week.get(i));
                        monthCell.setBackgroundColor(backGroundColor);
                        monthCell.setTextColor(textColor);
                        monthCell.setBorderColor(borderColor);
                        monthCell.setFontAttribute(fontAttribute);
                        if(!sfCalendar.isManuallyUpdatedSelection){
                            sfCalendar.isMonthCellFired = true;
                            sfCalendar.index = i;
                            sfCalendar.drawMonthCellListener.DrawMonthCell(sfCalendar, monthCell);
                        }
                        backGroundColor = monthCell.getBackgroundColor();
                        textColor = monthCell.getTextColor();
                        borderColor = monthCell.getBorderColor();
                        fontAttribute = monthCell.getFontAttribute();
                        weekDayView = monthCell.getMonthCellView();
                    }
                    // Blackout dates are disabled and could not be
                    // selected.
                    for (int j = 0; j < sfCalendar.getBlackoutDates().size(); j++) {
                        String year = String.valueOf((sfCalendar.getBlackoutDates().get(j).getYear()));
                        String month = String.valueOf((sfCalendar.getBlackoutDates().get(j).getMonth() + 1));
                        String day = String.valueOf((sfCalendar.getBlackoutDates().get(j).getDate()));
                        if (day.length() == 1) {
                            day = "0" + day;
                        }

                        if (month.length() == 1) {
                            month = "0" + month;
                        }
                        String blackoutdate = day + "/" + month + "/" + year;
                        String blackoutDateText = new SimpleDateFormat("dd/MM/yyyy").format(sfCalendar.getBlackoutDates().get(j).getTime());
                        if (formattedDate.equalsIgnoreCase(blackoutdate) || blackoutDateText.equalsIgnoreCase(formattedDate)) {
                            isDisabled = true;
                            break;
                        }
                    }

                    sfCalendar.isMonthCellFired = false;
                    // Today's cell is built with the second argument true and -1 as its first text
                    // color, while the computed text color goes in the later argument.
                    mv = new MonthViewItem(mContext,true,
                            rowCount, dayNumber, backGroundColor, -1, sfCalendar,
                            cellDate,this,isDisabled, backGroundColor, textColor, borderColor, weekDayView, fontAttribute);

                } else {
                    backGroundColor = sfCalendar.getMonthViewSettings()
                            .getCurrentMonthBackgroundColor();
                    textColor = sfCalendar.getMonthViewSettings()
                            .getCurrentMonthTextColor();
                    borderColor = sfCalendar.getMonthViewSettings().getBorderColor();
                    fontAttribute = sfCalendar.getMonthViewSettings().getFontAttribute();
                    if (weekdayName.equalsIgnoreCase("Sunday")
                            || weekdayName.equalsIgnoreCase("Saturday")) {
                        if (sfCalendar.getMonthViewSettings()
                                .getWeekEndBackgroundColor() != Color.WHITE) {
                            backGroundColor = sfCalendar.getMonthViewSettings()
                                    .getWeekEndBackgroundColor();
                        }
                        if (sfCalendar.getMonthViewSettings()
                                .getWeekEndTextColor() != Color.BLACK) {
                            textColor = sfCalendar.getMonthViewSettings()
                                    .getWeekEndTextColor();
                        }
                    }
                    if (sfCalendar.drawMonthCellListener != null) {
                        MonthCell monthCell = new MonthCell(week.get(i));
                        monthCell.setBackgroundColor(backGroundColor);
                        monthCell.setTextColor(textColor);
                        monthCell.setBorderColor(borderColor);
                        monthCell.setFontAttribute(fontAttribute);
                        if(!sfCalendar.isManuallyUpdatedSelection) {
                            sfCalendar.isMonthCellFired = true;
                            sfCalendar.drawMonthCellListener.DrawMonthCell(sfCalendar, monthCell);
                        }
                        backGroundColor = monthCell.getBackgroundColor();
                        textColor = monthCell.getTextColor();
                        borderColor = monthCell.getBorderColor();
                        fontAttribute = monthCell.getFontAttribute();
                        weekDayView = monthCell.getMonthCellView();
                    }
                    // Blackout dates are disabled and could not be
                    // selected.
                    for (int j = 0; j < sfCalendar.getBlackoutDates().size(); j++) {
                        String year = String.valueOf((sfCalendar.getBlackoutDates().get(j).getYear()));
                        String month = String.valueOf((sfCalendar.getBlackoutDates().get(j).getMonth() + 1));
                        String day = String.valueOf((sfCalendar.getBlackoutDates().get(j).getDate()));
                        if (day.length() == 1) {
                            day = "0" + day;
                        }

                        if (month.length() == 1) {
                            month = "0" + month;
                        }
                        String blackoutdate = day + "/" + month + "/" + year;
                        String blackoutDateText = new SimpleDateFormat("dd/MM/yyyy").format(sfCalendar.getBlackoutDates().get(j).getTime());
                        if (formattedDate.equalsIgnoreCase(blackoutdate) || blackoutDateText.equalsIgnoreCase(formattedDate)) {
                            isDisabled = true;
                            break;
                        }
                    }

                    sfCalendar.isMonthCellFired = false;
                    mv = new MonthViewItem(mContext,false,
                            rowCount, dayNumber, backGroundColor, textColor, sfCalendar,
                            cellDate,this,isDisabled, backGroundColor, textColor, borderColor, weekDayView, fontAttribute);
                }

            } else {
                // Cells of the adjacent months take previous-month colors, with weekend colors
                // replacing them when set to anything other than white and black.
                backGroundColor = sfCalendar.getMonthViewSettings()
                        .getPreviousMonthBackgroundColor();
                textColor = sfCalendar.getMonthViewSettings()
                        .getPreviousMonthTextColor();
                borderColor = sfCalendar.getMonthViewSettings().getBorderColor();
                fontAttribute = sfCalendar.getMonthViewSettings().getFontAttribute();
                if (weekdayName.equalsIgnoreCase("Sunday")
                        || weekdayName.equalsIgnoreCase("Saturday")) {
                    if (sfCalendar.getMonthViewSettings()
                            .getWeekEndBackgroundColor() != Color.WHITE) {
                        backGroundColor = sfCalendar.getMonthViewSettings()
                                .getWeekEndBackgroundColor();
                    }
                    if (sfCalendar.getMonthViewSettings()
                            .getWeekEndTextColor() != Color.BLACK) {
                        textColor = sfCalendar.getMonthViewSettings()
                                .getWeekEndTextColor();
                    }
                }
                if (sfCalendar.drawMonthCellListener != null) {
                    MonthCell monthCell = new MonthCell(week.get(i));
                    monthCell.setBackgroundColor(backGroundColor);
                    monthCell.setTextColor(textColor);
                    monthCell.setBorderColor(borderColor);
                    monthCell.setFontAttribute(fontAttribute);
                    if(!sfCalendar.isManuallyUpdatedSelection) {
                        sfCalendar.isMonthCellFired = true;
                        sfCalendar.index = i;
                        sfCalendar.drawMonthCellListener.DrawMonthCell(sfCalendar, monthCell);
                    }
                    backGroundColor = monthCell.getBackgroundColor();
                    textColor = monthCell.getTextColor();
                    borderColor = monthCell.getBorderColor();
                    fontAttribute = monthCell.getFontAttribute();
                    weekDayView = monthCell.getMonthCellView();
                }
                // Blackout dates are disabled and could not be selected.
                for (int j = 0; j < sfCalendar.getBlackoutDates().size(); j++) {
                    String year = String.valueOf((sfCalendar.getBlackoutDates().get(j).getYear()));
                    String month = String.valueOf((sfCalendar.getBlackoutDates().get(j).getMonth() + 1));
                    String day = String.valueOf((sfCalendar.getBlackoutDates().get(j).getDate()));
                    if (day.length() == 1) {
                        day = "0" + day;
                    }

                    if (month.length() == 1) {
                        month = "0" + month;
                    }
                    String blackoutdate = day + "/" + month + "/" + year;
                    String blackoutDateText = new SimpleDateFormat("dd/MM/yyyy").format(sfCalendar.getBlackoutDates().get(j).getTime());
                    if (formattedDate.equalsIgnoreCase(blackoutdate) || blackoutDateText.equalsIgnoreCase(formattedDate)) {
                        isDisabled = true;
                        break;
                    }
                }
                sfCalendar.isMonthCellFired = false;
                mv = new MonthViewItem(mContext,false,
                        rowCount, dayNumber, backGroundColor, textColor, sfCalendar,
                        cellDate,this,isDisabled, backGroundColor, textColor, borderColor, weekDayView, fontAttribute);

            }


            // Let the calendar replace the cell view for this date
            Calendar mCalendar = (Calendar) week.get(i).clone();


            // The calendar's MonthViewItemChanged hook gets the cell, its date and that day's
            // events, and whatever monthItem.monthView holds afterwards is placed in the grid.
            CalendarEventCollection appCollection = getSelectedDateAppointments(mCalendar);
            MonthItem monthItem = new MonthItem();
            monthItem.sfcalendar = sfCalendar;
            monthItem.monthView = mv;
            monthItem.appointments = appCollection;
            monthItem.calendar = mCalendar;
            sfCalendar.MonthViewItemChanged(monthItem);
            View monthView = monthItem.monthView;

            // Each cell is one seventh of the control width and one row of the body height; width
            // 700 gives 100 px cells.
            monthView.setLayoutParams(new ViewGroup.LayoutParams(
                    (int) (sfCalendar.controlWidth / 7), (int) (float) ((sfCalendar.controlHeight - (sfCalendar
                    .getHeaderHeight() + sfCalendar.getMonthViewSettings()
                    .getDayHeight())) / rowCount)));
            weekLayout.addView(monthView);

        }
        parentLayout.addView(weekLayout);

        return parentLayout;
    }

    /**
     * Gives a row or panel the full control width and rowSpan row heights, and resets rowCount to
     * the given date count divided by 7. The row height is cut to an int before the multiply: a
     * 650 px body over 6 rows gives 108, so rowSpan 2 gives 216.
     */
    private View assignCellParams(View view, ArrayList<Calendar> calendar, int rowSpan) {

        rowCount = calendar.size() / 7;
        view.setLayoutParams(new AbsListView.LayoutParams((int) sfCalendar.controlWidth, (int) ((sfCalendar.controlHeight - (sfCalendar
                .getMonthViewSettings().getDayHeight() + sfCalendar.headerHeight)) / rowCount) * rowSpan));
        return view;
    }

    private View getInlineView(Inline inlineView) {

        // inlineRow is one-based, so index 18 gives 18 / 7 + 1 = 3. A repeat tap on the same index
        // sets it to -1.
        boolean isNewCell = (calendarIndex != prevCalendarIndex);
        if (isNewCell) {

            inlineRow = calendarIndex / 7;
            inlineRow = inlineRow + 1;

        } else {
            inlineRow = -1;
        }
        // The panel is built from the Inline object's date, calendar and renderer.
        return new InlineLayout(mContext, inlineView.calendar, inlineView.sfCalendar, inlineView.viewRenderer);
    }

    /**
     * Grows inlineView from 1 px to two row heights.
     */
    void expandInlineControl(final View inlineView) {

        // The inline view grows to the height of two rows
        final int inlineHeight = (int) ((sfCalendar.controlHeight - (sfCalendar
                .getHeaderHeight() + sfCalendar.getMonthViewSettings()
                .getDayHeight())) / rowCount * 2);

        // Measured at the final height before its layout height is cut to 1 px for the start of
        // the animation.
        inlineView.measure(ViewGroup.LayoutParams.MATCH_PARENT, inlineHeight);
        inlineView.getLayoutParams().height = 1;
        inlineView.setVisibility(View.VISIBLE);
        Animation a = new Animation() {

            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                // The last frame sets the exact target, so the panel does not stay short by the
                // int rounding of earlier frames.
                inlineView.getLayoutParams().height = interpolatedTime == 1 ? inlineHeight
                        : (int) (inlineHeight * interpolatedTime);
                inlineView.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (inlineHeight / inlineView.getContext()
                .getResources().getDisplayMetrics().density));
        // The duration is the height in dp taken as milliseconds: 216 px at density 2 runs for 108
        // ms.
        inlineView.startAnimation(a);
    }

    /**
     * Shrinks the panel from two row heights to nothing over the same dp-per-millisecond duration
     * as the grow animation, and hides it with GONE on the last frame so it takes no space; the
     * view stays in its parent.
     */
    void collapseInlineControl(final View inlineView) {

        // slide up animation
        final int initialHeight = (int) ((sfCalendar.controlHeight - (sfCalendar
                .getHeaderHeight() + sfCalendar.getMonthViewSettings()
                .getDayHeight())) / rowCount * 2);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime,
                                               Transformation t) {
                if (interpolatedTime == 1) {
                    inlineView.setVisibility(View.GONE);
                } else {
                    // Height falls linearly with the interpolated time; halfway through, a 216 px
                    // panel is 108 px high.
                    inlineView.getLayoutParams().height = initialHeight
                            - (int) (initialHeight * interpolatedTime);
                    inlineView.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        a.setDuration((int) (initialHeight / inlineView.getContext()
                .getResources().getDisplayMetrics().density));
        inlineView.startAnimation(a);
    }


}
