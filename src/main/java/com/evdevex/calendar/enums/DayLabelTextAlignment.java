package com.evdevex.calendar.enums;

/**
 * Horizontal alignment of the month view's week day labels.
 */
public enum DayLabelTextAlignment {
    Left,
    Center,
    Right
}
