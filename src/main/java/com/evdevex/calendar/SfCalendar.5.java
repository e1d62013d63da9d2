/*
 * Builds and drives a calendar control hosted in a FrameLayout. It computes the dates a month or
 * year view shows, places the rendered view inside calendarLayout, and draws selection marks for
 * the selected dates. Swipe navigation takes the middle visible date, steps it by one month or one
 * year, clamps it with dateWithinRange and rebuilds visibleDates through moveToDate. It then fires
 * the month-changed and navigated callbacks and redraws the selections. Selection drawing finds
 * each selected date's index in visibleDates and turns it into a cell rectangle on a seven-column
 * grid, sized from controlWidth, controlHeight, day height and header height.
 */
package com.evdevex.calendar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.calendar.enums.SelectionMode;
import com.evdevex.calendar.enums.ViewMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/*******************************************************************************
 *Instance Class: For Calendar control
 *******************************************************************************/
public class SfCalendar extends FrameLayout {

    /**
     * Renderer whose selection layout, rowCount and index lookup the selection passes use; the
     * methods that draw selection marks check it for null before touching it.
     */
    ViewRenderer currentView;
    protected double controlWidth;
    protected double controlHeight;
    double headerHeight = 80;

    /**
     * Scratch list holding the grid dates of the month most recently built by moveToDate's year
     * branch.
     */
    ArrayList<Calendar> tempCurrentDatesCollection;
    /**
     * One MonthArray per month in year view; moveToDate clears it and, in year view, refills it
     * with twelve entries.
     */
    ArrayList<MonthArray> monthViews = new ArrayList<>();
    /**
     * Day of month of the last date moved to, set by moveToDate and updateView.
     */
    int dayOfTheMonth;
    /**
     * Dates shown by the current view in grid order; the selection passes map index i to column i
     * % 7 and row i / 7.
     */
    ArrayList<Calendar> visibleDates;
    ArrayList<Calendar> previousVisibleDates;
    ArrayList<Calendar> nextVisibleDates;
    /**
     * Only the first element is read, as the date that keeps its highlight after single selection
     * is toggled off.
     */
    ArrayList<Calendar> removedDatesCollection;
    /**
     * Dates drawn as selected in multi selection; each is matched against visibleDates by its
     * dd/MM/yyyy text.
     */
    private ArrayList<Calendar> selectedDates;
    CustomHorizontalViewScroller viewScroller;
    CustomVerticalViewScroller verticalScroller;

    LinearLayout calendarLayout;
    TextView headerText;
    boolean isDisablePast = false;
    Locale locale = Locale.getDefault();
    boolean isMoveToDateEnabled = false;
    boolean isSizeChanged = false;
    /**
     * Header pattern; the swipe methods format the target date with it and compare the result to
     * headerText to decide whether a new view is added.
     */
    String calendarDateHeaderFormat = "LLLL, yyyy";

    SfCalendar calendar, sfCalendar;
    MotionEvent motionEvent;
    /**
     * True only while MonthChanged runs from a swipe method.
     */
    boolean isMothChangedEventFired = false;

    /**
     * Vertical touch position that initializeTimerTask pairs with motionEvent's x to find the
     * long-pressed cell.
     */
    float y1 = 0;
    /**
     * When set, the long-press handler does nothing.
     */
    boolean isTouchUp = false;
    boolean isLongPressingFired = false;

    Calendar tempCurrentDate,  mSelectedDate,moveToDate, oldMonth, newMonth, move;
    private Calendar checkCalendar;

    /**
     * Cached view placed in calendarLayout; rebuilt only when it is null or after a size change.
     */
    View currentView1;

    private MonthViewSettings monthViewSettings;

    private YearViewSettings yearViewSettings;

    SelectionMode selectionMode = SelectionMode.SingleSelection;

    /**
     *  To Move the calendar to the specified date
     * @param m Calendar
     */

    void moveToDate(Calendar m) {
        // A null date leaves the current dates and view unchanged.
        if (m == null)
            return;

        // Later steps work on clones of this copy, so the caller's instance is never handed to
        // getMonthViewDates.
        Calendar dateValue = (Calendar) m.clone();

        int viewCount = visibleDates.size();
        dayOfTheMonth = m.get(Calendar.DAY_OF_MONTH);
        // Both lists are rebuilt from scratch for the new date.
        visibleDates.clear();
        monthViews.clear();

        if (getViewMode() == ViewMode.MonthView) {
            // Month view: each date of the month grid goes to setVisibleDates.
            for (Calendar dateTime : getMonthViewDates((Calendar) dateValue.clone())) {
                setVisibleDates(dateTime);
            }
        } else {

            tempCurrentDate = (Calendar) new GregorianCalendar(dateValue.get(Calendar.YEAR), dateValue.get(Calendar.MONTH), dateValue.get(Calendar.DATE)).clone();

            ArrayList<Calendar> month;
            // Year view: twelve month grids are built, from month 0 through 11, each starting from
            // day 1 of that month in the target year.
            for (int i = 0; i < 12; i++) {
                tempCurrentDate = (Calendar) new GregorianCalendar(dateValue.get(Calendar.YEAR), i, 1).clone();
                tempCurrentDatesCollection = getMonthViewDates(tempCurrentDate);
                month = tempCurrentDatesCollection;
                MonthArray monthArray = new MonthArray(month);
                monthViews.add(monthArray);
                // Only month index 5 feeds setVisibleDates, using the date in the middle of its
                // grid; a 42-date grid gives index 21.
                if (i == 5) {
                    Calendar day = tempCurrentDatesCollection.get(tempCurrentDatesCollection.size() / 2);
                    setVisibleDates(day);
                }

            }

        }
            // The view is built only once dates exist and the control has a height over 10;
            // setView itself does nothing while calendarLayout already has a child.
            if ((visibleDates.size() > 0 && controlHeight > 10))
                setView();

    }

    /**
     * Marks the past dates as disabled
     */

    public void AddDatesInPast() {
        isDisablePast = true;
    }

    /**
     * Enables the past dates again and refreshes the calendar
     */
    void RemoveDatesInPast() {
        isDisablePast = false;
        refreshCalendar();

    }


    /**
     * Rebuilds visibleDates from the display date, or from the selected date when no display date
     * is set, then replaces calendarLayout's content with the cached or a newly built view.
     */
    private void updateView() {
        Calendar datevalue;
        if (getDisplayDate() != null) {
            datevalue = (Calendar) getDisplayDate().clone();
        } else {
            datevalue = (Calendar) getSelectedDate().clone();
        }
        // The start date is clamped into the allowed range before the grid dates are taken from
        // it.
        Calendar m = dateWithinRange((Calendar) datevalue.clone());
        dayOfTheMonth = dateWithinRange((Calendar) datevalue.clone()).get(Calendar.DAY_OF_MONTH);
        visibleDates.clear();
        previousVisibleDates.clear();
        nextVisibleDates.clear();
        ArrayList<Calendar> tempCurrentDatesCollection = getMonthViewDates((Calendar) m.clone());
        for (Calendar dateTime : tempCurrentDatesCollection) {
            setVisibleDates(dateTime);
        }
        calendarLayout.removeAllViews();
        setHeaderDate();
        // A new view is built only when none is cached or the size has changed; the flag is
        // cleared so the next call reuses the view.
        if (currentView1 == null || isSizeChanged) {
            currentView1 = getCurrentView();
            if (isSizeChanged)
                isSizeChanged = false;
        }

        View currentView = currentView1;
        // Month view takes the border color as background, year view the year layout background,
        // on both the view and its container.
        if (getViewMode() == ViewMode.MonthView) {
            currentView.setBackgroundColor(monthViewSettings.getBorderColor());
            calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
        } else {
            currentView.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
            calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
        }

        calendarLayout.addView(currentView);
    }

    /**
     * Runs only while calendarLayout is empty, so repeated calls after the first placement have no
     * effect.
     */
    private void setView() {
        if (calendarLayout.getChildCount() < 1) {
            calendarLayout.removeAllViews();
            setHeaderDate();
            if (currentView1 == null || isSizeChanged) {
                currentView1 = getCurrentView();
                if (isSizeChanged)
                    isSizeChanged = false;
            }
            if (getViewMode() == ViewMode.MonthView) {
                currentView.setBackgroundColor(monthViewSettings.getBorderColor());
                calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
            } else {
                currentView.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
            }
            // An Android view can have only one parent, and addView throws if it already has one,
            // so the cached view is detached first.
            if (currentView1.getParent() != null) {
                ((ViewGroup) (currentView1.getParent())).removeView(currentView1);
            }
            calendarLayout.addView(currentView1);
            // Selection marks are drawn and interactions set up only after the view is in the
            // layout.
            calculateDateStates();
            calendarInteractions();
        }
    }

    /**
     * To refresh the view, the header and the selected dates
     */

    public void updateCalendar() {

        // The view is rebuilt only when dates exist, the height exceeds 10, and no view is cached
        // or the size changed; the header and selection are refreshed on every call.
        if (visibleDates.size() > 0 && controlHeight > 10 && (currentView1 == null || isSizeChanged)) {
            updateView();
        }
        headerTextSizeChanged();
        headerText.refreshDrawableState();
        assignSelectedDate();
    }

    /**
     * For each selected date that is visible, computes a point in its cell and passes the index
     * found there to UnSelectDates.
     */
    private void CalculateCellIndex() {
        if (currentView != null) {
            if (currentView.monthCellSelectionLayout != null) {
                currentView.monthCellSelectionLayout.removeAllViews();
                for (int j = 0; j < selectedDates.size(); j++) {
                    Calendar selectedDate = selectedDates.get(j);
                    String selectedDateStr = new SimpleDateFormat("dd/MM/yyyy").format(selectedDate.getTime());
                    for (int i = 0; i < visibleDates.size(); i++) {

                        String monthStr = new SimpleDateFormat("dd/MM/yyyy").format(visibleDates.get(i).getTime());
                        if (selectedDateStr.equalsIgnoreCase(monthStr)) {
                            // Cell height is the space left after the day-name row and header,
                            // split over rowCount; height 700, day height 50 and header 50 over 6
                            // rows gives 100.
                            double height = (controlHeight - (getMonthViewSettings().getDayHeight() + getHeaderHeight())) / currentView.rowCount;
                            // The point is the cell's left edge and the bottom of its row; index 9
                            // gives column 2 and y = 2 * height.
                            currentView.getCalendarIndex((float) ((controlWidth / 7) * (i % 7)), (float) height * ((i / 7) + 1));
                            currentView.UnSelectDates(currentView.getCalendarIndex);
                        }

                    }

                }
            }
        }
    }

    /**
     * Clears the selection layout, then redraws a mark for every selectedDates entry that also
     * appears in visibleDates.
     */
    private void calculateDateStates() {
        if (currentView != null) {
            if (currentView.monthCellSelectionLayout != null) {
                currentView.monthCellSelectionLayout.removeAllViews();
                for (int j = 0; j < selectedDates.size(); j++) {
                    Calendar selectedDate = selectedDates.get(j);
                    // Dates are compared by their dd/MM/yyyy text, so differences in time of day
                    // do not stop a match.
                    String selectedDateStr = new SimpleDateFormat("dd/MM/yyyy").format(selectedDate.getTime());
                    for (int i = 0; i < visibleDates.size(); i++) {

                        String monthStr = new SimpleDateFormat("dd/MM/yyyy").format(visibleDates.get(i).getTime());
                        if (selectedDateStr.equalsIgnoreCase(monthStr)) {

                            double height = (controlHeight - (getMonthViewSettings().getDayHeight() + getHeaderHeight())) / (currentView.rowCount);

                            // As the code computes them, dayWidth is the cell's left x and dayLeft
                            // its right x; with width 700 and i = 10, column 3 spans 300 to 400,
                            // and row 1 spans height to 2 * height.
                            float dayWidth = (float) ((controlWidth / 7) * (i % 7));
                            float dayLeft = (float) ((controlWidth / 7) * (1 + i % 7));
                            float dayTop = ((float) height * (i / 7));
                            float dayBottom = ((float) height * (1 + i / 7));
                            // Single selection redraws one rectangle at index i; multi selection
                            // looks up the index at the cell's left, bottom point and marks it
                            // with SelectDates.
                            if (sfCalendar.getSelectionMode() != SelectionMode.MultiSelection) {

                                currentView.RetainMonthSelectionRectangle(dayWidth, dayTop, dayLeft, dayBottom, i);
                            } else {
                                currentView.getCalendarIndex(dayWidth, dayBottom);
                                currentView.SelectDates(currentView.getCalendarIndex);
                            }

                        }
                    }

                }
            }
        }
    }

    /**
     * Redraws the selection after any change, using selectedDates in multi selection and
     * mSelectedDate in single selection, and draws nothing when the selected date is a blackout
     * date.
     */
    void assignSelectedDate() {
        if (currentView != null && getSelectedDate() != null) {
            if (currentView.monthCellSelectionLayout != null) {
                currentView.monthCellSelectionLayout.removeAllViews();
            }

            Calendar mSelected = getSelectedDate();
            String selectedDate = new SimpleDateFormat("dd/MM/yyyy").format(getSelectedDate().getTime());
            boolean checkBlackOut = false;
            // Each blackout date is rebuilt as dd/MM/yyyy text to match the selected date;
            // getMonth is treated as zero-based, hence + 1, and day and month are zero-padded, so
            // day 5 becomes 05.
            for (int i = 0; i < getBlackoutDates().size(); i++) {
                String year = String.valueOf(sfCalendar.getBlackoutDates().get(i).getYear());
                String month = String.valueOf(sfCalendar.getBlackoutDates().get(i).getMonth() + 1);
                String day = String.valueOf(sfCalendar.getBlackoutDates().get(i).getDate());
                if (day.length() == 1)
                    day = "0" + day;
                if (month.length() == 1)
                    month = "0" + month;
                if (selectedDate.equalsIgnoreCase(day + "/" + month + "/" + year)) {
                    checkBlackOut = true;
                }
            }
            // Skip when the selected date is blacked out or no dates are selected in multi selection

            checkBlackOut = selectionMode == SelectionMode.MultiSelection && selectedDates.size() <= 0 ? true : checkBlackOut;
            if (!checkBlackOut) {
                // Same index-to-rectangle mapping as calculateDateStates, applied to every
                // selectedDates entry that is visible.
                if (selectionMode == SelectionMode.MultiSelection) {
                    for (int j = 0; j < selectedDates.size(); j++) {
                        String selectedDate1 = new SimpleDateFormat("dd/MM/yyyy").format(selectedDates.get(j).getTime());
                        for (int i = 0; i < visibleDates.size(); i++) {

                            String monthStr = new SimpleDateFormat("dd/MM/yyyy").format(visibleDates.get(i).getTime());
                            if (selectedDate1.equalsIgnoreCase(monthStr)) {

                                double height = (controlHeight - (getMonthViewSettings().getDayHeight() + getHeaderHeight())) / (currentView.rowCount);

                                float dayWidth = (float) ((controlWidth / 7) * (i % 7));
                                float dayLeft = (float) ((controlWidth / 7) * (1 + i % 7));
                                float dayTop = ((float) height * (i / 7));
                                float dayBottom = ((float) height * (1 + i / 7));
                                if (sfCalendar.getSelectionMode() != SelectionMode.MultiSelection) {

                                    currentView.RetainMonthSelectionRectangle(dayWidth, dayTop, dayLeft, dayBottom, i);
                                } else {
                                    currentView.getCalendarIndex(dayWidth, dayBottom);
                                    currentView.SelectDates(currentView.getCalendarIndex);
                                }
                            }

                        }

                    }
                }
                // Single selection draws only mSelectedDate's cell, and only if that date is in
                // visibleDates.
                if (selectionMode == SelectionMode.SingleSelection) {
                    if (mSelectedDate != null) {
                        String selectedDate1 = new SimpleDateFormat("dd/MM/yyyy").format(mSelectedDate.getTime());
                        for (int i = 0; i < visibleDates.size(); i++) {

                            String monthStr = new SimpleDateFormat("dd/MM/yyyy").format(visibleDates.get(i).getTime());
                            if (selectedDate1.equalsIgnoreCase(monthStr)) {

                                double height = (controlHeight - (getMonthViewSettings().getDayHeight() + getHeaderHeight())) / (currentView.rowCount);

                                float dayWidth = (float) ((controlWidth / 7) * (i % 7));
                                float dayLeft = (float) ((controlWidth / 7) * (1 + i % 7));
                                float dayTop = ((float) height * (i / 7));
                                float dayBottom = ((float) height * (1 + i / 7));
                                currentView.RetainMonthSelectionRectangle(dayWidth, dayTop, dayLeft, dayBottom, i);
                            }
                        }
                    }
                }
            }
        } else if (getSelectedDate() == null && removedDatesCollection.get(0) != null && getToggleDaySelection() && getSelectionMode() == SelectionMode.SingleSelection && currentView != null) {
            String selectedDate = new SimpleDateFormat("dd/MM/yyyy").format(removedDatesCollection.get(0).getTime());
            for (int i = 0; i < visibleDates.size(); i++) {

                String monthStr = new SimpleDateFormat("dd/MM/yyyy").format(visibleDates.get(i).getTime());
                if (selectedDate.equalsIgnoreCase(monthStr)) {
                    double height = (controlHeight - (getMonthViewSettings().getDayHeight() + getHeaderHeight())) / (currentView.rowCount);

                    float dayWidth = (float) ((controlWidth / 7) * (i % 7));
                    float dayLeft = (float) ((controlWidth / 7) * (1 + i % 7));
                    float dayTop = ((float) height * (i / 7));
                    float dayBottom = ((float) height * (1 + i / 7));
                    currentView.RetainMonthSelectionRectangle(dayWidth, dayTop, dayLeft, dayBottom, i);
                }

            }

        }

    }

    /**
     * To move to the view to next logical interval
     */
    protected void swipeGestureToNext() {
        // The middle visible date stands for the shown period; for a 42-date grid that is index
        // 21.
        oldMonth = (Calendar) getVisibleDates().get(visibleDates.size() / 2).clone();
        move = oldMonth;
        if (getViewMode() == ViewMode.MonthView) {
            move = (Calendar) visibleDates.get((visibleDates.size() / 2)).clone();
            // Calendar clamps the day when months differ in length, so January 31 moves to the
            // last day of February.
            move.add(Calendar.MONTH, 1);

        } else {
            move = (Calendar) visibleDates.get((visibleDates.size() / 2)).clone();
            move.add(Calendar.YEAR, 1);

        }
        // Set before moveToDate runs so that it sees the navigation in progress.
        isMoveToDateEnabled = true;
        // The stepped date is clamped into the allowed range before the dates, display date and
        // events use it.
        Calendar m = dateWithinRange((Calendar) move.clone());
        moveToDate(m);
        newMonth = m;
        setDisplayDate(m);
        isMothChangedEventFired = true;
        MonthChanged(this, new MonthListenerArgs(oldMonth, newMonth));
        isMothChangedEventFired = false;
        // updateMonth receives the same old and new dates that MonthChanged was given.
        updateMonth(new MonthListenerArgs(oldMonth, newMonth));
        Calendar value1 = m;

        View currentView1;
        if (calendarLayout.getChildCount() > 0) {
            for (int i = 0; i < calendarLayout.getChildCount(); i++) {
                String headerdate = new SimpleDateFormat(calendarDateHeaderFormat, locale).format(value1.getTime());
                // A new view is added only when calendarLayout holds at most one child and the
                // header does not yet show the target date's formatted text.
                boolean checkElement = (calendarLayout.getChildCount() <= 1 && !headerText.getText().equals(headerdate));
                if (checkElement) {
                    currentView1 = getCurrentView();
                    if (getViewMode() == ViewMode.MonthView) {
                        currentView1.setBackgroundColor(monthViewSettings.getBorderColor());
                        calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
                    } else {
                        currentView1.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                        calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                    }

                    calendarLayout.addView(currentView1);
                    // checkCalendar keeps its own copy of the selected date as it stood at
                    // navigation time.
                    if (mSelectedDate != null)
                        checkCalendar = (Calendar) mSelectedDate.clone();
                }
            }
        } else {
            if (mSelectedDate != null)
                checkCalendar = (Calendar) mSelectedDate.clone();
        }
        // Month view redraws the selection marks before MonthNavigated fires; year view only fires
        // YearNavigated.
        if (getViewMode() == ViewMode.MonthView) {
            calculateDateStates();
            MonthNavigated(this, move);
        } else
            YearNavigated(this, move);
    }

    /**
     * To change the view to previous logical interval
     */
    protected void swipeGestureToPrevious() {
        oldMonth = (Calendar) getVisibleDates().get((visibleDates.size() / 2)).clone();
        move = oldMonth;
        if (getViewMode() == ViewMode.MonthView) {

            move = (Calendar) visibleDates.get((visibleDates.size() / 2)).clone();
            move.add(Calendar.MONTH, -1);
        } else {
            move = (Calendar) visibleDates.get((visibleDates.size() / 2)).clone();
            move.add(Calendar.YEAR, -1);
        }
        // Mirrors swipeGestureToNext with a step of -1, but it clamps the date before setting the
        // move flag.
        Calendar m = dateWithinRange((Calendar) move.clone());
        isMoveToDateEnabled = true;
        moveToDate(m);
        newMonth = m;
        setDisplayDate(m);
        isMothChangedEventFired = true;
        MonthChanged(this, new MonthListenerArgs(oldMonth, newMonth));
        isMothChangedEventFired = false;
        updateMonth(new MonthListenerArgs(oldMonth, newMonth));
        Calendar value1 = m;
        if (calendarLayout.getChildCount() > 0) {
            for (int i = 0; i < calendarLayout.getChildCount(); i++) {

                String headerdate = new SimpleDateFormat(calendarDateHeaderFormat, locale).format(value1.getTime());
                if (calendarLayout.getChildCount() <= 1 && !headerText.getText().equals(headerdate)) {
                    View currentView = getCurrentView();
                    if (getViewMode() == ViewMode.MonthView) {
                        currentView.setBackgroundColor(monthViewSettings.getBorderColor());
                        calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
                    } else {
                        currentView.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                        calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                    }
                    // The new view is inserted at index 0, ahead of the existing child, and the
                    // scrollers are then given offsets of one controlWidth horizontally and one
                    // controlHeight vertically.
                    calendarLayout.addView(currentView, 0);
                    if (mSelectedDate != null)
                        checkCalendar = (Calendar) mSelectedDate.clone();
                    viewScroller.customScrollPosition((int) controlWidth, 0);
                    verticalScroller.customScrollPosition(0, (int) controlHeight);

                }
            }
        } else {
            if (mSelectedDate != null)
                checkCalendar = (Calendar) mSelectedDate.clone();

        }
        // As in the forward swipe, selection marks are redrawn in month view before the navigation
        // callback fires.
        if (getViewMode() == ViewMode.MonthView) {
            calculateDateStates();
            MonthNavigated(this, move);
        } else
            YearNavigated(this, move);
    }

    /**
     * Long-press handler, acting only in month view: it records that a long press fired and, while
     * the finger is still down, finds the cell under the stored touch point.
     */
    void initializeTimerTask() {
        if (getViewMode() == ViewMode.MonthView) {
            calendar = this;
            isLongPressingFired = true;
            if (!isTouchUp) {
                int index = currentView.getCalendarIndex(motionEvent.getX(), y1);
                // A negative index means the point lies outside any date cell, so no event fires.
                if (index >= 0) {
                    Calendar selecteddate = visibleDates.get(index);
                    // MonthCellHolding fires only while the month view is not being moved.
                    if (!calendar.isMovedMonthView) {
                        MonthCellHolding(this, selecteddate);
                    }
                }
            }

        }
    }



}
