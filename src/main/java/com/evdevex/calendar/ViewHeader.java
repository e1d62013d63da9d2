/*
 * Plain white frame for the calendar header that keeps the owning SfCalendar and the context; the
 * constructor leaves the buttons and layout unassigned.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.graphics.Color;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * It holds the current month and forward, backward button.
 *
 */
class ViewHeader extends FrameLayout {
    protected Button previousButton;
    protected Button nextButton;
    protected LinearLayout linearLayout;
    protected SfCalendar sfCalendar;
    Context mContext;


    ViewHeader(Context context, SfCalendar calendar, double headerHeight) {
        super(context);
        this.sfCalendar = calendar;
        this.mContext = context;
        // The header height is cut to an int, so 48.9 becomes 48, and it is only a minimum.
        setMinimumHeight((int) headerHeight);
        setBackgroundColor(Color.parseColor("#ffffff"));

    }


}
