package com.evdevex.charts;

import android.graphics.RectF;

/**
 * The tooltip shown for one data point: its series, anchor, text and rectangle.
 */
public class TooltipInfo {
    ChartSeries mSeries;
    float mXPosition;
    float mYPosition;
    int mDataPointIndex = -1;
    String mLabel;
    ChartDataPoint mChartDataPoint;
    RectF mTooltipRect = new RectF();
}
