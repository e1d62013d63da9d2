/*
 * Provides a calendar view, built on FrameLayout, that keeps the control's settings and selection
 * state and exposes listener interfaces for navigation, selection, tapping and custom drawing.
 * Most setters store the new value and then either restyle the header pieces (headerText, the two
 * arrows, calendarHeader) when they already exist, or set cachedView to null and call
 * updateCalendar and refreshCalendar to rebuild the calendar. The header lives at index 0 of
 * controlLinearLayout, and showing or hiding it moves headerHeight into or out of controlHeight
 * before RefreshHeader lays the control out again. Selection setters fill removedDatesCollection
 * and addedDatesCollection and then report both through SelectionChanged. Both constructors run
 * initialize before init, and only then request a match-parent size.
 *
 * A FrameLayout calendar control that holds the selection state, the date limits, the 42-cell
 * month grid and the optional event listeners. Selection is held in one of three places, chosen by
 * selectionMode: mSelectedDate for single, selectedDates for multiple, selectedRange for a range.
 * Setters for blackout dates, the maximum date and the data source first trim the selection to fit
 * the new limits. They then clear cachedView and call updateCalendar to redraw. Moving to
 * another month goes through setMoveToDate, then MonthChanged, then updateMonth, which re-applies
 * the selection to the new grid. Each private or package event method checks its listener for null
 * before forwarding to it.
 *
 * Builds and lays out a calendar widget inside a FrameLayout. Each resize of at least 20 px in
 * both dimensions records the new size and, except on API level 17, calls init to rebuild the
 * header and scrollers before refreshing the shown period. The header is two arrow views around a
 * TextView, or a custom view supplied through the month header listener. Navigation goes through
 * moveToDate with dates first clamped to minDate and maxDate by dateWithinRange. ExpandInlineView
 * and CollapseInlineView share currentView, mSelectedDate, inlineOpenDate and inlineClosedDate,
 * and compare dates by their day/month/year text. init creates the layouts, arrows and scrollers
 * that the navigation methods use.
 *
 * Moves the calendar one month (month view) or one year (year view) forward or back, swaps the
 * page shown inside calendarLayout, animates the swap and raises navigation notifications. Each of
 * the four entry points takes the middle entry of visibleDates as the current date and shifts a
 * clone by one unit. It passes the result through dateWithinRange and moveToDate, then compares
 * the header text with the target formatted by calendarDateHeaderFormat. On a mismatch it builds a
 * page with getCurrentView, places it beside the old page, animates both, resets the two scrollers
 * and drops the old page. next and previous also call setDisplayDate, MonthChanged and updateMonth
 * before the swap; forward and backward skip those and also swap when checkCalendar is missing
 * from visibleDates.
 *
 * Builds and drives a calendar control hosted in a FrameLayout. It computes the dates a month or
 * year view shows, places the rendered view inside calendarLayout, and draws selection marks for
 * the selected dates. Swipe navigation takes the middle visible date, steps it by one month or one
 * year, clamps it with dateWithinRange and rebuilds visibleDates through moveToDate. It then fires
 * the month-changed and navigated callbacks and redraws the selections. Selection drawing finds
 * each selected date's index in visibleDates and turns it into a cell rectangle on a seven-column
 * grid, sized from controlWidth, controlHeight, day height and header height.
 *
 * Wires up the calendar's touch handling. calendarInteractions installs two listeners. The one on
 * the vertical scroller picks a month from a 12-cell year grid and turns vertical drags into
 * previous or next navigation. The one on the horizontal scroller turns horizontal drags into
 * navigation, checks single date taps and builds date ranges. Both share the touch points, the
 * velocity tracker, the delayed handler task and the swipe flags: a down event resets them, a move
 * event picks a direction once per gesture, and the up event settles the swipe by animating the
 * two pages in calendarLayout and removing one, or treats the touch as a tap.
 *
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
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.calendar.enums.SelectionMode;
import com.evdevex.calendar.enums.TransitionMode;
import com.evdevex.calendar.enums.ViewMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.TimerTask;

/**
 * Every header setter checks its target view for null, so calling a setter before the header views
 * exist only stores the value.
 *
 * Most public setters store a value and, unless a suppression flag such as isMonthCellFired or
 * isMonthChangedEventFired is set, force a redraw by clearing cachedView and calling
 * updateCalendar.
 *
 * SfCalendar is a calendar view control that shows dates in month view and year view.
 *
 * A FrameLayout whose navigation state (move, oldMonth, newMonth, checkCalendar) is shared by all
 * four navigation methods and rewritten on every call, so the methods are not meant to interleave.
 *
 *Instance Class: For Calendar control
 *
 * Calendar control used to display dates in the calendar widget.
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
    private int headerTextColor = Color.BLACK;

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
    boolean isViewModeChanged = false;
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
    View cachedView;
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
    boolean calendarDateSizeEnabled = false, isMonthChangedEventFired = false;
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
    boolean isMonthCellFired = false;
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
    int selectedRow = 0, selectedColumn = 0, selectedMonth = 0;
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
    void setDisplayDate(Calendar displayDate) {
        this.displayDate = displayDate;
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
     * Setting cachedView to null before updateCalendar makes the update start from no current
     * view.
     */
    public void refresh() {
        cachedView = null;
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
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1) {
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
        cachedView = null;
        updateCalendar();
    }

    public boolean isNavigationEnable() {
        return navigationEnable;
    }

    /**
     * Calls refreshCalendar without setting cachedView to null, unlike the locale and view mode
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
    public void setViewMode(ViewMode mode) {
        if (viewMode != mode) {
            cachedView = null;
            viewMode = mode;
            if (calendarLayout != null && calendarLayout.getChildCount() > 0)
                calendarLayout.removeAllViews();
            ViewModeChanged(this, getViewMode());
            if (calendarLayout != null)
                initializeViewMode();
        }
    }

    /**
     * Requires a non-null calendarLayout. Month view lays its pages out horizontally and other
     * modes vertically. The header is sized last so that arrow visibility matches the new mode.
     */
    void initializeViewMode() {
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
            cachedView = null;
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
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)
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
            if (cachedView != null) {
                cachedView = null;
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
        // The rebuild is skipped while isMonthCellFired is set. isManuallyUpdatedSelection is true
        // only for the duration of updateCalendar.
        if (!isMonthCellFired) {
            isManuallyUpdatedSelection = true;
            cachedView = null;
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
        void TypeChanged(Object sender, ViewMode viewMode);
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
        void onAppointmentTemplateChanged(AppointmentItem appointmentItem);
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
        // The redraw is skipped while isMonthCellFired is set; the blackout list is still stored
        // and the selection still trimmed.
        if (!isMonthCellFired) {
            cachedView = null;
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
            if (cachedView != null) {
                cachedView = null;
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
                cachedView = null;
                // The listener receives the old display date and the target; displayDate already
                // holds the target, so updateMonth compares against the new month.
                Calendar oldDisplayDate = displayDate;
                displayDate = this.moveToDate;
                MonthChanged(this, new MonthListenerArgs(oldDisplayDate, this.moveToDate));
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
     * and only while isMonthChangedEventFired is false.
     */
    private void MonthChanged(Object sender, MonthListenerArgs args) {
        if (monthChangedListener != null)
            monthChangedListener.MonthChanged(sender, args);
        if (!isMonthChangedEventFired)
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
        // The previous list is emptied in place before being replaced, unless the same list is
        // passed back from getCustomDayLabels.
        if (this.dayNames != null && this.dayNames != dayNames) {
            this.dayNames.clear();
        }
        this.dayNames = dayNames;
    }

    public CalendarEventCollection getDataSource() {
        return dataSource;
    }

    public void setDataSource(CalendarEventCollection dataSource) {
        this.dataSource = dataSource;
        // The new source is always stored; the redraw is skipped while isMonthChangedEventFired is
        // set.
        if (!isMonthChangedEventFired) {
            cachedView = null;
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
     * Creates the empty collections and the month and year settings objects that init reads, and
     * applies default header, navigation and view mode through their setters.
     */
    private void initialize() {
		
        //Initialization of arrow button properties
		navigationButtonHeight = 50;
		navigationButtonWidth = 25;
		navigationArrowThickness = 10;		        
        //Collection contains the dates holding by it.
        dataSource = new CalendarEventCollection();        
		//collection that contains the selected dates range
        selectedRange = new ArrayList<Calendar>();
        // collection that contains the selected dates
		selectedDates = new ArrayList<Calendar>();
        // collection that contains the selected dates
		selectedDatesCollection = new ArrayList<Calendar>();
        // collection that contains the dates added
		addedDatesCollection = new ArrayList<Calendar>();
        // collection that contains the dates removed
		removedDatesCollection = new ArrayList<Calendar>();
		//collection that contains the views, loaded while swipe
		viewsCollection = new ArrayList<View>();
        //collection that contains the dates in visible calendar
		visibleDates = new ArrayList<Calendar>();
		nextVisibleDates = new ArrayList<Calendar>();
		previousVisibleDates = new ArrayList<Calendar>();
		tempSelectedDates = new ArrayList<Calendar>();
		// Formats only the two-digit day of the month, for example "05" for the fifth.
		dateFormat = new SimpleDateFormat("dd");	
		ViewConfiguration configuration =   ViewConfiguration.get(getContext());
		// Paging touch slop and fling velocity limits are scaled for the device and stored for the
		// scrollers to use.
		mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
		mMinimumVelocity =  configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity =  configuration.getScaledMaximumFlingVelocity();
		monthViewSettings = new MonthViewSettings();
        yearViewSettings = new YearViewSettings();
		//Used to initialize the visibility of navigation button.
		this.setShowNavigationButtons(false);
		//Used set the visibility of header
		this.setShowHeader(true);
		this.setViewMode(ViewMode.MonthView);
		this.setNavigateToMonthOnInActiveDatesSelection(false);
    }

    /**
     * Discards and rebuilds the whole view tree with the current size and settings, so it is safe
     * to call again on every resize.
     */
    private void init() {

		// Setting the border color of view
		this.setBackgroundColor(monthViewSettings.getBorderColor());
		
		// initializing density value which is used to resize the view items based on their densities.
		density = context.getResources().getDisplayMetrics().density;
	
		// Clearing the view items while resizing the control
		this.removeAllViews();
	
		// The old containers exist only from the second call on, so their children are cleared
		// only then.
		if (controlLinearLayout != null && calendarHeader != null && headerLayout != null) {
			
			controlLinearLayout.removeAllViews();
			calendarHeader.removeAllViews();
			headerLayout.removeAllViews();
		}
	
		// Holds the control header view and the calendar view
		controlLinearLayout = new LinearLayout(context);
		controlLinearLayout.setOrientation(LinearLayout.VERTICAL);
		// Month view uses the border color as background; year view uses the year layout
		// background.
		if (getViewMode() == ViewMode.MonthView) {
			controlLinearLayout.setBackgroundColor(monthViewSettings.getBorderColor());
		} else {
			controlLinearLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
		}
		
		// Horizontal scroller of the calendar views.
		viewScroller = new CustomHorizontalViewScroller(context, this);
	
		// Vertical scroller of the calendar views.
		verticalScroller = new CustomVerticalViewScroller(context, this);

		viewScroller.setHorizontalScrollBarEnabled(false);
		verticalScroller.setVerticalScrollBarEnabled(false);
		
		viewScroller.setBackgroundColor(monthViewSettings.getBorderColor()); 
		verticalScroller.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
		
		// Holds the calendar views
		calendarLayout = new LinearLayout(context);

		// initialize checkCalendar with current date
		checkCalendar = Calendar.getInstance();
		calendarLayout.setOrientation(LinearLayout.HORIZONTAL);
		if (getViewMode() == ViewMode.MonthView) {
			calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
		} else {
			calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
		}
		
		// Holds header text and arrow buttons
		headerLayout = new LinearLayout(context);
	
		// On API level 17 the header wraps its content; on every other level it is exactly the
		// header height in pixels.
		if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1) {
	
			LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			headerLayout.setLayoutParams(textParam);
		} 
		else {
			LinearLayout.LayoutParams textParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) this.getHeaderHeight());
			headerLayout.setLayoutParams(textParam);
		}
	
		// Adding Left navigation button of calendar header
		leftArrow = new CalendarArrow(context,this);
		leftArrow.setArrowColor(headerTextColor);
		// Each arrow takes an eighth of the widget width, for example 100 px on an 800 px wide
		// widget.
		leftArrow.setLayoutParams(new LinearLayout.LayoutParams(getWidth() / 8,(int) this.getHeaderHeight()));
		leftArrow.setOnClickListener(new OnClickListener() {
	
		@Override
		public void onClick(View v) {
	
			// The left arrow steps back only in range selection or when navigation buttons are
			// shown; otherwise it switches to year view centred on the middle visible date.
			if (getSelectionMode() == SelectionMode.RangeSelection || isShowNavigationButtons()) { 
				previous();
			}
			else {
				setViewMode(ViewMode.YearView);
				calendarLayout.removeAllViews();
				Calendar date = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
				setDisplayDate(date);
				moveToDate(date);
			}
		}
		});
	
		// Adding Right navigation button of calendar header
		rightArrow = new CalendarArrow(context,this);
		rightArrow.setArrowColor(headerTextColor);
		rightArrow.isLeftArrow = false;
		rightArrow.setLayoutParams(new LinearLayout.LayoutParams(getWidth() / 8,(int) this.getHeaderHeight()));
		rightArrow.setOnClickListener(new OnClickListener() {
	
		@Override
		public void onClick(View v) {
	
			next();
		}
		});
	
		// With no selection, today becomes the selected date so the day and weekday below have a
		// source.
		if(getSelectedDate()==null)
		mSelectedDate = Calendar.getInstance();

		// Assigning the day of month and day of week of the selected date.
		dayOfTheMonth = mSelectedDate.get(Calendar.DAY_OF_MONTH);
		selectedDayInWeek = mSelectedDate.get(Calendar.DAY_OF_WEEK);
		// Adding the selected date keeps visibleDates non-empty, so the arrow handlers can read
		// its middle element.
		visibleDates.add(mSelectedDate);
	
		// Creating the calendar header for adding at the top of calendar.
		calendarHeader = new CalendarHeader(context,this,this.getHeaderHeight());
		calendarHeaderView(); 
		if(drawMonthHeaderListener!=null)
		DrawMonthHeader(this,calendarHeader);
		// A custom header view returned by the header callback replaces the built-in arrows and
		// text, sized to the control width and header height.
		if(calendarHeader.getView()!=null){
		View view = calendarHeader.getView();
		view.setLayoutParams(new LinearLayout.LayoutParams((int) sfCalendar.controlWidth,	(int) sfCalendar.headerHeight));
		calendarHeader.addView(view);
		}
		else{
		calendarHeader.addView(headerLayout);
		}
		// The header is attached only when shown; setCalendarHeight then adds the header height
		// back to the calendar area.
		if(isShowHeader())
		controlLinearLayout.addView(calendarHeader);
		// Adding header and calendar view to the parent layout
		this.addView(controlLinearLayout);
		if (getViewMode() == ViewMode.MonthView) {
			this.setBackgroundColor(monthViewSettings.getBorderColor());
		} else {
			this.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
		}
		sfCalendar = this;
		initializeViewMode();
		// Hold selected date based on initialization mode
		if(isSelectedNullManually)
		{
			this.setDisplayDate(getSelectedDate());
			this.setSelectedDate(null);
		}
    }

    /**
     * Used to collapse inline view
     * @param selectedDate date whose inline view is closed
     */
    public void	CollapseInlineView(Calendar selectedDate)
    {
    	// Nothing happens when no inline view is open.
    	if(inlineOpenDate!=null)
    	{
    	    // Comparing formatted day/month/year ignores the time of day, so 09:00 and 14:00 on
    	    // the same date match.
    	    String startDate = new SimpleDateFormat("dd/MM/yyyy").format(selectedDate.getTime());
    	    String endDate = new SimpleDateFormat("dd/MM/yyyy").format(inlineOpenDate.getTime());
    	    if(startDate.equalsIgnoreCase(endDate))
    	    {
    	    // The closed date is remembered so ExpandInlineView can reopen it on the next tap.
    	    currentView.removeInlineView();    	
        	inlineOpenDate = null;
    	    inlineClosedDate = selectedDate;
    	    }
    	}
    }
    /**
     * Used to expand inline view
     * @param selectedDate date whose inline view is opened
     */
    public void	ExpandInlineView(Calendar selectedDate)
    {	
        String startDate = new SimpleDateFormat("dd/MM/yyyy").format(selectedDate.getTime());
        String endDate = new SimpleDateFormat("dd/MM/yyyy").format(mSelectedDate.getTime());
        // A date other than the current selection becomes the new selection; the view is rebuilt
        // only when its month matches the display month, or the selected month if there is no
        // display date.
        if(!startDate.equalsIgnoreCase(endDate)) {
	        mSelectedDate = selectedDate;
	        if(displayDate!=null) { 
	            // Date.getMonth is zero-based and ignores the year, so the same month in different
	            // years also matches.
	            if(displayDate.getTime().getMonth() == selectedDate.getTime().getMonth()) {
	            	currentView.removeInlineView(); 
		            cachedView = null;
	            	updateCalendar();
	            	CalculateIndex(selectedDate);
	            }
	        } else if(mSelectedDate!=null) {
	        	if(mSelectedDate.getTime().getMonth() == selectedDate.getTime().getMonth()) { 
	            	currentView.removeInlineView(); 
		            cachedView = null;
	            	updateCalendar();
	            	CalculateIndex(selectedDate);
	            }      	 
	        }
        }
        else if(inlineClosedDate!=null) {
                	 endDate = new SimpleDateFormat("dd/MM/yyyy").format(inlineClosedDate.getTime());
                	 if(startDate.equalsIgnoreCase(endDate)) {
                		 currentView.start_Index=0;
                		 if(displayDate!=null) { 
                			 if(displayDate.getTime().getMonth() == selectedDate.getTime().getMonth()) {
                				 currentView.removeInlineView(); 
        			            cachedView = null;
                				 updateCalendar();
                				 CalculateIndex(selectedDate);
                			 }
                		 } else if(mSelectedDate!=null) {
                			 if(mSelectedDate.getTime().getMonth() == selectedDate.getTime().getMonth()) { 
                				 currentView.removeInlineView(); 
    		                	cachedView = null;
                				 updateCalendar();
                				 CalculateIndex(selectedDate);
                			 }
                		 }
                		 // Cleared so a later tap on the same date is not treated as a reopen.
                		 inlineClosedDate = null;
		               }
                }    
    }
    
  
    
    /* Used to get the position of the cell of the given date in the calendar.
     */
    private void CalculateIndex(Calendar selectedDate){
    	String startDate = new SimpleDateFormat("dd/MM/yyyy").format(selectedDate.getTime());
    	// Each visible date's position p maps to a seven-column grid, with column p % 7 and row p
    	// / 7.
    	for(int p=0; p<visibleDates.size(); p++) {
         String visibleDate = new SimpleDateFormat("dd/MM/yyyy").format(visibleDates.get(p).getTime());
         if(startDate.equalsIgnoreCase(visibleDate)) {
         float x, y;
          	 // Row height is the height left after the day row and header, divided by the row
          	 // count, for example (700 - (50 + 80)) / 6 = 95.
          	 float rowHeight = (float) ((controlHeight - (getMonthViewSettings().getDayHeight() + getHeaderHeight())) / currentView.rowCount);
          	 // For p = 10 on a 700 px wide control, column 3 gives x = 300 and row 1 gives y = 2 *
          	 // 95 = 190.
          	 x=(float) (controlWidth / 7 * (p % 7));
          	 y = (p / 7 + 1) * rowHeight;
          	 // When the last row is flagged, the point moves up two rows and the flag is cleared
          	 // for the next call.
          	 if (currentView.isLastRowSelected) {
          		 y = y - (rowHeight * 2);
          		 currentView.isLastRowSelected = false;
             }
          	 currentView.getCellCoordinates(x, y);
          	 
            }
         } 
    }
    
    /**
     * Moves the period shown by the middle visible date one month, or one year in year view,
     * earlier, clamped to the allowed range.
     */
    private void halfAnimatedNext() {
    	Calendar selectedDate = (Calendar) getSelectedDate().clone();
    	Calendar targetDate;
    	if (getViewMode() == ViewMode.MonthView) {
    		targetDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
    		targetDate.add(Calendar.MONTH, -1);
    	} else {
    		targetDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            targetDate.add(Calendar.YEAR, -1);
        }

		isMoveToDateEnabled = true;
		moveToDate(dateWithinRange((Calendar) targetDate.clone()));

		// If the selected date has left the visible dates, a fresh current view is appended and
		// the first child removed, so the layout keeps its child count.
		if (calendarLayout.getChildCount() > 0) {
			for (int i = 0; i < calendarLayout.getChildCount(); i++) {
				if (!visibleDates.contains(checkCalendar)) {
					View curView = getCurrentView();
					if (getViewMode() == ViewMode.MonthView) {
						curView.setBackgroundColor(monthViewSettings.getBorderColor());
						calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
					} else {
						curView.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
						calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
					}
					calendarLayout.addView(curView);
					if (mSelectedDate != null) {
						checkCalendar = (Calendar) mSelectedDate.clone();
					}
					calendarLayout.getChildAt(0).setVisibility(View.GONE);
					calendarLayout.removeViewAt(0);
				}
			}
		}
		else {
			// With no child views there is nothing to swap, so only checkCalendar is updated.
			if (mSelectedDate != null) {
	    		checkCalendar = (Calendar) mSelectedDate.clone();
			}
		}
	}
    
    /**
     * Moves the period shown by the middle visible date one month, or one year in year view,
     * later, clamped to the allowed range.
     */
    private void halfAnimatedPrevious() {
        Calendar selectedDate = (Calendar) getSelectedDate().clone();
        Calendar targetDate;
    	if (getViewMode() == ViewMode.MonthView) {
    		targetDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
    		targetDate.add(Calendar.MONTH, 1);
    	} else {
    		targetDate = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
        	targetDate.add(Calendar.YEAR, 1);
        }

		Calendar rangeDate = dateWithinRange((Calendar) targetDate.clone());
		isMoveToDateEnabled = true;
		moveToDate(rangeDate);
		if (calendarLayout.getChildCount() > 0) {

			for (int i = 0; i < calendarLayout.getChildCount(); i++) {
				if (!visibleDates.contains(checkCalendar)) {
					View curView = getCurrentView();
					if (getViewMode() == ViewMode.MonthView) {
						curView.setBackgroundColor(monthViewSettings.getBorderColor());
						calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
					} else {
						curView.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
						calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
					}
					calendarLayout.addView(curView);
	
					if (mSelectedDate != null) {
						checkCalendar = (Calendar) mSelectedDate.clone();
					}
					// The scroller is positioned horizontally at one control width, then
					// vertically at one control height, before the second child is dropped.
					viewScroller.customScrollPosition((int) controlWidth, 0);
					viewScroller.customScrollPosition(0, (int) controlHeight);
					// Unlike halfAnimatedNext, the child at index 1 is the one hidden and removed.
					calendarLayout.getChildAt(1).setVisibility(View.GONE);
					calendarLayout.removeViewAt(1);
				} 
			}
		}
		else {
			if (mSelectedDate != null) {
	    		checkCalendar = (Calendar) mSelectedDate.clone();
			}
		}
	}

    /**
     * Used to draw calendar header view for a month during initialization.
     */
    private void calendarHeaderView() {

		// Builds the default header row; leftArrow and rightArrow must already exist, so init
		// calls this after creating them.
		headerText = new TextView(context);
		headerText.setTextColor(headerTextColor);
		int textSize = (int) getHeaderTextSize();
		// Tablets get 1.4 times the text size, for example 20 becomes 28.
		if(isTablet(context)){
			textSize = (int) (getHeaderTextSize()*1.4);
		}
		// With date sizing on, the header text is held to a seventh of the control width and at
		// most a seventh of its height, with a minimum height of a thirteenth of the width.
		if(calendarDateSizeEnabled)
		{
			headerText.setMaxHeight((int)(controlHeight / 7));
			headerText.setMaxWidth((int) (controlWidth / 7));
			headerText.setMinimumWidth((int) (controlWidth / 7));
			headerText.setMinHeight((int)(controlWidth / 13));
		}
        headerText.setTypeface(getHeaderFontAttributes());
    	headerText.setTextSize(textSize);
		headerLayout.addView(leftArrow);
		headerLayout.addView(headerText);
		headerLayout.addView(rightArrow);
		headerTextSizeChanged();
    }

    /**
     * Used to set the height of calendar. On screens with density of 3 or more the
     * height is reduced slightly; when the header is hidden, the header height is added.
     * 
     * @param value height of calendar
     */
    void setCalendarHeight(double value) {

		// Example: 1000 px at density 3 becomes 996 px, and with the header hidden, adding 80
		// gives 1076 px.
		controlHeight = value;
		if(density >= 3){
			controlHeight = (value- (.004*value));
		}
		
		if (!this.showHeader)
            controlHeight = controlHeight + headerHeight;
    }
    
    double getCalendarHeight() {
    	return controlHeight;
    }   
    
    /**
     * Used to set the width of calendar.
     * 
     * @param value width of calendar
     */
    void setCalendarWidth(double value) {
		controlWidth = value;
    }

    double getCalendarWidth() {
        return controlWidth;
    }    
    
    /**
	 * Gets the height of the calendar header.
	 * 
	 * @return Height of the header.
	 */
    public double getHeaderHeight(){
		return headerHeight;
}
	
	/**
	 * Sets the height of the calendar header, scaled by half the screen density.
	 * 
	 * @param value contains height of the header.
	 */
    public void setHeaderHeight(double value){
    	// The value is scaled by half the density, for example 100 on a density 2 screen stays 100
    	// and on density 3 becomes 150, before the calendar is rebuilt and moved back to its date.
    	this.headerHeight = (value * (getResources().getDisplayMetrics().density/2));
    	updateCalendar();
    	refreshCalendar();
	}
    
    protected void refreshCalendar(){
    	
    	// The display date takes priority over the selected date, and clones keep clamping from
    	// changing either field; when both are null nothing happens.
    	if (this.displayDate != null) {
    		Calendar date = (Calendar) this.displayDate.clone();
    		this.moveToDate((Calendar) dateWithinRange((Calendar)date.clone()).clone());
    		assignSelectedDate();
    	} else if (mSelectedDate != null) {
    		Calendar selectedDate = (Calendar) this.mSelectedDate.clone();
    		this.moveToDate((Calendar) dateWithinRange((Calendar)selectedDate.clone()).clone());
    		assignSelectedDate();
    	}
    }

    // Keeps the date between the minimum and maximum date.
    private Calendar dateWithinRange(Calendar date) {
		Calendar calendarStartDate;
		Calendar calendarEndDate;
		// The minimum is checked first; an out-of-range date yields a new English-locale Calendar
		// set to the bound, and an in-range date is returned as the same object.
		if (minDate != null && date.before(minDate)) {
			calendarStartDate = Calendar.getInstance(Locale.ENGLISH);
			calendarStartDate.setTime(this.minDate.getTime());
			return calendarStartDate;
		} else if (maxDate != null && date.after(maxDate)) {
			calendarEndDate = Calendar.getInstance(Locale.ENGLISH);
			calendarEndDate.setTime(this.maxDate.getTime());
			return calendarEndDate;
		}
		return date;
	}
    
    @Override
    protected void onSizeChanged(int newWidth, int newHeight, int oldWidth, int oldHeight) {

		super.onSizeChanged(newWidth, newHeight, oldWidth, oldHeight);

		// A qualifying resize is a width change, or any size change after a view mode change; the
		// first marks the initial load and later ones set isSizeChanged.
		if(newWidth != oldWidth || (isViewModeChanged && (newWidth != oldWidth || newHeight != oldHeight))) {
			if(!isInitialLoad) {
				isSizeChanged = false;
				isInitialLoad = true; 
			}
			else{
			isSizeChanged = true;
			}
			isViewModeChanged = false;
		}
		
		mainCalendarHeight = newHeight;
		// calendar width and height is assigned initially.
		this.setCalendarWidth(newWidth);
		this.setCalendarHeight(newHeight);

		// Initializing calendar only when the size is large enough
		if (newWidth >= 20 && newHeight >= 20) {
			// On API level 17, init and refresh are skipped here; the refresh below still needs
			// currentView to exist.
			if (Build.VERSION.SDK_INT != Build.VERSION_CODES.JELLY_BEAN_MR1) {
				
				this.init();
				
				if(getSelectedDate()==null) {
				
					mSelectedDate = Calendar.getInstance();
	    			isSelectedNullManually = true;
				}
				this.refresh();
				   
			}
			// Refresh calendar if size changed
			currentView.prevToggledIndex = -1;
			this.refreshCalendar();
			headerTextSizeChanged();			
		 // Month view settings changed before this resize are applied again to the rebuilt views.
			if (modifiedSettings != null)
	                this.setMonthViewSettings(modifiedSettings);
			
			// Today was only a placeholder, so the selection is cleared again after the refresh.
			if(isSelectedNullManually) {
				this.setSelectedDate(null);
			}
		}

	}

    /**
     * Steps one unit ahead, fires MonthChanged and updateMonth before the page swap, then fires
     * the mode-specific navigation event afterwards. In month view MonthChanged is raised twice:
     * once here with isMonthChangedEventFired true and once at the end with it false.
     */
    protected void next() {
        // The middle entry of the visible dates is the reference date; with 42 visible dates,
        // index 21 is used. oldMonth keeps this clone, while move is immediately replaced by a
        // fresh clone so the shift below does not touch oldMonth.
        oldMonth = move = (Calendar) getVisibleDates().get(visibleDates.size() / 2).clone();
        if (getViewMode() == ViewMode.MonthView) {
            move = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            // Calendar.add keeps the day where it can and otherwise uses the month's last day, so
            // the 31st of January plus one month lands on the last day of February.
            move.add(Calendar.MONTH, 1);
        } else {
            move = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            move.add(Calendar.YEAR, 1);
        }
        isMoveToDateEnabled = true;
        // A clone is passed so dateWithinRange cannot alter move; move stays the raw shifted date
        // and is the one reported at the end.
        Calendar nextDate = dateWithinRange((Calendar) move.clone());
        moveToDate(nextDate);
        // newMonth is the range-adjusted date, unlike previous(), which stores the unadjusted
        // move.
        newMonth = nextDate;
        setDisplayDate(nextDate);
        // The flag is true only for this first MonthChanged call; the later call at the end of the
        // method runs with it false.
        isMonthChangedEventFired = true;
        MonthChanged(this, new MonthListenerArgs(oldMonth, newMonth));
        isMonthChangedEventFired = false;
        updateMonth(new MonthListenerArgs(oldMonth, newMonth));
        SimpleDateFormat formatter;
        String temp_date;
        // With no child pages there is nothing to animate, so only checkCalendar is refreshed.
        if (calendarLayout.getChildCount() > 0) {
            // The body adds one page and removes one, so the child count, and so the number of
            // passes, stays the same. Each pass re-checks the header against the target, so
            // whether later passes swap again depends on what setHeaderDate wrote.
            for (int i = 0; i < calendarLayout.getChildCount(); i++) {
                // Month view with the default pattern yields the stand-alone month name, a comma
                // and the four-digit year, and that string is compared with the header.
                formatter = new SimpleDateFormat(calendarDateHeaderFormat, locale);
                temp_date = formatter.format(nextDate.getTime());
                if (!headerText.getText().equals(temp_date)) {
                    setHeaderDate();
                    View currentView = getCurrentView();
                    if (getViewMode() == ViewMode.MonthView) {
                        currentView.setBackgroundColor(monthViewSettings.getBorderColor());
                        calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
                    } else {
                        currentView.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                        calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                    }
                    // Appended at the end, so the outgoing page stays at index 0, which is the
                    // index the animations and the removal below use.
                    calendarLayout.addView(currentView);
                    if (mSelectedDate != null) {
                        checkCalendar = (Calendar) mSelectedDate.clone();
                    }
                    if (getViewMode() == ViewMode.MonthView) {
                        nextAnimationSettings();
                    } else {
                        // && binds tighter than ||, so the slide runs when there is no maxDate or
                        // when nextDate is strictly before it; a target equal to maxDate gets no
                        // animation.
                        if (maxDate == null || maxDate != null && nextDate.getTime().before(maxDate.getTime())) {
                            // Outgoing year page slides up by one control height over 1000 ms;
                            // fill-after keeps it at its end offset.
                            TranslateAnimation translateDown = new TranslateAnimation(0, 0, 0, -(int) controlHeight);
                            translateDown.setDuration(1000);
                            translateDown.setFillAfter(true);
                            calendarLayout.getChildAt(0).startAnimation(translateDown);
                            // Incoming page starts one control height below and slides up into
                            // place over the same 1000 ms.
                            TranslateAnimation translate = new TranslateAnimation(0, 0, (int) controlHeight, 0);
                            translate.setDuration(1000);
                            translate.setFillAfter(true);
                            currentView.startAnimation(translate);
                        }
                    }
                    // Both scrollers go back to their resting offsets before the old page is
                    // removed.
                    viewScroller.customScrollPosition((int) controlWidth, 0);
                    verticalScroller.customScrollPosition(0, (int) controlHeight);
                    // Hidden before removal so the removed page does not draw during the current
                    // frame; index 0 is the outgoing page because the new one was appended.
                    calendarLayout.getChildAt(0).setVisibility(GONE);
                    calendarLayout.removeViewAt(0);
                    calendarLayout.invalidate();
                }
            }
        } else {
            if (mSelectedDate != null) {
                checkCalendar = (Calendar) mSelectedDate.clone();
            }
        }
        // Month view recomputes date states and reports move, the raw shifted date rather than the
        // range-adjusted one; year view only reports the year change.
        if (getViewMode() == ViewMode.MonthView) {
            calculateDateStates();
            setDisplayDate(move);
            MonthNavigated(this, move);
            MonthChanged(this, new MonthListenerArgs(oldMonth, move));
        } else {
            YearNavigated(this, move);
        }
    }

    /**
     * Mirror of next() going one unit back: the new page is inserted at index 0, so the outgoing
     * page sits at index 1 for the animation and removal.
     */
    protected void previous() {
        Calendar previousDate;
        oldMonth = move = (Calendar) getVisibleDates().get(visibleDates.size() / 2).clone();
        if (getViewMode() == ViewMode.MonthView) {
            move = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            move.add(Calendar.MONTH, -1);
        } else {
            move = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            move.add(Calendar.YEAR, -1);
        }
        // previousDate is range-adjusted and drives moveToDate, the header check and the minDate
        // test, while newMonth and setDisplayDate below use the unadjusted move.
        previousDate = dateWithinRange((Calendar) move.clone());
        isMoveToDateEnabled = true;
        moveToDate(previousDate);
        newMonth = move;
        setDisplayDate(move);
        isMonthChangedEventFired = true;
        MonthChanged(this, new MonthListenerArgs(oldMonth, newMonth));
        isMonthChangedEventFired = false;
        updateMonth(new MonthListenerArgs(oldMonth, newMonth));
        SimpleDateFormat formatter;
        String temp_date;
        // Same swap loop as next(), with the page inserted in front rather than appended.
        if (calendarLayout.getChildCount() > 0) {
            for (int i = 0; i < calendarLayout.getChildCount(); i++) {
                formatter = new SimpleDateFormat(calendarDateHeaderFormat, locale);
                temp_date = formatter.format(previousDate.getTime());
                if (!headerText.getText().equals(temp_date)) {
                    setHeaderDate();
                    View currentView = getCurrentView();
                    if (getViewMode() == ViewMode.MonthView) {
                        currentView.setBackgroundColor(monthViewSettings.getBorderColor());
                        calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
                    } else {
                        currentView.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                        calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                    }
                    calendarLayout.addView(currentView, 0);
                    if (mSelectedDate != null) {
                        checkCalendar = (Calendar) mSelectedDate.clone();
                    }
                    if (getViewMode() == ViewMode.MonthView) {
                        previousAnimationSettings();
                    } else {
                        // The slide runs only when there is no minDate or when previousDate is
                        // strictly after it; a target equal to minDate swaps without animation.
                        if (minDate == null || minDate != null && previousDate.getTime().after(minDate.getTime())) {
                            // Outgoing page (index 1 after the insert at 0) slides down by one
                            // control height while the new page comes in from above.
                            TranslateAnimation translateUp = new TranslateAnimation(0, 0, 0, (int) controlHeight);
                            translateUp.setDuration(1000);
                            translateUp.setFillAfter(true);
                            calendarLayout.getChildAt(1).startAnimation(translateUp);
                            TranslateAnimation translate = new TranslateAnimation(0, 0, -(int) controlHeight, 0);
                            translate.setDuration(1000);
                            translate.setFillAfter(true);
                            currentView.startAnimation(translate);
                        }
                    }
                    viewScroller.customScrollPosition((int) controlWidth, 0);
                    verticalScroller.customScrollPosition(0, (int) controlHeight);
                    // Unlike next(), no invalidate() follows this removal.
                    calendarLayout.getChildAt(1).setVisibility(GONE);
                    calendarLayout.removeViewAt(1);
                }
            }
        } else {
            if (mSelectedDate != null) {
                checkCalendar = (Calendar) mSelectedDate.clone();
            }
        }
        if (getViewMode() == ViewMode.MonthView) {
            calculateDateStates();
            setDisplayDate(move);
            MonthNavigated(this, move);
            MonthChanged(this, new MonthListenerArgs(oldMonth, move));
        } else {
            YearNavigated(this, move);
        }
    }

    /**
     * Like next() but without the pre-swap setDisplayDate, MonthChanged and updateMonth calls, so
     * only the end-of-method notifications fire.
     */
    public void forward() {
        oldMonth = move = (Calendar) getVisibleDates().get(visibleDates.size() / 2).clone();
        if (getViewMode() == ViewMode.MonthView) {
            move = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            move.add(Calendar.MONTH, 1);
        } else {
            move = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            move.add(Calendar.YEAR, 1);
        }
        // Set true before moveToDate in every navigation path; it is not reset in this class.
        isMoveToDateEnabled = true;
        Calendar nextDate = dateWithinRange((Calendar) move.clone());
        moveToDate(nextDate);
        SimpleDateFormat formatter;
        String temp_date;
        if (calendarLayout.getChildCount() > 0) {
            for (int i = 0; i < calendarLayout.getChildCount(); i++) {
                formatter = new SimpleDateFormat(calendarDateHeaderFormat, locale);
                temp_date = formatter.format(nextDate.getTime());
                // Swaps when the header differs from the target or when checkCalendar is not among
                // visibleDates; contains() relies on Calendar.equals, which compares the instant
                // and the calendar's settings, not just the day.
                if (!visibleDates.contains(checkCalendar) || !headerText.getText().equals(temp_date)) {
                    setHeaderDate();
                    View currentView = getCurrentView();
                    if (getViewMode() == ViewMode.MonthView) {
                        currentView.setBackgroundColor(monthViewSettings.getBorderColor());
                        calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
                    } else {
                        currentView.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                        calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                    }
                    calendarLayout.addView(currentView);
                    if (mSelectedDate != null) {
                        checkCalendar = (Calendar) mSelectedDate.clone();
                    }
                    if (getViewMode() == ViewMode.MonthView) {
                        nextAnimationSettings();
                    } else {
                        if (maxDate == null || maxDate != null && nextDate.getTime().before(maxDate.getTime())) {
                            TranslateAnimation translateDown = new TranslateAnimation(0, 0, 0, -(int) controlHeight);
                            translateDown.setDuration(1000);
                            translateDown.setFillAfter(true);
                            calendarLayout.getChildAt(0).startAnimation(translateDown);
                            TranslateAnimation translate = new TranslateAnimation(0, 0, (int) controlHeight, 0);
                            translate.setDuration(1000);
                            translate.setFillAfter(true);
                            currentView.startAnimation(translate);
                        }
                    }
                    // Here the old page is removed before the scrollers are reset, the reverse of
                    // the order in next().
                    calendarLayout.getChildAt(0).setVisibility(GONE);
                    calendarLayout.removeViewAt(0);
                    viewScroller.customScrollPosition((int) controlWidth, 0);
                    verticalScroller.customScrollPosition(0, (int) controlHeight);
                }
            }
        } else {
            if (mSelectedDate != null) {
                checkCalendar = (Calendar) mSelectedDate.clone();
            }
        }
        if (getViewMode() == ViewMode.MonthView) {
            calculateDateStates();
            setDisplayDate(move);
            MonthNavigated(this, move);
            MonthChanged(this, new MonthListenerArgs(oldMonth, move));
        } else {
            YearNavigated(this, move);
        }
    }

    /**
     * Mirror of forward() going one unit back, with the new page inserted at index 0.
     */
    public void backward() {
        Calendar previousDate;
        oldMonth = move = (Calendar) getVisibleDates().get(visibleDates.size() / 2).clone();
        if (getViewMode() == ViewMode.MonthView) {
            move = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            move.add(Calendar.MONTH, -1);
        } else {
            move = (Calendar) visibleDates.get(visibleDates.size() / 2).clone();
            move.add(Calendar.YEAR, -1);
        }
        previousDate = dateWithinRange((Calendar) move.clone());
        isMoveToDateEnabled = true;
        moveToDate(previousDate);
        SimpleDateFormat formatter;
        String temp_date;
        if (calendarLayout.getChildCount() > 0) {
            for (int i = 0; i < calendarLayout.getChildCount(); i++) {
                formatter = new SimpleDateFormat(calendarDateHeaderFormat, locale);
                temp_date = formatter.format(previousDate.getTime());
                // Same swap condition as forward(): header mismatch or checkCalendar missing from
                // visibleDates.
                if (!visibleDates.contains(checkCalendar) || !headerText.getText().equals(temp_date)) {
                    setHeaderDate();
                    View currentView = getCurrentView();
                    if (getViewMode() == ViewMode.MonthView) {
                        currentView.setBackgroundColor(monthViewSettings.getBorderColor());
                        calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
                    } else {
                        currentView.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                        calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                    }
                    // Insertion at index 0 puts the outgoing page at index 1, where the year slide
                    // and the removal below expect it.
                    calendarLayout.addView(currentView, 0);
                    if (mSelectedDate != null) {
                        checkCalendar = (Calendar) mSelectedDate.clone();
                    }
                    if (getViewMode() == ViewMode.MonthView) {
                        previousAnimationSettings();
                    } else {
                        if (minDate == null || minDate != null && previousDate.getTime().after(minDate.getTime())) {
                            TranslateAnimation translateUp = new TranslateAnimation(0, 0, 0, (int) controlHeight);
                            translateUp.setDuration(1000);
                            translateUp.setFillAfter(true);
                            calendarLayout.getChildAt(1).startAnimation(translateUp);
                            TranslateAnimation translate = new TranslateAnimation(0, 0, -(int) controlHeight, 0);
                            translate.setDuration(1000);
                            translate.setFillAfter(true);
                            currentView.startAnimation(translate);
                        }
                    }
                    // Removes the outgoing page at index 1, then resets both scrollers.
                    calendarLayout.getChildAt(1).setVisibility(GONE);
                    calendarLayout.removeViewAt(1);
                    viewScroller.customScrollPosition((int) controlWidth, 0);
                    verticalScroller.customScrollPosition(0, (int) controlHeight);
                }
            }
        } else {
            if (mSelectedDate != null) {
                checkCalendar = (Calendar) mSelectedDate.clone();
            }
        }
        if (getViewMode() == ViewMode.MonthView) {
            calculateDateStates();
            setDisplayDate(move);
            MonthNavigated(this, move);
            MonthChanged(this, new MonthListenerArgs(oldMonth, move));
        } else {
            YearNavigated(this, move);
        }
    }

    /**
     * Animates a backward month swap with the outgoing page at child index 1; the mode picks the
     * effect, and any mode other than Scroll, Float or Reveal falls to the last branch.
     */
    private void previousAnimationSettings() {
        if (getTransitionMode() == TransitionMode.Scroll) {
            // Scroll: the outgoing page moves right by one control width while the incoming page
            // comes from the left, both in 500 ms.
            TranslateAnimation previous = new TranslateAnimation(0, (int) controlWidth, 0, 0);
            previous.setDuration(500);
            previous.setFillAfter(true);
            calendarLayout.getChildAt(1).startAnimation(previous);

            TranslateAnimation currentViewPrevious = new TranslateAnimation(-(int) controlWidth, 0, 0, 0);
            currentViewPrevious.setDuration(500);
            currentViewPrevious.setFillAfter(true);
            currentView.startAnimation(currentViewPrevious);
        } else if (getTransitionMode() == TransitionMode.Float) {
            // Float: the outgoing page grows from 1x to 1.5x about its centre while fading out
            // over 1000 ms.
            ScaleAnimation scaleAnimationPreviousChild = new ScaleAnimation(1, 1.5f, 1, 1.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimationPreviousChild.setDuration(1000);
            scaleAnimationPreviousChild.setFillAfter(true);
            AlphaAnimation alphaAnimationPreviousChild = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimationPreviousChild.setDuration(1000);
            alphaAnimationPreviousChild.setFillAfter(true);
            AnimationSet previousChild = new AnimationSet(true);
            previousChild.addAnimation(scaleAnimationPreviousChild);
            previousChild.addAnimation(alphaAnimationPreviousChild);
            previousChild.setDuration(1000);
            previousChild.setFillAfter(true);
            calendarLayout.getChildAt(1).startAnimation(previousChild);

            // The incoming page grows from 0.5x to 1x about its centre while fading in, so the two
            // pages cross-fade.
            ScaleAnimation scaleAnimationPrevious = new ScaleAnimation(0.5f, 1, 0.5f, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimationPrevious.setDuration(1000);
            scaleAnimationPrevious.setFillAfter(true);
            AlphaAnimation alphaAnimationPrevious = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimationPrevious.setDuration(1000);
            alphaAnimationPrevious.setFillAfter(true);
            AnimationSet previous = new AnimationSet(true);
            previous.addAnimation(scaleAnimationPrevious);
            previous.addAnimation(alphaAnimationPrevious);
            previous.setDuration(1000);
            previous.setFillAfter(true);
            currentView.startAnimation(previous);
        } else if (getTransitionMode() == TransitionMode.Reveal) {
            // Reveal: only the outgoing page moves, sliding right over 800 ms to uncover the
            // incoming page.
            TranslateAnimation previous = new TranslateAnimation(0, (int) controlWidth, 0, 0);
            previous.setDuration(800);
            previous.setFillAfter(true);
            calendarLayout.getChildAt(1).startAnimation(previous);

            // A zero-offset translate with the default duration just applies the fill-after state,
            // so the incoming page stays put underneath.
            TranslateAnimation translate = new TranslateAnimation(0, 0, 0, 0);
            translate.setFillAfter(true);
            currentView.startAnimation(translate);
        } else {
            // Default mode: the outgoing page slides right over 1000 ms while the incoming one
            // zooms from 0.5x and fades in at the same time.
            TranslateAnimation previous = new TranslateAnimation(0, (int) controlWidth, 0, 0);
            previous.setDuration(1000);
            previous.setFillAfter(true);
            calendarLayout.getChildAt(1).startAnimation(previous);

            ScaleAnimation scaleAnimationPrevious = new ScaleAnimation(0.5f, 1, 0.5f, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimationPrevious.setDuration(1000);
            scaleAnimationPrevious.setFillAfter(true);
            AlphaAnimation alphaAnimationPrevious = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimationPrevious.setDuration(1000);
            alphaAnimationPrevious.setFillAfter(true);
            AnimationSet previousAnimation = new AnimationSet(true);
            previousAnimation.addAnimation(scaleAnimationPrevious);
            previousAnimation.addAnimation(alphaAnimationPrevious);
            previousAnimation.setDuration(1000);
            previousAnimation.setFillAfter(true);
            currentView.startAnimation(previousAnimation);
        }
    }

    /**
     * Forward counterpart of previousAnimationSettings: the outgoing page is child index 0 and
     * every slide runs leftward instead of rightward.
     */
    private void nextAnimationSettings() {
        if (getTransitionMode() == TransitionMode.Scroll) {
            // Scroll: the outgoing page leaves to the left by one control width while the incoming
            // page enters from the right, both in 500 ms.
            TranslateAnimation translateBackward = new TranslateAnimation(0, -(int) controlWidth, 0, 0);
            translateBackward.setDuration(500);
            translateBackward.setFillAfter(true);
            calendarLayout.getChildAt(0).startAnimation(translateBackward);
            TranslateAnimation currentViewTranslateBackward = new TranslateAnimation((int) controlWidth, 0, 0, 0);
            currentViewTranslateBackward.setDuration(500);
            currentViewTranslateBackward.setFillAfter(true);
            currentView.startAnimation(currentViewTranslateBackward);
        } else if (getTransitionMode() == TransitionMode.Float) {
            // Float: the same grow-and-fade-out pairing as going backward, since a zoom has no
            // direction.
            ScaleAnimation scaleAnimationNext = new ScaleAnimation(1, 1.5f, 1, 1.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimationNext.setDuration(1000);
            scaleAnimationNext.setFillAfter(true);
            AlphaAnimation alphaAnimationNext = new AlphaAnimation(1.0f, 0.0f);
            alphaAnimationNext.setDuration(1000);
            alphaAnimationNext.setFillAfter(true);
            AnimationSet nextChild = new AnimationSet(true);
            nextChild.addAnimation(scaleAnimationNext);
            nextChild.addAnimation(alphaAnimationNext);
            nextChild.setDuration(1000);
            nextChild.setFillAfter(true);
            calendarLayout.getChildAt(0).startAnimation(nextChild);

            ScaleAnimation scaleAnimationCurrent = new ScaleAnimation(0.5f, 1, 0.5f, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimationCurrent.setDuration(1000);
            scaleAnimationCurrent.setFillAfter(true);
            AlphaAnimation alphaAnimationCurrent = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimationCurrent.setDuration(1000);
            alphaAnimationCurrent.setFillAfter(true);
            AnimationSet next = new AnimationSet(true);
            next.addAnimation(scaleAnimationCurrent);
            next.addAnimation(alphaAnimationCurrent);
            next.setDuration(1000);
            next.setFillAfter(true);
            currentView.startAnimation(next);
        } else if (getTransitionMode() == TransitionMode.Reveal) {
            // Reveal: the outgoing page slides left over 800 ms while the incoming page, held by a
            // zero-offset translate, stays in place.
            TranslateAnimation next = new TranslateAnimation(0, -(int) controlWidth, 0, 0);
            next.setDuration(800);
            next.setFillAfter(true);
            calendarLayout.getChildAt(0).startAnimation(next);
            TranslateAnimation translate = new TranslateAnimation(0, 0, 0, 0);
            translate.setFillAfter(true);
            currentView.startAnimation(translate);
        } else {
            // Default mode: the outgoing page slides left over 1000 ms while the incoming page
            // zooms from 0.5x and fades in.
            TranslateAnimation translateBackward = new TranslateAnimation(0, -(int) controlWidth, 0, 0);
            translateBackward.setDuration(1000);
            translateBackward.setFillAfter(true);
            calendarLayout.getChildAt(0).startAnimation(translateBackward);
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.5f, 1, 0.5f, 1,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(1000);
            scaleAnimation.setFillAfter(true);
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setFillAfter(true);
            AnimationSet mAnimationSet = new AnimationSet(true);
            mAnimationSet.addAnimation(scaleAnimation);
            mAnimationSet.addAnimation(alphaAnimation);
            mAnimationSet.setDuration(1000);
            mAnimationSet.setFillAfter(true);
            currentView.startAnimation(mAnimationSet);
        }
    }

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
        if (cachedView == null || isSizeChanged) {
            cachedView = getCurrentView();
            if (isSizeChanged)
                isSizeChanged = false;
        }

        View currentView = cachedView;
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
            if (cachedView == null || isSizeChanged) {
                cachedView = getCurrentView();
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
            if (cachedView.getParent() != null) {
                ((ViewGroup) (cachedView.getParent())).removeView(cachedView);
            }
            calendarLayout.addView(cachedView);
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
        if (visibleDates.size() > 0 && controlHeight > 10 && (cachedView == null || isSizeChanged)) {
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
                            currentView.UnSelectDates(currentView.calendarIndex);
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

                            // dayLeft is the cell's left x and dayRight its right x; with width
                            // 700 and i = 10, column 3 spans 300 to 400, and row 1 spans height to
                            // 2 * height.
                            float dayLeft = (float) ((controlWidth / 7) * (i % 7));
                            float dayRight = (float) ((controlWidth / 7) * (1 + i % 7));
                            float dayTop = ((float) height * (i / 7));
                            float dayBottom = ((float) height * (1 + i / 7));
                            // Single selection redraws one rectangle at index i; multi selection
                            // looks up the index at the cell's left, bottom point and marks it
                            // with SelectDates.
                            if (sfCalendar.getSelectionMode() != SelectionMode.MultiSelection) {

                                currentView.RetainMonthSelectionRectangle(dayLeft, dayTop, dayRight, dayBottom, i);
                            } else {
                                currentView.getCalendarIndex(dayLeft, dayBottom);
                                currentView.SelectDates(currentView.calendarIndex);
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

            String selectedDate = new SimpleDateFormat("dd/MM/yyyy").format(getSelectedDate().getTime());
            boolean checkBlackOut = false;
            // Each blackout date is rebuilt as dd/MM/yyyy text to match the selected date;
            // getMonth is treated as zero-based, hence + 1, getYear counts from 1900, and day and
            // month are zero-padded, so day 5 becomes 05.
            for (int i = 0; i < getBlackoutDates().size(); i++) {
                String year = String.valueOf(sfCalendar.getBlackoutDates().get(i).getYear() + 1900);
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

                                float dayLeft = (float) ((controlWidth / 7) * (i % 7));
                                float dayRight = (float) ((controlWidth / 7) * (1 + i % 7));
                                float dayTop = ((float) height * (i / 7));
                                float dayBottom = ((float) height * (1 + i / 7));
                                if (sfCalendar.getSelectionMode() != SelectionMode.MultiSelection) {

                                    currentView.RetainMonthSelectionRectangle(dayLeft, dayTop, dayRight, dayBottom, i);
                                } else {
                                    currentView.getCalendarIndex(dayLeft, dayBottom);
                                    currentView.SelectDates(currentView.calendarIndex);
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

                                float dayLeft = (float) ((controlWidth / 7) * (i % 7));
                                float dayRight = (float) ((controlWidth / 7) * (1 + i % 7));
                                float dayTop = ((float) height * (i / 7));
                                float dayBottom = ((float) height * (1 + i / 7));
                                currentView.RetainMonthSelectionRectangle(dayLeft, dayTop, dayRight, dayBottom, i);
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

                    float dayLeft = (float) ((controlWidth / 7) * (i % 7));
                    float dayRight = (float) ((controlWidth / 7) * (1 + i % 7));
                    float dayTop = ((float) height * (i / 7));
                    float dayBottom = ((float) height * (1 + i / 7));
                    currentView.RetainMonthSelectionRectangle(dayLeft, dayTop, dayRight, dayBottom, i);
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
        isMonthChangedEventFired = true;
        MonthChanged(this, new MonthListenerArgs(oldMonth, newMonth));
        isMonthChangedEventFired = false;
        // updateMonth receives the same old and new dates that MonthChanged was given.
        updateMonth(new MonthListenerArgs(oldMonth, newMonth));

        View nextView;
        if (calendarLayout.getChildCount() > 0) {
            for (int i = 0; i < calendarLayout.getChildCount(); i++) {
                String headerdate = new SimpleDateFormat(calendarDateHeaderFormat, locale).format(m.getTime());
                // A new view is added only when calendarLayout holds at most one child and the
                // header does not yet show the target date's formatted text.
                boolean checkElement = (calendarLayout.getChildCount() <= 1 && !headerText.getText().equals(headerdate));
                if (checkElement) {
                    nextView = getCurrentView();
                    if (getViewMode() == ViewMode.MonthView) {
                        nextView.setBackgroundColor(monthViewSettings.getBorderColor());
                        calendarLayout.setBackgroundColor(monthViewSettings.getBorderColor());
                    } else {
                        nextView.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                        calendarLayout.setBackgroundColor(yearViewSettings.getYearLayoutBackground());
                    }

                    calendarLayout.addView(nextView);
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
            MonthNavigated(this, m);
        } else
            YearNavigated(this, m);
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
        isMonthChangedEventFired = true;
        MonthChanged(this, new MonthListenerArgs(oldMonth, newMonth));
        isMonthChangedEventFired = false;
        updateMonth(new MonthListenerArgs(oldMonth, newMonth));
        if (calendarLayout.getChildCount() > 0) {
            for (int i = 0; i < calendarLayout.getChildCount(); i++) {

                String headerdate = new SimpleDateFormat(calendarDateHeaderFormat, locale).format(m.getTime());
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
            MonthNavigated(this, m);
        } else
            YearNavigated(this, m);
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

    /**
     * Must run after controlWidth is known and both scrollers exist, since it derives
     * swipeDistance from the width and registers listeners on both scrollers at once.
     */
    private void calendarInteractions() {

        // One day column: a control 1080 pixels wide gives 154 after the int cast.
        swipeDistance = (int) (controlWidth / 7);

        // With a display density of 2.75 this is 1375.
        velocityFactor = (int) (500 * getResources().getDisplayMetrics().density);

        // Year-view listener: maps the down point to a month cell, turns vertical drags into
        // navigation and turns a plain tap into a month selection.
        verticalScroller.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The tracker is shared with the month listener, so it is obtained once and then
                // reused; it is cleared at each down so the velocity spans the whole gesture.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                // Units of 1000 make getXVelocity and getYVelocity report pixels per second.
                velocityTracker.computeCurrentVelocity(1000);

                // getAction is compared without masking, so the pointer-down and pointer-up events
                // of a second finger match no case and go straight to the final return.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:

                        // In range mode the previous additions become the removals, so a later
                        // SelectionChanged can report what the new range replaces.
                        if (sfCalendar.getSelectionMode() == SelectionMode.RangeSelection) {
                            removedDatesCollection.clear();
                            for (int p = 0; p < addedDatesCollection.size(); p++) {
                                removedDatesCollection.add(addedDatesCollection.get(p));
                            }
                            addedDatesCollection.clear();
                        }
                        // Per-gesture state is reset here; the move and up branches measure
                        // everything from this down point.
                        isMoved = false;

                        x1 = event.getX();

                        y1 = event.getY();

                        down = System.currentTimeMillis();

                        getHeaderHeight();

                        isTouchUp = false;

                        isMovedMonthView = false;

                        motionEvent = event;

                        handler.removeCallbacks(handlerRunnable);
                        handler.postDelayed(handlerRunnable, 1000);

                        int orientation = context.getResources().getConfiguration().orientation;

                        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                            // Portrait year view: 4 rows of 3 months
                            float heightSlice = (float) ((controlHeight - (getMonthViewSettings().getDayHeight() + getHeaderHeight())) / 4);
                            // heightSlice is the control height minus the day height and header
                            // height, split into four bands. With a height of 1600, day height 100
                            // and header 80 it is 355, so y1 = 800 falls in the band from 710 to
                            // 1065 and gives row 2. The bounds are inclusive, so a point exactly
                            // on a border matches two bands and the later one wins.
                            for (int i = 0; i < 4; i++) {

                                if (y1 >= i * heightSlice &&
                                        y1 <= (i + 1) * heightSlice) {
                                    selectedRow = i;
                                }

                            }

                            // Each column is a third of the width; at 1080 pixels, x1 = 500 falls
                            // between 360 and 720 and gives column 1.
                            for (int i = 0; i < 3; i++) {

                                if (x1 >= (float) (sfCalendar.controlWidth / 3 * i) &&
                                        x1 <= (float) (sfCalendar.controlWidth / 3 * (i + 1))) {
                                    selectedColumn = i;
                                }

                            }

                            // Equivalent to selectedMonth = row * 3 + column + 1: row 2 and
                            // column 1 give 8, which is cell index 7 and month index 7.
                            if (selectedRow == 0) {
                                if (selectedColumn == 0) {
                                    selectedMonth = 1;
                                } else if (selectedColumn == 1) {

                                    selectedMonth = 2;
                                } else if (selectedColumn == 2) {

                                    selectedMonth = 3;
                                }
                            } else if (selectedRow == 1) {
                                if (selectedColumn == 0) {
                                    selectedMonth = 4;
                                } else if (selectedColumn == 1) {

                                    selectedMonth = 5;
                                } else if (selectedColumn == 2) {

                                    selectedMonth = 6;
                                }
                            } else if (selectedRow == 2) {
                                if (selectedColumn == 0) {
                                    selectedMonth = 7;
                                } else if (selectedColumn == 1) {

                                    selectedMonth = 8;
                                } else if (selectedColumn == 2) {

                                    selectedMonth = 9;
                                }
                            } else if (selectedRow == 3) {
                                if (selectedColumn == 0) {
                                    selectedMonth = 10;
                                } else if (selectedColumn == 1) {

                                    selectedMonth = 11;
                                } else if (selectedColumn == 2) {

                                    selectedMonth = 12;
                                }
                            }

                        } else {

                            // Landscape year view: 3 rows of 4 months
                            float heightSlice = (float) ((controlHeight - (getMonthViewSettings().getDayHeight() + getHeaderHeight())) / 3);

                            // Same slicing with three bands; with a height of 1600, day height 100
                            // and header 80 each band is about 473, so y1 = 500 gives row 1.
                            for (int i = 0; i < 3; i++) {

                                if (y1 >= i * heightSlice &&
                                        y1 <= (i + 1) * heightSlice) {
                                    selectedRow = i;
                                }

                            }

                            // Four columns of a quarter width each; at 1080 pixels a column is 270
                            // wide, so x1 = 600 gives column 2.
                            for (int i = 0; i < 4; i++) {

                                if (x1 >= (float) (sfCalendar.controlWidth / 4 * i) &&
                                        x1 <= (float) (sfCalendar.controlWidth / 4 * (i + 1))) {
                                    selectedColumn = i;
                                }

                            }

                            // Equivalent to selectedMonth = row * 4 + column + 1: row 1 and
                            // column 2 give 7.
                            if (selectedRow == 0) {

                                if (selectedColumn == 0) {
                                    selectedMonth = 1;
                                } else if (selectedColumn == 1) {

                                    selectedMonth = 2;
                                } else if (selectedColumn == 2) {

                                    selectedMonth = 3;
                                } else if (selectedColumn == 3) {

                                    selectedMonth = 4;
                                }

                            } else if (selectedRow == 1) {
                                if (selectedColumn == 0) {
                                    selectedMonth = 5;
                                } else if (selectedColumn == 1) {

                                    selectedMonth = 6;
                                } else if (selectedColumn == 2) {

                                    selectedMonth = 7;
                                } else if (selectedColumn == 3) {

                                    selectedMonth = 8;
                                }

                            } else if (selectedRow == 2) {

                                if (selectedColumn == 0) {
                                    selectedMonth = 9;
                                } else if (selectedColumn == 1) {

                                    selectedMonth = 10;
                                } else if (selectedColumn == 2) {

                                    selectedMonth = 11;
                                } else if (selectedColumn == 3) {

                                    selectedMonth = 12;
                                }
                            }
                        }

                        // Press feedback applies only when the page's first child is a
                        // LinearLayout. The casts assume that its first child is a GridLayout
                        // whose children are MonthView cells in month order, so child
                        // selectedMonth - 1 is the pressed month.
                        if (currentView.getChildAt(0) instanceof LinearLayout) {
                            final MonthView monthView = (MonthView) ((GridLayout) ((LinearLayout) currentView.getChildAt(0)).getChildAt(0)).getChildAt(selectedMonth - 1);
                            monthView.mainLayout.setBackgroundColor(sfCalendar.getYearViewSettings().getSelectionPressedbackground());
                        }

                        break;

                    case MotionEvent.ACTION_UP:

                        up = System.currentTimeMillis();

                        isTouchUp = true;

                        // A drag that triggered navigation is settled here; otherwise the up event
                        // goes on to the tap handling below.
                        if (isMoved == true) {

                            x2 = event.getY();

                            verticalScroller.startScrollerTask();
                            // Clearing the latch lets the next gesture navigate again.
                            SWIPING = false;
                            if (NEXT_SWIPE) {

                                // A next swipe completes in Scroll mode once the content has
                                // scrolled past a quarter of the control height (400 pixels for a
                                // height of 1600). It also completes whenever scrollY is 0, in any
                                // mode. Every other case takes the fallback branch.
                                if ((getTransitionMode() == TransitionMode.Scroll && verticalScroller.getScrollY() > controlHeight / 4)
                                        || (verticalScroller.getScrollY() == 0)) {
                                    if (calendarLayout != null && calendarLayout.getChildCount() == 2) {

                                        setHeaderDate();
                                        // The incoming child 1 slides from its remaining offset to
                                        // 0 while child 0 slides up by one page. With a height of
                                        // 1600, header 80 and scrollY 500, child 1 moves from 1020
                                        // to 0 and child 0 from -500 to -1520, both over 400 ms.
                                        TranslateAnimation translateRight = new TranslateAnimation(0.0f,
                                                0.0f, (float) ((int) controlHeight - getHeaderHeight() - verticalScroller.getScrollY()), 0.0f);
                                        translateRight.setDuration(400);
                                        translateRight.setFillAfter(true);
                                        calendarLayout.getChildAt(1).startAnimation(
                                                translateRight);
                                        TranslateAnimation translateLeft = new TranslateAnimation(0.0f,
                                                0.0f, -verticalScroller.getScrollY(), (float) ((int) -controlHeight + getHeaderHeight()));
                                        translateLeft.setDuration(400);
                                        translateLeft.setFillAfter(true);
                                        translateLeft
                                                .setAnimationListener(new TranslateAnimation.AnimationListener() {

                                                    @Override
                                                    public void onAnimationStart(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation arg0) {
                                                        // This runs after the removal below, so child 0 is
                                                        // by then the page that was child 1, and its Y is
                                                        // reset.
                                                        calendarLayout.getChildAt(0).setY(0);
                                                    }
                                                });
                                        calendarLayout.getChildAt(0).startAnimation(translateLeft);
                                        // The outgoing page is hidden and removed at once, without
                                        // waiting for its animation to end.
                                        calendarLayout.getChildAt(0).setVisibility(View.GONE);
                                        calendarLayout.removeViewAt(0);
                                    }
                                } else {
                                    // Fallback when the next swipe did not go far enough. With
                                    // scrollY 0 both pages move by a full page, the control height
                                    // minus the header: at height 1600 and header 80, child 0 goes
                                    // from -1520 to 0 and child 1 from 0 to 1520, over 300 ms.
                                    // Otherwise both start at -scrollY and end at 0.
                                    if (calendarLayout != null && calendarLayout.getChildCount() == 2) {
                                        int distance = verticalScroller.getScrollY();
                                        int distance2 = verticalScroller.getScrollY();
                                        int offset;
                                        if (distance == 0) {
                                            distance = (int) ((int) controlHeight - getHeaderHeight());
                                            offset = (int) ((int) controlHeight - getHeaderHeight());
                                        } else {
                                            offset = 0;
                                        }
                                        TranslateAnimation translateRight = new TranslateAnimation(0.0f,
                                                0.0f, -distance, 0.0f);
                                        translateRight.setDuration(300);
                                        translateRight.setFillAfter(true);
                                        calendarLayout.getChildAt(0).startAnimation(
                                                translateRight);
                                        TranslateAnimation translateLeft = new TranslateAnimation(0.0f,
                                                0.0f, -distance2, offset);
                                        translateLeft.setDuration(300);
                                        translateLeft.setFillAfter(true);
                                        translateLeft
                                                .setAnimationListener(new TranslateAnimation.AnimationListener() {

                                                    @Override
                                                    public void onAnimationStart(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation arg0) {
                                                        // Child 1 is removed below, so child 0 is the page
                                                        // kept from before the drag; its Y is reset before
                                                        // halfAnimatedNext runs.
                                                        calendarLayout.getChildAt(0).setY(0);
                                                        halfAnimatedNext();
                                                    }
                                                });
                                        calendarLayout.getChildAt(1).startAnimation(translateLeft);
                                        calendarLayout.getChildAt(1).setVisibility(View.GONE);
                                        calendarLayout.removeViewAt(1);
                                    }
                                }
                                // Cleared whether the swipe completed or fell back, so a later up
                                // event does not animate again.
                                NEXT_SWIPE = false;
                            }
                            if (PREVIOUS_SWIPE) {

                                // A previous swipe completes only in Scroll mode, while scrollY
                                // stays below the scroller height minus a quarter of the control
                                // height. A scroller 3200 high and a control 1600 high give a
                                // limit of 2800. Any other transition mode takes the fallback
                                // branch.
                                if ((getTransitionMode() == TransitionMode.Scroll && verticalScroller.getScrollY() < verticalScroller.getHeight() - (controlHeight / 4))) {
                                    if (calendarLayout != null && calendarLayout.getChildCount() == 2) {
                                        setHeaderDate();

                                        // Uses the same distance and offset rule as the next-swipe
                                        // fallback. Child 0, the page that is kept, slides to 0,
                                        // and child 1 is hidden and removed.
                                        int distance = verticalScroller.getScrollY();
                                        int distance2 = verticalScroller.getScrollY();
                                        int offset;
                                        if (distance == 0) {
                                            distance = (int) ((int) controlHeight - getHeaderHeight());
                                            offset = (int) ((int) controlHeight - getHeaderHeight());
                                        } else {
                                            offset = 0;
                                        }

                                        TranslateAnimation translateRight = new TranslateAnimation(0.0f,
                                                0.0f, -distance, 0.0f);
                                        translateRight.setDuration(400);
                                        translateRight.setFillAfter(true);
                                        calendarLayout.getChildAt(0).startAnimation(
                                                translateRight);

                                        TranslateAnimation translateLeft = new TranslateAnimation(0.0f,
                                                0.0f, -distance2, offset);
                                        translateLeft.setDuration(400);
                                        translateLeft.setFillAfter(true);
                                        translateLeft
                                                .setAnimationListener(new TranslateAnimation.AnimationListener() {

                                                    @Override
                                                    public void onAnimationStart(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation arg0) {
                                                        // Child 1 is removed below before this runs, so
                                                        // child 0 here is the kept page.
                                                        calendarLayout.getChildAt(0).setY(0);
                                                    }
                                                });

                                        calendarLayout.getChildAt(1).startAnimation(translateLeft);
                                        calendarLayout.getChildAt(1).setVisibility(View.GONE);
                                        calendarLayout.removeViewAt(1);
                                    }

                                    PREVIOUS_SWIPE = false;
                                } else {
                                    if (calendarLayout != null && calendarLayout.getChildCount() == 2) {
                                        // Fallback for a previous swipe: child 1 returns from the
                                        // gap left by the scroll and child 0 moves off by a full
                                        // control height. With a height of 1600 and scrollY 1400,
                                        // child 1 goes from 200 to 0 and child 0 from -1400 to
                                        // -1600, over 300 ms.
                                        float animDistance = (int) controlHeight - verticalScroller.getScrollY();
                                        TranslateAnimation translateRight = new TranslateAnimation(0.0f,
                                                0.0f, animDistance, 0.0f);
                                        translateRight.setDuration(300);
                                        translateRight.setFillAfter(true);

                                        calendarLayout.getChildAt(1).startAnimation(
                                                translateRight);
                                        TranslateAnimation translateLeft = new TranslateAnimation(0.0f,
                                                0.0f, -verticalScroller.getScrollY(), (int) -controlHeight);
                                        translateLeft.setDuration(300);
                                        translateLeft.setFillAfter(true);
                                        translateLeft
                                                .setAnimationListener(new TranslateAnimation.AnimationListener() {

                                                    @Override
                                                    public void onAnimationStart(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation arg0) {
                                                        // Child 0 is removed below, so child 0 here is the
                                                        // page that was child 1; its Y is reset before
                                                        // halfAnimatedPrevious runs.
                                                        calendarLayout.getChildAt(0).setY(0);
                                                        halfAnimatedPrevious();
                                                    }
                                                });
                                        calendarLayout.getChildAt(0).startAnimation(translateLeft);
                                        calendarLayout.getChildAt(0).setVisibility(View.GONE);
                                        calendarLayout.removeViewAt(0);
                                    }
                                }
                                // Cleared for both outcomes; the completing branch has already
                                // cleared it once.
                                PREVIOUS_SWIPE = false;
                            }
                        }
                        selectedRect_x = event.getX();
                        selectedRect_y = event.getY();

                        // A touch without a swipe selects the pressed month.
                        if (!isMoved) {

                            // Starts as the current date and time. Only when getSelectedDate() is
                            // non-null is it moved to day 1 of the pressed month, in the year
                            // shown by the header.
                            Calendar x = Calendar.getInstance();
                            if (getSelectedDate() != null) {
                                // Calendar months are zero-based, so selectedMonth = 3 becomes
                                // month index 2; with header text Y the result is the first of
                                // March in year Y, keeping the current time of day.
                                x.set(Integer.parseInt(String.valueOf(headerText.getText())), selectedMonth - 1, 1);
                            }
                            SetMonthSelection(x);
                        }

                        break;

                    // Year-view drag: acts only when the vertical speed exceeds the horizontal
                    // speed and no swipe has fired yet in this gesture.
                    case MotionEvent.ACTION_MOVE:

                        x2 = event.getX();
                        y2 = event.getY();
                        dx = x2 - x1;
                        dy = y2 - y1;

                        if (navigationEnable) {

                            if (Math.abs(velocityTracker.getYVelocity()) > Math.abs(velocityTracker.getXVelocity())) {
                                if (!SWIPING) {
                                    velocityValue = velocityTracker.getYVelocity();
                                    // A downward drag longer than swipeDistance with positive Y
                                    // velocity goes back. With swipeDistance 154, y1 = 300 and y2
                                    // = 500 give 200 and trigger it. Scroll mode uses the gesture
                                    // helper; other modes call previous() directly.
                                    if (velocityTracker.getYVelocity() > 0 && y2 - y1 > swipeDistance) {
                                        if (getTransitionMode() == TransitionMode.Scroll) {
                                            swipeGestureToPrevious();
                                            isMovedMonthView = true;
                                        } else {
                                            previous();
                                            isMovedMonthView = true;
                                        }

                                        isMoved = true;
                                        NEXT_SWIPE = false;
                                        PREVIOUS_SWIPE = true;
                                        SWIPING = true;
                                        // Returning early skips the upward check for this event;
                                        // false still lets the scroller's own touch handling run.
                                        return false;
                                    }
                                    // An upward drag needs only the distance, with no check on the
                                    // velocity sign.
                                    if (y1 - y2 > swipeDistance) {
                                        if (getTransitionMode() == TransitionMode.Scroll) {
                                            swipeGestureToNext();
                                            isMovedMonthView = true;
                                        } else {
                                            next();
                                            isMovedMonthView = true;
                                        }
                                        isMoved = true;
                                        NEXT_SWIPE = true;
                                        PREVIOUS_SWIPE = false;
                                        SWIPING = true;
                                    }
                                }
                            }
                        }

                        break;

                }
                // Returning false on every path leaves scrolling to the scroller's own
                // onTouchEvent.
                return false;
            }
        });

        // Month-view listener: turns horizontal drags into navigation, hit-tests taps against the
        // date grid, and in range mode draws and reports the dragged range.
        viewScroller.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    velocityTracker.clear();
                }
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        // Hands off the previous range the same way as the year listener.
                        if (sfCalendar.getSelectionMode() == SelectionMode.RangeSelection) {
                            removedDatesCollection.clear();
                            for (int p = 0; p < addedDatesCollection.size(); p++) {
                                removedDatesCollection.add(addedDatesCollection.get(p));
                            }
                            addedDatesCollection.clear();
                        }
                        isTapped = false;
                        isMoved = false;

                        x1 = event.getX();

                        y1 = event.getY();

                        down = System.currentTimeMillis();

                        isTouchUp = false;

                        isMovedMonthView = false;

                        motionEvent = event;

                        handler.removeCallbacks(handlerRunnable);
                        handler.postDelayed(handlerRunnable, 1000);

                        selectedRect_x = event.getX();

                        selectedRect_y = event.getY();

                        // The start cell of a range is fixed at the down point; a negative index
                        // marks a point outside the grid.
                        if (sfCalendar.getSelectionMode() == SelectionMode.RangeSelection) {
                            startDates = currentView.getCalendarIndex(selectedRect_x, selectedRect_y);
                        }
                        // The down event also runs the swipe check of the move event.

                    case MotionEvent.ACTION_MOVE:
                        // The down event falls through to this case with x2 equal to x1, so dx is
                        // 0 and no swipe can fire on down. In range mode this block is skipped, so
                        // dragging draws a range instead of navigating.
                        if (getSelectionMode() != SelectionMode.RangeSelection) {

                            x2 = event.getX();
                            y2 = event.getY();
                            dx = x2 - x1;
                            dy = y2 - y1;

                            if (navigationEnable) {
                                // The horizontal speed must exceed the vertical speed, and the
                                // latch blocks a second navigation within one drag.
                                if (Math.abs(velocityTracker.getXVelocity()) > Math.abs(velocityTracker.getYVelocity())) {
                                    if (!SWIPING) {
                                        velocityValue = velocityTracker.getXVelocity();
                                        // A right drag needs positive X velocity and more than
                                        // half of swipeDistance, integer-divided; with
                                        // swipeDistance 154 that is more than 77 pixels.
                                        if (velocityTracker.getXVelocity() > 0 && x2 - x1 > swipeDistance / 2) {
                                            if (getTransitionMode() == TransitionMode.Scroll) {
                                                isMovedMonthView = true;
                                                swipeGestureToPrevious();
                                            } else {
                                                isMovedMonthView = true;
                                                previous();
                                            }
                                            isMoved = true;
                                            NEXT_SWIPE = false;
                                            PREVIOUS_SWIPE = true;
                                            SWIPING = true;
                                        } else if (x1 - x2 > swipeDistance - 20) {
                                            if (getTransitionMode() == TransitionMode.Scroll) {
                                                isMovedMonthView = true;
                                                swipeGestureToNext();
                                            } else {
                                                isMovedMonthView = true;
                                                next();
                                            }
                                            isMoved = true;

                                            NEXT_SWIPE = true;
                                            PREVIOUS_SWIPE = false;
                                            SWIPING = true;
                                        }
                                    }
                                }
                            }
                        }

                        break;

                    case MotionEvent.ACTION_UP:

                        up = System.currentTimeMillis();
                        isTouchUp = true;
                        // Copies the swipe flag so the tap path and other readers can see whether
                        // this gesture navigated.
                        isMovedMonthView = isMoved;

                        if (isMoved == true) {

                            x2 = event.getX();

                            viewScroller.startScrollerTask();
                            SWIPING = false;
                            // A next swipe completes only in Scroll mode: when the content has
                            // scrolled past a third of the width (360 pixels at 1080), or when
                            // scrollX is 0 and the finger moved left by more than swipeDistance.
                            // Every other case falls back.
                            if (NEXT_SWIPE) {

                                if (getTransitionMode() == TransitionMode.Scroll && (viewScroller.getScrollX() > controlWidth / 3
                                        || (viewScroller.getScrollX() == 0 && (x1 - x2 > swipeDistance)))) {
                                    if (calendarLayout != null && calendarLayout.getChildCount() == 2) {

                                        setHeaderDate();

                                        // With a width of 1080 and scrollX 400, the incoming child
                                        // 1 slides from 680 to 0 and child 0 from -400 to -1080,
                                        // both over 400 ms.
                                        TranslateAnimation translateRight = new TranslateAnimation((int) controlWidth - viewScroller.getScrollX(), 0.0f,
                                                0.0f, 0.0f);
                                        translateRight.setDuration(400);
                                        translateRight.setFillAfter(true);
                                        calendarLayout.getChildAt(1).startAnimation(
                                                translateRight);
                                        TranslateAnimation translateLeft = new TranslateAnimation(-viewScroller.getScrollX(),
                                                (int) -controlWidth, 0.0f, 0.0f);
                                        translateLeft.setDuration(400);

                                        translateLeft.setFillAfter(true);
                                        translateLeft
                                                .setAnimationListener(new TranslateAnimation.AnimationListener() {

                                                    @Override
                                                    public void onAnimationStart(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation arg0) {
                                                        // After the removal below, child 0 is the page that
                                                        // was child 1, so its X is reset.
                                                        calendarLayout.getChildAt(0).setX(0);
                                                    }
                                                });
                                        calendarLayout.getChildAt(0).startAnimation(translateLeft);
                                        calendarLayout.getChildAt(0).setVisibility(View.GONE);
                                        calendarLayout.removeViewAt(0);
                                        // Runs right after the page swap, before the 400 ms
                                        // animations finish.
                                        assignSelectedDate();
                                    }
                                } else {
                                    // Fallback: with scrollX 0 both pages shift by a full width,
                                    // so at width 1080 child 0 goes from -1080 to 0 and child 1
                                    // from 0 to 1080. Otherwise both start at -scrollX and end at
                                    // 0.
                                    if (calendarLayout != null && calendarLayout.getChildCount() == 2) {
                                        int distance = viewScroller.getScrollX();
                                        int distance2 = viewScroller.getScrollX();
                                        int offset;
                                        if (distance == 0) {
                                            distance = (int) controlWidth;
                                            offset = (int) controlWidth;
                                        } else {
                                            offset = 0;
                                        }
                                        TranslateAnimation translateRight = new TranslateAnimation(-distance, 0.0f,
                                                0.0f, 0.0f);
                                        translateRight.setDuration(300);

                                        translateRight.setFillAfter(true);
                                        calendarLayout.getChildAt(0).startAnimation(
                                                translateRight);
                                        TranslateAnimation translateLeft = new TranslateAnimation(-distance2, offset,
                                                0.0f, 0.0f);
                                        translateLeft.setDuration(300);

                                        translateLeft.setFillAfter(true);
                                        translateLeft
                                                .setAnimationListener(new TranslateAnimation.AnimationListener() {

                                                    @Override
                                                    public void onAnimationStart(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation arg0) {
                                                        calendarLayout.getChildAt(0).setX(0);
                                                        // Child 1 is removed below, so child 0 is the page
                                                        // kept from before the drag.
                                                        halfAnimatedNext();
                                                    }
                                                });
                                        calendarLayout.getChildAt(1).startAnimation(translateLeft);
                                        calendarLayout.getChildAt(1).setVisibility(View.GONE);
                                        calendarLayout.removeViewAt(1);
                                    }
                                }
                                NEXT_SWIPE = false;
                            }
                            if (PREVIOUS_SWIPE) {

                                // A previous swipe completes only in Scroll mode, while scrollX is
                                // below the scroller width minus a third of the control width; a
                                // 2160-pixel scroller and a 1080-pixel control give a limit of
                                // 1800.
                                if ((getTransitionMode() == TransitionMode.Scroll && viewScroller.getScrollX() < viewScroller.getWidth() - (controlWidth / 3))) {
                                    if (calendarLayout != null && calendarLayout.getChildCount() == 2) {
                                        setHeaderDate();
                                        // Same distance and offset rule as the next fallback;
                                        // child 0, the page that is kept, slides to 0, and child 1
                                        // is hidden and removed.
                                        int distance = viewScroller.getScrollX();
                                        int distance2 = viewScroller.getScrollX();
                                        int offset;
                                        if (distance == 0) {
                                            distance = (int) controlWidth;
                                            offset = (int) controlWidth;
                                        } else {
                                            offset = 0;
                                        }
                                        TranslateAnimation translateRight = new TranslateAnimation(-distance, 0.0f,
                                                0.0f, 0.0f);

                                        translateRight.setDuration(400);
                                        translateRight.setFillAfter(true);
                                        calendarLayout.getChildAt(0).startAnimation(
                                                translateRight);
                                        TranslateAnimation translateLeft = new TranslateAnimation(-distance2, offset,
                                                0.0f, 0.0f);
                                        translateLeft.setDuration(400);
                                        translateLeft.setFillAfter(true);
                                        translateLeft
                                                .setAnimationListener(new TranslateAnimation.AnimationListener() {

                                                    @Override
                                                    public void onAnimationStart(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation arg0) {
                                                        calendarLayout.getChildAt(0).setX(0);
                                                    }
                                                });

                                        calendarLayout.getChildAt(1).startAnimation(translateLeft);
                                        calendarLayout.getChildAt(1).setVisibility(View.GONE);
                                        calendarLayout.removeViewAt(1);
                                        // Called after the swap, as in the completed next swipe.
                                        assignSelectedDate();
                                    }
                                    PREVIOUS_SWIPE = false;
                                } else {
                                    if (calendarLayout != null && calendarLayout.getChildCount() == 2) {
                                        // Fallback for a previous swipe: with a width of 1080 and
                                        // scrollX 900, child 1 slides from 180 to 0 and child 0
                                        // from -900 to -1080, before child 0 is removed and
                                        // halfAnimatedPrevious runs.
                                        float animDistance = (int) controlWidth - viewScroller.getScrollX();
                                        TranslateAnimation translateRight = new TranslateAnimation(animDistance, 0.0f,
                                                0.0f, 0.0f);
                                        translateRight.setDuration(300);
                                        translateRight.setFillAfter(true);
                                        calendarLayout.getChildAt(1).startAnimation(
                                                translateRight);
                                        TranslateAnimation translateLeft = new TranslateAnimation(-viewScroller.getScrollX(),
                                                (int) -controlWidth, 0.0f, 0.0f);
                                        translateLeft.setDuration(300);
                                        translateLeft.setFillAfter(true);
                                        translateLeft
                                                .setAnimationListener(new TranslateAnimation.AnimationListener() {

                                                    @Override
                                                    public void onAnimationStart(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationRepeat(Animation arg0) {

                                                    }

                                                    @Override
                                                    public void onAnimationEnd(Animation arg0) {
                                                        calendarLayout.getChildAt(0).setX(0);
                                                        halfAnimatedPrevious();
                                                    }
                                                });
                                        calendarLayout.getChildAt(0).startAnimation(translateLeft);
                                        calendarLayout.getChildAt(0).setVisibility(View.GONE);
                                        calendarLayout.removeViewAt(0);
                                    }
                                }
                                PREVIOUS_SWIPE = false;
                            }
                        }
                        selectedRect_x = event.getX();
                        selectedRect_y = event.getY();

                        // Outside range mode the up event either stops at the inline-events check
                        // or runs the single-date tap checks.
                        if (getSelectionMode() != SelectionMode.RangeSelection) {

                            // Taps inside the inline events view are not date taps.
                            if (getShowEventsInline() && currentView.inLineView != null && selectedRect_y > currentView.inLineView.getY() + getMonthViewSettings().getDayHeight()
                                    && selectedRect_y < currentView.inLineView.getY() + (getMonthViewSettings().getDayHeight()) + currentView.inLineView.getHeight()) {
                                // The band starts one day height below the inline view's Y. With Y
                                // 600, a day height of 100 and a view height of 300, taps strictly
                                // between 700 and 1000 are ignored.
                                return false;
                            }
                            if (!isMoved) {

                                // Hit-tests the lift point against the date grid; a negative index
                                // means no date cell.
                                int calendarIndex = currentView.getCalendarIndex(selectedRect_x, selectedRect_y);

                                if (calendarIndex >= 0) {

                                    boolean isBlackoutDate = false;

                                    // Dates are compared as dd/MM/yyyy text, which ignores the
                                    // time of day.
                                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                    String currentVisibleDate = sdf.format(visibleDates.get(calendarIndex).getTime());

                                    // Each blackout date is compared in two forms: text built from
                                    // the Date getters, with day and month padded to two digits,
                                    // and the same Date formatted with SimpleDateFormat. A match
                                    // on the second form breaks the loop; a match on the first
                                    // sets the flag and keeps scanning.
                                    for (int p = 0; p < blackoutDates.size(); p++) {
                                        int blackoutDateYear = sfCalendar.getBlackoutDates().get(p).getYear();
                                        String blackoutDateMonth = String.valueOf(sfCalendar.getBlackoutDates().get(p).getMonth() + 1);
                                        String blackoutDateDate = String.valueOf(sfCalendar.getBlackoutDates().get(p).getDate());
                                        // Day 5 becomes 05 and month index 2 becomes 03, so both
                                        // parts have two digits like the formatted text.
                                        if (blackoutDateDate.length() == 1) {

                                            blackoutDateDate = "0" + blackoutDateDate;
                                        }
                                        if (blackoutDateMonth.length() == 1) {
                                            blackoutDateMonth = "0" + blackoutDateMonth;
                                        }
                                        String blackoutDateString = blackoutDateDate + "/" + blackoutDateMonth + "/" + blackoutDateYear;

                                        if (blackoutDateString.equalsIgnoreCase(currentVisibleDate)) {
                                            isBlackoutDate = true;
                                        } else if (currentVisibleDate.equalsIgnoreCase(new SimpleDateFormat("dd/MM/yyyy").format(getBlackoutDates().get(p).getTime()))) {
                                            isBlackoutDate = true;
                                            break;
                                        }
                                    }
                                    // With past dates disabled, any cell earlier than now is
                                    // blocked, and then the cell matching today's day, month and
                                    // year is unblocked. A today cell at midnight is before now,
                                    // so this second step keeps today selectable, and it also
                                    // clears a blackout match on today.
                                    if (isDisablePast) {

                                        if ((visibleDates.get(calendarIndex).getTime().before(Calendar.getInstance().getTime()))) {
                                            isBlackoutDate = true;
                                        }

                                        String visibleDay = currentVisibleDate.substring(0, 2);
                                        String visibleMonth = currentVisibleDate.substring(3, 5);
                                        String visibleYear = currentVisibleDate.substring(6);

                                        String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

                                        String currentDay = currentDate.substring(0, 2);
                                        String currentMonth = currentDate.substring(3, 5);
                                        String currentYear = currentDate.substring(6);

                                        if (Integer.parseInt(visibleDay) == Integer.parseInt(currentDay)
                                                && Integer.parseInt(visibleMonth) == Integer.parseInt(currentMonth)
                                                && Integer.parseInt(visibleYear) == Integer.parseInt(currentYear)) {
                                            isBlackoutDate = false;
                                        }

                                    }

                                    // The min and max checks run only for dates not blocked above.
                                    if (!isBlackoutDate) {
                                        Date tappedTime = visibleDates.get(calendarIndex).getTime();
                                        String dat = new SimpleDateFormat("dd/MM/yyyy").format(tappedTime);
                                        String currentDay = dat.substring(0, 2);
                                        String currentMonth = dat.substring(3, 5);
                                        String currentYear = dat.substring(6);

                                        boolean isMinDate = false;
                                        boolean isMaxDate = false;

                                        // A bound on the same day counts as a match, so a minDate
                                        // at 15:00 still accepts a cell at midnight of that day,
                                        // which before() alone would reject.
                                        if (getMinDate() != null) {
                                            String startDate = new SimpleDateFormat("dd/MM/yyyy").format(getMinDate().getTime());
                                            String minDay = startDate.substring(0, 2);
                                            String minMonth = startDate.substring(3, 5);
                                            String minYear = startDate.substring(6);

                                            if (Integer.parseInt(currentDay) == Integer.parseInt(minDay)
                                                    && Integer.parseInt(currentMonth) == Integer.parseInt(minMonth)
                                                    && Integer.parseInt(currentYear) == Integer.parseInt(minYear)) {
                                                isMinDate = true;
                                            }
                                        }
                                        if (getMaxDate() != null) {
                                            String endDate = new SimpleDateFormat("dd/MM/yyyy").format(getMaxDate().getTime());
                                            String maxDay = endDate.substring(0, 2);
                                            String maxMonth = endDate.substring(3, 5);
                                            String maxYear = endDate.substring(6);

                                            if (Integer.parseInt(currentDay) == Integer.parseInt(maxDay)
                                                    && Integer.parseInt(currentMonth) == Integer.parseInt(maxMonth)
                                                    && Integer.parseInt(currentYear) == Integer.parseInt(maxYear)) {
                                                isMaxDate = true;
                                            }
                                        }
                                        // Accepted when the date is on the minDate day or not
                                        // before minDate, and on the maxDate day or not after
                                        // maxDate; a null bound passes.
                                        if (isMinDate || minDate == null || !tappedTime.before(minDate.getTime())) {
                                            if (isMaxDate || maxDate == null || !tappedTime.after(maxDate.getTime())) {
                                                // An accepted tap marks the view for refresh and
                                                // passes the lift point to getCellCoordinates.
                                                needRefresh = true;
                                                isTapped = true;
                                                currentView.getCellCoordinates(selectedRect_x, selectedRect_y);
                                            }
                                        }

                                    }

                                }
                            }
                        } else {

                            // In range mode the lift point fixes the end cell, the grid colors are
                            // reset and the stored pair is replaced.
                            if (getSelectionMode() == SelectionMode.RangeSelection) {

                                selectedRect_x = event.getX();
                                selectedRect_y = event.getY();
                                endDates = currentView.getCalendarIndex(selectedRect_x, selectedRect_y);

                                // position counts date cells across all rows, skipping
                                // InlineLayout rows, so it runs in step with the indexes of
                                // visibleDates.
                                int position = 0;
                                for (int i = 0; i < currentView.rowLayout_Month.getChildCount(); i++) {
                                    if (!(currentView.rowLayout_Month.getChildAt(i) instanceof InlineLayout)) {

                                        GridLayout clRow = (GridLayout) ((LinearLayout) currentView.rowLayout_Month.getChildAt(i)).getChildAt(0);
                                        for (int j = 0; j < clRow.getChildCount(); j++) {

                                            if (clRow.getChildAt(j) instanceof MonthViewItem) {

                                                MonthViewItem clItem = (MonthViewItem) clRow.getChildAt(j);

                                                String cellMonth = new SimpleDateFormat("MM").format(visibleDates.get(position).getTime());
                                                String displayedMonth = new SimpleDateFormat("MM").format(visibleDates.get(15).getTime());
                                                // The two comparisons together hold only when the
                                                // cell's month equals the month of visibleDates
                                                // index 15. Such cells get the current-month text
                                                // color and the others the previous-month color.
                                                // Every cell gets its own background back, which
                                                // clears the old range fill.
                                                if (Integer.parseInt(cellMonth) >= Integer.parseInt(displayedMonth) && Integer.parseInt(cellMonth) <= Integer.parseInt(displayedMonth)) {
                                                    clItem.frameLayout.setBackgroundColor(clItem.getCustomBackColor());
                                                    clItem.dateText.setTextColor(sfCalendar.getMonthViewSettings().getCurrentMonthTextColor());
                                                } else {
                                                    clItem.frameLayout.setBackgroundColor(clItem.getCustomBackColor());
                                                    clItem.dateText.setTextColor(sfCalendar.getMonthViewSettings().getPreviousMonthTextColor());
                                                }
                                                position++;

                                            }
                                        }

                                    }
                                }

                                // Once a range exists, the range list and the added collection are
                                // emptied before the new pair is stored. The removed collection
                                // keeps the old range that the down event handed to it.
                                if (selectedRange != null) {
                                    getSelectedRange().clear();
                                    addedDatesCollection.clear();
                                }
                                // Afterwards both lists hold exactly one pair, so the pass below
                                // draws one range.
                                start.clear();
                                end.clear();

                                start.add(startDates);
                                end.add(endDates);

                            }
                        }
                        break;
                }
                // Runs after every event in range mode, down and move included, using the pair
                // stored by the last up event.
                if (getSelectionMode() == SelectionMode.RangeSelection) {
                    if (start.size() == end.size()) {
                        for (int j = 0; j < start.size(); j++) {
                            int start = SfCalendar.this.start.get(j);
                            int end = SfCalendar.this.end.get(j);
                            // A backwards drag is reordered so the loop counts upward, with the
                            // stored pair swapped. For a down on index 20 and an up on index 12,
                            // the loop runs from 12 to 20.
                            if (start > end) {
                                start = SfCalendar.this.end.get(j);
                                end = SfCalendar.this.start.get(j);
                            }
                            if (getSelectionMode() == SelectionMode.RangeSelection) {

                                if (start >= 0 && end >= 0) {
                                    // Old rectangles are removed before the range is redrawn.
                                    if (currentView.monthCellSelectionLayout != null) {
                                        currentView.monthCellSelectionLayout.removeAllViews();
                                    }

                                    ArrayList<Calendar> selectedDates = new ArrayList<Calendar>();

                                    // Both ends are inclusive, so a drag from cell 12 to cell 20
                                    // covers nine dates before filtering.
                                    for (int i = start; i <= end; i++) {

                                        Calendar selectedDate = visibleDates.get(i);
                                        boolean isBlackoutDate = false;

                                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                                        String currentVisibleDate = sdf.format(visibleDates.get(i).getTime());

                                        for (int p = 0; p < blackoutDates.size(); p++) {
                                            // Date.getYear counts from 1900, so a value of 130
                                            // becomes 2030 for the text comparison; unlike the tap
                                            // path, a match here does not stop the loop.
                                            int blackoutDateYear = blackoutDates.get(p).getYear() + 1900;
                                            String blackoutDateMonth = String.valueOf(blackoutDates.get(p).getMonth() + 1);
                                            String blackoutDateDate = String.valueOf(blackoutDates.get(p).getDate());
                                            if (blackoutDateDate.length() == 1) {

                                                blackoutDateDate = "0" + blackoutDateDate;
                                            }
                                            if (blackoutDateMonth.length() == 1) {
                                                blackoutDateMonth = "0" + blackoutDateMonth;
                                            }
                                            String blackoutDateString = blackoutDateDate + "/" + blackoutDateMonth + "/" + blackoutDateYear;

                                            if (blackoutDateString.equalsIgnoreCase(currentVisibleDate)) {
                                                isBlackoutDate = true;
                                            }
                                        }
                                        // Same rule as the tap path: past cells are blocked but
                                        // today stays selectable.
                                        if (isDisablePast) {

                                            if ((visibleDates.get(i).getTime().before(Calendar.getInstance().getTime()))) {
                                                isBlackoutDate = true;
                                            }

                                            String visibleDay = currentVisibleDate.substring(0, 2);
                                            String visibleMonth = currentVisibleDate.substring(3, 5);
                                            String visibleYear = currentVisibleDate.substring(6);

                                            String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime());

                                            String currentDay = currentDate.substring(0, 2);
                                            String currentMonth = currentDate.substring(3, 5);
                                            String currentYear = currentDate.substring(6);

                                            if (Integer.parseInt(visibleDay) == Integer.parseInt(currentDay)
                                                    && Integer.parseInt(visibleMonth) == Integer.parseInt(currentMonth)
                                                    && Integer.parseInt(visibleYear) == Integer.parseInt(currentYear)) {
                                                isBlackoutDate = false;
                                            }
                                        }

                                        if (!isBlackoutDate) {

                                            // Cell bounds of the date in the month grid
                                            float rowHeight = (float) ((controlHeight - (getMonthViewSettings().getDayHeight() + getHeaderHeight())) / currentView.rowCount);
                                            // Cell i lies in column i % 7 and row i / 7. With a
                                            // width of 1080, cell 17 is column 3, spanning about
                                            // 462.9 to 617.1. With a height of 1600, day height
                                            // 100, header 80 and 6 rows, rowHeight is about 236.7,
                                            // so row 2 spans about 473.3 to 710.
                                            float cellLeft = (float) (controlWidth / 7 * (i % 7));
                                            float cellRight = (float) (controlWidth / 7 * (i % 7 + 1));
                                            float cellTop = rowHeight * (i / 7);
                                            float cellBottom = rowHeight * (i / 7 + 1);

                                            Date time = visibleDates.get(i).getTime();
                                            String currentDate = new SimpleDateFormat("dd/MM/yyyy").format(time);
                                            String currentlyDisplayedDay = currentDate.substring(0, 2);
                                            String currentlyDisplayedMonth = currentDate.substring(3, 5);
                                            String currentlyDisplayedYear = currentDate.substring(6);

                                            boolean isMinDate = false;
                                            boolean isMaxDate = false;

                                            if (getMinDate() != null) {
                                                String startDate = new SimpleDateFormat("dd/MM/yyyy").format(getMinDate().getTime());
                                                String minDay = startDate.substring(0, 2);
                                                String minMonth = startDate.substring(3, 5);
                                                String minYear = startDate.substring(6);

                                                if (Integer.parseInt(currentlyDisplayedDay) == Integer.parseInt(minDay)
                                                        && Integer.parseInt(currentlyDisplayedMonth) == Integer.parseInt(minMonth)
                                                        && Integer.parseInt(currentlyDisplayedYear) == Integer.parseInt(minYear)) {
                                                    isMinDate = true;
                                                }
                                            }
                                            if (getMaxDate() != null) {
                                                String endDate = new SimpleDateFormat("dd/MM/yyyy").format(getMaxDate().getTime());
                                                String maxDay = endDate.substring(0, 2);
                                                String maxMonth = endDate.substring(3, 5);
                                                String maxYear = endDate.substring(6);

                                                if (Integer.parseInt(currentlyDisplayedDay) == Integer.parseInt(maxDay)
                                                        && Integer.parseInt(currentlyDisplayedMonth) == Integer.parseInt(maxMonth)
                                                        && Integer.parseInt(currentlyDisplayedYear) == Integer.parseInt(maxYear)) {
                                                    isMaxDate = true;
                                                }
                                            }
                                            // Same acceptance as the tap path, written as the
                                            // negation of the two rejecting cases: before minDate
                                            // on another day, or after maxDate on another day.
                                            if (!(!isMinDate && minDate != null && time.before(minDate.getTime()))
                                                    && !(!isMaxDate && maxDate != null && time.after(maxDate.getTime()))) {

                                                selectedDates.add(selectedDate);
                                                // Each accepted date gets its own rectangle, drawn
                                                // from its cell bounds and index.
                                                currentView.drawMultipleMonthSelectionRectangle(cellLeft, cellTop, cellRight, cellBottom, i);
                                            }
                                        }
                                    }
                                    // The notification happens only when at least one date
                                    // survived; a fully blocked range changes neither collection
                                    // in this pass and reports nothing.
                                    if (selectedDates.size() > 0) {
                                        addedDatesCollection.clear();
                                        // The new list becomes both the added collection and
                                        // selectedRange, so the two fields refer to the same list.
                                        addedDatesCollection = selectedDates;
                                        selectedRange = selectedDates;

                                        // Reports the control together with its current removed
                                        // and added collections.
                                        sfCalendar.SelectionChanged(sfCalendar, sfCalendar.removedDatesCollection, sfCalendar.addedDatesCollection);
                                    }

                                }
                            }
                        }
                    }
                }
                // Returning false lets the horizontal scroller also process every event.
                return false;

            }
        });
    }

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
                    // cachedView and calls updateCalendar. If the year differs, the same path
                    // runs even when the month number matches.
                    if (displayDate != null && !toggled) {
                        if (displayDate.get(Calendar.MONTH) != this.mSelectedDate.get(Calendar.MONTH) ||
                                displayDate.get(Calendar.YEAR) != this.mSelectedDate.get(Calendar.YEAR)) {
                            // MONTH NAVIGATION
                            isNextMonthDateSelected = true;
                            MonthNavigated(this, this.mSelectedDate);
                            MonthChanged(this, new MonthListenerArgs(previousDate, this.mSelectedDate));
                            cachedView = null;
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
                                    cachedView = null;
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
        Calendar date = (Calendar) value.get(value.size() / 2).clone();
        Calendar newMonthDate = ((Calendar) date.clone());
        date = dateWithinRange(newMonthDate);
        setViewMode(ViewMode.MonthView);
        calendarLayout.removeAllViews();
        updateViewMode();
        moveToDate(date);
        setHeaderDate();
    }

    /**
     * The argument is cloned before clamping, so the caller's Calendar is left unchanged.
     */
    void SetMonthSelection(Calendar value) {
        Calendar date = ((Calendar) value.clone());
        date = dateWithinRange(date);
        setDisplayDate(date);
        setViewMode(ViewMode.MonthView);
        calendarLayout.removeAllViews();
        updateViewMode();
        moveToDate(date);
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
            if (viewScroller.getParent() != null)
                ((ViewGroup) viewScroller.getParent()).removeView(viewScroller);

            controlLinearLayout.addView(viewScroller);
            controlLinearLayout.setBackgroundColor(monthViewSettings.getBorderColor());
        } else {
            verticalScroller.addView(calendarLayout);
            ViewGroup verticalParent = ((ViewGroup) calendarLayout.getParent());
            if (verticalParent != null)
                verticalParent.removeView(verticalScroller);
            if (verticalScroller.getParent() != null)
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
}
