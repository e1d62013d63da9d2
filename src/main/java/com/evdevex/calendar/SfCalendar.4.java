/*
 * Moves the calendar one month (month view) or one year (year view) forward or back, swaps the
 * page shown inside calendarLayout, animates the swap and raises navigation notifications. Each of
 * the four entry points takes the middle entry of visibleDates as the current date and shifts a
 * clone by one unit. It passes the result through dateWithinRange and moveToDate, then compares
 * the header text with the target formatted by calendarDateHeaderFormat. On a mismatch it builds a
 * page with getCurrentView, places it beside the old page, animates both, resets the two scrollers
 * and drops the old page. next and previous also call setDisplayDate, MonthChanged and updateMonth
 * before the swap; forward and backward skip those and also swap when checkCalendar is missing
 * from visibleDates.
 */
package com.evdevex.calendar;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.evdevex.calendar.enums.TransitionMode;
import com.evdevex.calendar.enums.ViewMode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * A FrameLayout whose navigation state (move, oldMonth, newMonth, checkCalendar) is shared by all
 * four navigation methods and rewritten on every call, so the methods are not meant to interleave.
 */
public class SfCalendar extends FrameLayout {

    /**
     * Horizontal scroller whose position is reset to (controlWidth, 0) after every page swap.
     */
    CustomHorizontalViewScroller viewScroller;
    /**
     * Vertical scroller reset to (0, controlHeight) after every page swap, alongside viewScroller.
     */
    CustomVerticalViewScroller verticalScroller;
    /**
     * Control size in pixels; it is truncated to int for every animation offset and scroll
     * position below.
     */
    protected double controlHeight, controlWidth;
    /**
     * Steps one unit ahead, fires MonthChanged and updateMonth before the page swap, then fires
     * the mode-specific navigation event afterwards. In month view MonthChanged is raised twice:
     * once here with isMothChangedEventFired true and once at the end with it false.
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
        isMothChangedEventFired = true;
        MonthChanged(this, new MonthListenerArgs(oldMonth, newMonth));
        isMothChangedEventFired = false;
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
        isMothChangedEventFired = true;
        MonthChanged(this, new MonthListenerArgs(oldMonth, newMonth));
        isMothChangedEventFired = false;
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

    Calendar moveToDate;
    /**
     * move holds the date after the last one-unit shift and is what the navigation events receive.
     */
    Calendar mSelectedDate, move;
    /**
     * Holds the calendar pages; during a swap it briefly has one extra child, the new page next to
     * the old one.
     */
    LinearLayout calendarLayout;
    TextView headerText;
    /**
     * Indexed at size()/2 to find the reference date, so an empty list makes every navigation
     * method throw.
     */
    ArrayList<Calendar> visibleDates;
    private MonthViewSettings monthViewSettings;
    private YearViewSettings yearViewSettings;
    private Calendar minDate;
    private Calendar maxDate;
    /**
     * Captured when the object is created, so later changes to the default locale do not reach the
     * header format.
     */
    Locale locale = Locale.getDefault();
    /**
     * The animation helpers animate this field, not the local View named currentView that
     * getCurrentView() returns inside the navigation methods.
     */
    ViewRenderer currentView;
    /**
     * Endpoints passed in MonthListenerArgs: oldMonth is the reference date before the shift and
     * newMonth is the target.
     */
    Calendar newMonth, oldMonth;
    boolean isMoveToDateEnabled = false;
    /**
     * Pattern used to decide whether a swap is needed; "LLLL" is the stand-alone full month name
     * in SimpleDateFormat.
     */
    String calendarDateHeaderFormat = "LLLL, yyyy";
    /**
     * Copy of mSelectedDate taken during navigation; forward() and backward() swap pages when it
     * is not among visibleDates.
     */
    private Calendar checkCalendar;
    /**
     * True only while the first MonthChanged call in next() and previous() runs.
     */
    boolean isMothChangedEventFired = false;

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

}
