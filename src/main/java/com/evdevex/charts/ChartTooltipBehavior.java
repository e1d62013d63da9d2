/*
 * Shows a tooltip for the data point under a tap. show asks the chart's series, starting with the
 * last one in its list, for a TooltipInfo and redraws the chart. draw then fills the rectangle
 * that the series worked out and writes the label in it, one text line for each line of the label.
 * The series sizes that rectangle with this object's label paint and margin, so draw must use the
 * same paint and margin for the text to fit.
 */
package com.evdevex.charts;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.evdevex.charts.enums.Visibility;

import java.text.DecimalFormat;

/**
 * Shows the values of the data point under a tap in a box above it.
 */
public class ChartTooltipBehavior {
    ChartArea mChart;
    TooltipInfo mTooltipInfo;
    final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    final Paint mBackgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 5 dp in pixels, left on each side of the text; the series adds it twice to both the width
     * and the height of the box.
     */
    final float mMargin;

    public ChartTooltipBehavior() {
        float density = Resources.getSystem().getDisplayMetrics().density;
        mMargin = 5 * density;
        mLabelPaint.setColor(Color.WHITE);
        mLabelPaint.setTextSize(12 * density);
        mBackgroundPaint.setColor(0xE0404040);
    }

    /**
     * Keeps at most two decimals and drops trailing zeros: 3.14159 gives "3.14", 2.50 gives "2.5"
     * and 4.0 gives "4".
     */
    String getFormattedValue(double value) {
        return new DecimalFormat("0.##").format(value);
    }

    /**
     * Finds the tooltip of the topmost visible series at the position, or hides it.
     */
    void show(float x, float y) {
        mTooltipInfo = null;
        // The loop stops at the first series that returns a tooltip, and skips hidden series and
        // series without data. If no series returns one, the tooltip stays null, and the
        // invalidate below still clears any box that was shown before.
        for (int i = mChart.mSeries.size() - 1; i >= 0 && mTooltipInfo == null; i--) {
            ChartSeries series = mChart.mSeries.get(i);
            if (series.mVisibility == Visibility.Visible && series.mChartDataManager != null)
                mTooltipInfo = series.getTooltipInfo(x, y, this);
        }
        mChart.invalidate();
    }

    void draw(Canvas canvas) {
        if (mTooltipInfo == null)
            return;
        canvas.drawRect(mTooltipInfo.mTooltipRect, mBackgroundPaint);
        Paint.FontMetrics metrics = mLabelPaint.getFontMetrics();
        // The ascent is negative, so subtracting it puts the top of the first line one margin
        // below the box's top. Each later line moves down by descent minus ascent, the same line
        // height calculateTooltipRect uses.
        float y = mTooltipInfo.mTooltipRect.top + mMargin - metrics.ascent;
        for (String line : mTooltipInfo.mLabel.split("\n")) {
            canvas.drawText(line, mTooltipInfo.mTooltipRect.left + mMargin, y, mLabelPaint);
            y += metrics.descent - metrics.ascent;
        }
    }
}
