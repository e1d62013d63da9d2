package com.evdevex.charts;

/**
 * A financial series drawn as candles, green when the close rises and red when it falls.
 */
public class CandleSeries extends FinancialSeriesBase {

    @Override
    ChartSegment createSegment() {
        return new HiLoOpenCloseSegment();
    }

    @Override
    boolean isSideBySide() {
        return true;
    }
}
