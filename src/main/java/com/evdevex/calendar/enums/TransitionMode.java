package com.evdevex.calendar.enums;

/**
 * How the next month or year comes into view when the calendar is navigated.
 */
public enum TransitionMode {
    Scroll,
    Float,
    Reveal
}
