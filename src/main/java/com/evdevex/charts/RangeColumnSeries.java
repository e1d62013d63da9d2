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

    /**
     * Markers and labels sit at the middle of this series' own column.
     */
    @Override
    protected float getMarkerXPos(int index, double xValue) {
        return super.getMarkerXPos(index, xValue + (sbsInfo.mStart + sbsInfo.mEnd) / 2);
    }
}
