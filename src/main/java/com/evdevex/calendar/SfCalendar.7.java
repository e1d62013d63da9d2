/*
 * A FrameLayout calendar control that keeps one selected date, switches between a month view and a
 * year view, and shows a header for the current month or year. In single-selection mode, setting a
 * date compares it with the previous one, fills the removed and added date lists, and calls
 * SelectionChanged, MonthNavigated and MonthChanged. When the month changes it also calls
 * updateCalendar. Changing the mode moves the shared calendarLayout into the horizontal or the
 * vertical scroller inside controlLinearLayout. The header is built from the middle entry of
 * visibleDates. A flag armed by onLayout lets the next onDraw re-request layout of the first child
 * once.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.graphics.Canvas;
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
import java.util.Locale;

public class SfCalendar extends FrameLayout {
    LinearLayout calendarLayout, controlLinearLayout;
    View currentView1;
    CustomHorizontalViewScroller viewScroller;
    CustomVerticalViewScroller verticalScroller;
    Context context;
    TextView headerText;
    boolean isNextMonthDateSelected;
    ViewRenderer currentView;
    private MonthViewSettings monthViewSettings;
    private YearViewSettings yearViewSettings;
    Calendar displayDate;
    ArrayList<Calendar> visibleDates;
    ArrayList<Calendar> addedDatesCollection;
    ArrayList<Calendar> removedDatesCollection;
    ArrayList<MonthArray> monthViews = new ArrayList<>();
    boolean isTapped = false;
    Locale locale = Locale.getDefault();
    boolean isSelectedNullManually = false;
    boolean isDateSelected = false;
    boolean isSelectionRetain;
    Calendar moveToDate;

    appointmentTemplateChangedListener appointmentTemplateChangedListener;
    calendarTappedListener calendarTappedListener;
    monthViewItemChangedListener monthViewItemChangedListener;

    String calendarDateHeaderFormat = "LLLL, yyyy";

    Calendar mSelectedDate;

    /**
     * Can return null after a toggle-off or a manual clear.
     */
    public Calendar getSelectedDate() {
        return mSelectedDate;
    }

    /**
     * The parameter shadows the field of the same name, so unqualified mSelectedDate below means
     * the argument and this.mSelectedDate means the stored value.
     */
    public void setSelectedDate(Calendar mSelectedDate) {
        if (getSelectionMode() == SelectionMode.SingleSelection) {

            if (mSelectedDate != null) {
                isDateSelected = true;

                Calendar previousDate = this.mSelectedDate;
                this.mSelectedDate = mSelectedDate;

                boolean toggled = false;
                // A programmatic set, as opposed to a tap, resets the renderer's prevToggledIndex
                // to -1.
                if (!isTapped) {
                    if (currentView != null)
                        currentView.prevToggledIndex = -1;
                }

                // Comparison is by exact instant from getTime, so the same day at a different time
                // does not toggle. Example: previous 10 June 00:00 and new 10 June 00:00 gives a
                // null selection, removed=[previous] and toggled=true.
                if (getToggleDaySelection() && !isSelectionRetain && previousDate != null) {
                    if (previousDate.getTime().compareTo(this.mSelectedDate.getTime()) == 0) {
                        this.mSelectedDate = null;
                        removedDatesCollection.clear();
                        removedDatesCollection.add(previousDate);
                        toggled = true;
                    }
                }

                // Only a different, non-null pair builds one-element removed and added lists and
                // calls SelectionChanged. Every other case, including a first selection or a
                // toggle-off, lands in the else and consumes isSelectionRetain.
                if (!isSelectionRetain && previousDate != null && this.mSelectedDate != null) {
                    if (previousDate.getTime().compareTo(this.mSelectedDate.getTime()) != 0) {
                        addedDatesCollection.clear();
                        removedDatesCollection.clear();
                        removedDatesCollection.add(previousDate);
                        addedDatesCollection.add(this.mSelectedDate);
                        SelectionChanged(this, removedDatesCollection, addedDatesCollection);
                    }
                } else {
                    isSelectionRetain = false;
                }

                if (this.mSelectedDate != null) {
                    // Example: with displayDate in March 2024 and a selection of 2 April 2024, the
                    // months differ. The code then sets isNextMonthDateSelected, clears
                    // currentView1 and calls updateCalendar. If the year differs, the same path
                    // runs even when the month number matches.
                    if (displayDate != null && !toggled) {
                        if (displayDate.get(Calendar.MONTH) != this.mSelectedDate.get(Calendar.MONTH) ||
                                displayDate.get(Calendar.YEAR) != this.mSelectedDate.get(Calendar.YEAR)) {
                            // MONTH NAVIGATION
                            isNextMonthDateSelected = true;
                            MonthNavigated(this, this.mSelectedDate);
                            MonthChanged(this, new MonthListenerArgs(previousDate, this.mSelectedDate));
                            currentView1 = null;
                            updateCalendar();
                        }
                    } else {
                        // Without a displayDate, the previous selection is the reference instead.
                        // A first-ever selection, with previous null, triggers no navigation.
                        if (!toggled) {
                            if (previousDate != null) {
                                if (previousDate.get(Calendar.MONTH) != this.mSelectedDate.get(Calendar.MONTH) ||
                                        previousDate.get(Calendar.YEAR) != this.mSelectedDate.get(Calendar.YEAR)) {
                                    //MONTH NAVIGATION
                                    MonthNavigated(this, this.mSelectedDate);
                                    isNextMonthDateSelected = true;
                                    MonthChanged(this, new MonthListenerArgs(previousDate, this.mSelectedDate));
                                    currentView1 = null;
                                    updateCalendar();
                                }
                            }
                        }
                    }
                }

                // Runs for every non-null argument in single-selection mode, including the toggled
                // case.
                assignSelectedDate();
            }
        }

        // Tests the argument, not the field, and does not depend on the selection mode. A null
        // argument with toggling enabled puts the stored date, which may itself be null, into the
        // removed list. It then flags the clear as manual and calls SelectionChanged.
        if (mSelectedDate == null) {
            if (getToggleDaySelection()) {
                addedDatesCollection.clear();
                removedDatesCollection.clear();
                removedDatesCollection.add(this.mSelectedDate);
                isSelectedNullManually = true;
                this.mSelectedDate = null;
                SelectionChanged(this, removedDatesCollection, addedDatesCollection);
                assignSelectedDate();
            }
        }
    }

    /**
     * Builds a new ViewRenderer on every call over the shared visibleDates and monthViews lists.
     * It stores the renderer in currentView so setSelectedDate can reset its toggle index later.
     */
    protected View getCurrentView() {
        ViewRenderer view = new ViewRenderer(context, this, visibleDates, monthViews);
        currentView = view;
        currentView.setBackgroundColor(monthViewSettings.getBorderColor());
        return currentView;
    }

    /**
     * Takes the middle visible date; for 42 entries that is index 21. It clones the entry so the
     * list is not changed. Unlike the Calendar overload, this one does not call setDisplayDate.
     * setViewMode must run before updateViewMode, because updateViewMode reads getViewMode.
     */
    void SetMonthSelection(ArrayList<Calendar> value) {
        Calendar orgiDate = (Calendar) value.get(value.size() / 2).clone();
        Calendar newMonthDate = ((Calendar) orgiDate.clone());
        orgiDate = dateWithinRange(newMonthDate);
        setViewMode(ViewMode.MonthView);
        calendarLayout.removeAllViews();
        updateViewMode();
        moveToDate(orgiDate);
        setHeaderDate();
    }

    /**
     * The argument is cloned before clamping, so the caller's Calendar is left unchanged.
     */
    void SetMonthSelection(Calendar value) {
        Calendar orgiDate = ((Calendar) value.clone());
        orgiDate = dateWithinRange(orgiDate);
        setDisplayDate(orgiDate);
        setViewMode(ViewMode.MonthView);
        calendarLayout.removeAllViews();
        updateViewMode();
        moveToDate(orgiDate);
        setHeaderDate();
    }

    /**
     * A View can have only one parent, so calendarLayout is detached before being added. Otherwise
     * addView throws IllegalStateException.
     */
    private void updateViewMode() {
        ViewGroup collectionParent = ((ViewGroup) calendarLayout.getParent());
        if (collectionParent != null)
            collectionParent.removeView(calendarLayout);

        if (getViewMode() == ViewMode.MonthView) {
            viewScroller.addView(calendarLayout);
            ViewGroup scrollParent = ((ViewGroup) calendarLayout.getParent());
            if (scrollParent != null)
                scrollParent.removeView(viewScroller);

            // The scroller is detached from any earlier parent so it can be added to
            // controlLinearLayout again on each mode switch.
            if (((ViewGroup) viewScroller.getParent()) != null)
                ((ViewGroup) viewScroller.getParent()).removeView(viewScroller);

            controlLinearLayout.addView(viewScroller);
            controlLinearLayout.setBackgroundColor(monthViewSettings.getBorderColor());
        } else {
            verticalScroller.addView(calendarLayout);
            ViewGroup verticalParent = ((ViewGroup) calendarLayout.getParent());
            if (verticalParent != null)
                verticalParent.removeView(verticalScroller);
            if (((ViewGroup) verticalScroller.getParent()) != null)
                ((ViewGroup) verticalScroller.getParent()).removeView(verticalScroller);

            controlLinearLayout.addView(verticalScroller);
            // Year view takes its background from the year settings, while month view uses the
            // month border color.
            controlLinearLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
        }
    }

    /**
     * The middle visible date sits in the displayed month even when leading and trailing days of
     * other months are visible. The click listener is replaced on every call.
     */
    protected void setHeaderDate() {
        Calendar currentDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
        headerText.setText(getHeaderString(currentDate));
        headerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // A header tap only acts in month view; in year view it does nothing.
                if (getViewMode() == ViewMode.MonthView) {
                    setViewMode(ViewMode.YearView);
                    calendarLayout.removeAllViews();

                    Calendar displayDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
                    setDisplayDate(displayDate);
                    moveToDate(displayDate);
                }
            }
        });
    }

    /**
     * Starts true so the first draw with children requests layout of the first child.
     */
    boolean flag = true;

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // A layout pass with no size or position change re-arms the one-shot relayout in onDraw.
        if(!changed)
            flag = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Clearing the flag keeps requestLayout from being called on every frame. The call runs
        // only once each time onLayout re-arms the flag.
        if (calendarLayout != null && calendarLayout.getChildCount() > 0 && flag) {
            View currentView = calendarLayout.getChildAt(0);
            currentView.requestLayout();
            flag = false;
        }
    }

    /**
     * Month view uses calendarDateHeaderFormat, a stand-alone month name plus year; June 2024 in
     * an English locale gives "June, 2024". Year view gives only "2024". A new formatter is
     * created on each call.
     */
    private String getHeaderString(Calendar date) {
        if (getViewMode() == ViewMode.MonthView) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(calendarDateHeaderFormat, locale);
            return dateFormat.format(date.getTime());
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy", locale);
            return dateFormat.format(date.getTime());
        }
    }

    public interface YearNavigatedListener {
        public void onYearNavigated(Object sender, Calendar yearDate);
    }

    public interface MonthNavigatedListener {
        void onMonthNavigated(Object sender, Calendar visibleDate);
    }

    public interface ViewModeChangedListener {
        void TypeChanged(Object sender, ViewMode viewMode);
    }

    /**
     * Receives the same list objects that setSelectedDate clears and refills, not copies.
     */
    public interface SelectionChangedListener {
        void onDateSelected(Object sender, ArrayList removedDates, ArrayList addedDates);
    }

    public interface MonthChangedListener {
        void MonthChanged(Object sender, MonthListenerArgs monthListenerArgs);
    }

    public interface DrawInlineListener {
        void DrawInlineView(Object sender, AppointmentItem item);
    }

    public interface DrawMonthHeaderListener {
        void DrawMonthHeader(Object sender, CalendarHeader calendarHeader);
    }

    public interface DrawMonthCellListener {
        void DrawMonthCell(Object sender, MonthCell calendarCell);
    }

    public interface DrawYearCellListener {
        void DrawYearCell(Object sender, YearCell yearCell);
    }

    public interface InlineEventToggledListener {
        void InlineToggled(Object sender, CalendarEventCollection appointment);
    }

    public interface appointmentTemplateChangedListener {
        void onAppointmentTemplateChanged(AppointmentItem calendarInlineEvent);
    }

    /**
     * Passes the tapped date together with the event collection and the inline event.
     */
    public interface calendarTappedListener {
        void onCalendarTapped(Object sender, Calendar visibleDate, CalendarEventCollection scheduleAppointmentCollection, CalendarInlineEvent appointmentItem);
    }

    public interface monthViewItemChangedListener {
        void onMonthViewItemChanged(MonthItem monthItem);
    }

    /**
     * Receives the date of the month cell being held.
     */
    public interface MonthCellHoldingListener {
        void onMonthCellHolding(Object sender, Calendar visibleDate);
    }
}
