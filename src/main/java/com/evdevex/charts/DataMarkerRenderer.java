/*
 * A FrameLayout that draws the markers of one series and holds that series' label views as
 * children. For each DataMarkerLabel of the series it draws the connector line, then the marker,
 * then the label text, so the text lands on top.
 */
package com.evdevex.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Draws the markers, connector lines and label texts of one series, and holds its label views.
 */
class DataMarkerRenderer extends FrameLayout {
    private final ChartSeries mSeries;

    DataMarkerRenderer(Context context, ChartSeries series) {
        super(context);
        mSeries = series;
        // A FrameLayout skips onDraw by default; without this line no marker, line or text would
        // appear.
        setWillNotDraw(false);
    }

    View getView() {
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint textPaint = mSeries.dataMarker.labelStyle.textPaint;
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float radius = mSeries.dataMarker.markerSize / 2;
        for (DataMarkerLabel label : mSeries.dataMarkerLabels) {
            if (label.connectorlinePath != null)
                canvas.drawPath(label.connectorlinePath, label.mConnectorLinePaint);
            // A null fill paint means the point has no marker.
            if (label.mMarkerFillPaint != null) {
                canvas.drawCircle(label.mMarkerX, label.mMarkerY, radius, label.mMarkerFillPaint);
                canvas.drawCircle(label.mMarkerX, label.mMarkerY, radius, label.mMarkerStrokePaint);
            }
            // A label with a view shows the view instead of text. Moving the baseline by half of
            // ascent plus descent centres the text on mY: with ascent -11 and descent 3, the
            // baseline sits 4 pixels below mY.
            if (mSeries.dataMarker.showLabel && label.mView == null && label.mLabel != null)
                canvas.drawText(label.mLabel, label.mX, label.mY - (metrics.ascent + metrics.descent) / 2, textPaint);
        }
    }
}
