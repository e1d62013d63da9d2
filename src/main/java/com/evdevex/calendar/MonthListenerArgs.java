package com.evdevex.calendar;

import java.util.Calendar;

/**
 * Carries the month shown before and after a month change to the MonthChanged listener.
 */
public class MonthListenerArgs {
    private Calendar oldValue;
    private Calendar newValue;

    public MonthListenerArgs(Calendar oldValue, Calendar newValue) {
        this.oldValue = oldValue;
        this.newValue = newValue;
    }

    /**
     * Returns the month that was shown before the change.
     */
    public Calendar getOldValue() {
        return oldValue;
    }

    /**
     * Returns the month that is shown after the change.
     */
    public Calendar getNewValue() {
        return newValue;
    }
}
