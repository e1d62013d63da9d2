package com.evdevex.calendar;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The 42 grid dates of one month in the year view.
 */
class MonthArray {
    ArrayList<Calendar> mDatesCollection;

    MonthArray(ArrayList<Calendar> datesCollection) {
        mDatesCollection = datesCollection;
    }
}
