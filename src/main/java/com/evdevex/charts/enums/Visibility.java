package com.evdevex.charts.enums;

/**
 * Whether a series and its linked indicators are drawn.
 */
public enum Visibility {
    Visible,
    Gone
}
