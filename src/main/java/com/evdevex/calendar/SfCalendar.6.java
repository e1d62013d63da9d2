/*
 * Wires up the calendar's touch handling. calendarInteractions installs two listeners. The one on
 * the vertical scroller picks a month from a 12-cell year grid and turns vertical drags into
 * previous or next navigation. The one on the horizontal scroller turns horizontal drags into
 * navigation, checks single date taps and builds date ranges. Both share the touch points, the
 * velocity tracker, the delayed handler task and the swipe flags: a down event resets them, a move
 * event picks a direction once per gesture, and the up event settles the swipe by animating the
 * two pages in calendarLayout and removing one, or treats the touch as a tap.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdevex.calendar.enums.SelectionMode;
import com.evdevex.calendar.enums.TransitionMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Calendar control used to display dates in the calendar widget.
 */

public class SfCalendar extends FrameLayout {

    /**
     * Used to get or set the visible dates.
     */
    ArrayList<Calendar> visibleDates;

    /**
     * Used inside both listeners for the selection mode, control width, year and month settings,
     * blackout dates and the SelectionChanged call. It must be set before the first touch arrives,
     * because every down event dereferences it.
     */
    SfCalendar calendar;
    SfCalendar sfCalendar;
    /**
     * Holds the outgoing and incoming pages while a swipe runs. Each up handler acts only when it
     * has exactly two children and then removes one: index 0 when a next swipe completes or a
     * previous swipe falls back, index 1 when a next swipe falls back or a previous swipe
     * completes.
     */
    LinearLayout calendarLayout;
    /**
     * Page being shown. The year listener reads its first child as a LinearLayout that wraps a
     * GridLayout of month cells. The month listener maps touch points to indexes into visibleDates
     * through it and draws range rectangles on it.
     */
    ViewRenderer currentView;
    /**
     * Touch source for the year layout; its scrollY at the up event decides whether a vertical
     * swipe completes or falls back.
     */
    CustomVerticalViewScroller verticalScroller;
    /**
     * Touch source for the month layout; its scrollX at the up event is compared with a third of
     * controlWidth to decide whether a horizontal swipe completes.
     */
    CustomHorizontalViewScroller viewScroller;
    /**
     * Shared by both listeners and obtained on first use. Each event clears it before adding
     * itself, so computeCurrentVelocity runs over that single event.
     */
    VelocityTracker velocityTracker;
    /**
     * Read here for the screen orientation, which chooses between the 4-by-3 and 3-by-4 year
     * grids.
     */
    Context context;

    double headerHeight = 80;
    /**
     * Paired grid indexes of range ends. The range pass after the switch runs only when both lists
     * have the same size, and each range-mode up event clears both and stores one new pair.
     */
    List<Integer> start = new ArrayList<>();
    List<Integer> end = new ArrayList<>();
    /**
     * Last touch point in scroller coordinates, passed to getCalendarIndex and getCellCoordinates.
     * The up handlers overwrite it with the lift point before hit testing.
     */
    float selectedRect_x = (float) 0.0;
    float selectedRect_y = (float) 0.0;
    /**
     * Cleared on each month-view down event and set when a tap passes the blackout, past-date and
     * min/max checks.
     */
    boolean isTapped = false;
    /**
     * Grid index under the down point in range mode; a negative value keeps the range pass from
     * drawing.
     */
    int startDates;
    /**
     * Grid index under the lift point in range mode, paired with startDates when the up event
     * stores a new range.
     */
    int endDates;
    /**
     * Used to get or set the custom dates that cannot be selected.
     */
    ArrayList<Date> blackoutDates = new ArrayList<>();
    /**
     * Used to get or set the value indicating whether past dates need to be disabled in the calendar.
     */
    boolean isDisablePast = false;
    /**
     * Optional bounds; null means no limit. A date on the same day as a bound is accepted even
     * when the bound carries a different time of day, because the checks first compare day, month
     * and year as formatted text.
     */
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * List built by the last range pass. When it is non-null, the next range-mode up event empties
     * it through getSelectedRange() before storing new indexes.
     */
    private ArrayList<Calendar> selectedRange;
    /**
     * Dates handed to SelectionChanged as deselected; each range-mode down event refills it with
     * the contents of addedDatesCollection.
     */
    ArrayList<Calendar> removedDatesCollection;
    /**
     * Dates handed to SelectionChanged as newly selected. Each range-mode down event empties it
     * after moving its contents to removedDatesCollection, and a range pass that keeps at least
     * one date replaces it.
     */
    ArrayList<Calendar> addedDatesCollection;

    /**
     * Used to navigate using user interaction.
     */
    boolean navigationEnable = true;


    /**
     * Set when a month-view tap is accepted.
     */
    boolean needRefresh = false;
    /**
     * Direction chosen by the move handler; the up handler reads it to animate and then clears it.
     * Each move branch sets one of NEXT_SWIPE and PREVIOUS_SWIPE and clears the other, so they are
     * never both set.
     */
    boolean NEXT_SWIPE = false;
    boolean PREVIOUS_SWIPE = false;
    /**
     * Latch so a drag navigates once: the move handlers check it before calling next or previous
     * and set it afterwards, and an up event that follows a swipe clears it.
     */
    boolean SWIPING = false;
    /**
     * Velocity on the swipe axis, in pixels per second, read when a move event was checked.
     */
    float velocityValue = 0;
    /**
     * x1 and y1 hold the down point; x2, y2, dx and dy are refreshed by each move event and
     * measured against it.
     */
    float x1 = 0, x2 = 0, y1 = 0, y2 = 0, dx = 0, dy = 0;
    /**
     * Size of the control, used as the page length for the swipe animations and as the span sliced
     * into year and month grid cells.
     */
    protected double controlWidth, controlHeight;
    /**
     * Set when a move event triggers navigation; on up it selects the swipe-settling path instead
     * of the tap handling.
     */
    boolean isMoved = false;
    /**
     * Row and column under the last year-view down point. If the point falls outside every band,
     * the values from the previous touch are kept.
     */
    int selectedRow = 0;
    int selectedColumn = 0;
    /**
     * One-based month number of the pressed year-grid cell; mm - 1 is both the cell's index inside
     * the GridLayout and the Calendar month used on tap.
     */
    int mm = 0;
    /**
     * Minimum drag distance in pixels; calendarInteractions replaces this default with the width
     * of one of seven columns.
     */
    int swipeDistance = 20;
    /**
     * Recomputed by calendarInteractions as 500 pixels per density unit.
     */
    int velocityFactor = 400;
    /**
     * False from a down event until the matching up event, in either listener.
     */
    boolean isTouchUp = false;
    /**
     * Time stamps in milliseconds of the last up and down events.
     */
    private long up;
    private long down;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this view, and that thread must have a looper.
     */
    private Handler handler = new Handler();
    /**
     * Posted on touch down with a one second delay.
     */
    private Runnable handlerRunnable = new Runnable() {
        @Override
        public void run() {
            // Each down event removes any pending post before posting again, so only the latest
            // touch can start this task, one second after that touch.
            initializeTimerTask();
        }
    };
    MotionEvent motionEvent;
    /**
     * Set when a drag triggers navigation. Each down event clears it, and the month up handler
     * overwrites it with isMoved.
     */
    boolean isMovedMonthView = false;
    float density;

    /**
     * Its text is parsed as a year number when a year cell is tapped. It must hold digits only
     * whenever getSelectedDate() is non-null, or Integer.parseInt throws.
     */
    TextView headerText;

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
                // reused for every later event.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                } else {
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


                            // Equivalent to mm = row * 3 + column + 1: row 2 and column 1 give 8,
                            // which is cell index 7 and month index 7.
                            if (selectedRow == 0) {
                                if (selectedColumn == 0) {
                                    mm = 1;
                                } else if (selectedColumn == 1) {

                                    mm = 2;
                                } else if (selectedColumn == 2) {

                                    mm = 3;
                                }
                            } else if (selectedRow == 1) {
                                if (selectedColumn == 0) {
                                    mm = 4;
                                } else if (selectedColumn == 1) {

                                    mm = 5;
                                } else if (selectedColumn == 2) {

                                    mm = 6;
                                }
                            } else if (selectedRow == 2) {
                                if (selectedColumn == 0) {
                                    mm = 7;
                                } else if (selectedColumn == 1) {

                                    mm = 8;
                                } else if (selectedColumn == 2) {

                                    mm = 9;
                                }
                            } else if (selectedRow == 3) {
                                if (selectedColumn == 0) {
                                    mm = 10;
                                } else if (selectedColumn == 1) {

                                    mm = 11;
                                } else if (selectedColumn == 2) {

                                    mm = 12;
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

                            // Equivalent to mm = row * 4 + column + 1: row 1 and column 2 give 7.
                            if (selectedRow == 0) {

                                if (selectedColumn == 0) {
                                    mm = 1;
                                } else if (selectedColumn == 1) {

                                    mm = 2;
                                } else if (selectedColumn == 2) {

                                    mm = 3;
                                } else if (selectedColumn == 3) {

                                    mm = 4;
                                }

                            } else if (selectedRow == 1) {
                                if (selectedColumn == 0) {
                                    mm = 5;
                                } else if (selectedColumn == 1) {

                                    mm = 6;
                                } else if (selectedColumn == 2) {

                                    mm = 7;
                                } else if (selectedColumn == 3) {

                                    mm = 8;
                                }


                            } else if (selectedRow == 2) {

                                if (selectedColumn == 0) {
                                    mm = 9;
                                } else if (selectedColumn == 1) {

                                    mm = 10;
                                } else if (selectedColumn == 2) {

                                    mm = 11;
                                } else if (selectedColumn == 3) {

                                    mm = 12;
                                }
                            }
                        }

                        // Press feedback applies only when the page's first child is a
                        // LinearLayout. The casts assume that its first child is a GridLayout
                        // whose children are MonthView cells in month order, so child mm - 1 is
                        // the pressed month.
                        if (currentView.getChildAt(0) instanceof LinearLayout) {
                            final MonthView monthView = (MonthView) ((GridLayout) ((LinearLayout) currentView.getChildAt(0)).getChildAt(0)).getChildAt(mm - 1);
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
                                        TranslateAnimation trantoRight = new TranslateAnimation(0.0f,
                                                0.0f, (float) ((int) controlHeight - getHeaderHeight() - verticalScroller.getScrollY()), 0.0f);
                                        trantoRight.setDuration(400);
                                        trantoRight.setFillAfter(true);
                                        calendarLayout.getChildAt(1).startAnimation(
                                                trantoRight);
                                        TranslateAnimation trantoLeft = new TranslateAnimation(0.0f,
                                                0.0f, -verticalScroller.getScrollY(), (float) ((int) -controlHeight + getHeaderHeight()));
                                        trantoLeft.setDuration(400);
                                        trantoLeft.setFillAfter(true);
                                        trantoLeft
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
                                        calendarLayout.getChildAt(0).startAnimation(trantoLeft);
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
                                        TranslateAnimation trantoRight = new TranslateAnimation(0.0f,
                                                0.0f, -distance, 0.0f);
                                        trantoRight.setDuration(300);
                                        trantoRight.setFillAfter(true);
                                        calendarLayout.getChildAt(0).startAnimation(
                                                trantoRight);
                                        TranslateAnimation trantoLeft = new TranslateAnimation(0.0f,
                                                0.0f, -distance2, offset);
                                        trantoLeft.setDuration(300);
                                        trantoLeft.setFillAfter(true);
                                        trantoLeft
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
                                        calendarLayout.getChildAt(1).startAnimation(trantoLeft);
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
                                if ((getTransitionMode() == TransitionMode.Scroll && verticalScroller.getScrollY() < (double) verticalScroller.getHeight() - (controlHeight / 4))) {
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

                                        TranslateAnimation trantoRight = new TranslateAnimation(0.0f,
                                                0.0f, -distance, 0.0f);
                                        trantoRight.setDuration(400);
                                        trantoRight.setFillAfter(true);
                                        calendarLayout.getChildAt(0).startAnimation(
                                                trantoRight);

                                        TranslateAnimation trantoLeft = new TranslateAnimation(0.0f,
                                                0.0f, -distance2, offset);
                                        trantoLeft.setDuration(400);
                                        trantoLeft.setFillAfter(true);
                                        trantoLeft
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

                                        calendarLayout.getChildAt(1).startAnimation(trantoLeft);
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
                                        TranslateAnimation trantoRight = new TranslateAnimation(0.0f,
                                                0.0f, animDistance, 0.0f);
                                        trantoRight.setDuration(300);
                                        trantoRight.setFillAfter(true);

                                        calendarLayout.getChildAt(1).startAnimation(
                                                trantoRight);
                                        TranslateAnimation trantoLeft = new TranslateAnimation(0.0f,
                                                0.0f, -verticalScroller.getScrollY(), (int) -controlHeight);
                                        trantoLeft.setDuration(300);
                                        trantoLeft.setFillAfter(true);
                                        trantoLeft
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
                                        calendarLayout.getChildAt(0).startAnimation(trantoLeft);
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
                                // Calendar months are zero-based, so mm = 3 becomes month index 2;
                                // with header text Y the result is the first of March in year Y,
                                // keeping the current time of day.
                                x.set(Integer.parseInt(String.valueOf(headerText.getText())), mm - 1, 1);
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
                } else {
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
                                        TranslateAnimation trantoRight = new TranslateAnimation((int) controlWidth - viewScroller.getScrollX(), 0.0f,
                                                0.0f, 0.0f);
                                        trantoRight.setDuration(400);
                                        trantoRight.setFillAfter(true);
                                        calendarLayout.getChildAt(1).startAnimation(
                                                trantoRight);
                                        TranslateAnimation trantoLeft = new TranslateAnimation(-viewScroller.getScrollX(),
                                                (int) -controlWidth, 0.0f, 0.0f);
                                        trantoLeft.setDuration(400);

                                        trantoLeft.setFillAfter(true);
                                        trantoLeft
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
                                        calendarLayout.getChildAt(0).startAnimation(trantoLeft);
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
                                        TranslateAnimation trantoRight = new TranslateAnimation(-distance, 0.0f,
                                                0.0f, 0.0f);
                                        trantoRight.setDuration(300);

                                        trantoRight.setFillAfter(true);
                                        calendarLayout.getChildAt(0).startAnimation(
                                                trantoRight);
                                        TranslateAnimation trantoLeft = new TranslateAnimation(-distance2, offset,
                                                0.0f, 0.0f);
                                        trantoLeft.setDuration(300);

                                        trantoLeft.setFillAfter(true);
                                        trantoLeft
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
                                        calendarLayout.getChildAt(1).startAnimation(trantoLeft);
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
                                if ((getTransitionMode() == TransitionMode.Scroll && viewScroller.getScrollX() < (double) viewScroller.getWidth() - (controlWidth / 3))) {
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
                                        TranslateAnimation trantoRight = new TranslateAnimation(-distance, 0.0f,
                                                0.0f, 0.0f);

                                        trantoRight.setDuration(400);
                                        trantoRight.setFillAfter(true);
                                        calendarLayout.getChildAt(0).startAnimation(
                                                trantoRight);
                                        TranslateAnimation trantoLeft = new TranslateAnimation(-distance2, offset,
                                                0.0f, 0.0f);
                                        trantoLeft.setDuration(400);
                                        trantoLeft.setFillAfter(true);
                                        trantoLeft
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

                                        calendarLayout.getChildAt(1).startAnimation(trantoLeft);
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
                                        TranslateAnimation trantoRight = new TranslateAnimation(animDistance, 0.0f,
                                                0.0f, 0.0f);
                                        trantoRight.setDuration(300);
                                        trantoRight.setFillAfter(true);
                                        calendarLayout.getChildAt(1).startAnimation(
                                                trantoRight);
                                        TranslateAnimation trantoLeft = new TranslateAnimation(-viewScroller.getScrollX(),
                                                (int) -controlWidth, 0.0f, 0.0f);
                                        trantoLeft.setDuration(300);
                                        trantoLeft.setFillAfter(true);
                                        trantoLeft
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
                                        calendarLayout.getChildAt(0).startAnimation(trantoLeft);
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
                                        Date DateTimetemp = visibleDates.get(calendarIndex).getTime();
                                        String dat = new SimpleDateFormat("dd/MM/yyyy").format(DateTimetemp);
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
                                            String startDate = new SimpleDateFormat("dd/MM/yyyy").format(getMaxDate().getTime());
                                            String minDay = startDate.substring(0, 2);
                                            String minMonth = startDate.substring(3, 5);
                                            String minYear = startDate.substring(6);


                                            if (Integer.parseInt(currentDay) == Integer.parseInt(minDay)
                                                    && Integer.parseInt(currentMonth) == Integer.parseInt(minMonth)
                                                    && Integer.parseInt(currentYear) == Integer.parseInt(minYear)) {
                                                isMaxDate = true;
                                            }
                                        }
                                        // Accepted when the date is on the minDate day or not
                                        // before minDate, and on the maxDate day or not after
                                        // maxDate; a null bound passes.
                                        if (isMinDate || minDate == null || !DateTimetemp.before(minDate.getTime())) {
                                            if (isMaxDate || maxDate == null || !DateTimetemp.after(maxDate.getTime())) {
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

                                                String firstVisibleDateMonth = new SimpleDateFormat("MM").format(visibleDates.get(position).getTime());
                                                String lastVisibleDateMonth = new SimpleDateFormat("MM").format(visibleDates.get(15).getTime());
                                                // The two comparisons together hold only when the
                                                // cell's month equals the month of visibleDates
                                                // index 15. Such cells get the current-month text
                                                // color and the others the previous-month color.
                                                // Every cell gets its own background back, which
                                                // clears the old range fill.
                                                if (Integer.parseInt(firstVisibleDateMonth) >= Integer.parseInt(lastVisibleDateMonth) && Integer.parseInt(firstVisibleDateMonth) <= Integer.parseInt(lastVisibleDateMonth)) {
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
                                // emptied before the new pair is stored.
                                if (selectedRange != null) {
                                    removedDatesCollection.clear();
                                    removedDatesCollection = addedDatesCollection;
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
                            int start = (int) SfCalendar.this.start.get(j);
                            int end = (int) SfCalendar.this.end.get(j);
                            // A backwards drag is reordered so the loop counts upward, with the
                            // swapped values taken from the endDates and startDates fields. For a
                            // down on index 20 and an up on index 12, the loop runs from 12 to 20.
                            if (start > end) {
                                start = endDates;
                                end = startDates;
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
                                                String startDate = new SimpleDateFormat("dd/MM/yyyy").format(getMaxDate().getTime());
                                                String minDay = startDate.substring(0, 2);
                                                String minMonth = startDate.substring(3, 5);
                                                String minYear = startDate.substring(6);


                                                if (Integer.parseInt(currentlyDisplayedDay) == Integer.parseInt(minDay)
                                                        && Integer.parseInt(currentlyDisplayedMonth) == Integer.parseInt(minMonth)
                                                        && Integer.parseInt(currentlyDisplayedYear) == Integer.parseInt(minYear)) {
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

    ViewRenderer currentView;

}
