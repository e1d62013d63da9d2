/*
 * Holds the colour, width, length and angle of the line from a data marker to its label, and
 * builds a stroke Paint from them on request; setting the colour also records that one was set.
 */
package com.evdevex.charts;

import android.graphics.Color;
import android.graphics.Paint;

/**
 * The line drawn from a data marker to its label.
 */
public class ConnectorLineStyle {
    float connectorHeight;
    float connectorRotationAngle = 90;
    boolean isStrokeColorChanged;
    private int strokeColor = Color.GRAY;
    private float strokeWidth = 1;

    public float getConnectorHeight() {
        return connectorHeight;
    }

    public void setConnectorHeight(float connectorHeight) {
        this.connectorHeight = connectorHeight;
    }

    public void setConnectorRotationAngle(float connectorRotationAngle) {
        this.connectorRotationAngle = connectorRotationAngle;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    /**
     * The flag lets readers tell a colour that was set from the gray default, even when the value
     * set is also gray.
     */
    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
        isStrokeColorChanged = true;
    }

    /**
     * A line is drawn only when it has a width.
     */
    boolean canDraw() {
        return strokeWidth > 0;
    }

    /**
     * A new Paint is made on every call, so changing the returned paint does not change this
     * style.
     */
    Paint getPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        return paint;
    }
}
