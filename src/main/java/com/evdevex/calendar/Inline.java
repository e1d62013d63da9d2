package com.evdevex.calendar;

import java.util.Calendar;

/**
 * The tapped day whose inline view is about to open, handed to the InlineTapped listener.
 */
public class Inline {
    Calendar calendar;
    SfCalendar sfCalendar;
    ViewRenderer viewRenderer;

    public Calendar getCalendar() {
        return calendar;
    }

    void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    void setSfCalendar(SfCalendar sfCalendar) {
        this.sfCalendar = sfCalendar;
    }

    void setViewRenderer(ViewRenderer viewRenderer) {
        this.viewRenderer = viewRenderer;
    }
}
