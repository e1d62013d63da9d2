package com.evdevex.calendar.enums;

/**
 * Whether the calendar shows the days of a month or the months of a year.
 */
public enum ViewMode {
    MonthView,
    YearView
}
