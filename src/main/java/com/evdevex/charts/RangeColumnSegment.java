/*
 * Works out, from the series' data and axes, the pixel rectangle of one range column, and fills it
 * with the paint that SeriesRenderer passes in.
 */
package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A column from the low to the high value of one data point.
 */
public class RangeColumnSegment extends ChartSegment {
    final RectF mRect = new RectF();
    /**
     * True when the high or low value is NaN; update still sets the rectangle, but onDraw skips
     * the point.
     */
    private boolean mEmpty;

    @Override
    void update() {
        CartesianSeries series = (CartesianSeries) mSeries;
        ChartDataManager data = series.mChartDataManager;
        double x = data.xValues[mIndex];
        mEmpty = Double.isNaN(data.highValues[mIndex]) || Double.isNaN(data.lowValues[mIndex]);
        // The column covers this series' side-by-side slot, from x + mStart to x + mEnd on the x
        // axis.
        float start = series.getXAxis().valueToPoint(x + series.sbsInfo.mStart);
        float end = series.getXAxis().valueToPoint(x + series.sbsInfo.mEnd);
        float high = series.getYAxis().valueToPoint(data.highValues[mIndex]);
        float low = series.getYAxis().valueToPoint(data.lowValues[mIndex]);
        // min and max put the edges in order, whichever end maps higher: a high at pixel 40 and a
        // low at 120 give a top of 40 and a bottom of 120. When the chart is transposed, values
        // run horizontally and the slot runs vertically.
        if (series.isActualTransposed())
            mRect.set(Math.min(high, low), Math.min(start, end), Math.max(high, low), Math.max(start, end));
        else
            mRect.set(Math.min(start, end), Math.min(high, low), Math.max(start, end), Math.max(high, low));
    }

    @Override
    void onDraw(Canvas canvas, Paint paint) {
        if (!mEmpty)
            canvas.drawRect(mRect, paint);
    }
}
