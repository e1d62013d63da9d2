package com.evdevex.charts;

/**
 * A range series drawn as columns from each low to its high value.
 */
public class RangeColumnSeries extends RangeSeriesBase {

    @Override
    ChartSegment createSegment() {
        return new RangeColumnSegment();
    }

    @Override
    boolean isSideBySide() {
        return true;
    }
}
