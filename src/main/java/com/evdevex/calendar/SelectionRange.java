package com.evdevex.calendar;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The SelectionRange class include SelectionChanged StartDate and EndDate.
 *
 */
public class SelectionRange {
    /**
     * Start and end dates sit in two lists. The two-date constructor adds one to each. The list
     * constructor uses the given list itself as startDate and leaves endDate empty. Getters return
     * these live lists.
     */
    ArrayList<Calendar> startDate = new ArrayList<>();
    ArrayList<Calendar> endDate = new ArrayList<>();

    /**
     * Get start date for selection range.
     * @return  start date for selection range.
     */
    public ArrayList<Calendar> getStartDate() {
        return startDate;
    }

    void setStartDate(ArrayList<Calendar> startDate) {
        this.startDate = startDate;
    }

    /**
     * Get end date for selection range.
     * @return end date for selection range.
     */
    public ArrayList<Calendar> getEndDate() {
        return endDate;
    }

    void setEndDate(ArrayList<Calendar> endDate) {
        this.endDate = endDate;
    }

    public SelectionRange(ArrayList<Calendar> dates) {
        this.startDate = dates;
        if (startDate.contains(dates)) {
            this.startDate.remove(dates);
        }
    }


    public SelectionRange(Calendar startTime, Calendar endTime) {
        this.startDate.add(startTime);
        this.endDate.add(endTime);
    }
}
