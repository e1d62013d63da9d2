package com.evdevex.calendar;

import android.view.View;

import java.util.Calendar;

/**
 * One month view cell handed to the MonthViewItemChanged listener, which may replace its view.
 */
public class MonthItem {
    SfCalendar sfcalendar;
    View monthView;
    CalendarEventCollection appointments;
    Calendar calendar;

    public Calendar getCalendar() {
        return calendar;
    }

    public CalendarEventCollection getAppointments() {
        return appointments;
    }

    public View getMonthView() {
        return monthView;
    }

    public void setMonthView(View monthView) {
        this.monthView = monthView;
    }
}
