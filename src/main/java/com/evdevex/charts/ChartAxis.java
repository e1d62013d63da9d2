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
    // Share of the axis range before the shown part.
    double mZoomPosition;

    ChartAxis(ChartArea area) {
        mArea = area;
    }

    public double getZoomFactor() {
        return mZoomFactor;
    }

    /**
     * Shows this share of the axis range, from its zoom position; 1 shows the whole range.
     */
    public void setZoomFactor(double zoomFactor) {
        mZoomFactor = zoomFactor;
        mArea.updateArea();
    }

    float valueToPoint(double value) {
        double range = mMaximum - mMinimum;
        double ratio = (value - mMinimum - range * mZoomPosition) / (range * mZoomFactor);
        RectF rect = mArea.mSeriesClipRect;
        return (float) (mVertical ? rect.top + (1 - ratio) * rect.height() : rect.left + ratio * rect.width());
    }

    /**
     * Zooms to the part shown along this axis inside a rectangle of the series area.
     */
    void zoomTo(RectF zoomRect) {
        float low = mVertical ? zoomRect.top : zoomRect.left, high = mVertical ? zoomRect.bottom : zoomRect.right;
        RectF rect = mArea.mSeriesClipRect;
        float length = mVertical ? rect.height() : rect.width();
        mZoomPosition += (mVertical ? rect.bottom - high : low - rect.left) / length * mZoomFactor;
        mZoomFactor *= (high - low) / length;
    }
}
