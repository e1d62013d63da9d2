/*
 * A FrameLayout calendar control that holds the selection state, the date limits, the 42-cell
 * month grid and the optional event listeners. Selection is held in one of three places, chosen by
 * selectionMode: mSelectedDate for single, selectedDates for multiple, selectedRange for a range.
 * Setters for blackout dates, the maximum date and the data source first trim the selection to fit
 * the new limits. They then clear currentView1 and call updateCalendar to redraw. Moving to
 * another month goes through setMoveToDate, then MonthChanged, then updateMonth, which re-applies
 * the selection to the new grid. Each private or package event method checks its listener for null
 * before forwarding to it.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evdevex.calendar.enums.SelectionMode;
import com.evdevex.calendar.enums.ViewMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Most public setters store a value and, unless a suppression flag such as isMothCellFired or
 * isMothChangedEventFired is set, force a redraw by clearing currentView1 and calling
 * updateCalendar.
 */
public class SfCalendar extends FrameLayout {
    /**
     * Header label; setHeaderTextSize resizes it only when it already exists, and otherwise only
     * stores the size.
     */
    TextView headerText;
    /**
     * Renderer of the current month grid; updateRangeSelection reads its rowCount and draws range
     * highlight rectangles through it.
     */
    ViewRenderer currentView;
    /**
     * Set to null before each forced updateCalendar call; setMaxDate redraws only when this is
     * non-null.
     */
    View currentView1;
    ArrayList<String> dayNames;
    /**
     * When true, ViewModeChanged re-applies the selected date but skips its own updateCalendar
     * call.
     */
    boolean toggleDaySelection = false;
    /**
     * Selected date in single-selection mode; setMaxDate and updateMonth compare it with the
     * limits and the displayed month.
     */
    Calendar mSelectedDate;
    /**
     * Chooses which selection store the limit setters trim: mSelectedDate, selectedDates, or
     * selectedRange for any other mode.
     */
    SelectionMode selectionMode = SelectionMode.SingleSelection;
    private YearViewSettings yearViewSettings;
    /**
     * Date whose month the grid shows; setMoveToDate re-reads it from the middle cell of
     * visibleDates before comparing months.
     */
    Calendar displayDate;
    Calendar moveToDate;
    /**
     * Refreshed from getSelectedDate after every SelectionChanged dispatch, so it holds the
     * selection as it was before the next change.
     */
    Calendar tempSelectedDate = Calendar.getInstance();
    /**
     * Grid cells in row order, seven per row: index i sits in row i / 7 and column i % 7.
     * getMonthViewDates builds 42 of them.
     */
    ArrayList<Calendar> visibleDates;
    /**
     * setBlackoutDates reads the blackout list through this reference when it builds its
     * comparison text.
     */
    SfCalendar sfCalendar;
    SfCalendar calendar;
    /**
     * Holds the event collection
     */
    CalendarEventCollection dataSource;
    /**
     * Holds MonthChangedListener value
     */
    MonthChangedListener monthChangedListener;
    /**
     * Holds InlineEventToggledListeners value
     */
    InlineEventToggledListener inlineEventToggledListener;
    /**
     * Holds DrawInlineListener value
     */
    DrawInlineListener drawInlineListener;
    /**
     * Holds DrawYearCellListener value
     */
    DrawYearCellListener drawYearCellListener;
    /**
     * Holds DrawMonthCellListener value
     */
    DrawMonthCellListener drawMonthCellListener;
    /**
     * Holds DrawMonthHeaderListener value
     */
    DrawMonthHeaderListener drawMonthHeaderListener;
    /**
     * Holds viewModeChanged value
     */
    ViewModeChangedListener viewModeChangedListener;
    /**
     * Holds selectionChangedListener value
     */
    SelectionChangedListener selectionChangedListener;
    /**
     * Holds MonthNavigated value
     */
    MonthNavigatedListener monthNavigatedListener;
    /**
     * Holds YearNavigated value
     */
    YearNavigatedListener yearNavigatedListener;
    /**
     * Holds DateCellHoldingListener value
     */
    MonthCellHoldingListener monthCellHoldingListener;
    /**
     * Holds MonthViewItemChangedListener value
     */
    monthViewItemChangedListener monthViewItemChangedListener;
    /**
     * Holds CalendarTappedListener value
     */
    calendarTappedListener calendarTappedListener;
    /**
     * Holds AppointmentTemplateChangedListener value
     */
    appointmentTemplateChangedListener appointmentTemplateChangedListener;
    /**
     * Holds ControlHeight value
     */
    protected double controlHeight;
    /**
     * Holds ControlWidth value
     */
    protected double controlWidth;
    /**
     * Holds HeaderHeight value
     */
    double headerHeight = 80;
    /**
     * Holds BlackoutDates value
     */
    ArrayList<Date> blackoutDates = new ArrayList<Date>();
    /**
     * Holds showNavigationButtons value
     */
    boolean showNavigationButtons;
    /**
     * Holds isNextMonthDateSelected value
     */
    boolean isNextMonthDateSelected;
    /**
     * Holds isSelectionRetain value
     */
    boolean isSelectionRetain;
    /**
     * Holds navigateToMonthOnInActiveDatesSelection value
     */
    boolean navigateToMonthOnInActiveDatesSelection;
    /**
     * Holds isMothCellFired value
     */
    boolean isMothCellFired = false;
    /**
     * Holds isMaxDateEnable value
     */
    boolean isMaxDateEnable = false;
    /**
     * Holds headerTextSize value
     */
    private double headerTextSize = 20;
    /**
     * Holds isMothChangedEventFired value
     */
    boolean isMothChangedEventFired = false;
    /**
     * Set to true on every call to ViewModeChanged, before the listener runs.
     */
    Boolean isViewModeChanged = false;
    /**
     * Holds selectedDates value
     */
    private ArrayList<Calendar> selectedDates;
    /**
     * Holds selectedRange value
     */
    private ArrayList<Calendar> selectedRange;
    /**
     * Holds minDate value
     */
    private Calendar minDate;
    /**
     * Accepted by setMaxDate only when no minDate is set or minDate lies strictly before it.
     */
    private Calendar maxDate;

    /**
     * Delegates to the two-argument constructor with no attribute set.
     */
    public SfCalendar(Context context) {
        this(context, null);
    }

    /**
     * Keeps only the screen-size bits of screenLayout. Large and extra-large screens count as
     * tablets; normal and small screens return false.
     */
    static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Set the list of blackout dates
     */

    public void setBlackoutDates(ArrayList<Date> blackoutDates) {
        // The new list is stored first, because the pruning below and the redraw both read the
        // blackout dates.
        this.blackoutDates = blackoutDates;
        // In single mode the selected date is re-assigned against the new blackout list; in range
        // mode no pruning happens here.
        if (selectionMode == SelectionMode.SingleSelection)
            assignSelectedDate();

        else if (selectionMode == SelectionMode.MultiSelection) {
            // Dates are compared as "dd/MM/yyyy" text, so the time of day is ignored. A selected
            // date and a blackout date on the same day match even if their clock times differ.
            if (selectedDates.size() > 0) {
                // Iterates over a copy because matching dates are removed from selectedDates
                // itself; removing while indexing the same list would skip elements.
                ArrayList<Calendar> tempArray = new ArrayList<Calendar>();
                for (int j = 0; j < selectedDates.size(); j++)
                    tempArray.add(selectedDates.get(j));
                for (int i = 0; i < tempArray.size(); i++) {
                    String compareDate = new SimpleDateFormat("dd/MM/yyyy").format(tempArray.get(i).getTime());
                    for (int index = 0; index < blackoutDates.size(); index++) {
                        // Builds the day/month/year text from the Date getters, adding one to
                        // getMonth because it is zero-based.
                        String year = String.valueOf(sfCalendar.getBlackoutDates().get(index).getYear());
                        String month = String.valueOf(sfCalendar.getBlackoutDates().get(index).getMonth() + 1);
                        String day = String.valueOf(sfCalendar.getBlackoutDates().get(index).getDate());

                        // Day and month are zero-padded to match the "dd" and "MM" fields of the
                        // pattern, so day 5 becomes "05" and month 3 becomes "03".
                        if (day.length() == 1)
                            day = "0" + day;
                        if (month.length() == 1)
                            month = "0" + month;

                        String blackOutDatetext = day + "/" + month + "/" + year;
                        // A second comparison formats the blackout Date itself with the same
                        // pattern. A selected date that matches either form is removed.
                        if (compareDate.equalsIgnoreCase(blackOutDatetext))
                            selectedDates.remove(tempArray.get(i));
                        else if (compareDate.equalsIgnoreCase(new SimpleDateFormat("dd/MM/yyyy").format(getBlackoutDates().get(index).getTime())))
                            selectedDates.remove(tempArray.get(i));
                    }
                }
                // Only when at least one date was removed is a fresh copy passed to
                // setSelectedDates, so that setter receives the trimmed list.
                if (tempArray.size() != selectedDates.size()) {
                    ArrayList<Calendar> tempArray1 = new ArrayList<Calendar>();
                    for (int k = 0; k < selectedDates.size(); k++)
                        tempArray1.add(selectedDates.get(k));

                    setSelectedDates(tempArray1);
                }
            }
        }
        // The redraw is skipped while isMothCellFired is set; the blackout list is still stored
        // and the selection still trimmed.
        if (!isMothCellFired) {
            currentView1 = null;
            updateCalendar();
        }
    }

    public Calendar getMaxDate() {
        return maxDate;
    }

    public void setMaxDate(Calendar maxDate) {
        // When minDate is equal to or later than the new value, the call does nothing: no field
        // changes and no redraw.
        if (minDate == null || minDate != null && minDate.before(maxDate)) {
            this.maxDate = maxDate;
            // In single mode a selected date later than the limit is moved onto the limit's day.
            // Its time fields come from Calendar.getInstance, so they match the current clock.
            if (selectionMode == SelectionMode.SingleSelection) {
                Date aDate = maxDate.getTime();
                // mSelectedDate must already be set here, because it is dereferenced without a
                // check.
                Date bDate = mSelectedDate.getTime();
                if (aDate.compareTo(bDate) < 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.set(this.maxDate.get(Calendar.YEAR), this.maxDate.get(Calendar.MONTH), this.maxDate.get(Calendar.DATE));
                    setSelectedDate(calendar);
                }
            } else if (selectionMode == SelectionMode.MultiSelection) {
                // Keeps only the selected dates at or before maxDate. The comparison includes the
                // time of day, so with a limit of 10:00 on the 5th, a date at 12:00 on the 5th is
                // dropped.
                ArrayList<Calendar> tempList = new ArrayList<Calendar>();
                for (int index = 0; index < selectedDates.size(); index++) {
                    Calendar cal = selectedDates.get(index);
                    Date startDate = this.maxDate.getTime();
                    Date endDate = cal.getTime();
                    if (startDate.compareTo(endDate) >= 0)
                        tempList.add(cal);
                }
                setSelectedDates(tempList);
            } else {
                ArrayList<Calendar> tempList = new ArrayList<Calendar>();
                for (int index = 0; index < selectedRange.size(); index++) {
                    Calendar cal = selectedRange.get(index);
                    Date startDate = this.maxDate.getTime();
                    Date endDate = cal.getTime();
                    if (startDate.compareTo(endDate) >= 0)
                        tempList.add(cal);
                }
                setSelectedRange(tempList);
            }

            isMaxDateEnable = true;

            // A redraw happens only if a view has already been built; otherwise the new limit
            // takes effect on the next updateCalendar.
            if (currentView1 != null) {
                currentView1 = null;
                updateCalendar();
            }
        }
    }

    public double getHeaderTextSize() {
        return headerTextSize;
    }

    public void setHeaderTextSize(double headerTextSize) {
        this.headerTextSize = headerTextSize;
        if (headerText != null)
            headerText.setTextSize((float) headerTextSize);
    }

    public Calendar getMoveToDate() {
        return moveToDate;
    }

    public void setMoveToDate(Calendar moveToDate) {
        // A null argument is ignored and leaves the previous moveToDate in place.
        if (moveToDate != null) {
            this.moveToDate = moveToDate;
            // The shown month is read from the middle cell, index 21 of a 42-cell grid, rather
            // than from displayDate as it was.
            displayDate = visibleDates.get(visibleDates.size() / 2);
            // Date.getMonth is zero-based like Calendar.MONTH, so the two month numbers are
            // comparable.
            int month1 = this.moveToDate.getTime().getMonth();
            int month2 = displayDate.get(Calendar.MONTH);
            int year1 = this.moveToDate.get(Calendar.YEAR);
            int year2 = displayDate.get(Calendar.YEAR);
            // Nothing happens when the target lies in the month and year already shown. For
            // example, moving from 10 March to 25 March of the same year neither redraws nor
            // notifies.
            if (month1 != month2 || year1 != year2) {
                currentView1 = null;
                // The listener receives the old display date and the target before displayDate is
                // overwritten, so both values are still distinct.
                MonthChanged(this, new MonthListenerArgs(displayDate, this.moveToDate));
                displayDate = this.moveToDate;
                updateCalendar();
            }
        }
    }

    public boolean isShowNavigationButtons() {
        return showNavigationButtons;
    }

    public void setShowNavigationButtons(boolean showNavigationButtons) {
        this.showNavigationButtons = showNavigationButtons;
        // The header is recomputed because showing or hiding the navigation buttons changes its
        // layout.
        headerTextSizeChanged();
    }

    public YearViewSettings getYearViewSettings() {
        return yearViewSettings;
    }

    public void setYearViewSettings(YearViewSettings yearViewSettings) {
        this.yearViewSettings = yearViewSettings;
    }

    public void setMonthChangedListener(MonthChangedListener listener) {
        monthChangedListener = listener;
    }

    /**
     * For each range date, scans every visible cell for the same "dd/MM/yyyy" text and draws a
     * highlight over each matching cell.
     */
    void updateRangeSelection() {
        for (int k = 0; k < selectedRange.size(); k++) {
            String text = new SimpleDateFormat("dd/MM/yyyy").format(selectedRange.get(k).getTime());
            for (int i = 0; i < visibleDates.size(); i++) {
                String date = new SimpleDateFormat("dd/MM/yyyy").format(visibleDates.get(i).getTime());
                if (text.equalsIgnoreCase(date)) {
                    int weekCount = i / 7;
                    // Grid height is the control height minus the day-label row and the header.
                    // Row height is that value divided by rowCount.
                    double height = controlHeight - (getMonthViewSettings().getDayHeight() + getHeaderHeight());
                    float lowerY = (float) ((height / currentView.rowCount));
                    double width = controlWidth;
                    int cellNumber = i % 7;
                    // Worked example: width 700, height 600, dayHeight 40, header 80, rowCount 6,
                    // i = 9. This gives row 1, column 2, x from 200 to 300 and y from 80 to 160. Y
                    // is measured from the top of the date grid.
                    float startX = (float) (cellNumber * (width / 7));
                    float stopX = (float) ((cellNumber + 1) * (width / 7));
                    float startY = weekCount * lowerY;
                    float stopY = (weekCount + 1) * lowerY;

                    currentView.drawMultipleMonthSelectionRectangle(startX, startY, stopX, stopY, i);
                }
            }
        }
    }

    /**
     * The listener is notified first; the internal re-selection in updateMonth runs afterwards,
     * and only while isMothChangedEventFired is false.
     */
    private void MonthChanged(Object sender, MonthListenerArgs args) {
        if (monthChangedListener != null)
            monthChangedListener.MonthChanged(sender, args);
        if (!isMothChangedEventFired)
            updateMonth(args);
    }

    private void updateMonth(MonthListenerArgs args) {
        if (mSelectedDate != null) {
            // Characters 4 to 6 of Date.toString, whose format starts "EEE MMM dd", give the month
            // abbreviation; "Mon Mar 04 ..." yields "Mar". The year plays no part in this check.
            String previousMonth = String.copyValueOf(args.getNewValue().getTime().toString().toCharArray(), 4, 3);
            String values = mSelectedDate.getTime().toString();
            boolean isContain = values.contains(previousMonth);
            if (isContain) {
                setDisplayDate(mSelectedDate);
                // isNextMonthDateSelected is consumed once: it is cleared and that one
                // re-selection is skipped.
                if (isNextMonthDateSelected) {
                    isNextMonthDateSelected = false;
                } else {
                    // isSelectionRetain is raised before assignSelectedDate so the existing
                    // selection is re-applied rather than replaced.
                    isSelectionRetain = true;
                    assignSelectedDate();
                }
            }
        }
        // In range mode the range highlights are redrawn once, as soon as any range date shares
        // its month number with displayDate.
        if (selectedRange != null && selectionMode == SelectionMode.RangeSelection) {
            for (int k = 0; k < selectedRange.size(); k++) {
                int range = selectedRange.get(k).get(Calendar.MONTH);
                int range1 = displayDate.get(Calendar.MONTH);
                if (range == range1) {
                    updateRangeSelection();
                    break;
                }
            }
        }

        // If the selected date appears in the grid but belongs to an adjacent month, as a leading
        // or trailing cell, the selection is assigned again for the new month.
        if (mSelectedDate != null) {
            String text = new SimpleDateFormat("dd/MM/yyyy").format(mSelectedDate.getTime());

            for (int i = 0; i < visibleDates.size(); i++) {
                String date = new SimpleDateFormat("dd/MM/yyyy").format(visibleDates.get(i).getTime());
                if (text.equalsIgnoreCase(date)) {
                    int m1 = mSelectedDate.get(Calendar.MONTH);
                    int m2 = displayDate.get(Calendar.MONTH);
                    if (m1 != m2)
                        assignSelectedDate();
                }
            }
        }
    }

    public void setInlineEventToggledListener(InlineEventToggledListener listener) {
        inlineEventToggledListener = listener;
    }

    /**
     * Package-level dispatcher; the call does nothing when no listener is registered.
     */
    void InlineToggled(Object sender, CalendarEventCollection args) {
        if (inlineEventToggledListener != null)
            inlineEventToggledListener.InlineToggled(sender, args);
    }

    public void setDrawMonthHeaderListener(DrawMonthHeaderListener listener) {
        drawMonthHeaderListener = listener;
    }

    private void DrawMonthHeader(Object sender, CalendarHeader args) {
        if (drawMonthHeaderListener != null)
            drawMonthHeaderListener.DrawMonthHeader(sender, args);
    }

    public void setDrawMonthCellListener(DrawMonthCellListener listener) {
        drawMonthCellListener = listener;
    }

    private void DrawMonthCell(Object sender, MonthCell args) {
        if (drawMonthCellListener != null)
            drawMonthCellListener.DrawMonthCell(sender, args);
    }

    public void setDrawYearCellListener(DrawYearCellListener listener) {
        drawYearCellListener = listener;
    }

    private void DrawYearCell(Object sender, YearCell args) {
        if (drawYearCellListener != null)
            drawYearCellListener.DrawYearCell(sender, args);
    }

    public void setAppointmentTemplateChangedListener(appointmentTemplateChangedListener listener) {
        appointmentTemplateChangedListener = listener;
    }

    void AppointmentTemplateChanged(AppointmentItem item) {
        if (appointmentTemplateChangedListener != null) {
            appointmentTemplateChangedListener.onAppointmentTemplateChanged(item);
        }
    }

    public void setDrawInlineViewListener(DrawInlineListener listener) {
        drawInlineListener = listener;
    }

    private void DrawInlineView(Object sender, AppointmentItem args) {
        if (drawInlineListener != null)
            drawInlineListener.DrawInlineView(sender, args);
    }

    public void setViewModeChangedListener(ViewModeChangedListener listener) {
        viewModeChangedListener = listener;
    }

    /**
     * The flag is set and the listener notified before the selection is re-applied, so the
     * listener sees the selection as it was before.
     */
    private void ViewModeChanged(Object sender, ViewMode mode) {
        isViewModeChanged = true;
        if (viewModeChangedListener != null)
            viewModeChangedListener.TypeChanged(sender, mode);
        // The selection is re-applied only in month view, and only when both dates are present and
        // share the same month and year.
        if (getViewMode() == ViewMode.MonthView && mSelectedDate != null && getDisplayDate() != null) {
            if (mSelectedDate.getTime().getMonth() == getDisplayDate().getTime().getMonth() &&
                    mSelectedDate.get(Calendar.YEAR) == getDisplayDate().get(Calendar.YEAR)) {
                isSelectionRetain = true;
                setSelectedDate(mSelectedDate);
                if (!getToggleDaySelection())
                    updateCalendar();
            }
        }
    }

    public void setSelectionChangedListener(SelectionChangedListener listener) {
        selectionChangedListener = listener;
    }

    /**
     * addedDates and removedDates are passed to the listener as they are, without copying.
     */
    void SelectionChanged(Object sender, ArrayList addedDates, ArrayList removedDates) {
        if (selectionChangedListener != null)
            selectionChangedListener.onDateSelected(sender, addedDates, removedDates);
        tempSelectedDate = getSelectedDate();
    }

    public void setMonthNavigatedListener(MonthNavigatedListener listener) {
        monthNavigatedListener = listener;
    }

    private void MonthNavigated(Object sender, Calendar args) {
        if (monthNavigatedListener != null)
            monthNavigatedListener.onMonthNavigated(sender, args);
    }

    public void setDateCellHoldingListener(MonthCellHoldingListener listener) {
        monthCellHoldingListener = listener;
    }

    private void MonthCellHolding(Object sender, Calendar args) {
        if (monthCellHoldingListener != null)
            monthCellHoldingListener.onMonthCellHolding(sender, args);
    }

    public void setYearNavigatedListener(YearNavigatedListener listener) {
        yearNavigatedListener = listener;
    }

    private void YearNavigated(Object sender, Calendar args) {
        if (yearNavigatedListener != null)
            yearNavigatedListener.onYearNavigated(sender, args);
    }

    public void setMonthViewItemChangedListener(monthViewItemChangedListener listener) {
        monthViewItemChangedListener = listener;
    }

    void MonthViewItemChanged(MonthItem args) {
        if (monthViewItemChangedListener != null)
            monthViewItemChangedListener.onMonthViewItemChanged(args);
    }

    public void setCalendarTappedListener(calendarTappedListener listener) {
        calendarTappedListener = listener;
    }

    /**
     * Forwards the tapped date, the day's events and the inline event unchanged.
     */
    void CalendarTapped(Object sender, Calendar args, CalendarEventCollection calendarEventCollection, CalendarInlineEvent inlineEvent) {
        if (calendarTappedListener != null) {
            calendarTappedListener.onCalendarTapped(sender, args, calendarEventCollection, inlineEvent);
        }
    }

    public ArrayList<String> getCustomDayLabels() {
        return this.dayNames;
    }

    public void setCustomDayLabels(ArrayList<String> dayNames) {
        // The previous list is emptied in place before being replaced. Passing back the list
        // obtained from getCustomDayLabels therefore leaves an empty list.
        if (this.dayNames != null) {
            this.dayNames.clear();
        }
        this.dayNames = dayNames;
    }

    public CalendarEventCollection getDataSource() {
        return dataSource;
    }

    public void setDataSource(CalendarEventCollection dataSource) {
        this.dataSource = dataSource;
        // The new source is always stored; the redraw is skipped while isMothChangedEventFired is
        // set.
        if (!isMothChangedEventFired) {
            currentView1 = null;
            updateCalendar();
        }
    }

    /**
     * Returns the live list, not a copy, so changes by the caller affect the grid data.
     */
    public ArrayList<Calendar> getVisibleDates() {
        return visibleDates;
    }

    /**
     * Appends one date to the existing list; it does not replace the list.
     */
    private void setVisibleDates(Calendar visibleDate) {
        visibleDates.add(visibleDate);
    }

    public boolean getToggleDaySelection() {
        return toggleDaySelection;
    }

    public void setToggleDaySelection(boolean toggleDaySelection) {
        this.toggleDaySelection = toggleDaySelection;
    }

    public boolean getNavigateToMonthOnInActiveDatesSelection() {
        return navigateToMonthOnInActiveDatesSelection;
    }

    public void setNavigateToMonthOnInActiveDatesSelection(boolean navigateToMonthOnInActiveDatesSelection) {
        this.navigateToMonthOnInActiveDatesSelection = navigateToMonthOnInActiveDatesSelection;
    }

    /**
     * Returns the 42 dates shown in the month grid that contains the given date
     */
    private ArrayList<Calendar> getMonthViewDates(Calendar date) {
        ArrayList<Calendar> dates = new ArrayList<Calendar>();
        // Works on a clone so the caller's date is not moved.
        Calendar tempDate = (Calendar) date.clone();
        tempDate.set(Calendar.DATE, 1);
        // Zero-based weekday of the first of the month, 0 meaning Sunday.
        int day = tempDate.get(Calendar.DAY_OF_WEEK) - 1;
        int dayCount = tempDate.getActualMaximum(Calendar.DAY_OF_MONTH);
        Calendar tempDate2 = (Calendar) tempDate.clone();
        tempDate2.add(Calendar.DAY_OF_YEAR, dayCount);
        int day1 = tempDate2.get(Calendar.DAY_OF_WEEK);
        // Number of leading days to step back. For 1 March 2024, a Friday (day = 5), with
        // getFirstDayOfWeek() equal to 1: -5 - 6 - 1 = -12. Its size is at least 7, so it becomes
        // -5, and the grid starts on Sunday 25 February.
        int launchDays = -day + (getFirstDayOfWeek() - Calendar.SATURDAY) - 1;
        // The correction of 7 keeps at most six leading days. With a Monday start (2) and a month
        // beginning on Sunday: -0 - 5 - 1 = -6, which is kept, so the grid starts on the previous
        // Monday.
        if (Math.abs(launchDays) >= 7)
            launchDays = launchDays + 7;

        tempDate.add(Calendar.DAY_OF_YEAR, launchDays);
        int finalDays = (dayCount + day) % 7;
        // Six rows of seven consecutive days; each cell is a clone because tempDate keeps
        // advancing.
        for (int count = 0; count < 42; count++) {
            dates.add((Calendar) tempDate.clone());
            // Adding one to DAY_OF_WEEK rolls the date forward by a single day, crossing month
            // ends as needed.
            tempDate.add(Calendar.DAY_OF_WEEK, 1);
        }

        return dates;
    }

    /**
     * An interface that intimate when the calendar is tapped
     */
    public interface calendarTappedListener {
        /**
         * Receives the tapped date, the event collection and the inline event forwarded by
         * CalendarTapped.
         */
        void onCalendarTapped(Object writer, Calendar args, CalendarEventCollection calendarEventCollection, CalendarInlineEvent inlineEvent);
    }

    /**
     * An interface that intimate when the appointment template is changed
     */
    public interface appointmentTemplateChangedListener {
        /**
         * Invoked by AppointmentTemplateChanged with the appointment item it receives.
         */
        void onAppointmentTemplateChanged(AppointmentItem args);
    }

    /**
     * An interface that intimate when the MonthViewItem is changed
     */
    public interface monthViewItemChangedListener {
        /**
         * Invoked by MonthViewItemChanged with the month item it receives.
         */
        void onMonthViewItemChanged(MonthItem args);
    }

    /**
     * An interface that intimate when drawing the year cell
     */
    public interface DrawYearCellListener {
        /**
         * Called through the private DrawYearCell dispatcher with the cell being drawn.
         */
        void DrawYearCell(Object writer, YearCell cell);
    }

    /**
     * An interface that intimate when drawing the month cell
     */
    public interface DrawMonthCellListener {
        /**
         * Called through the private DrawMonthCell dispatcher with the cell being drawn.
         */
        void DrawMonthCell(Object writer, MonthCell cell);
    }

    /**
     * An interface that intimate when the month calendar listener is changed
     */
    public interface MonthChangedListener {
        /**
         * From setMoveToDate, args hold the previously shown date and the target date. The
         * internal month update runs after this callback returns.
         */
        void MonthChanged(Object writer, MonthListenerArgs args);
    }

    /**
     * An interface that intimate when drawing the inline view
     */
    public interface DrawInlineListener {
        /**
         * Called through DrawInlineView with the appointment item being drawn.
         */
        void DrawInlineView(Object writer, AppointmentItem cell);
    }

    /**
     * An interface that intimate when drawing the month view header
     */
    public interface DrawMonthHeaderListener {
        /**
         * Called through DrawMonthHeader with the header being drawn.
         */
        void DrawMonthHeader(Object writer, CalendarHeader header);
    }

    /**
     * An interface that intimate when the view mode is changed
     */
    public interface ViewModeChangedListener {
        /**
         * Receives the mode passed to ViewModeChanged, after isViewModeChanged has been set.
         */
        void TypeChanged(Object writer, ViewMode args);
    }

    /**
     * An interface that intimate when the selection is changed
     */
    public interface SelectionChangedListener {
        /**
         * The second argument, named lastSelectedDates here, receives the removed dates from
         * SelectionChanged.
         */
        void onDateSelected(Object writer, ArrayList dates, ArrayList lastSelectedDates);
    }

    /**
     * An interface that intimate when the month is navigated
     */
    public interface MonthNavigatedListener {
        /**
         * Called through MonthNavigated with the date given to that dispatcher.
         */
        void onMonthNavigated(Object writer, Calendar date);
    }

    /**
     * An interface that intimate when a month cell is held
     */
    public interface MonthCellHoldingListener {
        /**
         * Called through MonthCellHolding with the held cell's date.
         */
        void onMonthCellHolding(Object writer, Calendar calendar);
    }

    /**
     * An interface that intimate when the year is navigated
     */
    public interface YearNavigatedListener {
        /**
         * Called through YearNavigated with the date given to that dispatcher.
         */
        void onYearNavigated(Object writer, Calendar date);
    }

    /**
     * An interface that intimate when the inline event toggled
     */
    public interface InlineEventToggledListener {
        /**
         * Receives the event collection passed to InlineToggled.
         */
        void InlineToggled(Object writer, CalendarEventCollection visibleAppointment);
    }
}
