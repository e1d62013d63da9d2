package com.evdevex.calendar;

import android.content.Context;
import android.widget.TextView;

import java.text.SimpleDateFormat;

/**
 * One row of the inline view: the event's start and end time on a bar of the event's color.
 */
class InlineAppointmentView extends TextView {
    InlineAppointmentView(Context context, SfCalendar calendar, CalendarInlineEvent event) {
        super(context);
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        setText(format.format(event.getStartTime().getTime()) + " - " + format.format(event.getEndTime().getTime()));
        setTextColor(calendar.getMonthViewSettings().getInlineTextColor());
        setBackgroundColor(event.getColor());
        setPadding(10, 10, 10, 10);
    }
}
