package com.evdevex.calendar.enums;

/**
 * How taps select dates: one date, several dates, or a range between two dates.
 */
public enum SelectionMode {
    SingleSelection,
    MultiSelection,
    RangeSelection
}
