package com.evdevex.calendar;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SfCalendarTest {
    private SfCalendar calendar;

    @Before
    public void setUp() {
        calendar = new SfCalendar(RuntimeEnvironment.getApplication());
        Calendar date = Calendar.getInstance();
        date.set(2024, Calendar.MARCH, 15);
        calendar.setMoveToDate(date);
        layout();
    }

    private void layout() {
        calendar.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 480, 800);
    }

    @Test
    public void forwardMovesToNextMonthAndNotifies() {
        final List<MonthListenerArgs> changes = new ArrayList<>();
        calendar.setMonthChangedListener((sender, args) -> changes.add(args));
        calendar.forward();
        assertEquals(1, changes.size());
        assertEquals(Calendar.APRIL, calendar.getDisplayDate().get(Calendar.MONTH));
    }
}
