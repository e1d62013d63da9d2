package com.evdevex.calendar;

import java.util.Calendar;

/**
 * An appointment shown in the month cells and in the inline view of its days.
 */
public class CalendarInlineEvent {
    private Calendar startTime;
    private Calendar endTime;
    private int color;
    SfCalendar sfCalendar;

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    public void setEndTime(Calendar endTime) {
        this.endTime = endTime;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
