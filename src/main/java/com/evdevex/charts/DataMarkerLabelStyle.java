/*
 * Keeps the position, number format, offset and text paint of data marker labels, and measures
 * label text and label views in pixels. The returned Size lets callers such as
 * ChartDataMarkerHelper centre a label on its stored position.
 */
package com.evdevex.charts;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.evdevex.charts.enums.DataMarkerLabelPosition;

/**
 * Placement, format and text of data marker labels.
 */
public class DataMarkerLabelStyle {
    DataMarkerLabelPosition labelPosition = DataMarkerLabelPosition.Auto;
    String labelFormat;
    private float offsetX;
    private float offsetY;
    /**
     * Device pixels per dp, used here for the text size and the label padding.
     */
    private final float density = Resources.getSystem().getDisplayMetrics().density;
    final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DataMarkerLabelStyle() {
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(12 * density);
        // Centred alignment makes the x given to drawText the middle of the text, which matches
        // the label centre that DataMarkerLabel stores.
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public DataMarkerLabelPosition getLabelPosition() {
        return labelPosition;
    }

    public void setLabelPosition(DataMarkerLabelPosition labelPosition) {
        this.labelPosition = labelPosition;
    }

    /**
     * A DecimalFormat pattern for the label values, such as "0.00".
     */
    public void setLabelFormat(String labelFormat) {
        this.labelFormat = labelFormat;
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public void setOffset(float offsetX, float offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    float getLabelPaddingWithDensity() {
        return 5 * density;
    }

    /**
     * The width is the measured text, or 0 for a null label. The height is descent minus ascent of
     * the font, so it is the same for any text, including an empty label.
     */
    Size measureLabel(String label) {
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        return new Size(label == null ? 0 : textPaint.measureText(label), metrics.descent - metrics.ascent);
    }

    Size getViewSize(View view) {
        // UNSPECIFIED sets no limit, so the view takes the size it asks for, which is then read
        // back.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return new Size(view.getMeasuredWidth(), view.getMeasuredHeight());
    }
}
