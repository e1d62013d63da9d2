package com.evdevex.calendar;

import android.content.Context;
import android.widget.ScrollView;

/**
 * Holds the year pages one above the other. The calendar drives it: it scrolls only where the calendar
 * places it, and a fling left over from a swipe is stopped so the calendar's own page animation
 * takes over.
 */
class CustomVerticalViewScroller extends ScrollView {
    SfCalendar calendar;

    CustomVerticalViewScroller(Context context, SfCalendar calendar) {
        super(context);
        this.calendar = calendar;
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    void customScrollPosition(int x, int y) {
        scrollTo(x, y);
    }

    void startScrollerTask() {
        smoothScrollTo(getScrollX(), getScrollY());
    }
}
