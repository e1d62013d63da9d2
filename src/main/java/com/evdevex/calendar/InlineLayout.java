/*
 * Builds the inline panel that lists one day's appointments under the month view. The constructor
 * clones the given date and runs init, which asks the renderer for the data source's recurrence
 * appointments and then for the ones visible on that single date. If a drawInlineListener fills an
 * AppointmentItem with a view, that one view is sized and shown. Otherwise each event gets its own
 * tappable row in a scrolling vertical list. With no events a text message is shown, and with no
 * calendar or data source nothing is added.
 */
package com.evdevex.calendar;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

public class InlineLayout extends FrameLayout
{
    SfCalendar mSfCalendar;
    ViewRenderer mViewRenderer;
    CalendarEventCollection proxyAppointments;
    LinearLayout inline_collection_linearLayout;
    Context mContext;
    Calendar mCalendar;
    AppointmentItem item;

    public InlineLayout(Context context,Calendar calendar,SfCalendar calendarView,ViewRenderer viewRenderer) {
        super(context);
        mContext=context;
        // Cloned so that later changes to the caller's Calendar do not move the day this panel
        // shows.
        this.mCalendar=(Calendar)calendar.clone();
        this.mSfCalendar=calendarView;
        mViewRenderer=viewRenderer;
        init();

    }
    private void init()
    {
        ScrollView inline_scrollView=new ScrollView(mContext);
        inline_scrollView.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
         inline_collection_linearLayout=new LinearLayout(mContext);
        ArrayList<Calendar> visibleDays=new ArrayList<Calendar>();
        if(proxyAppointments!=null)
        {
            proxyAppointments.clear();
        }
        inline_collection_linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Without a calendar or data source the panel stays empty; visibleDays holds just this one
        // date, so only its appointments are fetched.
        if(mSfCalendar!=null && mSfCalendar.getDataSource() !=null) {
            visibleDays.add(mCalendar);
            CalendarEventCollection recurringAppointments=mViewRenderer.getRecurrenceAppointments(mSfCalendar.getDataSource());
            proxyAppointments = mViewRenderer.getVisibleAppointments(visibleDays, recurringAppointments);
             if (proxyAppointments != null && proxyAppointments.size() > 0)
            {
                if(mSfCalendar.drawInlineListener !=null)
                {
                    item = new AppointmentItem(proxyAppointments);
                    mSfCalendar.drawInlineListener.DrawInlineView(mSfCalendar,item);
                }
                // item is only set when the listener exists, and a listener that leaves the view
                // null falls back to the default rows below.
                if(item!=null && item.getView()!=null)
                {
                    View view=item.getView();
                    // The custom view is half the control's width and a third of the space under
                    // the header and day row, scaled by density; for example controlHeight 1000,
                    // headerHeight 70 and dayHeight 30 give 300, or 600 px at density 2.
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams((int)(mSfCalendar.controlWidth/2), (int)((mSfCalendar.controlHeight-mSfCalendar.headerHeight-mSfCalendar.getMonthViewSettings().getDayHeight())/3*mSfCalendar.density) );
                    view.setLayoutParams(params);
                    item.setView(view);
                    inline_collection_linearLayout.addView(item.getView());
                    mSfCalendar.AppointmentTemplateChanged(item);
                }
                else
                {
                    for (CalendarInlineEvent inlineEvent : proxyAppointments) {
                        FrameLayout frame = new FrameLayout(mContext);
                        InlineAppointmentView inlineView = new InlineAppointmentView(mContext, mSfCalendar, inlineEvent);
                        frame.addView(inlineView);
                        inline_collection_linearLayout.addView(frame);
                        frame.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                // Rows are added in proxyAppointments order, so a row's child
                                // index is also the index of its event. A tap is reported once,
                                // when the finger lifts.
                                int index = inline_collection_linearLayout.indexOfChild(v);
                                if(index >= 0 && event.getAction() == MotionEvent.ACTION_UP) {
                                    CalendarInlineEvent appointment = proxyAppointments.get(index);
                                    if (appointment != null) {
                                        Calendar cal = Calendar.getInstance();
                                        // Only the year, month and date of the event start are
                                        // copied onto a fresh Calendar, which becomes the day
                                        // passed along with the tapped appointment.
                                        cal.set(appointment.getStartTime().get(Calendar.YEAR), appointment.getStartTime().get(Calendar.MONTH), appointment.getStartTime().get(Calendar.DATE));
                                        mSfCalendar.getMonthViewSettings().InlineAppointmentTapped(this, cal, appointment);
                                    }
                                }
                                // Returning true for every action, ACTION_DOWN included, keeps the
                                // rest of the gesture coming to this listener so the ACTION_UP
                                // check can fire.
                                return true;
                            }
                        });
                    }
                }
                // A ScrollView takes only one direct child, so all rows live in the vertical
                // LinearLayout.
                inline_scrollView.addView(inline_collection_linearLayout);
                inline_scrollView.setBackgroundColor(mSfCalendar.getMonthViewSettings().getInlineBackgroundColor());
                drawInline(inline_scrollView);
            } else {
                TextView view = new TextView(mContext);
                view.setTextSize(15);
                view.setPadding(10, 10, 10, 10);
                // Tablets get 20 sp text and wider padding instead of 15 sp and 10 px.
                if(mSfCalendar.isTablet(getContext()))
                {
                    view.setTextSize(20);
                    view.setPadding(20, 20, 20, 10);
                }
                view.setTextColor(mSfCalendar.getMonthViewSettings().getInlineTextColor());
                view.setText(getResources().getString(R.string.sfcalendar_inlineviewnoappointmenttext));
                view.setBackgroundColor(mSfCalendar.getMonthViewSettings().getInlineBackgroundColor());
                drawInline(view);
            }
        }
    }

    /**
     * Adds the finished scroll view or message as this frame's child; init calls it once in
     * whichever branch it takes.
     */
    public void drawInline(View view)
    {
        addView(view);
    }
}
