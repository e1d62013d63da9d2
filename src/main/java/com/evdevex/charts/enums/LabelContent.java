package com.evdevex.charts.enums;

/**
 * What a data marker label shows for its data point.
 */
public enum LabelContent {
    YValue,
    Percentage
}
