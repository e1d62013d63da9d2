/*
 * A View that draws every segment of its series with one shared paint, setting the paint's colour
 * for each segment before calling that segment's onDraw.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * Draws the segments of one series.
 */
class SeriesRenderer extends View {
    private final ChartSeries mSeries;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    SeriesRenderer(Context context, ChartSeries series) {
        super(context);
        mSeries = series;
        mPaint.setStrokeWidth(2);
    }

    View getView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (ChartSegment segment : mSeries.mChartSegments) {
            int index = segment.mIndex;
            // The selected colour is used only when selection is on, this segment's index is the
            // selected one and a colour has been set, since Integer.MAX_VALUE means unset; any
            // other segment gets the series colour.
            if (index == mSeries.getSelectedDataPointIndex() && mSeries.mDataPointSelectionEnabled
                    && mSeries.mSelectedDataPointColor != Integer.MAX_VALUE)
                mPaint.setColor(mSeries.getSelectedDataPointColor());
            else
                mPaint.setColor(mSeries.getSeriesColor(index));
            segment.onDraw(canvas, mPaint);
        }
    }
}
