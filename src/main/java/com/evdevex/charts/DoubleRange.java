package com.evdevex.charts;

/**
 * A range between two double values.
 */
public class DoubleRange {
    double mStart;
    double mEnd;

    public DoubleRange(double start, double end) {
        mStart = start;
        mEnd = end;
    }
}
