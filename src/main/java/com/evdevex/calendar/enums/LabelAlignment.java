package com.evdevex.calendar.enums;

/**
 * Horizontal alignment of the year view's month header labels.
 */
public enum LabelAlignment {
    Left,
    Center,
    Right
}
