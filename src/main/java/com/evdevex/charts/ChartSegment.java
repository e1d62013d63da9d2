package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The shape drawn for one data point of a series.
 */
public abstract class ChartSegment {
    ChartSeries mSeries;
    int mIndex;
    int mColor;
    int mStrokeColor;

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * Reads the point's values from the series and works out its pixel positions.
     */
    abstract void update();

    abstract void onDraw(Canvas canvas, Paint paint);
}
