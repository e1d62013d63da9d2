package com.evdevex.calendar;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The header row above the calendar. The DrawMonthHeader listener may set a view that replaces
 * the built-in arrows and title.
 */
public class CalendarHeader extends LinearLayout {
    SfCalendar calendar;
    private View view;

    CalendarHeader(Context context, SfCalendar calendar, double headerHeight) {
        super(context);
        this.calendar = calendar;
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) headerHeight));
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
