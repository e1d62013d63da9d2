package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The candle of one financial data point: a line from low to high and a body from open to close.
 */
public class HiLoOpenCloseSegment extends ChartSegment {
    double high;
    double low;
    double open;
    double close;
    double previousClose;
    // X value of the candle's centre.
    double centerX;
    // Pixel positions. On an upright chart the x fields are horizontal and centerLow/centerHigh
    // are the candle centre; when transposed the y fields hold the category positions instead.
    float centerLow;
    float centerHigh;
    float openPointX;
    float openPointY;
    float closePointX;
    float closePointY;
    float lowPointY;
    float highPointY;

    @Override
    void update() {
        CartesianSeries series = (CartesianSeries) mSeries;
        ChartDataManager data = series.mChartDataManager;
        double x = data.xValues[mIndex];
        high = data.highValues[mIndex];
        low = data.lowValues[mIndex];
        open = data.openValues[mIndex];
        close = data.closeValues[mIndex];
        // The first point has no previous close and is compared with its own open.
        previousClose = mIndex > 0 ? data.closeValues[mIndex - 1] : open;
        centerX = x + (series.sbsInfo.mStart + series.sbsInfo.mEnd) / 2;
        ChartAxis xAxis = series.getXAxis();
        ChartAxis yAxis = series.getYAxis();
        float start = xAxis.valueToPoint(x + series.sbsInfo.mStart);
        float end = xAxis.valueToPoint(x + series.sbsInfo.mEnd);
        float center = xAxis.valueToPoint(centerX);
        if (series.isActualTransposed()) {
            openPointX = yAxis.valueToPoint(open);
            closePointX = yAxis.valueToPoint(close);
            openPointY = start;
            closePointY = end;
            centerLow = yAxis.valueToPoint(low);
            centerHigh = yAxis.valueToPoint(high);
            lowPointY = highPointY = center;
        } else {
            openPointX = start;
            closePointX = end;
            openPointY = yAxis.valueToPoint(open);
            closePointY = yAxis.valueToPoint(close);
            centerLow = centerHigh = center;
            lowPointY = yAxis.valueToPoint(low);
            highPointY = yAxis.valueToPoint(high);
        }
        updateBullFillBearFill();
    }

    /**
     * Sets the bull or bear colour from the series.
     */
    void updateBullFillBearFill() {
        mSeries.getSeriesColor(mIndex);
    }

    @Override
    void onDraw(Canvas canvas, Paint paint) {
        if (Double.isNaN(high) || Double.isNaN(low) || Double.isNaN(open) || Double.isNaN(close))
            return;
        canvas.drawLine(centerLow, lowPointY, centerHigh, highPointY, paint);
        canvas.drawRect(Math.min(openPointX, closePointX), Math.min(openPointY, closePointY),
                Math.max(openPointX, closePointX), Math.max(openPointY, closePointY), paint);
    }
}
