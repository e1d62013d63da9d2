package com.evdevex.charts;

/**
 * One item of a series' data source: an x value with its high, low, open and close values.
 */
public class ChartDataPoint {
    double x;
    double high;
    double low;
    double open = Double.NaN;
    double close = Double.NaN;

    /**
     * A point of a range series.
     */
    public ChartDataPoint(double x, double high, double low) {
        this.x = x;
        this.high = high;
        this.low = low;
    }

    /**
     * A point of a financial series.
     */
    public ChartDataPoint(double x, double high, double low, double open, double close) {
        this(x, high, low);
        this.open = open;
        this.close = close;
    }
}
