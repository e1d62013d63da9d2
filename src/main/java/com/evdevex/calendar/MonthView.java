/*
 * Shows one month of the year view as a small calendar: a header with the abbreviated month name
 * over a seven-column grid of day numbers, or a supplied custom view in place of both. Init builds
 * this tree from dateCollection, taking the month from the middle date, and wraps it in
 * mainLayout. onSizeChanged records the new size and rebuilds the tree from scratch whenever both
 * sides exceed 10 px.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class MonthView extends FrameLayout {
    LinearLayout monthLayout;
    TextPanel text;
    FrameLayoutExt dayGridFrame;
    GridLayout weekGrid;
    SfCalendar calendarview;
    ArrayList<Calendar> dateCollection;
    Context mContext;
    MonthText monthText;
    /**
     * Only set from onSizeChanged, in pixels.
     */
    double monthHeight, monthWidth;
    int monthHeaderBackgroundColor;
    private int monthHeaderTextColor;
    private int monthLayoutBackgroundColor;
    private int dateTextColor;
    private int fontAttribute;
    FrameLayoutExt mainLayout;
    private View view=null;
    /**
     * Month of the middle date; days from any other month are left blank in the grid.
     */
    int currentMonth;

    double getMonthHeight() {
        return monthHeight;
    }

    void setMonthHeight(double monthHeight) {
        this.monthHeight = monthHeight;
    }

    double getMonthWidth() {
        return monthWidth;
    }

    void setMonthWidth(double monthWidth) {
        this.monthWidth = monthWidth;
    }
    boolean isMoved=false;
    public MonthView(Context context, final ArrayList<Calendar> calendarCollection, SfCalendar _calenderview, int headerbackgroundColor, int headertextColor,
                     int monthLayoutBackground, int dateTextColor, int fontAttribute, View _view) {
        super(context);
        mContext = context;
        calendarview = _calenderview;
        dateCollection = calendarCollection;
        monthHeaderBackgroundColor=headerbackgroundColor;
        monthHeaderTextColor=headertextColor;
        monthLayoutBackgroundColor=monthLayoutBackground;
        this.dateTextColor=dateTextColor;
        this.fontAttribute=fontAttribute;
        view= _view;
        Init();

    }
    /**
     * This layout-inflation constructor only stores the context; it builds no content and leaves
     * dateCollection unset.
     */
    public MonthView(Context context,AttributeSet attributeSet) {
        super(context,attributeSet);
        mContext =  context;
    }

    private void Init() {
        monthLayout = new LinearLayout(mContext);
        monthLayout.setGravity(Gravity.CENTER);
        monthLayout.setOrientation(LinearLayout.VERTICAL);
        weekGrid = new GridLayout(mContext);
        weekGrid.setColumnCount(7);
        // The row count assumes whole weeks, e.g. 42 dates give 6 rows.
        weekGrid.setRowCount(dateCollection.size() / 7);
        weekGrid.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL));
        // The middle date, e.g. index 21 of 42, decides which month this is, since leading and
        // trailing days from nearby months sit at the ends of the list.
        monthText = new MonthText(mContext, getMonth(dateCollection.get(dateCollection.size() / 2)), calendarview,monthHeaderTextColor);
        monthText.setBackgroundColor(monthHeaderBackgroundColor);
        currentMonth=dateCollection.get(dateCollection.size() / 2).get(Calendar.MONTH);
        if(this.view==null) {
            for (final Calendar c : dateCollection) {
                String dateText = "";
                int month = c.get(Calendar.MONTH);
                if (currentMonth != month) {
                    // Days outside the month still get an empty panel so every later date keeps
                    // its weekday column.
                    dateText = "";
                    text = new TextPanel(mContext, dateText, calendarview, dateCollection.size(), dateTextColor, fontAttribute);
                } else {
                    // Pattern "d" gives the day without a leading zero.
                    dateText = new SimpleDateFormat("d").format(c.getTime());
                    text = new TextPanel(mContext, dateText, calendarview, dateCollection.size(), dateTextColor, fontAttribute);
                }
                weekGrid.addView(text);
            }
            dayGridFrame = new FrameLayoutExt(mContext);
            dayGridFrame.addView(weekGrid);
            dayGridFrame.setBackgroundColor(monthLayoutBackgroundColor);
            monthLayout.addView(monthText);
            monthLayout.addView(dayGridFrame);
            mainLayout = new FrameLayoutExt(mContext);
            mainLayout.addView(monthLayout);
        }
        else
        {

                int orientation = mContext.getResources().getConfiguration().orientation;
                if(orientation == Configuration.ORIENTATION_PORTRAIT)
                {
                    // The custom view is sized as one of twelve month slots: a third of the width
                    // and a quarter of the height in portrait, a quarter by a third in landscape.
                    LinearLayout.LayoutParams params= new LinearLayout.LayoutParams((int)calendarview.controlWidth / 3, (int) (calendarview.controlHeight / 4));
                    view.setLayoutParams(params);
                }
                else
                {
                    LinearLayout.LayoutParams params= new LinearLayout.LayoutParams((int)calendarview.controlWidth/4,(int) (calendarview.controlHeight/3));
                    view.setLayoutParams(params);
                }


            // A view can have only one parent, so it is detached from any earlier one, such as the
            // one from a previous Init, before being added here.
            if(view.getParent()!=null)
            {

                ((ViewGroup)view.getParent()).removeView(view);
                }
            dayGridFrame = new FrameLayoutExt(mContext);
            monthLayout.addView(view);
            view.setBackgroundColor(monthLayoutBackgroundColor);
            mainLayout = new FrameLayoutExt(mContext);
            mainLayout.addView(monthLayout);
        }
        addView(mainLayout);
    }

    private String getMonth(Calendar cal) {
        // "MMM" gives the abbreviated month name in the calendar's locale.
        SimpleDateFormat formatter = new SimpleDateFormat("MMM", calendarview.getLocale());
        return formatter.format(cal.getTime());

    }

    /**
     * Sizes of 10 px or less in either direction are recorded but do not trigger Init. Init then
     * builds the content anew in place of the old.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setMonthWidth(w);
        setMonthHeight(h);
        if(w>10 & h>10) {
            removeAllViews();
            Init();
        }

    }

}
