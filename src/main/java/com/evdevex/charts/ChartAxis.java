package com.evdevex.charts;

import android.graphics.RectF;

/**
 * A numeric axis of the chart, mapping values to pixels of the series area.
 */
public class ChartAxis {
    final ChartArea mArea;
    boolean mVertical;
    double mMinimum;
    double mMaximum = 1;
    double mZoomFactor = 1;

    ChartAxis(ChartArea area) {
        mArea = area;
    }

    public double getZoomFactor() {
        return mZoomFactor;
    }

    /**
     * Shows this share of the axis range, from its minimum; 1 shows the whole range.
     */
    public void setZoomFactor(double zoomFactor) {
        mZoomFactor = zoomFactor;
        mArea.updateArea();
    }

    float valueToPoint(double value) {
        double end = mMinimum + (mMaximum - mMinimum) * mZoomFactor;
        double ratio = (value - mMinimum) / (end - mMinimum);
        RectF rect = mArea.mSeriesClipRect;
        return (float) (mVertical ? rect.top + (1 - ratio) * rect.height() : rect.left + ratio * rect.width());
    }
}
