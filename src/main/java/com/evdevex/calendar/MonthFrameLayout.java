/*
 * Frame that sizes itself as one cell of a month grid: three columns by four rows in portrait,
 * four by three in landscape, centred, with 3 px padding.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.FrameLayout;

class MonthFrameLayout extends FrameLayout {
    SfCalendar sfCalendar;
    public MonthFrameLayout(Context context,SfCalendar sfCalendar) {
        super(context);
        this.sfCalendar=sfCalendar;
        int orientation = context.getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            // For example controlWidth 900, controlHeight 1300 and headerHeight 100 give a 300 by
            // 300 px cell.
            setLayoutParams(new FrameLayout.LayoutParams((int) this.sfCalendar.controlWidth / 3, (int) (this.sfCalendar.controlHeight - this.sfCalendar.headerHeight) / 4, Gravity.CENTER));
        }
        else
        {
            setLayoutParams(new FrameLayout.LayoutParams((int)this.sfCalendar.controlWidth/4,(int) (this.sfCalendar.controlHeight-this.sfCalendar.headerHeight)/3,Gravity.CENTER));
        }
        setPadding(3,3,3,3);
    }
}
