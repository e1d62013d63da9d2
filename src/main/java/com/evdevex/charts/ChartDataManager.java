/*
 * Copies every ChartDataPoint of a data source into parallel arrays indexed by data point, and
 * sums those arrays on request.
 */
package com.evdevex.charts;

/**
 * Holds the values of a series' data source as arrays, one entry per data point.
 */
class ChartDataManager {
    double[] xValues = new double[0];
    double[] highValues = new double[0];
    double[] lowValues = new double[0];
    double[] openValues = new double[0];
    double[] closeValues = new double[0];

    /**
     * The source is walked twice, once to count and once to fill, so it must yield the same items
     * each time; every item must be a ChartDataPoint or the cast fails.
     */
    ChartDataManager(Iterable source) {
        int count = 0;
        for (Object item : source)
            count++;
        xValues = new double[count];
        highValues = new double[count];
        lowValues = new double[count];
        openValues = new double[count];
        closeValues = new double[count];
        int i = 0;
        for (Object item : source) {
            ChartDataPoint point = (ChartDataPoint) item;
            xValues[i] = point.x;
            highValues[i] = point.high;
            lowValues[i] = point.low;
            openValues[i] = point.open;
            closeValues[i] = point.close;
            i++;
        }
    }

    /**
     * Sums the values, skipping NaN; an empty array gives 0, and {2, NaN, 3} gives 5.
     */
    private static Number total(double[] values) {
        double total = 0;
        for (double value : values)
            if (!Double.isNaN(value))
                total += value;
        return total;
    }

    Number getTotalHigh() {
        return total(highValues);
    }

    Number getTotalLow() {
        return total(lowValues);
    }

    Number getTotalOpen() {
        return total(openValues);
    }

    Number getTotalClose() {
        return total(closeValues);
    }
}
