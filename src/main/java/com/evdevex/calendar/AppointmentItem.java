package com.evdevex.calendar;

import android.view.View;

/**
 * The appointments of a day handed to the DrawInlineView listener, which may set a view to show
 * in their place.
 */
public class AppointmentItem {
    private CalendarEventCollection appointments;
    private View view;

    public AppointmentItem(CalendarEventCollection appointments) {
        this.appointments = appointments;
    }

    public CalendarEventCollection getAppointments() {
        return appointments;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
