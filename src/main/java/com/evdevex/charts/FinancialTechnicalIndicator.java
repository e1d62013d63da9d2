package com.evdevex.charts;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import com.evdevex.charts.enums.Visibility;

import java.util.ArrayList;

/**
 * A moving average of the close values of the financial series named by its series name, drawn
 * as a line over that series.
 */
public class FinancialTechnicalIndicator {
    private final String mSeriesName;
    private final int mPeriod;
    Visibility mVisibility = Visibility.Visible;
    FinancialSeriesBase mSeries;
    // One value per data point; NaN until a whole period of closes is available.
    double[] mValues = new double[0];
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FinancialTechnicalIndicator(String seriesName, int period) {
        mSeriesName = seriesName;
        mPeriod = period;
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(2);
        mPaint.setColor(Color.MAGENTA);
    }

    public String getSeriesName() {
        return mSeriesName;
    }

    public void setVisibility(Visibility visibility) {
        mVisibility = visibility;
        if (mSeries != null && mSeries.mArea != null)
            mSeries.mArea.invalidate();
    }

    /**
     * Links this indicator to the series and computes it from the series' data.
     */
    void registerSeries(FinancialSeriesBase series) {
        if (series.registeredTechnicalIndicator == null)
            series.registeredTechnicalIndicator = new ArrayList<FinancialTechnicalIndicator>();
        if (!series.registeredTechnicalIndicator.contains(this))
            series.registeredTechnicalIndicator.add(this);
        bindDataSource(series);
    }

    void bindDataSource(FinancialSeriesBase series) {
        mSeries = series;
        double[] closeValues = series.getCloseValues();
        mValues = new double[closeValues != null ? closeValues.length : 0];
        double sum = 0;
        // The missing closes in the period; an average over any of them is NaN.
        int missing = 0;
        for (int i = 0; i < mValues.length; i++) {
            if (Double.isNaN(closeValues[i]))
                missing++;
            else
                sum += closeValues[i];
            if (i >= mPeriod) {
                if (Double.isNaN(closeValues[i - mPeriod]))
                    missing--;
                else
                    sum -= closeValues[i - mPeriod];
            }
            mValues[i] = i >= mPeriod - 1 && missing == 0 ? sum / mPeriod : Double.NaN;
        }
        if (series.mArea != null)
            series.mArea.invalidate();
    }

    void draw(Canvas canvas) {
        if (mVisibility != Visibility.Visible || mSeries == null || mSeries.mArea == null
                || mValues.length != mSeries.mDataCount)
            return;
        double[] xValues = mSeries.getXValues();
        Path path = new Path();
        boolean started = false;
        for (int i = 0; i < mValues.length; i++) {
            if (Double.isNaN(mValues[i])) {
                started = false;
                continue;
            }
            float x = mSeries.transformToVisibleX(xValues[i], mValues[i]);
            float y = mSeries.transformToVisibleY(xValues[i], mValues[i]);
            if (started)
                path.lineTo(x, y);
            else
                path.moveTo(x, y);
            started = true;
        }
        canvas.drawPath(path, mPaint);
    }
}
