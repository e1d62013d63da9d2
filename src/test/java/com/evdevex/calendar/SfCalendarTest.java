/*
 * Robolectric tests that drive a calendar view through its setters and simulated touches. They
 * cover navigation, min and max dates, single, multiple and range selection, blackout dates,
 * custom day labels, the year view and inline appointments. Each test starts with the calendar
 * moved to the 15th of a fixed month and laid out at 480 by 800 pixels. The helpers build dates,
 * send touch sequences, collect texts or views from the view tree, and find a month cell by its
 * index in the grid.
 */
package com.evdevex.calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import com.evdevex.calendar.enums.LabelAlignment;
import com.evdevex.calendar.enums.SelectionMode;
import com.evdevex.calendar.enums.ViewMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SfCalendarTest {
    private SfCalendar calendar;

    @Before
    public void setUp() {
        calendar = new SfCalendar(RuntimeEnvironment.getApplication());
        // Layout comes after the move, so the month grid exists before a test reads cells or sends
        // touches.
        calendar.setMoveToDate(date(15));
        layout();
    }

    private static Calendar date(int day) {
        Calendar date = Calendar.getInstance();
        // clear zeroes every field, so two calls with the same day make equal Calendars, and
        // assertEquals can compare them with the dates the calendar returns.
        date.clear();
        date.set(2024, Calendar.MARCH, day);
        return date;
    }

    private void layout() {
        calendar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 480, 800);
    }

    private void touch(View view, float x1, float x2, float y) {
        long now = SystemClock.uptimeMillis();
        // All three events share the same down time. The move is sent only when the two x values
        // differ, so equal values make a tap and different ones make a horizontal drag at height
        // y.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x1, y, 0));
        if (x1 != x2)
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, x2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x2, y, 0));
    }

    private static String texts(View view) {
        // Each TextView adds its text and then "|", so a check for "No Appointments|" does not
        // match a longer text that starts with those words.
        if (view instanceof TextView)
            return ((TextView) view).getText() + "|";
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
        return builder.toString();
    }

    private static <T extends View> List<T> find(View view, Class<T> type, List<T> found) {
        // The starting view is added when it matches, and its children are searched depth-first in
        // order.
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                find(((ViewGroup) view).getChildAt(i), type, found);
        return found;
    }

    // The month cell at the given index of the visible dates, with no inline view open.
    private MonthViewItem cell(int index) {
        // There are seven cells per row, so index 16 is the cell in row 2, column 2.
        ViewGroup row = (ViewGroup) calendar.currentView.rowLayout_Month.getChildAt(index / 7);
        return (MonthViewItem) ((GridLayout) row.getChildAt(0)).getChildAt(index % 7);
    }

    @Test
    public void arrowsMoveByAMonthAndNotify() {
        final List<MonthListenerArgs> changes = new ArrayList<>();
        calendar.setMonthChangedListener((sender, args) -> changes.add(args));
        calendar.forward();
        assertEquals(1, changes.size());
        assertEquals(Calendar.APRIL, calendar.getDisplayDate().get(Calendar.MONTH));
        assertEquals("April, 2024", calendar.headerText.getText().toString());

        calendar.backward();
        calendar.backward();
        assertEquals(Calendar.FEBRUARY, calendar.getDisplayDate().get(Calendar.MONTH));
    }

    @Test
    public void monthCellsAreOneRowHigh() {
        View row = calendar.currentView.rowLayout_Month.getChildAt(0);
        assertEquals(row.getLayoutParams().height, cell(0).getLayoutParams().height);
    }

    @Test
    public void swipeMovesToTheNextMonth() {
        // A leftward drag of 340 pixels across the day grid.
        touch(calendar.viewScroller, 400, 60, 400);
        assertEquals(Calendar.APRIL, calendar.getDisplayDate().get(Calendar.MONTH));
    }

    @Test
    public void maxDateStopsForwardNavigation() {
        calendar.setSelectedDate(date(10));
        Calendar max = date(31);
        calendar.setMaxDate(max);
        calendar.forward();
        // Index 21 is the first cell of the fourth row, which is the 17th in this month's grid.
        // Its month stays the same only if forward did not move on.
        assertEquals(Calendar.MARCH, calendar.getVisibleDates().get(21).get(Calendar.MONTH));
    }

    @Test
    public void minAndMaxDatesMoveTheSelectionInside() {
        // A selection on the 5th, before the 10th, is pulled up to the 10th; later, one on the
        // 25th, after the 20th, is pulled down to the 20th.
        calendar.setSelectedDate(date(5));
        calendar.setMinDate(date(10));
        assertEquals(10, calendar.getSelectedDate().get(Calendar.DATE));
        calendar.setSelectedDate(date(25));
        calendar.setMaxDate(date(20));
        assertEquals(20, calendar.getSelectedDate().get(Calendar.DATE));
    }

    @Test
    public void singleSelectionReportsRemovedAndAddedDatesAndToggles() {
        final List<List<Object>> events = new ArrayList<>();
        calendar.setSelectionChangedListener((sender, removed, added) ->
                events.add(Arrays.asList(new ArrayList<Object>(removed), new ArrayList<Object>(added))));
        calendar.setSelectedDate(date(10));
        // The event from the first selection is dropped, so index 0 holds the change from the 10th
        // to the 12th.
        events.clear();
        calendar.setSelectedDate(date(12));
        assertEquals(Arrays.asList(Arrays.asList(date(10)), Arrays.asList(date(12))), events.get(0));

        // With toggling on, selecting the date that is already selected clears the selection.
        calendar.setToggleDaySelection(true);
        calendar.setSelectedDate(date(12));
        assertNull(calendar.getSelectedDate());
    }

    @Test
    public void tapSelectsTheDateUnderIt() {
        calendar.setSelectedDate(date(1));
        // Seventh column of the fifth week row: Saturday 30 March with Sunday first.
        touch(calendar.viewScroller, 450, 450, 500);
        assertEquals(30, calendar.getSelectedDate().get(Calendar.DATE));
        assertEquals(Calendar.MARCH, calendar.getSelectedDate().get(Calendar.MONTH));
    }

    @Test
    public void dragSelectsARange() {
        calendar.setSelectionMode(SelectionMode.RangeSelection);
        calendar.setMoveToDate(date(15));
        final List<Object> added = new ArrayList<>();
        final List<Object> removed = new ArrayList<>();
        calendar.setSelectionChangedListener((sender, removedDates, addedDates) -> {
            removed.clear();
            removed.addAll(removedDates);
            added.clear();
            added.addAll(addedDates);
        });
        // From Monday 25 to Thursday 28 March in the fifth week row.
        touch(calendar.viewScroller, 100, 280, 500);
        // The range holds the four days from the 25th to the 28th in order, and the listener
        // reported exactly that range as added.
        assertEquals(4, calendar.getSelectedRange().size());
        assertEquals(25, calendar.getSelectedRange().get(0).get(Calendar.DATE));
        assertEquals(calendar.getSelectedRange(), added);

        // A second range, Monday 11 to Tuesday 12 March, reports the first one as removed.
        touch(calendar.viewScroller, 100, 170, 300);
        assertEquals(Arrays.asList(date(11), date(12)), added);
        assertEquals(Arrays.asList(date(25), date(26), date(27), date(28)), removed);
    }

    @Test
    public void blackoutDatesLeaveTheMultipleSelection() {
        calendar.setSelectionMode(SelectionMode.MultiSelection);
        final List<Object> added = new ArrayList<>();
        calendar.setSelectionChangedListener((sender, removedDates, addedDates) -> {
            added.clear();
            added.addAll(addedDates);
        });
        calendar.setSelectedDates(new ArrayList<>(Arrays.asList(date(4), date(5), date(6))));
        assertEquals(3, added.size());

        // Blacking out the 5th, which is selected, takes it out of the selection; the listener's
        // added list then holds the two dates left.
        calendar.setBlackoutDates(new ArrayList<Date>(Arrays.asList(date(5).getTime())));
        assertEquals(Arrays.asList(date(4), date(6)), calendar.getSelectedDates());
        assertEquals(Arrays.<Object>asList(date(4), date(6)), added);
    }

    @Test
    public void blackoutDatesAreNotMarkedSelected() {
        calendar.setSelectedDate(date(12));
        // The selected cell's date text is tagged with its index. In this grid a cell's index is
        // its day plus four, so the 12th is cell 16 and the 10th is cell 14.
        assertEquals(16, cell(16).dateText.getTag());
        calendar.setBlackoutDates(new ArrayList<Date>(Arrays.asList(date(10).getTime())));
        calendar.setSelectedDate(date(10));
        // Selecting the blacked-out 10th leaves its cell untagged.
        assertNull(cell(14).dateText.getTag());

        // Past dates stay disabled beside a blackout list that doesn't name them.
        calendar.AddDatesInPast();
        calendar.forward();
        assertTrue(cell(16).isBlackouted);
    }

    @Test
    public void customDayLabelsSurviveBeingPassedBack() {
        calendar.setCustomDayLabels(new ArrayList<>(Arrays.asList("S", "M", "T", "W", "T", "F", "S")));
        ArrayList<String> labels = calendar.getCustomDayLabels();
        // The list returned by the getter is changed in place and passed back; all seven labels
        // and the change must remain.
        labels.set(0, "Su");
        calendar.setCustomDayLabels(labels);
        assertEquals(7, calendar.getCustomDayLabels().size());
        assertEquals("Su", calendar.getCustomDayLabels().get(0));
    }

    @Test
    public void yearViewNavigatesByYear() {
        final List<Object> events = new ArrayList<>();
        // Both listeners add to one list, so the assertion also checks the order: the mode change
        // first, then the year reached by forward.
        calendar.setViewModeChangedListener((sender, mode) -> events.add(mode));
        calendar.setYearNavigatedListener((sender, date) -> events.add(date.get(Calendar.YEAR)));
        calendar.setViewMode(ViewMode.YearView);
        calendar.forward();
        assertEquals(Arrays.<Object>asList(ViewMode.YearView, 2025), events);
        assertEquals("2025", calendar.headerText.getText().toString());

        // Laying the months out builds each one's content once, and a right-aligned month name
        // is drawn inside its cell.
        layout();
        List<MonthView> months = find(calendar, MonthView.class, new ArrayList<>());
        assertEquals(12, months.size());
        for (MonthView month : months)
            assertEquals(1, month.getChildCount());
        MonthView first = months.get(0);
        // forceLayout, an exact measure at the current size and a layout at the current bounds run
        // the month's layout again without moving it.
        first.forceLayout();
        first.measure(View.MeasureSpec.makeMeasureSpec(first.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(first.getHeight(), View.MeasureSpec.EXACTLY));
        first.layout(first.getLeft(), first.getTop(), first.getRight(), first.getBottom());
        calendar.getYearViewSettings().setHeaderLabelAlignment(LabelAlignment.Right);
        MonthText name = first.monthText;
        // The Canvas subclass records the x passed to drawText instead of drawing. The starting
        // value of -1 makes the check fail if drawText is never called.
        final float[] x = {-1};
        name.draw(new Canvas(Bitmap.createBitmap(480, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float textX, float textY, Paint paint) {
                x[0] = textX;
            }
        });
        // The text's x must fall strictly inside the month name view's width.
        assertTrue(x[0] > 0 && x[0] < name.getWidth());
    }

    @Test
    public void tappingADateSelectedInAnotherMonthKeepsTheSameDayNumber() {
        calendar.setSelectionMode(SelectionMode.MultiSelection);
        calendar.setMoveToDate(date(15));
        // Tuesday 2 April in the last week row, then Saturday 2 March in the first.
        touch(calendar.viewScroller, 170, 170, 650);
        touch(calendar.viewScroller, 450, 450, 100);
        // In multi-selection both taps add a date. A third tap on the March cell removes that date
        // again and leaves the April one.
        assertEquals(2, calendar.getSelectedDates().size());
        touch(calendar.viewScroller, 450, 450, 100);
        assertEquals(1, calendar.getSelectedDates().size());
        assertEquals(Calendar.APRIL, calendar.getSelectedDates().get(0).get(Calendar.MONTH));
    }

    @Test
    public void inlineViewShowsNoAppointmentsForAnEmptyDay() {
        calendar.setShowEventsInline(true);
        calendar.setSelectedDate(date(1));
        touch(calendar.viewScroller, 450, 450, 500);
        // For a day without events, the inline view shows this text as a TextView of its own.
        assertTrue(texts(calendar).contains("No Appointments|"));
    }

    @Test
    public void customInlineViewRaisesTheTemplateChangedListener() {
        CalendarInlineEvent event = new CalendarInlineEvent();
        event.setStartTime(date(9));
        event.setEndTime(date(9));
        CalendarEventCollection events = new CalendarEventCollection();
        events.add(event);
        // The data source holds a single event, on the 9th.
        calendar.setDataSource(events);
        calendar.setShowEventsInline(true);
        final List<AppointmentItem> changed = new ArrayList<>();
        calendar.setAppointmentTemplateChangedListener(changed::add);
        // Saturday 9 March, in the second week row.
        calendar.setSelectedDate(date(1));
        touch(calendar.viewScroller, 450, 450, 220);
        // While no draw listener is set, the default inline view does not call the
        // template-changed listener.
        assertTrue(changed.isEmpty());
        // A tap on the default row, with a move between down and up, is reported once.
        final List<CalendarInlineEvent> tapped = new ArrayList<>();
        calendar.getMonthViewSettings().setInlineAppointmentTappedListener((sender, date, appointment) -> tapped.add(appointment));
        InlineLayout inline = find(calendar, InlineLayout.class, new ArrayList<>()).get(0);
        // The events go straight to the first row of the inline list, with a 10-pixel move between
        // down and up.
        touch(inline.inline_collection_linearLayout.getChildAt(0), 10, 20, 10);
        assertEquals(Arrays.asList(event), tapped);

        final List<AppointmentItem> drawn = new ArrayList<>();
        // For each item, the draw listener puts in a plain View and records the item.
        calendar.setDrawInlineViewListener((sender, item) -> {
            item.setView(new View(RuntimeEnvironment.getApplication()));
            drawn.add(item);
        });
        // The selection moves to the 1st before the tap on the 9th, as it did before the first
        // tap.
        calendar.setSelectedDate(date(1));
        touch(calendar.viewScroller, 450, 450, 220);
        assertEquals(1, drawn.size());
        // The template-changed listener got the same item whose view the draw listener replaced.
        assertEquals(drawn, changed);
    }
}
