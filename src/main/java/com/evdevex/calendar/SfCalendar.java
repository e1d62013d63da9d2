/*
 * Provides a calendar view, built on FrameLayout, that keeps the control's settings and selection
 * state and exposes listener interfaces for navigation, selection, tapping and custom drawing.
 * Most setters store the new value and then either restyle the header pieces (headerText, the two
 * arrows, calendarHeader) when they already exist, or set currentView1 to null and call
 * updateCalendar and refreshCalendar to rebuild the calendar. The header lives at index 0 of
 * controlLinearLayout, and showing or hiding it moves headerHeight into or out of controlHeight
 * before RefreshHeader lays the control out again. Selection setters fill removedDatesCollection
 * and addedDatesCollection and then report both through SelectionChanged. Both constructors run
 * initialize before init, and only then request a match-parent size.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.calendar.enums.SelectionMode;
import com.evdevex.calendar.enums.TransitionMode;
import com.evdevex.calendar.enums.ViewMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

/**
 * Every header setter checks its target view for null, so calling a setter before the header views
 * exist only stores the value.
 */
public class SfCalendar extends FrameLayout {

    /**
     * <code> locale </code> Gets or sets the Locale of the calendar, which determines
     * the culture month names, and day of week names.
     */
    Locale locale = Locale.getDefault();

    /**
     * <code> firstDayOfWeek </code> Gets or sets the first day of the all months.
     */
    private int firstDayOfWeek = Calendar.getInstance(Locale.getDefault()).getFirstDayOfWeek();

    /**
     * <code> headerTextColor </code> Gets or sets the color of the calendar header text.
     */
    private int headerTextColor = 0xFF000000;

    /**
     * <code> headerBackgroundColor </code> Gets or sets the background color of the calendar header.
     */
    private int headerBackgroundColor = Color.parseColor("#FFE9E9E9");

    /**
     * <code> transitionMode </code> Gets or sets the enumeration type
     * of the Calendar Transition Mode
     */
    TransitionMode transitionMode = TransitionMode.Scroll;

    /**
     * <code> selectionMode </code> Gets or sets the selection mode of the calendar,
     * which determines whether a single date, multiple dates or a range of dates can be selected.
     */
    SelectionMode selectionMode = SelectionMode.SingleSelection;

    /**
     * <code> viewMode </code> Gets or sets the extent of the date information to be displayed
     * in the calendar.
     */
    ViewMode viewMode = ViewMode.MonthView;

    /**
     * This field indicates whether view mode is changed.
     */
    Boolean isViewModeChanged = false;
    /**
     * <code> dataSource </code> Gets or sets the
     * collection of calendar events
     */
    CalendarEventCollection dataSource;
    int endDates;
    int startDates;
    /**
     * <code> mSelectedDate </code> The selected date.
     */
    Calendar mSelectedDate;
    private Calendar checkCalendar;
    /**
     * Calendar height without the header. setShowHeader compares controlHeight against it to
     * decide whether headerHeight must be added back or taken away.
     */
    int mainCalendarHeight;
    Calendar oldMonth;
    Calendar newMonth;
    Calendar previousMonth;
    Calendar tempCurrentDate;
    boolean isSelectionRetain;
    boolean isInitialLoad = false;
    private long down, up;
    /**
     * This private field indicates the MinDate of the calendar.
     */
    private Calendar minDate;
    /**
     * This private field indicates the MaxDate of the calendar.
     */
    private Calendar maxDate;
    /**
     * This private field indicates whether the Header of the calendar is shown.
     */
    private boolean showHeader;
    /**
     * This private field holds the month view settings of the calendar.
     */
    private MonthViewSettings monthViewSettings;
    /**
     * The month view settings applied last, reapplied when the header is refreshed.
     */
    MonthViewSettings modifiedSettings;
    /**
     * This private field holds the year view settings of the calendar.
     */
    private YearViewSettings yearViewSettings;
    /**
     * <code>nextVisibleDates</code>It holds list of next scroll date
     */
    ArrayList<Calendar> nextVisibleDates;
    /**
     * <code>previousVisibleDates</code>It holds list of previous scroll date
     */
    ArrayList<Calendar> previousVisibleDates;
    /**
     * <code>PREVIOUS_SWIPE</code>It holds the previous swipe when scrolling.
     */
    boolean PREVIOUS_SWIPE = false;
    /**
     * <code>NEXT_SWIPE</code>It holds the next swipe when scrolling.
     */
    boolean NEXT_SWIPE = false;
    /**
     * <code>SWIPING</code> It holds the swiping action.
     */
    boolean SWIPING = false;
    /**
     * The Calendar control to be initialized using SfCalendar class.
     */
    SfCalendar calendar;
    SfCalendar sfCalendar;
    /**
     * The LinearLayout control used for add the view for calendar control.
     */
    LinearLayout controlLinearLayout;
    /**
     * The LinearLayout that holds the calendar views.
     */
    LinearLayout calendarLayout;
    /**
     * The left navigation arrow of the header.
     */
    CalendarArrow leftArrow;
    /**
     * The right navigation arrow of the header.
     */
    CalendarArrow rightArrow;
    /**
     * <code>displayDate</code> holds the current display date
     */
    Calendar displayDate;
    /**
     * <code>dateFormat</code> holds the header date format
     */
    protected SimpleDateFormat dateFormat;
    /**
     * The double type variable for holding the controlHeight
     */
    protected double controlHeight;
    /**
     * The double type variable for holding the controlWidth
     */
    protected double controlWidth;
    /**
     * The int type variable that holds the previous moved view index
     */
    int previousIndex;
    /**
     * The float type variable for holding the arrow button height
     */
    float navigationButtonHeight;
    /**
     * The float type variables for holding the arrow button width and the arrow thickness
     */
    float navigationButtonWidth, navigationArrowThickness;
    /**
     * Whether the navigation buttons are shown.
     */
    boolean showNavigationButtons;
    /**
     * The visibleDates field of type calendar visibleDates. This property holds the dates in target month
     */
    ArrayList<Calendar> visibleDates;
    /**
     * The dayNames field holds the names of the day.
     */
    ArrayList<String> dayNames;
    /**
     * Starts as the moment of construction. setSelectionMode uses it as the date to restore when
     * switching back to single selection, and as the date to move to after any mode change.
     */
    Calendar tempSelectedDate = Calendar.getInstance();
    /**
     * Listener for toggling of the inline events
     */
    InlineEventToggledListener inlineEventToggledListener;
    Calendar inlineOpenDate, inlineClosedDate;
    /**
     * The int type variable for holding the currentView selected day in a week
     */
    int selectedDayInWeek;

    int dayOfTheMonth;
    /**
     * The object for the monthViewItemChangedListener
     */
    monthViewItemChangedListener monthViewItemChangedListener;
    /**
     * The object for the calendarTappedListener
     */
    calendarTappedListener calendarTappedListener;
    /**
     * refresh, setLocale, setViewMode, setSelectionMode, setMinDate and setSelectedDates set this
     * to null just before the calendar is updated. setMinDate only triggers an update when this is
     * already non-null.
     */
    View currentView1;
    SelectionChangedListener selectionChangedListener;
    ViewModeChangedListener viewModeChangedListener;
    MonthChangedListener monthChangedListener;
    ViewRenderer currentView;
    /**
     * The Calendar type collection. This collection holds selected Dates
     */
    ArrayList<Calendar> selectedDatesCollection;
    /**
     * The Calendar type collection. This collection holds removed Dates in Multiple Day Selection
     */
    ArrayList<Calendar> removedDatesCollection;
    /**
     * The Calendar type collection. This collection holds added Dates in Multiple Day Selection
     */
    ArrayList<Calendar> addedDatesCollection;
    /**
     * The TextView that holds the header text
     */
    TextView headerText;
    /**
     * The float type variable holds the display density
     */
    float density;
    YearNavigatedListener yearNavigatedListener;
    MonthNavigatedListener monthNavigatedListener;
    DrawMonthCellListener drawMonthCellListener;
    DrawMonthHeaderListener drawMonthHeaderListener;
    DrawYearCellListener drawYearCellListener;
    /**
     * The View type collection.
     */
    ArrayList<View> viewsCollection;
    boolean isNextMonthDateSelected;
    CalendarHeader calendarHeader;
    /**
     * The Context object to inflate the class
     */
    Context context;
    TimerTask timerTask;
    /**
     * The height of the header.
     */
    double headerHeight = 80;
    private double headerTextSize = 20;
    protected int index = -1;
    Calendar move;
    boolean isTapped = false;
    /**
     * The dates that cannot be selected.
     */
    ArrayList<Date> blackoutDates = new ArrayList<Date>();
    ArrayList<Calendar> tempCurrentDatesCollection, tempSelectedDates;
    /**
     * The boolean type field for toggle the day selection
     */
    boolean toggleDaySelection = false;
    /**
     * The ArrayList type field for holding the selected range values
     */
    private ArrayList<Calendar> selectedRange;
    /**
     * <code>headerFontAttributes</code>Gets or sets the typeface of the header text
     */
    Typeface headerFontAttributes = Typeface.DEFAULT;
    /**
     * This field indicates whether the size of the control is being changed.
     */
    boolean isSizeChanged = false;
    boolean isDateSelected = false;
    /**
     * This field indicates whether,updated selection with code.
     */
    boolean isManuallyUpdatedSelection = false;
    /**
     * SimpleDateFormat pattern for the header: the stand-alone full month name, a comma, then the
     * four-digit year.
     */
    String calendarDateHeaderFormat = "LLLL, yyyy";
    /**
     * calendarDateSizeEnabled becomes true only once setCalendarHeaderDateSize has been called,
     * which marks calendarDateHeaderSize as chosen by the caller rather than left at its default
     * of 20.
     */
    boolean calendarDateSizeEnabled = false, isMothChangedEventFired = false;
    int calendarDateHeaderSize = 20;
    /**
     * Whether events are shown inline.
     */
    private boolean showEventsInline = false;
    boolean navigationEnable = true;
    /**
     * isMinDateEnable is set by setMinDate once a minimum date has been accepted. All other flags
     * here start false, except navigateToMonthOnInActiveDatesSelection, which takes the field
     * default of false.
     */
    boolean isMinDateEnable = false, isMaxDateEnable = false, isMoveToDateEnabled = false, isSelectedNullManually =
            false, needRefresh =
            false, isDisablePast = false, navigateToMonthOnInActiveDatesSelection;
    ArrayList<MonthArray> monthViews = new ArrayList<>();
    private ArrayList<Calendar> selectedDates;
    CustomHorizontalViewScroller viewScroller;
    CustomVerticalViewScroller verticalScroller;
    private LinearLayout headerLayout;
    Calendar moveToDate;
    MonthCellHoldingListener monthCellHoldingListener;
    boolean isMothCellFired = false;
    DrawInlineListener drawInlineListener;
    appointmentTemplateChangedListener appointmentTemplateChangedListener;
    List<Integer> start = new ArrayList<Integer>(), end = new ArrayList<Integer>();
    float selectedRect_x = 0, selectedRect_y = 0;
    MotionEvent motionEvent;
    VelocityTracker velocityTracker;
    VelocityTracker velocityTrackerVertical;
    float mTouchSlop = 0, mMinimumVelocity = 0, mMaximumVelocity = 0, velocityValue = 0;
    float x1 = 0, x2 = 0, y1 = 0, y2 = 0, dx = 0, dy = 0;
    boolean isMoved = false;
    float pointX = 0, pointY = 0;
    int selectedRow = 0, selectedColumn = 0, mm = 0;
    int swipeDistance = 20;
    int velocityFactor = 400;
    boolean isTouchUp = false;
    /**
     * The no-argument Handler binds to the looper of the thread running this field initializer, so
     * it is the thread that constructs the view.
     */
    private Handler handler = new Handler();
    boolean isLongPressingFired = false;
    boolean isMovedMonthView = false;
    /**
     * Wraps initializeTimerTask in a Runnable so that it can be posted to the handler above.
     */
    private Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            initializeTimerTask();
        }
    };
    boolean flag = true;

    /**
     * Stores the context first, then runs initialize and init in that order, and finally asks for
     * match-parent width and height.
     */
    public SfCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initialize();
        init();
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Same order as the two-argument constructor; defStyle is only passed on to FrameLayout.
     */
    public SfCalendar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initialize();
        init();
        setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    public Calendar getDisplayDate() {
        return displayDate;
    }

    /**
     * Stores the reference as given and triggers no redraw. Later changes to the passed Calendar
     * are therefore visible through getDisplayDate.
     */
    void setDisplayDate(Calendar Date) {
        this.displayDate = Date;
    }

    public float getNavigationButtonHeight() {
        return navigationButtonHeight;
    }

    public void setNavigationButtonHeight(float navigationButtonHeight) {
        // Scales on write by half the display density. For example, 40 on a density-3.0 screen is
        // stored and returned as 60.
        this.navigationButtonHeight = navigationButtonHeight * (getResources().getDisplayMetrics().density / 2);
        updateArrow();
    }

    public float getNavigationButtonWidth() {
        return navigationButtonWidth;
    }

    public void setNavigationButtonWidth(float navigationButtonWidth) {
        // Scaled the same way as the height. For example, 50 at density 2.0 stays 50, and at
        // density 4.0 becomes 100.
        this.navigationButtonWidth = navigationButtonWidth * (getResources().getDisplayMetrics().density / 2);
        updateArrow();
    }

    public float getNavigationArrowThickness() {
        // Unlike height and width, the thickness is stored raw and scaled on each read. For
        // example, a stored 4 reads back as 6 at density 3.0.
        return navigationArrowThickness * (getResources().getDisplayMetrics().density / 2);
    }

    public void setNavigationArrowThickness(float navigationArrowThickness) {
        this.navigationArrowThickness = navigationArrowThickness;
        updateArrow();
    }

    /**
     * Both arrows are null-checked so that the navigation setters work before the header is built.
     * Each arrow redraws only if it exists.
     */
    private void updateArrow() {
        if (leftArrow != null) {
            leftArrow.refreshDrawableState();
            leftArrow.invalidate();
        }
        if (rightArrow != null) {
            rightArrow.refreshDrawableState();
            rightArrow.invalidate();
        }
    }

    /**
     * Setting currentView1 to null before updateCalendar makes the update start from no current
     * view.
     */
    public void refresh() {
        currentView1 = null;
        updateCalendar();
    }

    /**
     * isSizeChanged stays true while the rebuild below runs, and is cleared after updateView.
     */
    public void RefreshHeader() {
        isSizeChanged = true;
        // When the control is narrower or shorter than 20 pixels, nothing is laid out.
        if (controlWidth < 20 || controlHeight < 20)
            return;

        // On API level 17 the init and updateCalendar steps are skipped, so only refreshCalendar,
        // the settings reapply and updateView run.
        if (android.os.Build.VERSION.SDK_INT != 17) {
            init();
            updateCalendar();
        }
        refreshCalendar();
        // Reapplies the last month view settings. That call itself runs updateCalendar and
        // refreshCalendar a second time, and stores the same object back into modifiedSettings.
        if (modifiedSettings != null) {
            setMonthViewSettings(modifiedSettings);
        }
        updateView();
        isSizeChanged = false;
    }

    public boolean isShowHeader() {
        return showHeader;
    }

    /**
     * Changes the layout only when calendarHeader exists; otherwise only the flag is stored. The
     * new value is returned.
     */
    public boolean setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
        if ((calendarHeader != null)) {
            if (!isShowHeader()) {
                if (calendarHeader.getParent() != null) {
                    // The header is detached only if it is attached. Height is given back only
                    // when controlHeight still equals the body height; for example, 600 with a
                    // header of 80 becomes 680 before RefreshHeader runs.
                    controlLinearLayout.removeView(calendarHeader);
                    if (controlHeight == mainCalendarHeight) {
                        controlHeight += headerHeight;
                        RefreshHeader();
                    }
                }
            } else {
                if (calendarHeader.getParent() == null) {
                    // Index 0 puts the header above the calendar body. If controlHeight had grown
                    // past the body height, it is reset to mainCalendarHeight before the layout is
                    // refreshed.
                    controlLinearLayout.addView(calendarHeader, 0);
                    if (mainCalendarHeight < controlHeight) {
                        this.controlHeight = mainCalendarHeight;
                        RefreshHeader();
                    }
                }
            }
        }
        return showHeader;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
        currentView1 = null;
        updateCalendar();
    }

    public boolean isNavigationEnable() {
        return navigationEnable;
    }

    /**
     * Calls refreshCalendar without setting currentView1 to null, unlike the locale and view mode
     * setters.
     */
    public void setNavigationEnable(boolean navigationEnable) {
        this.navigationEnable = navigationEnable;
        refreshCalendar();
    }

    /**
     * Gets the ViewMode of the Calendar.
     *
     * @return viewMode
     */
    public ViewMode getViewMode() {
        return viewMode;
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it clears the old pages, fires
     * ViewModeChanged with the new mode, and rebuilds only if calendarLayout already exists.
     */
    public void setViewMode(ViewMode type_of_view) {
        if (viewMode != type_of_view) {
            currentView1 = null;
            viewMode = type_of_view;
            if (calendarLayout != null && calendarLayout.getChildCount() > 0)
                calendarLayout.removeAllViews();
            ViewModeChanged(this, getViewMode());
            if (calendarLayout != null)
                initializeviewmode();
        }
    }

    /**
     * Requires a non-null calendarLayout. Month view lays its pages out horizontally and other
     * modes vertically. The header is sized last so that arrow visibility matches the new mode.
     */
    void initializeviewmode() {
        if (viewMode == ViewMode.MonthView) {
            calendarLayout.setOrientation(LinearLayout.HORIZONTAL);
        } else {
            calendarLayout.setOrientation(LinearLayout.VERTICAL);
        }
        updateViewMode();
        refreshCalendar();
        headerTextSizeChanged();
    }

    /**
     * Gets the header text color.
     *
     * @return headerTextColor
     */
    public int getHeaderTextColor() {
        return headerTextColor;
    }

    /**
     * Method for setting text color.
     *
     * @param headerTextColor
     */
    public void setHeaderTextColor(int headerTextColor) {
        // The arrows are drawn in the header text color, so all three views are updated together.
        this.headerTextColor = headerTextColor;
        if (headerText != null)
            headerText.setTextColor(headerTextColor);
        if (leftArrow != null)
            leftArrow.setArrowColor(headerTextColor);
        if (rightArrow != null)
            rightArrow.setArrowColor(headerTextColor);
    }

    /**
     * Gets the header background color.
     *
     * @return headerBackgroundColor
     */
    public int getHeaderBackgroundColor() {
        return headerBackgroundColor;
    }

    /**
     * Sets the headerBackground Color of the header in Calendar
     */
    public void setHeaderBackgroundColor(int headerBackgroundColor) {
        this.headerBackgroundColor = headerBackgroundColor;
        if (calendarHeader != null)
            calendarHeader.setBackgroundColor(headerBackgroundColor);
    }

    /**
     * Gets the transitionMode of the Calendar
     *
     * @return transitionMode
     */
    public TransitionMode getTransitionMode() {
        return transitionMode;
    }

    /**
     * Sets the transition Type for the Calendar
     */
    public void setTransitionMode(TransitionMode transitionMode) {
        // Only stores the mode; nothing is redrawn here.
        this.transitionMode = transitionMode;
    }

    /**
     * Gets the Selection mode of the Calendar
     *
     * @return selectionMode
     */
    public SelectionMode getSelectionMode() {
        return selectionMode;
    }

    /**
     * Sets the Selection Mode of the Calendar
     */
    public void setSelectionMode(SelectionMode mode) {
        // setSelectedDate runs while selectionMode still holds the old mode, and the new mode is
        // assigned afterwards. Leaving single selection clears the selected date. Entering single
        // selection restores tempSelectedDate unless isDateSelected is already true.
        if (selectionMode != mode) {
            if (mode != SelectionMode.SingleSelection)
                setSelectedDate(null);
            else if (!isDateSelected)
                setSelectedDate(tempSelectedDate);
            selectionMode = mode;
            currentView1 = null;
            updateCalendar();
            // After the rebuild, the view moves to tempSelectedDate whatever the new mode is.
            moveToDate(tempSelectedDate);
            headerTextSizeChanged();
        }
    }

    /**
     * Acts only when both arrows exist, and uses headerText without a null check. The arrows are
     * hidden unless range selection is active, or navigation buttons are shown while in month
     * view.
     */
    private void headerTextSizeChanged() {
        if (leftArrow != null && rightArrow != null) {
            if (getSelectionMode() != SelectionMode.RangeSelection && (!isShowNavigationButtons() || getViewMode() != ViewMode.MonthView)) {
                leftArrow.setVisibility(View.INVISIBLE);
                rightArrow.setVisibility(View.INVISIBLE);
                // Hidden arrows still reserve space, at a sixteenth of the width each. For
                // example, at 800 pixels wide they take 50 pixels each, against 100 when visible.
                leftArrow.setLayoutParams(new LinearLayout.LayoutParams((int) (controlWidth / 16), (int) getHeaderHeight()));
                rightArrow.setLayoutParams(new LinearLayout.LayoutParams((int) (controlWidth / 16), (int) getHeaderHeight()));
            } else {
                leftArrow.setVisibility(View.VISIBLE);
                rightArrow.setVisibility(View.VISIBLE);
                leftArrow.setLayoutParams(new LinearLayout.LayoutParams((int) (controlWidth / 8), (int) getHeaderHeight()));
                rightArrow.setLayoutParams(new LinearLayout.LayoutParams((int) (controlWidth / 8), (int) getHeaderHeight()));
            }
            leftArrow.invalidate();
            rightArrow.invalidate();
            // On API level 17 the header text width comes from the screen width instead of
            // controlWidth. Either way it is three quarters of the width, for example 600 of 800.
            if (android.os.Build.VERSION.SDK_INT == 17)
                headerText.setLayoutParams(new LinearLayout.LayoutParams((getResources().getDisplayMetrics().widthPixels - (getResources().getDisplayMetrics().widthPixels / 4)), (int) getHeaderHeight()));
            else
                headerText.setLayoutParams(new LinearLayout.LayoutParams((int) (controlWidth - (controlWidth / 4)), (int) getHeaderHeight()));
            headerText.requestLayout();
            // Uses the same condition as the arrow visibility: the text is centered vertically
            // only while the arrows are hidden, and fully centered when they show.
            if (getSelectionMode() != SelectionMode.RangeSelection && (!isShowNavigationButtons() || getViewMode() != ViewMode.MonthView))
                headerText.setGravity(Gravity.CENTER_VERTICAL);
            else
                headerText.setGravity(Gravity.CENTER);
            headerText.setVisibility(INVISIBLE);
            headerText.setVisibility(VISIBLE);
            headerText.refreshDrawableState();
        }
    }

    public MonthViewSettings getMonthViewSettings() {
        return monthViewSettings;
    }

    /**
     * Records the settings in modifiedSettings only after both rebuild calls, so that
     * RefreshHeader can reapply them later.
     */
    public void setMonthViewSettings(MonthViewSettings settings) {
        monthViewSettings = settings;
        updateCalendar();
        refreshCalendar();
        modifiedSettings = settings;
    }

    public boolean getShowEventsInline() {
        return showEventsInline;
    }

    public void setShowEventsInline(boolean showEventsInline) {
        // Only stores the flag; no rebuild is triggered here.
        this.showEventsInline = showEventsInline;
    }

    /**
     * Gets the date format of the header
     */
    public String getCalendarDateHeaderFormat() {
        return calendarDateHeaderFormat;
    }

    /**
     * Sets the date format of the header
     */
    public void setCalendarDateHeaderFormat(String calendarDateHeaderFormat) {
        // Only stores the pattern; the header text is not reformatted by this call.
        this.calendarDateHeaderFormat = calendarDateHeaderFormat;
    }

    /**
     * Gets the header font attributes.
     *
     * @return headerFontAttributes
     */
    public Typeface getHeaderFontAttributes() {
        return headerFontAttributes;
    }

    /**
     * Sets the headerText font attributes of the header in Calendar
     */
    public void setHeaderFontAttributes(Typeface headerFontAttributes) {
        this.headerFontAttributes = headerFontAttributes;
        if (headerText != null)
            headerText.setTypeface(headerFontAttributes);
    }

    /**
     * Gets the firstDayOfWeek of the Calendar.
     *
     * @return firstDayOfWeek
     */
    public int getFirstDayOfWeek() {
        return firstDayOfWeek;
    }

    /**
     * Sets the firstDayOfWeek of in Calendar
     */
    public void setFirstDayOfWeek(int firstDayOfWeek) {
        // Takes a java.util.Calendar day-of-week constant, as the default does. The value is only
        // stored and causes no rebuild.
        this.firstDayOfWeek = firstDayOfWeek;
    }

    /**
     * Gets the size of the header date text.
     *
     * @return calendarDateHeaderSize
     */
    public int getCalendarDateHeaderSize() {
        return calendarDateHeaderSize;
    }

    /**
     * Sets the size of the header date text.
     */
    public void setCalendarHeaderDateSize(int calendarHeaderDateSize) {
        // Marks the size as chosen by the caller before calendarHeaderView runs, so the flag is
        // already set during that call.
        calendarDateHeaderSize = calendarHeaderDateSize;
        calendarDateSizeEnabled = true;
        calendarHeaderView();
    }

    /**
     * This method used to get MinDate to the calendar control
     *
     * @return Calendar
     */
    public Calendar getMinDate() {
        return minDate;
    }

    /**
     * This method used to set MinDate to the calendar control
     *
     * @param minDate
     */
    public void setMinDate(Calendar minDate) {
        // The new minimum is accepted only when no maximum is set or the maximum is strictly after
        // it. Otherwise the call changes nothing.
        if (maxDate == null || (maxDate != null && maxDate.after(minDate))) {
            this.minDate = minDate;
            //Sets the SelectedDate
            if (selectionMode == SelectionMode.SingleSelection) {
                // Requires mSelectedDate to be non-null. The comparison includes the time of day,
                // so a selected date that is earlier only in time is also moved.
                if (this.minDate.getTime().compareTo(mSelectedDate.getTime()) > 0) {
                    // Takes the year, month and day from minDate but keeps the current time of day
                    // from getInstance. For example, a minimum of the 10th and a selection of the
                    // 5th moves the selection to the 10th.
                    Calendar tempDate = Calendar.getInstance();
                    tempDate.set(this.minDate.get(Calendar.YEAR), this.minDate.get(Calendar.MONTH), this.minDate.get(Calendar.DATE));
                    setSelectedDate(tempDate);
                }
            }
            //Sets the SelectedDates
            else if (selectionMode == SelectionMode.MultiSelection) {
                ArrayList<Calendar> tempList = new ArrayList<Calendar>();
                for (int index = 0; index < selectedDates.size(); index++) {
                    Calendar tempDate = selectedDates.get(index);
                    // Keeps each date that is equal to or later than the minimum, by full
                    // timestamp. For example, with a minimum of the 10th, a list of the 8th, 10th
                    // and 12th becomes the 10th and 12th.
                    if (!(this.minDate.getTime().compareTo(tempDate.getTime()) > 0))
                        tempList.add(tempDate);
                }
                setSelectedDates(tempList);
            }
            //Sets the SelectedRange
            else {
                ArrayList<Calendar> tempList = new ArrayList<Calendar>();
                for (int index = 0; index < selectedRange.size(); index++) {
                    Calendar tempDate = selectedRange.get(index);
                    if (!(this.minDate.getTime().compareTo(tempDate.getTime()) > 0))
                        tempList.add(tempDate);
                }
                // Uses the same filter as multi-selection, but setSelectedRange only stores the
                // list and fires no event.
                setSelectedRange(tempList);
            }
            // Set only when the minimum was accepted. The rebuild runs only if a view has already
            // been built.
            isMinDateEnable = true;
            if (currentView1 != null) {
                currentView1 = null;
                updateCalendar();
            }
        }
    }

    /**
     * Returns the SelectedRange information about the Calendar
     *
     * @return ArrayList<Calendar>
     */
    public ArrayList<Calendar> getSelectedRange() {
        return selectedRange;
    }

    /**
     * This method used to Set SelectedRange to the calendar control
     *
     * @param selectedRange
     */
    protected void setSelectedRange(ArrayList<Calendar> selectedRange) {
        // Stores the caller's list itself, not a copy, and fires no selection event.
        this.selectedRange = selectedRange;
    }

    public ArrayList<Calendar> getSelectedDates() {
        return selectedDates;
    }

    /**
     * Both the argument and the internal list must be non-null. removedDatesCollection is emptied
     * only in month view with a non-single mode, while addedDatesCollection is always emptied.
     */
    public void setSelectedDates(ArrayList<Calendar> selectedDates) {
        if (getViewMode() == ViewMode.MonthView && getSelectionMode() != SelectionMode.SingleSelection) {
            removedDatesCollection.clear();
        }
        addedDatesCollection.clear();
        // Every previously selected date is reported as removed and every new date as added. For
        // example, going from 1 and 2 to 2 and 3 gives removed 1 and 2 and added 2 and 3, so a
        // kept date appears in both.
        for (int i = 0; i < this.selectedDates.size(); i++) {
            removedDatesCollection.add(this.selectedDates.get(i));
        }
        this.selectedDates.clear();
        // The elements are copied into the existing internal list. Later changes to the caller's
        // list therefore do not affect the selection.
        for (int i = 0; i < selectedDates.size(); i++) {
            addedDatesCollection.add(selectedDates.get(i));
            this.selectedDates.add(selectedDates.get(i));
        }
        // The rebuild is skipped while isMothCellFired is set. isManuallyUpdatedSelection is true
        // only for the duration of updateCalendar.
        if (!isMothCellFired) {
            isManuallyUpdatedSelection = true;
            currentView1 = null;
            updateCalendar();
            isManuallyUpdatedSelection = false;
        }
        // Fires whether or not the calendar was rebuilt above.
        SelectionChanged(this, removedDatesCollection, addedDatesCollection);
    }

    public ArrayList<Date> getBlackoutDates() {
        return blackoutDates;
    }

    /**
     * An interface for handler to listen the ViewChanged events
     */
    public interface ViewModeChangedListener {
        void TypeChanged(Object sender, ViewMode type_of_view);
    }

    /**
     * An interface for handler to listen the MonthNavigated events
     */
    public interface MonthNavigatedListener {
        void onMonthNavigated(Object sender, Calendar mCurrentDate);
    }

    /**
     * An interface for handler to listen the YearNavigated events
     */
    public interface YearNavigatedListener {
        void onYearNavigated(Object sender, Calendar cldr);
    }

    /**
     * An interface for handler to listen the SelectionChanged events
     */
    public interface SelectionChangedListener {
        /**
         * Receives the removed and added collections filled by setSelectedDates, as raw lists of
         * Calendar values.
         */
        void onDateSelected(Object sender, ArrayList removedDates, ArrayList addedDates);
    }

    /**
     * An interface for handler to be invoked when the Change in the MonthView Item
     */
    public interface monthViewItemChangedListener {
        void onMonthViewItemChanged(MonthItem monthItem);
    }

    /**
     * An interface for handler to be invoked when the CalendarTapped
     */
    public interface calendarTappedListener {
        void onCalendarTapped(Object sender, Calendar date, CalendarEventCollection events, CalendarInlineEvent inline);
    }

    public interface MonthCellHoldingListener {
        void onMonthCellHolding(Object sender, Calendar cldr);
    }

    public interface InlineEventToggledListener {
        void InlineToggled(Object sender, CalendarEventCollection events);
    }

    public interface DrawYearCellListener {
        void DrawYearCell(Object sender, YearCell yearCell);
    }

    public interface DrawInlineListener {
        void DrawInlineView(Object sender, AppointmentItem appointmentView);
    }

    public interface appointmentTemplateChangedListener {
        void onAppointmentTemplateChanged(AppointmentItem monthNames);
    }

    public interface DrawMonthHeaderListener {
        void DrawMonthHeader(Object sender, CalendarHeader calendarHeader);
    }

    public interface DrawMonthCellListener {
        void DrawMonthCell(Object sender, MonthCell monthCell);
    }

    public interface MonthChangedListener {
        void MonthChanged(Object sender, MonthListenerArgs args);
    }

}
