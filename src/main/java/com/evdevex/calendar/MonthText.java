/*
 * Draws a month name as a single line of text in a view that fills its parent's width, placed by
 * the year view's header alignment. The height is fixed at construction, 35 px on tablets or the
 * month_row_size dimension otherwise, and onDraw uses that layout height to centre the text
 * vertically.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.evdevex.calendar.enums.LabelAlignment;

class MonthText extends View {
    Paint paintText;
    String mMonth;
    SfCalendar mCalendar;
    private int monthHeaderTextColor;
    public MonthText(Context context,String month,SfCalendar calendarView,int textColor) {
        super(context);
        this.mMonth=month;
        this.mCalendar=calendarView;
        this.monthHeaderTextColor =textColor;
        if(mCalendar!=null && this.mCalendar.isTablet(getContext()))
        {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 35));
        }
        else
        {
            setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    mCalendar.context.getResources().getDimensionPixelSize(R.dimen.month_row_size)) );
        }
    }
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paintText = new Paint();
        paintText.setColor( monthHeaderTextColor);
        paintText.setAntiAlias(true);
        if(mCalendar!=null && this.mCalendar.isTablet(getContext()))
        {
            paintText.setTextSize(mCalendar.context.getResources().getDimensionPixelSize(R.dimen.month_text_tab_size));
        }
        else
        {
            paintText.setTextSize(mCalendar.context.getResources().getDimensionPixelSize(R.dimen.month_text_size));
        }
        int yPos,xPos;
        if(mCalendar.getYearViewSettings().getHeaderLabelAlignment()== LabelAlignment.Center)
        {
             // The centre position subtracts text size times half the length, rounded down: for
             // "Sep" in a 300 px view with 30 px text, 3/2 gives 1 and x is 150 - 30 = 120.
             xPos=(int)((getWidth()/2)-paintText.getTextSize()*Math.abs(mMonth.length()/2));
        }
        else if(mCalendar.getYearViewSettings().getHeaderLabelAlignment()==LabelAlignment.Left)
        {
            xPos=10 ;
        }
        else
        {
            // Right alignment subtracts text size times the full character count from the view's
            // width.
            xPos=(int)((getWidth())-paintText.getTextSize()*Math.abs(mMonth.length()));
        }
         // The baseline is half the layout height minus the midpoint of ascent and descent; with
         // height 40, ascent -22 and descent 6 it is 20 + 8 = 28.
         yPos=(int)((getLayoutParams().height/2)-((paintText.descent()+ paintText.ascent())/2)) ;

        canvas.drawText(mMonth,xPos,yPos, paintText);
    }
}
