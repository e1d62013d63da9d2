package com.evdevex.calendar;

import com.evdevex.charts.ObservableArrayList;

/**
 * The appointments the calendar shows, and the calendar they belong to.
 */
public class CalendarEventCollection extends ObservableArrayList<CalendarInlineEvent> {
    SfCalendar sfCalendar;
}
