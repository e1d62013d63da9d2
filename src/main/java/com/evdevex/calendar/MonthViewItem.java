/*
 * Builds one day cell of the month view. The cell is a border frame whose 1 px padding lets the
 * border colour show around an inner frame. That inner frame holds the date number, blackout
 * stripes or a supplied custom view. When a data source exists and no custom view is given, the
 * renderer's visible appointments for the cell date become small AppointmentRenderer bars placed
 * by hour. The constructor also sets the calendar layout's background to the border colour, and
 * init does all the building once.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

class MonthViewItem extends FrameLayout {
    private String text="";
    private Context mContext;
    FrameLayout frameLayout;
    private int color;
    private int customBackColor;
    private int customTextColor;
    TextView dateText;
    private int textColor;
    protected SfCalendar sfCalendar;
    FrameLayout border;
    boolean isCurrentDay;
    boolean isBlackouted;
    private Calendar cellDate;
    private ViewRenderer mViewRenderer;
    private float cellHeight;
    private int borderColor;
    private View view=null;
    private int fontAttribute;
    MonthViewItem(Context context, boolean currentDay, int rowcount, String _text, int backColor, int dayTextColor, SfCalendar calendarview,
                         Calendar date_cell_calendar,ViewRenderer renderer,boolean isBlackOutDate,int customBackcolor, int customTextcolor, int borderColor,View _view,int fontAttribute) {
        super(context);
        sfCalendar = calendarview;
        mContext = context;
        text = _text;
        color = backColor;
        textColor = dayTextColor;
        mViewRenderer=renderer;
        isBlackouted=isBlackOutDate;
        cellDate=date_cell_calendar;
        // The cell height is the space under the day row and header divided by the row count; e.g.
        // controlHeight 600, dayHeight 40, headerHeight 60 and 6 rows give 500/6, about 83 px.
        cellHeight =(float)((calendarview.controlHeight- (calendarview.getMonthViewSettings().getDayHeight() + calendarview.headerHeight))/rowcount);
        setMinimumHeight((int)cellHeight);
        setMinimumWidth((int)calendarview.controlWidth/7);
        isCurrentDay=currentDay;
        this.customBackColor=customBackcolor;
        this.customTextColor=customTextcolor;
        this.borderColor=borderColor;
        this.view=_view;
        this.fontAttribute=fontAttribute;
        // Set from every cell, so the calendar layout's background matches the border colour
        // setting.
        sfCalendar.calendarLayout.setBackgroundColor(sfCalendar.getMonthViewSettings().getBorderColor());
        init();
    }
    public int getCustomBackColor() {
        return customBackColor;
    }

    public void setCustomBackColor(int customBackColor) {
        this.customBackColor = customBackColor;
    }

    public int getCustomTextColor() {
        return customTextColor;
    }

    public void setCustomTextColor(int customTextColor) {
        this.customTextColor = customTextColor;
    }


    private  void init() {

        frameLayout = new FrameLayout(mContext);
        frameLayout.setMinimumHeight((int)cellHeight);
        FrameLayout frameLayoutText = new FrameLayout(mContext);
        frameLayout.setMinimumWidth((int) (sfCalendar.controlWidth/7));
        frameLayoutText.setMinimumWidth((int) (sfCalendar.controlWidth/7));
        dateText = new TextView(mContext);
        dateText.setText(text);
        dateText.setTypeface(sfCalendar.getMonthViewSettings().getDayCellFontAttribute(), fontAttribute);
        dateText.setMinimumWidth((int)sfCalendar.controlWidth);
        dateText.setPadding(10, 10, 10, 10);
        // The date number is right-aligned, with 10 px padding on each side.
        dateText.setGravity(Gravity.RIGHT);
        double textSize= sfCalendar.getMonthViewSettings().getMonthViewLabelSetting().getDateLabelSize();
        if(sfCalendar.isTablet(getContext()))
        {
            // Tablets scale the configured size by 1.4, so the default 10 becomes 14.
            dateText.setTextSize((float) (textSize*1.4));
        }
        else
        {
            dateText.setTextSize((float) textSize);
        }
        dateText.setTextColor(textColor);
        if(isCurrentDay)
        {
            dateText.setTextColor(sfCalendar.getMonthViewSettings().getTodayTextColor());
        }
        frameLayoutText.addView(dateText);
        // Stripes are drawn only for blackout dates without a custom view, beneath the date text
        // added next.
        if (isBlackouted && this.view==null) {
            View view = new View(mContext) {
                @Override
                protected void onDraw(Canvas canvas) {
                    Paint background = new Paint();
                    background.setColor(Color.LTGRAY);
                    drawStripes(canvas, 0, (float) sfCalendar.controlHeight / 6, 0, (float) sfCalendar.controlWidth / 7, background);
                }
            };
            frameLayout.addView(view);
        }
        if(this.view==null)
        {
            frameLayout.addView(frameLayoutText);
        }
        else
        {
            // The custom view gets a seventh of the width and the cell's height.
            LinearLayout.LayoutParams params= new LinearLayout.LayoutParams((int)sfCalendar.controlWidth/7, (int) cellHeight);
            this.view.setLayoutParams(params);
            // A view can have only one parent, so the custom view is detached from any earlier one
            // before being added.
            if(this.view.getParent()!=null)
            {
                ((ViewGroup)view.getParent()).removeView(this.view);
            }
            frameLayout.addView(this.view);
        }
        frameLayout.setBackgroundColor(color);
        border = new FrameLayout(mContext);
        border.addView(frameLayout);
        border.setBackgroundColor(borderColor);
        border.setPadding(1, 1, 1, 1);
        addView(border);
        float left,top,bottom,right;
         // Appointment bars are added as direct children of this cell, drawn over the border
         // frame, and only when no custom view replaces the cell.
         if (sfCalendar != null && sfCalendar.getDataSource() != null && this.view==null) {
            ArrayList<Calendar> calendarCollection=new ArrayList<Calendar>();
            calendarCollection.add(cellDate);
            CalendarEventCollection recurringAppointments = mViewRenderer.getRecurrenceAppointments(sfCalendar.getDataSource());
            CalendarEventCollection visibleAppointments = mViewRenderer.getVisibleAppointments(calendarCollection, recurringAppointments);
            // From here on cellHeight holds a sixth of the cell, and each hour step is that value
            // divided by 25.
            cellHeight=cellHeight/6;
                for (CalendarInlineEvent event : visibleAppointments) {
                    Calendar startCal = (Calendar) event.getStartTime().clone();
                    Calendar endCal = (Calendar) event.getEndTime().clone();
                    // Both branches compute the same positions, so events spanning days are placed
                    // by their start and end hours alone.
                    if (startCal.get(Calendar.DAY_OF_MONTH) == endCal.get(Calendar.DAY_OF_MONTH)) {
                        // A start and end in the same hour still get a bar two steps tall.
                        if (startCal.get(Calendar.HOUR_OF_DAY) == endCal.get(Calendar.HOUR_OF_DAY)) {
                            top = ((cellHeight / 25) * startCal.get(Calendar.HOUR_OF_DAY));
                            bottom = ((cellHeight / 25) * (endCal.get(Calendar.HOUR_OF_DAY) + 2));
                        } else {
                            // For example a 500/6 px cell gives 13.9 px after the division by 6
                            // and a step of 0.56 px, so a 9 to 11 event runs from 5.0 to 6.1 px.
                            top = ((cellHeight / 25) * startCal.get(Calendar.HOUR_OF_DAY));
                            bottom = ((cellHeight / 25) * (endCal.get(Calendar.HOUR_OF_DAY)));
                        }
                        left = 5;
                        if(sfCalendar.isTablet(getContext()))
                            left=10;
                        // Bars run from 5 px, or 10 px on tablets, to half a seventh of the
                        // control width; e.g. a width of 700 gives right 50.
                        right = (float) ((sfCalendar.controlWidth / 7) / 2);
                    } else {
                        if (startCal.get(Calendar.HOUR_OF_DAY) == endCal.get(Calendar.HOUR_OF_DAY)) {
                            top = ((cellHeight / 25) * startCal.get(Calendar.HOUR_OF_DAY));
                            bottom = ((cellHeight / 25) * (endCal.get(Calendar.HOUR_OF_DAY) + 2));
                        } else {
                            top = ((cellHeight / 25) * startCal.get(Calendar.HOUR_OF_DAY));
                            bottom = ((cellHeight / 25) * (endCal.get(Calendar.HOUR_OF_DAY)));
                        }
                        left = 5;
                        if(sfCalendar.isTablet(getContext()))
                            left=10;
                        right = (float) ((sfCalendar.controlWidth / 7) / 2);
                    }
                    AppointmentRenderer appointmentRenderer = new AppointmentRenderer(mContext, sfCalendar, event.getColor(), "", left, top, right, bottom);
                    addView(appointmentRenderer);
                }

        }
    }

    /**
     * Paint and path are fields reused across draws rather than created each time.
     */
    private Paint mPaint = new Paint();
    private Path mPath = new Path();
    /**
     * Returns without drawing when l is less than 1 px past top. The lines use mPaint in the
     * blackout colour at a 2 px stroke; the passed paint only has anti-aliasing turned on.
     */
    private void drawStripes(Canvas canvas, float top, float l, float padding, float w, Paint paint) {
        if (l - top < 1) return;

        paint.setAntiAlias(true);

        mPath.reset();

        mPaint.setColor(sfCalendar.getMonthViewSettings().getBlackoutColor());
        mPaint.setStrokeWidth(2f);
        // The line count scales with the text density: 25 lines at scaledDensity 1, 50 at 2, the
        // last of those running from (0, 490) to (490, 0).
        float factor =getResources().getDisplayMetrics().scaledDensity;
        // diagonal stripes, one every 10 pixels
        int lineCount=(int) (25*factor);
        for (int i = 0; i < lineCount; i ++) {

            float x = i * 10;
            float y = 0;
            canvas.drawLine(y, x, x, y, mPaint);
        }
    }
}
